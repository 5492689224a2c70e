// Stand-in for the Baidu map SDK (not served by any registry): SDK start-up, keeps the app Context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
        BMapManager.context = context.getApplicationContext();
    }
}
