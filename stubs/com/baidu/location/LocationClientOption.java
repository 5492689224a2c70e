// Stand-in for the Baidu location SDK (not served by any registry): request options of LocationClient.
package com.baidu.location;

public class LocationClientOption {

    /**
     * Only Battery_Saving exists in this stub; the Baidu enum also has high-accuracy and
     * device-sensor modes.
     */
    public enum LocationMode {
        Battery_Saving
    }

    int scanSpan;
    boolean needAddress;
    boolean needLocationDescribe;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    // 以下选项对替身无影响：只有一个定位来源（设置里的固定位置，坐标已是 bd09ll）
    public void setAddrType(String addrType) {
    }

    public void setCoorType(String coorType) {
    }

    public void disableCache(boolean disable) {
    }

    public void setPriority(int priority) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationMode(LocationMode mode) {
    }
}
