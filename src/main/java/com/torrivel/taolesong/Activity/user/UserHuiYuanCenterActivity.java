/*
 * Shows a membership-center screen whose layout depends on whether the user is a guest, a
 * logged-in user without the member rank, or a member, and lets a logged-in user buy membership
 * through the WeChat payment SDK. onResume reads the stored login key. With a key it fetches user
 * info first, and that callback then fetches the membership settings, so user_rank, mobile and
 * userInfoModel are filled before the settings callback reads them; without a key only the
 * settings are fetched. The payment-method list is fetched alongside, and its first entry's pay_id
 * is what the purchase request sends. A purchase writes a "baocunorder_id" marker of "0" before
 * launching payment; a later settings load that finds "0" together with rank "12" rewrites it to
 * "00" and shows a success dialog, so the dialog appears once per purchase.
 */
package com.torrivel.taolesong.Activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivel.taolesong.Activity.me.LoginFirstActivity;
import com.torrivel.taolesong.Activity.me.MyRedpacketActivity;
import com.torrivel.taolesong.Activity.me.RegisterActivity;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.ConfirmOrderCheckCreateModel;
import com.torrivel.taolesong.Model.ConfirmPayListModel;
import com.torrivel.taolesong.Model.UserInfoModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.flakegoldview.FlakeView;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.View.views.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends SwipeBackActivity so a drag from the left edge closes the screen, and acts as the single
 * click listener for every tappable view, dispatching on view id in onClick.
 */
