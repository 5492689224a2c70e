/*
 * Holds one product record that mixes values set from outside (names, images, prices, flags,
 * times, stock) with per-user choice fields that start at defaults: a quantity of 1, selected
 * true, is_on_sale "1", an empty chosen processing id, the chosen processing name 备注, a chosen
 * processing price of 0.0 and an empty chosen tier. Prices, flags and times are strings, while
 * number, stock_num and is_attention are ints and the chosen processing price is a Double, so
 * readers parse or compare text themselves. Two nested Serializable classes describe the entries
 * of goods_volume and goods_proce, so a GoodsBean that holds them still goes through Java
 * serialization. No method here computes or validates anything, and every getter returns exactly
 * what was last set.
 */
package com.torrivel.taolesong.Model;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, Java serialization derives one from the class shape, so
 * adding, removing or retyping any field makes instances written before the change fail to load.
 */
public class GoodsBean implements Serializable {

    /**
     * thumb and goods_img are separate image fields, and neither getter falls back to the other
     * when one is null.
     */
    private String thumb;  //缩略图地址
    private String goods_img; //商品图片地址
    private String goods_name; //商品名称
    private String goods_id; //商品ID
    /**
     * Stored as given; nothing here multiplies number by a price or refreshes this value when
     * setNumber runs, so a caller that changes the quantity must reset the total too.
     */
    private String total_price; //总价
    /**
     * Starts at 1 for each new instance; setNumber stores any int with no range check, so 0 or
     * negative values pass through unchanged.
     */
    private int number = 1; //商品总数 默认为1
    /**
     * Starts true. Its accessors are isSelected() and setSelected(), so under JavaBeans naming the
     * property is called selected, not isSelected.
     */
    private boolean isSelected = true; //商品是否选中
    private String goods_sn;  //商品编号
    private String goods_sc;
    private String cat_id;
    /**
     * Prices are text, so a caller doing arithmetic must parse them, for example "12.50" to 12.5,
     * and must itself handle null, empty or non-numeric values.
     */
    private String shop_price;  //商品售价
    private String market_price;
    private String goods_weight;
    private String coupon_price;
    private String content;
    private String sales;
    private String supplier_id;
    /**
     * is_best through is_shipping are string flags, so a check must use equals, for example
     * "1".equals(getIs_hot()); an unset flag is null, and == on strings compares references, not
     * text.
     */
    private String is_best;
    private String is_new;
    private String is_hot;
    private String is_promote;
    private String is_morning_market;
    private String is_reserve;
    private String sup_sale;
    private String pack_type;
    private String is_fresh;
    private String is_shipping;
    /**
     * The crazy_oh start, end and price values are three unrelated strings here; nothing checks
     * that start comes before end or parses the price.
     */
    private String crazy_oh_start;
    private String crazy_oh_end;
    private String crazy_oh_price;
    private String morning_market_price;
    private String morning_market_status;
    /**
     * wait_shipping_time and its _gs counterpart further down are independent fields, and setting
     * one never updates the other.
     */
    private String wait_shipping_time;
    private String sale_end_time;
    private String first_shipping_time;
    /**
     * fictitious_stock is text while stock_num is an int that reads 0 when never set; nothing in
     * this class links the two counts.
     */
    private String fictitious_stock;
    private int stock_num;
    /**
     * An int rather than a string flag, so an unset value reads as 0.
     */
    private int is_attention;  //是否已经被关注
    /**
     * Stored and returned by reference, so edits through the returned list change this bean; the
     * list must be serializable when the bean is serialized.
     */
    private List<String> album;  //轮播图
    private String brief;  //商品描述
    private String brand_name; //商品品牌名称
    private String url;


    /**
     * Both promotion times are kept as text in whatever format was supplied; nothing here parses
     * them or checks their order.
     */
    private String promote_start_date;  //促销时间
    private String promote_end_date; //促销时间


    private String is_member;
    /**
     * user_price sits beside shop_price, and no getter here picks between them based on is_member,
     * so that choice is left to callers.
     */
    private String user_price;
    private String wait_shipping_time_gs;


    private String goods_attr_id;
    /**
     * Held by reference like album; goods_attr_id is a separate string and is not kept in step
     * with this list.
     */
    private List<String> attr_value_id;

    /**
     * Starts as "1", so a bean built without this value reads as "1" rather than null;
     * setIs_on_sale(null) is still accepted.
     */
    private String is_on_sale = "1";  //是否在架上

    /**
     * Each option carries its own presstag; marking one pressed does not clear the others or
     * change the userchooseproce_* fields, so callers keep those in step.
     */
    private List<ListGoods_proce> goods_proce; //可选的加工方式

