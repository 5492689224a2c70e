/*
 * Shows one of two "more goods" lists from the Find page, chosen by the "tag" intent extra, with
 * pull-to-refresh and load-more paging. Each resume recounts the cart badge from CartStorage,
 * rereads shop and user values from shared preferences, and fetches page 0. Pages are requested
 * over POST with Volley and parsed by processGoodsListData, which appends them to one accumulated
 * list and feeds it to the QuickAdapter. When tag is 5 and the first non-empty page arrives, a
 * one-second Handler countdown starts toward the sale's start or end. A remind-me button reads and
 * toggles a server-side reminder for logged-in, verified users.
 */
package com.torrivel.taolesong.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivel.taolesong.Activity.me.LoginFirstActivity;
import com.torrivel.taolesong.Activity.me.RegisterActivity;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.Model.GoodsGoodsListModel;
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
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**  发现：疯狂1小时 / 尝鲜预定 更多商品
 */

public class FindFragmentGoodsInfoListActivity extends SwipeBackActivity implements View.OnClickListener{
    private static final String TAG = FindFragmentGoodsInfoListActivity.class.getSimpleName();
    /**
     * Static handle to the latest created screen, set in onCreate and cleared in onDestroy only if
     * it still points at this object, so an older screen being destroyed cannot wipe a newer one's
     * reference.
     */
    public static FindFragmentGoodsInfoListActivity instance = null;
    private Context context;
    private CustomDialog customDialog;

    private TextView title;
    private ImageView back;
    private TextView tv_3;

    private SwipeRefreshLayout mySwipeRefreshLayout;
    private ListView myListView;
    private View footerView;
    private QuickAdapter<GoodsBean> quickAdapter;
    private String supplier_id;
    /**
     * Read from the "ShopInfo" preferences in onResume and defaulting to "0"; the adapter compares
     * it with "0" and "1" to choose which prices to show.
     */
    private String huiyuantag_ship;
    /**
     * Sum of getNumber() over all cart items, rebuilt from zero on every resume so items added on
     * other screens are counted.
     */
    private int cartnumber = 0;
    private List<GoodsBean> goodsBeanList;

    private GoodsGoodsListModel goodsGoodsListModel;
    private List<GoodsBean> goodsBeanlist;

    private int lastVisibleItem = 0;
    /**
     * Every row loaded since the last page-0 request: page 0 replaces its contents, and later
     * pages are appended before the whole list is pushed back into the adapter.
     */
    private ArrayList<GoodsBean> goodsBeanlistsss = new ArrayList<GoodsBean>();

    private RelativeLayout rl_showopentime;
    private TextView tv_dateopen;
    private TextView tv_dateopens;
    private LinearLayout ll_timeshows;

    private TextView tv_remindme;
    private String key;
    private TextView tvtime1;
    private TextView tvtime2;
    private TextView tvtime3;
    /**
     * Seconds left on the countdown, set in processGoodsListData and decremented once per run of
     * the runnable.
     */
    private long time;
    /**
     * Picks the status icon drawn on each row: 0 while the sale has not started, 1 once it is
     * running or over.
     */
    private int timetag = 0;
    /**
     * Becomes 1 after the first processed response, so the countdown header and runnable are set
     * up only once per screen and later pages or refreshes do not post a second runnable.
     */
    private int timeshowtag = 0;
    private RelativeLayout rl_gotocart;
    /**
     * Zero-based page sent to the server; reset to 0 on resume and pull-to-refresh, and
     * incremented when the list is scrolled to its footer.
     */
    private int page = 0;
    /**
     * Mode read from the intent, defaulting to 5; 5 selects the countdown header and the
     * crazy-price fields, and any other value selects the pre-order layout and member pricing.
     */
    private int tag = 5;
    /**
     * Reminder state as last reported by the server: 1 means a reminder is set, so the button
     * cancels it, and 0 means none, so the button sets one.
     */
    private int is_attention = 0;
    private String is_mp;
    private ImageView iv_image;
    private PopupWindow popupWindow1;
    private String user_rank;

    private RequestQueue mRequestQueue;

    Handler handler = new Handler();

