/*
 * Static WeChat helpers: init creates the API object for the app id and registers it. WxLogin
 * sends an auth request, and WxUrlShare sends a webpage message with an optional shrunken
 * thumbnail to chat or moments. Both go through send, which shows a toast when the API is missing
 * or sendReq returns false. init must run first, since the other methods use the api and
 * appContext it sets.
 */
package com.torrivel.taolesong.WxUtils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torrivel.taolesong.Utils.ToastUtil;

import java.io.ByteArrayOutputStream;

/**
 * 微信登录与网页分享
 */
public class WxShareAndLoginUtils {
    public static final String WX_APP_ID = "wx_shop_app";
    public static final int WECHAT_FRIEND = 0;   //微信好友
    public static final int WECHAT_MOMENT = 1;   //朋友圈
    private static final int THUMB_MAX_BYTES = 32 * 1024;
    private static final int THUMB_SIZE = 150;
    private static Context appContext;
    private static IWXAPI api;

    /**
     * Application.onCreate 中调用一次，注册到微信
     */
    public static void init(Context context) {
        // Keeps the application context, or the given one if that is null, so the static field
        // does not hold an Activity.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        api = WXAPIFactory.createWXAPI(appContext, WX_APP_ID);
        api.registerApp(WX_APP_ID);
    }

    public static void WxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "taolesong_login";
        send(req);
    }

    public static void WxUrlShare(String webpageUrl, String title, String description, Bitmap thumb, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            msg.thumbData = compressThumb(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes each share's transaction id distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than WECHAT_MOMENT, including unknown values, goes to a chat.
        req.scene = scene == WECHAT_MOMENT ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        send(req);
    }

    private static void send(BaseReq req) {
        // The same toast is shown whether init was never called or sendReq reports failure.
        if (api == null || !api.sendReq(req)) {
            ToastUtil.show(appContext, "未安装微信");
        }
    }

    /**
     * 缩略图缩小并压缩到 32KB 以内
     */
    private static byte[] compressThumb(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Only shrinks: a 600×400 bitmap gets scale 0.25 and becomes 150×100, while smaller images
        // keep scale 1; Math.max keeps each side at least 1 pixel.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(width, height));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down by 10 from 90 and stops at 10, so a thumbnail still over 32 KB at
        // quality 10 is returned as it is.
        while (out.size() > THUMB_MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
