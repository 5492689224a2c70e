// Stand-in for the WeChat SDK (not served by any registry). WeChat is not installed here: sign-in and
// share are not available (sendReq answers false). WeChat Pay (billing) answers UNPAID (errCode -2) unless
// a test switched PayStandIn to paid; the answer goes, as from WeChat, to <package>.wxapi.WXPayEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.modelpay.PayStandIn;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WXAPIFactory {

    // 支付成功时通知商城服务器（即微信服务器的支付回调）
    private static final String PAY_NOTIFY_URL = "http://api.shop.example/v3/index.php/order/paynotify";
    private static final String EXTRA_ERR_CODE = "wxstandin_pay_errcode";
    private static final String EXTRA_ERR_STR = "wxstandin_pay_errstr";
    private static final String EXTRA_PREPAY_ID = "wxstandin_pay_prepayid";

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
            if (!(req instanceof PayReq)) {
                return false;
            }
            final String prepayId = ((PayReq) req).prepayId;
            if (!PayStandIn.isPaid()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        answer(prepayId, BaseResp.ErrCode.ERR_USER_CANCEL, "用户取消");
                    }
                });
                return true;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    notifyShop(prepayId);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            answer(prepayId, BaseResp.ErrCode.ERR_OK, "");
                        }
                    });
                }
            }, "wx-pay-standin").start();
            return true;
        }

        private void answer(String prepayId, int errCode, String errStr) {
            Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_PREPAY_ID, prepayId);
            intent.putExtra(EXTRA_ERR_CODE, errCode);
            intent.putExtra(EXTRA_ERR_STR, errStr);
            context.startActivity(intent);
        }

        private void notifyShop(String prepayId) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(PAY_NOTIFY_URL).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                byte[] body = ("prepayid=" + URLEncoder.encode(prepayId == null ? "" : prepayId, "UTF-8")).getBytes("UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
                Log.i("WXPayStandIn", "paynotify " + prepayId + " -> HTTP " + conn.getResponseCode());
            } catch (Exception e) {
                Log.e("WXPayStandIn", "paynotify failed: " + e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            if (handler != null) {
                handler.onResp(resp);
            }
            return true;
        }
    }
}
