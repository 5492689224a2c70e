/*
 * Cash coupon offered at order confirmation: id, amount and validity dates as strings, plus a
 * client-side sele selection flag.
 */
package com.torrivel.taolesong.Model;

public class ConfirmOrderXianJingCouponModel {
    private String coupon_id;
    private String send_amount;
    private String use_start_date;
    private String use_end_date;
    /**
     * Starts false; only setSele changes it.
     */
    private boolean sele;

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getSend_amount() {
        return send_amount;
    }

    public String getUse_start_date() {
        return use_start_date;
    }

    public String getUse_end_date() {
        return use_end_date;
    }

    public boolean getSele() {
        return sele;
    }

    public void setSele(boolean sele) {
        this.sele = sele;
    }
}
