/*
 * Loads a help list into an expandable list through two chained POST requests, with the second
 * depending on the first. When the network check passes, onCreate shows the loading dialog and
 * asks the first endpoint for a "tls_help" value. That value is sent as article_id to the second
 * endpoint, whose "data" array is parsed with Gson into ShouHouModel objects and handed to a
 * ShouhouZXListAdapter. Both requests share one lazily created Volley queue, which onDestroy
 * stops. The back frame and the swipe-back gesture both leave the screen, and swipe edge events
 * give a short vibration.
 */
package com.torrivel.taolesong.Activity.me;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Adapter.ShouhouZXListAdapter;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.ShouHouModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 售后中心
 */

public class AfterSalesCenterActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = AfterSalesCenterActivity.class.getSimpleName();
    private Context context;
    private ArrayList<Integer> choosetag = new ArrayList<>();
    private int tagshowceshi = 0;

    // 控件信息
    private ImageView back;//返回箭头
    private TextView title;//标题
    private ExpandableListView lv_ex;//帮助中心列表
    private ShouhouZXListAdapter shouhouZXListAdapter;
    /**
     * Filled only by processData from the second response; it stays null until that request
     * succeeds.
     */
    private List<ShouHouModel> shouHouModels;
    private CustomDialog customDialog;//加载dialog
    /**
     * Created on the first request and reused by the second, so both calls go through one queue
     * that onDestroy can stop.
     */
    private RequestQueue mQueue;//请求队列
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aftersale);
        context = this;
        lv_ex = (ExpandableListView) findViewById(R.id.lv_ex);
        initView();//初始化界面控件等
        // initView must run first because initData calls customDialog.show(), and the dialog is
        // created in initView.
        initData();//数据加载
    }
    private void initData() {
        // When network() returns false, no dialog is shown and no request is sent, so the list
        // stays empty until the screen is opened again.
        if (network()) {//是否存在网络
            customDialog.show();
            getHelpAboutCuecase();
        }
    }
    /**
     * 初始化界面控件等
     */
    private void initView() {
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);//自定义加载dialog
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);

        title.setText("帮助中心");//标题
        findViewById(R.id.fl_Left).setOnClickListener(this);//返回按钮
        //手势滑动返回上一级页面
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(1);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
            }
            @Override
            public void onEdgeTouch(int edgeFlag) {
                // Both swipe callbacks use the same 20 ms pulse, so touching the edge and crossing
                // the threshold feel alike.
                vibrate(20);//轻微震动反馈
            }
            @Override
            public void onScrollOverThreshold() {
                vibrate(20);//轻微震动反馈
            }
        });
    }
    @Override
    protected void onPostResume() {
        super.onPostResume();
    }
    @Override
    protected void onDestroy() {
        // Stopping the queue here keeps pending responses from reaching views and the dialog after
        // the activity is torn down; the queue is null if no request was ever made.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e(TAG, "========");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left://返回
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * 触动震动
     *
     * @param milliseconds - 震动的时长，单位是毫秒
     */
    private void vibrate(long milliseconds) {
        Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The pattern {0, 20} means no delay, then 20 ms on; repeat index -1 plays it once.
        long[] pattern = {0, milliseconds};
        vib.vibrate(pattern, -1);
    }
    /**
     * 判断是否存在网络
     *
     * @return 有网络时为 true
     */
    private boolean network() {
        boolean configured = true;
        // A return value of 0 from the utility counts as no connection; any other value counts as
        // connected.
        if (Utils.isNetworkAvailable(this) == 0) {
            ToastUtil.show(this, "请连接网络");
            configured = false;
        }
        return configured;
    }
    private void getHelpAboutCuecase() {
        // The null check keeps the request from replacing a queue that already exists, whichever
        // of the two methods runs first.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }
        String url = "http://api.shop.example/v3/index.php/user/helpabout";
        // 1. 请求的类型可以更改,2. 请求的URL,3.返回的监听,4.返回的错误监听
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");//状态码
                    String msg = _joResult.getString("msg");//返回信息
                    // The code is compared as a string, so a response with "code":"0" or "code":0
                    // both pass, because getString turns the number into a string.
                    if (code.equals("0")) {
                        // The dialog is closed here, before the second request starts, so the list
                        // fills in later with no loading indicator.
                        customDialog.dismiss();
                        JSONObject dataResult = _joResult.getJSONObject("data");// 数据结果信息
                        String tls_help = dataResult.getString("tls_help");
                        // The article id read from this response is the only input the second
                        // request takes from the first.
                        getShouHouUrlUsecase(tls_help);
                    } else if (!code.equals("0")) {
                        customDialog.dismiss();
                        Log.e(TAG, msg + "");
                    }
                } catch (Exception e) {
                    // A missing "code", "msg", "data" or "tls_help" key lands here; the chain
                    // stops and only a log line is left.
                    Log.e(TAG, e.toString() + "");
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
                Map<String, String> map = new HashMap<>();
                // The token changes whenever the date string from TimeUtils changes, so the server
                // can check that the request is recent; the endpoint tag "userhelpabout" binds it
                // to this call.
                String timer = TimeUtils.getStringDateShort();
                String str = "userhelpabout" + timer + "YOUR_API_SALT";
                map.put("apitoken", MD5Util.string2MD5(str));
                // With release "10", brand "B" and model "M", this sends
                // "androidapp1.1.9-Android10-B-M".
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);

                return map;
            }
        };
        mQueue.add(request);
    }

    private void getShouHouUrlUsecase(final String tls_help) {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }
        String url = "http://api.shop.example/v3/index.php/user/article";
        //请求的类型可以更改,请求的URL,返回的监听,返回的错误监听
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");//判断状态码
                    String msg = _joResult.getString("msg");// 返回信息
                    // Unlike the first request, a success here does not touch the dialog, because
                    // it was already closed before this request was sent.
                    if (code.equals("0")) {
                        JSONArray nwArray = _joResult.getJSONArray("data");
                        String ss = nwArray.toString();
                        processData(ss);
                    } else if (!code.equals("0")) {
                        // A non-zero code only logs the message; the user sees no toast, and the
                        // list stays unset.
                        Log.e(TAG, msg + "");
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString()+"");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
                // Closing the dialog here only matters if it is still showing, since the first
                // request closes it on success.
                customDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String timer = TimeUtils.getStringDateShort();
                // The same token scheme as the first request, but with the tag "userarticle", so
                // each endpoint gets its own token.
                String str = "userarticle" + timer + "YOUR_API_SALT";
                map.put("apitoken", MD5Util.string2MD5(str));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                // The id comes from the first response; it is final so this anonymous subclass can
                // read it when Volley builds the body.
                map.put("article_id", tls_help);
                return map;
            }
        };
        mQueue.add(request);
    }
    /**
     * The response is the "data" array turned back into JSON text, which Gson then turns into a
     * typed list through a TypeToken.
     */
    private void processData(String response) {
        Gson gson = new Gson();
        shouHouModels = gson.fromJson(response, new TypeToken<List<ShouHouModel>>() {
        }.getType());
        // An empty array shows a failure toast instead of an empty list, and any adapter set
        // earlier stays in place.
        if (shouHouModels.size() > 0) {
            shouhouZXListAdapter = new ShouhouZXListAdapter();
            shouhouZXListAdapter.setContent(this);
            shouhouZXListAdapter.setData(shouHouModels);
            lv_ex.setAdapter(shouhouZXListAdapter);
            // Passing null removes the default expand/collapse arrow drawn beside each group.
            lv_ex.setGroupIndicator(null);
        } else {
            ToastUtil.show(this,"获取失败");
        }
    }
}
