/*
 * Shows a paged, pull-to-refresh list of orders fetched with type "1", where each row carries a
 * nested list of its goods, a payment countdown and buttons to cancel the order or open its
 * details. onCreateView inflates and wires the views once. Each onResume reloads page 0 and, the
 * first time only, starts a timer that posts message 2 every 5 seconds to a Handler, which reloads
 * while page is still 0. Scrolling to the footer raises page and fetches the next page.
 * Gson-parsed responses are merged into goodsOrderManagerModelsss, which refills the adapter. All
 * requests share one lazily created Volley queue, which onDestroy stops along with the timer.
 */
package com.torrivel.taolesong.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodOrderMagageDaiZhiFuFragment extends Fragment {
    /**
     * Root view kept across onCreateView calls, so the layout is inflated and its listeners
     * attached only on the first call.
     */
    private View goodordermagagedaizhifuLayout;
    private List<OrderInfoModel> orderInfoModels;
    private List<GoodsOrderManagerModel> goodsOrderManagerModels;
    /**
     * Session key read from the "UserInfo" preferences and sent as the key parameter of every
     * request; it is null when nothing was stored.
     */
    private String key;
    /**
     * Date string from TimeUtils, refreshed just before each request is built and folded into that
     * request's apitoken hash in getParams.
     */
    private String stringDateShort;
    private static final String TAG = GoodOrderMagageDaiZhiFuFragment.class.getSimpleName();
    private QuickAdapter<GoodsOrderManagerModel> daizhifuAdapter;
    /**
     * Holds the goods adapter built for whichever row was bound last; each outer convert call
     * replaces it with a new one.
     */
    private QuickAdapter<GoodsOrderManagerModel.GoodsBean> quickAdapter1;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Zero-based page index sent with the list request. A value of 0 makes a response replace the
     * list, and above 0 appends to it. Pull-to-refresh, onResume and every cancel response reset
     * it to 0, and reaching the footer increments it.
     */
    private int page = 0;
    private View footerView;
    /**
     * Written by onScroll as first visible position plus visible count minus one, and compared
     * with the adapter count to detect that the footer is in view.
     */
    private int lastVisibleItem = 0;
    private CustomDialog customDialog;
    /**
     * All orders loaded so far across pages; after each accepted response the adapter is cleared
     * and refilled from this list.
     */
    private ArrayList<GoodsOrderManagerModel> goodsOrderManagerModelsss = new ArrayList<GoodsOrderManagerModel>();
    private ListView lv_listview;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates; later calls return the same view, so initView and
        // initEvent never attach listeners twice.
        if (goodordermagagedaizhifuLayout == null) {
            goodordermagagedaizhifuLayout = inflater.inflate(R.layout.fragment_goodordermagagedaizhifu, null);
            initView();
            initEvent();
        } else {
            ViewGroup parent = (ViewGroup) goodordermagagedaizhifuLayout.getParent();
        }
        return goodordermagagedaizhifuLayout;
    }

    /**
     * Event listeners
     */
    private void initEvent() {
        // A pull resets to page 0, so the response replaces the accumulated orders instead of
        // being appended to them.
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                initDate();
            }
        });
    }

    /**
     * Data request
     */
    private void initDate() {
        // When offline no request is sent; network() has already shown the toast.
        if (network() == true) {
            //<01>pending-payment order list
            getOrderDaizhifuListUsecase();
        }
    }

    /**
     * Periodic auto-refresh handling
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 comes from the timer task every 5 seconds. The reload runs only at page 0,
            // because a page-0 response replaces the accumulated list and would drop pages the
            // user has scrolled into.
            switch (msg.what) {
                case 2:
                    if (page == 0) {
                        initDate();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * The timer runs its task on its own background thread. The task only posts a message, and the
     * Handler delivers it on the thread whose Looper it was created with, so the network call and
     * the view updates in initDate do not run on the timer thread.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    };
    /**
     * Guards the schedule call in onResume. A TimerTask can be scheduled only once, and scheduling
     * it again throws IllegalStateException, so only the first resume schedules it.
     */
    private int shuaxinTag = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads the first page, replacing whatever was accumulated.
        page = 0;
        initDate();
        if (shuaxinTag == 0) {
            timer.schedule(task, 5000, 5000);
        }
        shuaxinTag = 1;

    }

    @Override
    public void onDestroy() {
        // Cancelling ends the periodic task so no more reload messages are posted after the
        // fragment is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Stops the queue's dispatchers so pending requests are not processed after destruction.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Initialize views and adapters
     */
    private void initView() {
        // Mode 0 is the private preferences mode; the key is null for a user who never stored one.
        key = getActivity().getSharedPreferences("UserInfo", 0).getString("key", null);
        stringDateShort = TimeUtils.getStringDateShort();
        // Loading dialog shown when a cancel request starts and dismissed in that request's
        // response and error callbacks.
        customDialog = new CustomDialog(getActivity(), "\u52a0\u8f7d\u4e2d..", R.style.CustomDialog);
        //SwipeRefreshLayout
        mySwipeRefreshLayout = (SwipeRefreshLayout) goodordermagagedaizhifuLayout.findViewById(R.id.id_swipe_ly);
        lv_listview = (ListView) goodordermagagedaizhifuLayout.findViewById(R.id.lv_listview);
        footerView = View.inflate(getActivity(), R.layout.footer_layoutsss, null);
        // The footer occupies the position right after the last order, which is what the scroll
        // check below relies on; it is made visible while a next page is loading and hidden when
        // the response arrives.
        lv_listview.addFooterView(footerView);
        // Colors cycled by the refresh animation
        mySwipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));

        lv_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With 10 orders the footer sits at position 10. If firstVisibleItem is 5 and
                // visibleItemCount is 6, lastVisibleItem is 5 + 6 - 1 = 10, which equals the
                // count, so when scrolling stops the footer is shown and page 1 is requested.
                if (lastVisibleItem == daizhifuAdapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
                    footerView.setVisibility(View.VISIBLE);
                    page++;
                    initDate();
                }
            }

            /**
             *  @firstVisibleItem: position of the first visible item
             *  @visibleItemCount: number of visible items
             *  @totalItemCount: total number of list items
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                /**
                 * Avoid conflicts between SwipeRefreshLayout and ListView scrolling
                 */
                if (firstVisibleItem == 0) {
                    // Refresh is allowed only while position 0 is visible, so a downward drag
                    // lower in the list scrolls it instead of starting a refresh.
                    mySwipeRefreshLayout.setEnabled(true);
                } else {
                    mySwipeRefreshLayout.setEnabled(false);
                }
                // Index of the last visible item; equal to the adapter count when the list is scrolled to the end
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
        // convert runs each time a row is bound. It builds a fresh goods adapter for that row and
        // rebinds every listener to the row's own item, so the clicks act on the order shown.
        daizhifuAdapter = new QuickAdapter<GoodsOrderManagerModel>(getActivity(), R.layout.item_myordermanager) {
            @Override
            protected void convert(BaseAdapterHelper helper, final GoodsOrderManagerModel item) {
                /**
                 * Initialize item views
                 */
                ListViewForScrollView myordergoodslistview = (ListViewForScrollView) helper.getView(R.id.myordergoodslistview);
                quickAdapter1 = new QuickAdapter<GoodsOrderManagerModel.GoodsBean>(getActivity(), R.layout.item_order_goods) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, GoodsOrderManagerModel.GoodsBean items) {
                        // Thumbnail loads through Glide with the shared options: center-cropped,
                        // with the same placeholder shown while loading and on error.
                        Glide.with(getActivity()).load(items.getGoods_thumb()).apply(options).into((ImageView) helper.getView(R.id.goods_image));
                        helper.setText(R.id.goods_name, items.getGoods_name());
                        String goods_number = items.getGoods_number();
                        helper.setText(R.id.goods_singlenum, "x" + goods_number);
                        // Total weight is unit weight times quantity, rounded half-up to two
                        // places; weight "0.5" with quantity "3" gives 1.5, shown as 1.50. The
                        // quantity must parse as an integer and the weight as a double, or a
                        // NumberFormatException is thrown during binding.
                        Double getGoods_weightsss = Double.valueOf(items.getGoods_weight()) * Integer.valueOf(goods_number);
                        BigDecimal getGoods_weightsssss = new BigDecimal(String.valueOf(getGoods_weightsss)).setScale(2, BigDecimal.ROUND_HALF_UP);
                        helper.setText(R.id.goods_weight, "\u603b\u91cd\u7ea6:" + getGoods_weightsssss + "kg");
                        TextView goods_singlezonge = (TextView) helper.getView(R.id.goods_zonges);
                        // A price_type of "5" shows the VIP tag and multiplies quantity by
                        // user_price; any other type multiplies by total_price. For example,
                        // user_price "12.5" with quantity 2 gives 25.0, shown rounded half-up as
                        // 25.00.
                        if (items.getPrice_type().equals("5")) {
                            helper.setVisible(R.id.iv_vippricetag, true);
                            double goodsUserPrice = Integer.valueOf(goods_number) * Double.valueOf(items.getUser_price());
                            BigDecimal goodsToalPricemData = new BigDecimal(String.valueOf(goodsUserPrice)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            goods_singlezonge.setText("\uffe5" + goodsToalPricemData);
                        } else {
                            helper.setVisible(R.id.iv_vippricetag, false);
                            double goodsToalPrice = Integer.valueOf(goods_number) * Double.valueOf(items.getTotal_price());
                            BigDecimal goodsToalPricemData = new BigDecimal(String.valueOf(goodsToalPrice)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            goods_singlezonge.setText("\uffe5" + goodsToalPricemData);
                        }
                        if (goods_singlezonge.getText().toString().equals("\uffe5null")) {
                            goods_singlezonge.setText("\uffe50.00");
                        }
                    }
                };
                // The adapter is attached before its data is filled by clear and addAll further
                // down in this row's binding.
                myordergoodslistview.setAdapter(quickAdapter1);
                /**
                 * Tapping a goods row opens the order details
                 */
                myordergoodslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int positionss, long id) {
                        if (network() == true) {
                            Intent intent = new Intent(getActivity(), MyGoodsOrderInfoSecondActivity.class);
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        }
                    }
                });
                // The row's goods replace whatever the new nested adapter held, and the same
                // list's size feeds the item-count label.
                List<GoodsOrderManagerModel.GoodsBean> goodsOrderBean = item.getGoods();
                quickAdapter1.clear();
                quickAdapter1.addAll(goodsOrderBean);
                helper.setText(R.id.tv_shopname, "" + item.getReferer());
                helper.setText(R.id.tv_size, "\u5171" + item.getGoods().size() + "\u4ef6\u5546\u54c1");
                helper.setText(R.id.tv_singlezonge, "\u5b9e\u4ed8\uff1a\uffe5" + item.getTotal_amount());
                TimeTextView shengyu_dates = (TimeTextView) helper.getView(R.id.shengyu_dates);
                TextView tv_statusname = (TextView) helper.getView(R.id.tv_statusname);
                // The status and action labels are fixed strings here, not read from the item.
                tv_statusname.setText("\u5f85\u652f\u4ed8");
                TextView tv_gotodo = (TextView) helper.getView(R.id.tv_gotodo);
                tv_gotodo.setText("\u7acb\u5373\u652f\u4ed8");
                LinearLayout datas_show = (LinearLayout) helper.getView(R.id.datas_show);
                datas_show.setVisibility(View.VISIBLE);
                TextView tv_gotodelect = (TextView) helper.getView(R.id.tv_gotodelect);
                tv_gotodelect.setVisibility(View.VISIBLE);
                tv_gotodelect.setText("\u53d6\u6d88\u8ba2\u5355");
                // Cancelling shows the loading dialog first; the request's callbacks dismiss it
                // and reload page 0.
                tv_gotodelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (network() == true) {
                            customDialog.show();
                            // Cancel-order request
                            getQuXiaoOrderUsecase(item.getOrder_id(), 0);
                        }
                    }
                });
                // The main action button opens the same details page as tapping a goods row.
                tv_gotodo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (network() == true) {
                            Intent intent = new Intent(getActivity(), MyGoodsOrderInfoSecondActivity.class);
                            intent.putExtra("order_id", item.getOrder_id());
                            startActivity(intent);
                        }
                    }
                });

                //<01>remaining payment time countdown
                if (item.getQdjtime() > item.getNowtime()) {
                    //<01>time slots: day, hour, minute, second
                    long[] time = new long[]{0, 0, 0, 0};
                    // The remaining time is qdjtime minus nowtime, formatted as "mm:ss" by
                    // TimeUtils and split into the minute and second slots, while the day and hour
                    // slots stay 0. A result of "14:05" gives minutes 14 and seconds 5.
                    String result1 = TimeUtils.formatData("mm:ss", Long.valueOf(item.getQdjtime() - item.getNowtime()));
                    // Minutes are the text before the colon, and seconds are the last two
                    // characters.
                    String mMinuts = result1.substring(0, result1.indexOf(":"));
                    String mSendond = result1.substring(result1.length() - 2, result1.length());
                    time[2] = Integer.valueOf(mMinuts);
                    time[3] = Integer.valueOf(mSendond);
                    // The countdown view is started only if it is not already running, then given
                    // the new remaining time, so rebinding a row does not start it twice.
                    if (!shengyu_dates.isRun()) {
                        shengyu_dates.run();
                    }
                    shengyu_dates.setTimes(time);
                    helper.setText(R.id.tv_shengyu, "\u5269\u4f59");
                    shengyu_dates.setVisibility(View.VISIBLE);
                    helper.setVisible(R.id.tv_shengyu2, true);
                } else {
                    // At or past the deadline the countdown and its trailing label are hidden and
                    // the expiry text is shown instead.
                    helper.setText(R.id.tv_shengyu, "\u5df2\u81ea\u52a8\u53d6\u6d88\u8ba2\u5355");
                    shengyu_dates.setVisibility(View.GONE);
                    helper.setVisible(R.id.tv_shengyu2, false);
                }

            }
        };
        lv_listview.setAdapter(daizhifuAdapter);
    }

    // Image display options
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);

    /**
     * Checks the network connection
     * @return
     */
    private boolean network() {
        boolean Network = true;
        // Utils.isNetworkAvailable returning 0 is treated as offline: a toast is shown and false
        // returned, and every caller then skips its action.
        if (Utils.isNetworkAvailable(getActivity()) == 0) {
            ToastUtil.show(getActivity(), "\u8bf7\u8fde\u63a5\u7f51\u7edc");
            Network = false;
        }
        return Network;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built on the application context, so the shared queue holds no reference to the
            // activity.
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * 01-pending-payment order list
     * Params: key, type(1), page, limit
     */
    private void getOrderDaizhifuListUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        // The date is refreshed here so the token built in getParams uses the date at send time.
        stringDateShort = TimeUtils.getStringDateShort();
        String url = "https://api.shop.example/v3/index.php/order/orderlist";
        // Snapshot of the page being requested. page can change while the request is in flight,
        // through a refresh or another scroll, and the response is applied only if the two still
        // match. Otherwise the response is dropped and only the footer is hidden.
        final int requestPage = page;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);
                Log.e(TAG, "\u5f85\u652f\u4ed8============" + s.toString());
                String code;
                JSONObject _joResult;
                try {
                    _joResult = new JSONObject(s);
                    code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    // A code of "0" means success, with the orders in the data array; any other
                    // code shows the server's msg and hides the footer.
                    if (code.equals("0")) {
                        JSONArray nwArray = _joResult.getJSONArray("data");
                        if (requestPage == page) {
                            processOrderDaizhifuListData(nwArray.toString());
                        } else {
                            footerView.setVisibility(View.GONE);
                        }
                    } else if (!code.equals("0")) {
                        ToastUtil.show(getActivity(), "" + msg);
                        footerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "order list parse error", e);
                    mySwipeRefreshLayout.setRefreshing(false);
                    footerView.setVisibility(View.GONE);
                    ToastUtil.show(getActivity(), "\u83b7\u53d6\u8ba2\u5355\u6d88\u606f\u5931\u8d25\uff0c\u64cd\u4f5c\u5931\u8d25");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "\u8bf7\u6c42\u5931\u8d25" + volleyError);
                mySwipeRefreshLayout.setRefreshing(false);
                footerView.setVisibility(View.GONE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The token is the MD5 of this endpoint's route string, the current date string
                // and a fixed suffix; the other two requests use their own route strings with the
                // same date and suffix.
                map.put("apitoken", MD5Util.string2MD5("orderorderlist" + stringDateShort + "YOUR_API_SALT"));
                // Identifies the client with an app version string and the Android release, brand
                // and model taken from ConfigValue.
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-"
                        + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("type", "1");
                map.put("page", String.valueOf(requestPage));
                // Ten orders per page.
                map.put("limit", "10");
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Parses data   <01>goods order list
     *
     * @param response
     */
    private void processOrderDaizhifuListData(String response) {
        Gson gson = new Gson();
        // An empty data array parses to an empty list. At page above 0 nothing is appended, and
        // the next scroll to the footer requests the following page number.
        goodsOrderManagerModels = gson.fromJson(response, new TypeToken<List<GoodsOrderManagerModel>>() {
        }.getType());
        // If page 0 returned 10 orders and page 1 returns 4, the accumulated list grows to 14 and
        // the adapter is cleared and refilled with all 14.
        if (page > 0) {
            // load more
            goodsOrderManagerModelsss.addAll(goodsOrderManagerModels);
            daizhifuAdapter.clear();
            daizhifuAdapter.addAll(goodsOrderManagerModelsss);
            daizhifuAdapter.notifyDataSetChanged();
            footerView.setVisibility(View.GONE);
        } else if (page == 0) {
            // refresh
            if (goodsOrderManagerModelsss.size() > 0) {
                goodsOrderManagerModelsss.clear();
            }
            goodsOrderManagerModelsss.addAll(goodsOrderManagerModels);
            daizhifuAdapter.clear();
            daizhifuAdapter.addAll(goodsOrderManagerModelsss);
            // The refresh spinner is stopped only on this page-0 path and on the error and
            // parse-failure paths.
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 01-fetches order information
     * Params: key, order_id
     */
    private void getOrderInfoUsecase(final String order_id) {
        RequestQueue requestQueue = getRequestQueue();
        // Looks up a single order by id; on code "0" it dismisses the loading dialog and hands the
        // data array to processOrderInfoData.
        stringDateShort = TimeUtils.getStringDateShort();
        String url = "https://api.shop.example/v3/index.php/order/lorder";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);
                Log.e(TAG, "\u5546\u54c1\u8be6\u60c5============" + s.toString());
                String code;
                JSONObject _joResult;
                try {
                    _joResult = new JSONObject(s);
                    code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    if (code.equals("0")) {
                        customDialog.dismiss();
                        JSONArray nwArray = _joResult.getJSONArray("data");
                        processOrderInfoData(nwArray.toString(), order_id);
                    } else if (!code.equals("0")) {
                        ToastUtil.show(getActivity(), "" + msg);
                        customDialog.dismiss();
                    }
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "\u8bf7\u6c42\u5931\u8d25" + volleyError);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The token route string here is "orderlorder", paired with order_id instead of
                // paging fields.
                map.put("apitoken", MD5Util.string2MD5("orderlorder" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-"
                        + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("order_id", order_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Parses data   <02>order details
     *
     * @param response
     */
    private void processOrderInfoData(String response, String order_ids) {
        Gson gson = new Gson();
        orderInfoModels = gson.fromJson(response, new TypeToken<List<OrderInfoModel>>() {
        }.getType());
        // Only the first entry is checked. The details page opens only while nowtime is still
        // below qdjtime; otherwise nothing happens. An empty list shows the failure toast.
        if (orderInfoModels.size() > 0) {
            // Open the order info page only while the deadline has not passed
            int qdjtime = orderInfoModels.get(0).getQdjtime();
            int nowtime = orderInfoModels.get(0).getNowtime();
            if (nowtime < qdjtime) {
                Intent intent = new Intent(getActivity(), MyGoodsOrderInfoSecondActivity.class);
                intent.putExtra("order_id", order_ids);
                startActivity(intent);
            }
        } else {
            ToastUtil.show(getActivity(), "\u83b7\u53d6\u8ba2\u5355\u6d88\u606f\u5931\u8d25\uff0c\u64cd\u4f5c\u5931\u8d25");
        }
    }

    /**
     * <01>cancel-order request
     * Params: key, order_id
     */
    private void getQuXiaoOrderUsecase(final String order_idss, int tag) {
        RequestQueue requestQueue = getRequestQueue();
        // The cancel request carries only key and order_id.
        stringDateShort = TimeUtils.getStringDateShort();
        String url = "https://api.shop.example/v3/index.php/order/qorder";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);
                Log.e(TAG, "\u53d6\u6d88\u8ba2\u5355============" + s.toString());
                String code;
                JSONObject _joResult;
                try {
                    _joResult = new JSONObject(s);
                    code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    // Success and failure both show the server's msg, reset to page 0 and reload,
                    // so the list reflects whatever state the server now reports for the order.
                    if (code.equals("0")) {
                        ToastUtil.show(getActivity(), "" + msg);
                        page = 0;
                        initDate();
                        customDialog.dismiss();
                    } else if (!code.equals("0")) {
                        page = 0;
                        initDate();
                        ToastUtil.show(getActivity(), "" + msg);
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                    // When the response cannot be parsed, only the dialog is dismissed and a toast
                    // shown; the list is not reloaded.
                    Log.e(TAG, "cancel order parse error", e);
                    customDialog.dismiss();
                    ToastUtil.show(getActivity(), "\u83b7\u53d6\u8ba2\u5355\u6d88\u606f\u5931\u8d25\uff0c\u64cd\u4f5c\u5931\u8d25");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "\u8bf7\u6c42\u5931\u8d25" + volleyError);
                customDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("apitoken", MD5Util.string2MD5("orderqorder" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-"
                        + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("order_id", order_idss);
                return map;
            }
        };
        // A 50000 ms timeout with 0 retries and a backoff multiplier of 1.0 means a single
        // attempt, so a cancel is never resent automatically.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0f));
        requestQueue.add(stringRequest);
    }


}
