package com.torrivel.taolesong.Model;

public class UserYueModel {
    private String change_desc;
    private String user_money;
    private String change_time;

    public String getChange_desc() {
        return change_desc;
    }

    public String getUser_money() {
        return user_money;
    }

    public String getChange_time() {
        return change_time;
    }
}