    /**
     * is_volume and is_proce are string flags stored apart from the goods_volume and goods_proce
     * lists, so either list can be null or empty whatever its flag says.
     */
    private String is_volume; //是否有阶梯价格


    private String is_proce;  //是否可以加工

    /**
     * Starts empty rather than null. The chosen id, name and price are set by three independent
     * setters and nothing ties them to a goods_proce entry, so a caller switching options should
     * set all three.
     */
    private String userchooseproce_id = "";  //用户选择的加工

    /**
     * Starts as the text 备注 rather than empty or null, and changes only when a caller sets it.
     */
    private String userchooseproce_name="备注";  //用户选择的加工名称

    private List<ListGoods_volume> goods_volume; //阶梯价格

    /**
     * A boxed Double starting at 0.0, while ListGoods_proce keeps proce_price as text, so copying
     * a choice in means parsing, for example "3.00" to 3.0; setUserchooseproce_price(null) is
     * accepted, and unboxing that null in arithmetic throws NullPointerException.
     */
    private Double userchooseproce_price = 0.0;  //用户选择的加工金额

    /**
     * Starts empty rather than null and is plain text, not checked against any goods_volume entry.
     */
    private String goods_volume_start = "";  //用户选择的阶梯



    public String getUserchooseproce_name() {
        return userchooseproce_name;
    }

    public void setUserchooseproce_name(String userchooseproce_name) {
        this.userchooseproce_name = userchooseproce_name;
    }

    public Double getUserchooseproce_price() {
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
        return goods_proce;
    }

    public void setGoods_proce(List<ListGoods_proce> goods_proce) {
        this.goods_proce = goods_proce;
    }

    public List<ListGoods_volume> getGoods_volume() {
        return goods_volume;
    }

    public void setGoods_volume(List<ListGoods_volume> goods_volume) {
        this.goods_volume = goods_volume;
    }

    public String getIs_on_sale() {
        return is_on_sale;
    }

    public void setIs_on_sale(String is_on_sale) {
        this.is_on_sale = is_on_sale;
    }

    public String getPromote_start_date() {
        return promote_start_date;
    }

    public void setPromote_start_date(String promote_start_date) {
        this.promote_start_date = promote_start_date;
    }

    public String getPromote_end_date() {
        return promote_end_date;
    }

