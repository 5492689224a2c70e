/*
 * Reuses the thumbnail row for GoodsBean items. setData here overloads the parent's method with a
 * different parameter type, collects each item's getThumb value and passes the list to setThumbs.
 * Click handling and the setContent requirement are inherited unchanged.
 */
package com.torrivel.taolesong.Adapter;

import com.torrivel.taolesong.Model.GoodsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分包裹配送时间弹窗里一个包裹的商品缩略图（同 OrderInfoGoodslistRecycleerAdapter）
 */
public class OrderOpenTwoGoodslistRecycleerAdapter extends OrderInfoGoodslistRecycleerAdapter {

    public void setData(ArrayList<GoodsBean> goodsBeans) {
        List<String> list = new ArrayList<>();
        for (GoodsBean goodsBean : goodsBeans) {
            list.add(goodsBean.getThumb());
        }
        setThumbs(list);
    }
}
