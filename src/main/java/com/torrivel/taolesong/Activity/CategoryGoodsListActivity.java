/*
 * Displays a paged product list for one category or search keyword, lets the user add, remove and
 * annotate items straight from each row, and keeps a cart badge and running total in step with the
 * shared CartStorage singleton. onCreate reads intent extras and stored shop settings, builds the
 * views, then either uses the category tree passed in or fetches it; once the tree exists it
 * builds the three-tab filter menu and, for a plain or search entry, requests the first page. Each
 * list request goes through getGoodsListUsecase, and processGoodsListData merges the response into
 * an accumulated list according to page and type2 before handing it to quickAdapter. Filter
 * choices arrive through onFilterDone, which updates cat_id, sort, type or type2, resets page to 0
 * and requests again. Every cart change ends in shouCartNumBer, which rebuilds the total from
 * CartStorage, so that singleton, not the row views, holds the quantities the totals use.
 */
package com.torrivel.taolesong.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivel.taolesong.Adapter.CategoryHorizontalAdapter;
import com.torrivel.taolesong.Adapter.DropMenuAdapter;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.GoodVolumeListModel;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.Model.GoodsClassifyTreeModel;
import com.torrivel.taolesong.Model.GoodsGoodsListModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.UiTools.dropdownmenu.FilterUrl;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.View.views.HorizontalListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部分类入口，即商品列表界面
 */
public class CategoryGoodsListActivity extends SwipeBackActivity implements View.OnClickListener ,OnFilterDoneListener {
    private static final String TAG = CategoryGoodsListActivity.class.getSimpleName();
    private Context context;
    /**
     * Static handle to the live screen; onDestroy clears it only while it still points at this
     * instance, so an older copy finishing does not unset a newer one.
     */
    public static CategoryGoodsListActivity instance = null;          //实例，用于其他页面进行finish
    private CustomDialog customDialog;                                //加载dialog
    /**
     * Read once from the "ShopInfo" preferences in onCreate and sent as supplier_id with every
     * request; it stays null when nothing was stored.
     */
    private String supplier_id;                                       //供应商ID
    /**
     * user_rank and key are reread from "UserInfo" on every onResume, huiyuantag_ship comes from
     * "ShopInfo" in onCreate with "0" as default; row binding and shouCartNumBer pick member
     * prices only when user_rank is "12" and huiyuantag_ship is "1".
     */
    private String user_rank,key,huiyuantag_ship;                             //用户等级
    private ImageView back,iv_gohome;                                              //返回
    private LinearLayout lineLaySearch;                               //搜索栏
    private ImageView iv_shopcar;                                     //购物车按钮
    /**
     * tv_yiyouhuizonge shows the rounded cart total and tv_jiagongprice the processing-fee part,
     * both written by shouCartZonge.
     */
    private TextView tv_shopcarnum, tv_yiyouhuizonge, tv_jiagongprice;              //购物车中商品数量
    private TextView tv_gopay;
    private RelativeLayout rl_gotugopay;
    private DropDownMenu dropDownMenu;
    private DropMenuAdapter dropMenuAdapter;
    /**
     * Tab titles of the drop-down menu; their indexes 0, 1 and 2 match the FilterUrl.position
     * values handled in onFilterDone.
     */
    private String[] titleList;
    private HorizontalListView horizonlistview;
    private SwipeRefreshLayout mySwipeRefreshLayout;                //下拉刷新控件
    private ListView myListView;                                    //我的Listview
    private View footerView;                                        //脚布局
    /**
     * Category tree used to build the filter menu and, in onFilterDone, to look up child
     * categories by left position; taken from the intent or filled by processClassFytressData.
     */
    private List<GoodsClassifyTreeModel> goodsClassifyTreeModels1;
    /**
     * goodsBeanlist holds only the latest page from the server; the other three each receive a
     * fresh CartStorage.getAllData() result, in onResume, in row binding and in shouCartNumBer
     * respectively.
     */
    private List<GoodsBean> goodsBeanList,goodsBeanlist,goodsBeanListssss,goodsBeanList2;
    /**
     * Row adapter of the list; its contents are always replaced as a whole from goodsBeanlistsss
     * or goodsBeanlistsss2.
     */
    private QuickAdapter<GoodsBean> quickAdapter;
    private QuickAdapter<GoodVolumeListModel> quickvolumAdapter;
    private List<GoodVolumeListModel> goodVolumeListModels;
    /**
     * Unit count shown on the badge; onResume rebuilds it from CartStorage, and between resumes it
     * moves by one per finished add animation, per minus tap and per confirmed add in the
     * processing popup.
     */
    private int cartnumber = 0;                                     //购物车商品数量
    /**
     * Rebuilt from zero on every shouCartNumBer call: cartzonge sums goods prices and
     * cartjiagongzonge sums processing fees over all cart entries.
     */
    private double cartzonge = 0,cartjiagongzonge=0;  //购物车商品总价
    /**
     * Rounded sum of the two totals; null until shouCartNumBer first runs.
     */
    private BigDecimal mData = null;                                //总金额
    /**
     * Index of the last visible ListView row, footer included, set by onScroll and compared with
     * the adapter size to detect the end of the list.
     */
    private int lastVisibleItem = 0;                                //最后一个item的位置
    private int statuschange = 0;                                   //状态切换
    private int rightposition = 0;                                  //left中的左右点击位置
    /**
     * Adapter of the horizontal sub-category strip; onFilterDone gives it the children of the
     * chosen left-hand category.
     */
    private CategoryHorizontalAdapter categoryHorizontalAdapter;    //水平listview适配器
    /**
     * When non-empty, list requests send keywords instead of cat_id; a category choice in
     * onFilterDone clears it.
     */
    private String keywords = "";                                   //搜索关键词
    /**
     * Every page loaded while type2 is 0, in order; page 0 clears it, later pages append, and
     * quickAdapter is refilled from the whole list each time.
     */
    private ArrayList<GoodsBean> goodsBeanlistsss = new ArrayList<>();//声明接收数组
    /**
     * The same accumulation for type2 1, holding only goods whose stock_num is above 0.
     */
    private ArrayList<GoodsBean> goodsBeanlistsss2 = new ArrayList<>();//声明接收数组
    /**
     * Zero-based page index sent to the server; 0 means replace the list, higher values append.
     */
    private int page = 0;
    /**
     * Category sent when there are no keywords; the intent extra may set it to null, in which case
     * getParams puts "0" back before sending.
     */
    private String cat_id = "0";
    /**
     * Left and right indexes of the category menu, taken from the intent, updated by the strip
     * click and onFilterDone, and passed to DropMenuAdapter.setData.
     */
    private int getleftpos = 0, getrightpos = 0;                  //菜单左右联动记录位置
    /**
     * With defaultCatIdTag 0, or any keyword, the list loads as soon as the tree is ready;
     * otherwise nothing loads until onFilterDone. homeclassintoTag 1 keeps the home title and the
     * incoming cat_id on the first filter callback and is cleared by initData.
     */
    private int defaultCatIdTag = 0, homeclassintoTag = 0;       //首页分类入口标识
    /**
     * Title written into tab 0 by onFilterDone while homeclassintoTag is 1.
     */
    private String homeclassintoTagName;                                //首页进入软件首行标题
    /**
     * Index chosen in the sort tab; sent to the server as sort + 1.
     */
    private int sort = 0;
    /**
     * type is sent to the server as the activity filter; type2 comes from the third tab and
     * selects local filtering: 0 shows all goods, 1 drops those without stock and never shows the
     * restock marker.
     */
    private int type = 0, type2 = 0;
    /**
     * constellationPosition is the third-tab preset derived from type in onCreate; loaddatalist is
     * 0 until the first onResume has run.
     */
    private int constellationPosition = 0,loaddatalist=0;            //第三栏目默认值
    /**
     * Set to 1 during row binding when any cart entry has pack_type "1"; the add icon then refuses
     * another such item.
     */
    private int tagyiyuan=0;//判断一元购点击标识
    /**
     * Last parsed list response; getcount and count_num are copied from it.
     */
    private GoodsGoodsListModel goodsGoodsListModel;

    /**
     * Count strings from the last list response, parsed with Integer.valueOf during row binding
     * while type2 is 0, so they must be numeric.
     */
    private String getcount,count_num;
    private GridView popgrid_view, popgrid_viewss;
    private PopupWindow popupWindow1, popupWindow2;
    /**
     * Grid adapter of the processing popup, rebuilt each time the popup opens.
     */
    private QuickAdapter<GoodsBean.ListGoods_proce> procequickAdapter;   //加工适配器
    /**
     * Selection inside the open processing popup, reset from the arguments of showPopuwindowsss
     * and changed by grid taps; the name "备注" means nothing is chosen yet.
     */
    private String popuserchooseproce_id = "";                                //加工ID
    /**
     * Values copied from a cart entry just before the popup opens to edit it.
     */
    private String getUserchooseproce_id = "";//记录初始值
    private String getUserchooseproce_name = "备注";//记录初始值
    private Double getUserchooseproce_price = 0.0;//记录初始值
    private String popuserchooseproce_name = "备注";//记录初始值
    private Double popuserchooseproce_price = 0.0;//记录初始值
    /**
     * Backing list of the popup grid, cleared and refilled from the item's options each time the
     * popup opens; grid taps flip presstag flags on these objects.
     */
    private List<GoodsBean.ListGoods_proce> goods_proce3 = new ArrayList<>();//加工
    /**
     * Overlay created by the latest setAnim call to carry the flying ball.
     */
    private ViewGroup anim_mask_layout;                                   //动画层

