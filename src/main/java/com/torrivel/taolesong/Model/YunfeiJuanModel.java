package com.torrivel.taolesong.Model;

public class YunfeiJuanModel {
    private String sc_name;
    private String sc_mode;
    private String sc_amount;
    private String in_supplier;
    private String use_start_date;
    private String use_end_date;
    private int status_num;

    public String getSc_name() {
        return sc_name;
    }

    public String getSc_mode() {
        return sc_mode;
    }

    public String getSc_amount() {
        return sc_amount;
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

    public int getStatus_num() {
        return status_num;
    }
}
