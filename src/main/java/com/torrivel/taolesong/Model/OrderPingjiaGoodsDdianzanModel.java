package com.torrivel.taolesong.Model;

public class OrderPingjiaGoodsDdianzanModel {
    private String goods_id;
    private String eva_lv;

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setEva_lv(String eva_lv) {
        this.eva_lv = eva_lv;
    }
}