    /**
     * Glide options used for every row image: the same default drawable while loading and on
     * failure.
     */
    RequestOptions options = new RequestOptions()
        .placeholder(R.drawable.img_alldefault)
        .error(R.drawable.img_alldefault);

    /**
     * Reads stored shop values, builds views and listeners, reads intent extras, then starts the
     * category and list loading. initView has to run first because initClassData and the network
     * callbacks use dropDownMenu, quickAdapter and the footer it sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorygoodslist);
        context = this;
        instance = this;

        //加载dialog
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        SharedPreferences spf = this.getSharedPreferences("ShopInfo", MODE_PRIVATE);
        supplier_id = spf.getString("supplier_id", null);
        huiyuantag_ship = spf.getString("huiyuantag_ship","0");

        initView();

        // The caller may pass the category tree; when it is null or empty initClassData fetches it
        // instead.
        goodsClassifyTreeModels1 = (List<GoodsClassifyTreeModel>) getIntent().getSerializableExtra("goodsClassifyTreeModels1");
        cat_id = getIntent().getStringExtra("cat_id");//得到分类ID
        //*******************************************************************************************
        defaultCatIdTag = getIntent().getIntExtra("defaultCatIdTag", 0);//分类标识
        homeclassintoTag = getIntent().getIntExtra("homeclassintoTag", 0);//首页分类进入标识
        homeclassintoTagName = getIntent().getStringExtra("homeclassintoTagName");//首页分类进入筛选新标题
        //第三栏点击进入
        type = getIntent().getIntExtra("type", 0);
        // Only the type values 0, 3, 4, 5 and 7 set constellationPosition; any other value leaves
        // it at 0. Example: type 4 gives position 4, and initFilterDropDownView then labels the
        // third tab "限时抢购".
        if (type == 0) {
            constellationPosition = 0;
        } else if (type == 3) {
            constellationPosition = 3;
        } else if (type == 4) {
            constellationPosition = 4;
        } else if (type == 5) {
            constellationPosition = 5;
        } else if (type == 7) {
            constellationPosition = 7;
        }

        //******************************************************************************************
        getleftpos = getIntent().getIntExtra("getleftpos", 0);
        getrightpos = getIntent().getIntExtra("getrightpos", 0);
        keywords = getIntent().getStringExtra("keywords");//得到关键词
        // A keyword entry always loads the list right away, whatever defaultCatIdTag the caller
        // sent.
        if (keywords != null && keywords.length() > 0) {//搜索界面进来
            defaultCatIdTag = 0;
        }

        initClassData();
        initEvent();

    }

    /*
     这里要注意几个请求重复两次事件问题
     */
    private void initClassData() {
        //左侧菜单获取
        if (goodsClassifyTreeModels1 != null) {
            // With a usable tree the menu is built at once and the list is requested only for a
            // plain or search entry, while defaultCatIdTag 1 waits for the first onFilterDone. An
            // empty or missing tree is fetched instead, and processClassFytressData repeats this
            // same choice when it arrives.
            if (goodsClassifyTreeModels1.size() > 0) {
                initFilterDropDownView();
                if (defaultCatIdTag == 0 || (keywords != null && keywords.length() > 0)) {//原始进入和搜索进入
                    //原始首页搜索进入列表请求
                    initData();
                    Log.e(TAG,"==============================1");
                } else if (defaultCatIdTag == 1) {
                }
            } else {
                if (network()) {
                    getClassiFytreeUsecase();
                }
            }
        } else {
            if (network()) {
                getClassiFytreeUsecase();
            }
        }
    }

    //首页搜索进入列表请求
    private void initData() {
        // The request is sent only with network; clearing homeclassintoTag here means only the
        // first filter callback of a home entry keeps the home title and incoming cat_id. The
        // response arrives later on the main thread through processGoodsListData.
        if (network()) {
            getGoodsListUsecase();
            homeclassintoTag = 0;
        }
    }

    private void initEvent() {
        //下拉刷新控件
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            //这个方法是在挤压停止是才会调用 注：不是挤压过程中调用，所以一般下拉更新加载数据
            @Override
            public void onRefresh() {
                // Resetting page to 0 makes processGoodsListData replace the accumulated list and
                // stop the spinner.
                page = 0;//下拉刷新清零
                initData();
                Log.e(TAG,"==============================2");
            }
        });
    }

    @Override
    protected void onResume() {
        // The cart can change on other screens, so each resume recounts units from CartStorage and
        // redraws the badge and total.
        super.onResume();

        //获取购物车数据
        SharedPreferences sp1= this.getSharedPreferences("UserInfo", MODE_PRIVATE);
        key = sp1.getString("key",null);
        user_rank = sp1.getString("user_rank","0");
        // Reset before summing so the count is not added on top of the old value. Example: cart
        // entries with numbers 2 and 3 give cartnumber 5.
        cartnumber=0;
        goodsBeanList = CartStorage.getInstance().getAllData();//得到购物车所有数据
        int cartlength = goodsBeanList.size();
        if (cartlength > 0) {//购物车有东西
            for (int q = 0; q < goodsBeanList.size(); q++) {
                cartnumber=cartnumber+goodsBeanList.get(q).getNumber();//所有商品数量累加
            }
        }
        shouCartNumBer(cartnumber);

        //非首次进入时加载下一页
        if (loaddatalist==1) {
            // loaddatalist is 0 on the first resume right after onCreate, whose own load is
            // already under way; every later resume increments page and requests the next page,
            // which processGoodsListData appends. Example: after page 0 and a return from a detail
            // screen, page 1 is requested.
            page++;
            initData();
            Log.e(TAG,"==============================99");
        }
        loaddatalist = 1;
    }

    /**
     * 初始化组件操作
     */
    private void initView() {
        //初始化view
        back = (ImageView) findViewById(R.id.back);
        lineLaySearch = (LinearLayout) findViewById(R.id.lineLaySearch);
        iv_gohome = (ImageView) findViewById(R.id.iv_gohome);
        iv_shopcar = (ImageView) findViewById(R.id.iv_shopcar);
        tv_shopcarnum = (TextView) findViewById(R.id.tv_shopcarnum);
        tv_yiyouhuizonge = (TextView) findViewById(R.id.tv_yiyouhuizonge);
        tv_jiagongprice = (TextView) findViewById(R.id.tv_jiagongprice);
        tv_gopay = (TextView) findViewById(R.id.tv_gopay);
        rl_gotugopay = (RelativeLayout) findViewById(R.id.rl_gotugopay);
        dropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        horizonlistview = (HorizontalListView) findViewById(R.id.horizonlistview);
        mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        myListView = (ListView) findViewById(R.id.myListView);
        // Footer row shown while a next page loads; it is attached to the ListView further down in
        // this method.
        footerView = View.inflate(this, R.layout.footer_layout, null);

        titleList = new String[]{"全部", "综合排序", "活动筛选"};
        categoryHorizontalAdapter = new CategoryHorizontalAdapter();
        categoryHorizontalAdapter.setContent(this);

        // A strip tap marks the item, stores its index as getrightpos and passes both menu
        // positions to the menu adapter with final argument 1, where initFilterDropDownView passes
        // 0.
        horizonlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                categoryHorizontalAdapter.setCheckItem(position);
                getrightpos = position;
                dropMenuAdapter.setData(defaultCatIdTag, getleftpos, getrightpos, 1);
            }
        });

        //点击事件
        lineLaySearch.setOnClickListener(this);//搜索
        // Each of these views routes its tap to onClick below, which switches on the view id.
        iv_gohome.setOnClickListener(this);//回首页
        tv_gopay.setOnClickListener(this);//去结算
        rl_gotugopay.setOnClickListener(this);//去结算
        findViewById(R.id.fl_Left).setOnClickListener(this);//.点击左上角

        //边缘检测
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // Swipe-back is tracked from the left edge only, with a 20 ms vibration when the edge is
        // touched and again when the drag passes the threshold.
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

        //***************************************************************************************
        myListView.addFooterView(footerView);//设置底布局
//刷新时 显示的颜色条 最多四种颜色
        mySwipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light));
