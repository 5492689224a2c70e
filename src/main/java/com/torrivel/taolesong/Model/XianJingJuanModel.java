/*
 * Holds one XianJingJuan record as a serializable bean: nine String fields and one int, each read
 * and written only through its own getter/setter pair, with no checks or conversions.
 */
package com.torrivel.taolesong.Model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field set changes the derived stream id and
 * breaks reading earlier serialized instances.
 */
public class XianJingJuanModel implements Serializable {
    private String use_end_date;
    private String status;
    /**
     * Kept apart from the String status above, and no code links them, so setting one never
     * updates the other. As a primitive it reads 0 until set.
     */
    private int status_num;
    private String order_id;
    private String use_start_date;
    /**
     * Amounts here are text: Double.parseDouble("20") gives 20.0, and parsing an unset value
     * throws NullPointerException.
     */
    private String send_amount;
    private String send_time;
    private String min_amount;
    private String coupon_name;
    private String in_supplier;

    public String getIn_supplier() {
        return in_supplier;
    }

    public void setIn_supplier(String in_supplier) {
        this.in_supplier = in_supplier;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getSend_amount() {
        return send_amount;
    }

    public void setSend_amount(String send_amount) {
        this.send_amount = send_amount;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(String min_amount) {
        this.min_amount = min_amount;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getUse_start_date() {
        // Dates are plain strings, so ordering them with compareTo is lexical: "9" sorts after
        // "10". Parse them before comparing.
        return use_start_date;
    }

    public void setUse_start_date(String use_start_date) {
        this.use_start_date = use_start_date;
    }

    public String getUse_end_date() {
        return use_end_date;
    }

    public void setUse_end_date(String use_end_date) {
        this.use_end_date = use_end_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatus_num() {
        return status_num;
    }

    public void setStatus_num(int status_num) {
        this.status_num = status_num;
    }
}
