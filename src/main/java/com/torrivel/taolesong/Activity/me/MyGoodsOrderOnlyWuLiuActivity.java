/*
 * Shows the delivery-tracking timeline of one order and lets the user call the courier or the
 * shop, or open a customer-service chat. onCreate reads the order and contact details from the
 * launching Intent, builds the views and then fetches the timeline; pull-to-refresh repeats the
 * same fetch. The fetch POSTs key and order_id with a date-based MD5 token through a lazily
 * created Volley queue, and a successful reply is parsed with Gson into wuliuModelsss, which
 * replaces the adapter rows. That same list is what the contact dialog scans for a courier phone.
 * Calling and chatting are gated on CALL_PHONE and WRITE_EXTERNAL_STORAGE, and
 * onRequestPermissionsResult resumes whichever action was waiting on the prompt.
 */
package com.torrivel.taolesong.Activity.me;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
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
import com.torrivel.taolesong.Model.OrderGoodsWuliuModel;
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
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.meiqia.meiqiasdk.util.MQUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the back area and the title-bar phone icon; both are routed
 * by view id in onClick.
 */
public class MyGoodsOrderOnlyWuLiuActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = MyGoodsOrderOnlyWuLiuActivity.class.getSimpleName();
    /**
     * Request code for the CALL_PHONE prompt; it differs from WRITE_EXTERNAL_STORAGE_REQUEST_CODE
     * (1), so onRequestPermissionsResult can tell the two prompts apart.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 2;
    private Context context;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private TextView title;
    private RelativeLayout rl_titlebar;
    private CustomDialog customDialog;
    /**
     * Sent as a POST parameter on every fetch, together with order_id; it is null if the Intent
     * lacked the extra.
     */
    private String key;
    private String order_id;
    /**
     * Number dialled by the shop row of the contact dialog.
     */
    private String service_phone;
    /**
     * usernumber, tv_shopname and tv_ordertagnumber are only read in conversation(), as client
     * info for the chat.
     */
    private String usernumber;
    private String tv_shopname;
    private String tv_ordertagnumber;
    private ListView listview;
    private QuickAdapter<OrderGoodsWuliuModel.WuliuBean> quickAdapter;
    /**
     * Latest timeline from the server, null until the first successful fetch. The adapter reads it
     * to find the last row, and the contact dialog reads it to find the courier.
     */
    private List<OrderGoodsWuliuModel.WuliuBean> wuliuModelsss;
    private OrderGoodsWuliuModel orderGoodsWuliuModel;
    private ImageView iv_titlemessage;
    /**
     * Starts empty and is set only when the dialog finds a qualifying delivery step; a later
     * dialog keeps the previous value if it finds none.
     */
    private String action_phone = "";
    /**
     * Holds the number across the asynchronous permission prompt so it can be dialled once
     * CALL_PHONE is granted.
     */
    private String callphone;
    private Dialog dialog;   //选择弹窗
    /**
     * Created on the first fetch and reused for refreshes; it stays null if the first load was
     * skipped because there was no network.
     */
    private RequestQueue wuliuRequestQueue;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygoodsorderonlywuliu);
        context = MyGoodsOrderOnlyWuLiuActivity.this;
        customDialog = new CustomDialog(MyGoodsOrderOnlyWuLiuActivity.this, "加载中..", R.style.CustomDialog);
        // Extras are read before initDate because the fetch sends key and order_id.
        key = getIntent().getStringExtra("key");
        order_id = getIntent().getStringExtra("order_id");
