/*
 * Login entry screen offering two login routes and a share action, plus a first-login coupon popup
 * once a key is stored. The login button shows a loading dialog and calls
 * WxShareAndLoginUtils.WxLogin when the network is up, and the phone button opens
 * LoginPhoneActivity. onResume reads key and is_reg from the "UserInfo" preferences; when a key
 * exists, is_reg is "0" and the network is available, it POSTs to the new-coupons endpoint through
 * a lazily created Volley queue. A reply with code "0" is parsed by Gson into coupon models and
 * shown in a full-screen popup whose confirm button opens RegisterActivity. Any other code, or a
 * failed request, finishes the screen.
 */
package com.torrivel.taolesong.Activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.UserNewCouponsModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.KeyBoardUtils;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.WxUtils.WxShareAndLoginUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginFirstActivity extends SwipeBackActivity implements View.OnClickListener {
    private final static String TAG = LoginFirstActivity.class.getSimpleName();
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this object, so
     * destroying an older screen does not wipe a newer one.
     */
    public static LoginFirstActivity instance = null;

    //控件
    private TextView title;
    private Context context;
    private CustomDialog customDialog;
    private LinearLayout tv_wecartLogin;
    private LinearLayout tv_phonelogin;
    private LinearLayout tv_wecartShare;

    //数据
    private String key, is_reg;
    private List<UserNewCouponsModel> userNewCouponsModels;
    private QuickAdapter<UserNewCouponsModel> quickAdapter;

    //pupup
    private PopupWindow popupWindow1;
    private ListView listview;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The loading dialog is made once, shown when login starts and dismissed in onStop, so it
        // is hidden whenever this screen stops.
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        context = this;
        instance = this;
        initView();
    }

    //控件初始化
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("登录");
        tv_wecartLogin = (LinearLayout) findViewById(R.id.tv_wecartLogin);
        tv_phonelogin = (LinearLayout) findViewById(R.id.tv_phonelogin);
        tv_wecartShare = (LinearLayout) findViewById(R.id.tv_wecartShare);

        tv_wecartLogin.setOnClickListener(this);
        tv_phonelogin.setOnClickListener(this);
        tv_wecartShare.setOnClickListener(this);
        findViewById(R.id.fl_Left).setOnClickListener(this);


        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }

            @Override
            public void onScrollOverThreshold() {
                vibrate(20);
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
                vibrate(20);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                KeyBoardUtils.closeKeybord(this);
                break;
            case R.id.tv_wecartLogin:         //微信授权登录
                // When offline, network() shows a toast and returns false, so no dialog is shown
                // and login is not started.
                if (network()) {
                    customDialog.show();
                    WxShareAndLoginUtils.WxLogin();
                }
                break;
            case R.id.tv_phonelogin:         //手机号登录
                Intent intent = new Intent(LoginFirstActivity.this, LoginPhoneActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_wecartShare:         //分享到微信
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_apple);
                WxShareAndLoginUtils.WxUrlShare("http://www.baidu.com", "百度", "百度一下", bitmap, WxShareAndLoginUtils.WECHAT_MOMENT);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart=============");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Mode 0 is MODE_PRIVATE. The preferences are read again on every resume, so a key saved
        // while this screen was in the background is picked up on return.
        SharedPreferences userinfo = getSharedPreferences("UserInfo", 0);
        key = userinfo.getString("key", null);               //用户key
        is_reg = userinfo.getString("is_reg", null);         //用户是否登陆过

        Log.e(TAG, "KEY=============" + (key != null) + is_reg);
        // Because && short-circuits, network() and its offline toast are reached only after the
        // key and is_reg checks pass.
        if (key != null && is_reg.equals("0") && network()){
            getUserNewcouponsUsecase();
        }
    }

    /**
     * 震动代码
     */
    private void vibrate(long time) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, time}; // OFF/ON/OFF/ON... 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1); // -1不重复，非-1为从pattern的指定下标开始重复
    }

    /**
     * 判断网络
     */
    private boolean network() {
        // A result of 0 counts as no network; any other value is treated as connected.
        if (Utils.isNetworkAvailable(LoginFirstActivity.this) == 0) {
            ToastUtil.show(LoginFirstActivity.this, "请连接网络");
            return false;
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
        customDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only if the coupon request has run; stopping it halts its dispatch
        // threads when the screen goes away.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        if (instance == this) {
            instance = null;
        }
    }

    //用户第一次登陆送优惠券接口
    private void getUserNewcouponsUsecase() {
        // The queue is created on the first request and reused on later resumes, so repeated
        // resumes do not build new queues.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        String url = "https://api.shop.example/v3/index.php/user/new_coupons";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);
                Log.e(TAG, "新人赠送优惠券============" + s.toString());
                try {
                    JSONObject jsonsObject = new JSONObject(s);
                    String code = jsonsObject.getString("code");
                    String msg = jsonsObject.getString("msg");
                    // Code "0" means success. The data array is serialized back to a string and
                    // handed to Gson for typed parsing.
                    if (code.equals("0")) {
                        JSONArray nwArray = jsonsObject.getJSONArray("data");
                        userNewcouponsUsecaseData(nwArray.toString());
                    }else if (!code.equals("0")){
                        // Any code other than "0" closes this screen.
                        finish();        //登录退出
                    }

                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
                // A network or server error also closes this screen.
                finish();        //登录退出
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMapheader = new HashMap<String, String>();
                // The date string is part of the signed text, so the apitoken changes whenever the
                // returned date string changes.
                String date = TimeUtils.getStringDateShort();
                // 签名：MD5(接口名 + 日期 + 密钥)
                hashMapheader.put("apitoken", MD5Util.string2MD5("usernew_coupons" + date + "API_SALT_PLACEHOLDER"));
                // apifrom joins a fixed app tag with the OS release, brand and model from
                // ConfigValue, separated by "-".
                hashMapheader.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE
                        + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                hashMapheader.put("key", key);
                return hashMapheader;
            }
        };
        requestQueue.add(stringRequest);
    }


    //优惠券数据
    private void userNewcouponsUsecaseData(String usermessageData) {
        Gson gson = new Gson();
        // An anonymous TypeToken subclass keeps the generic List<UserNewCouponsModel> type at
        // runtime so that Gson can build typed elements.
        userNewCouponsModels = gson.fromJson(usermessageData, new TypeToken<List<UserNewCouponsModel>>() {
        }.getType());
        showPopuwindowss();
    }


    //弹出popuwindow
    private void showPopuwindowss() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popupwindow_surejuan, null);
        // The popup covers the whole screen, does not take focus and ignores outside touches, so
        // only its confirm button closes it.
        popupWindow1 = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setAnimationStyle(R.style.popupAnimation);
        popupWindow1.setFocusable(false); //设置pop不获取焦点
        popupWindow1.setOutsideTouchable(false); //点击外部不关闭
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        // The login button only supplies a window token; with CENTER gravity and 0, 0 offsets, the
        // popup is centered on the screen.
        popupWindow1.showAtLocation(tv_wecartLogin, Gravity.CENTER, 0, 0);

        listview = (ListView) popupView.findViewById(R.id.listview);
        // convert fills each row with "￥" followed by the coupon amount, and the coupon name.
        quickAdapter = new QuickAdapter<UserNewCouponsModel>(this, R.layout.item_newcoupons) {
            @Override
            protected void convert(BaseAdapterHelper helper, UserNewCouponsModel item) {
                helper.setText(R.id.tv_type_money, "￥" + item.getType_money());
                helper.setText(R.id.tv_type_name, item.getType_name());
            }
        };
        listview.setAdapter(quickAdapter);
        // The adapter is attached before it is filled, and addAll then shows every parsed coupon
        // in the list.
        quickAdapter.addAll(userNewCouponsModels);
        ImageView course_ok = (ImageView) popupView.findViewById(R.id.course_ok);
        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming opens RegisterActivity with firstTag 1 and the stored key, then
                // finishes this screen and dismisses the popup.
                Intent intent = new Intent(LoginFirstActivity.this, RegisterActivity.class);
                intent.putExtra("firstTag", 1);
                intent.putExtra("key", key);
                startActivity(intent);
                finish();
                popupWindow1.dismiss();
            }
        });
    }
}