    /**
     * Countdown tick: it takes one second off time, splits the "h：m：s" text from
     * formatLongToTimeStr on the full-width colon, and pads each part below 10 with a leading
     * zero. For time 3726 the tick yields 3725, which becomes "1：2：5" and shows as 01, 02, 05.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time = time - 1; //每执行一次，剩余时间减少一秒
            String[] split = formatLongToTimeStr(time).split("：");
            for (int i = 0; i < split.length; i++) {
                if (i==0) {
                    if (Integer.valueOf(split[0])<10){
                        tvtime1.setText("0"+split[0]);
                    }else {
                        tvtime1.setText(split[0]);
                    }
                }
                if (i==1) {
                    if (Integer.valueOf(split[1])<10){
                        tvtime2.setText("0"+split[1]);
                    }else {
                        tvtime2.setText(split[1]);
                    }
                }
                if (i==2) {
                    if (Integer.valueOf(split[2])<10){
                        tvtime3.setText("0"+split[2]);
                    }else {
                        tvtime3.setText(split[2]);
                    }
                }
            }
            // Re-posts itself only while time stays positive, so the display stops at zero and no
            // further ticks run.
            if (time > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findgoodsinfolist);
        context = this;
        instance = this;
        customDialog = new CustomDialog(this, "加载中..",R.style.CustomDialog);
        initView();
        initEvent();
    }



    private void initEvent() {
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                initDate();
            }
        });
    }

    /**
     * Onresume reloads everything rather than onCreate, so returning from the cart, login or
     * detail screens refreshes the badge, the saved key and rank, and the first page of goods.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cartnumber = 0;
        goodsBeanList = CartStorage.getInstance().getAllData();
        int size = goodsBeanList.size();
        if (size > 0){
            for ( int i =0; i<goodsBeanList.size();i++){
                cartnumber += goodsBeanList.get(i).getNumber();
            }
        }
        // The badge is updated before the preferences are read because the count comes only from
        // CartStorage.
        shouCartNumBer(cartnumber);
        SharedPreferences SharedPreferencesSupplyerId = getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
        supplier_id = SharedPreferencesSupplyerId.getString("supplier_id", null);
        huiyuantag_ship = SharedPreferencesSupplyerId.getString("huiyuantag_ship","0");
        SharedPreferences SharedPreferencesGoCart = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        key = SharedPreferencesGoCart.getString("key", null);
        is_mp = SharedPreferencesGoCart.getString("is_mp",null);
        user_rank = SharedPreferencesGoCart.getString("user_rank","0");
        // Resetting page before initDate makes processGoodsListData treat the response as a fresh
        // first page and replace the accumulated list.
        page = 0;
        initDate();
        // Reminder status needs the user key, so logged-out users skip this request and keep the
        // button's default text.
        if (key!=null) {
            if (network()){
//                打开时获取提醒状态
                getRemindNoYesUsecase();
            }
        }
    }

    /**
     * Every list request goes through here so that no request is queued when network() reports no
     * connection; network() also shows the toast in that case.
     */
    private void initDate() {
        if (network()){
            getGoodsListUsecase();
        }
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        title.setText("疯狂1小时");
        findViewById(R.id.fl_Left).setOnClickListener(this);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        rl_showopentime = (RelativeLayout) findViewById(R.id.rl_showopentime);
        tv_dateopen = (TextView) findViewById(R.id.tv_dateopen);
        tv_dateopens = (TextView) findViewById(R.id.tv_dateopens);
        ll_timeshows = (LinearLayout) findViewById(R.id.ll_timeshows);
        tv_remindme = (TextView) findViewById(R.id.tv_remindme);
        mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        myListView = (ListView) findViewById(R.id.listview);
        footerView = View.inflate(this, R.layout.footer_layout, null);
        tvtime1 = (TextView) findViewById(R.id.tvtime1);
        tvtime2 = (TextView) findViewById(R.id.tvtime2);
        tvtime3 = (TextView) findViewById(R.id.tvtime3);
        rl_gotocart = (RelativeLayout) findViewById(R.id.rl_gotocart);
        /**    获取传递过来的参数  */
        tag = getIntent().getIntExtra("tag",5);
        if (tag==5){
            title.setText("疯狂1小时");
            rl_showopentime.setVisibility(View.VISIBLE);
            iv_image.setBackgroundResource(R.drawable.bigimg_crazy3);
        }else {
            title.setText("尝鲜预定");
            rl_showopentime.setVisibility(View.GONE);
            iv_image.setBackgroundResource(R.drawable.bigimg_xinping3);
        }
        rl_gotocart.setOnClickListener(this);
        tv_remindme.setOnClickListener(this);
        myListView.addFooterView(footerView); // 必须在setAdapter()之前，不然无法显示
        mySwipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light));
        myListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
