/*
 * Goods entry of a timed-price list: stock, id, name, crazy_oh price, shop price and thumbnail.
 * Prices stay strings while stock is an int.
 */
package com.torrivel.taolesong.Model;

public class FirstCrazyohModel {
    private int stock_num;
    /**
     * Start and end are ints; this class does no comparison with them.
     */
    private int crazy_oh_start;
    private int crazy_oh_end;
    private String goods_id;
    private String goods_name;
    private String crazy_oh_price;
    private String shop_price;
    private String thumb;

    public int getStock_num() {
        return stock_num;
    }

    public int getCrazy_oh_start() {
        return crazy_oh_start;
    }

    public int getCrazy_oh_end() {
        return crazy_oh_end;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getCrazy_oh_price() {
        return crazy_oh_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getThumb() {
        return thumb;
    }
}
