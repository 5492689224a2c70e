package com.torrivel.taolesong.Model;

public class FirstSupsaleModel {
    private int stock_num;
    private String goods_id;
    private String goods_name;
    private String shop_price;
    private String total_price;
    private String market_price;
    private String thumb;

    public int getStock_num() {
        return stock_num;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getThumb() {
        return thumb;
    }
}
