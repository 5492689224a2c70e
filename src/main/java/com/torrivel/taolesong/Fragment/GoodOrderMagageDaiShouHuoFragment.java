/*
 * Shows a pull-to-refresh, paged list of orders fetched by POST from the order-list endpoint with
 * type "3", each row holding a nested list of its goods with computed weights and prices. onResume
 * and pull-to-refresh set page to 0 and call initDate, which checks the network before
 * getOrderDaiShouHuoListUsecase runs. Scrolling to the footer increments page and requests the
 * next page. processOrderDaizhifuListData then either replaces or extends
 * goodsOrderManagerModelsss and rebuilds the adapter from it. The fields page, stringDateShort and
 * requestQueue are shared by every request, and on a failed request resetOrderListLoading rolls
 * page back.
 */
package com.torrivel.taolesong.Fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.views.ListViewForScrollView;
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

public class GoodOrderMagageDaiShouHuoFragment extends Fragment {
    private static final String TAG = GoodOrderMagageDaiShouHuoFragment.class.getSimpleName();
    /**
     * Root view kept for the fragment's lifetime, so later onCreateView calls return it without
     * inflating again or repeating initView and initEvent.
     */
    private View goodordermagagedaishouhuoLayout;
    private ListView lv_listview;
    /**
     * Holds only the page parsed most recently; each response overwrites it.
     */
    private List<GoodsOrderManagerModel> goodsOrderManagerModels;
    private QuickAdapter<GoodsOrderManagerModel> daishouhuoAdapter;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * User key read from the "UserInfo" preferences in initView, null when absent, and sent as the
     * "key" parameter of each request.
     */
    private String key;
    private CustomDialog customDialog;
    /**
     * Date string mixed into the apitoken; it is refreshed right before each request is built.
     */
    private String stringDateShort;
    /**
     * Zero-based page index sent as "page". It is set to 0 on resume and on refresh, incremented
     * by the scroll listener and decremented again when a load fails.
     */
    private int page=0;
    /**
     * Index of the bottom visible row as computed in onScroll; because the footer sits after the
     * orders, this equals the adapter count once the footer is in view.
     */
    private int lastVisibleItem = 0;
    /**
     * All orders loaded so far across pages; the adapter is always refilled from this list, not
     * from a single page.
     */
    private ArrayList<GoodsOrderManagerModel> goodsOrderManagerModelsss = new ArrayList<>();
    private View footerView;
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (goodordermagagedaishouhuoLayout == null) {
            // Inflation and wiring happen only on the first call, when no root view is kept yet.
            goodordermagagedaishouhuoLayout = inflater.inflate(R.layout.fragment_goodordermagagedaishouhuohuo, null);
            initView();
            initEvent();
        } else {
            ViewGroup parent = (ViewGroup) goodordermagagedaishouhuoLayout.getParent();
        }
        return goodordermagagedaishouhuoLayout;
    }

    private void initEvent() {

        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Resetting to the first page makes the response replace the list instead
                        // of appending to it.
                        page=0;
                        initDate();
                    }
                });

    }

    private void initDate() {
        // When offline, network() shows a toast and returns false, so no request is sent.
        if (network()) {
            getOrderDaiShouHuoListUsecase();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The list reloads its first page on every resume.
        page = 0;
        initDate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Volley's stop halts the queue's cache and network dispatchers once the fragment is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    private void initView() {
        // Mode 0 is Context.MODE_PRIVATE.
        key= getActivity().getSharedPreferences("UserInfo", 0).getString("key",null);
        stringDateShort = TimeUtils.getStringDateShort();
        customDialog = new CustomDialog(getActivity(), "加载中..",R.style.CustomDialog);
        mySwipeRefreshLayout = (SwipeRefreshLayout) goodordermagagedaishouhuoLayout.findViewById(R.id.id_swipe_ly);
        lv_listview = (ListView) goodordermagagedaishouhuoLayout.findViewById(R.id.lv_listview);
        footerView = View.inflate(getActivity(), R.layout.footer_layoutsss, null);
        // The footer is attached before setAdapter, which ListView requires on older Android
        // versions; it is hidden once a load finishes.
        lv_listview.addFooterView(footerView);
        mySwipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light));
        lv_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load the next page once the list stops at the footer
                if (lastVisibleItem == daishouhuoAdapter.getCount()
                        && scrollState == SCROLL_STATE_IDLE && network()) {
                    // The footer stays visible until processOrderDaizhifuListData or
                    // resetOrderListLoading hides it.
                    footerView.setVisibility(View.VISIBLE);
                    // The page is advanced before the request; if the load fails,
                    // resetOrderListLoading moves it back so the next scroll asks for the same
                    // page again.
                    page += 1;
                    getOrderDaiShouHuoListUsecase();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is in view, so scrolling
                // back up through the list does not start a refresh.
                if (firstVisibleItem == 0) {
                    mySwipeRefreshLayout.setEnabled(true);
                } else {
                    mySwipeRefreshLayout.setEnabled(false);
                }
                // For example, with 10 orders the footer is row 10; showing rows 4 to 10 gives 4 +
                // 7 - 1 = 10, which matches getCount().
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
        // Each order row gets a fresh nested adapter for its goods every time the row is bound.
        daishouhuoAdapter = new QuickAdapter<GoodsOrderManagerModel>(getActivity(), R.layout.item_myordermanager) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsOrderManagerModel item) {
                ListViewForScrollView myordergoodslistview = helper.getView(R.id.myordergoodslistview);
                QuickAdapter<GoodsOrderManagerModel.GoodsBean> quickAdapter1 = new QuickAdapter<GoodsOrderManagerModel.GoodsBean>(getActivity(), R.layout.item_order_goods) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, GoodsOrderManagerModel.GoodsBean items) {
                        Glide.with(getActivity()).load(items.getGoods_thumb()).apply(options).into((ImageView) helper.getView(R.id.goods_image));
                        helper.setText(R.id.goods_name, items.getGoods_name());
                        String goods_number = items.getGoods_number();
                        helper.setText(R.id.goods_singlenum, "x" + goods_number);
                        // Line weight is the unit weight times the quantity, so a weight of "0.5"
                        // with quantity "3" gives 1.5 and is shown as 1.50kg. Both strings must
                        // parse as numbers or valueOf throws.
                        Double goodsWeight = Double.valueOf(items.getGoods_weight()) * Integer.valueOf(goods_number);
                        // The BigDecimal is built from the double's string form, so a value such
                        // as 1.005 rounds half-up to 1.01 instead of following its binary
                        // expansion.
                        BigDecimal bigDecimal = new BigDecimal(String.valueOf(goodsWeight));
                        BigDecimal goodsWeightScaled = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                        helper.setText(R.id.goods_weight, "总重约:" + goodsWeightScaled + "kg");
                        TextView goods_singlezonge = helper.getView(R.id.goods_zonges);
                        // Price type "5" shows the VIP tag and uses user_price, while any other
                        // type uses total_price. For example, quantity 2 at "12.5" gives 25.0,
                        // shown as ￥25.00.
                        if (items.getPrice_type().equals("5")) {
                            helper.setVisible(R.id.iv_vippricetag, true);
                            double goodsUserPrice = Integer.valueOf(goods_number) * Double.valueOf(items.getUser_price());
                            BigDecimal GoodsToalPricemBigData = new BigDecimal(String.valueOf(goodsUserPrice));
                            BigDecimal goodsToalPricemData = GoodsToalPricemBigData.setScale(2, BigDecimal.ROUND_HALF_UP);
                            goods_singlezonge.setText("￥" + goodsToalPricemData);
                        } else {
                            helper.setVisible(R.id.iv_vippricetag, false);
                            double goodsToalPrice = Integer.valueOf(goods_number) * Double.valueOf(items.getTotal_price());
                            BigDecimal GoodsToalPriceBigData = new BigDecimal(String.valueOf(goodsToalPrice));
                            BigDecimal goodsToalPricemData = GoodsToalPriceBigData.setScale(2, BigDecimal.ROUND_HALF_UP);
                            goods_singlezonge.setText("￥" + goodsToalPricemData);
                        }
                        if (goods_singlezonge.getText().toString().equals("￥null")) {
                            goods_singlezonge.setText("￥0.00");
                        }

                    }
                };
                myordergoodslistview.setAdapter(quickAdapter1);
                // Tapping any goods line opens the detail screen for the order that contains it,
                // passing the order id rather than any goods-level id.
                myordergoodslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int positionss, long id) {
                        Intent intent = new Intent(getActivity(), MyGoodsOrderInfoSecondActivity.class);
                        intent.putExtra("order_id",item.getOrder_id());
                        startActivity(intent);

                    }
                });

                List<GoodsOrderManagerModel.GoodsBean> goodsOrderBean = item.getGoods();
                quickAdapter1.clear();
                quickAdapter1.addAll(goodsOrderBean);
                helper.setText(R.id.tv_shopname, "" + item.getReferer());
                // The count is the number of goods entries, not the sum of their quantities.
                helper.setText(R.id.tv_size, "共" + item.getGoods().size() + "件商品");
                helper.setText(R.id.tv_singlezonge, "实付：￥" + item.getTotal_amount());
                TextView tv_statusname = helper.getView(R.id.tv_statusname);
                // The status and action labels are the same for every row in this list.
                tv_statusname.setText("待收货");
                TextView tv_gotodo = helper.getView(R.id.tv_gotodo);
                tv_gotodo.setText("派送中");
                LinearLayout datas_show = helper.getView(R.id.datas_show);
                // The date section and the delete button are hidden on every row.
                datas_show.setVisibility(View. GONE);
                TextView tv_gotodelect = helper.getView(R.id.tv_gotodelect);
                tv_gotodelect.setVisibility(View.GONE);
                tv_gotodo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MyGoodsOrderInfoSecondActivity.class);
                        intent.putExtra("order_id",item.getOrder_id());
                        startActivity(intent);

                    }
                });



            }
        };
        lv_listview.setAdapter(daishouhuoAdapter);
    }
    /**
     * Shared Glide options that center-crop and use one default image as both placeholder and
     * error image. This field is initialised when the fragment is constructed, so it is set before
     * any row is bound.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);
    private boolean network() {
        boolean result = true;
        // A result of 0 from Utils.isNetworkAvailable is treated as having no connection.
        if (Utils.isNetworkAvailable(getActivity()) == 0) {
            ToastUtil.show(getActivity(), "请连接网络");
            result = false;
        }
        return result;
    }

    /**
     * Stops both loading indicators and undoes the page increment from the scroll listener; page
     * never drops below 0.
     */
    private void resetOrderListLoading() {
        mySwipeRefreshLayout.setRefreshing(false);
        footerView.setVisibility(View.GONE);
        if (page > 0) {
            page -= 1;
        }
    }


    private void getOrderDaiShouHuoListUsecase() {
        // The RequestQueue is created on the first call and reused afterwards.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        // The date string is refreshed here so the token in getParams uses the value current when
        // this request was built.
        stringDateShort = TimeUtils.getStringDateShort();
        String url = "https://api.shop.example/v3/index.php/order/orderlist";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);
                Log.e(TAG, "待收货============" + s.toString());
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    // Only code "0" counts as success; its "data" array is re-serialised to a
                    // string for Gson.
                    if (code.equals("0")) {
                        JSONArray nwArray = _joResult.getJSONArray("data");
                        processOrderDaizhifuListData(nwArray.toString());
                    } else if (!code.equals("0")) {
                        // A non-zero code shows the server's msg and stops both loading
                        // indicators.
                        ToastUtil.show(getActivity(),""+msg);
                        mySwipeRefreshLayout.setRefreshing(false);
                        footerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // This catch also covers exceptions from processOrderDaizhifuListData, such as
                    // a Gson parse failure, and a missing "code" or "msg" key.
                    Log.e(TAG, "解析失败" + e);
                    resetOrderListLoading();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
                // Page rollback and indicator reset happen before the failure toast.
                resetOrderListLoading();
                ToastUtil.show(getActivity(), "请求失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The token is the MD5 of the module, the action, the date string and a constant.
                // stringDateShort is read when the request is made.
                map.put("apitoken", MD5Util.string2MD5("order" +"orderlist"+ stringDateShort +"API_SALT_PLACEHOLDER"));
                // apifrom joins a fixed app tag with the OS release, brand and model taken from
                // ConfigValue.
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-"
                        + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key",key);
                // The value "3" selects which orders the endpoint lists; results come 10 per page,
                // numbered from the page field.
                map.put("type","3");

                map.put("page",String.valueOf(page));
                map.put("limit","10");
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Parses the data array into order models. On page 0 the accumulated list is cleared and
     * refilled and the refresh spinner stops. On later pages the new orders are appended and the
     * footer is hidden. For example, 10 orders on page 0 and then 4 on page 1 give 14 rows.
     */
    private void processOrderDaizhifuListData(String response) {
        Gson gson = new Gson();
        goodsOrderManagerModels = gson.fromJson(response, new TypeToken<List<GoodsOrderManagerModel>>() {}.getType());
        if (page>0){
            goodsOrderManagerModelsss.addAll(goodsOrderManagerModels);
            daishouhuoAdapter.clear();
            daishouhuoAdapter.addAll(goodsOrderManagerModelsss);
            daishouhuoAdapter.notifyDataSetChanged();
            footerView.setVisibility(View.GONE);
        }
        else if (page==0){
            if (goodsOrderManagerModelsss.size()>0){
                goodsOrderManagerModelsss.clear();
            }
            goodsOrderManagerModelsss.addAll(goodsOrderManagerModels);
            daishouhuoAdapter.clear();
            daishouhuoAdapter.addAll(goodsOrderManagerModelsss);
            mySwipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Posts a confirm-receipt request for one order id to the received endpoint. On code "0" it
     * dismisses customDialog and reloads the list through onResume; any other code dismisses the
     * dialog and shows the server's msg.
     */
    private void getSureShOuhuoOrderUsecase(String order_idss) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        stringDateShort = TimeUtils.getStringDateShort();
        String url = "https://api.shop.example/v3/index.php/order/received";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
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
                        // Calling onResume resets page to 0 and reloads the first page, so the
                        // confirmed order's new state is fetched.
                        onResume();
                    } else if (!code.equals("0")) {
                        customDialog.dismiss();
                        ToastUtil.show(getActivity(),""+msg);
                    }
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures here are only logged.
                Log.e(TAG, "请求失败" + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The token has the same format as the order-list token, with "received" as the
                // action.
                map.put("apitoken", MD5Util.string2MD5("order" +"received"+ stringDateShort +"API_SALT_PLACEHOLDER"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-"
                        + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key",key);
                // order_id is the only order-specific parameter; key identifies the user.
                map.put("order_id",order_idss);

                return map;
            }
        };
        requestQueue.add(stringRequest);

    }

}
