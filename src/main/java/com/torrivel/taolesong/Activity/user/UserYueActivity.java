/*
 * Shows the user's balance and its change history. The total comes straight from the getUser_money
 * intent extra, and the list is fetched by POSTing the key extra to the user/surpluslist endpoint.
 * A success code hands the data array to processData, which refills the QuickAdapter and switches
 * between the list and an empty placeholder, while convert formats each row's amount, time and
 * divider. The loading dialog is shown only when network() reports a connection and is dismissed
 * on every response path.
 */
package com.torrivel.taolesong.Activity.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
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
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.UserYueModel;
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
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserYueActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = UserYueActivity.class.getSimpleName();
    private TextView title;
    private ImageView back;
    private String key;
    /**
     * Balance text supplied by the caller and shown as "￥" plus this string, so a missing extra
     * displays "￥null".
     */
    private String getUser_money;
    private CustomDialog customDialog;
    /**
     * Assigned by processData before the adapter is filled, so convert can read its size.
     */
    private List<UserYueModel> userYueModels;
    private QuickAdapter<UserYueModel> quickAdapter;
    private ListView listview;
    private Context context;
    private TextView tv_yuezongnum;
    private RelativeLayout rl_nocolectshow;
    private RelativeLayout rl_titlebar;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useryue);
        this.context = this;
        //加载状态dialog
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        key = getIntent().getStringExtra("key");
        getUser_money = getIntent().getStringExtra("getUser_money");
        initView();
        initDate();
    }

    private void initDate() {
        if(network()){
            customDialog.show();
            getYueDetialListUsecase();
        }
    }

    private void initView() {
        rl_titlebar = findViewById(R.id.rl_titlebar);
        rl_titlebar.setBackgroundColor(getResources().getColor(R.color.tabtexted_color));
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        back.setBackgroundResource(R.drawable.return_icon1);
        title.setText("余额");
        title.setTextColor(getResources().getColor(R.color.white));
        tv_yuezongnum = findViewById(R.id.tv_yuezongnum);
        listview = findViewById(R.id.listview);
        rl_nocolectshow = findViewById(R.id.rl_nocolectshow);
        findViewById(R.id.fl_Left).setOnClickListener(this);
        tv_yuezongnum.setText("￥" + getUser_money);
        quickAdapter = new QuickAdapter<UserYueModel>(context, R.layout.item_useryueinfo) {
            @Override
            protected void convert(BaseAdapterHelper helper, UserYueModel item) {
                helper.setText(R.id.tv_detail, "" + item.getChange_desc());
                String user_money = item.getUser_money();
                // Positive amounts gain a "+" prefix: "12.50" shows as "+12.50", while "-3.00" and
                // "0" are shown unchanged. Double.valueOf throws on a null or non-numeric value.
                if (Double.valueOf(user_money) > 0) {
                    helper.setText(R.id.tv_useyue, "+" + item.getUser_money());
                } else {
                    helper.setText(R.id.tv_useyue, "" + item.getUser_money());
                }
                // change_time must parse as a long, which TimeUtils.formatData renders in the
                // given date-time pattern.
                String time = TimeUtils.formatData("yyyy-MM-dd HH:mm:ss", Long.valueOf(item.getChange_time()));
                helper.setText(R.id.tv_data, time);
                int position = helper.getPosition();
                // The divider is hidden only on the last row: with 3 records, position 2 hides it
                // and positions 0 and 1 show it.
                if (position == userYueModels.size() - 1) {
                    helper.setVisible(R.id.viewshow, false);
                } else {
                    helper.setVisible(R.id.viewshow, true);
                }
            }
        };
        listview.setAdapter(quickAdapter);
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // Only the left edge starts a swipe-back; an edge touch and passing the close threshold
        // each buzz for 20 ms.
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
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so requests still queued after the activity is destroyed
        // are not run.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                finish();
                break;
        }
    }

    //震动
    private void vibrate(long Milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, Milliseconds};
        // {0, ms} means no delay, then vibrate for ms; repeat index -1 plays the pattern once.
        vibrator.vibrate(pattern, -1);
    }

    private boolean network() {
        // A result of 0 from isNetworkAvailable is treated as offline: a toast is shown and
        // initDate skips the request.
        if (Utils.isNetworkAvailable(this) == 0) {
            ToastUtil.show(this, "请连接网络");
            return false;
        } else {
            return true;
        }
    }


    //获取余额详情usecase
    private void getYueDetialListUsecase() {
        if (requestQueue == null) {
            // Created on first use and reused for later requests from this activity.
            requestQueue = Volley.newRequestQueue(this);
        }
        String url = "https://api.shop.example/v3/index.php/user/surpluslist";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.json(response);
                try {
                    JSONObject _joResult = new JSONObject(response);
                    String code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    // "0" is the success code, and data must then be an array; otherwise
                    // getJSONArray throws and the catch shows the load-failure toast.
                    if (code.equals("0")) {
                        JSONArray nwArray = _joResult.getJSONArray("data");
                        processData(nwArray.toString());
                        customDialog.dismiss();
                    } else if (!code.equals("0")) {
                        ToastUtil.show(context, "" + msg);
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "解析失败", e);
                    ToastUtil.show(context, "数据加载失败");
                    customDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
                // Network failures only log and close the dialog, leaving the list as it was.
                customDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String stringDateShort = TimeUtils.getStringDateShort();
                // The token is the MD5 of "usersurpluslist", the short date string from TimeUtils
                // and a fixed suffix; apifrom and key follow the same format as the invite
                // request.
                map.put("apitoken", MD5Util.string2MD5("usersurpluslist" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    //处理余额详情集合数据
    private void processData(String response) {
        Gson gson = new Gson();
        userYueModels = gson.fromJson(response, new TypeToken<List<UserYueModel>>() {
        }.getType());
        // Clearing first means a repeated load replaces rows rather than appending to them.
        quickAdapter.clear();
        quickAdapter.addAll(userYueModels);
        // An empty array hides the list and shows rl_nocolectshow instead.
        if (userYueModels.size() > 0) {
            listview.setVisibility(View.VISIBLE);
            rl_nocolectshow.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.GONE);
            rl_nocolectshow.setVisibility(View.VISIBLE);
        }
    }
}
