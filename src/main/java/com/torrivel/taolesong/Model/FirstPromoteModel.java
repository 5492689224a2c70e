/*
 * Promoted goods entry: int stock, and id, name, prices, thumbnail and promotion start and end
 * dates as strings.
 */
package com.torrivel.taolesong.Model;

public class FirstPromoteModel {
    private int stock_num;
    private String goods_id;
    private String goods_name;
    private String shop_price;
    private String total_price;
    private String thumb;
    /**
     * Dates stay unparsed strings here.
     */
    private String promote_start_date;
    private String promote_end_date;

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

    public String getThumb() {
        return thumb;
    }

    public String getPromote_start_date() {
        return promote_start_date;
    }

    public String getPromote_end_date() {
        return promote_end_date;
    }
}
