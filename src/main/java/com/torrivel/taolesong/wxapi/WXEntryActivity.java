/*
 * Receives WeChat results: handleIntent dispatches each one to onResp. A successful auth response
 * posts its code to the login endpoint through Volley. A reply with code "0" is stored in the
 * UserInfo preferences, and registered users also close LoginFirstActivity. Share results, failed
 * or cancelled logins, and intents WeChat does not handle finish at once. The network callbacks
 * finish after handling the reply. The request queue is created on first use and stopped in
 * onDestroy.
 */
package com.torrivel.taolesong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torrivel.taolesong.Activity.me.LoginFirstActivity;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录、分享结果回调页：登录授权成功时用 code 向服务器登录，保存登录信息；
 * 老用户（is_reg 为 "1"）同时关闭登录页，新用户回到登录页领新人券、验证手机号。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private final static String TAG = WXEntryActivity.class.getSimpleName();

    private IWXAPI api;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null app id is passed here; the API object is used only to parse the incoming intent.
        api = WXAPIFactory.createWXAPI(this, null);
        // An intent WeChat does not handle produces no callback, so the screen closes instead of
        // staying empty.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Share responses and logins that failed or were cancelled take the else branch and only
        // close the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getWxLoginUsecase(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    //微信登录接口
    private void getWxLoginUsecase(final String code) {
        String url = "https://api.shop.example/v3/index.php/user/wxlogin";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject joResult = new JSONObject(response);
                    // The code is compared as the string "0"; any other value shows the server's
                    // msg as a toast and stores nothing.
                    if (joResult.getString("code").equals("0")) {
                        JSONObject data = joResult.getJSONObject("data");
                        SharedPreferences.Editor editor = getSharedPreferences("UserInfo", MODE_PRIVATE).edit();
                        editor.putString("key", data.getString("key"));
                        editor.putString("userid", data.getString("userid"));
                        editor.putString("is_mp", data.getString("is_mp"));
                        editor.putString("is_reg", data.getString("is_reg"));
                        // The shown account falls back to nick_name when mobile is an empty
                        // string.
                        editor.putString("usernumber", data.getString("mobile").isEmpty() ? data.getString("nick_name") : data.getString("mobile"));
                        editor.putString("user_rank", data.getString("user_rank"));
                        editor.putString("init_data", "1");
                        // commit writes synchronously, so the fields are saved before this screen
                        // finishes and other screens read them.
                        editor.commit();
                        // Only is_reg "1" closes the login screen; a new user returns to it for
                        // the coupon and phone steps.
                        if (data.getString("is_reg").equals("1") && LoginFirstActivity.instance != null) {
                            LoginFirstActivity.instance.finish();
                        }
                    } else {
                        ToastUtil.show(WXEntryActivity.this, joResult.getString("msg"));
                    }
                } catch (Exception e) {
                    // A missing field throws before commit, so a reply without any one field saves
                    // nothing.
                    Log.e(TAG, "微信登录" + e);
                }
                // Runs after success, a server error and a parse failure alike, so the screen
                // always closes once the reply arrives.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "请求失败" + error);
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The token is the MD5 of the action name, this date string and a fixed suffix, so
                // it changes with the date string.
                String timestring = TimeUtils.getStringDateShort();//日期
                map.put("apitoken", MD5Util.string2MD5("userwxlogin" + timestring + "API_TOKEN_SECRET"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("code", code);
                return map;
            }
        };
        // One queue per activity, reused by later requests and stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }
}
