/*
 * Plain serializable holder for fourteen string fields and one list of strings, each read and
 * written through a matching getter and setter. No method validates, converts or derives anything,
 * so later readers get exactly what a caller set, including null for any field never set.
 */
package com.torrivel.taolesong.Model;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, Java serialization derives one from the class shape, so
 * adding, removing or retyping a field makes instances written before the change fail to
 * deserialize with InvalidClassException.
 */
public class FirstLunboModel implements Serializable {

    private String ad_code;
    /**
     * Width and height are kept as text, so any caller that sizes something from them must parse
     * them and handle null or non-numeric values itself.
     */
    private String ad_width;
    private String ad_height;
    private String ad_id;
    private String ad_name;
    /**
     * ad_link and the link field below are separate, and neither getter falls back to the other
     * when one is null.
     */
    private String ad_link;
    private String article_desc;
    private String cat_name;
    private String cat_tag;
    private String go_tag;
    private String link;
    private String go_urltitle;
    private String goods_attr_id;
    private String goods_weight;
    /**
     * The setter keeps the caller's list reference and the getter hands it back, so edits through
     * either side are shared; the list itself must be serializable for this object to serialize.
     */
    private List<String> attr_value_id;


    public String getArticle_desc() {
        return article_desc;
    }

    public void setArticle_desc(String article_desc) {
        this.article_desc = article_desc;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_tag() {
        return cat_tag;
    }

    public void setCat_tag(String cat_tag) {
        this.cat_tag = cat_tag;
    }

    public String getGo_tag() {
        return go_tag;
    }

    public void setGo_tag(String go_tag) {
        this.go_tag = go_tag;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getGo_urltitle() {
        return go_urltitle;
    }

    public void setGo_urltitle(String go_urltitle) {
        this.go_urltitle = go_urltitle;
    }

    public String getGoods_attr_id() {
        return goods_attr_id;
    }

    public void setGoods_attr_id(String goods_attr_id) {
        this.goods_attr_id = goods_attr_id;
    }

    public String getGoods_weight() {
        return goods_weight;
    }

    public void setGoods_weight(String goods_weight) {
        this.goods_weight = goods_weight;
    }

    public List<String> getAttr_value_id() {
        return attr_value_id;
    }

    public void setAttr_value_id(List<String> attr_value_id) {
        this.attr_value_id = attr_value_id;
    }

    public String getAd_width() {
        return ad_width;
    }

    public void setAd_width(String ad_width) {
        this.ad_width = ad_width;
    }

    public String getAd_height() {
        return ad_height;
    }

    public void setAd_height(String ad_height) {
        this.ad_height = ad_height;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public String getAd_link() {
        return ad_link;
    }

    public void setAd_link(String ad_link) {
        this.ad_link = ad_link;
    }


}
