/*
 * Bonus offered at order confirmation, holding money, name and validity dates as strings. It also
 * has a client-side sele flag marking whether it is chosen.
 */
package com.torrivel.taolesong.Model;

public class ConfirmOrderBounsModel {
    private String bonus_id;
    private String type_money;
    private String type_name;
    private String use_start_date;
    private String use_end_date;
    /**
     * The only mutable field; it starts false and is changed only through setSele.
     */
    private boolean sele;

    public String getBonus_id() {
        return bonus_id;
    }

    public String getType_money() {
        return type_money;
    }

    public String getType_name() {
        return type_name;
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
