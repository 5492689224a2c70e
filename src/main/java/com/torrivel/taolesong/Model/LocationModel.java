/*
 * Mutable place record with name, address, latitude and longitude as strings. It has both getters
 * and setters, unlike the read-only models.
 */
package com.torrivel.taolesong.Model;

public class LocationModel {
    private String name;
    private String address;
    /**
     * Coordinates are strings; converting them to double needs handling for null or non-numeric
     * text.
     */
    private String latitude;
    private String longitude;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