    public void setPromote_end_date(String promote_end_date) {
        this.promote_end_date = promote_end_date;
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

    public String getWait_shipping_time_gs() {
        return wait_shipping_time_gs;
    }

    public void setWait_shipping_time_gs(String wait_shipping_time_gs) {
        this.wait_shipping_time_gs = wait_shipping_time_gs;
    }

    public String getGoods_attr_id() {
        return goods_attr_id;
    }

    public void setGoods_attr_id(String goods_attr_id) {
        this.goods_attr_id = goods_attr_id;
    }

    public List<String> getAttr_value_id() {
        return attr_value_id;
    }

    public void setAttr_value_id(List<String> attr_value_id) {
        this.attr_value_id = attr_value_id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getGoods_sc() {
        return goods_sc;
    }

    public void setGoods_sc(String goods_sc) {
        this.goods_sc = goods_sc;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getShop_price() {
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

    public String getGoods_weight() {
        return goods_weight;
    }

    public void setGoods_weight(String goods_weight) {
        this.goods_weight = goods_weight;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getIs_best() {
        return is_best;
    }

    public void setIs_best(String is_best) {
        this.is_best = is_best;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getIs_promote() {
        return is_promote;
    }

    public void setIs_promote(String is_promote) {
        this.is_promote = is_promote;
    }

    public String getIs_morning_market() {
        return is_morning_market;
    }

    public void setIs_morning_market(String is_morning_market) {
        this.is_morning_market = is_morning_market;
    }

    public String getIs_reserve() {
        return is_reserve;
    }

    public void setIs_reserve(String is_reserve) {
        this.is_reserve = is_reserve;
    }

    public String getSup_sale() {
        return sup_sale;
    }

    public void setSup_sale(String sup_sale) {
        this.sup_sale = sup_sale;
    }

    public String getPack_type() {
        return pack_type;
    }

    public void setPack_type(String pack_type) {
        this.pack_type = pack_type;
    }

    public String getIs_fresh() {
        return is_fresh;
    }

    public void setIs_fresh(String is_fresh) {
        this.is_fresh = is_fresh;
    }

    public String getIs_shipping() {
        return is_shipping;
    }

    public void setIs_shipping(String is_shipping) {
        this.is_shipping = is_shipping;
    }

    public String getCrazy_oh_start() {
        return crazy_oh_start;
    }

    public void setCrazy_oh_start(String crazy_oh_start) {
        this.crazy_oh_start = crazy_oh_start;
    }

    public String getCrazy_oh_end() {
        return crazy_oh_end;
    }

    public void setCrazy_oh_end(String crazy_oh_end) {
        this.crazy_oh_end = crazy_oh_end;
    }

    public String getCrazy_oh_price() {
        return crazy_oh_price;
    }

    public void setCrazy_oh_price(String crazy_oh_price) {
        this.crazy_oh_price = crazy_oh_price;
    }

    public String getMorning_market_price() {
        return morning_market_price;
    }

    public void setMorning_market_price(String morning_market_price) {
        this.morning_market_price = morning_market_price;
    }

    public String getMorning_market_status() {
        return morning_market_status;
    }

    public void setMorning_market_status(String morning_market_status) {
        this.morning_market_status = morning_market_status;
    }

    public String getMorning_market_start_gs() {
        return morning_market_start_gs;
    }

    public void setMorning_market_start_gs(String morning_market_start_gs) {
        this.morning_market_start_gs = morning_market_start_gs;
    }

    /**
     * Declared after its accessors, which Java permits; it is ordinary instance state and is
     * serialized with the rest, but toString does not print it.
     */
    private String morning_market_start_gs;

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

    public String getFictitious_stock() {
        return fictitious_stock;
    }

    public void setFictitious_stock(String fictitious_stock) {
        this.fictitious_stock = fictitious_stock;
    }

    public int getStock_num() {
        return stock_num;
    }

    public void setStock_num(int stock_num) {
        this.stock_num = stock_num;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }

    public List<String> getAlbum() {
        return album;
    }

    public void setAlbum(List<String> album) {
        this.album = album;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints, in declaration order, every field from thumb to url except brief and brand_name; the
     * fields declared after url are left out, including the promotion dates, member price,
     * processing and tier fields and morning_market_start_gs.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null field prints as 'null' and looks
        // the same as the text "null"; the ints and the selected flag are unquoted, and album uses
        // the list's own toString.
        return "GoodsBean{" +
                "thumb='" + thumb + '\'' +
                ", goods_img='" + goods_img + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", total_price='" + total_price + '\'' +
                ", number=" + number +
                ", isSelected=" + isSelected +
                ", goods_sn='" + goods_sn + '\'' +
                ", goods_sc='" + goods_sc + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", shop_price='" + shop_price + '\'' +
                ", market_price='" + market_price + '\'' +
                ", goods_weight='" + goods_weight + '\'' +
                ", coupon_price='" + coupon_price + '\'' +
                ", content='" + content + '\'' +
                ", sales='" + sales + '\'' +
                ", supplier_id='" + supplier_id + '\'' +
                ", is_best='" + is_best + '\'' +
                ", is_new='" + is_new + '\'' +
                ", is_hot='" + is_hot + '\'' +
                ", is_promote='" + is_promote + '\'' +
                ", is_morning_market='" + is_morning_market + '\'' +
                ", is_reserve='" + is_reserve + '\'' +
                ", sup_sale='" + sup_sale + '\'' +
                ", pack_type='" + pack_type + '\'' +
                ", is_fresh='" + is_fresh + '\'' +
                ", is_shipping='" + is_shipping + '\'' +
                ", crazy_oh_start='" + crazy_oh_start + '\'' +
                ", crazy_oh_end='" + crazy_oh_end + '\'' +
                ", crazy_oh_price='" + crazy_oh_price + '\'' +
                ", morning_market_price='" + morning_market_price + '\'' +
                ", morning_market_status='" + morning_market_status + '\'' +
                ", wait_shipping_time='" + wait_shipping_time + '\'' +
                ", sale_end_time='" + sale_end_time + '\'' +
                ", first_shipping_time='" + first_shipping_time + '\'' +
                ", fictitious_stock='" + fictitious_stock + '\'' +
                ", stock_num=" + stock_num +
                ", is_attention=" + is_attention +
                ", album=" + album +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * One tier-price entry with three text values; it implements Serializable because GoodsBean
     * holds a list of these, and serialization would otherwise fail with NotSerializableException.
     */
    public static class ListGoods_volume implements Serializable {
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

    /**
     * One selectable processing option; like ListGoods_volume it must stay Serializable for a
     * GoodsBean holding it to serialize, and its price is text, unlike the Double in
     * userchooseproce_price.
     */
    public static class ListGoods_proce implements Serializable {
        private String proce_id;
        private String proce_name;
        private String proce_price;
        /**
         * A boxed Boolean starting false; setPresstag(null) is accepted, and using getPresstag()
         * directly in a condition then throws NullPointerException on unboxing.
         */
        private Boolean presstag = false;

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
            return proce_price;
        }

        public void setProce_price(String proce_price) {
            this.proce_price = proce_price;
        }
    }
}
