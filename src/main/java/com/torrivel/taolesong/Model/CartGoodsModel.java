/*
 * One row of a shopping cart with name, price, image, quantity and ids. equals and hashCode use
 * only rec_id. Two rows with the same rec_id count as equal even when goods or number differ, for
 * example in a HashSet or in List.remove.
 */
package com.torrivel.taolesong.Model;

/**
 * 购物车商品(旧购物车页)
 */
public class CartGoodsModel {
    private String goods_name;
    private String goods_price;
    private String goods_img;
    private int number;
    private String rec_id;
    private String goods_id;
    private String attrvalue_id;

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public int getNumber() {
        return number;
    }

    public String getRec_id() {
        return rec_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getAttrvalue_id() {
        return attrvalue_id;
    }

    // 同一购物车行(rec_id)视为同一商品
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CartGoodsModel)) return false;
        String other = ((CartGoodsModel) o).rec_id;
        // Two rows whose rec_id is null are equal to each other.
        return rec_id == null ? other == null : rec_id.equals(other);
    }

    @Override
    public int hashCode() {
        // A null rec_id hashes to 0, which keeps hashCode consistent with equals.
        return rec_id == null ? 0 : rec_id.hashCode();
    }
}
