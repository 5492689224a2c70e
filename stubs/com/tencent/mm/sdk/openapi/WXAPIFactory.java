// Stand-in for the WeChat SDK (not served by any registry); WeChat is a sign-in and billing service and is
// not rebuilt. Here WeChat is "installed" with one account, the openid of the setting wx.standin.openid
// (default "wx_standin_openid"); its answers reach the app on the main looper, as from WeChat:
// - sign-in (SendAuth.Req): the account's user agrees at once. A fresh one-time code is told, in-process,
//   to the shop API stand-in (the JVM-wide system property table "wx.standin.codes": code -> openid, as
//   WeChat's server would tell the shop's server), and SendAuth.Resp (ERR_OK, code, the request's state)
//   goes to <package>.wxapi.WXEntryActivity.
// - share (SendMessageToWX.Req): one line "time scene title url" is appended to the outbox file of the
//   setting wx.share.outbox (default target/wx-share-outbox.txt), answered ERR_OK to WXEntryActivity.
// - pay (PayReq) is billing: it always answers UNPAID (errCode -2, user cancelled) to
//   <package>.wxapi.WXPayEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WXAPIFactory {

    private static final String EXTRA_KIND = "wxstandin_kind";
    private static final String EXTRA_ERR_CODE = "wxstandin_errcode";
    private static final String EXTRA_ERR_STR = "wxstandin_errstr";
    private static final String EXTRA_PREPAY_ID = "wxstandin_prepayid";
    private static final String EXTRA_CODE = "wxstandin_code";
    private static final String EXTRA_STATE = "wxstandin_state";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {

        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public void registerApp(String appId) {
        }

        @Override
        public boolean sendReq(BaseReq req) {
            final Intent answer = new Intent();
            String entry = ".wxapi.WXEntryActivity";
            answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            if (req instanceof SendAuth.Req) {
                String code = UUID.randomUUID().toString().replace("-", "");
                codes().put(code, System.getProperty("wx.standin.openid", "wx_standin_openid"));
                answer.putExtra(EXTRA_KIND, "auth").putExtra(EXTRA_CODE, code).putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            } else if (req instanceof SendMessageToWX.Req) {
                share((SendMessageToWX.Req) req);
                answer.putExtra(EXTRA_KIND, "share");
            } else if (req instanceof PayReq) {
                entry = ".wxapi.WXPayEntryActivity";
                answer.putExtra(EXTRA_KIND, "pay").putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId)
                        .putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL).putExtra(EXTRA_ERR_STR, "用户取消");
            } else {
                return false;
            }
            answer.setClassName(context, context.getPackageName() + entry);
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(answer);
                }
            });
            return true;
        }

        /** 分享发件箱：时间 场景 标题 网址 */
        private void share(SendMessageToWX.Req req) {
            String url = req.message.mediaObject instanceof WXWebpageObject ? ((WXWebpageObject) req.message.mediaObject).webpageUrl : "";
            String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " "
                    + (req.scene == SendMessageToWX.Req.WXSceneTimeline ? "timeline" : "session") + " " + req.message.title + " " + url;
            File f = new File(System.getProperty("wx.share.outbox", "target/wx-share-outbox.txt")).getAbsoluteFile();
            f.getParentFile().mkdirs();
            try (Writer w = new FileWriter(f, StandardCharsets.UTF_8, true)) {
                w.write(line + "\n");
            } catch (IOException e) {
                throw new IllegalStateException("wx share outbox: " + e, e);
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            String kind = intent == null ? null : intent.getStringExtra(EXTRA_KIND);
            if (kind == null) {
                return false;
            }
            BaseResp resp;
            if (kind.equals("auth")) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                auth.state = intent.getStringExtra(EXTRA_STATE);
                resp = auth;
            } else if (kind.equals("share")) {
                resp = new SendMessageToWX.Resp();
            } else {
                PayResp pay = new PayResp();
                pay.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                resp = pay;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            if (handler != null) {
                handler.onResp(resp);
            }
            return true;
        }
    }

    /** code -> openid，放在系统属性表里：商城替身服务在哪个类加载器里都看得到 */
    @SuppressWarnings("unchecked")
    private static Map<String, String> codes() {
        return (Map<String, String>) System.getProperties().computeIfAbsent("wx.standin.codes", k -> new ConcurrentHashMap<String, String>());
    }
}
