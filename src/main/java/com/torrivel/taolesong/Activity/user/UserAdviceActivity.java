/*
 * Shows a feedback form where the user picks one of five categories with radio buttons, types a
 * description and posts both to a feedback endpoint. The user key and supplier_id are read once
 * from SharedPreferences in onCreate and sent with every submission, together with the chosen
 * category index and the trimmed text. Submitting checks for non-empty text and a network
 * connection, shows a loading dialog, then queues a Volley POST. A success code closes the screen,
 * and the dialog is dismissed on every response or error path. The request queue is created on
 * first submit and stopped in onDestroy.
 */
package com.torrivel.taolesong.Activity.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class UserAdviceActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = UserAdviceActivity.class.getSimpleName();
    private TextView title;
    private ImageView back;
    private RadioGroup radiogroups;
    private RadioButton rb_button1;
    private RadioButton rb_button2;
    private RadioButton rb_button3;
    private RadioButton rb_button4;
    private RadioButton rb_button5;
    private LinearLayout ll_submit;
    private EditText et_editwordbar;
    /**
     * Category index sent as the "type" field, kept in the range 0–4. It starts at 0 to match the
     * first radio button and changes only when a radio button is clicked.
     */
    private int tag = 0;
    /**
     * Read once in onCreate and never refreshed. Either may be null when the preference is
     * missing, and is then put into the request parameters as null.
     */
    private String key,supplier_id;
    private Context context;
    private CustomDialog customDialog;
    /**
     * Stays null until the first submit creates it, which is why onDestroy null-checks it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useradvice);
        // Shown just before each request. The success, server-error, parse-error and network-error
        // paths each dismiss it.
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        // Credentials come from two preference files: the user key from "UserInfo" and the shop id
        // from "ShopInfo".
        SharedPreferences share_userinfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        key = share_userinfo.getString("key", null);
        SharedPreferences share_shopinfo = getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
        supplier_id = share_shopinfo.getString("supplier_id", null);
        context=this;
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        title.setText("反馈与建议");
        findViewById(R.id.fl_Left).setOnClickListener(this);

        radiogroups = (RadioGroup) findViewById(R.id.radiogroups);
        rb_button1 = (RadioButton) findViewById(R.id.rb_button1);
        rb_button2 = (RadioButton) findViewById(R.id.rb_button2);
        rb_button3 = (RadioButton) findViewById(R.id.rb_button3);
        rb_button4 = (RadioButton) findViewById(R.id.rb_button4);
        rb_button5 = (RadioButton) findViewById(R.id.rb_button5);
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        et_editwordbar = (EditText) findViewById(R.id.et_editwordbar);

        rb_button1.setOnClickListener(this);
        rb_button2.setOnClickListener(this);
        rb_button3.setOnClickListener(this);
        rb_button4.setOnClickListener(this);
        rb_button5.setOnClickListener(this);

        ll_submit.setOnClickListener(this);

        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // Only drags that start at the left edge trigger swipe-to-close.
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }

            @Override
            public void onScrollOverThreshold() {
                // A 20 ms buzz confirms the drag has passed the point where releasing closes the
                // screen. The same buzz plays when the edge is first touched.
                UserAdviceActivity.this.vibrate(20);
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
                UserAdviceActivity.this.vibrate(20);
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so nothing left in it is processed after the activity is
        // gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                finish();
                break;
            case R.id.rb_button1:
                // Each button maps to a fixed index. For example, tapping the third button sets
                // tag to 2, which is later sent as type="2".
                tag=0;
                break;
            case R.id.rb_button2:
                tag=1;
                break;
            case R.id.rb_button3:
                tag=2;
                break;
            case R.id.rb_button4:
                tag=3;
                break;
            case R.id.rb_button5:
                tag=4;
                break;
            case R.id.ll_submit:
                // Trimming first means whitespace-only input counts as empty. For example, "   "
                // trims to "" and shows the prompt toast instead of submitting.
                if (et_editwordbar.getText().toString().trim().equals("") || et_editwordbar.getText().toString().trim().length() <= 0) {
                    ToastUtil.show(this, "请输入您描述的问题");
                } else {
                    // When offline, network() has already shown its own toast, so this branch
                    // simply does nothing and no dialog appears.
                    if (network()) {
                        customDialog.show();
                        getAdviceUsecase();
                    }
                }
                break;
        }
    }

    private void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern has no initial delay, then vibrates for the given milliseconds. A repeat
        // index of -1 plays it once.
        long[] pattern = {0, milliseconds};
        vibrator.vibrate(pattern, -1);
    }
    //判断网络情况
    private boolean network() {
        boolean network = true;
        // A result of 0 from the helper is treated as no connection.
        if (Utils.isNetworkAvailable(UserAdviceActivity.this) == 0) {
            ToastUtil.show(UserAdviceActivity.this, "请连接网络");
            network = false;
        }
        return network;
    }

    private void getAdviceUsecase() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        String url = "https://api.shop.example/v3/index.php/user/feedback";
        // Volley delivers the listener callbacks on the main thread, so the dialog, toasts and
        // finish() can be called directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            // getString throws if "code" or "msg" is missing. That, like invalid
                            // JSON, lands in the catch block with a failure toast.
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            // Only the string "0" counts as success. The screen then closes, and
                            // other codes show the server's msg.
                            if (code.equals("0")) {
                                customDialog.dismiss();
                                ToastUtil.show(UserAdviceActivity.this, "提交成功");
                                finish();
                            } else if (!code.equals("0")) {
                                ToastUtil.show(context, "" + msg);
                                customDialog.dismiss();
                            } else {
                                customDialog.dismiss();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "解析失败" + e);
                            customDialog.dismiss();
                            ToastUtil.show(context, "提交失败");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network or HTTP failures only log and dismiss the dialog. No message is
                        // shown to the user.
                        Log.e(TAG, "请求失败" + volleyError);
                        customDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // apitoken is the MD5 of the literal "userfeedback", the short date string from
                // TimeUtils and a fixed suffix, so the token changes whenever that date string
                // changes.
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("userfeedback" + stringDateShort + "YOUR_API_SALT"));
                // Identifies the client as a fixed app label followed by the device OS release,
                // brand and model from ConfigValue, joined by hyphens.
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("supplier_id", supplier_id);
                map.put("type", String.valueOf(tag));
                // The same trim as the validation in onClick, so leading and trailing spaces are
                // not sent.
                map.put("msg_title", et_editwordbar.getText().toString().trim());
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

}
