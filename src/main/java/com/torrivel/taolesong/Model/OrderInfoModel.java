/*
 * Holds one order as a serializable bean. The outer class keeps order-level values, GoodsBean
 * holds one line item in the goods list, and each GoodsBean can carry lists of ListGoods_volume
 * and ListGoods_proce entries. Data moves only through getter/setter pairs. No method computes,
 * checks or converts anything, so every getter returns exactly the reference or number last
 * stored. Most values are Strings; total is a double and nowtime and qdjtime are ints, so
 * arithmetic on the text fields needs parsing by the caller. GoodsBean and ListGoods_proce give a
 * few fields non-null starting values, and everything else starts as null, 0 or 0.0.
 */
package com.torrivel.taolesong.Model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives the stream version from the class shape.
 * Adding, removing or retyping a field here or in a nested class changes that id, and instances
 * serialized before the change then fail to read with InvalidClassException.
 */
public class OrderInfoModel implements Serializable {
    private String supplier_id;
    private String inv_type;
    private String best_time;
    /**
     * A primitive double, so it reads 0.0 until set and can never be null, unlike the String
     * amounts below. Binary doubles carry rounding: adding 0.1 and 0.2 gives 0.30000000000000004,
     * so compare totals with a tolerance rather than ==.
     */
    private double total;
    private String consignee;
    private String is_evaluation;
    private String mobile;
    private String address;
    private String pay_name;
    private String proce_saving;
    private String surplus;
    /**
     * Primitive int that reads 0 until set; it cannot hold anything above 2147483647.
     */
    private int nowtime;
    private String order_status;
    private String order_status_wl;
    private String order_id;
    private String order_sn;
    private String integral_money;
    private String integral;
    private String is_pjtimeout;
    private String bonus;
    private String coupon;
    private String shipping_coupon;
    /**
     * Money values from here down to order_amount are plain text. A caller doing sums must parse
     * them: Double.parseDouble("12.50") gives 12.5, "" throws NumberFormatException and null
     * throws NullPointerException.
     */
    private String money_paid;
    private String shipping_fee;
    private String order_amount;
    private String shipping_name;
    private String add_time;
    /**
     * Like nowtime this is a primitive int, so "never set" and "set to 0" look the same to any
     * reader.
     */
    private int qdjtime;
    private String referer;
    private String parent_order;
    private String brother_order_id;
    private String member_saving;

    public String getIs_pjtimeout() {
        // Like every String getter in this class, returns null until the matching setter has run,
        // since no field has an initializer.
        return is_pjtimeout;
    }

    public void setIs_pjtimeout(String is_pjtimeout) {
        this.is_pjtimeout = is_pjtimeout;
    }

    public String getParent_order() {
        return parent_order;
    }

    public void setParent_order(String parent_order) {
        this.parent_order = parent_order;
    }

    public String getBrother_order_id() {
        return brother_order_id;
    }

    public void setBrother_order_id(String brother_order_id) {
        this.brother_order_id = brother_order_id;
    }

    public String getProce_saving() {
        return proce_saving;
    }

    public void setProce_saving(String proce_saving) {
        this.proce_saving = proce_saving;
    }

    public String getIs_evaluation() {
        return is_evaluation;
    }

    public void setIs_evaluation(String is_evaluation) {
        this.is_evaluation = is_evaluation;
    }

    public String getMember_saving() {
        return member_saving;
    }

