package com.torrivel.taolesong.Model;

public class UserInfoModel {
    private int message_num;
    private int await_pay;
    private int await_ship;
    private int await_receipt;
    private int is_all_pay;
    private int pack_num;
    private String visit_show;
    private String mobile;
    private String user_rank;
    private String headimgurl;
    private String nick_name;
    private String user_money;
    private String bonus_unclaimed;
    private String bonus_num;
    private String coupon_num;
    private String shipping_coupon_num;
    private String rank_name;
    private String expires_time;
    private String consume;
    private String saving;

    public int getMessage_num() {
        return message_num;
    }

    public int getAwait_pay() {
        return await_pay;
    }

    public int getAwait_ship() {
        return await_ship;
    }

    public int getAwait_receipt() {
        return await_receipt;
    }

    public int getIs_all_pay() {
        return is_all_pay;
    }

    public int getPack_num() {
        return pack_num;
    }

    public String getVisit_show() {
        return visit_show;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUser_rank() {
        return user_rank;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_money() {
        return user_money;
    }

    public String getBonus_unclaimed() {
        return bonus_unclaimed;
    }

    public String getBonus_num() {
        return bonus_num;
    }

    public String getCoupon_num() {
        return coupon_num;
    }

    public String getShipping_coupon_num() {
        return shipping_coupon_num;
    }

    public String getRank_name() {
        return rank_name;
    }

    public String getExpires_time() {
        return expires_time;
    }

    public String getConsume() {
        return consume;
    }

    public String getSaving() {
        return saving;
    }
}
