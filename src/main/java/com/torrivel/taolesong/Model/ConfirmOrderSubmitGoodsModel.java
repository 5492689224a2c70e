/*
 * Write-only line item for order submission: goods id, quantity and goods_proce_id, all set as
 * strings. There are no getters, so the values are read only by code that accesses the fields
 * directly.
 */
package com.torrivel.taolesong.Model;

public class ConfirmOrderSubmitGoodsModel {
    private String goods_id;
    /**
     * Quantity is held as a string.
     */
    private String goods_number;
    private String goods_proce_id;

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public void setGoods_proce_id(String goods_proce_id) {
        this.goods_proce_id = goods_proce_id;
    }
}
