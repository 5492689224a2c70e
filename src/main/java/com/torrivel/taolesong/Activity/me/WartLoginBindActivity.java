/*
 * Phone-binding screen with a phone field, a code field, a get-code button and a login button. One
 * TextWatcher keeps name and yanzhengma in step with both fields, shows the clear icon when there
 * is a number and enables login only when both fields have text. The get-code button checks for 11
 * characters and a network, posts the number to the send-code endpoint and labels itself "60秒"; a
 * success reply starts a once-a-second Runnable whose messages count the label down and re-enable
 * the button at zero, while any failure restores the button at once. onDestroy stops the timer,
 * pending messages and the request queue.
 */
package com.torrivel.taolesong.Activity.me;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.KeyBoardUtils;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.orhanobut.logger.Logger;
import com.umeng.common.message.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微信绑定
 * */
public class WartLoginBindActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Tag for the error log in the send-code request.
     */
    private static final String TAG = WartLoginBindActivity.class.getSimpleName();
    //初始化控件
    private ImageView back;
    private TextView title;

    /**
     * Clickable and listening only while both fields have text; textWatcher switches it.
     */
    private TextView tv_Login;
    private EditText edit_namenumber,edit_yanzhengma;
    private ImageView tv_delete;
    /**
     * Trimmed copies of the two fields, refreshed on every text change; they stay null until the
     * first change.
     */
    private String name,yanzhengma;
    private Button btn_nrl_gn;
    /**
     * Queue owned by this activity, created on first use and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wartloginbind);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);

        // The top-left icon is swapped for the delete drawable on this screen.
        back.setBackgroundResource(R.drawable.delete_icon);

        title.setText("微信绑定");
        //左上角返回键
        findViewById(R.id.fl_Left).setOnClickListener(this);
        edit_namenumber= (EditText) findViewById(R.id.edit_namenumber);
        tv_delete= (ImageView) findViewById(R.id.tv_delete);
        edit_yanzhengma= (EditText) findViewById(R.id.edit_yanzhengma);
        tv_Login= (TextView) findViewById(R.id.tv_Login);
        btn_nrl_gn= (Button) findViewById(R.id.btn_nrl_gn);

        // One watcher on both fields, so a change in either re-evaluates both.
        edit_namenumber.addTextChangedListener(textWatcher);
        edit_yanzhengma.addTextChangedListener(textWatcher);

        // tv_delete and tv_Login get this listener later, from textWatcher, only once their fields
        // have text.
        btn_nrl_gn.setOnClickListener(this);

        //滑动返回
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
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
            case R.id.fl_Left://左上角返回键
                // The back area only closes the soft keyboard; it does not finish the activity.
                KeyBoardUtils.closeKeybord(this);
                break;
            // Clearing the text also fires the watcher, which hides the icon again.
            case R.id.tv_delete:
                edit_namenumber.setText("");
                tv_delete.setVisibility(View.GONE);
                break;
            case R.id.btn_nrl_gn://获取验证码
                // Only the length of the trimmed text is checked: "1380013800" (10 characters) is
                // rejected, and digits are not verified.
                if (edit_namenumber.getText().toString().trim().length()!=11) {
                    ToastUtil.show(this,"请输入11位手机号");
                    return;
                } else {
                    if (network()){
                        // name is the watcher's trimmed copy of the same field.
                        sendMcodeUseCase(name);
                        // The button is disabled and relabeled before the reply; old ticks are
                        // removed and count reset to 60, but ticking starts only on a success
                        // reply.
                        btn_nrl_gn.setText("60秒");
                        btn_nrl_gn.setClickable(false);
                        handler.removeCallbacks(thread);
                        count=60;
                    }
                }
                break;
            case R.id.tv_Login://登录
               // Both checks return early with a toast; passing both reaches break with no further
               // action here.
               if (name.length()!=11){
                   ToastUtil.show(this,"请输入11位手机号");
                   return;
               }
                if (yanzhengma.length()!=6){
                    ToastUtil.show(this,"请输入6位验证码");
                   return;
                }

                break;
        }
    }

    // 数字倒计时
    private int count = 60;
    // 每秒发送一次倒计时消息
    Runnable thread = new Runnable() {
        // Re-posts itself every 1000 ms before sending message 1, so it keeps ticking until
        // removeCallbacks is called.
        @Override
        public void run() {
            // Posting again first keeps a one-second interval between ticks.
            handler.postDelayed(this, 1000);
            handler.sendEmptyMessage(1);
        }
    };

    // 处理倒计时消息
    private Handler handler = new Handler() {
        // Created on the main thread with its looper, so handleMessage already runs on the UI
        // thread and runOnUiThread runs the block at once.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Example: the first tick turns 60 into 59 and shows "59秒"; the 60th tick
                    // reaches 0, removes the runnable, shows "重新获取", re-enables the button and
                    // resets count to 60.
                    count--;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (count > 0) {
                                btn_nrl_gn.setText(count + "秒");
                            } else if (count == 0) {
                                handler.removeCallbacks(thread);
                                btn_nrl_gn.setText("重新获取");
                                btn_nrl_gn.setClickable(true);
                                count = 60;
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The first tick arrives one second after a success reply.
     */
    private void countDown120Sec(){
        handler.postDelayed(thread, 1000);
    }

    @Override
    protected void onDestroy() {
        // Removing both the runnable and queued messages stops ticks that would update views after
        // destroy.
        handler.removeCallbacks(thread);
        handler.removeMessages(1);
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Creates the queue on first use from the application context.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }



    private void  vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, milliseconds};
        vibrator.vibrate(pattern, -1);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int length) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int length) {
            // Both fields are re-read whichever one changed.
            name = edit_namenumber.getText().toString().trim();
            yanzhengma = edit_yanzhengma.getText().toString().trim();
            if (name.equals("")) {
                tv_delete.setVisibility(View.GONE);
            } else {
                tv_delete.setVisibility(View.VISIBLE);
                // The listener is set on every change while the number field has text.
                tv_delete.setOnClickListener(WartLoginBindActivity.this);
            }
            // Login turns gray and unclickable when either trimmed field is empty, and green and
            // clickable otherwise.
            if (name.equals("") || yanzhengma.equals("")) {
                tv_Login.setBackgroundResource(R.drawable.edit_shapsgray);
                tv_Login.setClickable(false);
            } else {
                tv_Login.setBackgroundResource(R.drawable.edit_shapsgreen);
                tv_Login.setClickable(true);
                tv_Login.setOnClickListener(WartLoginBindActivity.this);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**************************************************************************************************
     * 1: 验证TAG:network
     * 2: 作用:验证网络是否连接
     * 3: 断开时提示连接网络并返回false
     **************************************************************************************************/
    private boolean network() {
        // When Utils.isNetworkAvailable returns 0 it toasts "请连接网络" and returns false.
        boolean b=true;
        int isnetwork= Utils.isNetworkAvailable(this);

        if(isnetwork==0){
            ToastUtil.show(this, "请连接网络");
            b=false;
        }
        return b;
    }


    /****
     * 手机发验证码接口
     */
    private void sendMcodeUseCase(final String namenumber) {
        // Posts the phone number with a signed token; the reply either starts the countdown or
        // restores the button.
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/user/sendmcode";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    // Success only starts the ticks; the button was already disabled and labeled
                    // in onClick.
                    if (code.equals("0")) {
                        countDown120Sec();
                       ToastUtil.show(WartLoginBindActivity.this,"验证码已成功发送，请查收");
                    } else if (!code.equals("0")) {
                        // A non-zero code shows the server's msg and restores the button at once
                        // so the user can try again.
                        ToastUtil.show(WartLoginBindActivity.this,msg);
                        btn_nrl_gn.setText("重新获取");
                        handler.removeCallbacks(thread);
                        btn_nrl_gn.setClickable(true);
                        count=60;
                    }
                } catch (Exception e) {
                    // A reply that fails to parse restores the button the same way, without a
                    // message.
                    btn_nrl_gn.setText("重新获取");
                    handler.removeCallbacks(thread);
                    btn_nrl_gn.setClickable(true);
                    count=60;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
                // Network or HTTP failures restore the button the same way after logging.
                btn_nrl_gn.setText("重新获取");
                handler.removeCallbacks(thread);
                btn_nrl_gn.setClickable(true);
                count=60;

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                // apitoken is the MD5 of the endpoint name "usersendmcode", the short date string
                // and a fixed salt.
                map.put("apitoken", MD5Util.string2MD5("usersendmcode" + stringDateShort+"YOUR_API_SALT"));//接口参数 MD5
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
            // namenumber is the trimmed phone text passed from onClick.
            map.put("mobile_phone", namenumber);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }


}