//为ListView添加滑动状态监听事件
        myListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // The footer makes the ListView one row longer than quickAdapter.getCount(), so the
            // last visible index equals that count exactly when the footer is on screen. Example:
            // 30 goods put the footer at index 30; scrolling onto it and stopping shows the
            // footer, increments page and requests the next 30.
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                //如果最后可视Item的下标等于适配器中条目的总数,表示到底了
                if (lastVisibleItem == quickAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    footerView.setVisibility(View.VISIBLE);
                    page = page+1;
                    initData();
                    Log.e(TAG,"==============================3");
                }
            }

            /**
             * @param firstVisibleItem//表示第一个可见item的位置
             * @param visibleItemCount//表示有多少item可见
             * @param totalItemCount//表示item的总数
             */
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Pull-to-refresh is enabled only while the first row is at the top, so a downward
                // drag deeper in the list scrolls instead of refreshing.
                if (firstVisibleItem == 0) {
                    mySwipeRefreshLayout.setEnabled(true);   //设置为可用
                } else {
                    mySwipeRefreshLayout.setEnabled(false); //设置为不可用
                }
                //可视界面最后一个可见Item的位置
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
        //***************************************************************************************
        quickAdapter = new QuickAdapter<GoodsBean>(this, R.layout.item_categorygoods) {
            // Binds one row for one GoodsBean each time a row is shown. Row views are reused, so
            // any state set here carries over to the next item drawn in the same view unless a
            // later bind sets it again; CartStorage is read on every call to find this item's
            // quantity and chosen processing.
            @Override
            protected void convert(BaseAdapterHelper helper, final GoodsBean item) {
                // The icon is reset to buy-now first; the reserve and sold-out branches further
                // down swap it.
                final ImageView iv_statuschange = helper.getView(R.id.iv_statuschange);
                iv_statuschange.setImageResource(R.drawable.buynow_icon);
                final TableRow tr_tagshow1 = helper.getView(R.id.tr_tagshow1);
                TextView tv_yuding = helper.getView(R.id.tv_yuding);
                final TextView tv_mangjian = helper.getView(R.id.tv_mangjian);
                final TextView tv_beizhu = helper.getView(R.id.tv_beizhu);
                TextView tv_timetxt =helper.getView(R.id.tv_yudingtimetxt);//预订时间
                // Hidden by default; only the reserve branch shows it.
                tv_timetxt.setVisibility(View.GONE);

                ImageView iv_buhuoshow  = helper.getView(R.id.iv_buhuoshow); //补货
                ImageView iv_xinrenshow = helper.getView(R.id.iv_xinrenshow);//新人专享

                final LinearLayout tr_addshow = helper.getView(R.id.tr_addshow);
                final ImageButton number_reduce = helper.getView(R.id.number_reduce);
                final ImageButton number_add = helper.getView(R.id.number_add);
                final TextView goods_num = helper.getView(R.id.goods_nums);

                // Used only to place the restock marker.
                int position = helper.getPosition();

                //判断是否显示补货小图标:count_num为实际总页面数，getcount总数，判断是否满页，最后一个item附近显示补货
                if (type2==0){
                    // Example: count_num "12" and getcount "30": 12 is below 30, so only the row
                    // at position 11 shows rl_buhuotagshow; when count_num is not below getcount
                    // no row shows it.
                    if (Integer.valueOf(count_num)<Integer.valueOf(getcount)){//实际可以显示商品就写一页
                        if (position==Integer.valueOf(count_num)-1){
                            helper.setVisible(R.id.rl_buhuotagshow,true);
                        }else{
                            helper.setVisible(R.id.rl_buhuotagshow,false);
                        }
                    }else {
                        helper.setVisible(R.id.rl_buhuotagshow,false);
                    }
                }else if (type2==1){
                    helper.setVisible(R.id.rl_buhuotagshow,false);
                }

                // An empty thumb still goes through Glide with the same options, so a reused row
                // does not keep the previous item's picture.
                if (!item.getThumb().equals("")) {
                    Glide.with(CategoryGoodsListActivity.this).load(item.getThumb()).apply(options).into((ImageView) helper.getView(R.id.goods_image));
                } else if (item.getThumb().equals("")) {
                    Glide.with(CategoryGoodsListActivity.this).load("111").apply(options).into((ImageView) helper.getView(R.id.goods_image));
                }
                helper.setText(R.id.goods_name, item.getGoods_name());
                //商品描述
                if (item.getBrief().equals("")) {
                    helper.setVisible(R.id.tv_miaosu, false);
                } else {
                    helper.setVisible(R.id.tv_miaosu, true);
                    helper.setText(R.id.tv_miaosu, item.getBrief());
                }

                //会员情况()
                //*************************************************************************************************
                if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {//已登录是会员 （1是;0否）
                    // Four price layouts. With rank "12" and huiyuantag_ship "1": ordinary goods
                    // show total over market price, member goods show user price over total with
                    // iv_huiyuan1. Otherwise ordinary goods, or any goods when huiyuantag_ship is
                    // "0", show total over market price, and member goods show total over user
                    // price with iv_huiyuan2 and view_shows hidden.
                    if (item.getIs_member().equals("0")) {//非会员商品   现价  市场价
                        helper.setVisible(R.id.iv_huiyuan1, false);  //少钱
                        helper.setText(R.id.goods_price, "￥" + item.getTotal_price());               //现价
                        helper.setText(R.id.tv_origin_price, "￥" + item.getMarket_price());   //市场价
                        helper.setVisible(R.id.iv_huiyuan2, false); //会员商品折扣
                        helper.setVisible(R.id.view_shows,true);//短线显示
                    } else {             //会员商品  会员价 商品价格
                        helper.setVisible(R.id.iv_huiyuan1, true);           //省钱
                        helper.setText(R.id.goods_price, "￥" + item.getUser_price());               //现价
                        helper.setText(R.id.tv_origin_price, "￥" + item.getTotal_price());   //市场价
                        helper.setVisible(R.id.iv_huiyuan2, false);//会员商品折扣
                        helper.setVisible(R.id.view_shows,true);//短线显示
                    }
                } else {             //非会员  出价 现价
                    if (item.getIs_member().equals("0") || huiyuantag_ship.equals("0")) {//非会员商品
                        helper.setVisible(R.id.iv_huiyuan1, false);           //会员省钱
                        helper.setText(R.id.goods_price, "￥" + item.getTotal_price());               //现价
                        helper.setText(R.id.tv_origin_price, "￥" + item.getMarket_price());   //市场价
                        helper.setVisible(R.id.iv_huiyuan2, false);
                        helper.setVisible(R.id.view_shows,true);//短线显示
                    } else {//会员商品
                        helper.setVisible(R.id.iv_huiyuan1, false);           //省钱
                        helper.setText(R.id.goods_price, "￥" + item.getTotal_price());               //现价
                        helper.setText(R.id.tv_origin_price, "￥" + item.getUser_price());   //市场价
                        helper.setVisible(R.id.iv_huiyuan2, true);//会员商品折扣
                        helper.setVisible(R.id.view_shows,false);//隐藏短线
                    }
                }
                //*************************************************************************************************

                final int stockNum = item.getStock_num();
                // Captured as finals for the click listeners below; the listeners keep these bound
                // values until the row is bound again.
                final String goods_id = item.getGoods_id();

                // Defaults for an item not in the cart: quantity 0 and the placeholder name "备注".
                int goods_numsss = 0;//加减默认不选择
                String jishu = "备注";//备注默认不选择
                //*******************************************************************************************************************************
                //购物车集合
                goodsBeanListssss = CartStorage.getInstance().getAllData();
                // tagyiyuan is one field shared by every row and is recomputed on each bind from
                // the whole cart. When one goods_id appears in several cart entries, the last one
                // supplies the quantity and processing name.
                tagyiyuan=0;
                for (int c = 0; c < goodsBeanListssss.size(); c++) {
                    String getnumber_id = goodsBeanListssss.get(c).getGoods_id();
                    if (item.getGoods_id().equals(getnumber_id)) {
                        goods_numsss = goodsBeanListssss.get(c).getNumber();
                        jishu = goodsBeanListssss.get(c).getUserchooseproce_name();
                    }
                    if (goodsBeanListssss.get(c).getPack_type().equals("1")) {
                        tagyiyuan=1;//一元购
                    }
                }
                Log.e(TAG, "该商品购物车数目============" + goods_numsss);
                //*******************************************************************************************************************************

                //加工备注
                if (item.getIs_proce().equals("1") && stockNum > 0) {//设置加工  且商品有货  存在
                    // The processing label shows only for goods with is_proce "1" and stock; its
                    // text is the name chosen in the cart, or "备注".
                    tv_beizhu.setVisibility(View.VISIBLE);
                    tv_beizhu.setText(jishu);
                } else {
                    tv_beizhu.setVisibility(View.GONE);
                }

                // In the cart: the counter replaces the add icon and shows the cart quantity.
                if (goods_numsss > 0) {//有数量

                    iv_statuschange.setVisibility(View.GONE);
                    tr_addshow.setVisibility(View.VISIBLE);
                    goods_num.setText(String.valueOf(goods_numsss));//显示

                    // Only the shown number is capped at stock; the cart entry itself is left
                    // unchanged. Example: cart 7 with stock 5 shows 5, and the tier lookups below
                    // use 5.
                    if (goods_numsss > stockNum) {//选择数量大于库存
                        goods_numsss = stockNum;
                        goods_num.setText(String.valueOf(stockNum));
                    }

                    //该商品满减包邮=================================================================
                    if (item.getIs_volume().equals("1")) {//存在满减
                        tv_mangjian.setVisibility(View.VISIBLE);//显示存在满减

                        // Tier title lookup with goods_volume of size 4: quantity 5 is at least 4
                        // and takes index 2 (size − 2); quantity 2 takes index 1 (quantity − 1),
                        // and if that title is empty, index 2 again.
                        if (goods_numsss >= item.getGoods_volume().size()) {//商品数量 【满足】梯度不定最高级，标题显示最高梯度标题，所以数量要多设置几个,默认都有一个没用的梯度，则-2
                            tv_mangjian.setText(item.getGoods_volume().get(item.getGoods_volume().size() - 2).getVolume_title());//梯度最高级标题显示
                        } else {
                            // goods_numsss is below the tier count here. It is 0 when the stock is
                            // gone, and then the first tier is used, as for an item not in the cart.
                            if (!item.getGoods_volume().get(Math.max(goods_numsss - 1, 0)).getVolume_title().equals("")){//标题显示
                                tv_mangjian.setText(item.getGoods_volume().get(Math.max(goods_numsss - 1, 0)).getVolume_title());
                            }else {//标题无
                                tv_mangjian.setText(item.getGoods_volume().get(item.getGoods_volume().size() - 2).getVolume_title());
                            }
                        }
                        //排除条件：满减的商品数量不足 （item.getGoods_volume_start()）表示：梯度从此刻开始设置的价格有效
                        //梯度价格显示
                        if (goods_numsss >= Integer.valueOf(item.getGoods_volume_start())) {

                            // The price is replaced only from goods_volume_start upward; below it
                            // the member or ordinary price set above stays. Example with start "3"
                            // and size 4: quantity 2 keeps the base price, 3 takes index 2, 6
                            // takes index 3 (size − 1). Titles cap at size − 2 but prices at size
                            // − 1.
                            if (goods_numsss >= item.getGoods_volume().size()) {//数量【满足】梯度不定最高级，梯度价格显示最高梯度标题
                                helper.setText(R.id.goods_price, "￥" + item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price());//梯度不定的话，总数显示与size一直为最高梯度
                            } else {//梯度价格  在 【不足】之时取到数量对应梯度
                                helper.setText(R.id.goods_price, "￥" + item.getGoods_volume().get(goods_numsss - 1).getVolume_price());
                            }
                        }
                    }else {//不存在，直接隐藏
                        tv_mangjian.setVisibility(View.GONE);
                    }

                } else {//没有数量显示
                    // Not in the cart: the add icon returns and the hidden counter is preset to
                    // "1".
                    iv_statuschange.setVisibility(View.VISIBLE);
                    tr_addshow.setVisibility(View.INVISIBLE);
                    goods_num.setText(String.valueOf(1));
                    if (item.getIs_volume().equals("1")) {
                        tv_mangjian.setVisibility(View.VISIBLE);//显示存在满减
                        tv_mangjian.setText(item.getGoods_volume().get(0).getVolume_title());//第一个梯度标题显示
                    } else {
                        tv_mangjian.setVisibility(View.GONE);
                    }
                }
                // Tapping the tier label fetches this item's full tier list and shows it in a
                // popup.
                tv_mangjian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (network()) {
                            getGoodsVolumelistUsecase(goods_id);
                        }
                    }
                });
                //***************************************************************************************************************************
                final List<GoodsBean.ListGoods_proce> goods_proce = item.getGoods_proce();
                // The add icon's visibility tells whether this row is in the cart. If it is not,
                // the popup opens in add mode (tag 1); otherwise the chosen id, name and price are
                // copied from the cart entry with this goods_id, the last match winning, and the
                // popup opens in edit mode (tag 0).
                tv_beizhu.setOnClickListener(new View.OnClickListener() {//备注
                    @Override
                    public void onClick(View v) {
                        if (iv_statuschange.getVisibility() == View.VISIBLE) {//未加入购物车,它是显示状态
                            showPopuwindowsss(1, goods_id, "", goods_proce, item, "备注", 0d);
                        } else {//已加入购物车
                            // Reset first so an item not found in the cart opens with "备注" and
                            // price 0.
                            getUserchooseproce_id = "";
                            getUserchooseproce_name = "备注";
                            getUserchooseproce_price = 0d;
                            List<GoodsBean> goodsallData = CartStorage.getInstance().getAllData();
                            for (int h = 0; h < goodsallData.size(); h++) {
                                if (goodsallData.get(h).getGoods_id().equals(goods_id)) {
                                    getUserchooseproce_id = goodsallData.get(h).getUserchooseproce_id();
                                    getUserchooseproce_price = goodsallData.get(h).getUserchooseproce_price();
                                    getUserchooseproce_name = goodsallData.get(h).getUserchooseproce_name();
                                }
                            }
                            showPopuwindowsss(0, goods_id, getUserchooseproce_id, goods_proce, item, getUserchooseproce_name, getUserchooseproce_price);
                        }
                    }
                });
                //*******************************************************************************************
                //对该商品进行卡片式购物车选择
                iv_statuschange.setOnClickListener(new View.OnClickListener() {
                    // Add-icon tap: the one-yuan check comes first, then nothing for sold-out
                    // goods, the processing popup for goods that need a choice, or a direct add of
                    // one unit.
                    @Override
                    public void onClick(View v) {

                        // pack_type "1" items are limited to one in the cart: a tagyiyuan of 1
                        // from binding blocks a second one, otherwise it is set here at once.
                        if (item.getPack_type().equals("1")){//选择的是一元购
                            if (tagyiyuan==1){//已经点击了一元购
                                ToastUtil.show(CategoryGoodsListActivity.this,"只能选择一个1元选购商品");
                                return;
                            }else{
                                tagyiyuan=1;
                            }
                        }

                        // Sold-out rows do nothing here; the sold-out branch below also makes the
                        // icon unclickable.
                        if (stockNum != 0) {//数量是0则不加，不装进集合

                            // With processing, the item reaches the cart only when the popup is
                            // confirmed in add mode.
                            if (item.getIs_proce().equals("1")) {//有加工
                                showPopuwindowsss(1, goods_id, "", goods_proce, item, "备注", 0d);
                            } else {//没加工
                                // Without processing, the row switches to the counter and
                                // CartStorage.addData is called now; the badge is not updated here
                                // but when the ball animation ends, through cartnumber++ in
                                // setAnim.
                                iv_statuschange.setVisibility(View.GONE);
                                tr_addshow.setVisibility(View.VISIBLE);
                                goods_num.setText("1");
                                CartStorage.getInstance().addData(item);//添加到cartStroge当中去。
                                //获取添加按钮在屏幕中位置，得到一个int类型数组，x y值
                                int[] loc = new int[2];
                                // Only logged; the animation starts from the tapped view's
                                // position measured next.
                                number_add.getLocationInWindow(loc);
                                for (int i = 0; i < loc.length; i++) {
                                    Log.i("fyg", String.valueOf(loc[i]));
                                }
                                //这里是获取到添加按钮中心点的坐标
                                int startLocation[] = new int[2];
                                v.getLocationInWindow(startLocation);
                                //添加grid时候的动画
                                ImageView ball = new ImageView(context);// 动画小球
                                // The ball is placed on the overlay created by setAnim and flown
                                // towards the cart icon.
                                ball.setImageResource(R.drawable.number3);
                                ((CategoryGoodsListActivity) context).setAnim(ball, startLocation);// 开始执行动画
                            }
                        }
                    }
                });

                //****************************************************************************************************************************
                //商品数量增加
                number_add.setOnClickListener(new View.OnClickListener() {
                    // Plus tap: the counter text is the current quantity and stockNum is the cap.
                    @Override
                    public void onClick(View v) {
                        // Sold-out goods and pack_type "1" goods ignore the plus button, so a
                        // one-yuan item stays at one unit.
                        if (stockNum == 0 || item.getPack_type().equals("1")) {//库存0 或者 是一元购商品

                        } else {//库存大于0
                            String number = goods_num.getText().toString().trim();
                            if (!TextUtils.isEmpty(number)) {
                                int num = Integer.parseInt(number);
                                // Example with stock 5: counter 4 becomes 5 and addData is called;
                                // counter 5 shows a toast; a counter above 5 does nothing.
                                if (num < stockNum) { //设置上限
                                    num++;
                                    goods_num.setText(String.valueOf(num));
                                    // notifyDataSetChanged only schedules a rebind for the next
                                    // layout pass, so the addData call below has already run when
                                    // convert reads the cart again.
                                    notifyDataSetChanged();
                                    CartStorage.getInstance().addData(item);//添加到cartStroge当中去。
                                    //===================================================================
                                    //动画中大于库存变动排除处理
                                    if (item.getIs_volume().equals("1")) {//该商品存在满减
                                        // Updates the tier title and price at once with the same
                                        // rules as binding, using the new count.
                                        if (num >= item.getGoods_volume().size()) {//商品数量 【满足】梯度不定最高级，标题显示最高梯度标题，所以数量要多设置几个,默认都有一个没用的梯度，则-2
                                            tv_mangjian.setText(item.getGoods_volume().get(item.getGoods_volume().size() - 2).getVolume_title());//梯度最高级标题显示
                                        } else {
                                            if (!item.getGoods_volume().get(num - 1).getVolume_title().equals("")){//标题显示
                                                tv_mangjian.setText(item.getGoods_volume().get(num - 1).getVolume_title());
                                            }else {//标题无
                                                tv_mangjian.setText(item.getGoods_volume().get(item.getGoods_volume().size() - 2).getVolume_title());
                                            }
                                        }
                                        //排除条件：满减的商品数量不足 （item.getGoods_volume_start()）表示：梯度从此刻开始设置的价格有效
                                        //梯度价格显示
                                        if (num >= Integer.valueOf(item.getGoods_volume_start())) {

                                            if (num >= item.getGoods_volume().size()) {//数量【满足】梯度不定最高级，梯度价格显示最高梯度标题
                                                helper.setText(R.id.goods_price, "￥" + item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price());//梯度不定的话，总数显示与size一直为最高梯度
                                            } else {//梯度价格  在 【不足】之时取到数量对应梯度
                                                helper.setText(R.id.goods_price, "￥" + item.getGoods_volume().get(num - 1).getVolume_price());
                                            }
                                        }
                                    }

                                    //===================================================================
                                    //获取添加按钮在屏幕中位置，得到一个int类型数组，x y值
                                    int[] loc = new int[2];
                                    number_add.getLocationInWindow(loc);
                                    for (int i = 0; i < loc.length; i++) {
                                        Log.i("fyg", String.valueOf(loc[i]));
                                    }
                                    //这里是获取到添加按钮中心点的坐标
                                    int startLocation[] = new int[2];
                                    v.getLocationInWindow(startLocation);
                                    //添加grid时候的动画
                                    ImageView ball = new ImageView(context);// 动画小球
                                    ball.setImageResource(R.drawable.number3);
                                    ((CategoryGoodsListActivity) context).setAnim(ball, startLocation);// 开始执行动画
                                } else if (num == stockNum) {
                                    ToastUtil.show(CategoryGoodsListActivity.this, "无法购买更多了");
                                }
                            }
                        }
                    }
                });
                //****************************************************************************************************************************
                //商品数量减少
                number_reduce.setOnClickListener(new View.OnClickListener() {

                    // Minus tap: calls CartStorage.deleteDatasingle for this item and updates the
                    // badge and total at once, with no animation.
                    @Override
                    public void onClick(View v) {

                        if (stockNum == 0) {//库存0

                        } else {//库存大于0
                            String number = goods_num.getText().toString();
                            if (!TextUtils.isEmpty(number)) {
                                int num = Integer.parseInt(number);
                                // At one unit the row falls back to the add icon, deleteDatasingle
                                // is called, tagyiyuan is cleared and all rows rebind.
                                if (num == 1) {
                                    iv_statuschange.setVisibility(View.VISIBLE);
                                    tr_addshow.setVisibility(View.INVISIBLE);
                                    CartStorage.getInstance().deleteDatasingle(item);//从cartStroge删除商品switch重装不影响
                                    cartnumber--;
                                    shouCartNumBer(cartnumber);
                                    tagyiyuan=0;//没有点击一元购
                                    quickAdapter.notifyDataSetChanged();
                                } else {
                                    num--;
                                    goods_num.setText(String.valueOf(num));
                                    notifyDataSetChanged();
                                    CartStorage.getInstance().deleteDatasingle(item);//从cartStroge当中去。
                                    cartnumber--;
                                    shouCartNumBer(cartnumber);
                                    //===================================================================
                                    //动画中大于库存变动排除处理
                                    if (item.getIs_volume().equals("1")) {//该商品存在满减
                                        if (num >= item.getGoods_volume().size()) {//商品数量 【满足】梯度不定最高级，标题显示最高梯度标题，所以数量要多设置几个,默认都有一个没用的梯度，则-2
                                            tv_mangjian.setText(item.getGoods_volume().get(item.getGoods_volume().size() - 2).getVolume_title());//梯度最高级标题显示
                                        } else {
                                            if (!item.getGoods_volume().get(num - 1).getVolume_title().equals("")){//标题显示
                                                tv_mangjian.setText(item.getGoods_volume().get(num - 1).getVolume_title());
                                            }else {//标题无
                                                tv_mangjian.setText(item.getGoods_volume().get(item.getGoods_volume().size() - 2).getVolume_title());
                                            }
                                        }
                                        //排除条件：满减的商品数量不足 （item.getGoods_volume_start()）表示：梯度从此刻开始设置的价格有效
                                        //梯度价格显示
                                        if (num >= Integer.valueOf(item.getGoods_volume_start())) {


                                            if (num >= item.getGoods_volume().size()) {//数量【满足】梯度不定最高级，梯度价格显示最高梯度标题
                                                helper.setText(R.id.goods_price, "￥" + item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price());//梯度不定的话，总数显示与size一直为最高梯度
                                            } else {//梯度价格  在 【不足】之时取到数量对应梯度
                                                helper.setText(R.id.goods_price, "￥" + item.getGoods_volume().get(num - 1).getVolume_price());
                                            }
                                        } else {//
                                            // Below goods_volume_start the tier price no longer
                                            // applies, so the base price is restored with the same
                                            // member rules as binding. Example with start "3":
                                            // going from 3 to 2 switches the price back from the
                                            // tier price.
                                            if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {//已登录是会员 （1是;0否）
                                                if (item.getIs_member().equals("0")) {//非会员商品   现价  市场价
                                                    helper.setText(R.id.goods_price, "￥" + item.getTotal_price());               //现价
                                                } else {             //会员商品  会员价 商品价格
                                                    helper.setText(R.id.goods_price, "￥" + item.getUser_price());               //现价
                                                }
                                            } else {             //非会员  出价 现价
                                                helper.setText(R.id.goods_price, "￥" + item.getTotal_price());               //现价
                                            }
                                        }


                                    }

                                    //===================================================================
                                }
                            }
                        }
                    }
                });
                //***************************************************************************************************************************
                //是否为预订商品==================================================================
                if (item.getIs_reserve().equals("1")) {
                    // Reserve goods get the reserve icon and a line built as sale_end_time +
                    // "前下单，" + wait_shipping_time_gs + first_shipping_time + "后配送".
                    iv_statuschange.setImageResource(R.drawable.find_reserve);
                    //预订时期
                    String sale_end_time = item.getSale_end_time();
                    String first_shipping_time = item.getFirst_shipping_time();
                    String wait_shipping_time_gs = item.getWait_shipping_time_gs();
                    tr_tagshow1.setVisibility(View.VISIBLE);
                    tv_yuding.setVisibility(View.VISIBLE);
                    tv_timetxt.setVisibility(View.VISIBLE);
                    tv_timetxt.setText(sale_end_time + "前下单，" + wait_shipping_time_gs + first_shipping_time + "后配送");
                } else {
                    //判断是否需要显示最上面tagtableview
                    if (item.getIs_volume().equals("1")) {
                        // Outside reserve goods, the top tag row is shown only when the item has
                        // tiers.
                        tr_tagshow1.setVisibility(View.VISIBLE);
                    } else {
                        tr_tagshow1.setVisibility(View.GONE);
                    }
                    tv_yuding.setVisibility(View.GONE);
                    tv_timetxt.setVisibility(View.GONE);
                }
                //*****************************************************************************************
                //新人专享标示处理
                if (item.getPack_type().equals("1")) {
                    // pack_type "1" marks the item with iv_xinrenshow, the same flag that limits
                    // it to one unit.
                    iv_xinrenshow.setVisibility(View.VISIBLE);
                } else {
                    iv_xinrenshow.setVisibility(View.GONE);
                }
                //*****************************************************************************************

                //判断是否卖光啦
                if (stockNum == 0) {
                    // Sold out: restock icon and marker, and the add icon stops taking taps.
                    // setOnClickListener above runs first on every bind and makes the view
                    // clickable again, so a reused row of an item with stock is clickable.
                    iv_statuschange.setImageResource(R.drawable.buhuos_icon);
                    iv_buhuoshow.setVisibility(View.VISIBLE);
                    iv_statuschange.setClickable(false);//卖光点击事件取消
                } else {
                    iv_buhuoshow.setVisibility(View.GONE);
                }

                //******************************************************************************************
                //点击条目进入商品详情
                helper.getPosition();
                // The whole row opens GoodsInfoActivity with the goods id as a string extra, only
                // when the item has stock.
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stockNum != 0) {
                            Intent intent = new Intent(CategoryGoodsListActivity.this, GoodsInfoActivity.class);
                            intent.putExtra("getGoods_id", "" + item.getGoods_id());
                            startActivity(intent);
                        }
                    }
                });

            }
        };
        // Set after addFooterView, the order older ListView versions require when footers are
        // added.
        myListView.setAdapter(quickAdapter);
    }

    //************************************************************************************************
    @Override
    public void onClick(View v) {
        // Handles the taps wired in initView, dispatched by view id.
        switch (v.getId()) {
            case R.id.lineLaySearch://点击搜索===========================================================
                Intent intent = new Intent(this, SearchGoodsActivity.class);
                intent.putExtra("search", 1);
                startActivity(intent);
                break;

            case R.id.iv_gohome://回首页================================================================
                // Finishes the existing main tab screen, starts a fresh one and closes this one;
                // MainTabActivity.instance must be set when this runs.
                MainTabActivity.instance.finish();
                Intent intent2 = new Intent(this, MainTabActivity.class);
                startActivity(intent2);
                finish();
                break;
            case R.id.tv_gopay:
                // Both pay buttons store gocartTag "3" in "GoCartTag" with commit, which writes
                // before returning, then close the search screen if it is open and finally this
                // one.
                SharedPreferences spfgcart = getSharedPreferences("GoCartTag", MODE_PRIVATE);
                SharedPreferences.Editor editor = spfgcart.edit();
                editor.putString("gocartTag", "3");
                editor.commit();
                if (SearchGoodsActivity.instance != null) {
                    SearchGoodsActivity.instance.finish();
                }
                finish();
                break;
            case R.id.rl_gotugopay:
                SharedPreferences spfgcart1 = getSharedPreferences("GoCartTag", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = spfgcart1.edit();
                editor1.putString("gocartTag", "3");
                editor1.commit();
                if (SearchGoodsActivity.instance != null) {
                    SearchGoodsActivity.instance.finish();
                }
                finish();
                break;
            case R.id.fl_Left://点击左上角返回
                this.finish();//资源释放
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG,"onDestroy=========");
        // Stops the Volley queue's dispatchers so no further requests are processed for this
        // finished screen.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Created on first use by getRequestQueue and shared by all three requests.
     */
    private RequestQueue mRequestQueue;

    /**
     * Built on the application context, so the queue does not hold a reference to this activity.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }
    //************************************************************************************************
    //商品列表接口
    private void getGoodsListUsecase() {
        // POSTs the page request; code "0" passes the data object to processGoodsListData, any
        // other code shows msg as a toast. Exceptions while parsing are caught, leaving the list
        // as it was.
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/goods/goodslist";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);
                Log.e(TAG, "商品列表============" + s.toString());
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("0")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        processGoodsListData(jsonObject1.toString());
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
                // Form body; Volley reads getParams when the request is actually sent, so
                // keywords, cat_id, type, sort and page take the values they hold at that moment.
                Map<String, String> map = new HashMap<String, String>();
                // apitoken is the MD5 of the endpoint prefix "goodsgoodslist", the date string
                // from TimeUtils and a fixed suffix, so it differs per endpoint and per date.
                String timeStamp = TimeUtils.getStringDateShort();//年月日
                String httpapitoken = "goodsgoodslist" + timeStamp + "YOUR_API_TOKEN_SALT";
                map.put("apitoken", MD5Util.string2MD5(httpapitoken));
                // apifrom describes the client with OS release, brand and model taken from
                // ConfigValue.
                String httpapifrom = "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE+ "-" + ConfigValue.USERPHONE_BRAND+ "-" + ConfigValue.USERPHONE_MODEL;
                map.put("apifrom", httpapifrom);
                map.put("supplier_id", supplier_id);
                // keywords and cat_id are exclusive: a non-empty keyword means no cat_id is sent.
                if (keywords != null && keywords.length() > 0) {
                    map.put("keywords", keywords);
                } else {//分类请求
                    if (cat_id == null) {
                        cat_id = "0";
                    }
                    map.put("cat_id", cat_id);
                }
                map.put("type", String.valueOf(type));
                map.put("sort", String.valueOf(sort+1));//排序默认值0，实际为1
                // Pages of 30 items; page 0 is the first.
                map.put("page", String.valueOf(page));
                map.put("limit", "30");
                return map;
            }
        };
        // 10 s timeout, zero retries, backoff multiplier 1.0; the other two requests keep Volley's
        // default policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the data object, stores both counts, then rebuilds quickAdapter from the accumulated
     * list chosen by type2.
     */
    private void processGoodsListData(String s) {
        Gson gson = new Gson();
        goodsGoodsListModel = gson.fromJson(s, GoodsGoodsListModel.class);

        getcount = goodsGoodsListModel.getCount();
        count_num = goodsGoodsListModel.getCount_num();
        goodsBeanlist = goodsGoodsListModel.getList();

        // type2 0: page 0 replaces goodsBeanlistsss and later pages append; the adapter is cleared
        // and refilled with the whole list each time.
        if (type2 == 0) {//显示所有不包含补货等情况
            if (page > 0) {//初始化是0，上拉加载+1进行赋值=====
                goodsBeanlistsss.addAll(goodsBeanlist);
                quickAdapter.clear();//集合清空
                quickAdapter.addAll(goodsBeanlistsss);
                quickAdapter.notifyDataSetChanged();
                footerView.setVisibility(View.GONE);

            } else if (page == 0) {//第一次加载 下拉刷新
                if (goodsBeanlistsss.size() > 0) {
                    goodsBeanlistsss.clear();
                }
                goodsBeanlistsss.addAll(goodsBeanlist);
                quickAdapter.clear();//集合清空
                quickAdapter.addAll(goodsBeanlistsss);
                // Stops the pull spinner and scrolls to the top after a first load or refresh.
                mySwipeRefreshLayout.setRefreshing(false);
                myListView.setSelection(0);
            }
        } else if (type2 == 1) {//排除库存为0的
            // type2 1 accumulates in goodsBeanlistsss2, keeping only goods with stock_num above 0.
            // Example: a page of 30 with 4 sold out adds 26 rows.
            if (page > 0) {

                for (int t = 0; t < goodsBeanlist.size(); t++) {//刷选数据到临时集合中
                    if (goodsBeanlist.get(t).getStock_num() > 0) {
                        GoodsBean listGoods = goodsBeanlist.get(t);
                        goodsBeanlistsss2.add(listGoods);
                    }
                }

                quickAdapter.clear();//集合清空
                quickAdapter.addAll(goodsBeanlistsss2);
                quickAdapter.notifyDataSetChanged();
                footerView.setVisibility(View.GONE);

            } else if (page == 0) {
                if (goodsBeanlistsss2.size() > 0) {
                    goodsBeanlistsss2.clear();
                }

                for (int t = 0; t < goodsBeanlist.size(); t++) {//刷选数据到临时集合中
                    if (goodsBeanlist.get(t).getStock_num() > 0) {
                        GoodsBean listGoods = goodsBeanlist.get(t);
                        goodsBeanlistsss2.add(listGoods);

                    }
                }

                quickAdapter.clear();//集合清空
                quickAdapter.addAll(goodsBeanlistsss2);
                mySwipeRefreshLayout.setRefreshing(false);
                myListView.setSelection(0);
            }
        }
    }

    //************************************************************************************************
    //分类列表接口
    private void getClassiFytreeUsecase() {
        // Fetches the category tree for the supplier; code "0" passes the data array to
        // processClassFytressData, other codes show msg as a toast.
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/goods/classifytree";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("0")) {
                        JSONArray jsonObject1 = jsonObject.getJSONArray("data");
                        processClassFytressData(jsonObject1.toString());
                    } else if (!code.equals("0")) {
                        ToastUtil.show(CategoryGoodsListActivity.this, "" + msg);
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
                String timeStamp = TimeUtils.getStringDateShort();//年月日
                // Same token scheme as the list request, with "goodsclassifytree" as prefix.
                String httpapitoken = "goodsclassifytree" + timeStamp + "YOUR_API_TOKEN_SALT";
                map.put("apitoken", MD5Util.string2MD5(httpapitoken));
                String httpapifrom = "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE+ "-" + ConfigValue.USERPHONE_BRAND+ "-" + ConfigValue.USERPHONE_MODEL;
                map.put("apifrom", httpapifrom);
                map.put("supplier_id", supplier_id);
                return map;
            }
        };
        // No retry policy is set here, so Volley's default applies.
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the tree, builds the filter menu from it, then makes the same load choice as
     * initClassData.
     */
    private void processClassFytressData(String s) {
        Gson gson = new Gson();
        //Type 是一个数组，而且是一个带有泛型的数组
        Type type = new TypeToken<List<GoodsClassifyTreeModel>>() {
        }.getType();
        // The TypeToken keeps the element type of the List, which List.class alone would lose to
        // erasure.
        goodsClassifyTreeModels1 = gson.fromJson(s, type);
        initFilterDropDownView();//处理结束后，赋值显示

        if (defaultCatIdTag == 0 || (keywords != null && keywords.length() > 0)) {//原始进入和搜索进入
            //原始首页搜索进入列表请求
            initData();
            Log.e(TAG, "==============================3");
        } else if (defaultCatIdTag == 1) {
        }
    }

//    初始化三栏联动菜单栏
    private void initFilterDropDownView() {
        // A new DropMenuAdapter is made on each call from the current tree and
        // constellationPosition; setData gets final argument 0, where the strip click passes 1.
        dropMenuAdapter = new DropMenuAdapter(this, titleList, goodsClassifyTreeModels1, constellationPosition, this);
        dropMenuAdapter.setData(defaultCatIdTag, getleftpos, getrightpos, 0);
        dropDownMenu.setMenuAdapter(dropMenuAdapter);

        //首页分类标识=========================================================================================
        if (constellationPosition == 3) {//新人专享
            // Only constellationPosition 3, 4, 5 and 7 relabel tab index 2; 0 keeps the title
            // "活动筛选".
            dropDownMenu.setPositionIndicatorText(2, "新人专享");
        } else if (constellationPosition == 4) {//限时抢购
            dropDownMenu.setPositionIndicatorText(2, "限时抢购");
        } else if (constellationPosition == 5) {//疯狂1小时
            dropDownMenu.setPositionIndicatorText(2, "疯狂1小时");
        } else if (constellationPosition == 7) {//超级折扣
            dropDownMenu.setPositionIndicatorText(2, "超级折扣");
        }
        //首页分类标识=======================================================================================
    }

    //接口返回处理
    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {
        // Reads the selection from the FilterUrl singleton rather than from the arguments. While
        // homeclassintoTag is 1, tab 0 shows homeclassintoTagName instead of the chosen title.
        if (homeclassintoTag == 1) {
            dropDownMenu.setPositionIndicatorText(0, homeclassintoTagName);//标题替换
        } else {
            dropDownMenu.setPositionIndicatorText(FilterUrl.instance().position, FilterUrl.instance().positionTitle);
        }

        dropDownMenu.close();
        //==========================================================================================
        //第一处理界面
        if (FilterUrl.instance().position == 0) {//双GRID

            // Example of a home entry with defaultCatIdTag 1 and homeclassintoTag 1: no list is
            // loaded yet; the first position-0 callback builds the strip with no checked item
            // (-1), keeps the incoming cat_id and calls initData, which clears the tag so later
            // choices use the right-hand child's cat_id.
            int doubleListLeftPosition = FilterUrl.instance().doubleListLeftPosition;
            int doubleListrightPosition = FilterUrl.instance().doubleListrightPosition;
            int tagRefreshHhorizonlistviewPosition=FilterUrl.instance().tagRefreshHhorizonlistviewPosition;

            // Without a right-column value nothing is reloaded.
            if (FilterUrl.instance().doubleListRight != null && FilterUrl.instance().doubleListRight.length() > 0) {

                String doubleListRight = FilterUrl.instance().doubleListRight;

                // Children of the chosen left category; both positions must be in range of the
                // tree and of this child list.
                final List<GoodsClassifyTreeModel.ChildBean> childClass2 = goodsClassifyTreeModels1.get(doubleListLeftPosition).getChild();

                // The strip is rebuilt only when tagRefreshHhorizonlistviewPosition is 0.
                if (tagRefreshHhorizonlistviewPosition==0){//判断记住的点击，水平只有一排的时候
                    if (homeclassintoTag == 1) {//首页标识是1
                        categoryHorizontalAdapter.setData(childClass2, -1);
                        horizonlistview.setAdapter(categoryHorizontalAdapter);
                        categoryHorizontalAdapter.notifyDataSetChanged();
                    } else {
                        categoryHorizontalAdapter.setData(childClass2, doubleListrightPosition);
                        horizonlistview.setAdapter(categoryHorizontalAdapter);
                        categoryHorizontalAdapter.notifyDataSetChanged();
                    }
                }

                if (homeclassintoTag == 1) {

                } else {
                    cat_id = childClass2.get(doubleListrightPosition).getCat_id();
                }

                getleftpos = doubleListLeftPosition;
                getrightpos = doubleListrightPosition;
                // Clearing keywords makes getParams send cat_id from now on, and page 0 makes the
                // response replace the list.
                keywords = "";//清空搜索关键词
                page = 0;
                initData();
                Log.e(TAG, "==============================4");
            } else {
                //第一层没有第二层数据值状态
            }
        }
        //推荐排序
        if (FilterUrl.instance().position == 1) {//推荐排序
            // Sort tab: the chosen index string must be numeric for Integer.valueOf; the list
            // reloads from page 0.
            String secondchooseposition = FilterUrl.instance().secondchooseposition;//排序
            sort = Integer.valueOf(secondchooseposition);
            page = 0;
            initData();
            Log.e(TAG, "==============================5");
        }
        //排序类型
        if (FilterUrl.instance().position == 2) {//排序类型
            // Third tab: thirdchooseposition becomes type, sent to the server, and
            // thirdyouhuoshowtag becomes type2, the local stock filter; both strings must be
            // numeric.
            String thirdchooseposition = FilterUrl.instance().thirdchooseposition;//筛选
            String thirdyouhuoshowtag = FilterUrl.instance().thirdyouhuoshowtag;
            type = Integer.valueOf(thirdchooseposition);

            type2 = Integer.valueOf(thirdyouhuoshowtag);//1是相反
            page = 0;
            initData();
            Log.e(TAG, "==============================6");
        }

    }



    // 检查网络链接
    private boolean network() {
        // A result of 0 from Utils.isNetworkAvailable counts as offline and shows a toast; any
        // other value lets the caller send.
        if (Utils.isNetworkAvailable(this) == 0) {
            ToastUtil.show(this, "请连接网络");
            return false;
        }
        return true;
    }

    // 让手机震动
    private void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Pattern: wait 0 ms, then vibrate for the given time; repeat index -1 plays it once.
        long[] pattern = {0, milliseconds};
        vibrator.vibrate(pattern, -1);
    }

    //**********************************************************************************
    //动画处理：
    //添加动画布局
    private ViewGroup createAnimLayout() {
        // Adds a full-screen transparent LinearLayout to the window's decor view on each call and
        // returns it as the overlay the ball flies over.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE - 1);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    //将view添加到动画布局
    private View addViewToAnimLayout(final ViewGroup vg, final View view,int[] location) {
        // Positions the view at its start coordinates by using them as left and top margins inside
        // the overlay, and returns the same view.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    //动画效果设置、动画层与动画执行层之间的坐标计算
    public void setAnim(final View v, int[] startLocation) {
        // Flies the ball from startLocation over 800 ms: x moves linearly while y accelerates, so
        // the path bends downwards. The cart total changes only in onAnimationEnd below.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
        int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标
        iv_shopcar.getLocationInWindow(endLocation);// shopCart是那个购物车
        // 计算位移
        int endX = 0 - startLocation[0] + 42;// 动画位移的X坐标，这里控制球终点位置
        // endX is 42 − startX, so the ball ends 42 px from the window's left edge whatever the
        // cart icon's x; endY is cartY − startY. Example: start (600, 900) with the cart icon at y
        // 1700 gives dx −558 and dy 800.
        int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationY.setFillAfter(true);
        AnimationSet set = new AnimationSet(false);
        // fillAfter false on the set means the ball does not stay at its end point; onAnimationEnd
        // also hides it.
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // The badge and total change only here, after the animation, by adding one to
                // cartnumber.
                v.setVisibility(View.GONE);
                cartnumber++;
                shouCartNumBer(cartnumber);
            }
        });


    }

    //关于显示数量的总价
    private void shouCartNumBer(int number) {

        //数量判断
        if (number == 0) {//没数量不显示和赋值
            // The badge hides at 0 and shows the number when positive; a negative value changes
            // neither.
            tv_shopcarnum.setVisibility(View.GONE);
        } else if (number > 0) {
            tv_shopcarnum.setVisibility(View.VISIBLE);
            tv_shopcarnum.setText("" + number);
        }

        //总价计算
        cartzonge = 0;
        // The total ignores the number argument and is recomputed from every cart entry.
        cartjiagongzonge=0;
        goodsBeanList2 = CartStorage.getInstance().getAllData();
        int cartlengths = goodsBeanList2.size();

        //循环所有商品，分别累计商品价格和加工费
        if (cartlengths > 0) {//购物车有东西
            for (int y = 0; y < goodsBeanList2.size(); y++) {

                //判断时候有加工费
                if (goodsBeanList2.get(y).getIs_proce().equals("1")){
                    // Processing fee: quantity × chosen processing price for entries with is_proce
                    // "1". Example: 3 units at 1.5 add 4.5.
                    cartjiagongzonge=cartjiagongzonge+goodsBeanList2.get(y).getNumber() * goodsBeanList2.get(y).getUserchooseproce_price();
                }

                // Unit price per entry: with huiyuantag_ship "0" total_price; otherwise user_price
                // for rank "12" and is_member "1", total_price for the rest. Tiered goods use tier
                // prices from goods_volume_start up, index quantity − 1 capped at size − 1.
                // Example with 4 tiers and start "2": 1 unit costs the base price, 2 units cost
                // tier 1 each, 6 units cost tier 3 each.
                if (huiyuantag_ship.equals("0")) {
                    if (goodsBeanList2.get(y).getIs_volume().equals("1")) {//存在满减
                        //排除在满减行列的数量
                        if (goodsBeanList2.get(y).getNumber() >= Integer.valueOf(goodsBeanList2.get(y).getGoods_volume_start())) {
                            if (goodsBeanList2.get(y).getNumber() >= goodsBeanList2.get(y).getGoods_volume().size()) {//商品数量 【满足】梯度不定最高级，梯度价格显示最高梯度标题
                                cartzonge=cartzonge+goodsBeanList2.get(y).getNumber() * Double.valueOf(goodsBeanList2.get(y).getGoods_volume().get(goodsBeanList2.get(y).getGoods_volume().size() - 1).getVolume_price());//梯度不定的话，总数显示与size一直为最高梯度
                            } else {//梯度价格  在 【不足】之时取到数量对应梯度
                                cartzonge=cartzonge+goodsBeanList2.get(y).getNumber() * Double.valueOf(goodsBeanList2.get(y).getGoods_volume().get(goodsBeanList2.get(y).getNumber() - 1).getVolume_price());
                            }
                        } else {//满减商品总数量，没有达到满减起始梯度
                            cartzonge=cartzonge+goodsBeanList2.get(y).getNumber() * Double.valueOf(goodsBeanList2.get(y).getTotal_price());
                        }
                    } else {//不存在满减，直接计算
                        cartzonge=cartzonge+goodsBeanList2.get(y).getNumber() * Double.valueOf(goodsBeanList2.get(y).getTotal_price());
                    }
                } else {
                    if (user_rank.equals("12") && goodsBeanList2.get(y).getIs_member().equals("1")) {//已经登录是会员，且是会员商品
                        if (goodsBeanList2.get(y).getIs_volume().equals("1")) {//存在满减
                            //排除在满减行列的数量
                            if (goodsBeanList2.get(y).getNumber() >= Integer.valueOf(goodsBeanList2.get(y).getGoods_volume_start())) {
                                if (goodsBeanList2.get(y).getNumber() >= goodsBeanList2.get(y).getGoods_volume().size()) {//商品数量 【满足】梯度不定最高级，梯度价格显示最高梯度标题
                                    cartzonge=cartzonge+goodsBeanList2.get(y).getNumber() * Double.valueOf(goodsBeanList2.get(y).getGoods_volume().get(goodsBeanList2.get(y).getGoods_volume().size() - 1).getVolume_price());//梯度不定的话，总数显示与size一直为最高梯度
                                } else {//梯度价格  在 【不足】之时取到数量对应梯度
                                    cartzonge=cartzonge+goodsBeanList2.get(y).getNumber() * Double.valueOf(goodsBeanList2.get(y).getGoods_volume().get(goodsBeanList2.get(y).getNumber() - 1).getVolume_price());
                                }
                            } else {//满减商品总数量，没有达到满减起始梯度
                                cartzonge=cartzonge+goodsBeanList2.get(y).getNumber() * Double.valueOf(goodsBeanList2.get(y).getUser_price());
                            }
                        } else {//不存在满减，直接计算
                            cartzonge=cartzonge+goodsBeanList2.get(y).getNumber() * Double.valueOf(goodsBeanList2.get(y).getUser_price());
                        }
                    } else {//没有登入或者不是会员用户

                        if (goodsBeanList2.get(y).getIs_volume().equals("1")) {//存在满减
                            //排除在满减行列的数量
                            if (goodsBeanList2.get(y).getNumber() >= Integer.valueOf(goodsBeanList2.get(y).getGoods_volume_start())) {
                                if (goodsBeanList2.get(y).getNumber() >= goodsBeanList2.get(y).getGoods_volume().size()) {//商品数量 【满足】梯度不定最高级，梯度价格显示最高梯度标题
                                    cartzonge=cartzonge+goodsBeanList2.get(y).getNumber() * Double.valueOf(goodsBeanList2.get(y).getGoods_volume().get(goodsBeanList2.get(y).getGoods_volume().size() - 1).getVolume_price());//梯度不定的话，总数显示与size一直为最高梯度
                                } else {//梯度价格  在 【不足】之时取到数量对应梯度
                                    cartzonge=cartzonge+goodsBeanList2.get(y).getNumber() * Double.valueOf(goodsBeanList2.get(y).getGoods_volume().get(goodsBeanList2.get(y).getNumber() - 1).getVolume_price());
                                }
                            } else {//满减商品总数量，没有达到满减起始梯度
                                cartzonge=cartzonge+goodsBeanList2.get(y).getNumber() * Double.valueOf(goodsBeanList2.get(y).getTotal_price());
                            }
                        } else {//不存在满减，直接计算
                            cartzonge=cartzonge+goodsBeanList2.get(y).getNumber() * Double.valueOf(goodsBeanList2.get(y).getTotal_price());
                        }
                    }
                }
            }
        }

        // The sum below goes through String.valueOf into BigDecimal and is rounded half-up to two
        // places, so binary leftovers disappear: 0.1 + 0.2 gives 0.30000000000000004 and is shown
        // as 0.30.
        Log.e(TAG,"cartjiagongzonge==   "+cartjiagongzonge);
        //四舍五入分支解决double问题
        mData = new BigDecimal(String.valueOf(cartzonge+cartjiagongzonge)).setScale(2, BigDecimal.ROUND_HALF_UP);

        shouCartZonge();
    }

    private void shouCartZonge() {

        // mData is still null if shouCartNumBer never ran, which prints "￥null"; that text is
        // replaced by "￥0.00".
        tv_yiyouhuizonge.setText("￥" + mData);
        //防止数字格式化掉
        if (tv_yiyouhuizonge.getText().toString().equals("￥null")){
            tv_yiyouhuizonge.setText("￥0.00");
        }
        if (cartjiagongzonge>0){
            tv_jiagongprice.setVisibility(View.VISIBLE);
            // The fee is shown unrounded, for example "(含加工费4.5元)".
            tv_jiagongprice.setText("(含加工费"+cartjiagongzonge+"元)");
        }else{
            tv_jiagongprice.setVisibility(View.GONE);
        }
    }

    //加工选择PopupWindow弹出
    private void showPopuwindowsss(int tag, String choosegood_id, String userchooseproce_id, List<GoodsBean.ListGoods_proce> goods_proces, final GoodsBean itemss, String getUserchooseproce_name, Double getUserchooseproce_price) {//tag标识（1是初始为“备注”，0是更新）

        // Opens the processing chooser for one item: tag 1 adds the item to the cart on confirm,
        // tag 0 rewrites the choice on its cart entries. The pending choice lives in the
        // popuserchooseproce fields until confirm.
        final View popupView = ((LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.popupwindow_jiagongchoose, null);

        // Full-screen, focusable popup centred on the window with iv_gohome as anchor; the
        // background drawable is what lets outside taps close it.
        popupWindow1 = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);//直接匹配父窗体
        popupWindow1.setAnimationStyle(R.style.popupAnimation); //设置动画效果
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true); // 设置同意在外点击消失
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());//popupwindow点击空白处消失
        popupWindow1.showAtLocation(iv_gohome, Gravity.CENTER, 0, 0);

        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        popgrid_view = (GridView) popupView.findViewById(R.id.popgrid_view);

        //接收参数初始化
        popuserchooseproce_id = userchooseproce_id;
        // Add mode starts from "备注" with price 0 so confirm demands a pick; edit mode starts from
        // the cart entry's values.
        if (tag == 1){//备注默认值
            popuserchooseproce_name = "备注";
            popuserchooseproce_price = 0d;
        }else{
            popuserchooseproce_name = getUserchooseproce_name;
            popuserchooseproce_price = getUserchooseproce_price;

        }

        // Copied into one shared list whose presstag flags the grid's click handler flips.
        goods_proce3.clear();
        goods_proce3.addAll(goods_proces);

        procequickAdapter = new QuickAdapter<GoodsBean.ListGoods_proce>(this, R.layout.item_choosejiagong) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsBean.ListGoods_proce item) {
                TextView tv_beizhugridview = helper.getView(R.id.tv_beizhugridview);
                tv_beizhugridview.setText(item.getProce_name());

                // The highlight follows popuserchooseproce_id on every bind, so the preset or last
                // tapped option shows as chosen.
                if (popuserchooseproce_id.equals(item.getProce_id())) {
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

        popgrid_view.setAdapter(procequickAdapter);
        procequickAdapter.clear();
        procequickAdapter.addAll(goods_proce3);

        //设置点击
        popgrid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping an unselected option selects it and takes its id, name and price, and
                // clears the others; tapping the selected one leaves it selected. proce_price must
                // be numeric for Double.valueOf.
                for (int i = 0; i < goods_proce3.size(); i++) {
                    if (position == i) {
                        if (goods_proce3.get(i).getPresstag() == false) {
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

                //实时提醒，防止刷新的时候选项隐藏
                if (popuserchooseproce_name.equals("备注")) {
                    ToastUtil.show(CategoryGoodsListActivity.this, "请选择一个选项");
                    return;
                }else{
                    // Add mode writes the choice into the row's GoodsBean, passes it to addData
                    // and raises the badge by one at once, without the ball animation.
                    if (tag == 1) {//popupwindow点击里操作
                        itemss.setUserchooseproce_id(popuserchooseproce_id);
                        itemss.setUserchooseproce_name(popuserchooseproce_name);
                        itemss.setUserchooseproce_price (popuserchooseproce_price);

                        CartStorage.getInstance().addData(itemss);

                        cartnumber++;
                        shouCartNumBer(cartnumber);
                        quickAdapter.notifyDataSetChanged();

                    } else if (tag == 0) {//选择按钮点击已购入商品
                        // Edit mode updates every cart entry with this goods_id and passes each to
                        // updateData; the unit count stays, only the fee part of the total
                        // changes.
                        List<GoodsBean> goodsallData = CartStorage.getInstance().getAllData();
                        for (int h = 0; h < goodsallData.size(); h++) {
                            if (goodsallData.get(h).getGoods_id().equals(choosegood_id)) {//选择的商品ID相同判断
                                GoodsBean goodsbean = goodsallData.get(h);
                                goodsallData.get(h).setUserchooseproce_id(popuserchooseproce_id);
                                goodsallData.get(h).setUserchooseproce_name(popuserchooseproce_name);
                                goodsallData.get(h).setUserchooseproce_price(popuserchooseproce_price);
                                CartStorage.getInstance().updateData(goodsbean);
                            }
                        }
                        shouCartNumBer(cartnumber);
                        quickAdapter.notifyDataSetChanged();
                    }
                    // The popup closes only after a valid confirm.
                    popupWindow1.dismiss();
                }
            }
        });
    }

    //************************************************************************
//商品满减接口
    private void getGoodsVolumelistUsecase(final String getgood_id) {
        // Fetches the tier list of one item; the login key is sent only when onResume found one.
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/goods/goodsvolumelist";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(TAG, "满减详情============" + s.toString());
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("0")) {
                        JSONArray jsonObject1 = jsonObject.getJSONArray("data");
                        processVolumeData(jsonObject1.toString(), getgood_id);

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
                Map<String, String> map = new HashMap<String, String>();
                String timeStamp = TimeUtils.getStringDateShort();//年月日
                String httpapitoken = "goodsgoodsvolumelist" + timeStamp + "YOUR_API_TOKEN_SALT";
                map.put("apitoken", MD5Util.string2MD5(httpapitoken));
                String httpapifrom = "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE+ "-" + ConfigValue.USERPHONE_BRAND+ "-" + ConfigValue.USERPHONE_MODEL;
                map.put("apifrom", httpapifrom);
                map.put("goods_id", getgood_id);
                map.put("supplier_id", supplier_id);
                if (key != null) {
                    map.put("key", key);
                }
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the tier array and shows it at once in the volume popup.
     */
    private void processVolumeData(String s, String getgood_id) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<GoodVolumeListModel>>() {
        }.getType();
        goodVolumeListModels = gson.fromJson(s, type);
        showPopuwindows2(goodVolumeListModels, getgood_id);
    }

    //  弹出选择界面
    private void showPopuwindows2(List<GoodVolumeListModel> goodVolumeListModels, String getgood_id) {

        // Read-only popup listing tier titles; its OK button only dismisses it.
        final View popupView = ((LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.popupwindow_volumchoose, null);

        popupWindow2 = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);//直接匹配父窗体
        popupWindow2.setAnimationStyle(R.style.popupAnimation); //设置动画效果
        popupWindow2.setFocusable(true);
        popupWindow2.setOutsideTouchable(true); // 设置同意在外点击消失
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());//popupwindow点击空白处消失
        popupWindow2.showAtLocation(iv_gohome, Gravity.CENTER, 0, 0);

        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        popgrid_viewss = (GridView) popupView.findViewById(R.id.popgrid_viewss);

        //************************************************************************************
        quickvolumAdapter = new QuickAdapter<GoodVolumeListModel>(context, R.layout.item_choosevolum) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodVolumeListModel item) {
                TextView tv_volumgridview = helper.getView(R.id.tv_volumgridview);
                tv_volumgridview.setText(item.getVolume_title());
            }
        };
        popgrid_viewss.setAdapter(quickvolumAdapter);
        quickvolumAdapter.clear();
        quickvolumAdapter.addAll(goodVolumeListModels);

        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow2.dismiss();
            }
        });
    }


}
