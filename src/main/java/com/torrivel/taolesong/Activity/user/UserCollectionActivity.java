/*
 * Lists the goods the user has collected, fetched from a collection-list endpoint, and lets a long
 * press remove one after a confirmation popup. Every onResume re-reads the user key, rank, shop id
 * and member-price switch from SharedPreferences and refetches, so the list reflects the state
 * each time the screen returns. The response's data array is parsed by Gson into
 * firstCollectionModel, which replaces the adapter contents and decides whether the list or the
 * empty placeholder is shown. The adapter's convert chooses the price layout from the switch, the
 * rank and each item's member flag; tapping a row opens the goods detail only for in-stock goods
 * of the current shop. A successful removal calls initDate again to reload the whole list, and
 * both requests share one lazily created queue stopped in onDestroy.
 */
package com.torrivel.taolesong.Activity.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.torrivel.taolesong.Activity.GoodsInfoActivity;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.GoodsBean;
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

public class UserCollectionActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = UserCollectionActivity.class.getSimpleName();
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this activity, so an
     * older instance's teardown cannot wipe a newer one.
     */
    public static UserCollectionActivity instance = null;
    private TextView title;
    private ImageView back;
    private ListView listview;
    private QuickAdapter<GoodsBean> quickAdapter;
    private Context context;
    /**
     * All four are assigned in onResume before the first fetch. user_rank and huiyuantag_ship
     * default to "0", so the equals calls in convert have a value; key and supplier_id may be
     * null.
     */
    private String huiyuantag_ship,user_rank, supplier_id, key;
    private RelativeLayout rl_nocolectshow;
    private CustomDialog customDialog;
    private PopupWindow popupWindow1;
    /**
     * Shared by every row: crops the image to fill the view and shows the default image both while
     * loading and when loading fails.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);
    /**
     * The most recently parsed list. The row click handlers index into it by position, so it must
     * stay the same list that was handed to the adapter.
     */
    private List<GoodsBean> firstCollectionModel;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercollection);
        context = this;
        // instance is assigned here and cleared in onDestroy.
        instance = this;
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        initView();
    }

    /**
     * Fetches only when online. Otherwise network() shows a toast and the currently displayed list
     * is left as it is.
     */
    private void initDate() {
        if (network()) {
            getCollectListUsecase();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are read here rather than in onCreate so values changed while this screen
        // was in the background are used by the next fetch and row binding.
        SharedPreferences share_userinfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        key = share_userinfo.getString("key", null);
        user_rank = share_userinfo.getString("user_rank", "0");
        SharedPreferences share_shopinfo = getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
        supplier_id = share_shopinfo.getString("supplier_id", null);
        huiyuantag_ship = share_shopinfo.getString("huiyuantag_ship", "0");
        initDate();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        title.setText("收藏");
        listview = (ListView) findViewById(R.id.listview);
        rl_nocolectshow = (RelativeLayout) findViewById(R.id.rl_nocolectshow);
        findViewById(R.id.fl_Left).setOnClickListener(this);

        // convert runs for each row as it is displayed, binding one GoodsBean into the row's
        // views.
        quickAdapter = new QuickAdapter<GoodsBean>(context, R.layout.item_collection_goods) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsBean item) {
                LinearLayout view1 = helper.getView(R.id.zhihu_item_layout);
                ImageView goods_image = helper.getView(R.id.goods_image);
                // An empty thumbnail string skips the Glide load entirely.
                if (!item.getThumb().equals("")) {
                    Glide.with(UserCollectionActivity.this).load(item.getThumb()).apply(options).into(goods_image);
                }
                helper.setText(R.id.goods_name, item.getGoods_name());//商品标题

                //按会员价开关和用户等级显示价格
                if (huiyuantag_ship.equals("0")) {
                    // With the switch at "0", only total_price is shown, and both the member badge
                    // and the secondary price row are hidden.
                    helper.setText(R.id.goods_price, "￥" + item.getTotal_price());
                    helper.setVisible(R.id.iv_huiyuan1, false);
                    helper.setVisible(R.id.rl_showmoreprice, false);
                } else {
                    // Rank "12" with a member item shows user_price as the main price with badge
                    // 1, and total_price in the secondary slot. For example, user_price 8 and
                    // total_price 10 display as "￥8" over "￥10".
                    if (user_rank.equals("12")) {
                        if (item.getIs_member().equals("1")) {
                            helper.setText(R.id.goods_price, "￥" + item.getUser_price());
                            helper.setVisible(R.id.iv_huiyuan1, true);
                            helper.setVisible(R.id.rl_showmoreprice, true);
                            helper.setVisible(R.id.iv_huiyuan2, false);
                            helper.setText(R.id.tv_origin_price, "￥" + item.getTotal_price());
                            helper.setVisible(R.id.view_shows, true);
                        } else {
                            // Non-member items show total_price as the main price and market_price
                            // in the secondary slot. The rank branch below does the same.
                            helper.setText(R.id.goods_price, "￥" + item.getTotal_price());
                            helper.setVisible(R.id.iv_huiyuan1, false);
                            helper.setVisible(R.id.rl_showmoreprice, true);
                            helper.setText(R.id.tv_origin_price, "￥" + item.getMarket_price());
                            helper.setVisible(R.id.iv_huiyuan2, false);
                            helper.setVisible(R.id.view_shows, true);
                        }
                    } else {
                        // Other ranks with a member item keep total_price as the main price and
                        // show user_price in the secondary slot with badge 2. view_shows is hidden
                        // here, unlike in every other case.
                        if (item.getIs_member().equals("1")) {
                            helper.setVisible(R.id.iv_huiyuan1, false);
                            helper.setText(R.id.goods_price, "￥" + item.getTotal_price());
                            helper.setVisible(R.id.rl_showmoreprice, true);
                            helper.setVisible(R.id.iv_huiyuan2, true);
                            helper.setText(R.id.tv_origin_price, "￥" + item.getUser_price());
                            helper.setVisible(R.id.view_shows, false);
                        } else {
                            helper.setText(R.id.goods_price, "￥" + item.getTotal_price());
                            helper.setVisible(R.id.iv_huiyuan1, false);
                            helper.setVisible(R.id.rl_showmoreprice, true);
                            helper.setText(R.id.tv_origin_price, "￥" + item.getMarket_price());
                            helper.setVisible(R.id.iv_huiyuan2, false);
                            helper.setVisible(R.id.view_shows, true);
                        }
                    }
                }

                TextView tv_yuding = helper.getView(R.id.tv_yuding);
                TextView tv_cirida = helper.getView(R.id.tv_cirida);
                ImageView iv_xinrentag = helper.getView(R.id.iv_xinrentag);
                ImageView iv_buhuotag = helper.getView(R.id.iv_buhuotag);
                //缺货标签
                if (item.getStock_num() < 1) {
                    iv_buhuotag.setVisibility(View.VISIBLE);
                } else {
                    iv_buhuotag.setVisibility(View.GONE);
                }
                // Only the string "1" shows iv_xinrentag; any other value hides it.
                if (item.getPack_type().equals("1")) {
                    iv_xinrentag.setVisibility(View.VISIBLE);
                } else {
                    iv_xinrentag.setVisibility(View.GONE);
                }

                // tv_cirida is considered only for reserve items. For non-reserve items, both
                // labels are hidden whatever wait_shipping_time holds.
                if (item.getIs_reserve().equals("1")) {
                    tv_yuding.setVisibility(View.VISIBLE);
                    if (item.getWait_shipping_time().equals("1")) {
                        tv_cirida.setVisibility(View.VISIBLE);
                    } else {
                        tv_cirida.setVisibility(View.GONE);
                    }
                } else {
                    tv_yuding.setVisibility(View.GONE);
                    tv_cirida.setVisibility(View.GONE);
                }

                if (!item.getSupplier_id().equals(supplier_id)) {//判断商品是否为本店铺商品
                    helper.setVisible(R.id.tv_shownameshop, true);
                } else {
                    helper.setVisible(R.id.tv_shownameshop, false);
                }

                // The position is captured as final for the two listeners, which read from
                // firstCollectionModel rather than from item.
                final int position = helper.getPosition();
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    public void onClick(View view) {
                        String goods_id = firstCollectionModel.get(position).getGoods_id();
                        int stock_num = firstCollectionModel.get(position).getStock_num();
                        String getsupplier_id = firstCollectionModel.get(position).getSupplier_id();
                        // Goods from another supplier ignore the tap entirely. Same-shop goods
                        // with stock 0 show a toast instead of opening the detail screen.
                        if (getsupplier_id.equals(supplier_id)) {
                            if (stock_num > 0) {
                                Intent intent = new Intent(UserCollectionActivity.this, GoodsInfoActivity.class);
                                intent.putExtra("getGoods_id", goods_id);
                                startActivity(intent);
                            } else {
                                ToastUtil.show(UserCollectionActivity.this, "抱歉，该商品库存不足");
                            }
                        }
                    }
                });
                //长按弹出取消收藏的确认窗口
                helper.getView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        String goods_id = firstCollectionModel.get(position).getGoods_id();
                        showPopuwindowss(goods_id);
                        return true;
                    }
                });
            }
        };

        listview.setAdapter(quickAdapter);


        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }

            @Override
            public void onScrollOverThreshold() {
                UserCollectionActivity.this.vibrate(20);
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
                UserCollectionActivity.this.vibrate(20);
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue so a list or removal request still in it is not processed after
        // the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Created once on the application context, which outlives this activity, and reused by both
     * the list request and the removal request.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                finish();
                break;
        }
    }

    private void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, milliseconds};
        vibrator.vibrate(pattern, -1);
    }

    //判断网络情况
    private boolean network() {
        boolean network = true;
        if (Utils.isNetworkAvailable(UserCollectionActivity.this) == 0) {
            ToastUtil.show(UserCollectionActivity.this, "请连接网络");
            network = false;
        }
        return network;
    }


    //获取收藏列表
    private void getCollectListUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/goods/collectlist";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The raw response is logged at error level before it is parsed.
                        Log.e(TAG, "获取收藏列表============" + s.toString());
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            // On code "0", the data array is turned back into a string and passed
                            // to Gson. Any other code shows the server's msg and leaves the list
                            // unchanged.
                            if (code.equals("0")) {
                                // getJSONArray throws if "data" is missing or is not an array,
                                // which leads to the parse-failure toast.
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processCollectListData(nwArray.toString());
                            } else if (!code.equals("0")) {
                                ToastUtil.show(UserCollectionActivity.this, "" + msg);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "收藏列表解析失败", e);
                            ToastUtil.show(UserCollectionActivity.this, "数据解析失败");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Failures are only logged; no toast is shown, and the previous list
                        // contents remain.
                        Log.e(TAG, "收藏列表" + volleyError);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String stringDateShort = TimeUtils.getStringDateShort();
                // The token is built like the other requests but with the action string
                // "goodscollectlist": MD5 of that string, the short date and a fixed suffix.
                map.put("apitoken", MD5Util.string2MD5("goodscollectlist" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("supplier_id", supplier_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    private void processCollectListData(String response) {
        // An empty JSON array parses to an empty list, which leads to the placeholder branch
        // below.
        Gson gson = new Gson();
        firstCollectionModel = gson.fromJson(response, new TypeToken<List<GoodsBean>>() {
        }.getType());
        Log.e(TAG, "收藏列表============" + firstCollectionModel.size());
        // Clearing before addAll replaces the rows instead of appending, so repeated onResume
        // fetches never duplicate goods.
        quickAdapter.clear();
        quickAdapter.addAll(firstCollectionModel);
        if (firstCollectionModel.size() == 0) {
            rl_nocolectshow.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        } else {
            rl_nocolectshow.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes one goods_id from the collection. On success, it refetches the whole list through
     * initDate rather than removing the row locally.
     */
    private void getQuCollectGoodsUsecase(final String goods_id) {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/goods/qcollect";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                // The reload goes through initDate, so it is skipped with a toast
                                // if the connection dropped in the meantime.
                                initDate();
                            } else if (!code.equals("0")) {
                                ToastUtil.show(context, "" + msg);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "取消收藏解析失败", e);
                            ToastUtil.show(context, "数据解析失败");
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
                // Same token scheme as the other requests, with the action string "goodsqcollect".
                map.put("apitoken", MD5Util.string2MD5("goodsqcollect" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("goods_id", goods_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Builds a new full-screen, focusable popup on each long press and centres it over the title
     * view. popupWindow1 keeps the latest popup so both buttons can dismiss it.
     */
    private void showPopuwindowss(final String goods_id) {
        // 利用layoutInflater获得View
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popupwindow_qucolect,
                null);

        // 新建PopupWindow对象，并且设置宽高
        popupWindow1 = new PopupWindow(popupView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // With the focusable flag, the background drawable and outside-touchable set below, the
        // popup can also be dismissed by touching outside it or pressing back.
        popupWindow1.setAnimationStyle(R.style.popupAnimation);//添加动画
        // 使其聚集
        popupWindow1.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow1.setOutsideTouchable(true);

        // 设置背景
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        // 设置显示位置
        popupWindow1.showAtLocation(title, Gravity.CENTER
                | Gravity.CENTER_VERTICAL, 0, 0);
        // The buttons are looked up in the inflated view after it is shown.
        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        TextView course_no = (TextView) popupView.findViewById(R.id.course_no);

        course_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The confirm button starts the removal only when online, but the popup is
                // dismissed in either case.
                if (network()) {
                    getQuCollectGoodsUsecase(goods_id);
                }
                popupWindow1.dismiss();
            }
        });
        // Cancel only closes the popup and leaves the collection untouched.
        course_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                popupWindow1.dismiss();
            }
        });
    }

}
