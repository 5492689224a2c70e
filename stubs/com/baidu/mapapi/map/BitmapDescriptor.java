// Stand-in for the Baidu map SDK (not served by any registry): an icon, kept as a drawable resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
