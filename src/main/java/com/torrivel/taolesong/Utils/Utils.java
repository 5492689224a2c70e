/*
 * Reports whether the active network is connected, as the int 1 or 0 rather than a boolean.
 */
package com.torrivel.taolesong.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    /**
     * 网络是否可用：0 无网络，1 有网络
     */
    public static int isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 0;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or an active one that is not connected, both give 0.
        return info != null && info.isConnected() ? 1 : 0;
    }
}
