/*
 * Result of creating an order: order id and amount together with the payment request fields,
 * namely app id, partner id, prepay id, package, nonce, timestamp and signature. All are strings
 * and read-only.
 */
package com.torrivel.taolesong.Model;

public class ConfirmOrderCheckCreateModel {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packagesign;
    private String noncestr;
    /**
     * Returned exactly as received; nothing here computes or checks it.
     */
    private String sign;
    private String order_amount;
    private String order_id;
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackagesign() {
        return packagesign;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getSign() {
        return sign;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
