package com.torrivel.taolesong.Model;

public class UserTongZhiInfoModel {
    private String msg_content;
    private String msg_type;
    private String msg_time;

    public String getMsg_content() {
        return msg_content;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getMsg_time() {
        return msg_time;
    }
}
