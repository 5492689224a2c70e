/*
 * Shows one product's detail page. onCreate reads the supplier id and member flag from the
 * "ShopInfo" preferences, the login key and rank from "UserInfo", and the product id from the
 * launching Intent. It then posts a signed Volley request, and processGoodsInfoData fills the
 * banner, labels, prices, HTML description, quantity stepper, tier-discount button and countdown.
 * Cart state lives in the CartStorage singleton; cartnumber is summed from it once in initView and
 * then moved by one on every add or remove, so the badge stays in step. The favourite, unfavourite
 * and tier-list requests share one lazily built queue and the same token scheme.
 */
package com.torrivel.taolesong.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.torrivel.taolesong.Activity.me.LoginFirstActivity;
import com.torrivel.taolesong.Activity.user.UserCollectionActivity;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.GoodVolumeListModel;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.GlideImageLoader;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.wx.goodview.GoodView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 商品详情
 */
public class GoodsInfoActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Log tag for the request callbacks and parse errors.
     */
    private static final String TAG = GoodsInfoActivity.class.getSimpleName();
    private Context context;
    /**
     * Login key from "UserInfo"; null means not logged in. A null key makes the favourite click
     * open the login screen and keeps "key" out of the detail and tier-list requests.
     */
    private String key;
    /**
     * Total units across all cart entries, not the number of entries; it is summed in initView and
     * then changed by exactly one per add or remove.
     */
    private int cartnumber = 0;//标记购物车中数据
    /**
     * Only the value "12", together with huiyuantag_ship "1", selects the member pricing branch;
     * the default when unset is "0".
     */
    private String user_rank;//user_rank用户是否为粉丝
    /**
     * Shop-level flag from "ShopInfo", default "0"; "1" enables member pricing, and "0" forces
     * base prices in the non-member branch.
     */
    private String huiyuantag_ship;
    /**
     * Read from "ShopInfo" with a null default; it is sent as-is in the detail and tier-list
     * requests.
     */
    private String supplier_id;
    /**
     * Product id from the Intent extra "getGoods_id"; it is sent with every request and used to
     * find this product's entries in the cart.
     */
    private String getGoods_id;//(商品单品页面)商品id
    /**
     * Favourite state from the server: 0 or 1. Collect responses flip it, and the favourite click
     * sends collect on 0 and uncollect on 1; any other value makes the click do nothing.
     */
    private int is_attention = 0;//是否收藏

    private Banner banner;
    private GridView popgrid_view;
    private GridView popgrid_viewss;
    private TextView tv_gocart, tv_gopaysss;
    /**
     * Adapters for the two popups, rebuilt each time a popup opens.
     */
    private QuickAdapter<GoodsBean.ListGoods_proce> quickAdapter;
    private QuickAdapter<GoodVolumeListModel> quickvolumAdapter;
    private TextView tv_shopcarnum;//购物车中物品数量
    private View view_shows;
    private ImageView iv_shoucan, iv_shopcar, iv_gohome;
    private TextView title;
    private ImageView back;
    private ImageView iv_huiyuan1, iv_huiyuan2;
    private TextView tv_goodsname, tv_goodmiaosu, tv_xiegan, tv_beizhu, tv_goodscurrentprice, tv_origin_price;//tv_goodmiaosu是副标题
    private ImageView iv_xinrenzhuanx, iv_chaojizekou, iv_yudinghow, iv_ciridashow;
    private RelativeLayout rl_show;
    private LinearLayout ll_pliceshow;
    private WebView iv_longimage;//商品详情
    private RelativeLayout rl_jukaishishow, rl_yudingtaimeshow;//rl_yudingtaimeshow 预定
    private TextView tv_typesss, tv_time;//tv_time 距开始
    private TableRow tr_addshow;
    /**
     * The countdown fields are filled by the runnable: tvtime0 takes days, tvtime1 hours, tvtime2
     * minutes and tvtime3 seconds; the maohao views are the separators hidden once a sale has
     * ended.
     */
    private TextView tvtime0, tvtime1, tvtime2, tvtime3, tv_timemaohao0, tv_timemaohao1, tv_timemaohao2, tv_timetxt;//预定的倒计时时间
    private LinearLayout timesss;
    private ImageButton number_reduce, number_add;
    private TextView goods_num, tv_weight;
    /**
     * Set only when the product is already in the cart; the stepper itself reads the stock from
     * goodsAllInfoModel.
     */
    private int stock_num;
    private String promote_start_date, promote_end_date;
    private PopupWindow popupWindow1, popupWindow2;
    private TextView tv_mangjian;//满减
    /**
     * Processing options for this product, assigned only when is_proce is "1"; showPopuwindowsss
     * fills its grid from this list and marks the selection on these same objects.
     */
    private List<GoodsBean.ListGoods_proce> goods_proce;
    private List<GoodVolumeListModel> goodVolumeListModels;
    private CustomDialog customDialog;
    /**
     * Image URLs for the banner, taken from the product response.
     */
    private List<String> album;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the preferences and the product id are read first, initView
        // then loads the cart snapshot that processGoodsInfoData later scans, and only after that
        // does initDate start the request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsinfozoomhead);
        context = this;
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        //获取shopinfo中的商户id
        SharedPreferences sp = getSharedPreferences("ShopInfo", MODE_PRIVATE);
        supplier_id = sp.getString("supplier_id", null);
        huiyuantag_ship = sp.getString("huiyuantag_ship", "0");
        Intent intent = getIntent();
        getGoods_id = intent.getStringExtra("getGoods_id");
        mGoodView = new GoodView(this);
        //请求商品详情前读出key，收藏状态才对
        SharedPreferences sp1 = getSharedPreferences("UserInfo", MODE_PRIVATE);
        key = sp1.getString("key", null);
        user_rank = sp1.getString("user_rank", "0");
        initView();
        initDate();
    }

    // 加载数据
    private void initDate() {
        // When offline, network() shows a toast and no request is sent, so the page keeps its
        // layout defaults; there is no retry.
        if (network()) {
            getGoodsInfoUsecase();
        }
    }

    // 控件初始化
    private void initView() {
        //标记购物车中的商品数量，使用一个变量代替
        goodsBeanList = CartStorage.getInstance().getAllData();
        // Snapshot of the cart. For example, entries with numbers 2 and 3 give cartnumber 5.
        // Entries whose pack_type is "1" are also gathered into yiyuanLists, which the add button
        // uses to allow only one such product. The list is not rebuilt while this screen is open.
        int size = goodsBeanList.size();
        //商品数目类型
        if (size > 0) {
            for (int i = 0; i < goodsBeanList.size(); i++) {
                cartnumber = cartnumber + goodsBeanList.get(i).getNumber();
                //购物车中的1元选购商品
                if (goodsBeanList.get(i).getPack_type().equals("1")) {
                    yiyuanLists.add(goodsBeanList.get(i));
                }
            }
        }

        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        iv_gohome = (ImageView) findViewById(R.id.iv_gohome);
        title.setText("商品详情");
        findViewById(R.id.fl_Left).setOnClickListener(this);
        tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
        tv_goodmiaosu = (TextView) findViewById(R.id.tv_goodmiaosu);
        tv_xiegan = (TextView) findViewById(R.id.tv_xiegan);
        banner = (Banner) findViewById(R.id.banner);
        tv_goodscurrentprice = (TextView) findViewById(R.id.tv_goodscurrentprice);
        tv_origin_price = (TextView) findViewById(R.id.tv_origin_price);
        tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        iv_shoucan = (ImageView) findViewById(R.id.iv_shoucan);
        iv_shopcar = (ImageView) findViewById(R.id.iv_shopcar);
        tv_gocart = (TextView) findViewById(R.id.tv_gocart);
        iv_ciridashow = (ImageView) findViewById(R.id.iv_ciridashow);
        iv_xinrenzhuanx = (ImageView) findViewById(R.id.iv_xinrenzhuanx);
        iv_chaojizekou = (ImageView) findViewById(R.id.iv_chaojizekou);
        iv_huiyuan1 = (ImageView) findViewById(R.id.iv_huiyuan1);
        iv_huiyuan2 = (ImageView) findViewById(R.id.iv_huiyuan2);
        view_shows = findViewById(R.id.view_shows);
        iv_yudinghow = (ImageView) findViewById(R.id.iv_yudinghow);
        ll_pliceshow = (LinearLayout) findViewById(R.id.ll_pliceshow);
        iv_longimage=(WebView) findViewById(R.id.iv_longimage);
        tv_shopcarnum = (TextView) findViewById(R.id.tv_shopcarnum);
        tv_gopaysss = (TextView) findViewById(R.id.tv_gopaysss);
        // Must follow the lookup of tv_shopcarnum, because shouCartNumBer writes to it.
        shouCartNumBer();
        rl_show = (RelativeLayout) findViewById(R.id.rl_show);
        rl_jukaishishow = (RelativeLayout) findViewById(R.id.rl_jukaishishow);//抢购
        tv_typesss = (TextView) findViewById(R.id.tv_typesss);
        tv_time = (TextView) findViewById(R.id.tv_time);
        timesss = (LinearLayout) findViewById(R.id.timesss);
        tvtime1 = (TextView) findViewById(R.id.tvtime1);
        tvtime2 = (TextView) findViewById(R.id.tvtime2);
        tvtime3 = (TextView) findViewById(R.id.tvtime3);
        tvtime0 = (TextView) findViewById(R.id.tvtime0);
        tv_timemaohao0 = (TextView) findViewById(R.id.tv_timemaohao0);
        tv_timemaohao1 = (TextView) findViewById(R.id.tv_timemaohao1);
        tv_timemaohao2 = (TextView) findViewById(R.id.tv_timemaohao2);
        rl_yudingtaimeshow = (RelativeLayout) findViewById(R.id.rl_yudingtaimeshow);//预定时间
        // Hidden until the product response marks it as a reservation item.
        rl_yudingtaimeshow.setVisibility(View.GONE);
        tv_timetxt = (TextView) findViewById(R.id.tv_timetxt);
        tr_addshow = (TableRow) findViewById(R.id.tr_addshow);
        number_reduce = (ImageButton) findViewById(R.id.number_reduce);
        goods_num = (TextView) findViewById(R.id.goods_num);
        number_add = (ImageButton) findViewById(R.id.number_add);

        // Shows the not-favourited icon until the response supplies is_attention.
        iv_shoucan.setImageResource(R.drawable.img_shoucan);
        tv_mangjian = (TextView) findViewById(R.id.tv_mangjian);

        iv_gohome.setOnClickListener(this);
        iv_shoucan.setOnClickListener(this);
        tv_gocart.setOnClickListener(this);
        number_add.setOnClickListener(this);
        number_reduce.setOnClickListener(this);
        tv_gopaysss.setOnClickListener(this);
        iv_shopcar.setOnClickListener(this);
        tv_beizhu.setOnClickListener(this);
        tv_mangjian.setOnClickListener(this);

        // Swipe-back is enabled on the edge, and a 20 ms vibration is given both when the edge is
        // touched and when the drag passes the close threshold.
        final SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // 边缘滑动返回
        swipeBackLayout.setEdgeTrackingEnabled(1);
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
    protected void onResume() {
        // Re-reads the login key and rank, so that after returning from the login screen the next
        // favourite click and the next requests use the new key. Prices already on screen are not
        // recalculated.
        super.onResume();
        //获取usershopinfo中的数据
        SharedPreferences sp1 = getSharedPreferences("UserInfo", MODE_PRIVATE);
        key = sp1.getString("key", null);
        user_rank = sp1.getString("user_rank", "0");
    }

    /**
     * Floating text effect shown over the favourite icon after a successful collect.
     */
    GoodView mGoodView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                //左上角返回按钮
                finish();
                break;
            // Finishes whichever list screens still hold a live static instance, plus the current
            // tab host, and then starts a fresh tab host, so the back stack is reset to the home
            // screen.
            case R.id.iv_gohome:
                //返回首页
                if (SearchGoodsActivity.instance != null) {
                    SearchGoodsActivity.instance.finish();
                }
                if (CategoryGoodsListActivity.instance != null) {
                    CategoryGoodsListActivity.instance.finish();
                }
                if (FindFragmentGoodsInfoListActivity.instance != null) {
                    FindFragmentGoodsInfoListActivity.instance.finish();
                }
                if (UserCollectionActivity.instance != null) {
                    UserCollectionActivity.instance.finish();
                }
                MainTabActivity.instance.finish();
                Intent homeIntent = new Intent(this, MainTabActivity.class);
                startActivity(homeIntent);
                finish();

                break;
            // Closes the same list screens, stores gocartTag "3" in the "GoCartTag" preferences
            // and finishes. This screen does not open the cart itself; it only leaves the flag for
            // whichever screen reads it.
            case R.id.iv_shopcar:  //跳转去购物车
                if (SearchGoodsActivity.instance != null) {
                    SearchGoodsActivity.instance.finish();
                }
                if (CategoryGoodsListActivity.instance != null) {
                    CategoryGoodsListActivity.instance.finish();
                }
                if (FindFragmentGoodsInfoListActivity.instance != null) {
                    FindFragmentGoodsInfoListActivity.instance.finish();
                }
                if (UserCollectionActivity.instance != null) {
                    UserCollectionActivity.instance.finish();
                }
                SharedPreferences sp = getSharedPreferences("GoCartTag", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("gocartTag", "3");
                // commit() writes synchronously, so the flag is saved before finish() runs.
                edit.commit();
                finish();
                break;
            case R.id.iv_shoucan:   //是否收藏
                // A null key means the user is not logged in, so the login screen opens instead of
                // a request.
                if (key == null) {
                    Intent intent = new Intent(this, LoginFirstActivity.class);
                    startActivity(intent);
                } else if (is_attention == 0) {
                    //添加收藏
                    if (network()) {
                        getCollectGoodsUsecase();
                    }
                } else if (is_attention == 1) {
                    //取消收藏
                    if (network()) {
                        getQuCollectGoodsUsecase();
                    }
                }
                break;
            case R.id.tv_gopaysss: //跳转去购物车

                if (SearchGoodsActivity.instance != null) {
                    SearchGoodsActivity.instance.finish();
                }
                if (CategoryGoodsListActivity.instance != null) {
                    CategoryGoodsListActivity.instance.finish();
                }
                if (FindFragmentGoodsInfoListActivity.instance != null) {
                    FindFragmentGoodsInfoListActivity.instance.finish();
                }
                if (UserCollectionActivity.instance != null) {
                    UserCollectionActivity.instance.finish();
                }
                SharedPreferences sp1 = getSharedPreferences("GoCartTag", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit1 = sp1.edit();
                edit1.putString("gocartTag", "3");
                edit1.commit();
                finish();

                break;
            case R.id.tv_gocart: //加入购物车
                // Ignores taps until the product response has been parsed.
                if (goodsAllInfoModel == null) {
                    break;
                }
                if (goodsAllInfoModel.getStock_num() < 1) {
                    ToastUtil.show(this, "已经卖完了");
                } else {
                    // Only one "1 yuan" product (pack_type "1") may be in the cart. For example,
                    // if the cart already holds such a product A and this page shows such a
                    // product B, a toast refuses; if this page shows A again, the normal add path
                    // runs.
                    if (yiyuanLists.size()==1 && goodsAllInfoModel.getPack_type().equals("1") ){
                        if (!goodsAllInfoModel.getGoods_id().equals(yiyuanLists.get(0).getGoods_id())){
                            ToastUtil.show(this,"抱歉，只能选择一个1元选购商品");
                        }else {
                            // When processing options exist, the popup is opened with tag 1, and
                            // the unit is added only when its confirm button is pressed with an
                            // option chosen.
                            if (goodsAllInfoModel.getIs_proce().equals("1")) {
                                showPopuwindowsss(1);
                            } else {
                                // Swaps the add button for the stepper, starts it at 1, stores one
                                // unit in the cart, bumps the badge and shakes the cart icon.
                                tv_gocart.setVisibility(View.GONE);
                                tr_addshow.setVisibility(View.VISIBLE);
                                goods_num.setText("1");
                                //设置控件加入购物车动画
                                CartStorage.getInstance().addData(goodsAllInfoModel);
                                cartnumber++;
                                shouCartNumBer();
                                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);//加载动画资源文件
                                iv_shopcar.startAnimation(shake); //给组件播放动画效果
                            }
                        }
                    }else {
                        if (goodsAllInfoModel.getIs_proce().equals("1")) {
                            showPopuwindowsss(1);
                        } else {
                            tv_gocart.setVisibility(View.GONE);
                            tr_addshow.setVisibility(View.VISIBLE);
                            goods_num.setText("1");
                            //设置控件加入购物车动画
                            CartStorage.getInstance().addData(goodsAllInfoModel);
                            cartnumber++;
                            shouCartNumBer();
                            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);//加载动画资源文件
                            iv_shopcar.startAnimation(shake); //给组件播放动画效果
                        }
                    }
                }
                break;
            // At quantity 1 the minus button removes the last unit, brings back the add button and
            // resets the chosen option to the defaults "", "备注" and 0.0, so the popup again treats
            // nothing as chosen. Above 1 it removes one unit and recalculates the tier title and
            // price.
            case R.id.number_reduce:
                //点击减号
                String numberStr = goods_num.getText().toString();
                if (!TextUtils.isEmpty(numberStr)) {
                    int number = Integer.parseInt(numberStr);
                    if (number == 1) {
                        //修改bean对象
                        tv_gocart.setVisibility(View.VISIBLE);
                        tr_addshow.setVisibility(View.INVISIBLE);
                        CartStorage.getInstance().deleteDatasingle(goodsAllInfoModel);
                        cartnumber--;
                        shouCartNumBer();
                        userchooseproce_id = "";
                        userchooseproce_name = "备注";
                        userchooseproce_price = 0.0;
                        tv_beizhu.setText(userchooseproce_name);
                    } else {
                        number = number - 1;
                        goods_num.setText(String.valueOf(number));
                        //修改bean对象
                        CartStorage.getInstance().deleteDatasingle(goodsAllInfoModel);
                        cartnumber--;
                        shouCartNumBer();
                        // Tiers are indexed by quantity minus one. Take three tier entries:
                        // quantity 2 uses entry 1 for both title and price, while quantity 3 or
                        // more takes its title from entry size-2 and its price from the last
                        // entry. If entry n-1 has an empty title, the title from entry size-2 is
                        // used instead.
                        if (goodsAllInfoModel.getIs_volume().equals("1")) {
                            //满减,查看下按钮名字
                            if (number >= goodsAllInfoModel.getGoods_volume().size()) {
                                tv_mangjian.setText(goodsAllInfoModel.getGoods_volume().get(goodsAllInfoModel.getGoods_volume().size() - 2).getVolume_title());
                            } else {
                                if (goodsAllInfoModel.getGoods_volume().get(number - 1).getVolume_title().equals("")) {
                                    tv_mangjian.setText(goodsAllInfoModel.getGoods_volume().get(goodsAllInfoModel.getGoods_volume().size() - 2).getVolume_title());
                                } else {
                                    tv_mangjian.setText(goodsAllInfoModel.getGoods_volume().get(number - 1).getVolume_title());
                                }
                            }
                            // Below goods_volume_start the price returns to the base price, chosen
                            // by the same member rule that processGoodsInfoData applies. Only the
                            // minus path needs this, because adding can only move the quantity
                            // upward.
                            if (number >= Integer.valueOf(goodsAllInfoModel.getGoods_volume_start())) {
                                if (number >= goodsAllInfoModel.getGoods_volume().size()) {
                                    tv_goodscurrentprice.setText("￥" + goodsAllInfoModel.getGoods_volume().get(goodsAllInfoModel.getGoods_volume().size() - 1).getVolume_price());
                                } else {
                                    tv_goodscurrentprice.setText("￥" + goodsAllInfoModel.getGoods_volume().get(number - 1).getVolume_price());
                                }
                            } else {
                                if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                                    if (goodsAllInfoModel.getIs_member().equals("0")) {
                                        tv_goodscurrentprice.setText("￥" + goodsAllInfoModel.getTotal_price());
                                    } else {
                                        tv_goodscurrentprice.setText("￥" + goodsAllInfoModel.getUser_price());
                                    }
                                } else {
                                    tv_goodscurrentprice.setText("￥" + goodsAllInfoModel.getTotal_price());
                                }

                            }
                        }
                    }
                }
                break;
            case R.id.number_add:
                //点击加号
                String numberStrs = goods_num.getText().toString().trim();
                if (!TextUtils.isEmpty(numberStrs)) {
                    int number = Integer.parseInt(numberStrs);
                    //判断总库存
                    if (number < goodsAllInfoModel.getStock_num()) {
                        number = number + 1;
                        goods_num.setText(String.valueOf(number));
                        //修改当前bean对象的数量,存入购物车
                        CartStorage.getInstance().addData(goodsAllInfoModel);
                        cartnumber++;
                        shouCartNumBer();
                        // Same tier lookup as the minus path: the title and price come from entry
                        // quantity-1, or from the last entries once the quantity reaches the list
                        // size.
                        if (goodsAllInfoModel.getIs_volume().equals("1")) {
                            //满减,查看下按钮名字
                            if (number >= goodsAllInfoModel.getGoods_volume().size()) {
                                tv_mangjian.setText(goodsAllInfoModel.getGoods_volume().get(goodsAllInfoModel.getGoods_volume().size() - 2).getVolume_title());
                            } else {
                                if (goodsAllInfoModel.getGoods_volume().get(number - 1).getVolume_title().equals("")) {
                                    tv_mangjian.setText(goodsAllInfoModel.getGoods_volume().get(goodsAllInfoModel.getGoods_volume().size() - 2).getVolume_title());
                                } else {
                                    tv_mangjian.setText(goodsAllInfoModel.getGoods_volume().get(number - 1).getVolume_title());
                                }

                            }
                            if (number >= Integer.valueOf(goodsAllInfoModel.getGoods_volume_start())) {
                                if (number >= goodsAllInfoModel.getGoods_volume().size()) {
                                    tv_goodscurrentprice.setText("￥" + goodsAllInfoModel.getGoods_volume().get(goodsAllInfoModel.getGoods_volume().size() - 1).getVolume_price());
                                } else {
                                    tv_goodscurrentprice.setText("￥" + goodsAllInfoModel.getGoods_volume().get(number - 1).getVolume_price());
                                }
                            }
                        }
                        //设置控件加入购物车动画
                        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);//加载动画资源文件
                        iv_shopcar.startAnimation(shake); //给组件播放动画效果
                    } else if (number == goodsAllInfoModel.getStock_num()) {
                        if (goodsAllInfoModel.getPack_type().equals("1")){
                            ToastUtil.show(this, "1元选购商品只能选择1份");
                        }else {
                            ToastUtil.show(this, "无法购买更多了");
                        }
                    }
                }
                break;
            // Fetches the tier list from the server and shows it in a popup; nothing is cached
            // between taps.
            case R.id.tv_mangjian:
                if (network()) {

                    getGoodsVolumelistUsecase();
                }
                break;
            // A visible add button means this product is not yet in the cart, so the popup uses
            // tag 1 and adds on confirm; otherwise tag 0 only updates the option stored on the
            // existing cart entries.
            case R.id.tv_beizhu:
                if (tv_gocart.getVisibility() == View.VISIBLE) {
                    showPopuwindowsss(1);
                } else {
                    showPopuwindowsss(0);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The pattern waits 0 ms, then vibrates for the given duration; repeat index -1 plays it once.
     */
    private void vibrate(long milliseconds) {
        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(new long[]{0, milliseconds}, -1);
    }

    /**
     * 检查网络连接
     */
    private boolean network() {
        // Treats a return of 0 from Utils.isNetworkAvailable as offline, shows a toast and returns
        // false, so callers skip their request.
        boolean checkNetworkAvailable = Utils.isNetworkAvailable(this) != 0;
        if (checkNetworkAvailable == false) {
            ToastUtil.show(this, "请连接网络");
            return false;
        } else {
            return true;
        }
    }

    private GoodsBean goodsAllInfoModel;//当前商品详情
    private RequestQueue mRequestQueue;

    /**
     * Creates one queue on first use and shares it among all four requests; onDestroy stops it.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }
    /**
     * Cart snapshot taken in initView; processGoodsInfoData searches it for this product's
     * quantity and chosen option.
     */
    private List<GoodsBean> goodsBeanList;

    /**
     * 加载商品数据
     */
    private void getGoodsInfoUsecase() {
        // Posts to the detail endpoint. Code "0" passes the "data" object to processGoodsInfoData,
        // any other code shows the server's msg, and a parse exception is logged and shown as
        // "加载失败"; network errors are only logged.
        RequestQueue mQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/goods/goodsinfo";
        //创建一个请求
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.json(response);
                Log.e(TAG, "商品详情============" + response.toString());
                try {
                    //解析json
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("0")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        processGoodsInfoData(data.toString());
                    } else if (!code.equals("0")) {
                        ToastUtil.show(context, "" + msg);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "商品详情解析失败", e);
                    ToastUtil.show(context, "加载失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "请求失败" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The apitoken is the MD5 of the endpoint name, the short date from TimeUtils and
                // a fixed suffix. Each request uses its own name, for example "goodscollect", so a
                // token only matches its own endpoint on that date.
                String token = "goodsgoodsinfo";
                String stringDateShort = TimeUtils.getStringDateShort();
                //接口名拼接日期和签名串
                token += stringDateShort + "API_SALT_PLACEHOLDER";
                String token2 = MD5Util.string2MD5(token);
                map.put("apitoken", token2);
                // Describes the client app and the device, built from ConfigValue fields.
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("goods_id", getGoods_id);
                map.put("supplier_id", supplier_id);
                //登录后才传key
                if (key != null) {
                    map.put("key", key);
                }
                return map;
            }
        };
        //将request加入队列
        mQueue.add(request);
    }

    /**
     * 解析json数据
     *
     * @param response
     */
    private void processGoodsInfoData(String response) {
        // Parses the product with Gson and replaces goodsAllInfoModel; every later handler reads
        // this object.
        Gson gson = new Gson();
        goodsAllInfoModel = gson.fromJson(response, GoodsBean.class);

        album = goodsAllInfoModel.getAlbum();
        // The banner rotates every 8000 ms, and Glide loads the images.
        banner.setImages(album).setImageLoader(new GlideImageLoader()).setDelayTime(8000).start();

        tv_goodsname.setText(goodsAllInfoModel.getGoods_name());
        // An empty brief hides the subtitle line entirely.
        if (goodsAllInfoModel.getBrief().equals("")) {
            tv_goodmiaosu.setVisibility(View.GONE);
        } else {
            tv_goodmiaosu.setVisibility(View.VISIBLE);
            tv_goodmiaosu.setText(goodsAllInfoModel.getBrief());
        }
        String content = goodsAllInfoModel.getContent();
        // The HTML is rewritten by getNewContent so that images fit the width. It loads with no
        // base URL, and MyWebViewClient blocks link navigation.
        if (!content.equals("") && content.length() > 0) {
            iv_longimage.loadDataWithBaseURL(null, getNewContent(content), "text/html", "utf-8", null);
            iv_longimage.setWebViewClient(new MyWebViewClient());
        }
        if (goodsAllInfoModel.getSup_sale().equals("1")) {
            iv_chaojizekou.setVisibility(View.VISIBLE);
        } else {
            iv_chaojizekou.setVisibility(View.GONE);
        }
        if (goodsAllInfoModel.getPack_type().equals("1")) {
            iv_xinrenzhuanx.setVisibility(View.VISIBLE);
        } else {
            iv_xinrenzhuanx.setVisibility(View.GONE);
        }
        //以上为标签，接下来判断是否预定商品
        if (goodsAllInfoModel.getIs_reserve().equals("1")) {
            iv_yudinghow.setVisibility(View.VISIBLE);
            if (goodsAllInfoModel.getWait_shipping_time().equals("1")) {
                iv_ciridashow.setVisibility(View.VISIBLE);
            }
            rl_yudingtaimeshow.setVisibility(View.VISIBLE);
            String sale_end_time = goodsAllInfoModel.getSale_end_time();//抢购结束时间
            String first_shipping_time = goodsAllInfoModel.getFirst_shipping_time();//首次配送时间
            String wait_shipping_time_gs = goodsAllInfoModel.getWait_shipping_time_gs();
            tv_timetxt.setText(sale_end_time + "前下单，" + wait_shipping_time_gs + first_shipping_time + "后配送");
        }
        tv_weight.setText(goodsAllInfoModel.getGoods_weight() + "kg");

        //判断我们是粉丝价格还是普通价格，都是粉丝用粉丝价格，否则普通用户价格区分
        int addNumber = 0;
        for (int i = 0; i < goodsBeanList.size(); i++) {
            String goods_id1 = goodsBeanList.get(i).getGoods_id();
            if (getGoods_id.equals(goods_id1)) {
                int number = goodsBeanList.get(i).getNumber();
                addNumber = number;
                userchooseproce_price = goodsBeanList.get(i).getUserchooseproce_price();
                userchooseproce_name = goodsBeanList.get(i).getUserchooseproce_name();
                userchooseproce_id = goodsBeanList.get(i).getUserchooseproce_id();
            }
        }
        // Pricing. For a member user in a member shop, a member product shows user_price with
        // total_price as the old price, and other products show total_price over market_price.
        // Everyone else sees total_price; when the product is a member product and the shop flag
        // is on, the member price appears as the old price with the iv_huiyuan2 badge.
        if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
            if (goodsAllInfoModel.getIs_member().equals("0")) {
                //不是会员
                iv_huiyuan1.setVisibility(View.GONE);
                tv_goodscurrentprice.setText("￥" + goodsAllInfoModel.getTotal_price());
                tv_origin_price.setText("￥" + goodsAllInfoModel.getMarket_price());
            } else {
                iv_huiyuan1.setVisibility(View.VISIBLE);
                tv_goodscurrentprice.setText("￥" + goodsAllInfoModel.getUser_price());
                tv_origin_price.setText("￥" + goodsAllInfoModel.getTotal_price());
            }
        } else {
            //普通用户采用总价格，如果用户为vip，需要显示头标和删除线价钱。
            if (goodsAllInfoModel.getIs_member().equals("0") || huiyuantag_ship.equals("0")) {
                iv_huiyuan1.setVisibility(View.GONE);
                tv_goodscurrentprice.setText("￥" + goodsAllInfoModel.getTotal_price());
                tv_origin_price.setText("￥" + goodsAllInfoModel.getMarket_price());
            } else {
                iv_huiyuan1.setVisibility(View.GONE);
                iv_huiyuan2.setVisibility(View.VISIBLE);
                view_shows.setVisibility(View.GONE);
                tv_goodscurrentprice.setText("￥" + goodsAllInfoModel.getTotal_price());
                tv_origin_price.setText("￥" + goodsAllInfoModel.getUser_price());
            }
        }
        ll_pliceshow.setVisibility(View.VISIBLE);
        //商品数量选择   ,同时满减内容也移向这里
        if (addNumber > 0) {
            tv_gocart.setVisibility(View.GONE);
            tr_addshow.setVisibility(View.VISIBLE);
            goods_num.setText(String.valueOf(addNumber));
            stock_num = goodsAllInfoModel.getStock_num();
            if (addNumber > stock_num) {
                //数量不超过库存
                addNumber = stock_num;
                goods_num.setText(String.valueOf(goodsAllInfoModel.getStock_num()));
            }
            // Same tier lookup as the stepper buttons, driven by the cart quantity.
            if (goodsAllInfoModel.getIs_volume().equals("1")) {
                //满减按钮显示
                tv_mangjian.setVisibility(View.VISIBLE);
                if (addNumber >= goodsAllInfoModel.getGoods_volume().size()) {
                    tv_mangjian.setText(goodsAllInfoModel.getGoods_volume().get(goodsAllInfoModel.getGoods_volume().size() - 2).getVolume_title());
                } else {
                    if (goodsAllInfoModel.getGoods_volume().get(addNumber - 1).getVolume_title().equals("")) {
                        tv_mangjian.setText(goodsAllInfoModel.getGoods_volume().get(goodsAllInfoModel.getGoods_volume().size() - 2).getVolume_title());
                    } else {
                        tv_mangjian.setText(goodsAllInfoModel.getGoods_volume().get(addNumber - 1).getVolume_title());
                    }
                }
                if (addNumber >= Integer.valueOf(goodsAllInfoModel.getGoods_volume_start())) {
                    if (addNumber >= goodsAllInfoModel.getGoods_volume().size()) {
                        tv_goodscurrentprice.setText("￥" + goodsAllInfoModel.getGoods_volume().get(goodsAllInfoModel.getGoods_volume().size() - 1).getVolume_price());
                    } else {
                        tv_goodscurrentprice.setText("￥" + goodsAllInfoModel.getGoods_volume().get(addNumber - 1).getVolume_price());
                    }
                }
            } else {
                tv_mangjian.setVisibility(View.GONE);
            }
        } else {
            //未加入购物车
            tv_gocart.setVisibility(View.VISIBLE);
            tr_addshow.setVisibility(View.INVISIBLE);
            goods_num.setText(String.valueOf(1));
            if (goodsAllInfoModel.getIs_volume().equals("1")) {
                //满减按钮显示
                tv_mangjian.setVisibility(View.VISIBLE);
                tv_mangjian.setText(goodsAllInfoModel.getGoods_volume().get(0).getVolume_title());
            } else {
                tv_mangjian.setVisibility(View.GONE);
            }
        }

        //商品加工方式
        if (goodsAllInfoModel.getIs_proce().equals("1")) {
            tv_beizhu.setVisibility(View.VISIBLE);
            goods_proce = goodsAllInfoModel.getGoods_proce();
            tv_beizhu.setText(userchooseproce_name);
        } else {
            tv_beizhu.setVisibility(View.GONE);
        }

        // Promotion dates are Unix seconds held as strings and compared with the current second.
        // Before the start, time counts down to the start; between start and end, it counts down
        // to the end. When the current second equals either bound, no branch runs and no countdown
        // starts.
        if (goodsAllInfoModel.getIs_promote().equals("1")) {
            tv_typesss.setText("限时购");
            rl_jukaishishow.setVisibility(View.VISIBLE);
            tv_time.setText("距开始");
            promote_start_date = goodsAllInfoModel.getPromote_start_date();
            promote_end_date = goodsAllInfoModel.getPromote_end_date();
            if (promote_start_date == null) {
                rl_jukaishishow.setVisibility(View.GONE);
                // This early return also skips everything below, including the morning-market
                // timer, the favourite icon and the stock cap for pack_type "1".
                return;
            } else if (goodsAllInfoModel.getPromote_end_date() == null) {
                rl_jukaishishow.setVisibility(View.GONE);
                return;
            } else {
                int endtime = Integer.valueOf(promote_end_date);
                int opentime = Integer.valueOf(promote_start_date);
                int currenttime = (int) (System.currentTimeMillis() / 1000);
                if (currenttime < opentime) {
                    tv_time.setText("距开始");
                    time = opentime - currenttime;
                    handler.postDelayed(runnable, 1000);
                }
                if (currenttime > opentime && currenttime < endtime) {
                    tv_time.setText("倒计时");
                    time = endtime - currenttime;
                    handler.postDelayed(runnable, 1000);
                }
                if (currenttime > endtime) {
                    tv_time.setText("已结束");
                    tvtime1.setVisibility(View.GONE);
                    tvtime2.setVisibility(View.GONE);
                    tvtime3.setVisibility(View.GONE);
                    tvtime0.setVisibility(View.GONE);

                    tv_timemaohao0.setVisibility(View.GONE);
                    tv_timemaohao1.setVisibility(View.GONE);
                    tv_timemaohao2.setVisibility(View.GONE);
                }
            }

        } else {
            rl_jukaishishow.setVisibility(View.GONE);
        }
        // A morning-market window overrides the promotion. removeCallbacks runs first so that only
        // one tick loop drives the shared runnable and time field.
        if (goodsAllInfoModel.getIs_morning_market().equals("1")) {
            rl_jukaishishow.setVisibility(View.VISIBLE);
            tv_typesss.setText("疯狂1小时");
            String crazy_oh_end = goodsAllInfoModel.getCrazy_oh_end();
            String crazy_oh_start = goodsAllInfoModel.getCrazy_oh_start();
            int endtime = Integer.valueOf(crazy_oh_end);
            int opentime = Integer.valueOf(crazy_oh_start);
            handler.removeCallbacks(runnable);
            int currenttime = (int) (System.currentTimeMillis() / 1000);
            if (currenttime < opentime) {
                tv_time.setText("距开始");
                time = opentime - currenttime;
                handler.postDelayed(runnable, 1000);
            }
            if (currenttime > opentime && currenttime < endtime) {
                tv_time.setText("倒计时");
                time = endtime - currenttime;
                handler.postDelayed(runnable, 1000);
            }
            if (currenttime > endtime) {
                tv_time.setText("已结束");
                tvtime1.setVisibility(View.GONE);
                tvtime2.setVisibility(View.GONE);
                tvtime3.setVisibility(View.GONE);
                tvtime0.setVisibility(View.GONE);

                tv_timemaohao0.setVisibility(View.GONE);
                tv_timemaohao1.setVisibility(View.GONE);
                tv_timemaohao2.setVisibility(View.GONE);
            }
        } else {
            // Without a morning market, the timer row follows is_promote again, because the
            // promotion block may have been changed above.
            if (goodsAllInfoModel.getIs_promote().equals("0")) {
                rl_jukaishishow.setVisibility(View.GONE);
            } else if (goodsAllInfoModel.getIs_promote().equals("1")) {
                rl_jukaishishow.setVisibility(View.VISIBLE);
            }
        }

        // Only 0 and 1 change the icon; any other value leaves the default not-favourited icon.
        is_attention = goodsAllInfoModel.getIs_attention();
        if (is_attention == 0) {
            iv_shoucan.setImageResource(R.drawable.img_shoucan);
        } else if (is_attention == 1) {
            iv_shoucan.setImageResource(R.drawable.img_shoucaned);
        }

        // Placed after all display code so the shown stock is unchanged, while the add-button
        // stock check and the stepper now allow only one unit.
        if (goodsAllInfoModel.getPack_type().equals("1")){
            goodsAllInfoModel.setStock_num(1);
        }
    }

    /**
     * Cart entries with pack_type "1", gathered once in initView.
     */
    private ArrayList<GoodsBean> yiyuanLists = new ArrayList<>();

    @Override
    public void onDestroy() {
        // Stops the countdown so the runnable no longer touches views after destruction, and stops
        // the request queue.
        handler.removeCallbacks(runnable);
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * 购物车数量显示
     */
    private void shouCartNumBer() {
        // Hides the badge at zero and shows the count when it is positive; a negative count leaves
        // the badge as it was.
        if (cartnumber == 0) {
            tv_shopcarnum.setVisibility(View.GONE);
        } else if (cartnumber > 0) {
            tv_shopcarnum.setVisibility(View.VISIBLE);
            tv_shopcarnum.setText("" + cartnumber);
        }
    }


    /**
     * 适配WebView宽度
     *
     * @param htmltext
     * @return
     */
    private String getNewContent(String htmltext) {
        // Jsoup wraps the fragment in a full document and sets width 100% and height auto on every
        // img, so images scale to the WebView width. The whole document is returned as HTML.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        Log.d("VACK", doc.toString());
        return doc.toString();
    }

    /**
     * 收藏商品
     */
    private void getCollectGoodsUsecase() {
        // Only reached with a non-null key, because onClick sends logged-out users to the login
        // screen first. Success sets is_attention to 1, swaps the icon and shows the floating
        // "收藏成功"; parse failures are silently ignored.
        RequestQueue mQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/goods/collect";
        //创建一个请求
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.json(response);
                try {
                    //解析json
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("0")) {
                        is_attention = 1;
                        iv_shoucan.setImageResource(R.drawable.img_shoucaned);
                        mGoodView.setTextInfo("收藏成功", Color.parseColor("#eb6100"), 12);
                        mGoodView.show(iv_shoucan);

                    } else if (!code.equals("0")) {
                        ToastUtil.show(context, "" + msg);
                    }
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "请求失败" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String token = "goodscollect";
                String stringDateShort = TimeUtils.getStringDateShort();
                //接口名拼接日期和签名串
                token += stringDateShort + "API_SALT_PLACEHOLDER";
                String token2 = MD5Util.string2MD5(token);
                map.put("apitoken", token2);
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("goods_id", getGoods_id);
                return map;
            }
        };
        //将request加入队列
        mQueue.add(request);
    }

    /**
     * 取消收藏商品
     */
    private void getQuCollectGoodsUsecase() {
        // Mirror of the collect request: code "0" sets is_attention back to 0 and restores the
        // empty icon; other codes show the server's msg.
        RequestQueue mQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/goods/qcollect";
        //创建一个请求
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.json(response);
                try {
                    //解析json
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("0")) {
                        is_attention = 0;
                        iv_shoucan.setImageResource(R.drawable.img_shoucan);
                    } else if (!code.equals("0")) {
                        ToastUtil.show(context, "" + msg);
                    }
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "请求失败" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String token = "goodsqcollect";
                String stringDateShort = TimeUtils.getStringDateShort();
                //接口名拼接日期和签名串
                token += stringDateShort + "API_SALT_PLACEHOLDER";
                String token2 = MD5Util.string2MD5(token);
                map.put("apitoken", token2);
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("goods_id", getGoods_id);
                return map;
            }
        };
        //将request加入队列
        mQueue.add(request);
    }

    /**
     * Seconds left in the current countdown, shared by the promotion and morning-market timers.
     */
    private long time;
    /**
     * Created during construction on the main thread, so the runnable it posts can update views
     * directly.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Decrements before drawing, so the first tick, one second after posting, already
            // shows one second less. For example, time 90 becomes 89 and is drawn as "0", "00",
            // "01", "29".
            time--;
            String string = formatLongToTimeStr(time);
            // Splits on the full-width colon that formatLongToTimeStr puts between its fields.
            String[] sourceStrArray = string.split("：");
            for (int i = 0; i < sourceStrArray.length; i++) {
                if (i == 0) {
                    tvtime0.setText(sourceStrArray[0]);
                }
                if (i == 1) {
                    // Hours, minutes and seconds are padded to two digits; days are not.
                    if (Integer.valueOf(sourceStrArray[1]) < 10) {
                        tvtime1.setText("0" + sourceStrArray[1]);
                    } else {
                        tvtime1.setText(sourceStrArray[1]);
                    }
                }
                if (i == 2) {
                    if (Integer.valueOf(sourceStrArray[2]) < 10) {
                        tvtime2.setText("0" + sourceStrArray[2]);
                    } else {
                        tvtime2.setText(sourceStrArray[2]);
                    }
                }
                if (i == 3) {
                    if (Integer.valueOf(sourceStrArray[3]) < 10) {
                        tvtime3.setText("0" + sourceStrArray[3]);

                    } else {
                        tvtime3.setText(sourceStrArray[3]);
                    }
                }
            }
            // Reposts itself every second while time is above zero; at zero it shows all zeros and
            // stops.
            if (time > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 天、小时、分钟、秒转换
     *
     * @param l
     * @return
     */
    public String formatLongToTimeStr(Long l) {
        // Converts seconds into days, hours, minutes and seconds by repeated division and
        // remainder. For example, 90061 gives 1501 minutes and 1 second, then 25 hours and 1
        // minute, then 1 day and 1 hour, so the result is "1：1：1：1". No field is padded.
        int hour = 0;
        int minute = 0;
        int second = 0;
        int day = 0;
        second = l.intValue();
        if (second >= 60) {
            minute = second / 60; //取整
            second = second % 60; //取余
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        if (hour >= 24) {
            day = hour / 24;
            hour = hour % 24;
        }
        String strtime = day + "：" + hour + "：" + minute + "：" + second;
        return strtime;
    }

    // 拦截页面内链接跳转
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true keeps any link tapped in the description from opening.
            return true;
        }
    }


    /**
     * 弹出窗口选择加工
     */
    private String userchooseproce_id = "";
    private Double userchooseproce_price = 0.0;
    private String userchooseproce_name = "备注";

    private void showPopuwindowsss(final int tag) {
        // Builds a fresh full-screen popup on each call. The grid highlights the option whose id
        // equals userchooseproce_id, and a tap copies that option onto both goodsAllInfoModel and
        // these fields.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口布局
        View popupView = inflater.inflate(R.layout.popupwindow_jiagongchoose, null);
        // 创建弹出窗口对象
        popupWindow1 = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow1.setAnimationStyle(R.style.popupAnimation);//动画效果popupAnimation
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        // A non-null background lets touches outside the popup dismiss it.
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        popupWindow1.showAtLocation(tv_goodscurrentprice, Gravity.CENTER, 0, 0);//屏幕中央
        //弹窗确定按钮
        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        popgrid_view = (GridView) popupView.findViewById(R.id.popgrid_view);

        quickAdapter = new QuickAdapter<GoodsBean.ListGoods_proce>(context, R.layout.item_choosejiagong) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsBean.ListGoods_proce item) {
                TextView tv_beizhugridview = (TextView) helper.getView(R.id.tv_beizhugridview);
                tv_beizhugridview.setText(item.getProce_name());
                // The highlight is recalculated from the chosen id on every bind, so presstag
                // follows the id rather than any earlier tap.
                if (userchooseproce_id.equals(item.getProce_id())) {
                    item.setPresstag(true);
                } else {
                    item.setPresstag(false);
                }
                if (item.getPresstag()) {
                    tv_beizhugridview.setTextColor(getResources().getColor(R.color.juan_textcolor));
                    tv_beizhugridview.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shapegraytag1));
                } else {
                    tv_beizhugridview.setTextColor(getResources().getColor(R.color.home_grayscolor));
                    tv_beizhugridview.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shapegraytag2));
                }
            }
        };
        popgrid_view.setAdapter(quickAdapter);
        quickAdapter.clear();
        quickAdapter.addAll(goods_proce);
        popgrid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped position is marked; tapping an already marked option keeps it
                // selected. The selection is written onto goodsAllInfoModel first, so the entry
                // added on confirm carries the option.
                for (int i = 0; i < goods_proce.size(); i++) {
                    if (position == i) {
                        if (!goods_proce.get(i).getPresstag()) {
                            goods_proce.get(i).setPresstag(true);
                            goodsAllInfoModel.setUserchooseproce_id(goods_proce.get(i).getProce_id());
                            goodsAllInfoModel.setUserchooseproce_name(goods_proce.get(i).getProce_name());
                            goodsAllInfoModel.setUserchooseproce_price(Double.valueOf(goods_proce.get(i).getProce_price()));
                            userchooseproce_id = goods_proce.get(i).getProce_id();
                            userchooseproce_name = goods_proce.get(i).getProce_name();
                            userchooseproce_price = Double.valueOf(goods_proce.get(i).getProce_price());
                        }
                    } else {
                        goods_proce.get(i).setPresstag(false);
                    }
                }
                quickAdapter.notifyDataSetChanged();
            }
        });
        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses to confirm until an option has been chosen, so the cart never gets an
                // entry without one.
                if (userchooseproce_name.equals("备注")) {
                    ToastUtil.show(GoodsInfoActivity.this, "请选择一个选项");
                } else {
                    // Tag 1: the popup was opened from the add flow, so one unit is added here
                    // with the chosen option.
                    if (tag == 1) {
                        //商品内加购需要添加数据
                        tv_beizhu.setText(userchooseproce_name);
                        tv_gocart.setVisibility(View.GONE);
                        tr_addshow.setVisibility(View.VISIBLE);
                        goods_num.setText("1");
                        //设置控件加入购物车动画
                        CartStorage.getInstance().addData(goodsAllInfoModel);
                        cartnumber++;
                        shouCartNumBer();
                        Animation shake = AnimationUtils.loadAnimation(GoodsInfoActivity.this, R.anim.shake);//加载动画资源文件
                        iv_shopcar.startAnimation(shake); //给组件播放动画效果
                    } else if (tag == 0) {
                        //购物车中修改
                        Log.e(TAG, goodsAllInfoModel.getUserchooseproce_name());
                        //查找到该数据，更新使用
                        tv_beizhu.setText(userchooseproce_name);
                        // Tag 0: every cart entry with this product id gets the new option id,
                        // name and price, and is written back through updateData.
                        List<GoodsBean> goodsBeans = CartStorage.getInstance().getAllData();
                        for (int i = 0; i < goodsBeans.size(); i++) {
                            if (goodsBeans.get(i).getGoods_id().equals(getGoods_id)) {
                                GoodsBean cartBean = goodsBeans.get(i);
                                goodsBeans.get(i).setUserchooseproce_id(userchooseproce_id);
                                goodsBeans.get(i).setUserchooseproce_name(userchooseproce_name);
                                goodsBeans.get(i).setUserchooseproce_price(userchooseproce_price);
                                //更新购物车数据
                                CartStorage.getInstance().updateData(cartBean);
                            }
                        }
                    }
                    popupWindow1.dismiss();
                }
            }
        });
    }

    /**
     * Posts to the tier-list endpoint with the same token scheme. Code "0" passes the "data" array
     * to processVolumeData; other codes show msg, and parse errors are silently ignored.
     */
    private void getGoodsVolumelistUsecase() {
        RequestQueue mQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/goods/goodsvolumelist";
        //创建一个请求
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "满减详情============" + response.toString());
                try {
                    //解析json
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("0")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        processVolumeData(data.toString());
                    } else if (!code.equals("0")) {
                        ToastUtil.show(context, "" + msg);
                    }
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "请求失败" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String token = "goodsgoodsvolumelist";
                String stringDateShort = TimeUtils.getStringDateShort();
                //接口名拼接日期和签名串
                token += stringDateShort + "API_SALT_PLACEHOLDER";
                String token2 = MD5Util.string2MD5(token);
                map.put("apitoken", token2);
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("goods_id", getGoods_id);
                map.put("supplier_id", supplier_id);
                //登录后才传key
                if (key != null) {
                    map.put("key", key);
                }
                return map;
            }
        };
        //将request加入队列
        mQueue.add(request);
    }

    // 满减详情数据
    private void processVolumeData(String response) {
        // Gson needs a TypeToken here to keep the List element type for the array.
        Gson gson = new Gson();
        goodVolumeListModels = gson.fromJson(response, new TypeToken<List<GoodVolumeListModel>>() {
        }.getType());
        showPopuwindows2(goodVolumeListModels);
    }

    private void showPopuwindows2(List<GoodVolumeListModel> goodVolumeListModelsyes) {
        // Shows the tier titles as a read-only grid; its button only closes the popup and changes
        // no price or quantity.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口布局
        View popupView = inflater.inflate(R.layout.popupwindow_volumchoose, null);
        // 创建弹出窗口对象
        popupWindow2 = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow2.setAnimationStyle(R.style.popupAnimation);//动画效果popupAnimation
        popupWindow2.setFocusable(true);
        popupWindow2.setOutsideTouchable(true);
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        popupWindow2.showAtLocation(tv_goodscurrentprice, Gravity.CENTER, 0, 0);//屏幕中央
        //弹窗确定按钮
        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        popgrid_viewss = (GridView) popupView.findViewById(R.id.popgrid_viewss);

        quickvolumAdapter = new QuickAdapter<GoodVolumeListModel>(context, R.layout.item_choosevolum) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodVolumeListModel item) {
                TextView tv_volumgridview = (TextView) helper.getView(R.id.tv_volumgridview);
                tv_volumgridview.setText(item.getVolume_title());
            }
        };
        popgrid_viewss.setAdapter(quickvolumAdapter);
        quickvolumAdapter.clear();
        quickvolumAdapter.addAll(goodVolumeListModelsyes);
        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow2.dismiss();
            }
        });
    }


}