usernumber = getIntent().getStringExtra("usernumber");
tv_shopname = getIntent().getStringExtra("tv_shopname");
tv_ordertagnumber = getIntent().getStringExtra("tv_ordertagnumber");
        service_phone = getIntent().getStringExtra("service_phone");
        // initView must run first: it creates the refresh layout and the adapter that initEvent
        // and the fetch callbacks use.
        initView();
        initDate();
        initEvent();
    }

    private void initEvent() {
        // The spinner shown by the pull is turned off by the response and error callbacks, not
        // here.
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initDate();
            }
        });

    }

    private void initDate() {
        // When offline, network() shows a toast and no request is sent.
        if (network()) {
            getOrderWuliuListUsecase();
        }
    }

    private void initView() {
        rl_titlebar = (RelativeLayout) findViewById(R.id.rl_titlebar);
        rl_titlebar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        title = (TextView) findViewById(R.id.title);
        title.setText("订单跟踪");
        listview = (ListView) findViewById(R.id.listview);
        findViewById(R.id.fl_Left).setOnClickListener(this);
        iv_titlemessage = (ImageView) findViewById(R.id.iv_titlemessage);
        iv_titlemessage.setVisibility(View.VISIBLE);
        // Tapping this icon opens the contact dialog through onClick.
        iv_titlemessage.setImageDrawable(getResources().getDrawable(R.drawable.order_wuliuphone5));
        iv_titlemessage.setOnClickListener(this);
        //刷新加载
        mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        mySwipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_green_light), getResources().getColor(android.R.color.holo_red_light));
        // Pull-to-refresh is enabled only while row 0 is visible. Further down, a downward drag
        // scrolls the list instead of starting a refresh.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    mySwipeRefreshLayout.setEnabled(true);
                } else {
                    mySwipeRefreshLayout.setEnabled(false);
                }
            }
        });
        // 初始化ListView
        quickAdapter = new QuickAdapter<OrderGoodsWuliuModel.WuliuBean>(MyGoodsOrderOnlyWuLiuActivity.this, R.layout.item_orderwuliu) {
            @Override
            protected void convert(BaseAdapterHelper helper, final OrderGoodsWuliuModel.WuliuBean item) {
                int position = helper.getPosition();
                helper.setText(R.id.datas, item.getAction_time_gs());
                TextView tv_orderstatusmiaosu = helper.getView(R.id.tv_orderstatusmiaosu);
                tv_orderstatusmiaosu.setText("" + item.getStatus_gs());
                RelativeLayout listitem_doing = helper.getView(R.id.listitem_doing);
                RelativeLayout listitem_done = helper.getView(R.id.listitem_done);
                TextView item_content = helper.getView(R.id.item_content);
                ImageView iv_phone = helper.getView(R.id.iv_phone);
                View listitem_doneview = helper.getView(R.id.listitem_doneview);
                // The listener is set on every bind because rows are recycled. The closure
                // captures this row's item, so the number dialled matches the displayed step.
                iv_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getcallPhonepermission("" + item.getAction_phone());
                    }
                });
                // The courier line and phone button appear only for status 5 with a non-empty
                // courier name and phone. For example, status 5 with an empty phone hides both.
                // INVISIBLE keeps the row height stable, and setClickable(false) blocks taps on
                // the hidden button.
                if (item.getStatus() == 5 && !item.getAction_user().equals("") && !item.getAction_phone().equals("")) {
                    item_content.setVisibility(View.VISIBLE);
                    item_content.setText("开始为您配送，配送员：" + item.getAction_user());
                    iv_phone.setVisibility(View.VISIBLE);
                    iv_phone.setClickable(true);
                } else {
                    item_content.setVisibility(View.INVISIBLE);
                    iv_phone.setVisibility(View.INVISIBLE);
                    iv_phone.setClickable(false);
                }
                // Row 0 is drawn with the in-progress marker and highlight colour; every later row
                // gets the done marker and the normal colour.
                if (position == 0) {
                    listitem_doing.setVisibility(View.VISIBLE);
                    listitem_done.setVisibility(View.GONE);
                    tv_orderstatusmiaosu.setTextColor(getResources().getColor(R.color.tabtexted_color));

                } else {
                    listitem_doing.setVisibility(View.GONE);
                    listitem_done.setVisibility(View.VISIBLE);
                    tv_orderstatusmiaosu.setTextColor(getResources().getColor(R.color.home_textcolor));
                }
                // Hides the connector below the last row only. With three steps, positions 0 and 1
                // show it and position 2 hides it. This relies on wuliuModelsss being the list
                // last given to the adapter.
                if (position == wuliuModelsss.size() - 1) {
                    listitem_doneview.setVisibility(View.GONE);
                } else {
                    listitem_doneview.setVisibility(View.VISIBLE);
                }
            }
        };
        listview.setAdapter(quickAdapter);
        //支持侧滑到一级界面
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(1);   // 左边缘
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
                // A 20 ms buzz when an edge drag starts and again when the drag passes the close
                // threshold.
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
        // Stops the queue's dispatchers so no pending request is processed after the activity is
        // gone; it is null if no fetch was ever made.
        if (wuliuRequestQueue != null) {
            wuliuRequestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                finish();
                break;

            case R.id.iv_titlemessage:
                //联系配送员的电话
                showWuliuPhoneDialog();
                break;

        }
    }

    /**
     * Dials at once when CALL_PHONE is already granted. If not, and the system says to show a
     * rationale, the app's settings page opens instead of a prompt. Otherwise the number is kept
     * in callphone and the prompt is raised; dialling then happens in onRequestPermissionsResult.
     */
    private void getcallPhonepermission(String getphone) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                callphone = getphone;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            //拨打电话
            callPhone(getphone);
        }
    }

    /**
     * 拨打电话
     */
    private void callPhone(String getphone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL places the call directly without the dialer's confirmation, which is why the
        // CALL_PHONE check comes first.
        intent.setData(Uri.parse("tel:" + getphone));
        startActivity(intent);
    }

    /**
     * 震动
     */
    private void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Pattern {0, milliseconds}: wait 0 ms, then vibrate for the given time. Repeat index -1
        // plays it once.
        long[] pattern = new long[]{0, milliseconds};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * 检查是否连接网络
     */
    private boolean network() {
        boolean isConnect = true;
        // Only a return value of 0 from Utils.isNetworkAvailable counts as offline.
        if (Utils.isNetworkAvailable(MyGoodsOrderOnlyWuLiuActivity.this) == 0) {
            ToastUtil.show(MyGoodsOrderOnlyWuLiuActivity.this, "请连接网络");
            isConnect = false;
        }
        return isConnect;
    }

    /**
     * 获得物流信息
     */
    private void getOrderWuliuListUsecase() {
        if (wuliuRequestQueue == null) {
            wuliuRequestQueue = Volley.newRequestQueue(MyGoodsOrderOnlyWuLiuActivity.this);
        }
        RequestQueue requestQueue = wuliuRequestQueue;
        String url = "https://api.shop.example/v3/index.php/order/orderwuliu";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Logger.json pretty-prints the body; Log.e writes it again as raw text.
                        Logger.json(response.toString());
                        Log.e(TAG, "获取物流列表============" + response.toString());
                        try {
                            JSONObject jsonResult = new JSONObject(response);
                            // getString throws if code or msg is missing. The catch below then
                            // stops the spinner, leaving the current rows on screen.
                            String code = jsonResult.getString("code");
                            String msg = jsonResult.getString("msg");
                            if (code.equals("0")) {
                                JSONObject data = jsonResult.getJSONObject("data");
                                // data is re-serialised to a string so that Gson can map it onto
                                // OrderGoodsWuliuModel.
                                processWuliuListData(data.toString());
                            } else if (!code.equals("0")) {
                                // A non-"0" code shows the server's msg and leaves the current
                                // rows unchanged.
                                ToastUtil.show(MyGoodsOrderOnlyWuLiuActivity.this, "" + msg);
                                mySwipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "物流列表", e);
                            mySwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(TAG, "物流列表" + volleyError);
                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
        /*
        key:用户提交的key
        order_id:订单的id
         加密参数 = "orderorderwuliu"+tokentime+盐值
         */
                String tokentime = TimeUtils.getStringDateShort();
                // The token is the MD5 of the fixed prefix "orderorderwuliu", the short date
                // string from TimeUtils and the salt, so it changes whenever that date string
                // changes.
                String encodeame = "orderorderwuliu" + tokentime + "YOUR_API_SALT";
                map.put("apitoken", MD5Util.string2MD5(encodeame));
                // Identifies the client as "androidapp1.1.9-Android" followed by the OS release,
                // brand and model from ConfigValue, joined with dashes.
                map.put("apifrom", "androidapp" + "1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);

                map.put("key", key);
                map.put("order_id", order_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 获取物流列表的数据
     */
    private void processWuliuListData(String response) {
        Gson gson = new Gson();
        // wuliuModelsss is replaced before the adapter is refilled, so convert's last-row check
        // sees the new list size.
        orderGoodsWuliuModel = gson.fromJson(response, OrderGoodsWuliuModel.class);
        orderGoodsWuliuModel.getOrder_status();
        wuliuModelsss = orderGoodsWuliuModel.getWuliu();
        // clear() then addAll() replaces the rows, so a refresh does not append duplicates.
        quickAdapter.clear();
        quickAdapter.addAll(wuliuModelsss);
        mySwipeRefreshLayout.setRefreshing(false);
    }



    /**
     * 物流的联系方式弹窗
     */
    private void showWuliuPhoneDialog() {
        // A new dialog is built on every tap and kept in the field so the row listeners can
        // dismiss it.
        dialog = new Dialog(MyGoodsOrderOnlyWuLiuActivity.this, R.style.ActionSheetDialogStyle);
        View dialogView = LayoutInflater.from(MyGoodsOrderOnlyWuLiuActivity.this).inflate(R.layout.dialog_layoutwuliuphone, null);
        RelativeLayout txt_no = (RelativeLayout) dialogView.findViewById(R.id.txt_no);
        RelativeLayout rl_callpeisongyuan = (RelativeLayout) dialogView.findViewById(R.id.rl_callpeisongyuan);
        RelativeLayout rl_shopshangjia = (RelativeLayout) dialogView.findViewById(R.id.rl_shopshangjia);
        RelativeLayout rl_shopline = (RelativeLayout) dialogView.findViewById(R.id.rl_shopline);

        // Every step is scanned and action_phone is overwritten at each match, so the last
        // qualifying step wins. For example, if steps 1 and 3 both qualify, step 3's phone is
        // used. If none qualify, the courier row keeps the visibility set in its layout.
        if (wuliuModelsss != null && wuliuModelsss.size() > 0) {
            for (int i = 0; i < wuliuModelsss.size(); i++) {
                if (wuliuModelsss.get(i).getStatus() == 5 && !wuliuModelsss.get(i).getAction_user().equals("") && !wuliuModelsss.get(i).getAction_phone().equals("")) {
                    rl_callpeisongyuan.setVisibility(View.VISIBLE);
                    action_phone = wuliuModelsss.get(i).getAction_phone();
                }
            }
        }

        // The two call rows go through getcallPhonepermission and leave the dialog open; only the
        // chat and cancel rows dismiss it.
        rl_callpeisongyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getcallPhonepermission("" + action_phone);
            }
        });
        rl_shopshangjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getcallPhonepermission("" + service_phone);
            }
        });

        rl_shopline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the storage-gated chat, then closes the sheet.
                conversationWrapper();
                dialog.dismiss();
            }
        });
        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);

        // Anchors the dialog to the bottom edge at full screen width with no vertical offset, so
        // it appears as an action sheet.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Resumes the action that raised the prompt, chosen by request code. Storage granted opens the
     * chat, and a refusal shows the SDK's no-storage message. Call granted dials the saved
     * callphone, and a refusal does nothing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    conversationWrapper();
                } else {
                    MQUtils.show(this, R.string.mq_sdcard_no_permission);
                }
                break;
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(callphone);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 检查存储权限后进入客服会话
     */
    private void conversationWrapper() {
        // Without storage permission, this only raises the prompt; the chat then opens from
        // onRequestPermissionsResult if the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            conversation();
        }
    }
    /**
     * Opens the chat screen from the SDK's intent builder. It passes the user number as the name,
     * a fixed avatar image, and the order number and shop name under their own labels.
     */
    private void conversation() {
        //设置客户资料
        HashMap<String, String> clientInfo = new HashMap<>();

        clientInfo.put("name",usernumber);
        clientInfo.put("avatar","https://s3.cn-north-1.amazonaws.com.cn/pics.meiqia.bucket/1dee88eabfbd7bd4");
        clientInfo.put("订单号",tv_ordertagnumber);
        clientInfo.put("店铺名",tv_shopname);
        Intent intent = new MQIntentBuilder(MyGoodsOrderOnlyWuLiuActivity.this).setClientInfo(clientInfo).build();
        startActivity(intent);
    }
}
