/*
 * Drives a phone-number password screen for two cases: reset, or change when the launching intent
 * passes tag 1. A shared TextWatcher copies the trimmed phone, password and code fields into
 * member strings, and it enables the submit button only while all three are non-empty. Requesting
 * a code posts the phone number, and a successful reply starts a 60-second countdown. A Handler
 * and a self-reposting Runnable run that countdown, sharing the count field with the request
 * callbacks. Submitting first fetches the account's ec_salt, and only that request's success
 * queues the password request, which hashes the password with the salt and then clears the stored
 * login data.
 */
package com.torrivel.taolesong.Activity.me;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.torrivel.taolesong.Utils.CustomDialog;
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

/*忘记密码页面*/
public class ForgetActivity extends SwipeBackActivity implements View.OnClickListener {
    private CheckBox ck_box;//查看隐藏密码
    private CustomDialog customDialog;
    private static final String TAG = ForgetActivity.class.getSimpleName();
    private TextView title;
    private ImageView back;
    private EditText edit_namenumber, edit_password, edit_yanzhengma;
    private TextView tv_Login;
    private ImageView tv_delete;
    private Button btn_nrl_gn;
    private Context context;
    /**
     * Trimmed copies of the three inputs, refreshed by the watcher on every edit. They stay null
     * until some field is edited for the first time, and the request bodies read them only when
     * each body is built.
     */
    private String name, password, yanzhengma;
    /**
     * Read from the launching intent's "tag" extra; 1 selects the change-password title, and any
     * other value, including the default 0, selects the reset title.
     */
    private int tag;
    /**
     * Created lazily by getRequestQueue and shared by all three requests; onDestroy stops it only
     * if it was ever created.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        context = this;
        tag = getIntent().getIntExtra("tag", 0);
        initView();
    }

    private void initView() {
        // Loading dialog shown before the salt request starts; the salt and password callbacks
        // dismiss it.
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        if (tag == 1) {
            title.setText("修改密码");
        } else {
            title.setText("找回密码");
        }
        findViewById(R.id.fl_Left).setOnClickListener(this);
        edit_namenumber = (EditText) findViewById(R.id.edit_namenumber);
        tv_delete = (ImageView) findViewById(R.id.tv_delete);
        edit_yanzhengma = (EditText) findViewById(R.id.edit_yanzhengma);
        edit_password = (EditText) findViewById(R.id.edit_password);
        ck_box = (CheckBox) findViewById(R.id.ck_box);

        tv_Login = (TextView) findViewById(R.id.tv_Login);
        btn_nrl_gn = (Button) findViewById(R.id.btn_nrl_gn);
        // All three fields share one watcher, so an edit in any of them recomputes the delete icon
        // and the submit-button state from the current contents of every field.
        edit_namenumber.addTextChangedListener(textWatcher);
        edit_yanzhengma.addTextChangedListener(textWatcher);
        edit_password.addTextChangedListener(textWatcher);
        btn_nrl_gn.setOnClickListener(this);
        ck_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // After each input-type switch the cursor is placed after the last character, e.g.
                // at index 8 for an 8-character password.
                if (isChecked) {
                    edit_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable textpassword = edit_password.getText();
                    Selection.setSelection(textpassword, textpassword.length());
                } else {
                    edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable textpassword = edit_password.getText();
                    Selection.setSelection(textpassword, textpassword.length());
                }
            }
        });
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(1);
        // Gives a 20 ms vibration when a touch starts on the tracked edge and again when the swipe
        // passes its threshold.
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
            case R.id.fl_Left://返回
                KeyBoardUtils.closeKeybord(this);
                break;
            // Reachable only after the watcher has attached this listener, which it does once the
            // phone field holds non-blank text.
            case R.id.tv_delete://清空手机号
                edit_namenumber.setText("");
                tv_delete.setVisibility(View.GONE);
                break;
            case R.id.btn_nrl_gn://获取验证码
                // The length check reads the field itself, while the request sends name, the
                // trimmed copy the watcher stored on the last edit.
                if (edit_namenumber.getText().toString().trim().length() != 11) {
                    ToastUtil.show(this, "请输入11位手机号");
                    return;
                }
                if (network()) {
                    /*调取获取验证码的用例*/
                    sendMcodeUseCase(name);
                    // The button is disabled and shows 60 at once. Removing thread first drops any
                    // pending countdown, so a later countDown120Sec never runs two tickers side by
                    // side. Resetting count makes the first tick show 59.
                    btn_nrl_gn.setText("60秒");
                    btn_nrl_gn.setClickable(false);
                    handler.removeCallbacks(thread);
                    count = 60;
                }
                break;
            case R.id.tv_Login://提交修改密码
                // The button only becomes clickable once the watcher sees all three non-empty.
                // Example: password "abc12" has length 5 and is rejected, while "abc123" passes. A
                // code of 6 digits is required.
                if (name.length() != 11) {
                    ToastUtil.show(this, "请输入11位手机号");
                    return;
                }
                if (password.length() < 6 || password.length() > 12) {
                    ToastUtil.show(this, "请输入6 ~ 12位的密码");
                    return;
                }
                if (yanzhengma.length() != 6) {
                    ToastUtil.show(this, "请输入6位验证码");
                    return;
                }
                if (network()) {
                    customDialog.show();
                    // The password request needs the salt, so it is only queued from the salt
                    // request's success callback.
                    getUserLoginEcSaltUsecase();//先通过手机号获取ec_salt的值
                }
                break;
            default:
                break;
        }
    }

    //输入框
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            name = edit_namenumber.getText().toString().trim();
            password = edit_password.getText().toString().trim();
            yanzhengma = edit_yanzhengma.getText().toString().trim();

            if (!name.equals("")) {//如果号码不为空，那吗就显示删除的图标
                tv_delete.setVisibility(View.VISIBLE);
                // The listener is re-attached on each non-empty edit; setting the same listener
                // again has no further effect.
                tv_delete.setOnClickListener(ForgetActivity.this);
            } else {
                tv_delete.setVisibility(View.GONE);
            }

            if (!name.equals("") && !password.equals("") && !yanzhengma.equals("")) {//三个都不为空，那吗就显示绿色的按钮，可以点击
                tv_Login.setBackgroundResource(R.drawable.edit_shapsgreen);
                tv_Login.setClickable(true);
                // Clicks reach onClick only through this path, because the submit view gets its
                // listener here and nowhere else.
                tv_Login.setOnClickListener(ForgetActivity.this);
            } else {//显示灰色的按钮，不可点击
                tv_Login.setBackgroundResource(R.drawable.edit_shapsgray);
                tv_Login.setClickable(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /*每隔一秒获取一次*/
    private int count = 60;
    /**
     * Reposts itself every 1000 ms and sends message 1 each time, so the ticks continue until
     * removeCallbacks(thread) runs.
     */
    Runnable thread = new Runnable() {
        public void run() {
            handler.postDelayed(this, 1000);
            handler.sendEmptyMessage(1);
        }
    };

    //倒计时60秒
    private void countDown120Sec() {
        // Called only after the server accepts the send-code request; the first tick arrives one
        // second later, taking count from 60 to 59.
        handler.postDelayed(thread, 1000);
    }

    //Handler异步处理消息
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Worked example: after 59 ticks count is 1 and the label reads 1秒. The 60th
                    // tick makes it 0, which stops the runnable, restores the retry text and
                    // clickability, and refills count to 60.
                    count--;
                    ForgetActivity.this.runOnUiThread(new Runnable() {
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
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes both the pending runnable and any queued tick, so neither can update the button
        // after destruction.
        handler.removeCallbacks(thread);
        handler.removeMessages(1);
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Builds the queue on first use with the application context and returns the same one on later
     * calls.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }
    //触摸屏幕边缘时震动
    private void vibrate(long milliseconds) {
        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern is a zero delay followed by the given duration; repeat index -1 plays it
        // once.
        long[] pattern = {0, milliseconds};
        vib.vibrate(pattern, -1);
    }
    //判断网络是否连接
    private boolean network() {
        // A result of 0 from Utils.isNetworkAvailable is treated as no connection; any other value
        // lets the request go ahead.
        if (Utils.isNetworkAvailable(this) == 0) {
            ToastUtil.show(this, "请连接网络");
            return false;
        } else {
            return true;
        }
    }

    /*获取验证码的用例*/
    private void sendMcodeUseCase(final String namenumber) {
        final RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/user/sendmcode";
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
                                countDown120Sec();//调用倒计时
                                ToastUtil.show(ForgetActivity.this, "验证码已成功发送，请查收");
                            } else if (!code.equals("0")) {
                                ToastUtil.show(ForgetActivity.this, msg);
                                btn_nrl_gn.setText("重新获取");
                                handler.removeCallbacks(thread);
                                btn_nrl_gn.setClickable(true);
                                count = 60;
                            }
                        } catch (Exception e) {
                            btn_nrl_gn.setText("重新获取");
                            handler.removeCallbacks(thread);
                            btn_nrl_gn.setClickable(true);
                            count = 60;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
                btn_nrl_gn.setText("重新获取");
                handler.removeCallbacks(thread);
                btn_nrl_gn.setClickable(true);
                count = 60;
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The apitoken is the MD5 of the route name, the short date string from TimeUtils
                // and a fixed key. It is computed when the body is built, and the other two
                // requests use the same scheme with their own route names.
                String stringDateShort = TimeUtils.getStringDateShort();
                String md5 = MD5Util.string2MD5("usersendmcode" + stringDateShort + "YOUR_API_SECRET");
                map.put("apitoken", md5);
                // Identifies the client by the app build plus the Android release, brand and model
                // from ConfigValue, joined with hyphens.
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("mobile_phone", namenumber);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
    /*根据手机号获取登陆密码加密的salt*/
    private void getUserLoginEcSaltUsecase() {
        final RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/user/ecsalt";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        String ec_salt;
                        Logger.json(s);
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONObject joData = _joResult.getJSONObject("data");
                                /*用户的ec_salt*/
                                ec_salt = joData.getString("ec_salt");
                                // The literal strings "null" and "0" become an empty salt, which
                                // makes getChangePswUsecase hash the password once instead of
                                // twice.
                                if (ec_salt.equals("null") || ec_salt.equals(null) || ec_salt.equals("0")) {
                                    ec_salt = "";
                                }
                                getChangePswUsecase(ec_salt);
                                customDialog.dismiss();
                            } else if (!code.equals("0")) {
                                ToastUtil.show(context, "" + msg);
                                customDialog.dismiss();
                            } else {
                                customDialog.dismiss();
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
                String stringDateShort = TimeUtils.getStringDateShort();
                String md5 = MD5Util.string2MD5("userecsalt" + stringDateShort + "YOUR_API_SECRET");
                map.put("apitoken", md5);
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("username", name);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /*修改密码的用例*/
    private void getChangePswUsecase(final String ec_salts) {
        final RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/user/password";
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
                                customDialog.dismiss();
                                ToastUtil.show(context, "修改密码成功，请重新登录");
                                // Putting null for a key removes it from the preferences.
                                // user_rank is set to "0" and init_data to "1", and commit writes
                                // the changes at once before the keyboard is closed.
                                SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edits = sharedPreferences.edit();
                                edits.putString("key", null);
                                edits.putString("userid", null);
                                edits.putString("is_mp", null);
                                edits.putString("usernumber", null);
                                edits.putString("is_reg", null);
                                edits.putString("usermobile", null);
                                edits.putString("user_rank", "0");
                                edits.putString("init_data", "1");
                                edits.commit();
                                customDialog.dismiss();
                                KeyBoardUtils.closeKeybord(ForgetActivity.this);
                            } else if (!code.equals("0")) {
                                customDialog.dismiss();
                                ToastUtil.show(context, "" + msg);
                            } else {
                                customDialog.dismiss();
                            }
                        } catch (Exception e) {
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
                String stringDateShort = TimeUtils.getStringDateShort();
                String md5 = MD5Util.string2MD5("userpassword" + stringDateShort + "YOUR_API_SECRET");
                map.put("apitoken", md5);
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("mobile_phone", name);
                map.put("mobile_code", yanzhengma);
                // Example: with an empty salt, passwd is MD5(password + fixed suffix); with salt
                // "ab" it is MD5(MD5(password + fixed suffix) + "ab"). The password is the trimmed
                // field value stored by the watcher.
                if (ec_salts.equals("")) {
                    map.put("passwd", MD5Util.string2MD5(password + "PASSWORD_SALT"));
                } else {
                    String md5PASSWD = MD5Util.string2MD5(password + "PASSWORD_SALT");
                    map.put("passwd", MD5Util.string2MD5(md5PASSWD + ec_salts));
                }
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
}