//                滑动到底部
                if (lastVisibleItem == quickAdapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
                    footerView.setVisibility(View.VISIBLE);
                    page = page + 1;
//                     加载更多功能的代码
                    initDate();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
//                判断是否滑动到顶部
                if (firstVisibleItem == 0) {
                    // Pull-to-refresh is allowed only when the first row is at the top, so an
                    // upward drag in the middle of the list scrolls it instead of starting a
                    // refresh.
                    mySwipeRefreshLayout.setEnabled(true);
                } else {
                    mySwipeRefreshLayout.setEnabled(false);
                }
                // Index of the last row on screen, footer included; for example first 3 and 8
                // visible gives 10.
                lastVisibleItem = firstVisibleItem + visibleItemCount -1;
            }
        });

        // Binds one GoodsBean to a row. The status icon is set in order of priority: first from
        // timetag, then replaced by the reserve icon for pre-order goods, and last by the sold-out
        // icon when stock is zero, so sold-out always wins.
        quickAdapter = new QuickAdapter<GoodsBean>(this, R.layout.item_findmoregoods) {
            @Override
            protected void convert(BaseAdapterHelper helper, final GoodsBean item) {
                final ImageView iv_statuschange = helper.getView(R.id.iv_statuschange);
                if (timetag == 0){
                    iv_statuschange.setImageResource(R.drawable.find_see);
                }else if (timetag == 1){
                    iv_statuschange.setImageResource(R.drawable.find_rob);
                }
                final TextView tv_yuding = helper.getView(R.id.tv_yuding);
                TextView tv_ciridashow = helper.getView(R.id.tv_ciridashow);
                TextView view = helper.getView(R.id.tv_mangjian);
                TextView tv_timetxt = helper.getView(R.id.tv_timetxt);
                tv_timetxt.setVisibility(View.GONE);
                ImageView iv_xinrenshow = helper.getView(R.id.iv_xinrenshow);
                // An empty thumb address skips the load, so a reused row view may keep whatever
                // the image view already held.
                if (!item.getThumb().equals("")) {
                    Glide.with(FindFragmentGoodsInfoListActivity.this).load(item.getThumb())
                            .apply(options)
                            .into((ImageView) helper.getView(R.id.goods_image));
                }
                helper.setText(R.id.goods_name, item.getGoods_name());
                if (item.getBrief().equals("")){
                    helper.setVisible(R.id.tv_miaosu,false);
                }else {
                    helper.setVisible(R.id.tv_miaosu,true);
                    helper.setText(R.id.tv_miaosu, item.getBrief());
                }
                // Tag 5 always shows the crazy price over the shop price, with no member badges.
                if (tag == 5){
                    helper.setVisible(R.id.iv_huiyuan1,false);
                    helper.setText(R.id.goods_price,"￥"+item.getCrazy_oh_price());
                    helper.setVisible(R.id.rl_showmoreprice,true);
                    helper.setText(R.id.tv_origin_price, "￥" + item.getShop_price());
                    helper.setVisible(R.id.iv_huiyuan2,false);
                    helper.setVisible(R.id.view_shows,true);
                }else {
                    // Rank "12" together with huiyuantag_ship "1" shows member goods at user price
                    // struck against total price, with the first member badge.
                    if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {    //特级会员
                        if (item.getIs_member().equals("0")){   //不是会员
                            helper.setVisible(R.id.iv_huiyuan1,false);
                            helper.setText(R.id.goods_price,"￥"+item.getTotal_price());
                            helper.setText(R.id.tv_origin_price, "￥" + item.getMarket_price());
                            helper.setVisible(R.id.iv_huiyuan2,false);
                            helper.setVisible(R.id.view_shows,true);
                        }else {     //是会员
                            helper.setVisible(R.id.iv_huiyuan1,true);
                            helper.setText(R.id.goods_price,"￥"+item.getUser_price());
                            helper.setText(R.id.tv_origin_price, "￥" + item.getTotal_price());
                            helper.setVisible(R.id.iv_huiyuan2,false);
                            helper.setVisible(R.id.view_shows,true);
                        }
                    }else {  //非特级会员
                        // For other users, member goods show total price over user price with the
                        // second badge and the strike view hidden, but only when huiyuantag_ship
                        // is not "0".
                        if (!item.getIs_member().equals("0") && !huiyuantag_ship.equals("0")) { //开通了是有划线的
                            helper.setVisible(R.id.iv_huiyuan1,false);
                            helper.setText(R.id.goods_price,"￥"+item.getTotal_price());
                            helper.setText(R.id.tv_origin_price, "￥" + item.getUser_price());
                            helper.setVisible(R.id.iv_huiyuan2,true);
                            helper.setVisible(R.id.view_shows,false);
                        }else {  //没有开通会员就是没有划线的
                            helper.setVisible(R.id.iv_huiyuan1,false);
                            helper.setText(R.id.goods_price,"￥"+item.getTotal_price());
                            helper.setText(R.id.tv_origin_price, "￥" + item.getMarket_price());
                            helper.setVisible(R.id.iv_huiyuan2,false);
                            helper.setVisible(R.id.view_shows,true);
                        }
                    }

                }
                final int stock_num9 = item.getStock_num();
                item.getGoods_id();
                // A pre-order row shows the order cutoff time and delivery text built from three
                // item fields, and shows the next-day label only when getWait_shipping_time() is
                // "1".
                if (item.getIs_reserve().equals("1")){     //是否是预定商品  1 代表是
                    iv_statuschange.setImageResource(R.drawable.find_reserve);
                    tv_yuding.setVisibility(View.VISIBLE);
                    String getTimeEnd = item.getSale_end_time(); //截至下单时间    15:00
                    String wait_shipping_time_day = item.getFirst_shipping_time(); //到货时间  第二天
                    String wait_shipping_time_gs = item.getWait_shipping_time_gs(); //到货时间
                    tv_timetxt.setVisibility(View.VISIBLE);
                    tv_timetxt.setText(getTimeEnd + "前下单，" + wait_shipping_time_gs + wait_shipping_time_day + "后配送");
                    if (item.getWait_shipping_time().equals("1")){
                        tv_ciridashow.setVisibility(View.VISIBLE);
                    }else {
                        tv_ciridashow.setVisibility(View.GONE);
                    }
                } else { //不是预定
                    tv_yuding.setVisibility(View.GONE);
                    tv_ciridashow.setVisibility(View.GONE);
                    tv_timetxt.setVisibility(View.GONE);
                }
                if (item.getPack_type().equals("1")){ //是否是新人专享
                    iv_xinrenshow.setVisibility(View.VISIBLE);
                }else {
                    iv_xinrenshow.setVisibility(View.GONE);
                }
                // Zero stock switches to the sold-out icon; the row click below also checks stock,
                // so sold-out goods never open the detail screen.
                if (stock_num9== 0) {  //库存
                    iv_statuschange.setImageResource(R.drawable.find_finish);
                    iv_statuschange.setClickable(false);
                }
                helper.getPosition();
                // A new listener is attached on every bind, so a recycled row view always opens
                // the item it currently shows.
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stock_num9 != 0) {
                            Intent intent = new Intent(FindFragmentGoodsInfoListActivity.this, GoodsInfoActivity.class);
                            // The goods id is sent as a string under "getGoods_id" for
                            // GoodsInfoActivity to read.
                            intent.putExtra("getGoods_id",""+item.getGoods_id());
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        myListView.setAdapter(quickAdapter);

        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // Swipe-back starts only from the left edge; touching that edge and passing the close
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
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onDestroy() {
        // Removing the runnable stops the countdown from posting ticks that would write into views
        // of a destroyed screen, and stopping the queue halts pending requests.
        handler.removeCallbacks(runnable);
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent19;
        switch (v.getId()){
            case R.id.fl_Left:
                finish();
                break;
            // Stores "3" under "gocartTag" and closes this screen, leaving the screen underneath
            // to read the flag; commit writes synchronously, so the value is saved before finish
            // runs.
            case R.id.rl_gotocart:
                SharedPreferences  SharedPreferencesGoCart = getSharedPreferences("GoCartTag", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = SharedPreferencesGoCart.edit();
                editor.putString("gocartTag","3");
                editor.commit();
                finish();
                break;
            case R.id.tv_remindme:
                // Logged-out users are sent to login. For logged-in users, is_mp "1" toggles the
                // reminder based on is_attention and "0" shows the phone verification popup; any
                // other is_mp value does nothing.
                if (key != null ) {
                    if (is_mp.equals("1")) {
                        if (is_attention == 0) {
                            if (network()){
//                        设置提醒
                                getGotoRemindMeUsecase();
                            }
                        } else if (is_attention == 1) {
                            if (network()){
//                        取消提醒
                                getQuRemindMeUsecase();
                            }
                        }
                    } else if (is_mp.equals("0")) {
                        showPopuwindowss();
                    }
                } else {
                    intent19 = new Intent(this, LoginFirstActivity.class);
                    startActivity(intent19);
                }
                break;
        }
    }

    /**
     * Creates the Volley queue on first use and reuses it for every request afterward, so
     * onDestroy has a single queue to stop.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    /**
     * Fetches one page of ten goods. getParams runs when Volley sends the request, so it uses the
     * page, tag and supplier_id values current at that moment.
     */
    private void getGoodsListUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/goods/goodslist";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            // A code of "0" passes the data object on for parsing; any other code
                            // only shows the server message, leaving the list and spinner as they
                            // are.
                            if (code.equals("0")) {
                                JSONObject data = _joResult.getJSONObject("data");
                                processGoodsListData(data.toString());
                            } else if (!code.equals("0")) {
                                ToastUtil.show(context, "" + msg);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "列表数据处理失败", e);
                            mySwipeRefreshLayout.setRefreshing(false);
                            footerView.setVisibility(View.GONE);
                            ToastUtil.show(context, "数据加载失败");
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
                Map<String, String> map = new HashMap<>();
                String stringDateShort = TimeUtils.getStringDateShort();
                // The token is an MD5 of the endpoint name, the short date string from TimeUtils
                // and a fixed suffix, so it changes with the date that TimeUtils reports.
                map.put("apitoken", MD5Util.string2MD5("goodsgoodslist" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom",  "androidapp1.1.9-Android"
                        + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND
                        + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                map.put("type",String.valueOf(tag));
                map.put("page", String.valueOf(page));
                map.put("limit", "10");
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the data object with Gson into a GoodsGoodsListModel and merges its list into
     * goodsBeanlistsss according to page. On tag 5 it then sets up the countdown header once from
     * the first item's times.
     */
    private void processGoodsListData(String response) {
        Gson gson = new Gson();
        goodsGoodsListModel = gson.fromJson(response, GoodsGoodsListModel.class);
        goodsBeanlist = goodsGoodsListModel.getList();
        // Load-more keeps earlier rows: the new page is appended, the adapter is refilled from the
        // whole list and the footer is hidden again.
        if (page > 0) {// 第二次请求
            goodsBeanlistsss.addAll(goodsBeanlist);
            quickAdapter.clear();
            quickAdapter.addAll(goodsBeanlistsss);
            quickAdapter.notifyDataSetChanged();
            footerView.setVisibility(View.GONE);
        } else if (page == 0) {// 第一次请求
            if (goodsBeanlistsss.size() > 0) {
                goodsBeanlistsss.clear();
            }
            goodsBeanlistsss.addAll(goodsBeanlist);
            quickAdapter.clear();
            quickAdapter.addAll(goodsBeanlistsss);
            mySwipeRefreshLayout.setRefreshing(false);
        }
        if (tag == 5){
            // An empty first page leaves the header untouched but still sets timeshowtag, so a
            // later non-empty page will not start the countdown.
            if (timeshowtag == 0 && !goodsBeanlist.isEmpty()){
                tv_dateopen.setText(goodsBeanlist.get(0).getMorning_market_start_gs()+"开抢");
                // Start and end are parsed as epoch seconds and compared with the current time in
                // seconds; a value that is not a number throws here, and the response handler's
                // catch block handles it.
                int endtime = Integer.parseInt(goodsBeanlist.get(0).getCrazy_oh_end());
                int opentime = Integer.parseInt(goodsBeanlist.get(0).getCrazy_oh_start());
                int currenttime = (int) (System.currentTimeMillis() / 1000);
                // Before the start, the countdown runs to opentime and the remind button shows;
                // for example opentime 1000 and now 400 gives 600 seconds, and the first tick
                // displays 00, 09, 59.
                if (currenttime < opentime){
                    tv_dateopens.setText("距开始");
                    timetag = 0;
//        倒计时
                    time = opentime - currenttime;
                    handler.postDelayed(runnable, 1000);
                    tv_remindme.setVisibility(View.VISIBLE);
                }
                // While the sale runs, the countdown runs to endtime and the remind button is
                // hidden.
                if (currenttime > opentime && currenttime < endtime){
                    tv_dateopens.setText("倒计时");
                    timetag = 1;
//                     倒计时
                    time = endtime - currenttime;
                    handler.postDelayed(runnable, 1000);
                    tv_remindme.setVisibility(View.GONE);
                }
                // After the end, the timer row and remind button are hidden and no runnable is
                // posted.
                if (currenttime > endtime){
                    timetag = 1;
                    tv_dateopens.setText("已结束");
                    ll_timeshows.setVisibility(View.GONE);
                    tv_remindme.setVisibility(View.GONE);
                }
                timeshowtag = 1;
            }
        }else {
            timeshowtag = 1;
        }
    }

    /**
     * 获取提醒状态
     */
    private void getRemindNoYesUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/user/is_reminder";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
//                      {"code":0,"msg":"ok","data":{"status":0}}  0已经提醒   1没有提醒
                            if (code.equals("0")) {
                                JSONObject data = _joResult.getJSONObject("data");
                                String status = data.getString("status");
                                if (status.equals("0")){ //已经提醒
                                    is_attention = 1;
                                    tv_remindme.setText("取消提醒");
                                }else if (status.equals("1")){ //没有提醒
                                    is_attention = 0;
                                    tv_remindme.setText("提醒我");
                                }
                            } else if (!code.equals("0")) {
                                ToastUtil.show(context, "" + msg);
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
                Map<String, String> map = new HashMap<>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("useris_reminder" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom",  "androidapp1.1.9-Android"
                        + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND
                        + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("supplier_id", supplier_id);
                map.put("type",String.valueOf(tag));
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 设置提醒
     */
    private void getGotoRemindMeUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/user/add_reminder";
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
                                is_attention = 1;
                                tv_remindme.setText("取消提醒");
                            } else if (!code.equals("0")) {
                                ToastUtil.show(context, "" + msg);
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
                Map<String, String> map = new HashMap<>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("useradd_reminder" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom",  "androidapp1.1.9-Android"
                        + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND
                        + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("supplier_id", supplier_id);
                map.put("type",String.valueOf(tag));
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     *  取消提醒
     */
    private void getQuRemindMeUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/user/del_reminder";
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
                                is_attention = 0;
                                tv_remindme.setText("提醒我");
                            } else if (!code.equals("0")) {
                                ToastUtil.show(context, "" + msg);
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
                Map<String, String> map = new HashMap<>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("userdel_reminder" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom",  "androidapp1.1.9-Android"
                        + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND
                        + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("supplier_id", supplier_id);
                map.put("type",String.valueOf(tag));
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }



    /**
     * Plays one pulse of the given length with no delay; a repeat index of -1 means the pattern
     * plays once.
     */
    private void vibrate(final long milliseconds) {
        Vibrator vib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, milliseconds};
        vib.vibrate(pattern, -1);
    }
    /**
     * 判断网络是否连接
     *
     */
    private boolean network() {
        if (Utils.isNetworkAvailable(this) == 0) {
            ToastUtil.show(this, "请连接网络");
            return false;
        } else {
            return true;
        }
    }


    /**
     * Splits a count of seconds into hours, minutes and seconds, joined by full-width colons
     * without padding; the runnable splits on that same colon. For 3725, minute becomes 62 and
     * second 5, then hour 1 and minute 2, giving "1：2：5".
     */
    public String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        int second = l.intValue();

        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        String strtime = hour + "" + "：" + minute + "" + "：" + second + "";
        return strtime;
    }

    /**
     * @role 刷新购物车的个数
     */
    private void shouCartNumBer(int cartnumber){
        if (cartnumber == 0){
            tv_3.setVisibility(View.GONE);
        }else if (cartnumber > 0){
            tv_3.setVisibility(View.VISIBLE);
            tv_3.setText(""+cartnumber);
        }
    }
    /**
     * @role 弹窗判断是否验证
     */
    private void showPopuwindowss() {
        LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = mLayoutInflater.inflate(R.layout.popupwindow_newgoods, null);
        popupWindow1 = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setAnimationStyle(R.style.popupAnimation); // 添加弹出、弹入的动画
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        popupWindow1.showAtLocation(iv_image, Gravity.CENTER, 0, 0);
        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        TextView txt_groupname = (TextView) popupView.findViewById(R.id.txt_groupname);
        txt_groupname.setText("您还未验证手机号，请验证后才能结算");
        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindFragmentGoodsInfoListActivity.this, RegisterActivity.class);
                intent.putExtra("key",key);
                startActivity(intent);
                popupWindow1.dismiss();
            }
        });
    }
}
