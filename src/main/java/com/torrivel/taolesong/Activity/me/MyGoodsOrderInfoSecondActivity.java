/*
 * Shows the details of one shop order, fetched from the order/lorder endpoint, and offers the
 * actions its status allows. onResume, pull-to-refresh and the switch to a split order's sibling
 * all go through initdata, which posts the request. The JSON data array is parsed into
 * OrderInfoModel objects, and processOrderInfoData fills the views and stores the status fields
 * that onClick reads later. In onClick, status 1 fetches repayment data for the payment SDK, 2
 * sends a reminder, 3 opens logistics, and 4 or 5 copy the goods into CartStorage for re-buying.
 * Every request goes through one lazily built Volley queue that onDestroy stops, and a scroll
 * listener shrinks and fades the header countdown.
 */
package com.torrivel.taolesong.Activity.me;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Activity.user.UserGetOrderPingJiaInFoActivity;
import com.torrivel.taolesong.Activity.user.UserOrderPingJiaActivity;
import com.torrivel.taolesong.Adapter.OrderInfoGoodslistRecycleerAdapter;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.ConfirmOrderCheckCreateModel;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.Model.OrderInfoModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.MQGlideImageLoader4;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.View.views.CircleTextProgressbar;
import com.torrivel.taolesong.View.views.MyChangeScrollView;
import com.torrivel.taolesong.View.views.TimeTextsssView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meiqia.core.MQManager;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.meiqia.meiqiasdk.util.MQUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dkzwm.widget.srl.RefreshingListenerAdapter;
import me.dkzwm.widget.srl.WaveSmoothRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick implementation serves the back button, the chat icon, the sibling-order row and the
 * order's action buttons, and it dispatches on the view id.
 */
public class MyGoodsOrderInfoSecondActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Request code passed to requestPermissions in conversationWrapper and matched again in
     * onRequestPermissionsResult; a result carrying any other code is ignored.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    private static final String TAG = MyGoodsOrderInfoSecondActivity.class.getSimpleName();

    private Context context;
    private String usernumber, usermobile, key,supplier_id,service_phone,group_token;
    private String order_id;

    public static MyGoodsOrderInfoSecondActivity instance = null;//静态的该页面对象，当该页面创建的时候赋值页面对象

    private RelativeLayout rl_titlebar;
    private TextView title;

    private ImageView iv_titlemessage;

    private ImageView rl_title;
    private LinearLayout rl_states;
    private MyChangeScrollView sv_scrollview;
    private WaveSmoothRefreshLayout mRefreshLayout;
    /**
     * Main-thread handler used only to delay the pull-to-refresh reload by one second.
     */
    private Handler mHandler = new Handler();

    /**
     * Countdown view for the unpaid-order timer. Its run state is checked before starting it again
     * and cleared in onDestroy so the timer stops with the screen.
     */
    private TimeTextsssView tv_sss;
    private TextView tv_sss2;
    private TextView tv_bbb;

    private TextView tv_brother,tv_brother2;
    private RelativeLayout rl_changeorder;

    /**
     * Original pixel text sizes, read once in initView. The scroll animation scales from these
     * fixed values, so repeated scroll events never compound the shrinking.
     */
    private float textSizess, textSizebb,textSizess2;

    private CircleTextProgressbar tv_default;
    /**
     * Base pixel size of the circular progress text, captured for the same reason as the sizes
     * above.
     */
    private float tv_defaulttextSize;

    private TextView tv_orderstate;
    private ImageView iv_gotuwuliushow;
    private TextView tv_ordertagnumber, tv_miaosu;
    private TextView tv_gotodo, tv_pingjia;
    /**
     * Result of the last details load. Only element 0 is read, and the evaluation and goods-list
     * click paths index into it, so they need a completed load.
     */
    private ArrayList< OrderInfoModel> orderInfoModels;
    private TextView user_name, user_phone, user_address;
    private TextView tv_shopname;
    private TextView tv_goodsallnum, tv_fuzhi;
    private RecyclerView rv_goodslistListView;
    private OrderInfoGoodslistRecycleerAdapter orderInfoGoodslistRecycleerAdapter;
    private TextView tv_goodszonge, tv_priocezonge, tv_yunfeijuansezonge, tv_huiyuanjieshenzonge, tv_youhuijuanusezonge, tv_xianjingjuanusezonge;
    private TextView tv_peisongname, tv_kaifp, tv_yingallzonge, tv_paystyle,tv_yunfeizonge,tv_allzonge;
    private TextView order_peisongdata;
    private TextView tv_ordertime;
    private RelativeLayout rl_huiyuanjieshen;
    /**
     * Goods of order element 0. They feed the horizontal adapter, are passed as a Serializable
     * extra to the list and evaluation screens, and are copied into the cart on re-buy.
     */
    private List<OrderInfoModel.GoodsBean> ordergoodslistModels;
    /**
     * order_status drives both the view state and the meaning of tv_gotodo: 1 unpaid, 2 awaiting
     * delivery, 3 delivering, 4 completed, 5 cancelled. order_getIs_evaluation is 0 or 1 for not
     * yet evaluated or evaluated, and order_statuswl refines status 2 with the values 2, 3 and 4.
     */
    private int order_status,order_getIs_evaluation,order_statuswl;
    /**
     * parent_order is "0" for a single order, or "1"/"2" when the order was split in two;
     * brother_order_id is the other half, which rl_changeorder loads.
     */
    private String is_pjtimeout,parent_order,brother_order_id,ordersupplier_id;

    /**
     * Taken from the launching intent with a default of 0. A value of 1 removes the order's goods
     * from the cart when a status 2 order loads, and 1 or 2 select the shorter re-buy path that
     * skips finishing the order list and writing gocartTag.
     */
    private int deletegoodsTag;

    private ConfirmOrderCheckCreateModel confirmOrderCheckCreateModel;
    private String pay_name;

    private CustomDialog customDialog;

    /**
     * Created on first use by getRequestQueue and shared by all five endpoints; stopped in
     * onDestroy.
     */
    private RequestQueue mRequestQueue;

    /**
     * Recomputed only when a status 4 or 5 order loads; for other statuses it keeps the value from
     * an earlier load.
     */
    private int tagjiagonggoods=0;//商品中是否有加工商品


    /**
     * Reads credentials and the shop from SharedPreferences and the order id from the intent, then
     * builds the views. No data is loaded here; onResume does that, so the first display and every
     * return to the screen both refresh the order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygoodsorderinfoseconds);
        context = this;
        // Overwritten by each new instance; cleared at destroy while it still points here.
        instance = this;

        // Missing preferences come back as null, except group_token, which defaults to an empty
        // string.
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        key = sharedPreferences.getString("key", null);
        usernumber = sharedPreferences.getString("usernumber", null);
        usermobile = sharedPreferences.getString("usermobile", null);

        SharedPreferences sharedPreferences2 = getSharedPreferences("ShopInfo",
                Context.MODE_PRIVATE);
        supplier_id = sharedPreferences2.getString("supplier_id", null);
        service_phone = sharedPreferences2.getString("service_phone", null);
        group_token = sharedPreferences2.getString("group_token", "");

        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);

        // Starting order id. It is replaced by brother_order_id when the user switches to the
        // other half of a split order.
        order_id = getIntent().getStringExtra("order_id");
        deletegoodsTag = getIntent().getIntExtra("deletegoodsTag",0);

        initView();
    }

    /**
     * Reloading on every resume picks up changes made on other screens, such as a finished payment
     * or a submitted evaluation.
     */
    @Override
    protected void onResume() {
        super.onResume();

        initdata();
    }

    /**
     * 数据初始化
     */
    private void initdata() {
        // No request is sent without a network; network() has already shown a toast.
        if(network()) {

            getOrderInfoUsecase(order_id);
        }
    }

    /**
     * Finds and configures all views, wires click, refresh, scroll and swipe-back listeners, and
     * prepares the header bitmap and matrix that the scroll animation reuses.
     */
    private void initView() {
        //标题
        rl_titlebar = (RelativeLayout) findViewById(R.id.rl_titlebar);
        rl_titlebar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        title = (TextView) findViewById(R.id.title);
        title.setText("");
        title.setTextColor(getResources().getColor(R.color.white));

        iv_titlemessage = (ImageView) findViewById(R.id.iv_titlemessage);
        iv_titlemessage.setVisibility(View.VISIBLE);
        iv_titlemessage.setImageDrawable(getResources().getDrawable(R.drawable.order_kefu));
        iv_titlemessage.setOnClickListener(this);
        findViewById(R.id.fl_Left).setOnClickListener(this);

        //整体内容
        rl_lllll = (RelativeLayout) findViewById(R.id.rl_lllll);
        tv_default = (CircleTextProgressbar) findViewById(R.id.tv_default);

        rl_title = (ImageView) findViewById(R.id.rl_title);
        rl_states = (LinearLayout) findViewById(R.id.rl_states);

        //刷新组件
        mRefreshLayout = (WaveSmoothRefreshLayout) findViewById(R.id.smoothRefreshLayout_main);
        // 设置下拉刷新监听器
        mRefreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            // The reload starts after one second. The spinner is stopped by refreshComplete(800),
            // either at the end of processOrderInfoData or in the details request's catch block.
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                // 延迟一秒后重新加载订单数据
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initdata();
                    }
                }, 1000);
            }

            @Override
            public void onRefreshComplete(boolean isSuccessful) {
                super.onRefreshComplete(isSuccessful);
            }
        });
        // 禁用上拉加载
        mRefreshLayout.setDisableLoadMore(true);
        // With load-more disabled in both calls, only pull-down refresh remains on this page.
        mRefreshLayout.setDisablePerformLoadMore(true);

        mRefreshLayout.setEnableHideFooterView(true);
        mRefreshLayout.setEnabledInterceptEventWhileLoading(true);

        // The default header is coloured to match the primary-dark title bar, and setStyle(1)
        // chooses its layout.
        mRefreshLayout.getDefaultHeader().setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        mRefreshLayout.getDefaultHeader().setProgressBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        mRefreshLayout.getDefaultHeader().setWaveColor(ContextCompat.getColor(this, R.color.white));
        mRefreshLayout.getDefaultHeader().setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        //设置刷新头视图风格
        mRefreshLayout.getDefaultHeader().setStyle(1);

        //ScrollView可滑动视图
        sv_scrollview = (MyChangeScrollView) findViewById(R.id.sv_scrollview);
        // The page starts scrolled to the top, which is also the only position where refresh is
        // enabled.
        sv_scrollview.smoothScrollTo(0, 0);
        sv_scrollview.setupTitleView(rl_title);
        sv_scrollview.setupByWhichView(rl_states);
        sv_scrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Refresh is enabled only while the scroll view sits at the top, so a downward
                // drag in the middle of the page scrolls the content instead of starting a reload.
                mRefreshLayout.setDisableRefresh(sv_scrollview.getScrollY() != 0);
            }
        });
        //区标的view
        tv_sss = (TimeTextsssView) findViewById(R.id.tv_sss);
        tv_sss2 = (TextView) findViewById(R.id.tv_sss2);
        tv_bbb = (TextView) findViewById(R.id.tv_bbb);

        rl_changeorder = (RelativeLayout) findViewById(R.id.rl_changeorder);
        rl_changeorder.setOnClickListener(this);

        tv_brother = (TextView) findViewById(R.id.tv_brother);
        tv_brother2 = (TextView) findViewById(R.id.tv_brother2);

        // Read before any scroll-driven resize so the base sizes are the ones from the layout.
        textSizess = tv_sss.getTextSize();
        textSizess2 = tv_sss2.getTextSize();
        textSizebb = tv_bbb.getTextSize();

        //倒计时
        tv_default.setProgressType(CircleTextProgressbar.ProgressType.COUNT);
        // The circle's visual style is fixed here; the progress value and timer length are set per
        // load in processOrderInfoData.
        tv_default.setProgressLineWidth(8);
        tv_default.setProgressColor(getResources().getColor(R.color.tabtexted_color));
        tv_default.setOutLineColor(getResources().getColor(R.color.white));
        tv_default.setOutLineWidth(5);
        tv_default.setInCircleColor(getResources().getColor(R.color.tabtexted_color));
        tv_defaulttextSize = tv_default.getTextSize();

        //下方内容的view
        tv_orderstate = (TextView) findViewById(R.id.tv_orderstate);
        // Opens the logistics screen. processOrderInfoData makes this view unclickable for
        // statuses 1 and 5 and clickable for 2, 3 and 4.
        tv_orderstate.setOnClickListener(this);
        iv_gotuwuliushow = (ImageView) findViewById(R.id.iv_gotuwuliushow);
        tv_ordertagnumber = (TextView) findViewById(R.id.tv_ordertagnumber);
        tv_miaosu = (TextView) findViewById(R.id.tv_miaosu);
        tv_gotodo = (TextView) findViewById(R.id.tv_gotodo);
        tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
        tv_gotodo.setOnClickListener(this);
        tv_pingjia.setOnClickListener(this);

        user_name = (TextView) findViewById(R.id.user_name);
        user_phone = (TextView) findViewById(R.id.user_phone);
        user_address = (TextView) findViewById(R.id.user_address);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_goodsallnum = (TextView) findViewById(R.id.tv_goodsallnum);
        tv_fuzhi = (TextView) findViewById(R.id.tv_fuzhi);
        tv_goodsallnum.setOnClickListener(this);
        tv_fuzhi.setOnClickListener(this);
        rv_goodslistListView = (RecyclerView) findViewById(R.id.rv_goodslistListView);

        tv_goodszonge = (TextView) findViewById(R.id.tv_goodszonge);
        tv_priocezonge = (TextView) findViewById(R.id.tv_priocezonge);
        tv_yunfeijuansezonge = (TextView) findViewById(R.id.tv_yunfeijuansezonge);
        rl_huiyuanjieshen = (RelativeLayout) findViewById(R.id.rl_huiyuanjieshen);
        tv_huiyuanjieshenzonge = (TextView) findViewById(R.id.tv_huiyuanjieshenzonge);
        tv_youhuijuanusezonge = (TextView) findViewById(R.id.tv_youhuijuanusezonge);
        tv_xianjingjuanusezonge = (TextView) findViewById(R.id.tv_xianjingjuanusezonge);
        tv_peisongname = (TextView) findViewById(R.id.tv_peisongname);
        tv_kaifp = (TextView) findViewById(R.id.tv_kaifp);
        tv_yingallzonge = (TextView) findViewById(R.id.tv_yingallzonge);
        tv_paystyle = (TextView) findViewById(R.id.tv_paystyle);
        tv_yunfeizonge = (TextView) findViewById(R.id.tv_yunfeizonge);
        tv_allzonge = (TextView) findViewById(R.id.tv_allzonge);
        order_peisongdata = (TextView) findViewById(R.id.order_peisongdata);
        tv_ordertime = (TextView) findViewById(R.id.tv_ordertime);

        // bmp is the unscaled source for every rescale. Its size is cached so createBitmap needs
        // no further lookups.
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sharing_circle);
        bmpWidth = bmp.getWidth();
        bmpHeight = bmp.getHeight();
        //背景渐变
        rl_title.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sharing_circle));

        // Layout params and matrix are kept in fields so each scroll event reuses them instead of
        // allocating new ones.
        para = rl_title.getLayoutParams();
        matrix = new Matrix();
        sv_scrollview.setListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The int passed as visibleItemCount is used as a scroll amount and divided by the
                // status block's height. Example: 60 over a height of 300 gives 0.2, so scale is
                // 0.8.
                float persent = ((float) visibleItemCount) / rl_states.getMeasuredHeight();


                Log.i("rl_states========", "===scrollY==" + visibleItemCount + "====1-persent====" + (1 - persent));
                // Above 0.1 the header stays visible and scales; once the value reaches 90% of the
                // block height, the whole header group is hidden instead.
                if ((1 - persent) > 0.1) {
                    rl_title.setVisibility(View.VISIBLE);
                    double scale = 1 - persent;

                    // Example: para.width 200 with scale 0.8 gives scaleWidth 160, and the matrix
                    // x-scale becomes 160 / 2 = 80.
                    scaleWidth = (float) (para.width * (scale));
                    scaleHeight = (float) (para.height * (scale));


                    matrix.setScale(scaleWidth / 2, scaleHeight / 2);
                    // 释放原来的background
                    BitmapDrawable tmp = (BitmapDrawable) rl_title.getDrawable();
                    // The displayed bitmap is released before it is replaced, so only one scaled
                    // copy is held at a time. The isRecycled check avoids recycling the same
                    // bitmap twice.
                    if (!tmp.getBitmap().isRecycled()) {
                        tmp.getBitmap().recycle();
                    }

                    // Each frame scales from the untouched source bmp, never from the previous
                    // scaled result, so quality does not degrade as the user scrolls back and
                    // forth.
                    Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, true);


                    rl_title.setImageBitmap(scaledBitmap);


                    tv_default.setVisibility(View.VISIBLE);
                    // TextView.setTextSize(float) takes sp, so the stored pixel size is divided by
                    // density first. Example: 48px at density 3 is 16, and at scale 0.8 the text
                    // becomes 12.8.
                    tv_default.setTextSize((float) (px2dp(tv_defaulttextSize) * scale));
                    tv_default.setAlpha(1 - persent);

                    tv_sss.setVisibility(View.VISIBLE);
                    tv_sss.setTextSize((float) (px2dp(textSizess) * scale));
                    tv_sss.setAlpha(1 - persent);

                    tv_sss2.setVisibility(View.VISIBLE);
                    tv_sss2.setTextSize((float) (px2dp(textSizess2) * scale));
                    tv_sss2.setAlpha(1 - persent);

                    tv_bbb.setVisibility(View.VISIBLE);
                    tv_bbb.setTextSize((float) (px2dp(textSizebb) * scale));
                    tv_bbb.setAlpha(1 - persent);
                } else {
                    // Below the threshold the countdown, circle and labels are all hidden together
                    // with the header image.
                    tv_default.setVisibility(View.GONE);
                    rl_title.setVisibility(View.GONE);
                    tv_sss.setVisibility(View.GONE);
                    tv_sss2.setVisibility(View.GONE);
                    tv_bbb.setVisibility(View.GONE);
                }

            }
        });


        // Goods thumbnails scroll horizontally. The adapter gets its data in processOrderInfoData
        // and is attached only when the order has goods.
        rv_goodslistListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        orderInfoGoodslistRecycleerAdapter = new OrderInfoGoodslistRecycleerAdapter();
        orderInfoGoodslistRecycleerAdapter.setContent(this);
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // Swipe-back starts only from the left edge, and both the edge touch and crossing the
        // close threshold give a 20 ms vibration.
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

    /**
     * Scaled header size from the latest scroll event, used to build the matrix.
     */
    private float scaleWidth = 1, scaleHeight = 1;
    private Bitmap bmp;// 位图资源
    private int bmpWidth;// 位图资源的宽
    private int bmpHeight;// 位图资源的高
    private Matrix matrix;//坐标矩阵，变形矩阵
    private ViewGroup.LayoutParams para;//获得本控件的布局实例
    private RelativeLayout rl_lllll;

    /**
     * Each action reads state left by the last processOrderInfoData, such as order_status,
     * ordergoodslistModels and the displayed order number.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left://回退
                finish();
                break;
            case R.id.tv_orderstate://点击跳转到物流页
                // Every extra is prefixed with "", so a null field is sent as the text "null" and
                // never as a missing extra.
                Intent intent = new Intent(this, MyGoodsOrderOnlyWuLiuActivity.class);
                intent.putExtra("key", "" + key);
                intent.putExtra("order_id", "" + order_id);
                intent.putExtra("usernumber", "" + usernumber);
                intent.putExtra("tv_ordertagnumber", "" + tv_ordertagnumber.getText().toString());
                intent.putExtra("tv_shopname", "" + tv_shopname.getText().toString());
                intent.putExtra("service_phone", "" + service_phone);
                startActivity(intent);
                break;
            case R.id.tv_gotodo://下方内容的按钮 1.未付款时为立即支付  2.待发货时为催单  3.派送中时为订单跟踪  4.订单完成时为再次购买 5.订单取消时为再次购买
                // The loading dialog is shown before the repay request, and every response, error
                // and exception path of getOrderRepayUsecase dismisses it.
                if (order_status == 1) {
                    if(network()){
                        customDialog.show();
                        getOrderRepayUsecase();
                    }
                } else if (order_status == 2) {
                    if(network()) {
                        getOrderCuidanUsecase();
                    }
                } else if (order_status == 3) {
                    Intent intentuseraddss = new Intent(this, MyGoodsOrderOnlyWuLiuActivity.class);
                    intentuseraddss.putExtra("key", "" + key);
                    intentuseraddss.putExtra("order_id", "" + order_id);
                    intentuseraddss.putExtra("usernumber", "" + usernumber);
                    intentuseraddss.putExtra("tv_ordertagnumber", "" + tv_ordertagnumber.getText().toString());
                    intentuseraddss.putExtra("tv_shopname", "" + tv_shopname.getText().toString());
                    intentuseraddss.putExtra("service_phone", "" + service_phone);
                    startActivity(intentuseraddss);
                } else if (order_status == 4) {
                    // Re-buy is refused when the shop id stored under ShopInfo differs from the
                    // supplier of the loaded order.
                    if(!supplier_id.equals(ordersupplier_id)){
                        ToastUtil.show(this,"抱歉，该订单商品所在的店铺不在当前店铺");
                    }else{
                        // A value of 1 means at least one item had is_proce or is_volume set to
                        // "1" when the order loaded; such orders are not copied into the cart.
                        if(tagjiagonggoods==1){

                            ToastUtil.show(this,"抱歉，订单商品中有加工或特殊商品无法加入购物车");
                        }else {
                            // With no deletegoodsTag of 1 or 2, the full path runs: goods are
                            // added, any open order-management screen is finished, and gocartTag
                            // is written before this screen closes.
                            if (deletegoodsTag != 1 && deletegoodsTag != 2) {
                                // Each order item is copied field by field into a new GoodsBean
                                // and added to CartStorage, one cart entry per line of the order.
                                for (int i = 0; i < ordergoodslistModels.size(); i++) {
                                    GoodsBean goodsBean = new GoodsBean();
                                    goodsBean.setGoods_id(ordergoodslistModels.get(i).getGoods_id());
                                    goodsBean.setGoods_name(ordergoodslistModels.get(i).getGoods_name());
                                    goodsBean.setThumb(ordergoodslistModels.get(i).getGoods_thumb());
                                    goodsBean.setTotal_price(ordergoodslistModels.get(i).getTotal_price());
                                    goodsBean.setMarket_price(ordergoodslistModels.get(i).getMarket_price());
                                    goodsBean.setShop_price(ordergoodslistModels.get(i).getShop_price());
                                    goodsBean.setUser_price(ordergoodslistModels.get(i).getUser_price());
                                    goodsBean.setIs_member(ordergoodslistModels.get(i).getIs_member());
                                    goodsBean.setGoods_weight(ordergoodslistModels.get(i).getGoods_weight());
                                    // Goods numbers arrive as strings and are parsed to int here;
                                    // a non-numeric value throws NumberFormatException out of
                                    // onClick.
                                    goodsBean.setNumber(Integer.valueOf(ordergoodslistModels.get(i).getGoods_number()));
                                    goodsBean.setPack_type(ordergoodslistModels.get(i).getPack_type());
                                    goodsBean.setIs_reserve(ordergoodslistModels.get(i).getIs_reserve());

                                    // The four pre-order timing fields are copied only for items
                                    // whose is_reserve is "1"; other items keep the GoodsBean
                                    // defaults.
                                    if (ordergoodslistModels.get(i).getIs_reserve().equals("1")) {
                                        goodsBean.setWait_shipping_time(ordergoodslistModels.get(i).getWait_shipping_time());
                                        goodsBean.setSale_end_time(ordergoodslistModels.get(i).getSale_end_time());
                                        goodsBean.setFirst_shipping_time(ordergoodslistModels.get(i).getFirst_shipping_time());
                                        goodsBean.setWait_shipping_time_gs(ordergoodslistModels.get(i).getWait_shipping_time_gs());
                                    }
                                    goodsBean.setIs_morning_market(ordergoodslistModels.get(i).getIs_morning_market());

                                    goodsBean.setIs_promote(ordergoodslistModels.get(i).getIs_promote());
                                    goodsBean.setSup_sale(ordergoodslistModels.get(i).getSup_sale());
                                    goodsBean.setIs_volume(ordergoodslistModels.get(i).getIs_volume());
                                    goodsBean.setGoods_volume_start(ordergoodslistModels.get(i).getGoods_volume_start());
                                    goodsBean.setIs_proce(ordergoodslistModels.get(i).getIs_proce());


                                    // Only the count of volume entries is carried over. Each copy
                                    // has a blank number and title and price "0.00", and
                                    // setGoods_volume is never called when the source list is
                                    // empty.
                                    List<OrderInfoModel.ListGoods_volume> goods_volume1 = ordergoodslistModels.get(i).getGoods_volume();

                                    List<GoodsBean.ListGoods_volume> goods_volume2 = new ArrayList<>();
                                    for (int j = 0; j < goods_volume1.size(); j++) {
                                        GoodsBean.ListGoods_volume listGoods_volume1 = new GoodsBean.ListGoods_volume();
                                        listGoods_volume1.setVolume_number("");
                                        listGoods_volume1.setVolume_price("0.00");
                                        listGoods_volume1.setVolume_title("");
                                        goods_volume2.add(listGoods_volume1);

                                        goodsBean.setGoods_volume(goods_volume2);
                                    }

                                    List<OrderInfoModel.ListGoods_proce> goods_proce1 = ordergoodslistModels.get(i).getGoods_proce();

                                    List<GoodsBean.ListGoods_proce> goods_proce2 = new ArrayList<>();
                                    // Processing options are copied the same way: one blank entry
                                    // per source entry, with no setter call when there are none.
                                    for (int j = 0; j < goods_proce1.size(); j++) {
                                        GoodsBean.ListGoods_proce listGoods_proce = new GoodsBean.ListGoods_proce();
                                        listGoods_proce.setProce_id("");
                                        listGoods_proce.setProce_name("");
                                        listGoods_proce.setProce_price("");
                                        goods_proce2.add(listGoods_proce);

                                        goodsBean.setGoods_proce(goods_proce2);
                                    }


                                    // Each GoodsBean is handed to the shared CartStorage
                                    // singleton; how it merges with goods already in the cart is
                                    // decided there.
                                    CartStorage.getInstance().addData(goodsBean);
                                }
                                // Finishing the order list through its static instance means
                                // closing this screen does not return to it.
                                if (GoodsOrderMagageActivity.instance != null) {
                                    GoodsOrderMagageActivity.instance.finish();
                                }

                                SharedPreferences sharedPreferences = getSharedPreferences("GoCartTag",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor edits = sharedPreferences.edit();
                                // The value "3" is written synchronously with commit() under
                                // gocartTag before finish(), so it is already stored when the next
                                // screen reads it.
                                edits.putString("gocartTag", "3");
                                edits.commit();


                                finish();
                            } else {
                                // The shorter path for deletegoodsTag 1 or 2 adds the same goods
                                // but leaves the order list open and writes no gocartTag.
                                for (int i = 0; i < ordergoodslistModels.size(); i++) {
                                    GoodsBean goodsBean = new GoodsBean();
                                    goodsBean.setGoods_id(ordergoodslistModels.get(i).getGoods_id());
                                    goodsBean.setGoods_name(ordergoodslistModels.get(i).getGoods_name());
                                    goodsBean.setThumb(ordergoodslistModels.get(i).getGoods_thumb());
                                    goodsBean.setTotal_price(ordergoodslistModels.get(i).getTotal_price());
                                    goodsBean.setMarket_price(ordergoodslistModels.get(i).getMarket_price());
                                    goodsBean.setShop_price(ordergoodslistModels.get(i).getShop_price());
                                    goodsBean.setUser_price(ordergoodslistModels.get(i).getUser_price());
                                    goodsBean.setIs_member(ordergoodslistModels.get(i).getIs_member());
                                    goodsBean.setGoods_weight(ordergoodslistModels.get(i).getGoods_weight());
                                    goodsBean.setNumber(Integer.valueOf(ordergoodslistModels.get(i).getGoods_number()));
                                    goodsBean.setPack_type(ordergoodslistModels.get(i).getPack_type());
                                    goodsBean.setIs_reserve(ordergoodslistModels.get(i).getIs_reserve());

                                    if (ordergoodslistModels.get(i).getIs_reserve().equals("1")) {
                                        goodsBean.setWait_shipping_time(ordergoodslistModels.get(i).getWait_shipping_time());
                                        goodsBean.setSale_end_time(ordergoodslistModels.get(i).getSale_end_time());
                                        goodsBean.setFirst_shipping_time(ordergoodslistModels.get(i).getFirst_shipping_time());
                                        goodsBean.setWait_shipping_time_gs(ordergoodslistModels.get(i).getWait_shipping_time_gs());
                                    }
                                    goodsBean.setIs_morning_market(ordergoodslistModels.get(i).getIs_morning_market());

                                    goodsBean.setIs_promote(ordergoodslistModels.get(i).getIs_promote());
                                    goodsBean.setSup_sale(ordergoodslistModels.get(i).getSup_sale());
                                    goodsBean.setIs_volume(ordergoodslistModels.get(i).getIs_volume());
                                    goodsBean.setGoods_volume_start(ordergoodslistModels.get(i).getGoods_volume_start());
                                    goodsBean.setIs_proce(ordergoodslistModels.get(i).getIs_proce());


                                    List<OrderInfoModel.ListGoods_volume> goods_volume1 = ordergoodslistModels.get(i).getGoods_volume();

                                    List<GoodsBean.ListGoods_volume> goods_volume2 = new ArrayList<>();
                                    for (int j = 0; j < goods_volume1.size(); j++) {
                                        GoodsBean.ListGoods_volume listGoods_volume1 = new GoodsBean.ListGoods_volume();
                                        listGoods_volume1.setVolume_number("");
                                        listGoods_volume1.setVolume_price("0.00");
                                        listGoods_volume1.setVolume_title("");
                                        goods_volume2.add(listGoods_volume1);

                                        goodsBean.setGoods_volume(goods_volume2);
                                    }

                                    List<OrderInfoModel.ListGoods_proce> goods_proce1 = ordergoodslistModels.get(i).getGoods_proce();

                                    List<GoodsBean.ListGoods_proce> goods_proce2 = new ArrayList<>();
                                    for (int j = 0; j < goods_proce1.size(); j++) {
                                        GoodsBean.ListGoods_proce listGoods_proce = new GoodsBean.ListGoods_proce();
                                        listGoods_proce.setProce_id("");
                                        listGoods_proce.setProce_name("");
                                        listGoods_proce.setProce_price("");
                                        goods_proce2.add(listGoods_proce);

                                        goodsBean.setGoods_proce(goods_proce2);
                                    }


                                    CartStorage.getInstance().addData(goodsBean);
                                }
                                finish();
                            }
                        }
                    }
                } else if (order_status == 5) {
                    // Cancelled orders go through the same supplier, special-goods and
                    // deletegoodsTag checks and copying steps as completed ones.
                    if(!supplier_id.equals(ordersupplier_id)){
                        ToastUtil.show(this,"抱歉，该订单商品所在的店铺不在当前店铺");
                    }else {

                        if(tagjiagonggoods==1){

                            ToastUtil.show(this,"抱歉，订单商品中有加工或特殊商品无法加入购物车");
                        }else {
                            if (deletegoodsTag != 1 && deletegoodsTag != 2) {
                                for (int i = 0; i < ordergoodslistModels.size(); i++) {
                                    GoodsBean goodsBean = new GoodsBean();
                                    goodsBean.setGoods_id(ordergoodslistModels.get(i).getGoods_id());
                                    goodsBean.setGoods_name(ordergoodslistModels.get(i).getGoods_name());
                                    goodsBean.setThumb(ordergoodslistModels.get(i).getGoods_thumb());
                                    goodsBean.setTotal_price(ordergoodslistModels.get(i).getTotal_price());
                                    goodsBean.setUser_price(ordergoodslistModels.get(i).getUser_price());
                                    goodsBean.setMarket_price(ordergoodslistModels.get(i).getMarket_price());
                                    goodsBean.setShop_price(ordergoodslistModels.get(i).getShop_price());
                                    goodsBean.setIs_member(ordergoodslistModels.get(i).getIs_member());
                                    goodsBean.setGoods_weight(ordergoodslistModels.get(i).getGoods_weight());
                                    goodsBean.setNumber(Integer.valueOf(ordergoodslistModels.get(i).getGoods_number()));
                                    goodsBean.setPack_type(ordergoodslistModels.get(i).getPack_type());
                                    goodsBean.setIs_reserve(ordergoodslistModels.get(i).getIs_reserve());

                                    if (ordergoodslistModels.get(i).getIs_reserve().equals("1")) {
                                        goodsBean.setWait_shipping_time(ordergoodslistModels.get(i).getWait_shipping_time());
                                        goodsBean.setSale_end_time(ordergoodslistModels.get(i).getSale_end_time());
                                        goodsBean.setFirst_shipping_time(ordergoodslistModels.get(i).getFirst_shipping_time());
                                        goodsBean.setWait_shipping_time_gs(ordergoodslistModels.get(i).getWait_shipping_time_gs());
                                    }
                                    goodsBean.setIs_morning_market(ordergoodslistModels.get(i).getIs_morning_market());

                                    goodsBean.setIs_promote(ordergoodslistModels.get(i).getIs_promote());
                                    goodsBean.setSup_sale(ordergoodslistModels.get(i).getSup_sale());
                                    goodsBean.setIs_volume(ordergoodslistModels.get(i).getIs_volume());
                                    goodsBean.setGoods_volume_start(ordergoodslistModels.get(i).getGoods_volume_start());
                                    goodsBean.setIs_proce(ordergoodslistModels.get(i).getIs_proce());


                                    List<OrderInfoModel.ListGoods_volume> goods_volume1 = ordergoodslistModels.get(i).getGoods_volume();

                                    List<GoodsBean.ListGoods_volume> goods_volume2 = new ArrayList<>();
                                    for (int j = 0; j < goods_volume1.size(); j++) {
                                        GoodsBean.ListGoods_volume listGoods_volume1 = new GoodsBean.ListGoods_volume();
                                        listGoods_volume1.setVolume_number("");
                                        listGoods_volume1.setVolume_price("0.00");
                                        listGoods_volume1.setVolume_title("");
                                        goods_volume2.add(listGoods_volume1);

                                        goodsBean.setGoods_volume(goods_volume2);
                                    }

                                    List<OrderInfoModel.ListGoods_proce> goods_proce1 = ordergoodslistModels.get(i).getGoods_proce();

                                    List<GoodsBean.ListGoods_proce> goods_proce2 = new ArrayList<>();
                                    for (int j = 0; j < goods_proce1.size(); j++) {
                                        GoodsBean.ListGoods_proce listGoods_proce = new GoodsBean.ListGoods_proce();
                                        listGoods_proce.setProce_id("");
                                        listGoods_proce.setProce_name("");
                                        listGoods_proce.setProce_price("");
                                        goods_proce2.add(listGoods_proce);

                                        goodsBean.setGoods_proce(goods_proce2);
                                    }


                                    CartStorage.getInstance().addData(goodsBean);
                                }
                                if (GoodsOrderMagageActivity.instance != null) {
                                    GoodsOrderMagageActivity.instance.finish();
                                }

                                SharedPreferences sharedPreferences = getSharedPreferences("GoCartTag",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor edits = sharedPreferences.edit();
                                edits.putString("gocartTag", "3");
                                edits.commit();


                                finish();
                            } else {
                                for (int i = 0; i < ordergoodslistModels.size(); i++) {
                                    GoodsBean goodsBean = new GoodsBean();
                                    goodsBean.setGoods_id(ordergoodslistModels.get(i).getGoods_id());
                                    goodsBean.setGoods_name(ordergoodslistModels.get(i).getGoods_name());
                                    goodsBean.setThumb(ordergoodslistModels.get(i).getGoods_thumb());
                                    goodsBean.setTotal_price(ordergoodslistModels.get(i).getTotal_price());
                                    goodsBean.setUser_price(ordergoodslistModels.get(i).getUser_price());
                                    goodsBean.setMarket_price(ordergoodslistModels.get(i).getMarket_price());
                                    goodsBean.setShop_price(ordergoodslistModels.get(i).getShop_price());
                                    goodsBean.setIs_member(ordergoodslistModels.get(i).getIs_member());
                                    goodsBean.setGoods_weight(ordergoodslistModels.get(i).getGoods_weight());
                                    goodsBean.setNumber(Integer.valueOf(ordergoodslistModels.get(i).getGoods_number()));
                                    goodsBean.setPack_type(ordergoodslistModels.get(i).getPack_type());
                                    goodsBean.setIs_reserve(ordergoodslistModels.get(i).getIs_reserve());

                                    if (ordergoodslistModels.get(i).getIs_reserve().equals("1")) {
                                        goodsBean.setWait_shipping_time(ordergoodslistModels.get(i).getWait_shipping_time());
                                        goodsBean.setSale_end_time(ordergoodslistModels.get(i).getSale_end_time());
                                        goodsBean.setFirst_shipping_time(ordergoodslistModels.get(i).getFirst_shipping_time());
                                        goodsBean.setWait_shipping_time_gs(ordergoodslistModels.get(i).getWait_shipping_time_gs());
                                    }
                                    goodsBean.setIs_morning_market(ordergoodslistModels.get(i).getIs_morning_market());

                                    goodsBean.setIs_promote(ordergoodslistModels.get(i).getIs_promote());
                                    goodsBean.setSup_sale(ordergoodslistModels.get(i).getSup_sale());
                                    goodsBean.setIs_volume(ordergoodslistModels.get(i).getIs_volume());
                                    goodsBean.setGoods_volume_start(ordergoodslistModels.get(i).getGoods_volume_start());
                                    goodsBean.setIs_proce(ordergoodslistModels.get(i).getIs_proce());


                                    List<OrderInfoModel.ListGoods_volume> goods_volume1 = ordergoodslistModels.get(i).getGoods_volume();

                                    List<GoodsBean.ListGoods_volume> goods_volume2 = new ArrayList<>();
                                    for (int j = 0; j < goods_volume1.size(); j++) {
                                        GoodsBean.ListGoods_volume listGoods_volume1 = new GoodsBean.ListGoods_volume();
                                        listGoods_volume1.setVolume_number("");
                                        listGoods_volume1.setVolume_price("0.00");
                                        listGoods_volume1.setVolume_title("");
                                        goods_volume2.add(listGoods_volume1);

                                        goodsBean.setGoods_volume(goods_volume2);
                                    }

                                    List<OrderInfoModel.ListGoods_proce> goods_proce1 = ordergoodslistModels.get(i).getGoods_proce();

                                    List<GoodsBean.ListGoods_proce> goods_proce2 = new ArrayList<>();
                                    for (int j = 0; j < goods_proce1.size(); j++) {
                                        GoodsBean.ListGoods_proce listGoods_proce = new GoodsBean.ListGoods_proce();
                                        listGoods_proce.setProce_id("");
                                        listGoods_proce.setProce_name("");
                                        listGoods_proce.setProce_price("");
                                        goods_proce2.add(listGoods_proce);

                                        goodsBean.setGoods_proce(goods_proce2);
                                    }


                                    CartStorage.getInstance().addData(goodsBean);
                                }
                                finish();
                            }
                        }
                    }
                }
                break;
            case R.id.tv_pingjia://点击事件包含 1.去评价 2.查看已评价
                // The button opens the evaluation form when the order is not yet evaluated and the
                // read-only evaluation view when it is; any other value does nothing.
                if (order_getIs_evaluation == 0) {
                    Intent intent1 = new Intent(this, UserOrderPingJiaActivity.class);
                    // The goods list is passed whole as a Serializable extra, so its elements must
                    // be serialisable for the new screen to start.
                    intent1.putExtra("ordergoodslistModelsss", (Serializable) ordergoodslistModels);
                    intent1.putExtra("key", "" + key);
                    intent1.putExtra("order_id", "" + order_id);
                    intent1.putExtra("shopname", "" + orderInfoModels.get(0).getReferer());
                    intent1.putExtra("ordersupplier_id", "" + orderInfoModels.get(0).getSupplier_id());
                    startActivity(intent1);//跳转到评价页面
                } else if (order_getIs_evaluation == 1) {
                    Intent intent1 = new Intent(this, UserGetOrderPingJiaInFoActivity.class);
                    intent1.putExtra("ordergoodslistModelsss", (Serializable) ordergoodslistModels);
                    intent1.putExtra("key", "" + key);
                    intent1.putExtra("order_id", "" + order_id);
                    intent1.putExtra("is_pjtimeout", "" + is_pjtimeout);
                    intent1.putExtra("shopname", "" + orderInfoModels.get(0).getReferer());
                    intent1.putExtra("ordersupplier_id", "" + orderInfoModels.get(0).getSupplier_id());
                    startActivity(intent1);
                }
                break;
            case R.id.tv_goodsallnum://点击到商品列表页面

                // Guards the get(0) below for taps that arrive before a successful load or after
                // an empty result.
                if (orderInfoModels == null || orderInfoModels.isEmpty()) {
                    break;
                }
                Intent intent11 = new Intent(this, MyGoodsOrderOnlyGoodsListActivity.class);
                intent11.putExtra("ordergoodslistModelsss", (Serializable) ordergoodslistModels);
                intent11.putExtra("shopname", "" + orderInfoModels.get(0).getReferer());
                startActivity(intent11);
                break;
            case R.id.tv_fuzhi:
                // The order number is copied from the displayed text and not from the model, so it
                // matches what the user sees.
                String ordertagnumber = tv_ordertagnumber.getText().toString();
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", "" + ordertagnumber);
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(this,"复制成功");
                break;
            case R.id.rl_changeorder:
                // Switches this screen to the other half of a split order. The id stays replaced,
                // so later actions and reloads target the sibling.
                order_id = brother_order_id;
                initdata();
                break;
            case R.id.iv_titlemessage:
                // The chat SDK's image loader is set before the conversation opens, which may
                // first pass through a permission request.
                MQImage.setImageLoader(new MQGlideImageLoader4());
                conversationWrapper();
                break;
        }
    }

    /**
     * Pattern {0, ms} starts at once with no pause and vibrates for the given milliseconds; -1
     * plays it once without repeating.
     */
    private void vibrate(long milliseconds) {
        Vibrator vib = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
        long[] pattern = {0, milliseconds};
        vib.vibrate(pattern, -1);
    }
    /**
     * 网络判断
     */
    private boolean network() {
        // Utils.isNetworkAvailable returns an int, and only 0 counts as offline.
        int network = Utils.isNetworkAvailable(this);
        if (network == 0) {
            ToastUtil.show(this, "请连接网络");
            return false;
        }
        return true;
    }

    /**
     * 订单详情接口
     */
    private void getOrderInfoUsecase(final String order_id) {
        // Posts key and order_id to order/lorder. On code "0", the data array is passed to
        // processOrderInfoData; on another code, the server's msg is shown as a toast.
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/order/lorder";

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        Log.e(TAG, "订单详情============" + s.toString());

                        try {
                            JSONObject _joResult = new JSONObject(s);
                            // A missing code or msg, or non-JSON text, throws and is caught; a
                            // toast is shown and a running refresh is ended.
                            String code = _joResult.getString("code");

                            String msg = _joResult.getString("msg");
                            // Only the string "0" is success; any other code, including a numeric
                            // 0 sent as another string form, is shown as a message.
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                // processOrderInfoData runs inside this try, so an exception
                                // thrown while filling views, such as a failed number parse, lands
                                // in the catch below.
                                processOrderInfoData(nwArray.toString(), order_id);

                            } else if (!code.equals("0")) {
                                ToastUtil.show(MyGoodsOrderInfoSecondActivity.this, "" + msg);
                            }
                        } catch (Exception e) {
                            ToastUtil.show(MyGoodsOrderInfoSecondActivity.this, "获取订单消息失败，操作失败");
                            // The catch also stops the refresh spinner, which stays up if the
                            // exception comes before processOrderInfoData reaches its own
                            // refreshComplete.
                            mRefreshLayout.refreshComplete(800);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A transport error is only logged; no toast is shown and nothing here
                        // ends the refresh.
                        Log.e(TAG, "请求失败" + volleyError);
                    }
                }
        ) {
            // Parameters are built when Volley sends the request. Because the date is read then,
            // the token uses the send-time date.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String stringDateShort = TimeUtils.getStringDateShort();
                // The token is the MD5 of the module name, the action name, today's date string
                // from TimeUtils and a constant suffix. Each endpoint puts its own action name in
                // the hash.
                map.put("apitoken", MD5Util.string2MD5("order" + "lorder" + stringDateShort + "API_TOKEN_SALT_PLACEHOLDER"));
                // Client descriptor: a fixed app tag followed by OS release, brand and model from
                // ConfigValue, joined with hyphens.
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("order_id", order_id);

                return map;
            }
        };
        // Requests go through the shared queue, so onDestroy stopping it also halts any request
        // still waiting here.
        requestQueue.add(stringRequest);
    }

    /**
     * 订单详情数据处理
     */
    private void processOrderInfoData(String response, String order_ids) {
        // The response is the data array re-serialised as text and parsed with Gson into a list;
        // only its first element is displayed.
        Gson gson = new Gson();
        orderInfoModels = gson.fromJson(response, new TypeToken<ArrayList<OrderInfoModel>>() {
        }.getType());
        //判断该订单是否还存在
        if(orderInfoModels.size()>0) {
            ordergoodslistModels = orderInfoModels.get(0).getGoods();
            // The adapter is attached only when there are goods. Tapping any item opens the full
            // goods list, the same as the item-count button.
            if (ordergoodslistModels.size() > 0) {
                orderInfoGoodslistRecycleerAdapter.setData(ordergoodslistModels);
                rv_goodslistListView.setAdapter(orderInfoGoodslistRecycleerAdapter);

                orderInfoGoodslistRecycleerAdapter.setOnOrderGoodsRecyclerView(new OrderInfoGoodslistRecycleerAdapter.OnOrderGoodsRecyclerView() {
                    @Override
                    public void onClick(int position) {
                        Intent intent11 = new Intent(MyGoodsOrderInfoSecondActivity.this, MyGoodsOrderOnlyGoodsListActivity.class);
                        intent11.putExtra("ordergoodslistModelsss", (Serializable) ordergoodslistModels);
                        intent11.putExtra("shopname", "" + orderInfoModels.get(0).getReferer());
                        startActivity(intent11);
                    }
                });
            }
            // Stored for the re-buy check that compares it with the current shop.
            ordersupplier_id = orderInfoModels.get(0).getSupplier_id();

            tv_goodsallnum.setText("共" + ordergoodslistModels.size() + "件");

            tv_ordertagnumber.setText("" + orderInfoModels.get(0).getOrder_sn());
            user_name.setText("" + orderInfoModels.get(0).getConsignee());
            user_phone.setText("" + orderInfoModels.get(0).getMobile());
            user_address.setText("" + orderInfoModels.get(0).getAddress());

            order_peisongdata.setText("" + orderInfoModels.get(0).getBest_time() + "");

            // add_time is parsed with Long.valueOf and formatted to minute precision; a
            // non-numeric value throws into the caller's catch.
            String addTimeStr = TimeUtils.formatData("yyyy-MM-dd HH:mm", Long.valueOf(orderInfoModels.get(0).getAdd_time()));
            tv_ordertime.setText("" + addTimeStr + "");

            tv_shopname.setText("" + orderInfoModels.get(0).getReferer());

            tv_goodszonge.setText("￥" + orderInfoModels.get(0).getTotal());
            // The processing-fee note shows only for an amount above zero; Double.valueOf throws
            // on a non-numeric value.
            if(Double.valueOf(orderInfoModels.get(0).getProce_saving())>0) {
                tv_priocezonge.setVisibility(View.VISIBLE);
                tv_priocezonge.setText("(包含加工费" + orderInfoModels.get(0).getProce_saving() + "元)");
            }else{
                tv_priocezonge.setVisibility(View.GONE);
            }

            // Stored so the evaluation-view screen can be told whether the evaluation window has
            // passed.
            is_pjtimeout = orderInfoModels.get(0).getIs_pjtimeout();

            parent_order = orderInfoModels.get(0).getParent_order();
            brother_order_id = orderInfoModels.get(0).getBrother_order_id();

            // Split orders show the switch row. "1" labels the sibling as next and this order as
            // package 1 of 2, "2" as previous and package 2; other non-"0" values show the row
            // with its previous labels.
            if(!parent_order.equals("0")){
                rl_changeorder.setVisibility(View.VISIBLE);

                if(parent_order.equals("1")){
                    tv_brother.setText("下一单");
                    tv_brother2.setText("注：分两个包裹配送，当前为第1个订单");
                }
                if(parent_order.equals("2")){
                    tv_brother.setText("上一单");
                    tv_brother2.setText("注：分两个包裹配送，当前为第2个订单");
                }
            }else{
                rl_changeorder.setVisibility(View.GONE);
            }


            tv_yunfeizonge.setText("￥" + orderInfoModels.get(0).getShipping_fee());
            tv_youhuijuanusezonge.setText("-￥" + orderInfoModels.get(0).getBonus());
            tv_xianjingjuanusezonge.setText("-￥" + orderInfoModels.get(0).getCoupon());

            tv_yunfeijuansezonge.setText("-￥" + orderInfoModels.get(0).getShipping_coupon());


            // The member-discount row appears only when the saving is above zero.
            if(Double.valueOf(orderInfoModels.get(0).getMember_saving())>0){
                rl_huiyuanjieshen.setVisibility(View.VISIBLE);
                tv_huiyuanjieshenzonge.setText("-￥" + orderInfoModels.get(0).getMember_saving());
            }else{
                rl_huiyuanjieshen.setVisibility(View.GONE);
            }

            tv_peisongname.setText("" + orderInfoModels.get(0).getShipping_name());

            pay_name = orderInfoModels.get(0).getPay_name();
            tv_paystyle.setText("" + pay_name + "");

            String inv_type = orderInfoModels.get(0).getInv_type();

            // An empty inv_type shows "no" for the invoice field, and any other value shows "yes".
            if (inv_type.equals("")) {
                tv_kaifp.setText("否");
            } else {
                tv_kaifp.setText("是");
            }



            //订单状态判断
            order_status = Integer.valueOf(orderInfoModels.get(0).getOrder_status());
            // Status values come as strings and are parsed here; a non-numeric value throws and
            // leaves the rest of the views unchanged.
            order_getIs_evaluation = Integer.valueOf(orderInfoModels.get(0).getIs_evaluation());
            order_statuswl = Integer.valueOf(orderInfoModels.get(0).getOrder_status_wl());

            // Only completed or cancelled orders are checked for re-buy restrictions.
            if(order_status==4||order_status==5){

                int showtag = 0;

                // Any item with is_proce or is_volume equal to "1" sets the flag, so a single
                // processed or volume item blocks re-buy for the whole order.
                for (int i = 0; i < ordergoodslistModels.size(); i++) {

                    if(ordergoodslistModels.get(i).getIs_proce().equals("1")){
                        showtag = 1;
                    }
                    if(ordergoodslistModels.get(i).getIs_volume().equals("1")){
                        showtag = 1;
                    }

                }

                tagjiagonggoods = showtag;

            }

            // Hidden first so that a status 4 order loaded earlier, for example before switching
            // to the sibling order, does not leave the evaluation button showing for another
            // status.
            tv_pingjia.setVisibility(View.GONE);
            // Unpaid order: the button pays, the logistics arrow is hidden, and the header shows a
            // countdown driven by server times.
            if (order_status == 1) {

                tv_orderstate.setText("订单等待付款");
                tv_gotodo.setText("立即支付");
                tv_miaosu.setVisibility(View.VISIBLE);
                tv_miaosu.setText("5分钟内未支付，订单自动取消");
                iv_gotuwuliushow.setVisibility(View.GONE);
                tv_orderstate.setClickable(false);
                
                // Both are server-supplied second counts; their difference is the payment time
                // left.
                int qdjtime = orderInfoModels.get(0).getQdjtime();
                int nowtime = orderInfoModels.get(0).getNowtime();

                tv_default.setVisibility(View.VISIBLE);
                tv_sss2.setVisibility(View.GONE);
                tv_sss2.setText("");
                
                // When the deadline has passed, the text shows 00:00 and the circle is neither
                // started nor given progress.
                if(nowtime>=qdjtime){

                    tv_yingallzonge.setText("应付款");
                    tv_allzonge.setText("￥" + orderInfoModels.get(0).getOrder_amount());

                    tv_sss.setVisibility(View.VISIBLE);
                    tv_sss.setTextColor(getResources().getColor(R.color.tabtexted_color));
                    tv_sss.setText("00:00");

                    tv_bbb.setText("剩余时间");
                    tv_bbb.setTextColor(getResources().getColor(R.color.tabtexted_color));
                    tv_default.setInCircleColor(getResources().getColor(R.color.colorPrimarygraysss));

                }else if(nowtime<qdjtime){

                    tv_yingallzonge.setText("应付款");
                    tv_allzonge.setText("￥" + orderInfoModels.get(0).getOrder_amount());

                    long[] time = {0, 0, 0, 0};
                    // Seconds left before automatic cancellation.
                    int iii = qdjtime - nowtime;
                    tv_sss.setVisibility(View.VISIBLE);
                    tv_sss.setTextColor(getResources().getColor(R.color.tabtexted_color));

                    tv_bbb.setText("剩余时间");
                    tv_bbb.setTextColor(getResources().getColor(R.color.tabtexted_color));
                    // Minutes are the text before the first colon and seconds the last two
                    // characters. For example, "02:00" gives 2 minutes and 0 seconds for time[2]
                    // and time[3].
                    String countdownStr = TimeUtils.formatData("mm:ss", Long.valueOf(iii));
                    String mMinuts = countdownStr.substring(0, countdownStr.indexOf(":"));
                    String mSendond = countdownStr.substring(countdownStr.length() - 2, countdownStr.length());
                    time[2] = Integer.valueOf(mMinuts);
                    time[3] = Integer.valueOf(mSendond);
                    // The countdown is started only when it is not already running; every load
                    // gives it the time left.
                    if (!tv_sss.isRun()) {
                        tv_sss.run();
                    }
                    // The view gets the time left on every load, so a pull-to-refresh corrects any
                    // drift from the server's clock.
                    tv_sss.setTimes(time);
                    tv_default.setInCircleColor(getResources().getColor(R.color.colorPrimarygraysss));
                    // 5 × 60 × 1000 = 300000 ms, the same five-minute window as the 300 seconds in
                    // the progress formula below.
                    tv_default.setTimeMillis(5 * 60 * 1000);
                    // Elapsed share of the window as a percentage. Example: 120 seconds left gives
                    // (300 − 120) × 100 / 300 = 60.
                    int i = (300 - iii) * 100 / 300;
                    tv_default.setProgress(i);
                    tv_default.start();

                }
            } else if (order_status == 2) {

                // The logistics sub-status chooses the heading: 2 merchant accepted, 3 picking, 4
                // courier accepted, and anything else the generic awaiting-delivery text.
                if(order_statuswl==2) {
                    tv_orderstate.setText("商家已接单");
                }else if(order_statuswl==3) {
                    tv_orderstate.setText("配货中");
                }else if(order_statuswl==4) {
                    tv_orderstate.setText("配送员已接单");
                }else{
                    tv_orderstate.setText("订单待发货");
                }

                tv_gotodo.setText("催   单");
                tv_miaosu.setVisibility(View.INVISIBLE);

                iv_gotuwuliushow.setVisibility(View.VISIBLE);
                tv_orderstate.setClickable(true);

                tv_sss.setVisibility(View.INVISIBLE);
                tv_sss2.setVisibility(View.VISIBLE);
                tv_sss2.setText("30分钟");
                tv_bbb.setText("快送超市");
                tv_bbb.setTextColor(getResources().getColor(R.color.white));

                tv_yingallzonge.setText("已付款");
                tv_allzonge.setText("￥" + orderInfoModels.get(0).getMoney_paid());

                tv_default.setInCircleColor(getResources().getColor(R.color.tabtexted_color));
                // For paid statuses the circle is filled to 100 and stopped, halting any countdown
                // left from an unpaid load.
                tv_default.setProgress(100);
                tv_default.stop();

                // With deletegoodsTag 1, each goods id of the order is removed from the cart on
                // every load of a status 2 order; only the id is set on the GoodsBean used for
                // removal.
                if (deletegoodsTag == 1) {

                    for (int i = 0; i < ordergoodslistModels.size(); i++) {
                        GoodsBean goodsBean = new GoodsBean();
                        goodsBean.setGoods_id(ordergoodslistModels.get(i).getGoods_id());

                        CartStorage.getInstance().deleteData(goodsBean);
                    }
                }
            } else if (order_status == 3) {

                tv_orderstate.setText("派送中");

                tv_sss.setVisibility(View.INVISIBLE);
                tv_sss2.setVisibility(View.VISIBLE);
                tv_sss2.setText("30分钟");
                tv_bbb.setText("快送超市");
                tv_bbb.setTextColor(getResources().getColor(R.color.white));

                tv_gotodo.setText("订单跟踪");
                tv_miaosu.setVisibility(View.INVISIBLE);
                iv_gotuwuliushow.setVisibility(View.VISIBLE);
                tv_orderstate.setClickable(true);

                tv_yingallzonge.setText("已付款");
                tv_allzonge.setText("￥" + orderInfoModels.get(0).getMoney_paid());

                tv_default.setInCircleColor(getResources().getColor(R.color.tabtexted_color));
                tv_default.setProgress(100);
                tv_default.stop();
            } else if (order_status == 4) {

                // Only completed orders show the evaluation button, labelled by the evaluation
                // flag.
                tv_pingjia.setVisibility(View.VISIBLE);
                if (order_getIs_evaluation == 0) {
                    tv_pingjia.setText("评价晒图");
                } else if (order_getIs_evaluation == 1) {
                    tv_pingjia.setText("已评价");
                }

                tv_orderstate.setText("订单已完成");

                tv_sss.setVisibility(View.INVISIBLE);
                tv_sss2.setVisibility(View.VISIBLE);
                tv_sss2.setText("30分钟");
                tv_bbb.setText("快送超市");
                tv_bbb.setTextColor(getResources().getColor(R.color.white));

                // The button is made visible again for statuses 4 and 5 and relabelled for re-buy.
                tv_gotodo.setVisibility(View.VISIBLE);
                tv_gotodo.setText("再次购买");
                tv_miaosu.setVisibility(View.VISIBLE);
                iv_gotuwuliushow.setVisibility(View.VISIBLE);
                tv_orderstate.setClickable(true);
                tv_miaosu.setText("感谢您对鲜达购的信任，期待再次光临");

                tv_yingallzonge.setText("已付款");
                tv_allzonge.setText("￥" + orderInfoModels.get(0).getMoney_paid());

                tv_default.setInCircleColor(getResources().getColor(R.color.tabtexted_color));
                tv_default.setProgress(100);
                tv_default.stop();
            } else if (order_status == 5) {

                tv_orderstate.setText("订单已取消");

                tv_sss.setVisibility(View.INVISIBLE);
                tv_sss2.setVisibility(View.VISIBLE);
                tv_sss2.setText("30分钟");
                tv_bbb.setText("快送超市");
                tv_bbb.setTextColor(getResources().getColor(R.color.white));


                tv_gotodo.setVisibility(View.VISIBLE);
                tv_gotodo.setText("再次购买");
                tv_miaosu.setVisibility(View.VISIBLE);
                tv_miaosu.setText("感谢您对鲜达购的信任，期待再次光临");
                // Cancelled orders have no logistics to show, so the arrow is hidden and the
                // status text cannot be tapped.
                iv_gotuwuliushow.setVisibility(View.GONE);
                tv_orderstate.setClickable(false);

                tv_yingallzonge.setText("已付款");
                tv_allzonge.setText("￥" + orderInfoModels.get(0).getMoney_paid());

                tv_default.setInCircleColor(getResources().getColor(R.color.tabtexted_color));
                tv_default.setProgress(100);
                tv_default.stop();
            }
        }else{
            // Same failure text as the parse-error toast in the request callback.
            ToastUtil.show(MyGoodsOrderInfoSecondActivity.this,"获取订单消息失败，操作失败");
        }

        // Ends the refresh animation after 800 ms in both the found and empty cases.
        mRefreshLayout.refreshComplete(800);

    }

    /**
     * 校验并添加订单信息接口
     */
    private void getOrderRepayUsecase() {
        // Posts order/repay for the current order. On code "0", the data object is handed to
        // processOrderOrderRepayData to start payment; otherwise msg is shown.
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/order/repay";

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        Log.e(TAG, "校验并添加订单============" + s.toString());

                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");

                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                customDialog.dismiss();

                                JSONObject data = _joResult.getJSONObject("data");

                                // The dialog is dismissed before payment is launched, so it is not
                                // left over the payment screen.
                                processOrderOrderRepayData(data.toString());

                            } else if (!code.equals("0")) {
                                customDialog.dismiss();
                                ToastUtil.show(MyGoodsOrderInfoSecondActivity.this, "" + msg);
                            }
                        } catch (Exception e) {
                            // A malformed response only closes the dialog, with no message shown.
                            customDialog.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(TAG, "请求失败" + volleyError);
                        customDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("order" + "repay" + stringDateShort + "API_TOKEN_SALT_PLACEHOLDER"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("order_id", order_id);

                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    //调用微信支付
    private void processOrderOrderRepayData(String response) {
        // Maps the repay response onto a payment SDK PayReq. The server supplies every signed
        // field, and the timestamp is turned into a string.
        Gson gson = new Gson();
        confirmOrderCheckCreateModel = gson.fromJson(response, ConfirmOrderCheckCreateModel.class);

        String appId = confirmOrderCheckCreateModel.getAppid();
        String partnerId = confirmOrderCheckCreateModel.getPartnerid();
        String prepayId = confirmOrderCheckCreateModel.getPrepayid();
        String packageValue = confirmOrderCheckCreateModel.getPackagesign();
        String nonceStr = confirmOrderCheckCreateModel.getNoncestr();
        String timeStamp = String.valueOf(confirmOrderCheckCreateModel.getTimestamp());
        String sign = confirmOrderCheckCreateModel.getSign();
        confirmOrderCheckCreateModel.getOrder_amount();



        // The order id is written synchronously under baocunorder_id before the payment request is
        // sent.
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("baocunorder_id", order_id);
        edit.commit();


        // The SDK is created with the app id from the response and registered with it before the
        // request is sent.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp(appId);

        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        // sendReq hands control to the payment app; the outcome is not handled in this method.
        wxApi.sendReq(request);
    }


    /**
     * 确认收货接口
     */
    private void getSureShOuhuoOrderUsecase(final String order_idss) {
        // Posts order/received for the given order id. On code "0", the dialog is dismissed and
        // the order reloads through initdata; otherwise msg is shown.
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/order/received";

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        Log.e(TAG, "确认收货============" + s.toString());

                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");

                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                customDialog.dismiss();

                                // Reloading goes through initdata, so the network check runs again
                                // before the details request.
                                initdata();

                            } else if (!code.equals("0")) {
                                customDialog.dismiss();
                                ToastUtil.show(MyGoodsOrderInfoSecondActivity.this, "" + msg);
                            }
                        } catch (Exception e) {

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(TAG, "请求失败" + volleyError);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("order" + "received" + stringDateShort + "API_TOKEN_SALT_PLACEHOLDER"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("order_id", order_idss);

                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 取消订单接口
     */
    private void getQuXiaoOrderUsecase(final String order_idss) {
        // Posts order/qorder for the given id. Whatever the code, the details are reloaded for the
        // id held in the order_id field, not the parameter.
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/order/qorder";

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        Log.e(TAG, "取消订单============" + s.toString());

                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");

                            _joResult.getString("msg");
                            if (code.equals("0")) {

                                // A success reloads the details so the cancelled state appears at
                                // once.
                                getOrderInfoUsecase(order_id);

                            } else if (!code.equals("0")) {

                                getOrderInfoUsecase(order_id);
                            }
                        } catch (Exception e) {

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(TAG, "请求失败" + volleyError);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("order" + "qorder" + stringDateShort + "API_TOKEN_SALT_PLACEHOLDER"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("order_id", order_idss);

                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 催单接口
     */
    private void getOrderCuidanUsecase() {
        // Posts order/orderreminder for the current order and shows a success toast or the
        // server's msg; a parse error is swallowed.
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/order/orderreminder";

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        Log.e(TAG, "催单请求============" + s.toString());

                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");

                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                ToastUtil.show(MyGoodsOrderInfoSecondActivity.this,"催单成功");
                            } else if (!code.equals("0")) {

                                ToastUtil.show(MyGoodsOrderInfoSecondActivity.this,""+msg);
                            }
                        } catch (Exception e) {

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(TAG, "请求失败" + volleyError);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("order" + "orderreminder" + stringDateShort + "API_TOKEN_SALT_PLACEHOLDER"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("order_id", order_id);

                return map;
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * Stops the countdown, stops the shared queue and clears the static instance only if it still
     * points to this screen, so a newer instance is not cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the run flag stops the countdown view's timer once the screen is gone.
        if (tv_sss.isRun()) {
            tv_sss.setRun(false);
        }
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Lazy creation means an activity that sends no request never builds a queue, and onDestroy's
     * null check covers that case.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    /**
     * 传入秒数即可转换时分秒
     *
     * @param time
     * @return
     */
    public String formatLongToTimeStr(Long time) {
        // Splits a second count into hours, minutes and seconds without zero padding, joined with
        // full-width colons. Example: 3725 gives 1, 2 and 5, so the result is "1：2：5".
        int hour = 0;
        int minute = 0;
        int second = time.intValue();
        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        String strtime = hour + "：" + minute + "：" + second;
        return strtime;
    }


    /**
     * After a grant, the wrapper runs again and now passes its permission check; a denial shows
     * the chat SDK's storage-permission message.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                // An empty result array, which can occur when the request is interrupted, is
                // treated as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    conversationWrapper();
                } else {
                    MQUtils.show(this, R.string.mq_sdcard_no_permission);
                }
                break;
        }
    }

    /**
     * Opens the chat at once if storage write permission is already granted; otherwise it asks for
     * it and continues in onRequestPermissionsResult.
     */
    private void conversationWrapper() {
        // 只有Android 6.0（23）+ 的动态权限检查
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            conversation();
        }
    }

    private void conversation() {
        // 设置顾客信息并打开客服会话
        HashMap<String,String> clientInfo=new HashMap<String,String>();
        // The chat client info holds the user number, mobile, the displayed order number and the
        // shop name. The last two come from the views, so they reflect the last successful load.
        clientInfo.put("name",usernumber);
        clientInfo.put("tel",""+usermobile);
        clientInfo.put("订单号",""+tv_ordertagnumber.getText().toString());
        clientInfo.put("店铺名",""+tv_shopname.getText().toString());

        // The chat screen starts with this info attached, and the same fields are also pushed
        // through MQManager with no callback.
        Intent intent = new MQIntentBuilder(this).setClientInfo(clientInfo).build();
        startActivity(intent);


        HashMap<String,String> updateInfo=new HashMap<String,String>();
        updateInfo.put("name",usernumber);
        updateInfo.put("tel",""+usermobile);
        updateInfo.put("店铺名",""+tv_shopname.getText().toString());
        updateInfo.put("订单号",""+tv_ordertagnumber.getText().toString());
        MQManager.getInstance(MyGoodsOrderInfoSecondActivity.this).updateClientInfo(updateInfo, null);

    }

    /**
     * Converts dp to whole pixels with the display metrics. Example: 16 dp at density 3 gives 48.
     */
    protected int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }


    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public float px2dp(float pxVal) {
        // Converts pixels to dp by dividing by density. Example: 48 px at density 3 gives 16. The
        // scroll handler uses this to restore sp-sized text.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (pxVal / scale);
    }


    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public int sp2px(float spVal) {
        // Converts sp to whole pixels using the display metrics, which take the user's font scale
        // into account.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, context.getResources().getDisplayMetrics());
    }
}
