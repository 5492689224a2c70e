/*
 * Serializable holder for one delivery address record. It carries contact name, phone, gender,
 * full and split address parts, coordinates and flags, every one as a String. Serializable lets a
 * record be put into an Intent or Bundle. There are getters only, so callers cannot change a
 * record.
 */
package com.torrivel.taolesong.Model;

import java.io.Serializable;

public class AddressModel implements Serializable {
    private String address_id;
    private String username;
    private String telnum;
    private String address;
    private String address_type;
    private String is_fw;
    /**
     * Flags such as is_default and is_fw are strings, not booleans, so callers must compare text.
     */
    private String is_default;
    /**
     * Latitude and longitude are strings; callers must parse them and cope with null or
     * non-numeric values.
     */
    private String latitude;
    private String longitude;
    private String gender;
    private String address_a;
    private String address_q;
    private String address_other;

    public String getAddress_id() {
        return address_id;
    }

    public String getUsername() {
        return username;
    }

    public String getTelnum() {
        return telnum;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_type() {
        return address_type;
    }

    public String getIs_fw() {
        return is_fw;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getGender() {
        return gender;
    }

    public String getAddress_a() {
        return address_a;
    }

    public String getAddress_q() {
        return address_q;
    }

    public String getAddress_other() {
        return address_other;
    }
}
