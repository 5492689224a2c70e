/*
 * Shows the invite-a-friend screen. On create it checks connectivity and POSTs the intent's key to
 * the user/invited endpoint. On a success code it parses the returned data into share fields and
 * loads the returned invite page into a WebView. WebView progress drives a progress bar and, at
 * 100, reveals an animated share button; a timer started on each page load posts a message if the
 * page is still under 100 after the timeout. The share button and the title-bar icon both open a
 * bottom sheet whose two rows send share_url with one of two title/description pairs through
 * WxShareAndLoginUtils, and those fields stay null until the response has been processed.
 */
package com.torrivel.taolesong.Activity.user;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.YaoQingInFoModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.WxUtils.WxShareAndLoginUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 邀请友情页面
 */

public class UserYaoQingActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = UserYaoQingActivity.class.getSimpleName();
    private TextView title;
    private ImageView back;
    private ImageView iv_goshare;
    private ImageView iv_titlemessage;
    private String key;
    private Context context;
    private Dialog dialog;
    private CustomDialog customDialog;
    private WebView webview;
    private ProgressBar myProgressBar;
    private Animation animation;
    private String invited_url,share_url,spread_title,spread_title_mass,spread_title_fre;
    private String spread_desc_mass,spread_desc_fre,img_logo;
    private YaoQingInFoModel yaoQingInFoModel;
    /**
     * Replaced on every page start after the previous one is cancelled, so only one timeout check
     * is pending at a time.
     */
    private Timer timer;
    private RequestQueue requestQueue;
    /**
     * Milliseconds a page may load before the timer task set up in onPageStarted checks progress;
     * 15000 means a check 15 seconds after each page start.
     */
    private long timeout = 15000;
    /**
     * Created while the activity is constructed on the main thread, so messages posted from the
     * timer thread are delivered on the main looper.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaoqing);
        this.context = this;
        // Session key passed by the caller and sent as the key parameter of the invite request; a
        // missing extra leaves it null.
        key = getIntent().getStringExtra("key");
        //加载状态dialog
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        initView();
        initData();
    }

    private void initData() {
        // When offline, network() has already shown a toast, so the dialog stays hidden and no
        // request is made.
        if (network()) {
            customDialog.show();
            getYaoQingInfousecase();
        }
    }

    private void initView() {
        title = findViewById(R.id.title);
        title.setText("邀请有礼");
        back = findViewById(R.id.back);
        iv_titlemessage = findViewById(R.id.iv_titlemessage);
        iv_titlemessage.setVisibility(View.VISIBLE);
        iv_titlemessage.setImageDrawable(getResources().getDrawable(R.drawable.sharing_sharing));
        myProgressBar = findViewById(R.id.myProgressBar);
        iv_goshare = findViewById(R.id.iv_goshare);
        webview = findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setSupportMultipleWindows(true);
        //启用JS
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        //允许加载混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21, hence the version guard.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the page counts as loaded: the bar is hidden and the share button appears
                // with the shareimagescale animation. Any lower value only moves the bar.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);
                    iv_goshare.setVisibility(View.VISIBLE);
                    animation = AnimationUtils.loadAnimation(context, R.anim.shareimagescale);
                    iv_goshare.setAnimation(animation);
                    animation.start();
                } else {
                    myProgressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        findViewById(R.id.fl_Left).setOnClickListener(this);
        iv_goshare.setOnClickListener(this);
        iv_titlemessage.setOnClickListener(this);
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // Only the left edge starts a swipe-back; touching the edge and passing the close
        // threshold each give a 20 ms vibration.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                finish();
                break;
            case R.id.iv_goshare:
                // The floating share button and the title-bar icon open the same share sheet.
                showppp2();
                break;
            case R.id.iv_titlemessage:
                showppp2();
                break;
        }
    }

    //震动
    private void vibrate(long Milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // A pattern of {0, ms} means no delay, then vibrate for ms, and repeat index -1 plays it
        // once; vibrate(20) gives one 20 ms buzz.
        long[] pattern = {0, Milliseconds};
        vibrator.vibrate(pattern, -1);
    }

    private boolean network() {
        // A result of 0 is treated as offline; any other value lets the caller continue.
        if (Utils.isNetworkAvailable(this) == 0) {
            ToastUtil.show(this, "请连接网络");
            return false;
        } else {
            return true;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stopping the queue ends its dispatchers, so requests still queued when the activity
            // is destroyed are not run.
            requestQueue.stop();
        }
    }

    //获取 邀请友情信息usercase
    private void getYaoQingInfousecase() {
        // Created lazily from the application context and reused for later requests from this
        // activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        String url = "https://api.shop.example/v3/index.php/user/invited";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.json(response);
                try {
                    JSONObject _joResult = new JSONObject(response);
                    String code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    // "0" is the only success code here; any other code shows the server's msg.
                    // The loading dialog is dismissed on every path, including parse failures and
                    // the error listener.
                    if (code.equals("0")) {
                        JSONObject data = _joResult.getJSONObject("data");
                        // The data object is serialised back to a string so Gson can map it onto
                        // YaoQingInFoModel.
                        processYaoQingInfoData(data.toString());
                        customDialog.dismiss();
                    } else if (!code.equals("0")) {
                        ToastUtil.show(UserYaoQingActivity.this, "" + msg);
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                    // A missing code, msg or data field, or an exception inside
                    // processYaoQingInfoData, lands here and shows a generic load-failure toast.
                    Log.e(TAG, "数据解析失败" + e);
                    customDialog.dismiss();
                    ToastUtil.show(UserYaoQingActivity.this, "加载失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
                // Network errors only log and close the dialog; no toast is shown.
                customDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String stringDateShort = TimeUtils.getStringDateShort();
                // The token is the MD5 of the literal "userinvited", the short date string from
                // TimeUtils and a fixed suffix, so it changes whenever that date string changes.
                map.put("apitoken", MD5Util.string2MD5("userinvited" + stringDateShort + "YOUR_API_SALT"));
                // apifrom joins a fixed app label with the device's OS release, brand and model,
                // separated by hyphens.
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
    //处理邀请友情数据
    private void processYaoQingInfoData(String response) {
        Gson gson = new Gson();
        // Gson leaves absent fields null, so any share field the server omits stays null and is
        // passed as null to the share call.
        yaoQingInFoModel = gson.fromJson(response, YaoQingInFoModel.class);
        img_logo = yaoQingInFoModel.getImg_logo();
        share_url = yaoQingInFoModel.getShare_url();
        invited_url = yaoQingInFoModel.getInvited_url();
        spread_title = yaoQingInFoModel.getSpread_title();
        spread_title_mass = yaoQingInFoModel.getSpread_title_mass();
        spread_desc_mass = yaoQingInFoModel.getSpread_desc_mass();
        spread_title_fre = yaoQingInFoModel.getSpread_title_fre();
        spread_desc_fre = yaoQingInFoModel.getSpread_desc_fre();

        // The client is installed only after the invite data has arrived, right before the first
        // load of invited_url.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps every link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cancelling the previous timer first means a redirect or link click restarts the
                // timeout instead of stacking several checks.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                timer = new Timer();
                TimerTask tt = new TimerTask() {
                    @Override
                    public void run() {
                        if (webview.getProgress() < 100) {
                            Log.e("testTimeout", "timeout...........");
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                            timer.cancel();
                            timer.purge();
                        }
                    }
                };
                // The first run comes timeout ms after the page starts, then every 1 ms. If
                // progress is still below 100, it posts a what=1 message and cancels its own
                // timer.
                timer.schedule(tt, timeout, 1);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("testTimeout", "onPageFinished+++++++++++++++++++++++++");
                Log.e("testTimeout", "+++++++++++++++++++++++++" + webview.getProgress());
                // A finished page cancels the pending timeout check.
                timer.cancel();
                timer.purge();
            }
        });
        webview.loadUrl(invited_url);
    }


    //微信分享
    // 底部 选择弹出框；，
    private void showppp2() {
        //底部弹框窗口
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        // A new dialog and layout are built on each call, replacing the dialog field; each row
        // dismisses this dialog after its share call.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_layoutshareweixing, null);
        RelativeLayout gotusharewecartmoment = inflate.findViewById(R.id.gotusharewecartmoment);
        RelativeLayout gotusharewecartfrient = inflate.findViewById(R.id.gotusharewecartfrient);
        gotusharewecartmoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgLogo = img_logo;
                // The thumbnail sent is the bundled img_shoppiclogo7 drawable, decoded again on
                // each click.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_shoppiclogo7);
                // This row sends the _mass title and description pair, and the other row sends the
                // _fre pair; both use the same share_url.
                WxShareAndLoginUtils.WxUrlShare(share_url, spread_title_mass, spread_desc_mass,bitmap, WxShareAndLoginUtils.WECHAT_FRIEND);
                dialog.dismiss();
            }
        });
        gotusharewecartfrient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgLogo = img_logo;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_shoppiclogo7);
                WxShareAndLoginUtils.WxUrlShare(share_url, spread_title_fre, spread_desc_fre,bitmap, WxShareAndLoginUtils.WECHAT_MOMENT);
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity, full width and a y offset of 0 pin the dialog as a sheet along the
        // bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 将网络图片地址转为bitmap
     */
    private Bitmap returnBitmap(String url) {
        // Returns the decoded bitmap, or null when BitmapFactory cannot decode the stream or an
        // IOException is thrown while connecting or reading. The connection does blocking network
        // I/O, which Android rejects on the main thread.
        URL fileUrl = null;
        Bitmap bitmap = null;
        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
