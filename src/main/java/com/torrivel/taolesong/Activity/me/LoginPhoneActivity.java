/*
 * Runs phone-number login: the screen checks the typed number and password, then makes two POST
 * calls in sequence. getUserLoginEcSaltUsecase fetches a per-user salt for the number, and its
 * success handler passes that salt to getLoginUsecase, which hashes the password with it and
 * stores the returned session values in the "UserInfo" SharedPreferences. The name and password
 * fields are refreshed by the shared TextWatcher and read later by both requests' getParams. A
 * loading dialog is shown before the first call and dismissed from every response path of the salt
 * call.
 */
package com.torrivel.taolesong.Activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginPhoneActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = LoginPhoneActivity.class.getSimpleName();
    private TextView title ;
    private TextView ensure ;
    private TextView tv_Login ;
    private TextView tv_Forget ;
    private CheckBox ck_boxs ;//显示密码

    private Context context;
    private String name;
    private String password;
    private EditText edit_namenumber;
    private ImageView tv_delete;
    private EditText edit_password;

    private CustomDialog customDialog;//加载中...
    /**
     * Set in onCreate to the live activity, so other screens can reach this one through the static
     * field without holding an Intent or result.
     */
    public static LoginPhoneActivity instance = null;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginphone);
        // Created before initView so the login click path can show it and both network callbacks
        // can dismiss it.
        customDialog = new CustomDialog(LoginPhoneActivity.this, "加载中..", R.style.CustomDialog);
        context = this;
        instance = this;
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        ensure = (TextView) findViewById(R.id.ensure);
        ensure.setText("绑定手机号");
        ensure.setTextColor(getResources().getColor(R.color.tabtexted_color));
        ensure.setVisibility(View.GONE);
        title.setText("登录");

        edit_namenumber = (EditText) findViewById(R.id.edit_namenumber);
        tv_delete = (ImageView) findViewById(R.id.tv_delete);
        edit_password = (EditText) findViewById(R.id.edit_password);
        ck_boxs = (CheckBox) findViewById(R.id.ck_boxs);
        tv_Login = (TextView) findViewById(R.id.tv_Login);
        tv_Forget = (TextView) findViewById(R.id.tv_Forget);

        ck_boxs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it; both branches
                // set a different input type on the same field.
                if (isChecked) {
                    edit_password.setInputType(0x90 );
                    Editable textpassword =edit_password.getText();
                    // Puts the cursor after the last character once the input type has changed, so
                    // typing continues at the end.
                    Selection.setSelection(textpassword, textpassword.length());
                } else {
                    edit_password.setInputType(0x81 );
                    Editable textpassword =edit_password.getText();
                    Selection.setSelection(textpassword, textpassword.length());
                }
            }
        });
        // Both fields share one watcher, because the login button's state depends on both values
        // together.
        edit_namenumber.addTextChangedListener(textWatcher);
        edit_password.addTextChangedListener(textWatcher);
        ensure.setOnClickListener(this);
        tv_Forget.setOnClickListener(this);
        findViewById(R.id.fl_Left).setOnClickListener(this);
        // Logs the device's OS release, brand and model, the same three values later sent in the
        // apifrom parameter.
        Log.e(TAG, "获取手机信息============Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        // Gives a short 20 ms vibration when the left edge is first touched and again when the
        // swipe passes the close threshold.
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

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The trimmed values are cached in fields because the click handler and both request
            // bodies read them later, not the EditTexts.
            name = edit_namenumber.getText().toString().trim();
            password =edit_password.getText().toString().trim();
            if (!name.equals("")) {
                tv_delete.setVisibility(View.VISIBLE);
                // The clear icon gets its click listener only once the number field has text;
                // while it is hidden it cannot be tapped.
                tv_delete.setOnClickListener(LoginPhoneActivity.this);
            } else {
                tv_delete.setVisibility(View.GONE);
            }
            // Login is enabled only when both trimmed fields are non-empty, for example "138" with
            // "abc" enables it. Length rules are checked on click, not here.
            if (!name.equals("") && !password.equals("")
                    ) {
                tv_Login.setTextColor(getResources().getColor(R.color.white));
                tv_Login.setBackgroundResource(R.drawable.edit_shapsgreen);
                tv_Login.setClickable(true);
                tv_Login.setOnClickListener(LoginPhoneActivity.this);
            } else {
                tv_Login.setTextColor(getResources().getColor(R.color.gary_text));
                tv_Login.setBackgroundResource(R.drawable.edit_shapsoutgreen);
                // Disabling only the clickable flag keeps the listener attached, so re-enabling
                // just restores clickability and styling.
                tv_Login.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left://返回
                // Back only hides the soft keyboard here; the screen itself is closed by the
                // left-edge swipe.
                KeyBoardUtils.closeKeybord(this);//点击关闭键盘
                break;
            case R.id.tv_delete:
                edit_namenumber.setText("");
                tv_delete.setVisibility(View.GONE);
                break;
            case R.id.tv_Login:
                // Only exactly 11 characters pass, so a 10-digit entry shows the toast and nothing
                // is sent.
                if (name.length()!=11){
                    ToastUtil.show(LoginPhoneActivity.this,"请输入11位手机号");
                    break;
                }
                // Accepts passwords of 6 to 12 characters inclusive: 5 is rejected, 6 and 12 pass.
                if (password.length() < 6 || password.length() > 12){
                    ToastUtil.show(LoginPhoneActivity.this,"请输入6 ~ 12位的密码");
                    break;
                }
                // network() shows its own toast when offline, so this branch needs no else.
                if (network()) {
                        customDialog.show();
                        getUserLoginEcSaltUsecase();
                }
                break;
            case R.id.tv_Forget://忘记密码
                Intent forgetIntent = new Intent(this, ForgetActivity.class);
                startActivity(forgetIntent);
                break;
            case R.id.ensure://注册
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                startActivity(registerIntent);
                break;
            default:
                break;
        }
    }

    private void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, milliseconds};
        // The pattern {0, ms} means no delay, then vibrate for ms. Repeat index -1 plays it once.
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Creates the queue lazily on first use and then reuses it for both requests. It is built on
     * the application context rather than the activity.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue here keeps queued or running requests from calling back into a
            // destroyed activity.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    //判断是否有网络
    private boolean network() {
        boolean t = true;
        // A return value of 0 is treated as offline; any other value counts as connected.
        int n = Utils.isNetworkAvailable(LoginPhoneActivity.this);
        if (n == 0) {
            t = false;
            ToastUtil.show(this, "请连接网络");
        }
        return t;
    }

    //通过手机号获取密码盐值
    private void getUserLoginEcSaltUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/user/ecsalt";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.json(response);
                try {
                    JSONObject joResult = new JSONObject(response);
                    String code = joResult.getString("code");
                    String msg=joResult.getString("msg");
                    if (code.equals("0")) {
                        JSONObject data = joResult.getJSONObject("data");
                        String ecsalt = data.getString("ec_salt");
                        // A salt of "null" or "0" is turned into "", which getLoginUsecase reads
                        // as "no salt" and so uses the single-hash password form.
                        if (ecsalt.equals("null") || ecsalt.equals(null) || ecsalt.equals("0")) {
                            ecsalt = "";
                        }
                        // Login runs only after a successful salt reply, because the password hash
                        // depends on this salt.
                        getLoginUsecase(ecsalt);
                        customDialog.dismiss();
                    } else if (!code.equals("0")){
                        // Any non-zero code shows the server's msg text as it is, with no local
                        // message.
                        ToastUtil.show(context, "" + msg);
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "请求失败", e);
                    customDialog.dismiss();
                    ToastUtil.show(context, "请求失败");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "请求失败" + error);
                // A transport error only logs and hides the dialog; the user sees no toast here.
                customDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body, so name is read at send
                // time, not when the request is queued.
                Map<String, String> map = new HashMap<>();
                String timestring = TimeUtils.getStringDateShort();//日期
                // The token is the MD5 of a fixed operation prefix, today's short date string and
                // a fixed constant, so it changes from day to day.
                map.put("apitoken", MD5Util.string2MD5("userecsalt" + timestring + "API_TOKEN_SECRET"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("username", name);//电话号码
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
    //登录接口
    private void getLoginUsecase(final String ecsalt) {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/user/login";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.json(response);
                try {
                    JSONObject joResult = new JSONObject(response);
                    String code = joResult.getString("code");
                    String msg=joResult.getString("msg");
                    if (code.equals("0")) {
                        JSONObject data = joResult.getJSONObject("data");
                        // On code "0", data must hold key, userid and user_rank. A missing one
                        // throws, which lands in the catch and only dismisses the dialog.
                        String key = data.getString("key");
                        String userid = data.getString("userid");
                        String user_rank=data.getString("user_rank");
                        SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);// 获得SharedPreferences对象
                        SharedPreferences.Editor editor = sp.edit();// 创建Editor对象
                        editor.putString("key", key);
                        editor.putString("userid", userid);
                        editor.putString("is_mp","1");
                        editor.putString("is_reg", "1");
                        editor.putString("usernumber", name);
                        editor.putString("user_rank",user_rank);
                        editor.putString("init_data", "1");
                        // commit() writes synchronously, so the stored session is on disk before
                        // this screen and the first login screen are finished.
                        editor.commit();
                        customDialog.dismiss();
                        // Closes the earlier login screen too, if one is still open, so the user
                        // returns past both.
                        if (LoginFirstActivity.instance != null) {
                            LoginFirstActivity.instance.finish();
                        }
                        finish();
                    } else if (!code.equals("0")){
                        ToastUtil.show(context,""+msg);
                        customDialog.dismiss();
                    }else {
                        customDialog.dismiss();
                    }
                } catch (Exception e){
                    Log.e(TAG, "请求失败", e);
                    customDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport error here only logs. The dialog has already been dismissed by the
                // salt handler.
                Log.e(TAG, "请求失败" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String timestring = TimeUtils.getStringDateShort();//日期
                map.put("apitoken", MD5Util.string2MD5("userlogin" + timestring + "API_TOKEN_SECRET"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("mobile_phone", name);//电话号码
                // With no salt the password is sent as MD5(password + constant). With a salt such
                // as "ab12" it becomes MD5(MD5(password + constant) + "ab12"), so the inner hash
                // is the same in both forms.
                if (ecsalt.equals("")) {
                    map.put("passwd", MD5Util.string2MD5(password + "PASSWORD_SALT"));//密码加Salt加密
                } else {
                    map.put("passwd", MD5Util.string2MD5(MD5Util.string2MD5(password + "PASSWORD_SALT") + ecsalt));//密码加Salt加密
                }
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

}
