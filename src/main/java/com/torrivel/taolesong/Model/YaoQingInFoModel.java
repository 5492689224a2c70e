/*
 * Holds one YaoQingInFo record as a serializable bean of fourteen String fields. Each field has
 * only a getter/setter pair with no checks or conversions, and every field stays null until its
 * setter runs.
 */
package com.torrivel.taolesong.Model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing a field changes the JVM-derived stream id
 * and makes previously serialized instances unreadable.
 */
public class YaoQingInFoModel implements Serializable {
    /**
     * URLs are kept as raw text with no format check, so any string, empty or null included, is
     * stored and returned as given.
     */
    private String invited_url;
    private String share_url;
    private String spread_title;
    private String spread_title_two;
    private String supplier_id;
    /**
     * Start and end times are strings. Comparing them as text is lexical, not chronological ("9"
     * sorts after "10"), so parse them before checking ranges.
     */
    private String start_time;
    private String end_time;
    private String spread_desc;
    /**
     * Status is text, so test it with equals; == compares references and can fail for equal
     * strings built at runtime.
     */
    private String spread_status;
    private String spread_title_mass;
    private String spread_desc_mass;
    private String spread_title_fre;
    private String spread_desc_fre;
    private String img_logo;

    public String getInvited_url() {
        return invited_url;
    }

    public void setInvited_url(String invited_url) {
        this.invited_url = invited_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getSpread_title() {
        return spread_title;
    }

    public void setSpread_title(String spread_title) {
        this.spread_title = spread_title;
    }

    public String getSpread_title_two() {
        return spread_title_two;
    }

    public void setSpread_title_two(String spread_title_two) {
        this.spread_title_two = spread_title_two;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getSpread_desc() {
        return spread_desc;
    }

    public void setSpread_desc(String spread_desc) {
        this.spread_desc = spread_desc;
    }

    public String getSpread_status() {
        // Returns the stored text unchanged, null if never set, so equals calls should put the
        // literal first, e.g. "1".equals(getSpread_status()).
        return spread_status;
    }

    public void setSpread_status(String spread_status) {
        this.spread_status = spread_status;
    }

    public String getSpread_title_mass() {
        return spread_title_mass;
    }

    public void setSpread_title_mass(String spread_title_mass) {
        this.spread_title_mass = spread_title_mass;
    }

    public String getSpread_desc_mass() {
        return spread_desc_mass;
    }

    public void setSpread_desc_mass(String spread_desc_mass) {
        this.spread_desc_mass = spread_desc_mass;
    }

    public String getSpread_title_fre() {
        return spread_title_fre;
    }

    public void setSpread_title_fre(String spread_title_fre) {
        this.spread_title_fre = spread_title_fre;
    }

    public String getSpread_desc_fre() {
        return spread_desc_fre;
    }

    public void setSpread_desc_fre(String spread_desc_fre) {
        this.spread_desc_fre = spread_desc_fre;
    }

    public String getImg_logo() {
        // Returns null until setImg_logo runs, since no field here has an initializer.
        return img_logo;
    }

    public void setImg_logo(String img_logo) {
        this.img_logo = img_logo;
    }
}
