/*
 * Holds a single payment id string, read-only.
 */
package com.torrivel.taolesong.Model;

public class ConfirmPayListModel {
    private String pay_id;

    public String getPay_id() {
        return pay_id;
    }
}
