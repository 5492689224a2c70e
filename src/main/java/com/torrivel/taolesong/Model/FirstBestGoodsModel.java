/*
 * Category name and description with its goods; getGoods returns the stored list itself, null when
 * unset.
 */
package com.torrivel.taolesong.Model;

import java.util.List;

public class FirstBestGoodsModel {
    private List<GoodsBean> goods;
    private String cat_name;
    private String cat_desc;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_desc() {
        return cat_desc;
    }
}
