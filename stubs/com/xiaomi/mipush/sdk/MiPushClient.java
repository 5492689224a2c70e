// Stand-in for the Xiaomi push SDK (not served by any registry): no push service here; setting the alias only logs it.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {

    public static void setAlias(Context context, String alias, String category) {
        Log.i("MiPushClient", "alias set: " + alias);
    }
}
