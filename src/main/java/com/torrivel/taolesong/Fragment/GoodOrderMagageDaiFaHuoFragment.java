/*
 * Shows a paged, pull-to-refresh list of orders awaiting shipment, fetched from a remote
 * order-list endpoint with Volley and parsed with Gson. Loads start from onResume, from a swipe
 * refresh, or from scrolling to the footer; each one posts the current page and, on success, hands
 * the JSON array to processOrderDaizhifuListData. A page-0 load bumps a generation counter, so
 * responses from older loads are dropped. The fields page, loadGeneration and
 * goodsOrderManagerModelsss are shared by all of these paths. Each order row holds a nested goods
 * list, and tapping either a goods row or the status button opens the order detail screen.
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

public class GoodOrderMagageDaiFaHuoFragment extends Fragment {

    private static final String TAG = GoodOrderMagageDaiFaHuoFragment.class.getSimpleName();
    private View goodordermagagedaifahuoLayout;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private ListView lv_listview;
    private View footerView;
    /**
     * Zero-based index of the page most recently requested; it is reset to 0 by refresh and
     * resume, raised by scroll paging, and lowered by rollBackPage.
     */
    private int page = 0;
    /**
     * Adapter position of the last visible list row as of the latest onScroll, where the footer
     * counts as one position past the last order.
     */
    private int lastVisibleItem = 0;
    /**
     * Raised once per page-0 load; each request captures it so that a reply is applied only if no
     * newer first-page load began after it.
     */
    private int loadGeneration = 0;
    private RequestQueue requestQueue;
    /**
     * All orders loaded so far across pages; the adapter is refilled from this list after each
     * successful load.
     */
    private ArrayList<GoodsOrderManagerModel> goodsOrderManagerModelsss = new ArrayList<>();
    private List<GoodsOrderManagerModel> goodsOrderManagerModels;
    private String key;
    /**
     * Date string that goes into the API token; it is re-read just before each request is built.
     */
    private String stringDateShort;
    private QuickAdapter<GoodsOrderManagerModel> daifahuoAdapter;
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so the list, footer, adapter and listeners are
        // built only once even if the fragment's view is recreated.
        if (goodordermagagedaifahuoLayout == null) {
            goodordermagagedaifahuoLayout = inflater.inflate(R.layout.fragment_goodordermagagedaifahuo, null);
            initView();
            initEvent();
        } else {
            ViewGroup parent = (ViewGroup) goodordermagagedaifahuoLayout.getParent();
        }
        return goodordermagagedaifahuoLayout;
    }

    private void initEvent() {
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull-to-refresh always goes back to the first page, which also replaces the
                // accumulated list when the reply arrives.
                page = 0;
                initDate();

            }
        });


    }


    private void initDate() {

        // Without a network, nothing is requested and only a toast is shown.
        if (network()) {
            getOrderDaiFahuoListUsecase();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page on every resume.
        page = 0;
        initDate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stops dispatching any queued requests once the fragment is gone.
            requestQueue.stop();
        }
    }

    private void initView() {
        // The stored user key may be null if nothing was saved under "key"; it is sent unchanged
        // as a request parameter.
        key = getActivity().getSharedPreferences("UserInfo", 0).getString("key", null);
        stringDateShort = TimeUtils.getStringDateShort();


        mySwipeRefreshLayout = (SwipeRefreshLayout) goodordermagagedaifahuoLayout.findViewById(R.id.id_swipe_ly);
        lv_listview = (ListView) goodordermagagedaifahuoLayout.findViewById(R.id.lv_listview);
        // The footer acts as the "loading more" indicator and also makes the list one position
        // longer than the adapter count, which the paging check below relies on.
        footerView = View.inflate(getActivity(), R.layout.footer_layoutsss, null);
        lv_listview.addFooterView(footerView);
        mySwipeRefreshLayout.setColorSchemeColors(getResources().getColor
                        (android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        lv_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Paging fires when scrolling stops with the footer as the last visible row. For
                // example, with 10 orders the footer sits at position 10, so lastVisibleItem 10
                // equals the count 10. With no orders, the footer alone is position 0, so an idle
                // scroll also asks for page 1.
                if (lastVisibleItem == daifahuoAdapter.getCount() && scrollState == SCROLL_STATE_IDLE && network()) {

                    footerView.setVisibility(View.VISIBLE);

                    page++;
                    getOrderDaiFahuoListUsecase();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is at the top, so a downward
                // swipe inside a scrolled list scrolls the list and does not trigger a refresh.
                if (firstVisibleItem == 0) {
                    mySwipeRefreshLayout.setEnabled(true);

                } else {
                    mySwipeRefreshLayout.setEnabled(false);

                }

                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

            }
        });
        daifahuoAdapter = new QuickAdapter<GoodsOrderManagerModel>(getActivity(), R.layout.item_myordermanager) {
            @Override
            protected void convert(BaseAdapterHelper helper, final GoodsOrderManagerModel item) {
                ListViewForScrollView myordergoodslistview = helper.getView(R.id.myordergoodslistview);
                // A fresh inner adapter is created for every bind, so goods rows never carry over
                // from the order previously shown in a recycled row.
                final QuickAdapter<GoodsOrderManagerModel.GoodsBean> quickAdapter1 = new QuickAdapter<GoodsOrderManagerModel.GoodsBean>(getActivity(), R.layout.item_order_goods) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, GoodsOrderManagerModel.GoodsBean items) {

                        Glide.with(getActivity())
                                .load(items.getGoods_thumb())
                                .apply(options)
                                .into((ImageView)helper.getView(R.id.goods_image));

                        helper.setText(R.id.goods_name, items.getGoods_name());
                        String goods_number = items.getGoods_number();
                        helper.setText(R.id.goods_singlenum, "x" + goods_number);

                        // Total weight is unit weight times quantity, rounded half-up to two
                        // places; for example, "1.25" and "3" give 3.75 and show as "总重约:3.75kg".
                        // Integer.valueOf throws NumberFormatException if the quantity is not a
                        // whole number.
                        Double goodsWeight = (Double.valueOf(items.getGoods_weight()) * (Integer.valueOf(goods_number)));
                        BigDecimal goodsWeightTotal = new BigDecimal(String.valueOf(goodsWeight)).setScale(2, BigDecimal.ROUND_HALF_UP);
                        helper.setText(R.id.goods_weight, "总重约:" + goodsWeightTotal + "kg");
                        TextView goods_singlezonge = helper.getView(R.id.goods_zonges);
                        //判断是不是vip价格 5是vip价
                        if (items.getPrice_type().equals("5")) {
                            helper.setVisible(R.id.iv_vippricetag, true);
                            // The VIP branch multiplies quantity by the user price; for example, 2
                            // times "9.9" gives 19.8, which setScale(2) turns into "￥19.80".
                            double goodsUserPrice = Integer.valueOf(goods_number) * Double.valueOf(items.getUser_price());
                            BigDecimal goodsToalPricemData = new BigDecimal(String.valueOf(goodsUserPrice)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            goods_singlezonge.setText("￥" + goodsToalPricemData);

                        } else {
                            helper.setVisible(R.id.iv_vippricetag, false);
                            // For other price types the per-unit total price is used instead, with
                            // the same quantity multiplication and two-place half-up rounding.
                            double goodsToalPrice = Integer.valueOf(goods_number) * Double.valueOf(items.getTotal_price());
                            BigDecimal goodsToalPricemData = new BigDecimal(String.valueOf(goodsToalPrice)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            goods_singlezonge.setText("￥" + goodsToalPricemData);

                        }

                        if (goods_singlezonge.getText().toString().equals("￥null")) {
                            goods_singlezonge.setText("￥0.00");
                        }

                    }
                };
                myordergoodslistview.setAdapter(quickAdapter1);
                // Tapping any goods row opens the detail screen of the enclosing order, not of the
                // single item.
                myordergoodslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), MyGoodsOrderInfoSecondActivity.class);
                        intent.putExtra("order_id", item.getOrder_id());
                        startActivity(intent);
                    }
                });
                final List<GoodsOrderManagerModel.GoodsBean> goodsOrderBean = item.getGoods();
                quickAdapter1.clear();
                quickAdapter1.addAll(goodsOrderBean);

                helper.setText(R.id.tv_shopname, "" + item.getReferer());
                helper.setText(R.id.tv_size, "共" + item.getGoods().size() + "件商品");
                helper.setText(R.id.tv_singlezonge, "实付：￥" + item.getTotal_amount());
                TextView tv_statusname = helper.getView(R.id.tv_statusname);
                // Both status labels get the same fixed text whatever the item's data, and the
                // date block and delete button are hidden for every row.
                tv_statusname.setText("待发货");
                TextView tv_gotodo = helper.getView(R.id.tv_gotodo);
                tv_gotodo.setText("待发货");
                LinearLayout datas_show = helper.getView(R.id.datas_show);
                datas_show.setVisibility(View.GONE);
                TextView tv_gotodelect = helper.getView(R.id.tv_gotodelect);
                tv_gotodelect.setVisibility(View.GONE);

                tv_gotodo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MyGoodsOrderInfoSecondActivity.class);
                        intent.putExtra("order_id", item.getOrder_id());
                        startActivity(intent);
                    }
                });

            }
        };
        lv_listview.setAdapter(daifahuoAdapter);

    }

    private boolean network() {


        if (Utils.isNetworkAvailable(getActivity()) == 0) {
            ToastUtil.show(getActivity(), "请连接网络");
            return false;
        }

        return true;
    }

    /**
     * 获取待发货订单列表
     */
    private void getOrderDaiFahuoListUsecase() {
        // The queue is created lazily on the first load and then reused for every later page.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        // Only a first-page load starts a new generation, so later pages share the generation of
        // the refresh that preceded them and are discarded together with it if another refresh
        // starts.
        if (page == 0) {
            loadGeneration++;
        }
        // The generation and page are captured at send time, so the callbacks and getParams use
        // the values of this request even if the fields change before the reply.
        final int requestGeneration = loadGeneration;
        final int requestPage = page;
        stringDateShort = TimeUtils.getStringDateShort();

        String url = "https://api.shop.example/v3/index.php/order/orderlist";

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // A reply from a load that has been superseded by a newer first-page load is
                // ignored completely, including its errors, so it cannot overwrite fresher data.
                if (requestGeneration != loadGeneration) {
                    return;
                }

                Logger.json(s);
                Log.e(TAG, "待发货============" + s.toString());
                try {
                    JSONObject resultJson = new JSONObject(s);
                    String code = resultJson.getString("code");
                    String msg = resultJson.getString("msg");

                    // Only code "0" counts as success; any other code shows the server message and
                    // undoes the page step, just as a parsing failure does in the catch block.
                    if (code.equals("0")) {
                        JSONArray dataArray = resultJson.getJSONArray("data");
                        processOrderDaizhifuListData(dataArray.toString(), requestPage);
                    } else if (!code.equals("0")) {
                        ToastUtil.show(getActivity(), "" + msg);
                        rollBackPage(requestPage);
                        mySwipeRefreshLayout.setRefreshing(false);
                        footerView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    Log.e(TAG, "解析失败" + e);
                    rollBackPage(requestPage);
                    mySwipeRefreshLayout.setRefreshing(false);
                    footerView.setVisibility(View.GONE);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {


                // Failures of the latest load clear the spinner and footer and return to the last loaded page.
                if (requestGeneration == loadGeneration) {
                    rollBackPage(requestPage);
                    mySwipeRefreshLayout.setRefreshing(false);
                    footerView.setVisibility(View.GONE);
                }
                // The failure is logged even for superseded requests, whose UI effects are skipped
                // above.
                Log.e(TAG, "请求失败" + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The token hashes the module, the action, the date string taken when the request
                // was made, and a salt.
                map.put("apitoken", MD5Util.string2MD5("order" + "orderlist" + stringDateShort + "YOUR_API_SALT"));
                // The client description combines a fixed app tag with the OS release, brand and
                // model values held in ConfigValue.
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("type", "2");
                // Sends the captured page rather than the field, and each page holds up to 10
                // orders, as set by "limit".
                map.put("page", String.valueOf(requestPage));
                map.put("limit", "10");
                return map;
            }
        };

        requestQueue.add(stringRequest);

    }

    private void rollBackPage(int requestPage) {
        // Undoes the scroll step only if no other load has moved page since this request. For
        // example, a failed page 3 while page is still 3 sets it to 2, and the next scroll asks
        // for 3 again. A page-0 request, or a page already reset by a refresh, is left alone.
        if (requestPage > 0 && page == requestPage) {
            page = requestPage - 1;
        }
    }

    private void processOrderDaizhifuListData(String response, int requestPage) {
        Gson gson = new Gson();

        // Replaces the last-page field with the parsed list; Gson yields an empty list for "[]".
        goodsOrderManagerModels = gson.fromJson(response, new TypeToken<List<GoodsOrderManagerModel>>() {
        }.getType());


        if (requestPage > 0) {
            // An empty later page means no more orders, so page steps back and the next scroll to
            // the bottom requests the same page again.
            if (goodsOrderManagerModels.isEmpty()) {
                rollBackPage(requestPage);
            }

            // Later pages are appended to the accumulated list, and the adapter is then refilled
            // from the whole list.
            goodsOrderManagerModelsss.addAll(goodsOrderManagerModels);
            daifahuoAdapter.clear();
            daifahuoAdapter.addAll(goodsOrderManagerModelsss);
            daifahuoAdapter.notifyDataSetChanged();

            footerView.setVisibility(View.GONE);
        } else if (requestPage == 0) {
            // A first-page result replaces everything loaded before, which is what makes refresh
            // and resume show a fresh list.
            if (goodsOrderManagerModelsss.size() > 0) {

                goodsOrderManagerModelsss.clear();
            }

            goodsOrderManagerModelsss.addAll(goodsOrderManagerModels);
            daifahuoAdapter.clear();
            daifahuoAdapter.addAll(goodsOrderManagerModelsss);
            mySwipeRefreshLayout.setRefreshing(false);
        }

    }


}
