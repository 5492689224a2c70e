/*
 * Shows the goods of one topic, split into sub-categories, and lets the user add, remove and
 * annotate them in the shared cart. On the first resume it posts topic_id and supplier_id to the
 * topic endpoint and reads only the first element of the returned array: its title, one banner
 * image, an optional countdown, and its sub-categories. The first sub-category fills the list
 * straight away, and a horizontal tab strip swaps in the others. Each row rebuilds its quantity,
 * tier title and remark from CartStorage on every bind, and its buttons write back to CartStorage
 * and to the cartnumber badge counter. Scroll position fades the header in, and a Handler ticks
 * the countdown once a second until onDestroy removes it.
 */
package com.torrivel.taolesong.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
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
import com.torrivel.taolesong.Adapter.SubjectfenleiHorizontalAdapter;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.GoodVolumeListModel;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.Model.SubjectGoodsInfoListModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.FlowScrollView;
import com.torrivel.taolesong.Utils.GlideImageLoader;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.ScrollViewListener;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.View.views.HorizontalListView;
import com.torrivel.taolesong.View.views.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for back, back2 and rl_gotocart, and as the ScrollViewListener of
 * fs_scrollview, which drives the header fade in onScrollChanged.
 */
public class SubjectGoodsListAcitiviy extends SwipeBackActivity implements View.OnClickListener, ScrollViewListener {
    private static final String TAG = SubjectGoodsListAcitiviy.class.getSimpleName();
    private ViewGroup anim_mask_layout;
    private Context context;
    private ImageView back, back2, iv_shopcar, iv_shopcar22;
    private RelativeLayout rl_headcolor, rl_daojishishow, rl_gotocart;
    private TextView tv_time0, tv_time1, tv_time2, tv_time3, tv_headtitle, tv_3;
    private FlowScrollView fs_scrollview;
    private View view_headcolor;
    private Banner banner;
    private QuickAdapter<GoodsBean.ListGoods_proce> procequickAdapter;
    private QuickAdapter<GoodsBean> quickAdapter;
    private QuickAdapter<GoodVolumeListModel> quickvolumAdapter;
    private ListViewForScrollView listview;
    private HorizontalListView horizonlv;
    private LinearLayout ll_leibieshow;
    private PopupWindow popupWindow2, popupWindowjiagong;
    /**
     * goodsBeanList is filled in onResume to recount the badge; goodsBeanListssss is re-read from
     * CartStorage on every row bind.
     */
    private List<GoodsBean> goodsBeanList, goodsBeanListssss;
    /**
     * key and user_rank are read from the UserInfo preferences in onResume. huiyuantag_ship and
     * supplier_id come from ShopInfo. Row binding compares user_rank and huiyuantag_ship with
     * equals, so it relies on onResume having run before the list holds any rows, which the
     * activity lifecycle guarantees.
     */
    private String topic_id, huiyuantag_ship, supplier_id, key = "0", user_rank;
    /**
     * Sub-categories of the topic; index i matches tab position i because the tab names are built
     * from this list in the same order.
     */
    private List<SubjectGoodsInfoListModel.InfoBean> subjectGoodsInfoList;
    private List<GoodVolumeListModel> goodVolumeListModels;
    private SubjectfenleiHorizontalAdapter subjectfenleiHorizontalAdapter;
    /**
     * Tab captions, one per sub-category in list order; only appended to, in
     * processCollectListData.
     */
    private List<String> xiaoleiBieListModel = new ArrayList<>();
    /**
     * Goods of the sub-category currently shown; the tab click handler clears and refills it
     * before copying it into quickAdapter.
     */
    private List<GoodsBean> choosegoodsModellist = new ArrayList<>();
    private GridView popgrid_view, popgrid_viewss;
    private CustomDialog customDialog;
    /**
     * cartnumber is the total quantity shown in the tv_3 badge: it is recomputed from CartStorage
     * in onResume and then moved by plus or minus one in the row handlers. taginitData is 0 until
     * the first resume starts a load. showdaojishiData is 1 while a countdown is running.
     * tagyiyuan is 1 when the cart holds any pack_type "1" item.
     */
    private int cartnumber = 0, taginitData = 0, showdaojishiData = 0, tagyiyuan = 0;

    /**
     * The pop* values hold the selection inside the open remark popup; the getUserchooseproce_*
     * values hold the cart entry's current choice, read before the popup opens in edit mode. The
     * name "备注" doubles as the marker for "nothing chosen", and the popup's confirm button refuses
     * to proceed while the name still equals it.
     */
    private String popuserchooseproce_id = "", getUserchooseproce_id = "", popuserchooseproce_name = "备注", getUserchooseproce_name = "备注";
    private Double popuserchooseproce_price = 0.0, getUserchooseproce_price = 0.0;
    /**
     * Working copy of the processing options shown in the remark popup; each entry's presstag
     * marks the highlighted option, and item clicks index this same list.
     */
    private List<GoodsBean.ListGoods_proce> goods_proce3 = new ArrayList<>();
    /**
     * Created while the activity is built on the main thread, so the countdown runnable runs on
     * the UI thread and may touch views directly.
     */
    Handler handler = new Handler();
    /**
     * Each tick decrements time, formats it as days, hours, minutes and seconds, and pads the last
     * three to two digits. Example: after the decrement to 90061 the text is 1：1：1：1, shown as 1,
     * 01, 01, 01. It re-posts itself one second later until time reaches 0, so the final display
     * is the zero state.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            time--;
            // The split uses the full-width colon that formatLongToTimeStr puts between fields; an
            // ASCII colon would leave the string whole.
            String[] $list = formatLongToTimeStr(time).split("：");
            for (int i = 0;i<$list.length;i++){
                if (i==0){
                    // Days are shown as they are, without padding, since they can exceed two
                    // digits.
                    tv_time0.setText($list[0]);
                }

                if (i==1){
                    if (Integer.valueOf($list[1])<10){
                        tv_time1.setText("0"+$list[1]);
                    }else {
                        tv_time1.setText($list[1]);
                    }

                }

                if (i==2){
                    if (Integer.valueOf($list[2])<10){
                        tv_time2.setText("0"+$list[2]);
                    }else {
                        tv_time2.setText($list[2]);
                    }
                }

                if (i==3){
                    if (Integer.valueOf($list[3])<10){
                        tv_time3.setText("0"+$list[3]);
                    }else {
                        tv_time3.setText($list[3]);
                    }
                }
            }
            // Stops rescheduling once the remaining seconds hit zero; onDestroy also removes any
            // pending tick.
            if (time > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Remaining seconds of the topic countdown, set from end_time minus the current epoch second
     * in processCollectListData.
     */
    private long time;

