/*
 * Settings screen that shows the version label and cache size, clears the cache, checks the server
 * for a newer app version and logs the user out. onCreate reads the login key from the UserInfo
 * preferences, builds the views and, when a network is present, posts a version check whose reply
 * opens an upgrade dialog if the server's version differs from the label. Tapping logout posts the
 * key to the logout endpoint; on code "0" the stored user fields are reset and the screen
 * finishes. Both requests share one lazily created static Volley queue and sign their parameters
 * the same way.
 */
package com.torrivel.taolesong.Activity.me;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Activity.ShopApplication;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.CacheUtilsClear;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置
 * */
public class SettingActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Tag for the Log.e output in the request callbacks.
     */
    private static final String TAG = SettingActivity.class.getSimpleName();

    /**
     * Login key read from UserInfo in onCreate and sent as the key parameter of the logout
     * request; it is null when nothing was stored.
     */
    private String key;
    private String userid, usernumber;

    //初始化控件
    private ImageView back;
    private TextView title;

    /**
     * Rows for cache clearing, version check and logout; each is routed to onClick by initView.
     */
    private RelativeLayout rl_cacher,rl_version,rl_logout;
    /**
     * Its text is what the version check sends as version and compares with the server's ver, so
     * it acts as the app version for the check.
     */
    private TextView tv_version;
    private TextView tvCacheSize;//缓存大小

    private Context context;
    //加载
    private CustomDialog customDialog;
    /**
     * Popup built by showPopuwindowss; kept in a field so its button listeners can dismiss it.
     */
    private PopupWindow popupWindow1;
    /**
     * Upgrade dialog built by showppp; kept in a field so the confirm listener can dismiss it.
     */
    private Dialog dialog;
    /**
     * Static, so the queue outlives this activity and later instances reuse it; it is built from
     * the application context, not from the activity.
     */
    private static RequestQueue sRequestQueue;

    /**
     * Creates the shared queue on first use; logout and the version check both get it here.
     */
    private RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sRequestQueue;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;
        // Shown just before the logout request and dismissed on every path of its callbacks.
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);//加载进度条

        //获取key
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // The default is null, so key stays null if no login was ever stored.
        key = sharedPreferences.getString("key", null);
        userid = sharedPreferences.getString("userid" ,null) ;
        usernumber=sharedPreferences.getString("usernumber",null);

        // Registers this activity with ShopApplication; the back button later calls
        // ShopApplication.clearActivity instead of finish.
        ShopApplication.addActivity(this);
        initView();
        // Runs after initView because the request parameters and the reply both read tv_version's
        // text.
        getVersionData();
    }

    /**
     * network(1) returns false offline without a toast, so opening the screen offline skips the
     * check silently.
     */
    private void getVersionData() {
        if (network(1)) {
            getVersionDataUsecase();
        }
    }


    private void initView() {
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        title.setText("设置");
        //左上角返回键
        findViewById(R.id.fl_Left).setOnClickListener(this);
        rl_cacher = (RelativeLayout) findViewById(R.id.rl_cacher);
        tvCacheSize= (TextView) findViewById(R.id.tvCacheSize);
        rl_version= (RelativeLayout) findViewById(R.id.rl_version);
        tv_version= (TextView) findViewById(R.id.tv_version);
        // Fixed label text; the same version string also appears inside the apifrom parameter of
        // both requests.
        tv_version.setText("1.1.9");
        rl_logout= (RelativeLayout) findViewById(R.id.rl_logout);

        rl_logout.setOnClickListener(this);
        rl_version.setOnClickListener(this);
        rl_cacher.setOnClickListener(this);
        // Size is read once on open and again in onClick after the cache is cleaned.
        tvCacheSize.setText(CacheUtilsClear.getCacheSize(context));

        //滑动返回
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // Swipe-back tracks only the left edge; the listener gives a 20 ms buzz when the edge is
        // touched and when the swipe passes its threshold.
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

    private void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern {0, ms} with repeat index -1 means no delay, one buzz of the given length and no
        // repeat.
        long[] pattern = {0, milliseconds};
        vibrator.vibrate(pattern, -1);
    }

    @Override
    public void onClick(View v) {
        // Only the back area and the three rows registered in initView send clicks here.
        switch (v.getId()) {
            case R.id.fl_Left://左上角返回键
                // Back does not call finish; closing is left to ShopApplication.clearActivity.
                ShopApplication.clearActivity();
                break;
            case R.id.rl_cacher://清除缓存
                CacheUtilsClear.cleanApplicationCache(context);
                // Size is re-read after cleaning so the label shows what remains.
                tvCacheSize.setText(CacheUtilsClear.getCacheSize(context));
                break;
            case R.id.rl_logout://退出系统
                // network(0) shows "请连接网络" when offline and the request is skipped; the dialog is
                // shown first so each callback can dismiss it.
                if (network(0)) {
                    customDialog.show();
                    logoutUsecase();

                }
                break;
        }
    }

    /**
     * 退出
     */
    private void logoutUsecase() {
        // Posts the key with a signed token; the reply decides whether stored user data is
        // cleared.
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/user/logout";
          StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);

                try {
                    JSONObject _joResult = new JSONObject(s);
                    // getString throws if code or msg is missing; the catch below then only logs
                    // and dismisses the dialog.
                    String code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    if (code.equals("0")) {
                        //退出
                           //退出成功清除用户信息
                         SharedPreferences sharedPreferences1 = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                         SharedPreferences.Editor edits = sharedPreferences1.edit();
                          // Session fields are cleared by writing null, while user_rank and
                          // init_data are reset to the strings "0" and "1".
                          edits.putString("key",null);
                          edits.putString("userid", null);
                          edits.putString("is_mp",null);
                          edits.putString("usernumber",null);
                          edits.putString("is_reg", null);
                          edits.putString("usermobile", null);
                          edits.putString("user_rank", "0");
                          edits.putString("init_data", "1");
                          // commit writes synchronously, so the cleared values are stored before
                          // the activity finishes.
                          edits.commit();

                        customDialog.dismiss();
                       ToastUtil.show(SettingActivity.this,"退出成功");

                        SettingActivity.this.finish();
                    } else if (!code.equals("0")) {
                        // Any code other than "0" shows the server's msg and leaves stored data
                        // unchanged.
                        ToastUtil.show(context,msg);
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();}

                } catch (Exception e) {
                    Log.e(TAG, "解析失败" + e);
                    customDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP failures are only logged; the dialog is dismissed so the screen
                // stays usable.
                Log.e(TAG, "请求失败" + volleyError);
                customDialog.dismiss();

            }
        }
        ) {
            @Override
            protected Map<String,String> getParams()
                    throws AuthFailureError {

                Map<String, String> map = new HashMap<String,String>();
                // Short date string from TimeUtils; it goes into the token, so the token changes
                // when this string changes.
                String stringDateShort = TimeUtils.getStringDateShort();
                // apitoken is the MD5 of the endpoint name "userlogout", the date string and a
                // fixed salt, so each endpoint gets its own token.
                map.put("apitoken", MD5Util.string2MD5("userlogout" + stringDateShort + "YOUR_API_SALT"));//接口参数 MD5
                // apifrom joins the app version with the OS release, brand and model from
                // ConfigValue, separated by hyphens.
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
              // Sent as read in onCreate, which may be null.
              map.put("key", key);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**************************************************************************************************
     * 1: 验证TAG:network
     * 2: 作用:验证网络是否连接
     * 3: 断开时返回false，tag为0时提示连接网络
     **************************************************************************************************/
    private boolean network(int tag) {
        // Returns true unless Utils.isNetworkAvailable reports 0; only tag 0 adds a toast, e.g.
        // network(1) offline returns false with no message.
        boolean b = true;
        int isnetwork = Utils.isNetworkAvailable(this);
        if (isnetwork == 0) {
            if (tag == 0) {
                ToastUtil.show(this, "请连接网络");
            }
            b = false;
        }
        return b;
    }


    /**
     * 检查版本
     */
    private void getVersionDataUsecase() {
        // Posts the current label as version; a reply with code "0" and a different ver opens the
        // upgrade dialog.
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/first/androidappversion";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);

                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    if (code.equals("0")) {
                        // data must hold url, ver and info; a missing field throws into the empty
                        // catch, so no dialog appears.
                        JSONObject jsondata = _joResult.getJSONObject("data");
                        final String url = jsondata.getString("url");
                        final String ver = jsondata.getString("ver");
                        final String info = jsondata.getString("info");
                        // Only equality is tested, so any other ver opens showppp: server "1.2.0"
                        // against label "1.1.9" shows it, "1.1.9" shows nothing.
                        if(!ver.equals(tv_version.getText().toString().trim())){
                            showppp(url,ver,info);
                        }

                    } else if (!code.equals("0")) {
                        // Non-zero codes are only logged, with no message to the user.
                        Log.e(TAG,""+msg);
                    }

                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);

            }
        }
        ) {
            @Override
            protected Map<String,String> getParams()
                    throws AuthFailureError {

                Map<String, String> map = new HashMap<String,String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                // Same signing scheme as logout, using the endpoint name "firstandroidappversion".
                map.put("apitoken", MD5Util.string2MD5("firstandroidappversion" + stringDateShort + "YOUR_API_SALT"));//接口参数 MD5
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
              // Sends the label text untrimmed, while the reply compares against the trimmed text.
              map.put("version", tv_version.getText().toString());
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }


    //Popuwindows 自定义弹出框
    private void showPopuwindowss(final String url, String ver, String info) {
        // Full-screen popup with confirm and cancel; confirm opens url through a VIEW intent and
        // dismisses, cancel only dismisses.
        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_versionup, null);
        popupWindow1 = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow1.setAnimationStyle(R.style.popupAnimation);  //设置动画

        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        // A background drawable together with focusable and outsideTouchable lets an outside touch
        // or the back key close the popup.
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        //设置popuwindow摆放位置
        popupWindow1.showAtLocation(tv_version, Gravity.CENTER, 0, 0);
        // Views are looked up and filled after showAtLocation; the popup is anchored to tv_version
        // only to get a window token and is placed in the center.
        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        TextView course_no = (TextView) popupView.findViewById(R.id.course_no);
        TextView txt_groupname = (TextView) popupView.findViewById(R.id.txt_groupname);
        TextView txt_word= (TextView) popupView.findViewById(R.id.txt_word);
        txt_groupname.setText("发现最新应用版本" + ver + ",升级版本体验更多功能!");
        txt_word.setText(""+info);

        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
                popupWindow1.dismiss();
            }
        });
        course_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });

    }


    //版本升级自定义弹出框
    private void showppp(final String url, String ver,String info) {
        // Dialog with a single confirm button that opens url through a VIEW intent; since it is
        // cancelable, the back key skips the upgrade.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyless);
        LayoutInflater inflater = LayoutInflater.from(this);
        View inflate = inflater.inflate(R.layout.popupwindow_versionup2, null);

        TextView course_ok = (TextView) inflate.findViewById(R.id.course_ok);
        TextView txt_groupname = (TextView) inflate.findViewById(R.id.txt_groupname);
        TextView txt_word= (TextView) inflate.findViewById(R.id.txt_word);
        txt_groupname.setText("升级到新版本"+ver);
        txt_word.setText(""+info);
        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
                dialog.dismiss();

            }
        });


        // Content is set before the window attributes are read, then width is stretched to the
        // screen and the y offset zeroed on the centered dialog.
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

}
