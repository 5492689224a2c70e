// Stand-in for the Baidu location SDK (not served by any registry): one location fix.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

    public static final int TypeNetWorkLocation = 161;

    private final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    int locType;
    double latitude;
    double longitude;
    float radius;
    String addrStr;
    String locationDescribe;
    String city;

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    // 网络定位没有方向信息
    public float getDerect() {
        return 0f;
    }

    /**
     * Always 0 in this stub; the Baidu SDK returns a direction in degrees here when the fix has
     * one.
     */
    public float getDirection() {
        return 0f;
    }

    public String getCity() {
        return city;
    }
}