    @Override
    protected void onDestroy() {
        // Removing the pending tick keeps the runnable from writing to views of a destroyed
        // activity; stopping the queue halts its dispatchers for any request still in flight.
        handler.removeCallbacks(runnable);
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    private RequestQueue mRequestQueue;

    /**
     * Lazily creates one Volley queue on the application context so it does not hold the activity;
     * both the topic request and the tier request share it.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Thumbnail loading options for list rows: centre-cropped, with the same default image shown
     * while loading and on failure.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19, and it is set before setContentView so the
        // layout is drawn under the status bar, which is why the header overlay exists.
        if (Build.VERSION.SDK_INT >=19) {
            // 透明状态栏
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

        setContentView(R.layout.activity_subjectgoodslist);
        context = this;
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        topic_id = getIntent().getStringExtra("topic_id");
        // Only finds and wires views here; the network load happens in onResume, which follows
        // onCreate.
        initView();


    }


    /**
     * Binds every view, builds the row adapter whose bind logic reads and writes the cart, and
     * sets up the swipe-back edge with a short vibration on touch and on passing the threshold.
     */
    private void initView() {

        rl_headcolor = (RelativeLayout) findViewById(R.id.rl_headcolor);

        view_headcolor = (View) findViewById(R.id.view_headcolor);
        // The solid header starts fully transparent over the banner; onScrollChanged raises its
        // alpha as the page scrolls.
        view_headcolor.setAlpha(0.0f);

        back = (ImageView) findViewById(R.id.back);
        back2 = (ImageView) findViewById(R.id.back2);
        back.setOnClickListener(this);
        back2.setOnClickListener(this);
        tv_headtitle = (TextView) findViewById(R.id.tv_headtitle);

        fs_scrollview = findViewById(R.id.fs_scrollview);
        banner = (Banner) findViewById(R.id.banner);
        rl_daojishishow = (RelativeLayout) findViewById(R.id.rl_daojishishow);
        tv_time0 = (TextView) findViewById(R.id.tv_time0);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        tv_time3 = (TextView) findViewById(R.id.tv_time3);

        rl_gotocart = (RelativeLayout) findViewById(R.id.rl_gotocart);
        iv_shopcar = (ImageView) findViewById(R.id.iv_shopcar);
        iv_shopcar22 = (ImageView) findViewById(R.id.iv_shopcar22);
        tv_3 = (TextView) findViewById(R.id.tv_3);


        rl_gotocart.setOnClickListener(this);
        ll_leibieshow = (LinearLayout) findViewById(R.id.ll_leibieshow);
        horizonlv = (HorizontalListView) findViewById(R.id.horizonlv);
        subjectfenleiHorizontalAdapter = new SubjectfenleiHorizontalAdapter();
        subjectfenleiHorizontalAdapter.setContent(this);
        // Tapping a tab marks it selected and replaces the rows with that sub-category's goods.
        // The position indexes subjectGoodsInfoList directly, which holds because the tab adapter
        // was filled from it in order.
        horizonlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                customDialog.show();
                subjectfenleiHorizontalAdapter.setCheckItem(position);
                choosegoodsModellist.clear();
                choosegoodsModellist.addAll(subjectGoodsInfoList.get(position).getGoods());
                quickAdapter.clear();
                quickAdapter.addAll(choosegoodsModellist);
                // Scrolls back to the top so the new sub-category is seen from its first row
                // instead of at the old scroll offset.
                fs_scrollview.smoothScrollTo(0, 0);
                customDialog.dismiss();
            }
        });

        //竖直方向
        listview = (ListViewForScrollView) findViewById(R.id.listview);
        // Routes scroll changes to onScrollChanged for the header fade.
        fs_scrollview.setScrollViewListener(this);

        // Row binding runs again after every notifyDataSetChanged. Because rows are recycled, each
        // visibility and text is set on both branches, so nothing from a previous item lingers.
        quickAdapter = new QuickAdapter<GoodsBean>(context, R.layout.item_categorygoods) {

            @Override
            protected void convert(BaseAdapterHelper helper, GoodsBean item) {
                Glide.with(SubjectGoodsListAcitiviy.this).load(item.getThumb()).apply(options).into((ImageView) helper.getView(R.id.goods_image));
                helper.setText(R.id.goods_name, item.getGoods_name());

                // A brief equal to the empty string hides the description line altogether instead
                // of leaving an empty gap.
                if (item.getBrief().equals("")) {
                    helper.setVisible(R.id.tv_miaosu, false);

                } else {
                    helper.setVisible(R.id.tv_miaosu, true);
                    helper.setText(R.id.tv_miaosu, item.getBrief());
                }


                //名著会员，后台活动开启，考虑打折。
                if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                    //不是名著会员，显示分享价。
                    if (item.getIs_member().equals("0")) {
                        // Prices depend on user_rank "12" with huiyuantag_ship "1". For such a
                        // user, a non-member item shows total_price with market_price as the
                        // crossed reference, and a member item shows user_price over total_price
                        // with the iv_huiyuan1 badge. Otherwise a member item, when
                        // huiyuantag_ship is not "0", shows total_price over user_price with the
                        // iv_huiyuan2 badge. Every other case shows total_price over market_price.
                        helper.setVisible(R.id.iv_huiyuan1, false);
                        helper.setText(R.id.goods_price, "￥" + item.getTotal_price());
                        helper.setText(R.id.tv_origin_price, "￥" + item.getMarket_price());
                        helper.setVisible(R.id.iv_huiyuan2, false);
                        helper.setVisible(R.id.view_shows, true);
                        //名著会员价，不显示会员
                    } else if (!item.getIs_member().equals("0")) {
                        helper.setVisible(R.id.iv_huiyuan1, true);
                        helper.setText(R.id.goods_price, "￥" + item.getUser_price());
                        helper.setText(R.id.tv_origin_price, "￥" + item.getTotal_price());
                        helper.setVisible(R.id.iv_huiyuan2, false);
                        helper.setVisible(R.id.view_shows, true);
                    }
                    //非名著会员，不显示打折。
                } else if (!item.getIs_member().equals("0") && !huiyuantag_ship.equals("0")) {
                    helper.setVisible(R.id.iv_huiyuan1, false);
                    helper.setText(R.id.goods_price, "￥" + item.getTotal_price());
                    helper.setText(R.id.tv_origin_price, "￥" + item.getUser_price());
                    helper.setVisible(R.id.iv_huiyuan2, true);
                    helper.setVisible(R.id.view_shows, false);
                } else {
                    helper.setVisible(R.id.iv_huiyuan1, false);
                    helper.setText(R.id.goods_price, "￥" + item.getTotal_price());
                    helper.setText(R.id.tv_origin_price, "￥" + item.getMarket_price());
                    helper.setVisible(R.id.iv_huiyuan2, false);
                    helper.setVisible(R.id.view_shows, true);
                }


                // The icon is reset to the buy icon on each bind; the reserve and out-of-stock
                // branches further down may replace it.
                final ImageView iv_statuschange = (ImageView) helper.getView(R.id.iv_statuschange);
                iv_statuschange.setImageResource(R.drawable.buynow_icon);
                TableRow tr_tagshow1 = (TableRow) helper.getView(R.id.tr_tagshow1);
                final TextView tv_yuding = (TextView) helper.getView(R.id.tv_yuding);
                TextView tv_mangjian = (TextView) helper.getView(R.id.tv_mangjian);
                TextView tv_beizhu = (TextView) helper.getView(R.id.tv_beizhu);
                TextView tv_timetxt = (TextView) helper.getView(R.id.tv_yudingtimetxt);
                // Hidden by default and shown again only in the reserve branch, so recycled rows
                // never keep another item's reserve text.
                tv_timetxt.setVisibility(View.GONE);
                ImageView iv_buhuoshow = (ImageView) helper.getView(R.id.iv_buhuoshow);
                ImageView iv_xinrenshow = (ImageView) helper.getView(R.id.iv_xinrenshow);
                final LinearLayout tr_addshow = (LinearLayout) helper.getView(R.id.tr_addshow);
                ImageButton number_reduce = (ImageButton) helper.getView(R.id.number_reduce);
                ImageButton number_add = (ImageButton) helper.getView(R.id.number_add);
                final TextView goods_num = (TextView) helper.getView(R.id.goods_nums);

                // Stock, id and the cart-derived values are captured here because the click
                // listeners created below close over them.
                final int stock_num9 = item.getStock_num();
                final String goods_id = item.getGoods_id();
                String userchooseproce_name0 = "备注";

                int addnumber0 = 0;

                // Scans the whole cart. A matching goods_id gives the row its quantity and chosen
                // remark name, and the last match wins if several exist. tagyiyuan is reset and
                // then set to 1 when any entry has pack_type "1", so every row computes the same
                // value.
                goodsBeanListssss = CartStorage.getInstance().getAllData();
                tagyiyuan = 0;
                for (int i0 = 0; i0 < goodsBeanListssss.size(); i0++) {
                    String goods_id0 = goodsBeanListssss.get(i0).getGoods_id();
                    if (item.getGoods_id().equals(goods_id0)) {
                        int number0 = goodsBeanListssss.get(i0).getNumber();
                        userchooseproce_name0 = goodsBeanListssss.get(i0).getUserchooseproce_name();
                        addnumber0 = number0;
                    }
                    //遍历出购物车里面中是否有1元商品
                    if (goodsBeanListssss.get(i0).getPack_type().equals("1")) {
                        tagyiyuan = 1;
                    }
                }

                Log.e(TAG, "购物车数目============" + addnumber0);


                // The remark label appears only for processable items that are in stock, showing
                // the cart's chosen option or the placeholder "备注".
                if (item.getIs_proce().equals("1") && stock_num9 > 0) {
                    tv_beizhu.setVisibility(View.VISIBLE);
                    tv_beizhu.setText(userchooseproce_name0);
                } else {
                    tv_beizhu.setVisibility(View.GONE);
                }

                // In the cart: the stepper replaces the buy icon. If the cart quantity exceeds
                // stock, only the displayed count is clamped; for example, cart 5 with stock 3
                // shows 3, and the cart entry itself is not changed here.
                if (addnumber0 > 0) {
                    iv_statuschange.setVisibility(View.GONE);
                    tr_addshow.setVisibility(View.VISIBLE);
                    goods_num.setText(String.valueOf(addnumber0));
                    if (addnumber0 > stock_num9) {
                        addnumber0 = stock_num9;
                        goods_num.setText(String.valueOf(addnumber0));
                    }

                    // Tier lookup is by quantity minus one. Once the quantity reaches the list
                    // size, the title comes from the second-to-last tier and the price from the
                    // last. Example: with four tiers, quantity 2 uses tier 1 for both; quantity 5
                    // takes its title from tier 2 and its price from tier 3. An empty title at the
                    // matching tier also falls back to the second-to-last tier.
                    if (item.getIs_volume().equals("1")) {
                        tv_mangjian.setVisibility(View.VISIBLE);
                        if (addnumber0 >= item.getGoods_volume().size()) {
                            tv_mangjian.setText(item.getGoods_volume().get(item.getGoods_volume().size() - 2).getVolume_title());
                        } else if (!item.getGoods_volume().get(addnumber0 - 1).getVolume_title().equals("")) {
                            tv_mangjian.setText(item.getGoods_volume().get(addnumber0 - 1).getVolume_title());
                        } else {
                            tv_mangjian.setText(item.getGoods_volume().get(item.getGoods_volume().size() - 2).getVolume_title());
                        }

                        // The tier price replaces the normal price only from goods_volume_start
                        // upward; below that the price set earlier in this bind stays.
                        if (addnumber0 >= Integer.valueOf(item.getGoods_volume_start())) {
                            if (addnumber0 >= item.getGoods_volume().size()) {
                                helper.setText(R.id.goods_price, "￥" + item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price());
                            } else {
                                helper.setText(R.id.goods_price, "￥" + item.getGoods_volume().get(addnumber0 - 1).getVolume_price());
                            }
                        }

                    } else {
                        tv_mangjian.setVisibility(View.GONE);
                    }

                } else {
                    // Not in the cart: the buy icon shows and the stepper goes INVISIBLE, which
                    // keeps its space so rows do not change height. The count is preset to 1, and
                    // the first tier title is shown for volume items.
                    iv_statuschange.setVisibility(View.VISIBLE);
                    tr_addshow.setVisibility(View.INVISIBLE);
                    goods_num.setText(String.valueOf(1));
                    if (item.getIs_volume().equals("1")) {
                        tv_mangjian.setVisibility(View.VISIBLE);
                        tv_mangjian.setText(item.getGoods_volume().get(0).getVolume_title());
                    } else {
                        tv_mangjian.setVisibility(View.GONE);
                    }
                }

                // Tapping the tier label fetches this item's tiers and opens a read-only list of
                // them; nothing is sent when there is no network.
                tv_mangjian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (network()) {
                            getGoodsVolumelistUsecase(goods_id);
                        }
                    }
                });


                // Captured as final so the remark and buy listeners can hand the item's options to
                // the popup.
                final List<GoodsBean.ListGoods_proce> goods_proce = item.getGoods_proce();
                //--------------------------商品备注点击操作---1为点击备注，0为点击备注名字-------------
                tv_beizhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //说明没有加入购物车，点击直接备注加入购物车。
                        if (iv_statuschange.getVisibility() == View.VISIBLE) {
                            // The buy icon is visible only when the item is not in the cart, so
                            // the popup opens in add mode (tag 1) with nothing selected.
                            showPopuwindowsss(1, goods_id, "", goods_proce, item, "备注", 0.0);
                        } else {
                            //已经加入购物车，点击备注查看处理方案。
                            getUserchooseproce_id = "";
                            // Starts from the placeholder, then copies the choice of the last
                            // matching cart entry, so the popup opens in edit mode (tag 0) with
                            // the current option highlighted.
                            getUserchooseproce_name = "备注";
                            getUserchooseproce_price = 0.0;

                            List<GoodsBean> goodsallData1 = CartStorage.getInstance().getAllData();
                            for (int i = 0; i < goodsallData1.size(); i++) {
                                //判断item是几样商品需要备注。
                                if (goodsallData1.get(i).getGoods_id().equals(goods_id)) {
                                    getUserchooseproce_id = goodsallData1.get(i).getUserchooseproce_id();
                                    getUserchooseproce_price = goodsallData1.get(i).getUserchooseproce_price();
                                    getUserchooseproce_name = goodsallData1.get(i).getUserchooseproce_name();
                                }
                            }
                            showPopuwindowsss(0, goods_id, getUserchooseproce_id, goods_proce, item, getUserchooseproce_name, getUserchooseproce_price);
                        }
                    }
                });
                //---------------点击购物车符号--------------
                //iv_statuschange这个是购物车按钮，
                iv_statuschange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Out-of-stock rows ignore the tap; the stock-zero branch below also makes
                        // the icon unclickable.
                        if (stock_num9 != 0) {
                            //如果已经是1元商品，再添加别的1元商品是不允许的。
                            if (item.getPack_type().equals("1")) {
                                // At most one pack_type "1" item is allowed in the cart. tagyiyuan
                                // comes from the cart scan in this bind and is set here, so a
                                // second such item tapped before the next rebind is also refused.
                                if (tagyiyuan == 1) {
                                    ToastUtil.show(SubjectGoodsListAcitiviy.this, "只能选择一个1元选购商品");
                                    return;
                                    //当1元商品作为第一个加入购物车时。
                                } else {
                                    tagyiyuan = 1;
                                }
                            }
                            // Items with processing options are not added until a remark is
                            // chosen: the popup's confirm button does the add. Other items go into
                            // the cart at once with a count of 1.
                            if (item.getIs_proce().equals("1")) {
                                showPopuwindowsss(1, goods_id, "", goods_proce, item, "备注", 0.0);
                            } else {
                                iv_statuschange.setVisibility(View.GONE);
                                tr_addshow.setVisibility(View.VISIBLE);
                                goods_num.setText("1");
                                //更新显示界面。
                                CartStorage.getInstance().addData(item);
                                // The badge counter is moved by one here rather than recounted;
                                // onResume recounts it from the cart.
                                cartnumber++;
                                shouCartNumBer(cartnumber);
                            }
                        }

                    }
                });


                //-----------------------点击加号--------------------------
                number_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stock_num9 != 0) {
                            //如果是1元选购不允许加号
                            if (!item.getPack_type().equals("1")) {
                                // For items that are not pack_type "1", the row's TextView holds
                                // the current count, read and written by both buttons.
                                // notifyDataSetChanged only schedules a rebind on the next layout
                                // pass, so addData below has already run by the time convert
                                // re-reads the cart.
                                String number_num = goods_num.getText().toString().trim();
                                if (!TextUtils.isEmpty(number_num)) {
                                    int number = Integer.parseInt(number_num);
                                    // Adds only while the count is below stock; at exactly stock
                                    // the user gets a toast instead.
                                    if (number < stock_num9) {
                                        number++;
                                        goods_num.setText(String.valueOf(number));
                                        notifyDataSetChanged();
                                        CartStorage.getInstance().addData(item);
                                        // Same tier title and price rule as in binding, applied to
                                        // the new count so the row updates before the rebind.
                                        if (item.getIs_volume().equals("1")) {
                                            if (number >= item.getGoods_volume().size()) {
                                                tv_mangjian.setText(item.getGoods_volume().get(item.getGoods_volume().size() - 2).getVolume_title());
                                            } else if (!item.getGoods_volume().get(number - 1).getVolume_title().equals("")) {
                                                tv_mangjian.setText(item.getGoods_volume().get(number - 1).getVolume_title());
                                            } else {
                                                tv_mangjian.setText(item.getGoods_volume().get(item.getGoods_volume().size() - 2).getVolume_title());
                                            }

                                            if (number >= Integer.valueOf(item.getGoods_volume_start())) {
                                                if (number >= item.getGoods_volume().size()) {
                                                    helper.setText(R.id.goods_price, "￥" + item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price());
                                                } else {
                                                    helper.setText(R.id.goods_price, "￥" + item.getGoods_volume().get(number - 1).getVolume_price());
                                                }
                                            }
                                        }

                                        cartnumber++;
                                        shouCartNumBer(cartnumber);
                                    } else if (number == stock_num9) {
                                        ToastUtil.show(SubjectGoodsListAcitiviy.this, "无法购买更多了");
                                    }
                                }
                            }
                        }
                    }
                });
                //-----------------------点击减号--------------------------
                number_reduce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stock_num9 != 0) {
                            String number_num = goods_num.getText().toString();
                            if (!TextUtils.isEmpty(number_num)) {
                                int number = Integer.parseInt(number_num);

                                //假如是1.应该恢复加入购物车
                                if (number == 1) {
                                    // At count 1 a reduce removes the item from the cart and
                                    // restores the buy icon. tagyiyuan is cleared, and the next
                                    // bind recomputes it from the cart.
                                    iv_statuschange.setVisibility(View.VISIBLE);
                                    tr_addshow.setVisibility(View.INVISIBLE);
                                    CartStorage.getInstance().deleteDatasingle(item);
                                    cartnumber--;
                                    shouCartNumBer(cartnumber);
                                    tagyiyuan = 0;
                                    notifyDataSetChanged();
                                } else {
                                    // Above 1, the count drops by one, one unit is removed through
                                    // deleteDatasingle, and the badge follows.
                                    number--;
                                    goods_num.setText(String.valueOf(number));
                                    //更新主界面
                                    notifyDataSetChanged();
                                    CartStorage.getInstance().deleteDatasingle(item);

                                    cartnumber--;
                                    shouCartNumBer(cartnumber);

                                    if (item.getIs_volume().equals("1")) {
                                        if (number >= item.getGoods_volume().size()) {
                                            tv_mangjian.setText(item.getGoods_volume().get(item.getGoods_volume().size() - 2).getVolume_title());
                                        } else if (!item.getGoods_volume().get(number - 1).getVolume_title().equals("")) {
                                            tv_mangjian.setText(item.getGoods_volume().get(number - 1).getVolume_title());
                                        } else {
                                            tv_mangjian.setText(item.getGoods_volume().get(item.getGoods_volume().size() - 2).getVolume_title());
                                        }

                                        if (number >= Integer.valueOf(item.getGoods_volume_start())) {
                                            if (number >= item.getGoods_volume().size()) {
                                                helper.setText(R.id.goods_price, "￥" + item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price());
                                            } else {
                                                helper.setText(R.id.goods_price, "￥" + item.getGoods_volume().get(number - 1).getVolume_price());
                                            }
                                        } else {
                                            // Below goods_volume_start the tier price no longer
                                            // applies, so the normal price is restored. That is
                                            // user_price for a member item when user_rank is "12"
                                            // and huiyuantag_ship is "1", and total_price in every
                                            // other case.
                                            if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {

                                                if (item.getIs_member().equals("0")) {
                                                    helper.setText(R.id.goods_price, "￥" + item.getTotal_price());
                                                } else {
                                                    helper.setText(R.id.goods_price, "￥" + item.getUser_price());
                                                }
                                            } else {
                                                helper.setText(R.id.goods_price, "￥" + item.getTotal_price());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });


                // Reserve items switch to the reserve icon and show the tag row and the text built
                // from sale_end_time, wait_shipping_time_gs and first_shipping_time.
                if (item.getIs_reserve().equals("1")) {
                    iv_statuschange.setImageResource(R.drawable.find_reserve);
                    String sale_end_time = item.getSale_end_time();
                    String first_shipping_time = item.getFirst_shipping_time();
                    String wait_shipping_time_gs = item.getWait_shipping_time_gs();
                    tr_tagshow1.setVisibility(View.VISIBLE);
                    tv_yuding.setVisibility(View.VISIBLE);
                    tv_timetxt.setVisibility(View.VISIBLE);
                    tv_timetxt.setText(sale_end_time + "前下单，" + wait_shipping_time_gs + first_shipping_time + "后配送");
                } else {
                    tr_tagshow1.setVisibility(View.GONE);
                    tv_yuding.setVisibility(View.GONE);
                    tv_timetxt.setVisibility(View.GONE);
                }

                // Volume items also need the tag row, which holds the tier label, even when they
                // are not reserve items.
                if (item.getIs_volume().equals("1")) {
                    tr_tagshow1.setVisibility(View.VISIBLE);
                }

                //是一元商品或者新人专享
                if (item.getPack_type().equals("1")) {
                    // pack_type "1" items carry the iv_xinrenshow badge; all others hide it.
                    iv_xinrenshow.setVisibility(View.VISIBLE);
                } else {
                    iv_xinrenshow.setVisibility(View.GONE);
                }

                //不存在当下是库存说明存在不在时间内促销
                if (stock_num9 == 0) {
                    // Stock zero shows the restock icon and disables the buy icon.
                    // setOnClickListener earlier in this bind makes the view clickable again, so a
                    // recycled row regains the tap when its new item is in stock.
                    iv_statuschange.setImageResource(R.drawable.buhuos_icon);
                    iv_buhuoshow.setVisibility(View.VISIBLE);
                    iv_statuschange.setClickable(false);
                } else {
                    iv_buhuoshow.setVisibility(View.GONE);
                }

                helper.getPosition();
                // Tapping a row opens the goods detail screen with its goods_id; rows with zero
                // stock do nothing.
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stock_num9 == 0) {

                        } else {
                            Intent intent = new Intent(SubjectGoodsListAcitiviy.this, GoodsInfoActivity.class);
                            intent.putExtra("getGoods_id", "" + item.getGoods_id());
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        // The list is a ListViewForScrollView inside fs_scrollview, so scrolling happens in the
        // outer view that feeds onScrollChanged.
        listview.setAdapter(quickAdapter);

        // Swipe-back is enabled from the left edge only, with a 20 ms vibration on edge touch and
        // again when the swipe passes the close threshold.
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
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
     * Runs on every return to the screen, so changes made elsewhere are picked up: user and shop
     * settings are re-read, the badge is recounted from the cart, and the rows are rebound to show
     * cart quantities.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //---------------------读取用户信息-----------------------
        SharedPreferences userInfo = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // The defaults "0" give key and user_rank non-null values, which the equals calls during
        // binding depend on.
        key = userInfo.getString("key", "0");
        user_rank = userInfo.getString("user_rank", "0");
        ///--------------------店铺信息--------------
        SharedPreferences shopsharedPreferences = getSharedPreferences("ShopInfo", MODE_PRIVATE);
        // supplier_id has a null default and is sent as a request parameter as it is.
        supplier_id = shopsharedPreferences.getString("supplier_id", null);
        huiyuantag_ship = shopsharedPreferences.getString("huiyuantag_ship", "0");

        // Recounted from scratch by summing getNumber over cart entries. Example: entries with
        // quantities 2 and 3 give a badge of 5.
        cartnumber = 0;
        goodsBeanList = CartStorage.getInstance().getAllData();
        int number = goodsBeanList.size();
        if (number > 0) {
            for (int i = 0; i < goodsBeanList.size(); i++) {
                cartnumber += goodsBeanList.get(i).getNumber();
            }
        }
        shouCartNumBer(cartnumber);

        // The first resume loads the topic; later resumes only rebind the rows already loaded.
        if (taginitData == 0) {
            initData();
        }
        if (taginitData == 1) {
            quickAdapter.notifyDataSetChanged();
        }
        // Set straight after the load starts, before any response; the error listener puts it back
        // to 0 so the next resume tries again.
        taginitData = 1;

    }

    /**
     * Shows the loading dialog and requests the topic only when network() reports a connection.
     */
    private void initData() {
        if (network()) {
            customDialog.show();
            getZhuTiInfoListUsecase();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_gotocart:
                // Stores gocartTag "3" in the GoCartTag preferences before closing. commit writes
                // synchronously, so the value is saved before finish runs.
                SharedPreferences gocartsharedPreferences = getSharedPreferences("GoCartTag", MODE_PRIVATE);
                SharedPreferences.Editor gocartedit = gocartsharedPreferences.edit();
                gocartedit.putString("gocartTag", "3");
                gocartedit.commit();
                finish();
                break;

            case R.id.back2:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Needs the VIBRATE permission. The pattern {0, milliseconds} with repeat -1 vibrates once at
     * once for the given length.
     */
    private void vibrate(long milliseconds) {
        //震动
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The first element is the delay before vibrating and the second is the time spent on.
        long[] pattern = {0, milliseconds};
        vibrator.vibrate(pattern, -1);
    }


    /**
     * Returns true when Utils.isNetworkAvailable gives any value other than 0. Otherwise it shows
     * a toast and returns false, so every network call site is gated on a true result.
     */
    private boolean network() {
        boolean badNetwork = false;
        badNetwork = true;
        //判断是否有网络
        if (Utils.isNetworkAvailable(this) == 0) {
            ToastUtil.show(SubjectGoodsListAcitiviy.this, "请连接网络");
            badNetwork = false;
        }
        return badNetwork;
    }

    //-------------专题列表-------------
    private void getZhuTiInfoListUsecase() {
        // Posts form parameters to the topic endpoint. A reply with code "0" passes its data array
        // on for parsing; any other code shows msg as a toast. A thrown exception or a transport
        // error closes the loading dialog in every path.
        RequestQueue requestQueue = getRequestQueue();
        final String url = "https://api.shop.example/v3/index.php/goods/topic";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e(TAG, " 专题列表列表============" + s.toString());

                        // processCollectListData runs inside this try, so an empty or malformed
                        // data array ends in the catch and still dismisses the dialog.
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");

                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");

                                processCollectListData(nwArray.toString());
                                customDialog.dismiss();
                            } else if (!code.equals("0")) {
                                ToastUtil.show(SubjectGoodsListAcitiviy.this, "" + msg);
                                customDialog.dismiss();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "专题列表列表", e);
                            customDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "专题列表列表" + volleyError);
                customDialog.dismiss();
                // Lets the next onResume retry the load after a transport failure.
                taginitData = 0;
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String CurTime = TimeUtils.getStringDateShort();
                // The token is the MD5 of the route name, the date string from
                // TimeUtils.getStringDateShort and a fixed suffix, so it changes whenever that
                // date string changes.
                String str = "goodstopic" + CurTime + "API_SALT_PLACEHOLDER";

                String string2MD5 = MD5Util.string2MD5(str);
                map.put("apitoken", string2MD5);
                // Identifies the client by a fixed app tag plus the OS release, brand and model
                // held in ConfigValue.
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                map.put("topic_id", topic_id);

                return map;
            }


        };

        requestQueue.add(stringRequest);
    }

    /**
     * Turns the data array into models with Gson and reads only element 0. It sets the title and a
     * single-image banner, shows the first sub-category's goods, starts the countdown when
     * required, and shows the tab strip when there are two or more sub-categories.
     */
    private void processCollectListData(String nwArray) {

        Gson gson = new Gson();
        List<SubjectGoodsInfoListModel> subjectGoodsInfoListModel = gson.fromJson(nwArray, new TypeToken<List<SubjectGoodsInfoListModel>>() {
        }.getType());

        subjectGoodsInfoList = subjectGoodsInfoListModel.get(0).getInfo();
        tv_headtitle.setText(""+subjectGoodsInfoListModel.get(0).getTitle());

        List<String> imagelists = new ArrayList<>();
        // The banner gets a one-item list holding the topic image, loaded through
        // GlideImageLoader.
        imagelists.add(subjectGoodsInfoListModel.get(0).getTopic_img());
        banner.setImages(imagelists)
                .setImageLoader(new GlideImageLoader())
                .start();

        // With no sub-categories the list stays empty and the countdown block is skipped, leaving
        // its container in the state set by the layout.
        if (subjectGoodsInfoList.size()>0){
            List<GoodsBean> goodlsits1 = subjectGoodsInfoList.get(0).getGoods();
            choosegoodsModellist.addAll(goodlsits1);
            quickAdapter.clear();
            quickAdapter.addAll(choosegoodsModellist);
            fs_scrollview.smoothScrollTo(0, 0);

            // is_showtime "1" with an end_time in the future starts the countdown. Example:
            // end_time 1000 seconds ahead gives time 1000, and the first tick a second later shows
            // 999 seconds remaining; a past end_time hides the countdown instead.
            if (subjectGoodsInfoListModel.get(0).getIs_showtime().equals("1")){
                rl_daojishishow.setVisibility(View.VISIBLE);
                int end_time = Integer.valueOf(subjectGoodsInfoListModel.get(0).getEnd_time());
                // Current time in whole epoch seconds, matching the unit of end_time.
                int currenttime = (int)(System.currentTimeMillis()/1000);
                if (currenttime<end_time){
                    showdaojishiData = 1;
                    time = end_time-currenttime;
                    handler.postDelayed(runnable, 1000);
                }else {
                    showdaojishiData = 0;
                    rl_daojishishow.setVisibility(View.GONE);
                }
            }else {
                showdaojishiData = 0;
                rl_daojishishow.setVisibility(View.GONE);
            }
        }

        // Tabs appear only for two or more sub-categories; a single one needs no switcher.
        if (subjectGoodsInfoList.size()>1){
            for (int i=0;i<subjectGoodsInfoList.size();i++){
                xiaoleiBieListModel.add(subjectGoodsInfoList.get(i).getInfo_name());
            }
            // Marks tab 0 as selected, matching the first sub-category already loaded into the
            // list.
            subjectfenleiHorizontalAdapter.setData(xiaoleiBieListModel, 0);
            horizonlv.setAdapter(subjectfenleiHorizontalAdapter);
            ll_leibieshow.setVisibility(View.VISIBLE);
        }else {
            ll_leibieshow.setVisibility(View.GONE);
        }

        // Shows the floating back button used while the header is transparent, once content is on
        // screen.
        back2.setVisibility(View.VISIBLE);
    }


    /**
     * view滚动高度的监听
     */
    @Override
    public void onScrollChanged(FlowScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Header opacity is the scroll offset divided by the banner height minus the header
        // height. Example: banner 600, header 150 and y 90 give 0.2, so the header turns
        // solid-style with the title, back and cart icons at that alpha. y 30 gives about 0.067,
        // which is below 0.1, so the transparent header with the floating icons returns.
        if (fs_scrollview == scrollView) {
            //根据滚动距离来生成相应的透明度
            Log.e(TAG, "banner.getHeight" + banner.getHeight());
            Log.e(TAG, "rl_headcolor.getHeight" + rl_headcolor.getHeight());
            Log.e(TAG, "yyyyyyyyyy" + y);
            float persent = y * 1.0f / (banner.getHeight() - rl_headcolor.getHeight());
            // Under 0.1 the overlay icons are used instead of a nearly invisible solid header.
            if (persent > 0.1) {
                view_headcolor.setAlpha(persent);
                tv_headtitle.setVisibility(View.VISIBLE);
                tv_headtitle.setAlpha(persent);
                back.setVisibility(View.VISIBLE);
                back2.setVisibility(View.GONE);

                iv_shopcar.setVisibility(View.VISIBLE);
                iv_shopcar22.setVisibility(View.INVISIBLE);

            } else {
                view_headcolor.setAlpha(0.0f);
                tv_headtitle.setVisibility(View.GONE);
                back2.setVisibility(View.VISIBLE);
                back.setVisibility(View.GONE);
                iv_shopcar.setVisibility(View.INVISIBLE);
                iv_shopcar22.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds by successive division and
     * remainder. Example: 3725 gives 62 minutes and 5 seconds, then 1 hour and 2 minutes, so the
     * result is 0：1：2：5.
     */
    public String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        // The long is narrowed to int before dividing.
        int second = l.intValue();
        int daystime = 0;

        if (second > 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        if (minute > 60) {
            hour = minute / 60;
            minute = minute % 60;
        }

        if (hour > 24) {
            daystime = hour / 24;
            hour = hour % 24;
        }
        // Fields are joined with the full-width colon that the countdown runnable splits on, so
        // the two must stay the same.
        String strtime = daystime + "：" + hour + "：" + minute + "：" + second;
        return strtime;
    }
    //-------------获取某个商品对应的梯度-------------
    private void getGoodsVolumelistUsecase(final String getgood_id) {
        // Posts goods_id, supplier_id and key to the tier endpoint. A reply with code "0" opens
        // the tier popup, and any other code shows msg as a toast. Parse errors are caught with no
        // message, so nothing appears.
        RequestQueue requestQueue = getRequestQueue();
        final String url = "https://api.shop.example/v3/index.php/goods/goodsvolumelist";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e(TAG, "满减详情============" + s.toString());

                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");

                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processVolumeData(nwArray.toString(), getgood_id);
                            } else if (!code.equals("0")) {
                                ToastUtil.show(SubjectGoodsListAcitiviy.this, "" + msg);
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
                String CurTime = TimeUtils.getStringDateShort();
                String str = "goodsgoodsvolumelist" + CurTime + "API_SALT_PLACEHOLDER";
                String string2MD5 = MD5Util.string2MD5(str);
                map.put("apitoken", string2MD5);
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("goods_id", getgood_id);
                map.put("supplier_id", supplier_id);

                // key starts as "0" and onResume falls back to "0", so it is normally present; the
                // null check still keeps a null out of the parameter map.
                if (key != null) {
                    map.put("key", key);
                }

                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Keeps the parsed tiers in goodVolumeListModels and passes the same list to the popup.
     */
    private void processVolumeData(String nwArray, String getgood_id) {
        Gson gson = new Gson();
        goodVolumeListModels = gson.fromJson(nwArray, new TypeToken<List<GoodVolumeListModel>>() {
        }.getType());

        showPopuwindows2(goodVolumeListModels, getgood_id);
    }

    /**
     * Opens a full-screen, focusable popup anchored to the window of back. With outside touch on
     * and a background drawable set, taps outside and the back key close it. The grid lists tier
     * titles only, and the confirm button just dismisses it.
     */
    private void showPopuwindows2(List<GoodVolumeListModel> goodVolumeListModelsyes, String getgood_id) {
        View popupView2 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_volumchoose, null);
        // 创建PopupWindow对象，宽高均为MATCH_PARENT
        popupWindow2 = new PopupWindow(popupView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置进入、退出动画
        popupWindow2.setAnimationStyle(R.style.popupAnimation);

        // 设置可获取焦点
        popupWindow2.setFocusable(true);
        //设置点击外部区域可关闭
        popupWindow2.setOutsideTouchable(true);
        // 设置popupWindow弹出窗体的背景
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        // 设置popupWindow显示的位置
        popupWindow2.showAtLocation(back, Gravity.CENTER, 0, 0);
        // Views are looked up in the popup's own inflated layout, not the activity's, because they
        // live in that separate view tree.
        final TextView course_ok = (TextView) popupView2.findViewById(R.id.course_ok);
        popgrid_viewss = (GridView) popupView2.findViewById(R.id.popgrid_viewss);


        // A fresh adapter is built for every popup, so tiers from an earlier goods item never
        // carry over.
        quickvolumAdapter = new QuickAdapter<GoodVolumeListModel>(this, R.layout.item_choosevolum) {

            @Override
            protected void convert(BaseAdapterHelper helper, GoodVolumeListModel item) {
                TextView tv_volumgridview = (TextView) helper.getView(R.id.tv_volumgridview);
                tv_volumgridview.setText(item.getVolume_title());
            }
        };

        popgrid_viewss.setAdapter(quickvolumAdapter);
        quickvolumAdapter.clear();
        quickvolumAdapter.addAll(goodVolumeListModelsyes);

        // Confirm only closes the popup; tiers are for display and change nothing in the cart.
        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow2.dismiss();
            }
        });
    }

    //------------------------------商品处理方案----------------------------
    private void showPopuwindowsss(int tag, String choosegood_id, String userchooseproce_id, List<GoodsBean.ListGoods_proce> goods_proces, GoodsBean itemss, String getUserchooseproce_name, Double getUserchooseproce_price) {
        // Opens the remark popup. In add mode (tag 1), confirming stores the chosen option on the
        // item and adds it to the cart. In edit mode (tag 0), confirming rewrites the choice on
        // every cart entry with the same goods_id. The popup window and the pop* selection fields
        // are shared by all rows, so only one remark popup is meant to be open at a time.
        View popupView2 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_jiagongchoose, null);
        // 创建PopupWindow对象，宽高均为MATCH_PARENT
        popupWindowjiagong = new PopupWindow(popupView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置进入、退出动画
        popupWindowjiagong.setAnimationStyle(R.style.popupAnimation);

        // 设置可获取焦点
        popupWindowjiagong.setFocusable(true);
        //设置点击外部区域可关闭
        popupWindowjiagong.setOutsideTouchable(true);
        // 设置popupWindow弹出窗体的背景
        popupWindowjiagong.setBackgroundDrawable(new BitmapDrawable());
        // 设置popupWindow显示的位置
        popupWindowjiagong.showAtLocation(back, Gravity.CENTER, 0, 0);
        final TextView course_ok = (TextView) popupView2.findViewById(R.id.course_ok);
        popgrid_view = (GridView) popupView2.findViewById(R.id.popgrid_view);

        // The incoming id seeds the highlight; add mode resets name and price to the placeholder,
        // and edit mode starts from the cart's current name and price.
        popuserchooseproce_id = userchooseproce_id;
        if (tag==1){
            popuserchooseproce_name = "备注";
            popuserchooseproce_price = 0.0;
        }else {
            popuserchooseproce_name = getUserchooseproce_name;
            popuserchooseproce_price = getUserchooseproce_price;
        }


        // The options are copied into goods_proce3 so the grid's click positions and the adapter
        // refer to the same list.
        goods_proce3.clear();
        goods_proce3.addAll(goods_proces);
        procequickAdapter = new QuickAdapter<GoodsBean.ListGoods_proce>(this, R.layout.item_choosejiagong) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsBean.ListGoods_proce item) {
                TextView tv_beizhugridview = (TextView) helper.getView(R.id.tv_beizhugridview);

                tv_beizhugridview.setText(item.getProce_name());
                // presstag is re-derived from popuserchooseproce_id on every bind, so the
                // highlight always follows the selected id.
                if (popuserchooseproce_id.equals(item.getProce_id())){
                    item.setPresstag(true);
                }else {
                    item.setPresstag(false);
                }

                if (item.getPresstag()) {
                    //选中状态
                    tv_beizhugridview.setTextColor(getResources().getColor(R.color.juan_textcolor));
                    tv_beizhugridview.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shapegraytag1));
                } else {
                    tv_beizhugridview.setTextColor(getResources().getColor(R.color.home_grayscolor));
                    tv_beizhugridview.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shapegraytag2));
                }
            }
        };

        popgrid_view.setAdapter(procequickAdapter);
        procequickAdapter.clear();
        procequickAdapter.addAll(goods_proce3);

        popgrid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selects the tapped option and clears every other one. Tapping the option already
                // selected leaves it selected, since there is no toggle-off. proce_price is parsed
                // with Double.valueOf.
                for (int i = 0; i < goods_proce3.size(); i++) {
                    if (position == i) {
                        if (!goods_proce3.get(i).getPresstag()) {
                            goods_proce3.get(i).setPresstag(true);
                            popuserchooseproce_id = goods_proce3.get(i).getProce_id();
                            popuserchooseproce_name = goods_proce3.get(i).getProce_name();
                            popuserchooseproce_price = Double.valueOf(goods_proce3.get(i).getProce_price());
                        }
                    } else {
                        goods_proce3.get(i).setPresstag(false);
                    }
                }
                procequickAdapter.notifyDataSetChanged();
            }
        });

        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder name means no option has been picked, so nothing is saved and
                // the popup stays open.
                if (popuserchooseproce_name.equals("备注")) {
                    ToastUtil.show(SubjectGoodsListAcitiviy.this, "请选择一个选项");
                } else {
                    // Add mode writes the choice onto the row's own GoodsBean before addData, so
                    // the bean placed in the cart carries it. The badge is raised by one and the
                    // rows are rebound to show the stepper.
                    if (tag==1){
                        //更新购物车中选择方案
                        itemss.setUserchooseproce_id(popuserchooseproce_id);
                        itemss.setUserchooseproce_name(popuserchooseproce_name);
                        itemss.setUserchooseproce_price(popuserchooseproce_price);
                        CartStorage.getInstance().addData(itemss);
                        cartnumber++;
                        shouCartNumBer(cartnumber);
                        quickAdapter.notifyDataSetChanged();
                    }else if (tag==0){
                        List<GoodsBean> goodsallData1 = CartStorage.getInstance().getAllData();
                        for (int i = 0; i < goodsallData1.size(); i++) {
                            //判断item是几样商品需要备注。
                            if (goodsallData1.get(i).getGoods_id().equals(choosegood_id)) {
                                GoodsBean GoodsBeanyes=goodsallData1.get(i);
                                goodsallData1.get(i).setUserchooseproce_id(popuserchooseproce_id);
                                goodsallData1.get(i).setUserchooseproce_name(popuserchooseproce_name);
                                goodsallData1.get(i).setUserchooseproce_price(popuserchooseproce_price);
                                CartStorage.getInstance().updateData(GoodsBeanyes);

                            }
                        }
                        quickAdapter.notifyDataSetChanged();
                    }
                    // Closes only after a successful save; the placeholder path above keeps the
                    // popup open.
                    popupWindowjiagong.dismiss();

                }
            }
        });
    }
    /**
     * Hides the badge at zero and shows the number for any positive count; a negative count
     * changes nothing.
     */
    private void shouCartNumBer(int cartnum){
        if (cartnum==0){
            tv_3.setVisibility(View.GONE);
        }else if (cartnum>0){
            tv_3.setVisibility(View.VISIBLE);
            tv_3.setText(""+cartnum);
        }
    }

}