    public void setMember_saving(String member_saving) {
        this.member_saving = member_saving;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    /**
     * Declared among the accessors but it is an ordinary instance field, null until setGoods. For
     * Java serialization to succeed, the List object stored here must itself be serializable; its
     * GoodsBean elements already are.
     */
    private List<GoodsBean> goods;

    public String getBest_time() {
        return best_time;
    }

    public void setBest_time(String best_time) {
        this.best_time = best_time;
    }

    public String getInv_type() {
        return inv_type;
    }

    public void setInv_type(String inv_type) {
        this.inv_type = inv_type;
    }

    public int getNowtime() {
        // Returns the int as stored, with no conversion to any time type.
        return nowtime;
    }

    public void setNowtime(int nowtime) {
        this.nowtime = nowtime;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_status_wl() {
        return order_status_wl;
    }

    public void setOrder_status_wl(String order_status_wl) {
        this.order_status_wl = order_status_wl;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

    public String getIntegral_money() {
        return integral_money;
    }

    public void setIntegral_money(String integral_money) {
        this.integral_money = integral_money;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getShipping_coupon() {
        return shipping_coupon;
    }

    public void setShipping_coupon(String shipping_coupon) {
        this.shipping_coupon = shipping_coupon;
    }

    public String getMoney_paid() {
        return money_paid;
    }

    public void setMoney_paid(String money_paid) {
        this.money_paid = money_paid;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getQdjtime() {
        return qdjtime;
    }

    public void setQdjtime(int qdjtime) {
        this.qdjtime = qdjtime;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public double getTotal() {
        // Returns the primitive directly, so callers need no null check here, unlike every String
        // getter.
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public List<GoodsBean> getGoods() {
        // Hands back the stored list itself rather than a copy, or null if setGoods never ran.
        // Adding to or removing from the returned list changes this model's goods.
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        // Keeps the caller's reference, null included, so later changes the caller makes to that
        // list are seen through getGoods.
        this.goods = goods;
    }

    /**
     * One line item of an order. Being a static nested class, it holds no link to an enclosing
     * OrderInfoModel and can be created and serialized on its own.
     */
    public static class GoodsBean implements Serializable{
        private String goods_name;
        private String goods_id;
        private String goods_thumb;
        private String goods_weight;
        private String market_price;
        private String total_price;
        private String wait_shipping_time;
        private String sale_end_time;
        private String first_shipping_time;
        private String is_promote;
        private String pack_type;
        private String sup_sale;
        private String is_morning_market;
        private String price_type;
        private String user_price;
        private String is_member;
        private String wait_shipping_time_gs;
        private String shop_price;
        private String is_volume;
        private String is_proce;
        private String goods_number;
        private String is_reserve;
        /**
         * Starts as "0" rather than null, so a new GoodsBean reports "0" until setProce_id runs.
         * The proce_id in ListGoods_proce has no such default and starts null.
         */
        private String proce_id="0";
        private List<ListGoods_volume> goods_volume;
        private List<ListGoods_proce> goods_proce;
        /**
         * Also starts as "0", so a fresh instance returns "0" rather than null.
         */
        private String dianzan = "0";
        /**
         * Starts empty, and the name below starts as "备注". Getters return these defaults until a
         * setter replaces them.
         */
        private String userchooseproce_id = "";
        private String userchooseproce_name = "备注";
        /**
         * A boxed Double initialized to 0.0. The setter accepts null, after which unboxing it, as
         * in getUserchooseproce_price() + 1, throws NullPointerException.
         */
        private Double userchooseproce_price = 0.0;
        /**
         * Starts as an empty string rather than null, so isEmpty() can be called safely on a fresh
         * instance.
         */
        private String goods_volume_start = "";

        public String getProce_id() {
            return proce_id;
        }

        public void setProce_id(String proce_id) {
            this.proce_id = proce_id;
        }

        public String getUserchooseproce_name() {
            return userchooseproce_name;
        }

        public void setUserchooseproce_name(String userchooseproce_name) {
            this.userchooseproce_name = userchooseproce_name;
        }

        public Double getUserchooseproce_price() {
            // Returns the boxed value, which can be null only if setUserchooseproce_price(null)
            // was called.
            return userchooseproce_price;
        }

        public void setUserchooseproce_price(Double userchooseproce_price) {
            this.userchooseproce_price = userchooseproce_price;
        }

        public String getGoods_volume_start() {
            return goods_volume_start;
        }

        public void setGoods_volume_start(String goods_volume_start) {
            this.goods_volume_start = goods_volume_start;
        }

        public String getUserchooseproce_id() {
            return userchooseproce_id;
        }

        public void setUserchooseproce_id(String userchooseproce_id) {
            this.userchooseproce_id = userchooseproce_id;
        }

        public String getIs_proce() {
            return is_proce;
        }

        public void setIs_proce(String is_proce) {
            this.is_proce = is_proce;
        }

        public String getIs_volume() {
            return is_volume;
        }

        public void setIs_volume(String is_volume) {
            this.is_volume = is_volume;
        }

        public List<ListGoods_proce> getGoods_proce() {
            // Returns the stored list reference, null unless setGoods_proce ran. Unlike the text
            // fields above, neither list gets a default.
            return goods_proce;
        }

        public void setGoods_proce(List<ListGoods_proce> goods_proce) {
            this.goods_proce = goods_proce;
        }

        public List<ListGoods_volume> getGoods_volume() {
            // Same as getGoods_proce: no copy is made and no empty list is substituted, so callers
            // iterating it must handle null.
            return goods_volume;
        }

        public void setGoods_volume(List<ListGoods_volume> goods_volume) {
            this.goods_volume = goods_volume;
        }

        public String getShop_price() {
            // Prices in this class are text as well: Double.parseDouble("8.8") gives 8.8, while an
            // unset price is null and throws NullPointerException when parsed.
            return shop_price;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getWait_shipping_time_gs() {
            return wait_shipping_time_gs;
        }

        public void setWait_shipping_time_gs(String wait_shipping_time_gs) {
            this.wait_shipping_time_gs = wait_shipping_time_gs;
        }

        public String getDianzan() {
            return dianzan;
        }

        public void setDianzan(String dianzan) {
            this.dianzan = dianzan;
        }

        public String getIs_member() {
            return is_member;
        }

        public void setIs_member(String is_member) {
            this.is_member = is_member;
        }

        public String getUser_price() {
            return user_price;
        }

        public void setUser_price(String user_price) {
            this.user_price = user_price;
        }

        public String getPrice_type() {
            return price_type;
        }

        public void setPrice_type(String price_type) {
            this.price_type = price_type;
        }

        public String getIs_morning_market() {
            return is_morning_market;
        }

        public void setIs_morning_market(String is_morning_market) {
            this.is_morning_market = is_morning_market;
        }

        public String getSup_sale() {
            return sup_sale;
        }

        public void setSup_sale(String sup_sale) {
            this.sup_sale = sup_sale;
        }

        public String getIs_promote() {
            return is_promote;
        }

        public void setIs_promote(String is_promote) {
            this.is_promote = is_promote;
        }

        public String getPack_type() {
            return pack_type;
        }

        public void setPack_type(String pack_type) {
            this.pack_type = pack_type;
        }

        public String getWait_shipping_time() {
            return wait_shipping_time;
        }

        public void setWait_shipping_time(String wait_shipping_time) {
            this.wait_shipping_time = wait_shipping_time;
        }

        public String getSale_end_time() {
            return sale_end_time;
        }

        public void setSale_end_time(String sale_end_time) {
            this.sale_end_time = sale_end_time;
        }

        public String getFirst_shipping_time() {
            return first_shipping_time;
        }

        public void setFirst_shipping_time(String first_shipping_time) {
            this.first_shipping_time = first_shipping_time;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_weight() {
            return goods_weight;
        }

        public void setGoods_weight(String goods_weight) {
            this.goods_weight = goods_weight;
        }

        public String getIs_reserve() {
            return is_reserve;
        }

        public void setIs_reserve(String is_reserve) {
            this.is_reserve = is_reserve;
        }

        public String getGoods_number() {
            // A quantity stored as text: Integer.parseInt("3") gives 3, but "3.0" or "" throws
            // NumberFormatException.
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

    }

    /**
     * An entry of a GoodsBean's goods_proce list. presstag is the only field here given a starting
     * value.
     */
    public static class ListGoods_proce implements Serializable{
        /**
         * A boxed Boolean that starts false. setPresstag(null) is allowed, after which if
         * (getPresstag()) throws NullPointerException on unboxing.
         */
        private Boolean presstag = false;
        private String proce_id;
        private String proce_name;
        private String proce_price;

        public Boolean getPresstag() {
            return presstag;
        }

        public void setPresstag(Boolean presstag) {
            this.presstag = presstag;
        }

        public String getProce_id() {
            return proce_id;
        }

        public void setProce_id(String proce_id) {
            this.proce_id = proce_id;
        }

        public String getProce_name() {
            return proce_name;
        }

        public void setProce_name(String proce_name) {
            this.proce_name = proce_name;
        }

        public String getProce_price() {
            // Text again, so totals built from these entries must parse it first; an unset price
            // is null.
            return proce_price;
        }

        public void setProce_price(String proce_price) {
            this.proce_price = proce_price;
        }
    }

    /**
     * An entry of a GoodsBean's goods_volume list. All three fields are text and stay null until
     * set.
     */
    public static class ListGoods_volume implements Serializable{
        private String volume_number;
        private String volume_price;
        private String volume_title;

        public String getVolume_number() {
            return volume_number;
        }

        public void setVolume_number(String volume_number) {
            this.volume_number = volume_number;
        }

        public String getVolume_price() {
            // A price kept as text: Double.parseDouble("5") gives 5.0, while null throws
            // NullPointerException.
            return volume_price;
        }

        public void setVolume_price(String volume_price) {
            this.volume_price = volume_price;
        }

        public String getVolume_title() {
            return volume_title;
        }

        public void setVolume_title(String volume_title) {
            this.volume_title = volume_title;
        }
    }
}
