/*
 * Shows the user's full goods order list in a pull-to-refresh ListView, loaded page by page from
 * the server with Volley POST requests and decoded by Gson into GoodsOrderManagerModel rows.
 * onResume and pull-to-refresh reset page to 0 and reload. Scrolling until the footer is visible
 * raises page and appends the next page. Each order row holds a nested list of its goods,
 * status-dependent labels and buttons, and a countdown for unpaid orders. Row actions open the
 * detail activity, cancel, delete after a confirmation popup, or first query the order to see
 * whether an unpaid order has run out of time. All request methods share one lazily created
 * RequestQueue, the stored login key, and the stringDateShort field that each sets before building
 * its apitoken.
 */
package com.torrivel.taolesong.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivel.taolesong.Activity.me.MyGoodsOrderInfoSecondActivity;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.GoodsOrderManagerModel;
import com.torrivel.taolesong.Model.OrderInfoModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.views.ListViewForScrollView;
import com.torrivel.taolesong.View.views.TimeTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodOrderMagageAllFragment extends Fragment{
    /**
     * Root view kept across onCreateView calls, so inflation, initView and initEvent run only on
     * the first call for this fragment instance.
     */
    private View goodordermagageallLayout;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private ListView lv_listview;
    private static final String TAG = GoodOrderMagageAllFragment.class.getSimpleName();
    private View footerView;
    /**
     * Short date string from TimeUtils, reassigned just before each request is queued and read
     * inside getParams, where it is hashed into the apitoken.
     */
    private String stringDateShort;
    /**
     * Login key read from the "UserInfo" preferences in initView and sent as the "key" parameter
     * of every request; it is null when nothing is stored under "key".
     */
    private String key;
    private CustomDialog customDialog;
    /**
     * processOrderDaizhifuListData branches on this value: 0 replaces the list, anything above 0
     * appends the fetched page. getParams reads it when the request is built, so it must be set
     * before getOrdeALLListUsecase is called.
     */
    private  int page = 0 ;//页数，用于加载更多功能
    private RequestQueue requestQueue;
    /**
     * Adapter position of the last visible row, including the footer. For example,
     * firstVisibleItem 25 and visibleItemCount 6 give 30; with 30 orders loaded the footer sits at
     * position 30, so the two are equal and the next page is requested.
     */
    private int lastVisibleItem=0;//判断移动滑动的位置
    /**
     * All orders loaded so far across pages. It is cleared and refilled on a page-0 load, grown on
     * later pages, and copied in full into orderALLAdapter after every response.
     */
    private ArrayList<GoodsOrderManagerModel> goodsOrderManagerModelsss = new ArrayList<GoodsOrderManagerModel>();
    /**
     * Delete-confirmation popup, kept as a field so its own button listeners can dismiss it.
     */
    private PopupWindow popupWindow5;
    /**
     * Only the most recently decoded page from the server, before it is merged into
     * goodsOrderManagerModelsss.
     */
    private List<GoodsOrderManagerModel> goodsOrderManagerModels;
    private QuickAdapter<GoodsOrderManagerModel> orderALLAdapter;//主要数据集
    /**
     * Replaced on every row bind, so it only refers to the goods adapter of the row bound last.
     */
    private QuickAdapter<GoodsOrderManagerModel.GoodsBean> quickAdapter1;//子商品数据

    /**
     * Result of the latest order-detail request; processOrderInfoData reads only its first
     * element.
     */
    private List<OrderInfoModel> orderInfoModels;
    /**
     * Screen width in pixels and density, both taken from the display metrics in onCreateView.
     */
    private int mLcdWidth = 0;
    private float mDensity = 0;
    /**
     * Glide options shared by every goods thumbnail: center-crop, with the default image shown
     * while loading and when loading fails.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);
    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (goodordermagageallLayout == null){
            goodordermagageallLayout = inflater.inflate(R.layout.fragment_goodordermagageall,null);
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            mLcdWidth = dm.widthPixels;
            mDensity = dm.density;
            // initView must run before initEvent, because initEvent uses mySwipeRefreshLayout,
            // which initView assigns.
            initView();
            initEvent();
        }else {
            ViewGroup parent = (ViewGroup) goodordermagageallLayout.getParent();
        }
        return goodordermagageallLayout;
    }

    /**
     * Pull-to-refresh sets page back to 0 before loading, so the response replaces the list
     * instead of appending to it.
     */
    private void initEvent() {
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0 ;
                initDate();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initDate(){
        // network() shows its own toast and returns false when offline, in which case no request
        // is queued at all.
        if (network()){
            getOrdeALLListUsecase();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the first page. The confirm-receipt callback also calls onResume
        // directly to get the same reset and reload.
        page = 0;
        initDate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops Volley's dispatchers so queued requests are not processed after the fragment is
        // destroyed. The queue exists only if a request was ever made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Created on first use from the application context, so the queue does not hold a reference to
     * the activity. All request methods below share it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Private "UserInfo" preferences; getString returns null when no key has been saved.
        SharedPreferences sp= getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        key = sp.getString("key", null);
        // Loading dialog shown before the cancel and delete requests and dismissed in their
        // callbacks.
        customDialog = new CustomDialog(getActivity(), "加载中..",
                R.style.CustomDialog);
        stringDateShort = TimeUtils.getStringDateShort();

        mySwipeRefreshLayout = (SwipeRefreshLayout) goodordermagageallLayout.findViewById(R.id.id_swipe_ly);

        lv_listview = (ListView) goodordermagageallLayout.findViewById(R.id.lv_listview);

        // Footer added once at the end of the list, at the position equal to the adapter count. It
        // is made visible while a further page loads and hidden again on a response or an error.
        footerView = View.inflate(getActivity(),R.layout.footer_layoutsss,null);
        lv_listview.addFooterView(footerView);
        // 设置下拉进度的主题颜色
        mySwipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));

        lv_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            /**
             * 滚动状态改变时调用
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滑到底部后自动加载，判断listview已经停止滚动并且最后可视的条目等于adapter的条目
                if (lastVisibleItem == orderALLAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && network()) {

                    // Reached only when scrolling has stopped, the footer row is the last visible
                    // row, and network() reports a connection; network() also shows the offline
                    // toast when it fails.
                    footerView.setVisibility(View.VISIBLE);
                    // Incremented before the request because getParams reads page when it builds
                    // the parameters, so the request asks for the next page.
                    page++;
                    getOrdeALLListUsecase();
                }
            }

            /**
             *当滑动时调用
             * 第一个参数：   view--当前试图，也就是ListView对象
             * 第二个参数：firstVisibleItem--当前第一个可见的ITEM（从0开始）
             * 第三个参数：visibleItemCount--当前一页显示多少行
             * 第四个参数：totalItemCount--总共有多少行
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while row 0 is visible, so a downward drag in
                // the middle of the list scrolls the list instead of starting a refresh.
                if (firstVisibleItem == 0) {
                    mySwipeRefreshLayout.setEnabled(true);
                } else {
                    mySwipeRefreshLayout.setEnabled(false);
                }
                //计算最后可见条目的索引
                lastVisibleItem=firstVisibleItem+visibleItemCount-1;

            }
        });

        // Binds one order per row: the nested goods list, shop name, item count and paid amount,
        // status texts and button visibility, the click handlers, and the countdown for unpaid
        // orders.
        orderALLAdapter = new QuickAdapter<GoodsOrderManagerModel>(getActivity(),R.layout.item_myordermanager) {
            @Override
            protected void convert(BaseAdapterHelper helper, final GoodsOrderManagerModel item) {

                //全部订单
                final ListViewForScrollView myordergoodslistview = (ListViewForScrollView) helper.getView(R.id.myordergoodslistview);

                // Final so that the click listeners below can capture it. Statuses "1" to "5" are
                // handled; any other value sets none of the status texts or visibilities in this
                // method.
                final String order_status = item.getOrder_status();

                // A new goods adapter is built for every bind of an order row and filled with that
                // order's goods further down.
                quickAdapter1= new QuickAdapter<GoodsOrderManagerModel.GoodsBean>(getActivity(),R.layout.item_order_goods) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, GoodsOrderManagerModel.GoodsBean items) {

                        // Loads each goods thumbnail with the shared options into the row's image
                        // view.
                        Glide.with(getActivity()).load(items.getGoods_thumb()).apply(options).into((ImageView) helper.getView(R.id.goods_image));
                        helper.setText(R.id.goods_name,items.getGoods_name());
                        String goods_number = items.getGoods_number();
                        helper.setText(R.id.goods_singlenum,"x"+goods_number);
                        //=======================================================================
                        //计算子商品的总重量
                        Double getGoods_weightsss = Double.valueOf(items.getGoods_weight()) * Integer.valueOf(goods_number);

                        // Line weight is unit weight times quantity, converted through its string
                        // form and rounded half-up to two decimals. For example, weight "2.5" with
                        // number "3" gives 7.5, shown as "总重约:7.50kg".
                        BigDecimal getGoods_weightsssss = new BigDecimal(String.valueOf(getGoods_weightsss)).setScale(2, BigDecimal.ROUND_HALF_UP);

                        helper.setText(R.id.goods_weight,"总重约:"+getGoods_weightsssss+"kg");

                        //所有商品的总价
                        TextView goods_singlezonge = (TextView) helper.getView(R.id.goods_zonges);

                        // Price type "5" shows the VIP tag and prices the line with user_price;
                        // any other type hides the tag and uses total_price. Both are multiplied
                        // by the quantity and rounded half-up to two decimals, so quantity "2" at
                        // price "9.9" gives 19.8, shown as "￥19.80".
                        if (items.getPrice_type().equals("5")){
                            helper.setVisible(R.id.iv_vippricetag,true);
                            double goodsUserPrice = Integer.valueOf(goods_number)*Double.valueOf(items.getUser_price());
                            BigDecimal goodsToalPricemData = new BigDecimal(String.valueOf(goodsUserPrice)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            goods_singlezonge.setText("￥"+goodsToalPricemData);
                        }else {
                            helper.setVisible(R.id.iv_vippricetag,false);
                            //计算子商品的价格
                            double goodsToalPrice = Integer.valueOf(goods_number)*Double.valueOf(items.getTotal_price());
                            BigDecimal goodsToalPricemData = new BigDecimal(String.valueOf(goodsToalPrice)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            goods_singlezonge.setText("￥"+goodsToalPricemData);
                        }

                        //=======================================================================
                        if (goods_singlezonge.getText().toString().equals("￥null")){
                            goods_singlezonge.setText("￥"+"0.00");
                        }
                    }
                };

                myordergoodslistview.setAdapter(quickAdapter1);
                // Tapping a goods line follows the order status: "1" first checks the order
                // through getOrderInfoUsecase, while "2" to "5" open the detail activity with the
                // order_id extra.
                myordergoodslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int positionss, long id) {
                        //跳转到详情
                        if (order_status.equals("1")){
                            if (network()){
                                //检查订单的状态
                                getOrderInfoUsecase(item.getOrder_id());
                            }
                        }
                        if (order_status.equals("2")||order_status.equals("3")||order_status.equals("4")||order_status.equals("5")){
                            Intent intent = new Intent(getActivity(),MyGoodsOrderInfoSecondActivity.class);
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);
                        }
                    }
                });

                // The order's goods list supplies both the nested rows and the item count shown
                // below.
                List<GoodsOrderManagerModel.GoodsBean> goodsOrderBean = item.getGoods();

                quickAdapter1.clear();
                // Fills the nested list with this order's goods only.
                quickAdapter1.addAll(goodsOrderBean);

                helper.setText(R.id.tv_shopname,""+item.getReferer());
                // Counts goods lines, not summed quantities: two lines with x3 and x1 show
                // "共2件商品".
                helper.setText(R.id.tv_size,"共"+item.getGoods().size()+"件商品");
                // The paid amount is shown exactly as the server string, with no rounding.
                helper.setText(R.id.tv_singlezonge,"实付："+"￥" +item.getTotal_amount());


                final TextView tv_statusname = (TextView) helper.getView(R.id.tv_statusname);
                final TextView tv_gotodo = (TextView) helper.getView(R.id.tv_gotodo);
                LinearLayout  datas_show = (LinearLayout) helper.getView(R.id.datas_show);
                TextView tv_gotodelect = (TextView) helper.getView(R.id.tv_gotodelect);
                TextView tv_delectorder = (TextView) helper.getView(R.id.tv_delectorder);
                TimeTextView shengyu_dates = (TimeTextView) helper.getView(R.id.shengyu_dates);

                // Status 1 (pending payment) shows the pay button, the countdown area and the
                // cancel button. Status 2 (awaiting shipment) and 3 (out for delivery) hide all
                // three optional views. Status 4 (completed) and 5 (cancelled) show only the
                // delete button.
                if (order_status.equals("1")){
                    tv_statusname.setText("待支付");
                    tv_gotodo.setText("立即支付");
                    datas_show.setVisibility(View.VISIBLE);
                    tv_gotodelect.setVisibility(View.VISIBLE);
                    tv_delectorder.setVisibility(View.GONE);
                }
                if (order_status.equals("2")){
                    tv_statusname.setText("待发货");
                    tv_gotodo.setText("待发货");
                    datas_show.setVisibility(View.GONE);
                    tv_gotodelect.setVisibility(View.GONE);
                    tv_delectorder.setVisibility(View.GONE);
                }
                if (order_status.equals("3")){
                    tv_statusname.setText("待收货");
                    tv_gotodo.setText("派送中");
                    datas_show.setVisibility(View.GONE);
                    tv_gotodelect.setVisibility(View.GONE);
                    tv_delectorder.setVisibility(View.GONE);
                }
                if (order_status.equals("4")){
                    tv_statusname.setText("已完成");
                    tv_gotodo.setText("已完成");
                    tv_delectorder.setVisibility(View.VISIBLE);
                    datas_show.setVisibility(View.GONE);
                    tv_gotodelect.setVisibility(View.GONE);
                }
                if (order_status.equals("5")){
                    tv_statusname.setText("已取消");
                    tv_gotodo.setText("已取消");
                    tv_delectorder.setVisibility(View.VISIBLE);
                    datas_show.setVisibility(View.GONE);
                    tv_gotodelect.setVisibility(View.GONE);
                }
                myordergoodslistview.getMeasuredHeight();
                tv_statusname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                //取消订单
                tv_gotodelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an unpaid order can be cancelled here. Tag 0 tells
                        // getQuXiaoOrderUsecase to reload the first page on success instead of
                        // opening the detail screen.
                        if (order_status.equals("1")){
                            customDialog.show();
                            getQuXiaoOrderUsecase(item.getOrder_id(),0);
                        }
                    }
                });

                //删除订单
                tv_delectorder.setOnClickListener(new View.OnClickListener() {
                    // Only opens the confirmation popup; the delete request is sent only when the
                    // user confirms.
                    @Override
                    public void onClick(View v) {
                        //删除操作
                        showPopuwindowsss(item.getOrder_id());
                    }
                });

                tv_gotodo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The pay action does not open payment directly. getOrderInfoUsecase
                        // fetches the order, and processOrderInfoData either cancels an expired
                        // order or opens the detail screen.
                        if (order_status.equals("1")){//立即支付，这个地方需要检查订单是否失效了
                            if (network()){
                                //检查订单的状态
                                getOrderInfoUsecase(item.getOrder_id());

                            }
                        }

                        // An order being delivered opens its detail screen, keyed by the order_id
                        // extra.
                        if (order_status.equals("3")){//派送中，进入订单详情
                                Intent intent = new Intent(getActivity(),MyGoodsOrderInfoSecondActivity.class);
                                intent.putExtra("order_id",item.getOrder_id());
                                startActivity(intent);
                        }

                        // Awaiting shipment, completed and cancelled orders open the same detail
                        // screen. Together with the branch above, every handled status from 2 to 5
                        // leads there.
                        if (order_status.equals("2")||order_status.equals("4")||order_status.equals("5")){
                            //待发货，已完成，已取消，进入订单详情
                            Intent intent = new Intent(getActivity(),MyGoodsOrderInfoSecondActivity.class);
                            intent.putExtra("order_id",item.getOrder_id());
                            startActivity(intent);
                        }


                    }
                });


                // The countdown runs only while qdjtime is still greater than nowtime. Both values
                // come from the same order item, so their difference is the time left.
                if (order_status.equals("1")){//如果订单是待付款的话，启动订单关闭时间
                    if (item.getQdjtime()>item.getNowtime()){//如果现在的时间小于关闭时间

                        // Timer slots passed to setTimes; only indices 2 and 3 are filled below,
                        // and the first two stay 0.
                        final long[] time = {0, 0, 0, 0};

                        // The remaining time is formatted with the "mm:ss" pattern. The text
                        // before ":" becomes minutes and the last two characters become seconds,
                        // so "14:07" gives {0, 0, 14, 7}; only minutes and seconds reach the
                        // timer.
                        String result1 = TimeUtils.formatData("mm:ss", Long.valueOf(item.getQdjtime()-item.getNowtime()));
                        String mMinuts = result1.substring(0, result1.indexOf(":"));
                        String mSendond = result1.substring(result1.length() - 2, result1.length());

                        time[2] = Integer.valueOf(mMinuts).intValue();
                        time[3] = Integer.valueOf(mSendond).intValue();

                        if (!shengyu_dates.isRun()){
                            shengyu_dates.run();//重复调用run方法，导致重复计时
                        }
                        // The remaining time is applied on every bind, whether or not the timer
                        // was already running.
                        shengyu_dates.setTimes(time);
                        shengyu_dates.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_shengyu,"剩余");
                        helper.setVisible(R.id.tv_shengyu2, true);
                    }else {
                        // Once the deadline has passed, the row shows the auto-cancelled text and
                        // hides both the timer and its trailing label.
                        helper.setText(R.id.tv_shengyu,"已自动取消订单");
                        shengyu_dates.setVisibility(View.GONE);
                        helper.setVisible(R.id.tv_shengyu2, false);
                    }

                }
            }
        };

        lv_listview.setAdapter(orderALLAdapter);

    }

    /**
     * 是否有网络
     * @return
     */
    private boolean network(){
        // Utils.isNetworkAvailable returning 0 counts as offline and shows a toast here, so
        // callers need no message of their own; any other value counts as connected.
        boolean boolconnetwork = true;
        //提示
        int connected = Utils.isNetworkAvailable(getActivity());
        //检查连接网络
        if (connected == 0) {
            ToastUtil.show(getActivity(), "请连接网络");
            boolconnetwork = false;
        }
        return boolconnetwork;
    }
    //=====================================================================获取全部订单========================================================start
    private void getOrdeALLListUsecase() {
        //创建一个请求队列,在Volley种，所有请求的管理，包括请求的处理，结果的传递等都由请求队列RequestQueue来完成
        RequestQueue requestQueue = getRequestQueue();
        // Refreshed just before the request so the token built in getParams uses the current date
        // string.
        stringDateShort = TimeUtils.getStringDateShort();
        String url = "https://api.shop.example/v3/index.php/order/orderlist";
        //StringRequest属于Request的一个子类，用于向服务器请求一个字符串，同时可以为这个请求指定各种参数
        /*
        第一个参数：请求方式，这里是Post请求
        第二个参数：请求地址，
        第三个参数：请求结果的监听器,请求成功之后的回调
        第四个参数：请求错误时的监听器,请求失败之后的回调
         */
        StringRequest stringRequest = new StringRequest(
                StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        Log.e(TAG, "全部============" + s.toString());
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            // getString throws when "code" or "msg" is missing. The catch below
                            // then stops the spinner and hides the footer.
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            // On code "0" the "data" array is turned back into text and decoded by
                            // Gson in processOrderDaizhifuListData.
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processOrderDaizhifuListData(nwArray.toString());
                            } else if (!code.equals("0")) {
                                // Any other code shows the server's msg and ends both loading
                                // indicators.
                                ToastUtil.show(getActivity(), "" + msg);
                                mySwipeRefreshLayout.setRefreshing(false);
                                footerView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // Also catches exceptions thrown while decoding or applying the page,
                            // so the spinner and footer are never left showing.
                            mySwipeRefreshLayout.setRefreshing(false);
                            footerView.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //请求失败时回调
                Log.e(TAG, "请求失败" + volleyError);
                // A network or HTTP failure leaves page unchanged and only ends the loading
                // indicators.
                mySwipeRefreshLayout.setRefreshing(false);
                footerView.setVisibility(View.GONE);
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError{
                Map<String, String> map=new HashMap<String, String>();
                // The apitoken is an MD5 of the endpoint's two path segments joined together, the
                // current date string and a fixed suffix. Each endpoint below repeats this pattern
                // with its own prefix.
                map.put("apitoken", MD5Util.string2MD5("orderorderlist"+stringDateShort+"YOUR_API_SECRET"));
                // The source label is a fixed app label followed by the OS release, brand and
                // model from ConfigValue.
                map.put("apifrom", "androidapp1.1.9-Android"+ConfigValue.USERPHONE_VERSIONRELEASE+"-"+ConfigValue.USERPHONE_BRAND+"-"+ConfigValue.USERPHONE_MODEL);//来源
                map.put("key", key);//key
                map.put("type", "0");
                // Zero-based page number, with up to 30 orders per page.
                map.put("page",String.valueOf(page));//页数
                map.put("limit","30");//条目
                return map;
            }
        };

        //第三步：将StringRequest对象添加到RequestQueue里面
        requestQueue.add(stringRequest);
    }
    //解析数据
    private void processOrderDaizhifuListData(String response) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // GoodsOrderManagerModel objects rather than untyped maps.
        goodsOrderManagerModels= gson.fromJson(response, new TypeToken<List<GoodsOrderManagerModel>>() {}.getType()); //支持返回List集合
        // On load-more the new page is appended and the whole accumulated list is copied into the
        // adapter. For example, page 0 with 30 orders and then page 1 with 12 gives 42 rows.
        if (page>0){//如果是加载更多的话
            goodsOrderManagerModelsss.addAll(goodsOrderManagerModels);

            orderALLAdapter.clear();
            orderALLAdapter.addAll(goodsOrderManagerModelsss);
            orderALLAdapter.notifyDataSetChanged();
            footerView.setVisibility(View.GONE);
        }else if (page==0){
            // On page 0 the accumulated list is emptied before the new page goes in, so a refresh
            // never duplicates orders; this branch also ends the pull-to-refresh spinner.
            if (goodsOrderManagerModelsss.size()>0){
                goodsOrderManagerModelsss.clear();
            }
            goodsOrderManagerModelsss.addAll(goodsOrderManagerModels);

            orderALLAdapter.clear();
            orderALLAdapter.addAll(goodsOrderManagerModelsss);
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }
    //=====================================================================获取全部订单========================================================end
    //=====================================================================确认收货=======================================================start
    //确认收货
    private void getSureShOuhuoOrderUsecase(final String order_idss) {
        //创建一个请求队列,在Volley种，所有请求的管理，包括请求的处理，结果的传递等都由请求队列RequestQueue来完成
        RequestQueue requestQueue = getRequestQueue();
        // Confirm-receipt request for one order, built the same way as the list request but with
        // its own endpoint and token prefix.
        stringDateShort = TimeUtils.getStringDateShort();
        String url = "https://api.shop.example/v3/index.php/order/received";
        //StringRequest属于Request的一个子类，用于向服务器请求一个字符串，同时可以为这个请求指定各种参数
        /*
        第一个参数：请求方式，这里是Post请求
        第二个参数：请求地址，
        第三个参数：请求结果的监听器,请求成功之后的回调
        第四个参数：请求错误时的监听器,请求失败之后的回调
         */
        StringRequest stringRequest = new StringRequest(
                StringRequest.Method.POST, url,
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
                                // Success calls onResume directly, which sets page to 0 and
                                // reloads the list.
                                onResume();
                            } else if (!code.equals("0")) {
                                // Any other code dismisses the dialog and shows the server
                                // message; the list is not reloaded.
                                customDialog.dismiss();
                                ToastUtil.show(getActivity(), "" + msg);
                            }
                        } catch (Exception e) {

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //请求失败时回调
                Log.e(TAG, "请求失败" + volleyError);
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError{
                Map<String, String> map=new HashMap<String, String>();
                map.put("apitoken", MD5Util.string2MD5("orderreceived"+stringDateShort+"YOUR_API_SECRET"));
                map.put("apifrom", "androidapp1.1.9-Android"+ConfigValue.USERPHONE_VERSIONRELEASE+"-"+ConfigValue.USERPHONE_BRAND+"-"+ConfigValue.USERPHONE_MODEL);//来源
                map.put("key", key);//key
                map.put("order_id", order_idss);
                return map;
            }
        };

        //第三步：将StringRequest对象添加到RequestQueue里面
        requestQueue.add(stringRequest);
    }
    //=====================================================================确认收货=======================================================end
    //=====================================================================取消订单========================================================start
    private void getQuXiaoOrderUsecase(final String order_idss, final int tag) {
        //创建一个请求队列,在Volley种，所有请求的管理，包括请求的处理，结果的传递等都由请求队列RequestQueue来完成
        RequestQueue requestQueue = getRequestQueue();
        // Cancel request. tag selects what happens after success: 0 reloads the list, 1 opens the
        // detail screen.
        stringDateShort = TimeUtils.getStringDateShort();
        String url = "https://api.shop.example/v3/index.php/order/qorder";
        //StringRequest属于Request的一个子类，用于向服务器请求一个字符串，同时可以为这个请求指定各种参数
        /*
        第一个参数：请求方式，这里是Post请求
        第二个参数：请求地址，
        第三个参数：请求结果的监听器,请求成功之后的回调
        第四个参数：请求错误时的监听器,请求失败之后的回调
         */
        StringRequest stringRequest = new StringRequest(
                StringRequest.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        Log.e(TAG, "取消订单============" + s.toString());
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {

                                // Tag 0 comes from the row's cancel button, so the list reloads
                                // from page 0 to show the new status.
                                if (tag==0){
                                    customDialog.dismiss();
                                    page = 0 ;
                                    initDate();
                                }else if (tag==1){
                                    // Tag 1 comes from processOrderInfoData after it finds an
                                    // expired unpaid order, so the detail screen opens once the
                                    // cancel has gone through.
                                    customDialog.dismiss();
                                    Intent intent = new Intent(getActivity(),MyGoodsOrderInfoSecondActivity.class);
                                    intent.putExtra("order_id",order_idss);
                                    startActivity(intent);
                                }
                            } else if (!code.equals("0")) {
                                // On a non-zero code the message is shown and the list still
                                // reloads from page 0, whichever tag was given.
                                customDialog.dismiss();
                                ToastUtil.show(getActivity(), "" + msg);
                                page = 0 ;
                                initDate();
                            }
                        } catch (Exception e) {
                            // A malformed response only closes the dialog, with no message and no
                            // reload.
                            customDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //请求失败时回调
                Log.e(TAG, "请求失败" + volleyError);
                // A network failure also just closes the loading dialog.
                customDialog.dismiss();
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError{
                Map<String, String> map=new HashMap<String, String>();
                map.put("apitoken", MD5Util.string2MD5("orderqorder"+stringDateShort+"YOUR_API_SECRET"));
                map.put("apifrom", "androidapp1.1.9-Android"+ConfigValue.USERPHONE_VERSIONRELEASE+"-"+ConfigValue.USERPHONE_BRAND+"-"+ConfigValue.USERPHONE_MODEL);//来源
                map.put("key", key);//key
                map.put("order_id", order_idss);
                return map;
            }
        };

        //第三步：将StringRequest对象添加到RequestQueue里面
        requestQueue.add(stringRequest);
    }
    //=====================================================================取消订单========================================================end
    private void showPopuwindowsss(final String good_id) {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popupwindow_deleteraddress, null);


        // Full-screen popup holding the confirmation layout, shown centered over the list.
        popupWindow5 = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.ll_showanim);
        popupWindow5.setAnimationStyle(R.style.popupAnimation);
        popupWindow5.setFocusable(true);
        popupWindow5.setOutsideTouchable(true);
        // An empty background drawable, together with focusable and outside-touchable, lets an
        // outside tap or the back key close the popup.
        BitmapDrawable dw = new BitmapDrawable();
        popupWindow5.setBackgroundDrawable(dw);
        popupWindow5.showAtLocation(lv_listview, Gravity.CENTER, 0, 0);

        final  TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        final  TextView course_no = (TextView) popupView.findViewById(R.id.course_no);
        final  TextView txt_groupname = (TextView) popupView.findViewById(R.id.txt_groupname);
        txt_groupname.setText("您确认删除该订单吗？");
        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the network check, so confirming while offline only
                // closes it and shows the toast.
                popupWindow5.dismiss();
                if (network()){
                    customDialog.show();
                    // The loading dialog is shown before the request and closed in every callback
                    // of getDelectOrderUsecase.
                    getDelectOrderUsecase(good_id);
                }
            }
        });

        course_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow5.dismiss();
            }
        });

    }

    //=====================================================================删除订单========================================================start
    //删除订单
    private void getDelectOrderUsecase(final String order_idss) {
        //创建一个请求队列,在Volley种，所有请求的管理，包括请求的处理，结果的传递等都由请求队列RequestQueue来完成
        RequestQueue requestQueue = getRequestQueue();
        stringDateShort = TimeUtils.getStringDateShort();
        // Delete request, built like the others with its own endpoint and token prefix.
        String url = "https://api.shop.example/v3/index.php/order/noshoworder";
        //StringRequest属于Request的一个子类，用于向服务器请求一个字符串，同时可以为这个请求指定各种参数
        /*
        第一个参数：请求方式，这里是Post请求
        第二个参数：请求地址，
        第三个参数：请求结果的监听器,请求成功之后的回调
        第四个参数：请求错误时的监听器,请求失败之后的回调
         */
        StringRequest stringRequest = new StringRequest(
                StringRequest.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        Log.e(TAG, "删除订单============" + s.toString());
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                customDialog.dismiss();
                                page = 0 ;
                                // Success reloads the list from page 0, so the deleted order drops
                                // out when the new page arrives.
                                initDate();
                                // Runs right after the reload is queued, before its response
                                // arrives, so it only redraws the rows already held.
                                orderALLAdapter.notifyDataSetChanged();
                            } else if (!code.equals("0")) {
                                // A non-zero code closes the dialog without showing the server
                                // message.
                                customDialog.dismiss();
                            }
                        } catch (Exception e) {
                            customDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //请求失败时回调
                Log.e(TAG, "请求失败" + volleyError);
                customDialog.dismiss();
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError{
                Map<String, String> map=new HashMap<String, String>();
                map.put("apitoken", MD5Util.string2MD5("ordernoshoworder"+stringDateShort+"YOUR_API_SECRET"));
                map.put("apifrom", "androidapp1.1.9-Android"+ConfigValue.USERPHONE_VERSIONRELEASE+"-"+ConfigValue.USERPHONE_BRAND+"-"+ConfigValue.USERPHONE_MODEL);//来源
                map.put("key", key);//key
                map.put("order_id", order_idss);
                return map;
            }
        };

        //第三步：将StringRequest对象添加到RequestQueue里面
        requestQueue.add(stringRequest);
    }
    //=====================================================================删除订单========================================================end



    //=====================================================================获取待支付订单详情========================================================start
    private void getOrderInfoUsecase(final String order_id) {
        //创建一个请求队列,在Volley种，所有请求的管理，包括请求的处理，结果的传递等都由请求队列RequestQueue来完成
        RequestQueue requestQueue = getRequestQueue();
        // Detail request used to decide whether an unpaid order can still be paid.
        stringDateShort = TimeUtils.getStringDateShort();
        String url = "https://api.shop.example/v3/index.php/order/lorder";
        //StringRequest属于Request的一个子类，用于向服务器请求一个字符串，同时可以为这个请求指定各种参数
        /*
        第一个参数：请求方式，这里是Post请求
        第二个参数：请求地址，
        第三个参数：请求结果的监听器,请求成功之后的回调
        第四个参数：请求错误时的监听器,请求失败之后的回调
         */
        StringRequest stringRequest = new StringRequest(
                StringRequest.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        Log.e(TAG, "商品详情============" + s.toString());
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                // On success the data array is decoded, and processOrderInfoData
                                // chooses between cancelling and opening the detail screen.
                                customDialog.dismiss();
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processOrderInfoData(nwArray.toString(),order_id);
                            } else if (!code.equals("0")) {
                                ToastUtil.show(getActivity(), "" + msg);
                                customDialog.dismiss();
                            }
                        } catch (Exception e) {
                            // Any parse failure, including one thrown while handling the decoded
                            // data, shows a fixed failure toast.
                            customDialog.dismiss();
                            ToastUtil.show(getActivity(),"获取订单消息失败，操作失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //请求失败时回调
                Log.e(TAG, "请求失败" + volleyError);
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError{
                Map<String, String> map=new HashMap<String, String>();
                map.put("apitoken", MD5Util.string2MD5("orderlorder"+stringDateShort+"YOUR_API_SECRET"));
                map.put("apifrom", "androidapp1.1.9-Android"+ConfigValue.USERPHONE_VERSIONRELEASE+"-"+ConfigValue.USERPHONE_BRAND+"-"+ConfigValue.USERPHONE_MODEL);//来源
                map.put("key", key);//key
                // The order id is sent to fetch that order's detail.
                map.put("order_id", order_id);//订单详情id
                return map;
            }
        };

        //第三步：将StringRequest对象添加到RequestQueue里面
        requestQueue.add(stringRequest);
    }
    //解析数据
    private void processOrderInfoData(String response,String order_ids) {
        Gson gson = new Gson();
        // Decoded as a list, but only the first order's qdjtime and nowtime are used.
        orderInfoModels= gson.fromJson(response, new TypeToken<List<OrderInfoModel>>() {}.getType()); //支持返回List集合
        if (orderInfoModels.size()>0){
            int qdjtime = orderInfoModels.get(0).getQdjtime();
            int nowtime = orderInfoModels.get(0).getNowtime();
            // The order counts as expired once nowtime reaches qdjtime, e.g. 1000 against 1000. It
            // is then cancelled with tag 1, which opens the detail screen after the cancel
            // succeeds. Otherwise the detail screen opens directly.
            if (nowtime>=qdjtime){
                getQuXiaoOrderUsecase(order_ids,1);
            }else {
                Intent intent = new Intent(getActivity(),MyGoodsOrderInfoSecondActivity.class);
                intent.putExtra("order_id",order_ids);
                startActivity(intent);
            }
        }else {
            // An empty data array shows the same failure toast as a parse error.
            ToastUtil.show(getActivity(),"获取订单消息失败，操作失败");
        }


    }
    //=====================================================================获取待支付订单详情========================================================end
}
