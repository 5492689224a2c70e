// Stand-in for the Meiqia chat SDK (not served by any registry): SDK start-up and chat screen styling.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.callback.OnInitCallback;

import java.util.UUID;

public class MQConfig {

    public static class ui {

        public enum MQTitleGravity {
            LEFT, CENTER
        }

        public static MQTitleGravity titleGravity = MQTitleGravity.LEFT;
        public static int backArrowIconResId;
        public static int titleBackgroundResId;
        public static int rightChatBubbleColorResId;
    }

    public static void init(Context context, final String appKey, final OnInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appKey == null || appKey.trim().length() == 0) {
                    if (callback != null) {
                        callback.onFailure(400, "appKey is empty");
                    }
                    return;
                }
                // 顾客 id 由 appKey 推出（同一 appKey 同一 id）
                String clientId = UUID.nameUUIDFromBytes(appKey.trim().getBytes()).toString().replace("-", "").substring(0, 16);
                if (callback != null) {
                    callback.onSuccess(clientId);
                }
            }
        });
    }
}
