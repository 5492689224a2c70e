/*
 * Shows the user's message list, loaded from a server ten items per page. Pull-to-refresh sets
 * `page` back to 0, and stopping a scroll with the footer row visible moves to the next page. Both
 * paths call initDate, which checks the network and posts the list request. When message_num is
 * above zero, initDate also posts a mark-read request, and both requests share one Volley queue
 * that is created on first use and stopped in onDestroy. processData merges each parsed page into
 * userTongZhiInfoModelssssss, refills the adapter from it and switches between the list and the
 * empty placeholder. `page` is shared state: the listeners change it before initDate, and
 * getParams reads it when building the request body.
 */
package com.torrivel.taolesong.Activity.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.torrivel.taolesong.Model.UserTongZhiInfoModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息
 */
public class UserInfomationTongZhiActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = UserInfomationTongZhiActivity.class.getSimpleName();
    private TextView title;
    private ImageView back;
    private Context context;
    private String key;
    /**
     * Holds only the page parsed by the latest processData call and is replaced on every
     * successful response.
     */
    private List<UserTongZhiInfoModel> userTongZhiInfoModels;
    private QuickAdapter<UserTongZhiInfoModel> quickAdapter;
    private ListView myListView;
    private View footerView;
    /**
     * Unread count from the caller; while it is above zero, every initDate, including refreshes
     * and next-page loads, also posts the mark-read request.
     */
    private int message_num;
    private RelativeLayout rl_nocolectshow;
    //============================================================分页
    private int lastVisibleItem = 0;
    /**
     * Zero-based page sent to the server; 0 makes processData replace the list, and any higher
     * value makes it append.
     */
    private int page = 0;
    /**
     * All items loaded across pages; the adapter is always refilled from this list, not from the
     * latest page alone.
     */
    private ArrayList<UserTongZhiInfoModel> userTongZhiInfoModelssssss =new ArrayList<UserTongZhiInfoModel>();
    private SwipeRefreshLayout mySwipeRefreshLayout;//刷新控件
    private RequestQueue tongzhiRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usernfomationstongzhi);
        context = this;
        key = getIntent().getStringExtra("key");
        message_num = getIntent().getIntExtra("message_num",0);
        initView();
        initDate();
        initEvent();

    }

    private void initEvent() {

        // 给SwipeRefreshLayout设置监听器
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Going back to page 0 makes processData clear the accumulated items, so a refresh
                // shows only the first page again.
                page = 0;
                initDate();
            }
        });
    }
    private void initDate() {
        // When offline, a toast is shown and neither request is sent.
        if (network()){
            getTongzhiInfoListUsecase();
            if (message_num>0){
                getChangeMessagereadUsecase();
            }
        }
    }


    private void initView() {
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);

        title.setText("消息");

        findViewById(R.id.fl_Left).setOnClickListener(this);
        rl_nocolectshow = (RelativeLayout) findViewById(R.id.rl_nocolectshow);
        mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);

        myListView = (ListView) findViewById(R.id.listview);
        footerView = View.inflate(this, R.layout.footer_layout, null);

        // The footer is added before setAdapter, which older Android versions require; it sits at
        // the position equal to the adapter's item count.
        myListView.addFooterView(footerView);
        mySwipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        mySwipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light)
        );

        myListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滑到底部停止时加载下一页
                if(lastVisibleItem == quickAdapter.getCount() && scrollState == SCROLL_STATE_IDLE){
                    // Only the footer row has a position equal to quickAdapter.getCount(), so this
                    // runs when the footer is the last visible row and scrolling has stopped. The
                    // footer then stays visible as a loading sign until processData or a failure
                    // hides it.
                    footerView.setVisibility(View.VISIBLE);
                    page = page + 1;
                    initDate();

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Pull-to-refresh is enabled only while the first row is visible, so dragging down
                // inside a scrolled list scrolls it instead of refreshing.
                if(firstVisibleItem == 0)
                    mySwipeRefreshLayout.setEnabled(true);
                else
                    mySwipeRefreshLayout.setEnabled(false);

                // For example, with 10 items, firstVisibleItem 3 and visibleItemCount 8 give 3 + 8
                // - 1 = 10, which is the footer's position and matches the count.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

            }

        });

        quickAdapter = new QuickAdapter<UserTongZhiInfoModel>(this, R.layout.item_tongzhiinfo) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final UserTongZhiInfoModel item) {
                ImageView view_show = (ImageView) helper.getView(R.id.view_show);
                LinearLayout ll_height = (LinearLayout) helper.getView(R.id.ll_height);
                // The position is compared with the accumulated list's last index to choose the
                // divider image.
                int position = helper.getPosition();
                helper.setText(R.id.tv_content, "" + item.getMsg_content());
                String msg_type = item.getMsg_type();
                // Message types 0, 1 and 2 map to system, order and merchant titles; any other
                // type sets no title.
                if (msg_type.equals("0")){
                    helper.setText(R.id.tv_title, "系统消息");
                }else if (msg_type.equals("1")){
                    helper.setText(R.id.tv_title, "订单消息");
                }else if (msg_type.equals("2")){
                    helper.setText(R.id.tv_title, "商家消息");
                }
                // msg_time is a numeric string, parsed with Long.valueOf and then formatted by
                // TimeUtils.
                String s = TimeUtils.formatData("yyyy-MM-dd HH:mm:ss", Long.valueOf(item.getMsg_time()));
                helper.setText(R.id.datas, s);
                // The last row gets news_xian1 and every other row gets news_xian0.
                if (position==userTongZhiInfoModelssssss.size()-1){
                    view_show.setImageDrawable(getResources().getDrawable(R.drawable.news_xian1));
                }else {
                    view_show.setImageDrawable(getResources().getDrawable(R.drawable.news_xian0));
                }
                // The text block is measured with no size limits to get its natural height. The
                // side image is then sized to that height plus 33 pixels, so content 120 px tall
                // gives an image 153 px tall.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                ll_height.measure(w, h);
                int heights = ll_height.getMeasuredHeight();
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) view_show.getLayoutParams(); //取控件当前的布局参数
                linearParams.height = heights+33;// 控件的高设成内容高度加33
                view_show.setLayoutParams(linearParams);
            }
        };
        myListView.setAdapter(quickAdapter);

        // 滑动返回
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // Back-swipe works only from the left edge, and the phone vibrates briefly when the edge
        // is touched and again when the swipe passes the threshold.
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
        // The queue is null if no request was ever made, for example when the network check failed
        // every time.
        if (tongzhiRequestQueue != null) {
            tongzhiRequestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                this.finish();
                break;
        }
    }

    /**
     * 震动
     *
     * @param milliseconds 震动时长
     */
    private void vibrate(long milliseconds) {
        Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The pattern waits 0 ms and then vibrates for the given time; a repeat index of -1 plays
        // it only once.
        long[] pattern = {0, milliseconds};
        vib.vibrate(pattern, -1);
    }

    /**
     * 判断有没有网络
     *
     * @return
     */
    private boolean network() {
        boolean results = true;
        // A result of 0 from Utils.isNetworkAvailable is treated as no connection.
        if (Utils.isNetworkAvailable(this) == 0) {
            ToastUtil.show(this, "请连接网络");
            results = false;
        }
        return results;
    }


    /*
    获取 消息列表
     */
    private void getTongzhiInfoListUsecase() {
        // The queue is created on first use and shared with the mark-read request, so onDestroy
        // has only one queue to stop.
        if (tongzhiRequestQueue == null) {
            tongzhiRequestQueue = Volley.newRequestQueue(this);
        }
        RequestQueue requestQueue = tongzhiRequestQueue;
        String url = "https://api.example/v3/index.php/user/message";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject _joResult = new JSONObject(response);
                    String code = _joResult.getString("code");//状态
                    String msg = _joResult.getString("msg");//提示信息
                    // Code "0" means success, and the "data" array is turned back into a string
                    // for Gson in processData. Any other code shows the server's msg as a toast.
                    if (code.equals("0")) {
                        JSONArray nwArray = _joResult
                                .getJSONArray("data");//消息列表
                        processData(nwArray.toString());
                    } else if (!code.equals("0")) {
                        ToastUtil.show(context, "" + msg);

                    }
                } catch (Exception e) {
                    // Reached when the body is not JSON or lacks code, msg or data; it clears the
                    // refresh spinner and hides the footer, just as a network failure does.
                    Log.e(TAG, "解析失败" + e);
                    mySwipeRefreshLayout.setRefreshing(false);
                    footerView.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
                mySwipeRefreshLayout.setRefreshing(false);
                footerView.setVisibility(View.GONE);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // 接口签名：md5(接口名 + 当天日期 + 密钥)
                String stringDateShort = TimeUtils.getStringDateShort();
                // The token is the MD5 of the endpoint name, today's date string from TimeUtils
                // and the key, so it changes from day to day.
                map.put("apitoken", MD5Util.string2MD5("usermessage" + stringDateShort + "YOUR_API_AUTH_KEY"));
                map.put("apifrom", "androidapp1.1.9-"
                        + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);

                map.put("key", key);
                // page is read when Volley builds the body, after the listener has already changed
                // it.
                map.put("page", String.valueOf(page));
                map.put("limit","10");//默认一页10条
                return map;
            }
        };
        requestQueue.add(stringRequest);


    }

    private void processData(String response) {
        Gson gson = new Gson();
        // Gson builds the typed list from the JSON array text.
        userTongZhiInfoModels = gson.fromJson(response, new TypeToken<List<UserTongZhiInfoModel>>() {
        }.getType());
        // A next page is appended and the footer hidden; page 0 replaces the list and stops the
        // refresh spinner.
        if (page > 0) {//分页

            userTongZhiInfoModelssssss.addAll(userTongZhiInfoModels);
            // The adapter is cleared and refilled with every accumulated item, so rows from
            // earlier pages stay in order ahead of the new ones.
            quickAdapter.clear();
            quickAdapter.addAll(userTongZhiInfoModelssssss);
            quickAdapter.notifyDataSetChanged();
            footerView.setVisibility(View.GONE);

        } else if (page == 0) {//不分页
            if (userTongZhiInfoModelssssss.size() > 0) {
                userTongZhiInfoModelssssss.clear();
            }

            userTongZhiInfoModelssssss.addAll(userTongZhiInfoModels);
            quickAdapter.clear();
            quickAdapter.addAll(userTongZhiInfoModelssssss);
            mySwipeRefreshLayout.setRefreshing(false);


        }
        // Visibility follows the accumulated size, so an empty later page keeps the list shown,
        // while an empty first page shows the placeholder.
        if (userTongZhiInfoModelssssss.size()>0) {
            mySwipeRefreshLayout.setVisibility(View.VISIBLE);
            rl_nocolectshow.setVisibility(View.GONE);
        } else {
            mySwipeRefreshLayout.setVisibility(View.GONE);
            rl_nocolectshow.setVisibility(View.VISIBLE);
        }

    }
    /*
     消息变为已读
    */
    private void getChangeMessagereadUsecase() {
        if (tongzhiRequestQueue == null) {
            tongzhiRequestQueue = Volley.newRequestQueue(this);
        }
        RequestQueue requestQueue = tongzhiRequestQueue;
        // Marks the user's messages as read on the server; its response does not change this
        // screen, and failures are only logged.
        String url = "https://api.example/v3/index.php/user/messageread";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject _joResult = new JSONObject(response);
                    String code = _joResult.getString("code");//状态
                    String msg = _joResult.getString("msg");//提示信息
                    if (code.equals("0")) {

                    } else if (code.equals("0")) {

                    }
                } catch (Exception e) {

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // 接口签名：md5(接口名 + 当天日期 + 密钥)
                String stringDateShort = TimeUtils.getStringDateShort();
                // Signed the same way as the list request, but with the endpoint name
                // usermessageread.
                map.put("apitoken", MD5Util.string2MD5("usermessageread" + stringDateShort + "YOUR_API_AUTH_KEY"));
                map.put("apifrom", "androidapp1.1.9-"
                        + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }
}
