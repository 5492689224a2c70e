/*
 * Binds a mobile number to an account. The user types an 11-digit number, requests an SMS code,
 * then enters the code and a password twice. One TextWatcher copies all four fields into string
 * fields on every edit and enables the submit view only when none is empty; the click handler then
 * checks lengths before posting. A successful code request starts a self-reposting Runnable that
 * drives a one-second Handler countdown on the code button. A successful binding stores the
 * returned key, userid and is_mp in the UserInfo preferences and closes this screen.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Activity.user.UserSafetyActivity;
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

/**
 * 验证手机号界面
 */
public class RegisterActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = RegisterActivity.class.getSimpleName();
    private TextView title;
    private ImageView back;
    private FrameLayout fl_Left;
    private TextView ensure;
    /**
     * Read from the launching intent and defaults to 0; the value 1 hides the left back area and
     * shows a 跳过 action instead.
     */
    private int firstTag;
    private ImageView tv_delete;
    private EditText edit_namenumber;
    private EditText edit_yanzhengma;
    private EditText edit_password;
    private EditText edit_surepassword;
    private CheckBox ck_box;
    private TextView tv_Login;
    private CheckBox cb_boxss;
    private Button btn_nrl_gn;
    /**
     * name, password, yanzhengma and surepassword are written only by the text watcher, so they
     * stay null until the first edit in any of the four fields.
     */
    private String name;
    private String password;
    private String yanzhengma;
    private String surepassword;
    private CustomDialog customDialog;
    /**
     * Key passed in by the launching intent and sent unchanged with the binding request.
     */
    private String key;
    private Context context;
    /**
     * Seconds left on the code button; decremented once per tick and put back to 60 whenever the
     * countdown ends or a code request fails.
     */
    private int count = 60;//倒计时几秒
    private RequestQueue requestQueue;

    /**
     * Runs on the handler's looper, not on a thread of its own. It posts its next run before
     * signalling the tick, so ticks keep coming every second until removeCallbacks drops the
     * pending post.
     */
    Runnable thread = new Runnable() {
        @Override
        public void run() {

            handler.postDelayed(this, 1000);
            handler.sendEmptyMessage(1);
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1, a countdown tick, is handled; other codes are ignored.
            switch (msg.what) {
                case 1:
                    // Trace: starting at 60, the first tick shows 59秒; after the sixtieth tick
                    // count reaches 0 and the button resets.
                    count--;
                    RegisterActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (count > 0) {
                                btn_nrl_gn.setText(count + "秒");
                            } else if (count == 0) {
                                // This drops the next run that the Runnable has already queued,
                                // which ends the chain; without it the ticks would push count
                                // below zero and neither branch would match again.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = this;
        // Both server calls share this queue, which is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        key = getIntent().getStringExtra("key");
        firstTag = getIntent().getIntExtra("firstTag", 0);
        initView();
    }

    /**
     * 控件实例化
     */
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        title.setText("验证手机号");
        fl_Left = (FrameLayout) findViewById(R.id.fl_Left);
        ensure = (TextView) findViewById(R.id.ensure);
        if (firstTag == 1) {
            fl_Left.setVisibility(View.GONE);
            ensure.setVisibility(View.VISIBLE);
            ensure.setText("跳过");
        } else {
            fl_Left.setVisibility(View.VISIBLE);
            ensure.setVisibility(View.GONE);
        }
        tv_delete = (ImageView) findViewById(R.id.tv_delete);
        edit_namenumber = (EditText) findViewById(R.id.edit_namenumber);
        edit_yanzhengma = (EditText) findViewById(R.id.edit_yanzhengma);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_surepassword = (EditText) findViewById(R.id.edit_surepassword);
        ck_box = (CheckBox) findViewById(R.id.ck_box);
        cb_boxss = (CheckBox) findViewById(R.id.cb_boxss);
        tv_Login = (TextView) findViewById(R.id.tv_Login);
        btn_nrl_gn = (Button) findViewById(R.id.btn_nrl_gn);
        // The same watcher is attached to all four fields, so an edit to any one of them re-reads
        // every field.
        edit_namenumber.addTextChangedListener(textWatcher);
        edit_yanzhengma.addTextChangedListener(textWatcher);
        edit_password.addTextChangedListener(textWatcher);
        edit_surepassword.addTextChangedListener(textWatcher);
        btn_nrl_gn.setOnClickListener(this);
        fl_Left.setOnClickListener(this);
        ensure.setOnClickListener(this);
        // Switches the first password field between visible and masked text; the selection is then
        // moved to the end so the caret stays after the last character once the input type
        // changes.
        ck_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //如果选中，显示密码
                    edit_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable textpassword = edit_password.getText();
                    Selection.setSelection(textpassword, textpassword.length());
                } else {
                    //否则隐藏密码
                    edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable textpassword = edit_password.getText();
                    Selection.setSelection(textpassword, textpassword.length());
                }
            }
        });
        // Same toggle as above, for the confirmation field.
        cb_boxss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //如果选中，显示密码
                    edit_surepassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable textpassword = edit_surepassword.getText();
                    Selection.setSelection(textpassword, textpassword.length());
                } else {
                    //否则隐藏密码
                    edit_surepassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable textpassword = edit_surepassword.getText();
                    Selection.setSelection(textpassword, textpassword.length());
                }
            }
        });

        // 设置可以左滑关闭的view（手指开始触动的区域）
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // SwipeBackLayout.EDGE_LEFT 左与手指开始触动的区域
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        // Both the threshold and the edge-touch events give a 20 ms vibration; scroll-state
        // changes are ignored.
        swipeBackLayout
                .addSwipeListener(new SwipeBackLayout.SwipeListener() {
                    @Override
                    public void onScrollStateChange(int state, float scrollPercent) {
                    }

                    @Override
                    public void onScrollOverThreshold() {
                        // 滑动超过阈值时调用震动
                        vibrate(20);
                    }

                    @Override
                    public void onEdgeTouch(int edgeFlag) {
                        // 左滑边缘返回时调用震动
                        vibrate(20);
                    }
                });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left back area and the ensure action both only close the soft keyboard here.
            case R.id.fl_Left:
                KeyBoardUtils.closeKeybord(this);//关闭软键盘
                break;
            case R.id.tv_delete:
                // The delete icon gets its click listener from the text watcher, and only once the
                // phone field holds text.
                edit_namenumber.setText("");
                tv_delete.setVisibility(View.GONE);
                break;
            case R.id.btn_nrl_gn:
                System.out.println(name);
                // Checks the trimmed field text; any length other than 11 only shows a toast and
                // sends nothing.
                if (edit_namenumber.getText().toString().trim().length() != 11) {
                    ToastUtil.show(this, "请输入11位手机号");
                } else {
                    if (network()) {
                        sendMcodeUseCase(name);
                        // The button is disabled and shows 60秒 at once. The countdown itself
                        // starts only when the server answers with code 0. The leftover runnable
                        // is removed and count is reset so each request starts from 60.
                        btn_nrl_gn.setText("60秒");
                        btn_nrl_gn.setClickable(false);
                        handler.removeCallbacks(thread);
                        count = 60;
                    }
                }

                break;
            case R.id.tv_Login:
                // Checks run in order and the first failure shows its toast. Example: a
                // 5-character password fails the 6–12 range check before the code or the match is
                // checked. The request is sent only if all pass and the network check succeeds.
                if (name.length() != 11) {
                    ToastUtil.show(this, "请输入11位手机号");
                } else if (!(password.length() >= 6 && password.length() <= 12)) {
                    ToastUtil.show(this, "请输入6 ~ 12位的密码");
                } else if (!(surepassword.length() >= 6 && surepassword.length() <= 12)) {
                    ToastUtil.show(this, "请输入6 ~ 12位的密码");
                } else if (yanzhengma.length() != 6) {
                    ToastUtil.show(this, "请输入6位验证码");
                } else if (!password.equals(surepassword)) {
                    ToastUtil.show(this, "输入的密码不一致");
                } else if (network()) {
                    // The loading dialog is dismissed on every outcome of the response and error
                    // listeners.
                    customDialog.show();
                    getRegisterUseCase();
                }
                break;
            case R.id.ensure:
                KeyBoardUtils.closeKeybord(this);//关闭软键盘
                break;
            default:
                break;
        }
    }

    private void sendMcodeUseCase(final String namenumber) {
        String url = "https://api.shop.example/v3/index.php/user/sendmcode";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        try {
                            JSONObject jsonResult = new JSONObject(s);
                            // JSONObject.getString throws when a key is absent, so a reply without
                            // code or msg lands in the catch block and resets the button.
                            String code = jsonResult.getString("code");
                            String msg = jsonResult.getString("msg");
                            if (code.equals("0")){
                                // 成功
                                countDown120Sec();
                                ToastUtil.show(RegisterActivity.this, "验证码已成功发送，请查收");
                            }else if (!code.equals("0")){
                                // 失败
                                ToastUtil.show(RegisterActivity.this, "获取验证码失败");
                                // A non-zero code re-enables the button right away and cancels any
                                // countdown.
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
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP failures restore the button in the same way as a rejected
                // request.
                Log.e(TAG, "请求失败" + volleyError);
                btn_nrl_gn.setText("重新获取");
                handler.removeCallbacks(thread);
                btn_nrl_gn.setClickable(true);
                count = 60;
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The token is the MD5 of the endpoint tag, the short date string from TimeUtils
                // and a fixed constant, so it changes with the date value.
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("usersendmcode" + stringDateShort + "API_SECRET_PLACEHOLDER"));
                // Identifies the client by a fixed app prefix plus the device's Android release,
                // brand and model from ConfigValue.
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-"
                        + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                // Uses the number captured when the button was clicked.
                map.put("mobile_phone", namenumber);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 网络请求验证手机号
     */
    private void getRegisterUseCase() {
        String url = "https://api.shop.example/v3/index.php/user/wxmobilephone";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        try {
                            JSONObject jsonResult = new JSONObject(s);
                            String code = jsonResult.getString("code");
                            String msg = jsonResult.getString("msg");
                            // On code 0 the data object must hold key, userid and is_mp. Any
                            // missing one throws, and the catch shows 验证失败.
                            if (code.equals("0")) {
                                customDialog.dismiss();
                                JSONObject data = jsonResult.getJSONObject("data");
                                String key = data.getString("key");
                                String userid = data.getString("userid");
                                String is_mp = data.getString("is_mp");
                                // 成功
                                SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.putString("key", key);
                                edit.putString("userid", userid);
                                edit.putString("is_mp", is_mp);
                                // commit writes synchronously, so the new key is stored before the
                                // screens are finished.
                                edit.commit();
                                ToastUtil.show(RegisterActivity.this, "验证成功，您也可以使用手机账号和密码登录");
                                // UserSafetyActivity keeps a static instance; it is finished only
                                // when set, so this screen also works when that one is not open.
                                if (null != UserSafetyActivity.instance) {
                                    UserSafetyActivity.instance.finish();
                                }
                                finish();
                            } else if (!code.equals("0")) {
                                // 失败
                                customDialog.dismiss();
                                // The server's msg is shown as is; the empty-string prefix turns a
                                // null into text.
                                ToastUtil.show(RegisterActivity.this, "" + msg);
                            }
                        } catch (Exception e) {
                            customDialog.dismiss();
                            ToastUtil.show(RegisterActivity.this, "验证失败，请重试");
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
                customDialog.dismiss();
                ToastUtil.show(RegisterActivity.this, "请求失败，请重试");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("userwxmobilephone" + stringDateShort + "API_SECRET_PLACEHOLDER"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-"
                        + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                // The key from the launching intent, not any stored value; on success the stored
                // key is replaced by the one the server returns.
                map.put("key", key);
                map.put("mobile_phone", name);
                map.put("mobile_code", yanzhengma);
                // The trimmed password gets a fixed suffix and is then MD5-hashed; only the hash
                // is sent.
                map.put("passwd", MD5Util.string2MD5(password+ "PASSWORD_SALT"));
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // All values are trimmed, so spaces at the ends do not count toward the length checks
            // in onClick.
            name = edit_namenumber.getText().toString().trim();
            password = edit_password.getText().toString().trim();
            yanzhengma = edit_yanzhengma.getText().toString().trim();
            surepassword = edit_surepassword.getText().toString().trim();
            if (!name.equals("")) {
                tv_delete.setVisibility(View.VISIBLE);
                tv_delete.setOnClickListener(RegisterActivity.this);
            } else {
                tv_delete.setVisibility(View.GONE);
            }
            // Enabling needs all four fields non-empty. Disabling only clears clickable; the
            // listener set earlier stays attached.
            if (!name.equals("") && !password.equals("") && !yanzhengma.equals("") && !surepassword.equals("")) {
                tv_Login.setTextColor(getResources().getColor(R.color.white));
                tv_Login.setBackgroundResource(R.drawable.edit_shapsgreen);
                tv_Login.setClickable(true);
                tv_Login.setOnClickListener(RegisterActivity.this);
            } else {
                tv_Login.setTextColor(getResources().getColor(R.color.white));
                tv_Login.setBackgroundResource(R.drawable.edit_shapsgray);
                tv_Login.setClickable(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void onDestroy() {
        // Removing the pending runnable and any queued tick stops the countdown from touching the
        // button after the activity is destroyed.
        handler.removeCallbacks(thread);
        handler.removeMessages(1);
        requestQueue.stop();
        super.onDestroy();
    }

    private void countDown120Sec() {
        handler.postDelayed(thread, 1000);
    }


    /**
     * 检查网络
     */
    private boolean network() {
        boolean network = true;
        // Utils.isNetworkAvailable returns an int; only 0 counts as offline and shows 请连接网络.
        if (Utils.isNetworkAvailable(this) == 0) {
            network = false;
            ToastUtil.show(this, "请连接网络");
        }
        return network;
    }

    /**
     * 震动提示
     *
     * @param milliseconds
     */
    private void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern of zero delay then milliseconds on; the repeat index -1 plays it once.
        long[] pattern = {0, milliseconds};
        vibrator.vibrate(pattern, -1);
    }

}
