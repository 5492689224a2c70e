/*
 * Order summary: id, status, referer, total amount, two int time values and the ordered goods.
 * Inside this file, GoodsBean names the nested class, not the top-level Model GoodsBean.
 */
package com.torrivel.taolesong.Model;

import java.util.List;

public class GoodsOrderManagerModel {
    private String order_id;
    private String order_status;
    private String referer;
    private String total_amount;
    /**
     * qdjtime and nowtime are ints; this class makes no comparison between them.
     */
    private int qdjtime;
    private int nowtime;
    /**
     * This resolves to GoodsOrderManagerModel.GoodsBean because the nested class shadows the
     * same-named class in the package.
     */
    private List<GoodsBean> goods;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getReferer() {
        return referer;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public int getQdjtime() {
        return qdjtime;
    }

    public int getNowtime() {
        return nowtime;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public static class GoodsBean {
        private String goods_thumb;
        private String goods_name;
        /**
         * Quantity, weight and prices are strings, so callers parse them before doing arithmetic.
         */
        private String goods_number;
        private String goods_weight;
        private String price_type;
        private String user_price;
        private String total_price;

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getGoods_weight() {
            return goods_weight;
        }

        public String getPrice_type() {
            return price_type;
        }

        public String getUser_price() {
            return user_price;
        }

        public String getTotal_price() {
            return total_price;
        }
    }
}
