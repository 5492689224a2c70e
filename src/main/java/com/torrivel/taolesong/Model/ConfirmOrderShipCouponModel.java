/*
 * Shipping coupon offered at order confirmation: id, mode, amount, name and validity dates as
 * strings, plus a client-side sele flag.
 */
package com.torrivel.taolesong.Model;

public class ConfirmOrderShipCouponModel {
    private String shipping_coupon_id;
    /**
     * Mode and amount stay as text; this class does not interpret them.
     */
    private String sc_mode;
    private String sc_amount;
    private String sc_name;
    private String use_start_date;
    private String use_end_date;
    /**
     * Starts false and is changed only through setSele.
     */
    private boolean sele;

    public String getShipping_coupon_id() {
        return shipping_coupon_id;
    }

    public String getSc_mode() {
        return sc_mode;
    }

    public String getSc_amount() {
        return sc_amount;
    }

    public String getSc_name() {
        return sc_name;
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