public class UserHuiYuanCenterActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = UserHuiYuanCenterActivity.class.getSimpleName();
    private RelativeLayout rl_titlebar;
    private TextView title;
    private PopupWindow popupWindow1;
    private PopupWindow popupWindow2;
    private ImageView back;
    /**
     * Login token from the "UserInfo" preferences, reread on every onResume; null means guest. It
     * gates the buttons in onClick and is sent as the "key" parameter of the user-info and order
     * requests.
     */
    private String key;
    private String supplier_id;
    /**
     * Read from preferences with the key; when it equals "0", a purchase tap opens the
     * phone-verification popup instead of creating an order.
     */
    private String is_mp;
    private String mobile;
    private ImageView iv_huiyuanshow;
    /**
     * Filled only by processUserInfoData, so it stays null for guests; the value "12" selects the
     * member layout and enables the coupon buttons.
     */
    private String user_rank;
    private TextView tv_showornos;
    private TextView tv_huiyuan1;
    private TextView tv_huiyuan2;
    private TableRow tab_show1;
    private TableRow tab_show2;
    private TextView tv_leijiall;
    private TextView tv_leijiyouhuiall;
    private TextView tv_huiyuantimes;
    private TextView tv_xianjingnum;
    private TextView tv_golingjuan;
    private TextView tv_gohuiyuaninfos;
    private CustomDialog customDialog;
    private UserInfoModel userInfoModel;
    private LinearLayout ll_shouhuiyuanlinqu;
    private ImageView iv_xianjingnum;
    private ImageView iv_golingjuan;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_beizhushow;
    private RelativeLayout rl_gobuy;
    private TextView tv_gobuy;
    private Context context;
    /**
     * pay_id of the first entry in the payment-method list, sent as "pay_id" in the order request;
     * null until the payment-list response has been processed.
     */
    private String weixingpay_id;
    private String zhifubaopay_id = "";
    private ConfirmOrderCheckCreateModel confirmOrderCheckCreateModel;
    private FlakeView flakeView;
    private Dialog dialog;
    private String headimgurl = "";
    private String nick_name = "";
    private List<ConfirmPayListModel> confirmPayListModel;
    /**
     * Glide options for the avatar: center-crop, with the same default image used as both
     * placeholder and error image.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy only while it
     * still points at this instance, so destroying an older instance cannot erase a newer one.
     */
    public static UserHuiYuanCenterActivity instance = null;
    /**
     * Shared by all four requests; created lazily by getVolleyQueue and stopped in onDestroy.
     */
    private RequestQueue volleyQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userhuiyuancenter);
        // On KitKat and later the status bar is made translucent; OR-ing the flag into the
        // existing flags keeps any window flags already set.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        context = this;
        instance = this;
        // One loading dialog is shared by every request; each response path, success or failure,
        // dismisses it.
        customDialog = new CustomDialog(UserHuiYuanCenterActivity.this, "加载中..", R.style.CustomDialog);
        // Passed in by the caller; getStringExtra yields null when the extra is absent. It is sent
        // with the payment-list and order requests.
        supplier_id = getIntent().getStringExtra("supplier_id");

        flakeView = new FlakeView(UserHuiYuanCenterActivity.this);
        initView();
    }

    private void initView() {

        rl_titlebar = (RelativeLayout) findViewById(R.id.rl_titlebar);
        // The title bar is recolored here rather than in the shared layout, giving this screen a
        // dark bar with a light-yellow title and a dedicated back icon.
        rl_titlebar.setBackgroundColor(getResources().getColor(R.color.blackhui));
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        back.setBackgroundResource(R.drawable.member_return);

        title.setText("会员中心");
        title.setTextColor(getResources().getColor(R.color.yellow_lightss));
        iv_huiyuanshow = (ImageView) findViewById(R.id.iv_huiyuanshow);
        tv_showornos = (TextView) findViewById(R.id.tv_showornos);
        tv_huiyuan1 = (TextView) findViewById(R.id.tv_huiyuan1);
        tv_huiyuan2 = (TextView) findViewById(R.id.tv_huiyuan2);
        tab_show1 = (TableRow) findViewById(R.id.tab_show1);
        tab_show2 = (TableRow) findViewById(R.id.tab_show2);
        tv_leijiall = (TextView) findViewById(R.id.tv_leijiall);
        tv_leijiyouhuiall = (TextView) findViewById(R.id.tv_leijiyouhuiall);
        tv_huiyuantimes = (TextView) findViewById(R.id.tv_huiyuantimes);
        tv_xianjingnum = (TextView) findViewById(R.id.tv_xianjingnum);
        tv_golingjuan = (TextView) findViewById(R.id.tv_golingjuan);
        tv_gohuiyuaninfos = (TextView) findViewById(R.id.tv_gohuiyuaninfos);
        ll_shouhuiyuanlinqu = (LinearLayout) findViewById(R.id.ll_shouhuiyuanlinqu);
        iv_xianjingnum = (ImageView) findViewById(R.id.iv_xianjingnum);
        iv_golingjuan = (ImageView) findViewById(R.id.iv_golingjuan);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_beizhushow = (TextView) findViewById(R.id.tv_beizhushow);
        rl_gobuy = (RelativeLayout) findViewById(R.id.rl_gobuy);
        tv_gobuy = (TextView) findViewById(R.id.tv_gobuy);

        // The fl_Left area acts as the back button; the text and image of each coupon action share
        // one handler so either can be tapped.
        findViewById(R.id.fl_Left).setOnClickListener(this);
        tv_xianjingnum.setOnClickListener(this);
        iv_xianjingnum.setOnClickListener(this);
        tv_golingjuan.setOnClickListener(this);
        iv_golingjuan.setOnClickListener(this);
        tv_gohuiyuaninfos.setOnClickListener(this);
        rl_gobuy.setOnClickListener(this);

        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // Only the left edge starts a swipe-back, and a 20 ms vibration marks both the first edge
        // touch and the moment the drag passes the close threshold.
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
                vibrate(20);
            }

            @Override
            public void onScrollOverThreshold() {
                vibrate(20);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are reread on every resume, so a login or phone verification finished in
        // another screen takes effect when the user comes back here.
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        key = sharedPreferences.getString("key", null);
        is_mp = sharedPreferences.getString("is_mp", null);


        // Nothing is requested without a connection; network() has already shown the toast in that
        // case.
        if (network()) {
            // The dialog is shown once for two or three parallel requests, so the first response
            // to arrive hides it even if the others are still pending.
            customDialog.show();
            // Guests get only the settings request; logged-in users get user info, whose success
            // callback then requests the settings, so the rank is known before the layout is
            // chosen.
            if (key == null) {//游客
                getHuiYuanSetingUsecase();
            }
            if (key != null) {//已登录
                getUserInfoUsecase();
            }
            // Fetched for guests too, so the pay_id is usually ready by the time a purchase is
            // tapped.
            getPaylistListUsecase();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatchers along with the screen; the queue exists only if a
        // request was ever made.
        if (volleyQueue != null) {
            volleyQueue.stop();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                finish();
                break;

            // The coupon actions respond only to a logged-in user with rank "12"; for anyone else
            // the tap does nothing.
            case R.id.tv_xianjingnum: //去使用
                if (key != null && key.length() > 0) {
                    if ("12".equals(user_rank)) {
                        Intent intent13 = new Intent(UserHuiYuanCenterActivity.this, MyRedpacketActivity.class);
                        intent13.putExtra("RedpacketTag", 1);
                        startActivity(intent13);
                        // Closing this screen after opening the red-packet list (tag 1) means
                        // going back from that list skips the membership center.
                        finish();
                    }
                }
                break;
            case R.id.tv_golingjuan: //去核销
                if (key != null && key.length() > 0) {
                    if ("12".equals(user_rank)) {
                        Intent intent1 = new Intent(UserHuiYuanCenterActivity.this, UserHuiYuanLingJuanActivity.class);
                        startActivity(intent1);
                    }
                }
                break;
            case R.id.tv_gohuiyuaninfos: //查看会员权益
                if (key != null && key.length() > 0) {
                    if ("12".equals(user_rank)) {
                    }
                }
                break;
            case R.id.iv_xianjingnum: //去使用
                if (key != null && key.length() > 0) {
                    if ("12".equals(user_rank)) {
                        Intent intent13 = new Intent(UserHuiYuanCenterActivity.this, MyRedpacketActivity.class);
                        intent13.putExtra("RedpacketTag", 1);
                        startActivity(intent13);
                        finish();
                    }
                }
                break;
            case R.id.iv_golingjuan: //去核销
                if (key != null && key.length() > 0) {
                    if ("12".equals(user_rank)) {
                        Intent intent1 = new Intent(UserHuiYuanCenterActivity.this, UserHuiYuanLingJuanActivity.class);
                        startActivity(intent1);
                    }
                }
                break;
            // Purchase flow: a guest is sent to login; a user whose is_mp is "0" sees the
            // phone-verification popup; anyone else creates an order if the network is up.
            case R.id.rl_gobuy: //去购买
                if (key != null && key.length() > 0) {
                    if (is_mp.equals("0")) {
                        showPopuwindowss();
                    } else {
                        if (network()) {
                            customDialog.show();
                            getBuyVipOrderCheckCreateUsecase();
                        }
                    }
                } else {
                    Intent intent19 = new Intent(UserHuiYuanCenterActivity.this, LoginFirstActivity.class);
                    startActivity(intent19);
                }
                break;

        }
    }


    /**
     * Pattern {0, milliseconds} means no delay, then vibrate for the given time; repeat index -1
     * plays it once.
     */
    private void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, milliseconds};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Builds the queue on first use so every request in this screen shares one queue, which
     * onDestroy can then stop.
     */
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(this);
        }
        return volleyQueue;
    }

    //网络是否连接
    private boolean network() {
        // Any return value other than 0 from Utils.isNetworkAvailable counts as connected; 0 shows
        // a toast and returns false.
        boolean isNetwork = true;
        if (Utils.isNetworkAvailable(UserHuiYuanCenterActivity.this) == 0) {
            ToastUtil.show(UserHuiYuanCenterActivity.this, "请连接网络");
            isNetwork = false;
        }
        return isNetwork;
    }

    //获取用户信息
    private void getUserInfoUsecase() {
        RequestQueue requestQueue = getVolleyQueue();
        String url = "https://api.example/v3/index.php/user/userinfo";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONObject data = _joResult.getJSONObject("data");
                                processUserInfoData(data.toString());
                                customDialog.dismiss();
                                // Chained here instead of being started in onResume, because the
                                // settings callback reads user_rank, mobile and userInfoModel,
                                // which are only set by the line above.
                                getHuiYuanSetingUsecase();
                            } else {
                                if (!code.equals("0")) {
                                    ToastUtil.show(UserHuiYuanCenterActivity.this, "" + msg);
                                    customDialog.dismiss();
                                }

                            }

                        } catch (Exception e) {
                            Log.e(TAG, "请求失败" + e);
                            customDialog.dismiss();
                            ToastUtil.show(UserHuiYuanCenterActivity.this, "请求失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
                customDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Each request signs itself with an MD5 of module name, action name, the short
                // date string from TimeUtils and a fixed suffix; here that is "user" + "userinfo"
                // + date + suffix, and the other requests swap in "member", "paylist" or
                // "memberfees".
                String currentdate = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("user" + "userinfo" + currentdate + "API_SALT_PLACEHOLDER"));
                // Client descriptor built from a fixed app tag plus OS release, brand and model
                // from ConfigValue, joined with "-", as in "androidapp1.1.9-Android" + release +
                // "-" + brand + "-" + model.
                map.put("apifrom", "android" + "app1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Gson maps the data object onto UserInfoModel; the four copied fields are the ones the layout
     * code and the success dialog read later.
     */
    private void processUserInfoData(String response) {
        Gson gson = new Gson();
        userInfoModel = gson.fromJson(response, UserInfoModel.class);

        user_rank = userInfoModel.getUser_rank();
        mobile = userInfoModel.getMobile();
        headimgurl = userInfoModel.getHeadimgurl();
        nick_name = userInfoModel.getNick_name();
    }


    //获取会员设置
    private void getHuiYuanSetingUsecase() {
        RequestQueue requestQueue = getVolleyQueue();
        String url = "http://api.example/v3/index.php/user/member";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONObject data = _joResult.getJSONObject("data");
                                String moneys = data.getString("money");
                                String coupon_moneys = data.getString("coupon_money");
                                String titles = data.getString("title");
                                String contents = data.getString("content");
                                // Three layouts: logged in with rank "12" gets the member view;
                                // logged in with any other rank gets the buy view with the coupon
                                // panel hidden; a guest gets the same buy view but the coupon
                                // panel's visibility is left as the layout set it.
                                if (key != null && key.length() > 0) {
                                    if (user_rank.equals("12")) {
                                        rl_gobuy.setVisibility(View.GONE);
                                        tv_showornos.setVisibility(View.GONE);
                                        iv_huiyuanshow.setVisibility(View.VISIBLE);
                                        // Keeps the first three characters and everything from
                                        // index 7 on, so an 11-digit number such as "13812345678"
                                        // shows as "138****5678". A value shorter than 7
                                        // characters throws here, and the catch below then only
                                        // dismisses the dialog.
                                        String maskNumber = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
                                        tv_huiyuan1.setText("" + maskNumber);
                                        tv_huiyuan2.setVisibility(View.GONE);
                                        tab_show1.setVisibility(View.VISIBLE);
                                        tab_show2.setVisibility(View.VISIBLE);
                                        tv_huiyuantimes.setText("" + userInfoModel.getExpires_time());
                                        tv_leijiall.setText(userInfoModel.getConsume() + "元");
                                        tv_leijiyouhuiall.setText(userInfoModel.getSaving() + "元");
                                        ll_shouhuiyuanlinqu.setVisibility(View.VISIBLE);
                                        // Any non-empty bonus_unclaimed value shows the
                                        // img_huiyuanlq image on the redeem button; an empty
                                        // string shows img_huiyuanlq3.
                                        if (!userInfoModel.getBonus_unclaimed().equals("")) {
                                            Resources res = getResources();
                                            Drawable d = res.getDrawable(R.drawable.img_huiyuanlq);
                                            iv_golingjuan.setImageDrawable(d);
                                        } else {
                                            Resources res = getResources();
                                            Drawable d = res.getDrawable(R.drawable.img_huiyuanlq3);
                                            iv_golingjuan.setImageDrawable(d);
                                        }
                                    } else {
                                        rl_gobuy.setVisibility(View.VISIBLE);
                                        tv_showornos.setVisibility(View.VISIBLE);
                                        // The yearly price is inserted as returned, so a money
                                        // value of "99" reads "立即开通￥99/年" on the button and
                                        // "会员￥99/年" in the header.
                                        tv_gobuy.setText("立即开通￥" + moneys + "/年");
                                        tv_showornos.setText("专享您的生活");
                                        iv_huiyuanshow.setVisibility(View.GONE);
                                        tv_huiyuan1.setText("会员￥" + moneys + "/年");
                                        tv_huiyuan2.setVisibility(View.VISIBLE);
                                        tv_huiyuan2.setText("一年可省上千元");
                                        tab_show1.setVisibility(View.GONE);
                                        tab_show2.setVisibility(View.GONE);
                                        ll_shouhuiyuanlinqu.setVisibility(View.GONE);
                                    }
                                } else {
                                    rl_gobuy.setVisibility(View.VISIBLE);
                                    tv_showornos.setVisibility(View.VISIBLE);
                                    tv_gobuy.setText("立即开通￥" + moneys + "/年");
                                    tv_showornos.setText("专享您的生活");
                                    iv_huiyuanshow.setVisibility(View.GONE);
                                    tv_huiyuan1.setText("会员￥" + moneys + "/年");
                                    tv_huiyuan2.setVisibility(View.VISIBLE);
                                    tv_huiyuan2.setText("一年可省上千元");
                                    tab_show1.setVisibility(View.GONE);
                                    tab_show2.setVisibility(View.GONE);
                                }
                                // These texts are set for every layout, after the layout branch,
                                // using the coupon amount, title and content from the same
                                // response.
                                tv_xianjingnum.setText("" + coupon_moneys+"元现金券");
                                tv_title.setText("" + titles);
                                tv_content.setText("" + contents);
                                tv_beizhushow.setVisibility(View.VISIBLE);
                                customDialog.dismiss();
                                // Checks the marker written by processOrderCheckCreateData before
                                // payment. Only "0" together with rank "12" counts as a fresh
                                // purchase. With no stored marker, getString returns null and the
                                // equals call throws into the catch, after the screen has already
                                // been filled.
                                SharedPreferences sharedPreferences5 = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                                String baocunorder_ids = sharedPreferences5.getString("baocunorder_id", null);
                                if (baocunorder_ids.equals("0")) {
                                    if (user_rank.equals("12")) {//刚开通
                                        SharedPreferences sharedPreferences_b = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor edits5 = sharedPreferences_b.edit();
                                        // Rewriting "0" to "00" keeps later resumes from showing
                                        // the success dialog again for the same purchase.
                                        edits5.putString("baocunorder_id", "00");
                                        edits5.putString("init_data", "1");
                                        // commit writes synchronously, so the new marker is stored
                                        // before the dialog is shown and before any later resume
                                        // can read it.
                                        edits5.commit();
                                        showppp();
                                    }
                                }
                            } else {
                                if (!code.equals("0")) {
                                    ToastUtil.show(UserHuiYuanCenterActivity.this, "" + msg);
                                    customDialog.dismiss();
                                }


                            }

                        } catch (Exception e) {
                            customDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
                customDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String currentdate = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("user" + "member" + currentdate + "API_SALT_PLACEHOLDER"));
                map.put("apifrom", "android" + "app1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }


    //支付方式列表
    private void getPaylistListUsecase() {
        RequestQueue requestQueue = getVolleyQueue();
        String url = "http://api.example/v3/index.php/order/paylist";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        Log.e(TAG, "获取支付列表============" + s.toString());
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processPayListData(nwArray.toString());
                                customDialog.dismiss();
                            } else {
                                if (!code.equals("0")) {
                                    ToastUtil.show(context, "" + msg);
                                    customDialog.dismiss();
                                } else {
                                    customDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            customDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
                customDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String currentdate = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("order" + "paylist" + currentdate + "API_SALT_PLACEHOLDER"));
                map.put("supplier_id", supplier_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * List order matters: entry 0 becomes the pay_id used by the purchase request and entry 1 is
     * kept separately if present. An empty list leaves both ids unchanged.
     */
    private void processPayListData(String response) {
        Gson gson = new Gson();
        confirmPayListModel = gson.fromJson(response, new TypeToken<List<ConfirmPayListModel>>() {
        }.getType());
        if (confirmPayListModel.size() > 0) {
            weixingpay_id = confirmPayListModel.get(0).getPay_id();
            if (confirmPayListModel.size() > 1) {
                zhifubaopay_id = confirmPayListModel.get(1).getPay_id();
            }
        }
    }

    //下单
    private void getBuyVipOrderCheckCreateUsecase() {
        RequestQueue requestQueue = getVolleyQueue();
        String url = "https://api.example/v3/index.php/user/memberfees";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        Log.e(TAG, "购买会员订单============" + s.toString());
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONObject data = _joResult.getJSONObject("data");
                                processOrderCheckCreateData(data.toString());
                                customDialog.dismiss();
                            } else {
                                if (!code.equals("0")) {
                                    // Code "3" only hides the dialog silently; any other non-zero
                                    // code shows the server message.
                                    if (code.equals("3")) {
                                        customDialog.dismiss();
                                    } else {
                                        ToastUtil.show(UserHuiYuanCenterActivity.this, "" + msg);
                                        customDialog.dismiss();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            customDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
                customDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String currentdate = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("user" + "memberfees" + currentdate + "API_SALT_PLACEHOLDER"));
                map.put("apifrom", "android" + "app1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                map.put("key", key);
                map.put("pay_id", weixingpay_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Copies the server-signed order fields one-to-one into a PayReq; the timestamp is converted
     * to a String because that is the type PayReq.timeStamp takes.
     */
    private void processOrderCheckCreateData(String response) {
        Gson gson = new Gson();
        confirmOrderCheckCreateModel = gson.fromJson(response, ConfirmOrderCheckCreateModel.class);
        String appId = confirmOrderCheckCreateModel.getAppid();
        String partnerId = confirmOrderCheckCreateModel.getPartnerid();
        String prepayId = confirmOrderCheckCreateModel.getPrepayid();
        String PackageValue = confirmOrderCheckCreateModel.getPackagesign();
        String nonceStr = confirmOrderCheckCreateModel.getNoncestr();
        String timeStamp = String.valueOf(confirmOrderCheckCreateModel.getTimestamp());
        String sign = confirmOrderCheckCreateModel.getSign();
        String order_amount = confirmOrderCheckCreateModel.getOrder_amount();
        //存储订单号
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("baocunorder_id", "0");
        edit.commit();

        /**微信支付**/
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null); //初始化微信api
        wxapi.registerApp(appId);//注册appid  appid可以在开发平台获取

        PayReq request = new PayReq();//调用微信支付的对象
        request.appId = appId;//appID
        request.partnerId = partnerId;//商户号
        request.prepayId = prepayId;//预支付交易会话ID
        request.packageValue = PackageValue;//扩展字段
        request.nonceStr = nonceStr;//随机字符串
        request.timeStamp = timeStamp;//时间戳
        request.sign = sign;//签名
        // sendReq only hands the request to the payment app; this screen learns the outcome
        // indirectly, when the next resume reloads user info and finds rank "12".
        wxapi.sendReq(request);//发送调起微信的请求
    }

    /**
     * Full-screen focusable popup; setting a background drawable lets outside touches and the back
     * key dismiss it, and tv_huiyuan1 serves only as the anchor that supplies the window.
     */
    private void showPopuwindowss() {
        // 一个自定义的布局，作为显示的内容
        View contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_newgoods, null);
        popupWindow1 = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setAnimationStyle(R.style.popupAnimation);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        popupWindow1.showAtLocation(tv_huiyuan1, Gravity.CENTER, 0, 0);

        TextView course_ok = (TextView) contentView.findViewById(R.id.course_ok);
        TextView txt_groupname = (TextView) contentView.findViewById(R.id.txt_groupname);
        txt_groupname.setText("您还未验证手机号，为了保护账号安全，请验证后才能开通会员");
        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the login key to RegisterActivity for phone verification; when the user
                // returns, onResume rereads is_mp so the next purchase tap can proceed.
                Intent intent = new Intent(UserHuiYuanCenterActivity.this, RegisterActivity.class);
                intent.putExtra("key", key);
                startActivity(intent);
                popupWindow1.dismiss();
            }
        });
    }

    private void showPopuwindowsss() {
        // 一个自定义的布局，作为显示的内容
        View contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_vipsuccess, null);
        popupWindow2 = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow2.setAnimationStyle(R.style.popupAnimationss);
        popupWindow2.setFocusable(true);
        popupWindow2.setOutsideTouchable(true);
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        popupWindow2.showAtLocation(tv_huiyuan1, Gravity.CENTER, 0, 0);

        final LinearLayout container = (LinearLayout) contentView.findViewById(R.id.container);
        container.addView(flakeView);
        flakeView.addFlakes(50);

        flakeView.setLayerType(View.LAYER_TYPE_NONE, null);

        // 3 秒后移除飘落动画
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            container.removeAllViews();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

        CircleImageView iv_namehead_icon = (CircleImageView) contentView.findViewById(R.id.iv_namehead_icon);
        TextView tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        TextView course_ok = (TextView) contentView.findViewById(R.id.course_ok);
        tv_name.setText("尊敬的" + nick_name);
        Glide.with(this).load(headimgurl).apply(options).into(iv_namehead_icon);
        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (container != null) {
                    container.removeAllViews();
                }
                popupWindow2.dismiss();
            }
        });
    }

    /**
     * Shows the purchase-success message as a centered, full-width Dialog built from the
     * popupwindow_vipsuccess layout, greeting the user by nick_name and loading headimgurl through
     * the shared Glide options.
     */
    private void showppp() {
        // 一个自定义的布局，作为显示的内容
        dialog = new Dialog(this, R.style.ActionSheetDialogStyless);
        View inflate = LayoutInflater.from(this).inflate(R.layout.popupwindow_vipsuccess, null);
        TextView course_ok = (TextView) inflate.findViewById(R.id.course_ok);
        CircleImageView iv_namehead_icon = (CircleImageView) inflate.findViewById(R.id.iv_namehead_icon);
        TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        tv_name.setText("尊敬的" + nick_name);
        Glide.with(this).load(headimgurl).apply(options).into(iv_namehead_icon);
        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        // Cancelable, so the back key closes it as well as the confirm button; the dialog is kept
        // in a field so that button's listener can dismiss it.
        dialog.setCancelable(true);//用户可以点击后退键关闭Dialog

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}
