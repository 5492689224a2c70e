/*
 * Receives the WeChat payment result and shows a toast for success, cancellation or any other
 * outcome. It then closes any open confirm-order screens whatever the result. It reads the saved
 * baocunorder_id from UserInfo, and when that names an order it opens a new detail screen for it.
 * Every path ends by finishing this screen.
 */
package com.torrivel.taolesong.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torrivel.taolesong.Activity.ConfirmOrderActivity;
import com.torrivel.taolesong.Activity.ConfirmOrderOpenTwoActivity;
import com.torrivel.taolesong.Activity.me.MyGoodsOrderInfoSecondActivity;
import com.torrivel.taolesong.Utils.ToastUtil;

/**
 * 微信支付结果回调页：关闭确认订单页，提示支付结果；
 * 订单支付打开该订单详情，会员购买（baocunorder_id 为 "0"）回到会员中心。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 0 is success and -2 is the user cancelling; every other code gets the generic message.
        if (resp.errCode == 0) {
            ToastUtil.show(this, "支付成功");
        } else if (resp.errCode == -2) {
            ToastUtil.show(this, "支付未完成，已取消支付");
        } else {
            ToastUtil.show(this, "支付未完成");
        }
        // Both confirm-order screens close whether or not the payment went through.
        if (ConfirmOrderActivity.instance != null) {
            ConfirmOrderActivity.instance.finish();
        }
        if (ConfirmOrderOpenTwoActivity.instance != null) {
            ConfirmOrderOpenTwoActivity.instance.finish();
        }
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // A missing id, "0" or "00" skips the order detail screen.
        String order_id = sharedPreferences.getString("baocunorder_id", null);
        // "0" 是会员购买，关闭本页即回到会员中心
        if (order_id != null && !order_id.equals("0") && !order_id.equals("00")) {
            // Any open detail screen is closed first, so only the new one with fresh data remains.
            if (MyGoodsOrderInfoSecondActivity.instance != null) {
                MyGoodsOrderInfoSecondActivity.instance.finish();
            }
            Intent intent = new Intent(this, MyGoodsOrderInfoSecondActivity.class);
            intent.putExtra("order_id", order_id);
            intent.putExtra("deletegoodsTag", 1);
            startActivity(intent);
        }
        finish();
    }
}
