// Stand-in for the Xiaomi push SDK (not served by any registry): no push service here; keeps the alias.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class MiPushClient {

    private static final Set<String> aliases = new LinkedHashSet<>();

    public static void setAlias(Context context, String alias, String category) {
        if (alias != null) {
            aliases.add(alias);
        }
        Log.i("MiPushClient", "alias set: " + alias);
    }
}
