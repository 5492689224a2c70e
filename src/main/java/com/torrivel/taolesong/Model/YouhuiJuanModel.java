package com.torrivel.taolesong.Model;

public class YouhuiJuanModel {
    private String type_name;
    private String type_money;
    private String min_goods_amount;
    private String in_supplier;
    private String use_start_date;
    private String use_end_date;
    private String use_desc;
    private int status_num;

    public String getType_name() {
        return type_name;
    }

    public String getType_money() {
        return type_money;
    }

    public String getMin_goods_amount() {
        return min_goods_amount;
    }

    public String getIn_supplier() {
        return in_supplier;
    }

    public String getUse_start_date() {
        return use_start_date;
    }

    public String getUse_end_date() {
        return use_end_date;
    }

    public String getUse_desc() {
        return use_desc;
    }

    public int getStatus_num() {
        return status_num;
    }
}
