package com.torrivel.taolesong.Model;

public class PositionShopModels {
    private String supplier_id;
    private String shop_logo;
    private String supplier_name;
    private String shop_address;
    private String service_phone;
    private String group_token;
    private String max_distribut_order;
    private String change_tag;
    private String rank_name;
    private String dis;
    private int shop_closed;

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public String getShop_address() {
        return shop_address;
    }

    public String getService_phone() {
        return service_phone;
    }

    public String getGroup_token() {
        return group_token;
    }

    public String getMax_distribut_order() {
        return max_distribut_order;
    }

    public String getChange_tag() {
        return change_tag;
    }

    public String getRank_name() {
        return rank_name;
    }

    public String getDis() {
        return dis;
    }

    public int getShop_closed() {
        return shop_closed;
    }
}
