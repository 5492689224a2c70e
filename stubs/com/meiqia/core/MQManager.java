// Stand-in for the Meiqia chat SDK (not served by any registry): keeps the client info sent to the chat
// service (no server here; logged in debug mode).
package com.meiqia.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meiqia.core.callback.OnClientInfoCallback;

import java.util.HashMap;
import java.util.Map;

public class MQManager {

    private static boolean debugMode;
    private static MQManager instance;
    private final HashMap<String, String> clientInfo = new HashMap<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQManager();
        }
        return instance;
    }

    public void updateClientInfo(Map<String, String> info, final OnClientInfoCallback callback) {
        if (info != null) {
            clientInfo.putAll(info);
        }
        if (debugMode) {
            Log.d("MQManager", "clientInfo = " + clientInfo);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }
}
