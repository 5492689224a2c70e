/*
 * Loads a list of bonuses from the server and lets the user claim the unclaimed ones. onCreate
 * reads the stored "key" from the "UserInfo" preferences and builds the views and the row adapter.
 * Each onResume with a connection shows the loading dialog and posts the list request, whose JSON
 * "data" goes through processData into the header label, the claim row's visibility and the
 * adapter. Tapping the claim row posts a second request, and on code "0" it calls onResume again
 * to refetch the list. Both requests share one lazily created Volley queue, which onDestroy
 * cancels and stops.
 */
package com.torrivel.taolesong.Activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Activity.me.MyRedpacketActivity;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.UserHuiYuanLingQuJuanModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserHuiYuanLingJuanActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = UserHuiYuanLingJuanActivity.class.getSimpleName();
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this object, so an
     * older instance being destroyed cannot wipe a newer one's reference.
     */
    public static UserHuiYuanLingJuanActivity instance = null;
    private Context              context;
    private CustomDialog         customDialog;
    private ListView             lv_youhuijuan;
    private ImageView            back;
    private TextView             title;
    private TextView             tv_goyouhuijuan;
    private RelativeLayout       rl_titlebar;
    private QuickAdapter<UserHuiYuanLingQuJuanModel.BonusListBean> quickAdapter;
    /**
     * Session value from preferences, null when nothing was stored; both requests send it as the
     * "key" parameter.
     */
    private String               key;
    /**
     * Holds the last parsed list; convert reads its size to find the final row, so processData
     * assigns it before handing the same items to the adapter.
     */
    private List<UserHuiYuanLingQuJuanModel.BonusListBean> bonus_lists;
    private UserHuiYuanLingQuJuanModel  userHuiYuanLingQuJuanModel;
    private TextView             tv_lingjuanall;
    private RelativeLayout       rl_golingqu;
    /**
     * Stays null until getRequestQueue first runs, which is why onDestroy checks it before
     * cancelling.
     */
    private RequestQueue         requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userhuiyuanlingjuan);

        // From KitKat on, the translucent-status flag is ORed into the window's layout flags so
        // the content can extend under the status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
        }

        context = this;
        instance = this;
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        SharedPreferences preferences1 = getSharedPreferences("UserInfo", MODE_PRIVATE);
        key = preferences1.getString("key", null);

        initView();
    }

    private void initView() {
        rl_titlebar = (RelativeLayout) findViewById(R.id.rl_titlebar);
        rl_titlebar.setBackgroundColor(getResources().getColor(R.color.blackhui));

        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        back.setBackgroundResource(R.drawable.member_return);
        title.setText("会员中心");
        title.setTextColor(getResources().getColor(R.color.yellow_lightss));

        //获取组件
        tv_lingjuanall = (TextView) findViewById(R.id.tv_lingjuanall);
        tv_goyouhuijuan = (TextView) findViewById(R.id.tv_goyouhuijuan);
        rl_golingqu = (RelativeLayout) findViewById(R.id.rl_golingqu);
        lv_youhuijuan = (ListView) findViewById(R.id.lv_youhuijuan);

        //添加监听
        findViewById(R.id.fl_Left).setOnClickListener(this);
        tv_goyouhuijuan.setOnClickListener(this);
        rl_golingqu.setOnClickListener(this);

        // convert fills one row from one BonusListBean each time the list binds a position.
        quickAdapter = new QuickAdapter<UserHuiYuanLingQuJuanModel.BonusListBean>(context, R.layout.item_huiyuanlingqu) {
            @Override
            protected void convert(BaseAdapterHelper helper, UserHuiYuanLingQuJuanModel.BonusListBean item) {
                int position = helper.getPosition();
                // Only the last row shows viewshow; with 3 bonuses, position 2 equals size - 1 and
                // is shown, while rows 0 and 1 hide it.
                if (position == (bonus_lists.size() - 1)) {
                    helper.setVisible(R.id.viewshow, true);
                } else {
                    helper.setVisible(R.id.viewshow, false);
                }
                // Both texts are built by concatenating the model's string fields, so the numbers
                // appear exactly as the server sent them.
                helper.setText(R.id.tv_guidi, "单笔满" + item.getMin_goods_amount() + "元使用");
                helper.setText(R.id.tv_yuan, item.getType_money() + "元");

                //是否领取
                if (item.getIs_get().equals("1")) {
                    helper.setVisible(R.id.tv_yuans, true);
                } else if (item.getIs_get().equals("0")) {
                    helper.setVisible(R.id.tv_yuans, false);
                }
            }
        };
        lv_youhuijuan.setAdapter(quickAdapter);

        // Swiping from the left edge closes the screen; the listener gives a 20 ms vibration when
        // the edge is touched and again when the swipe passes the threshold.
        SwipeBackLayout mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }

            @Override
            public void onScrollOverThreshold() {
                vibrate(20);
            }

            @Override
            public void onEdgeTouch(int orientation) {
                vibrate(20);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start and on every return to this screen; without a connection it
        // shows a toast and skips the request, so the list keeps its previous contents.
        if (network()) {
            customDialog.show();
            getUserHuiYuanLingJuanUsecase();
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // A filter that always returns true cancels every pending request, so no response
            // callback runs against this destroyed screen; stop then halts the queue's
            // dispatchers.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            requestQueue.stop();
        }
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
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
            case R.id.tv_goyouhuijuan:
                // Opens the red-packet screen with tag 0, then finishes the center screen if its
                // static instance is set and finishes this one, so neither stays on the back
                // stack.
                Intent intent = new Intent(this, MyRedpacketActivity.class);
                intent.putExtra("RedpacketTag", 0);
                startActivity(intent);
                if (UserHuiYuanCenterActivity.instance != null) {
                    UserHuiYuanCenterActivity.instance.finish();
                }
                finish();
                break;
            case R.id.rl_golingqu:
                // Unlike onResume, this does not show the loading dialog before sending the claim.
                getGoLingJuanUsecase();
                break;
        }
    }

    //震动
    private void vibrate(long milliseconds) {
        Vibrator vibrator  = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
        // The pattern waits 0 ms and then vibrates for the given time; a repeat index of -1 plays
        // it once.
        long[]   pattern   = {0, milliseconds};
        int      repeat    = -1;
        vibrator.vibrate(pattern, repeat);
    }

    private boolean network() {
        // A result of 0 means no connection here; any other value counts as connected.
        if (Utils.isNetworkAvailable(this) == 0) {
            ToastUtil.show(this, "请连接网络");
            return false;
        }
        return true;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built from the application context so the queue does not hold this activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    private void getUserHuiYuanLingJuanUsecase() {
        RequestQueue rQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/user/memberbonuslist";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);
                // Success means "code" equals "0"; a missing "code" or "msg", a non-object "data",
                // or any exception thrown in processData lands in the catch, which closes the
                // dialog and shows a failure toast.
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    if (code.equals("0")) {
                        JSONObject data = _joResult.getJSONObject("data");
                        // Concatenating with "" turns the JSONObject back into JSON text for Gson.
                        processData(data + "");
                        customDialog.dismiss();
                    }
                    else if(!code.equals("0")){
                        ToastUtil.show(context, "" + msg);
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "数据解析失败", e);
                    customDialog.dismiss();
                    ToastUtil.show(context, "加载失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP failures only log and close the dialog; the list and header keep
                // their previous values.
                Log.e(TAG, "请求失败" + volleyError);
                customDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String time = TimeUtils.getStringDateShort();
                String apitoken = MD5Util.string2MD5("usermemberbonuslist"  +  time + "YOUR_API_SALT");
                params.put("apitoken", apitoken);
                // Identifies the client by joining the device release, brand and model from
                // ConfigValue with "-".
                params.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                params.put("key", key);
                return params;
            }
        };
        rQueue.add(request);
    }

    //设置数据源
    private void processData(String s) {
        Gson gson = new Gson();
        userHuiYuanLingQuJuanModel = gson.fromJson(s, UserHuiYuanLingQuJuanModel.class);
        String bonus_unclaimed_total = userHuiYuanLingQuJuanModel.getBonus_unclaimed_total();
        userHuiYuanLingQuJuanModel.getBonus_received_total();
        if (bonus_unclaimed_total.equals("")) {
            tv_lingjuanall.setText("本月可领取0元优惠劵");
            rl_golingqu.setVisibility(View.GONE);
        } else {
            if (Double.valueOf(bonus_unclaimed_total) > 0) {
                tv_lingjuanall.setText("本月可领取" + bonus_unclaimed_total + "元优惠劵");
                rl_golingqu.setVisibility(View.VISIBLE);
            } else {
                tv_lingjuanall.setText("本月可领取0元优惠劵");
                rl_golingqu.setVisibility(View.GONE);
            }
        }

        bonus_lists = userHuiYuanLingQuJuanModel.getBonus_list();
        // Clearing first makes each refetch replace the rows instead of appending to them.
        quickAdapter.clear();
        quickAdapter.addAll(bonus_lists);
    }

    //去领取
    private void getGoLingJuanUsecase() {
        RequestQueue rQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/user/memberbonus";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    // On success the server message is shown and onResume is called directly,
                    // which shows the dialog again and reloads the list so the claimed state and
                    // total are refreshed.
                    if (code.equals("0")) {
                        ToastUtil.show(context, "" + msg);
                        customDialog.dismiss();
                        onResume();
                    }
                    else if(!code.equals("0")){
                        ToastUtil.show(context, "" + msg);
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "数据解析失败", e);
                    customDialog.dismiss();
                    ToastUtil.show(context, "领取失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures here are only logged; the screen is left as it was.
                Log.e(TAG, "请求失败" + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String time = TimeUtils.getStringDateShort();
                // Same token scheme as the list request, with a prefix naming the claim call.
                String apitoken = MD5Util.string2MD5("usermemberbonus"  +  time + "YOUR_API_SALT");
                params.put("apitoken", apitoken);
                params.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                params.put("key", key);
                return params;
            }
        };
        rQueue.add(request);
    }
}
