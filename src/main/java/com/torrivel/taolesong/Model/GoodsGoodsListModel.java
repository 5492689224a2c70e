/*
 * Goods list page: count and count_num as strings, plus the GoodsBean list, returned as stored.
 */
package com.torrivel.taolesong.Model;

import java.util.List;

public class GoodsGoodsListModel {
    private String count;
    private String count_num;
    private List<GoodsBean> list;

    public String getCount() {
        return count;
    }

    public String getCount_num() {
        return count_num;
    }

    public List<GoodsBean> getList() {
        return list;
    }
}
