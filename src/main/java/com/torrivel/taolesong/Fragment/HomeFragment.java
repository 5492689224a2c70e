package com.torrivel.taolesong.Fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivel.taolesong.Activity.CategoryGoodsListActivity;
import com.torrivel.taolesong.Activity.GoodsInfoActivity;
import com.torrivel.taolesong.Activity.MainTabActivity;
import com.torrivel.taolesong.Activity.PositionFirstActivity;
import com.torrivel.taolesong.Activity.SearchGoodsActivity;
import com.torrivel.taolesong.Activity.SubjectGoodsListTwoAcitiviy;
import com.torrivel.taolesong.Activity.me.AfterSalesCenterActivity;
import com.torrivel.taolesong.Activity.me.HomeaddlinkWebviewActivity;
import com.torrivel.taolesong.Activity.me.LoginFirstActivity;
import com.torrivel.taolesong.Activity.me.MyRedpacketActivity;
import com.torrivel.taolesong.Activity.user.UserHuiYuanCenterActivity;
import com.torrivel.taolesong.Activity.user.UserInfomationActivity;
import com.torrivel.taolesong.Activity.user.UserYaoQingActivity;
import com.torrivel.taolesong.Adapter.HomeCrazyRecycleerAdapter;
import com.torrivel.taolesong.Adapter.HomeKillRecycleerAdapter;
import com.torrivel.taolesong.Adapter.HomeSuperSaleRecycleerAdapter;
import com.torrivel.taolesong.Adapter.HomeYiYuanRecycleerAdapter;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.FirstBestGoodsModel;
import com.torrivel.taolesong.Model.FirstCrazyohModel;
import com.torrivel.taolesong.Model.FirstDaoHangModel;
import com.torrivel.taolesong.Model.FirstGongGaoModel;
import com.torrivel.taolesong.Model.FirstLouChenModel;
import com.torrivel.taolesong.Model.FirstLunboModel;
import com.torrivel.taolesong.Model.FirstOneYuanModel;
import com.torrivel.taolesong.Model.FirstPromoteModel;
import com.torrivel.taolesong.Model.FirstSupsaleModel;
import com.torrivel.taolesong.Model.GoodVolumeListModel;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.Model.GoodsClassifyTreeModel;
import com.torrivel.taolesong.Model.UserInfoModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.UiTools.uiutils.ScreenUtils;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.CustomGridView;
import com.torrivel.taolesong.Utils.GlideHomeImageLoader;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.views.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.Logger;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends Fragment implements View.OnClickListener, OnBannerClickListener {
    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Request code handed to ActivityCompat.requestPermissions when the CALL_PHONE permission has
     * to be asked for in getcallPhonepermission.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private CustomDialog customDialog;
    //商家logo
    private ImageView iv_shoplogo;
    private TextView tv_nameaddress;
    private LinearLayout lineLaySearch;
    private RelativeLayout ll_main_fragment_titlebar;
    /*下拉刷新*/
    private PullToRefreshListView mPtrlv;
    /*Handler全局*/
    private Handler handler;
    /**
     * Adapter for the ListView body, one row per category group returned by morebestgoods. Its
     * convert builds a fresh nested goods adapter and rereads the cart, so calling
     * notifyDataSetChanged on it is how other handlers redraw counts, prices and remarks after the
     * cart changes.
     */
    private QuickAdapter<FirstBestGoodsModel> homelistAdapter;
    /*判断进入首页*/
    private int taginitData;
    /**
     * Navigation grid. It gets its adapter only in processDaoHangData, so it shows nothing and
     * takes no clicks until that response arrives.
     */
    private CustomGridView gv2;
    private CustomGridView gv_lvh_8, gv_lvh_9;
    /**
     * Navigation entries read by position in the gv2 click listener. processDaoHangData replaces
     * the whole list, so clicks always index the list that the current grid adapter was built
     * from.
     */
    private List<FirstDaoHangModel> firstDaoHangModels = new ArrayList<>();
    private ViewFlipper mFlipper;
    /**
     * Notice entries. The flipper item listeners read this field at click time by the index
     * captured when the item view was built.
     */
    private List<FirstGongGaoModel> firstGongGaoModel;
    private ListView lv;
    private LayoutInflater inflater;
    private View bannerlayout;
    /**
     * These four section headers are kept as fields so the crazyoh, promote, oneyuan and supsale
     * handlers can remove them from the ListView when their data comes back empty.
     */
    private View hvlayout4, hvlayout5, hvlayout6, hvlayout7;
    /**
     * Horizontal product strips. Each one gets its adapter only after its data arrives, in the
     * matching process method.
     */
    private RecyclerView rv_crazyListView, rv_seckill, rv_yiyuanListView, rv_supsaleListView;
    /**
     * Grid adapters for the new-goods and hot-goods sections. Each is cleared and refilled with at
     * most six items per load.
     */
    private QuickAdapter<GoodsBean> gridview8Adapter;
    private QuickAdapter<GoodsBean> gridview9Adapter;
    private TextView tv_more_crazy;//每时秒杀更多
    /**
     * Back-to-top button. The list's scroll listener shows it or hides it, and tapping it
     * smooth-scrolls to position 0.
     */
    private ImageView ivTotop;
    private LinearLayout tvTime;
    /**
     * tvtime1 to tvtime3 show the hours, minutes and seconds of the flash-sale countdown, each
     * padded to two digits by the runnable.
     */
    private TextView tvtime1, tvtime2, tvtime3, tvMore;
    /**
     * Shared Glide options: center-crop with the same default image as placeholder and error
     * image. Only the goods images use them; floor and popup images load without them.
     */
    private RequestOptions options;
    /**
     * Screen width in pixels, read once in initView and used by the floor adapters to scale each
     * ad row to full width.
     */
    private int screenWidth;
    /**
     * Floor adapters 1 to 7 and their backing ad lists. processLouChenData fills floor N from
     * entry N-1 of the indeximgad response, and each convert reads image sizes from its own
     * adModelLouN by row position.
     */
    private QuickAdapter<FirstLouChenModel.AdBean> quickAdapterlou1, quickAdapterlou2, quickAdapterlou3, quickAdapterlou4, quickAdapterlou5, quickAdapterlou6, quickAdapterlou7;
    private List<FirstLouChenModel.AdBean> adModelLou1, adModelLou2, adModelLou3, adModelLou4, adModelLou5, adModelLou6, adModelLou7;
    private TextView tv_crazyshiju, tv_more_yiyuan, tv_more_supsale;
    /*秒杀抢*/
    private HomeCrazyRecycleerAdapter homeCrazyRecycleerAdapter;
    private HomeKillRecycleerAdapter homeKillRecycleerAdapter;
    private HomeYiYuanRecycleerAdapter homeYiYuanRecycleerAdapter;
    private HomeSuperSaleRecycleerAdapter homeSuperSaleRecycleerAdapter;
    /**
     * Target of the add-to-cart animation. Its window Y coordinate becomes the vertical end point
     * of the flying ball in setAnim.
     */
    private View view_tag;
    /**
     * Date string captured once in initView. The lunbo, daohang, gonggao, indeximgad, crazyoh,
     * promote, oneyuan, supsale, newgoods, hotgoods, morebestgoods and popup tokens hash this
     * value. The userinfo, classifytree, androidappversion and goodsvolumelist requests compute a
     * fresh date on each call instead.
     */
    private String stringDateShort;
    /**
     * Compared with the server's ver field to decide on the update popup, and sent as the version
     * parameter. The apifrom strings spell out "1.1.9" separately.
     */
    private String currentversion = "1.1.9";
    //更新弹窗
    private PopupWindow popupWindow1, popupWindow2;
    /**
     * Transparent overlay added to the window's decor view for one flying-ball animation. setAnim
     * creates it, and the animation's end callback removes it.
     */
    private ViewGroup anim_mask_layout;// 动画层
    /**
     * Total item count shown on the tab badge. onResume recomputes it by summing cart entry
     * numbers. It then goes up when a ball animation ends or when the remark popup adds an item,
     * and down on each reduce tap.
     */
    private int cartnumber = 0;
    //轮播图片
    List<String> imagelists = new ArrayList<>();
    /*秒杀数据*/
    private ArrayList<FirstCrazyohModel> firstCrazyohModelss = new ArrayList<>();
    /**
     * Kept lists for the flash-sale and per-hour sale strips. Each load clears and refills them,
     * so the adapters and click listeners holding these references see the new data.
     */
    private ArrayList<FirstPromoteModel> firstPromoteModelss = new ArrayList<>();
    /**
     * Host activity cast to MainTabActivity in initView. It receives every badge update through
     * updateOne.
     */
    private MainTabActivity mactivity;
    /**
     * Preference flag from "UserInfo". When it is "1" the next onResume does a full reload.
     * onResume resets it to "0", and a -220 user-info reply sets it back to "1".
     */
    private String init_data;
    /**
     * When "1", the next non-zero version-check reply makes one jump through gotoOtherWay using
     * the addcome values. The flag is then stored as "0" so the jump does not repeat.
     */
    private String go_otherwaytag;
    /**
     * Read from the "GoCartTag" preferences. The value "3" asks onResume to switch the host to tab
     * 3 once.
     */
    private String gocartTag;
    /*新品数据*/
    private ArrayList<GoodsBean> firstNewGoodsModelss = new ArrayList<>();
    /*热销数据*/
    private ArrayList<GoodsBean> firstHotGoodsModelss = new ArrayList<>();
    /*分类精品数据*/
    private ArrayList<FirstBestGoodsModel> firstBestGoodsModelsss = new ArrayList<>();
    /**
     * Shop id from the "ShopInfo" preferences. Most requests send it as supplier_id.
     */
    private String supplier_id;
    /*登录key*/
    private String key = "0";
    /*购物车商品数据*/
    private List<GoodsBean> goodsBeanList;
    /*购物车商品数据*/
    private List<GoodsBean> goodsBeanListss;
    /*购物车商品数据*/
    private List<GoodsBean> goodsBeanListsss;
    /*购物车商品数据*/
    private List<GoodsBean> goodsBeanListssss;
    /**
     * Read in onResume and overwritten by processUserInfoData. The value "12", together with
     * huiyuantag_ship "1", makes the goods adapters show user_price for goods whose is_member is
     * not "0".
     */
    private String user_rank;//会员等级
    /**
     * Destination arguments for the one-time jump in the version-check handler, read from
     * "ShopInfo" with "0" as the default for each.
     */
    private String addcome_link;
    private String addcomecat_name;
    private String addcomecat_tag;
    private String addcomego_description;
    private String addcomego_tag;
    private String addcomego_urltitle;
    /**
     * Shop-level switch read from "ShopInfo" with default "0". It is combined with user_rank and
     * each item's is_member to pick which price and badge a goods row shows.
     */
    private String huiyuantag_ship;
    /**
     * Dialog for the home popup ad, replaced every time showPopuwindowsssss runs.
     */
    private Dialog dialog;
    /*一元购只能购买一个标识*/
    private int tagyiyuan = 0;
    /**
     * Last parsed user-info reply. Its message count and visit_show value are copied into fields.
     */
    private UserInfoModel userInfoModel;
    /**
     * Unread message count from user info. It controls the badge and is passed to the message
     * screen.
     */
    private int message_num;
    private ImageView iv_Message;
    private TextView message_numtag;
    /*弹窗网格*/
    private GridView popgrid_view;
    /**
     * Grid inside the volume popup, reassigned each time showPopuwindows2 inflates a new popup.
     */
    private GridView popgrid_viewss;
    /**
     * 加工
     */
    private List<GoodsBean.ListGoods_proce> goods_proce3 = new ArrayList<>();
    /**
     * Adapter for the remark-option grid in the remark popup, rebuilt on each open.
     */
    private QuickAdapter<GoodsBean.ListGoods_proce> procequickAdapter;
    /**
     * Nested goods adapter. It is reassigned every time a category row is bound, so the field only
     * holds the adapter of the row bound last.
     */
    private QuickAdapter<GoodsBean> quickAdapter1;
    /**
     * Remark popup currently shown. Its OK handler dismisses it after a valid choice.
     */
    private PopupWindow popupWindowjiagong;
    /**
     * Working selection inside the remark popup. The id decides which option is highlighted, and a
     * name still equal to "备注" means nothing has been chosen, so OK refuses to continue.
     */
    private String popuserchooseproce_id = "";
    /**
     * Remark choice loaded from the matching cart entry before the popup opens in edit mode. These
     * are reset to the defaults first, so a goods id with no cart entry opens the popup with
     * nothing chosen.
     */
    private String getUserchooseproce_id = "";
    private String getUserchooseproce_name = "备注";
    private Double getUserchooseproce_price = 0.0;
    private String popuserchooseproce_name = "备注";
    private Double popuserchooseproce_price = 0.0;

    /**
     * Adapter for the volume-title grid in the volume popup. It only shows titles; picking one
     * changes nothing.
     */
    private QuickAdapter<GoodVolumeListModel> quickvolumAdapter;
    /*首页弹窗已显示标识*/
    private int popchuangtag = 0;
    /**
     * Volume list from the last goodsvolumelist reply, passed straight to the popup.
     */
    private List<GoodVolumeListModel> goodVolumeListModels;
    /**
     * Set from user info. The values "3", "4" and "6" let the version-check handler request the
     * popup ad, and the value is also sent with that request.
     */
    private String visit_show = "";
    /*分类导航栏目*/
    private List<GoodsClassifyTreeModel> goodsClassifyTreeModels1 = new ArrayList<>();

    /**
     * Builds homeLayout and all its headers and adapters only the first time. When the fragment's
     * view is recreated later, the existing layout is returned as is, so adapters, listeners and
     * loaded data survive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored so GridAdapter2 and the notice flipper can inflate their item views later.
        this.inflater = inflater;
        if (homeLayout == null) {
            homeLayout = inflater.inflate(R.layout.fragment_home, null);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) homeLayout.getParent();
        }
        return homeLayout;
    }

    /*有网络时加载首页数据*/
    private void initData() {
        // Sends all thirteen home requests at once when a network is present. Responses arrive in
        // any order, and each handler updates only its own section. Callers are onResume and
        // RefreshTask, after its delay.
        if (network()) {
            getHomeFirstLunboListUsecase();
            getHomeFirstDaoHangListUsecase();
            getHomeFirstGongGaoUsecase();
            getHomeFirstLouChenUsecase();
            getHomeFirstCrazyohListUsecase();
            getHomeFirstPromoteListUsecase();
            getHomeFirstOneyuanListUsecase();
            getHomeFirstSupsaleListUsecase();
            getHomeFirstnewgoodsListUsecase();
            getHomeFirstHotgoodsListUsecase();
            getHomeFirstBestgoodsListUsecase();
            getClassiFytreeUsecase();
            getVersionDataUsecase();
        }
    }

    /**
     * Runs once per layout. It reads shop preferences, finds the title bar views, inflates the
     * sixteen header layouts with their adapters and listeners, adds them to the ListView in a
     * fixed order, and finally sets the body adapter. It shows no data; the request handlers fill
     * the adapters later.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initView() {
        // The host must be MainTabActivity or this cast throws. The badge is set to 0 here because
        // cartnumber still has its initial value; onResume sets the real count.
        mactivity = (MainTabActivity) getActivity();
        mactivity.updateOne(cartnumber);
        /*Glide*/
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.img_alldefault)
                .error(R.drawable.img_alldefault);
        /*获取屏幕的宽度*/
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        //店铺信息
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
        // Only supplier_id defaults to null. The routing and flag values default to "0", which
        // gotoOtherWay and the version handler treat as "do nothing".
        supplier_id = sharedPreferences.getString("supplier_id", null);
        huiyuantag_ship = sharedPreferences.getString("huiyuantag_ship", "0");
        go_otherwaytag = sharedPreferences.getString("go_otherwaytag", "0");
        addcomego_tag = sharedPreferences.getString("addcomego_tag", "0");
        addcome_link = sharedPreferences.getString("addcome_link", "0");
        addcomego_urltitle = sharedPreferences.getString("addcomego_urltitle", "0");
        addcomego_description = sharedPreferences.getString("addcomego_description", "0");
        addcomecat_tag = sharedPreferences.getString("addcomecat_tag", "0");
        addcomecat_name = sharedPreferences.getString("addcomecat_name", "0");
        sharedPreferences.getString("shop_logo", null);
        sharedPreferences.getString("supplier_name", null);
        sharedPreferences.getString("supplier_address", null);
        String supplier_addressxiaoqunames = sharedPreferences.getString("supplier_addressxiaoqunames", null);
        customDialog = new CustomDialog(getActivity(), "加载中..", R.style.CustomDialog);
        // Fixed here for the lifetime of the view. The requests that use the field keep sending
        // this date's token even if the fragment stays alive across a date change.
        stringDateShort = TimeUtils.getStringDateShort();
        ll_main_fragment_titlebar = (RelativeLayout) homeLayout.findViewById(R.id.ll_main_fragment_titlebar);
        iv_shoplogo = (ImageView) homeLayout.findViewById(R.id.iv_shoplogo);
        tv_nameaddress = (TextView) homeLayout.findViewById(R.id.tv_nameaddress);
        tv_nameaddress.setText(supplier_addressxiaoqunames + "");
        lineLaySearch = (LinearLayout) homeLayout.findViewById(R.id.lineLaySearch);
        iv_Message = (ImageView) homeLayout.findViewById(R.id.iv_Message);
        message_numtag = (TextView) homeLayout.findViewById(R.id.message_numtag);
        view_tag = homeLayout.findViewById(R.id.view_tag);
        lineLaySearch.setOnClickListener(this);
        tv_nameaddress.setOnClickListener(this);
        iv_Message.setOnClickListener(this);
        mPtrlv = (PullToRefreshListView) homeLayout.findViewById(R.id.lv_main_fragment);
        // Flips the library's current setting rather than setting a fixed value, so the result is
        // the opposite of the library default.
        mPtrlv.setScrollingWhileRefreshingEnabled(!mPtrlv.isScrollingWhileRefreshingEnabled());
        // Pull-down starts a RefreshTask, which waits two seconds off the UI thread and then calls
        // initData. Pull-up is left empty, so only pull-down refreshes.
        mPtrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new RefreshTask().execute("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // Header layouts are inflated with no parent and only attached through addHeaderView
        // further down. The views found in them stay valid because this method runs once.
        bannerlayout = getActivity().getLayoutInflater().inflate(R.layout.lvh_main_fragment_banner, null);
        homebanner = (Banner) bannerlayout.findViewById(R.id.homebanner);
        /*网格导航栏GV*/
        View hvlayout2 = getActivity().getLayoutInflater().inflate(R.layout.lvh_main_fragment_2, null);
        gv2 = (CustomGridView) hvlayout2.findViewById(R.id.gv_lvh_2);
        // Routes a navigation tap using the tapped entry's go_tag, link, title, category and
        // description, the same way banner, notice and floor taps are routed.
        gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String go_tag = firstDaoHangModels.get(position).getGo_tag();
                String link = firstDaoHangModels.get(position).getLink();
                String go_urltitle1 = firstDaoHangModels.get(position).getGo_urltitle();
                String description = firstDaoHangModels.get(position).getArticle_desc();
                String cat_name = firstDaoHangModels.get(position).getCat_name();
                String cat_tag = firstDaoHangModels.get(position).getCat_tag();
                gotoOtherWay(go_tag, link, go_urltitle1, cat_name, cat_tag, description);
            }
        });
        /*系统公告viewFileper*/
        View hvlayout3 = getActivity().getLayoutInflater().inflate(R.layout.lvh_main_fragment_3, null);
        mFlipper = (ViewFlipper) hvlayout3.findViewById(R.id.main_fragment_flipper);
        /*楼层1*/
        View hvlayout3_luo1 = getActivity().getLayoutInflater().inflate(R.layout.lvh_main_fragment_louchen, null);
        ListViewForScrollView lv_louchen1 = (ListViewForScrollView) hvlayout3_luo1.findViewById(R.id.lv_louchen);
        // Floor 1. Each row's height is set to img_height * screenWidth / img_width, which keeps
        // the ad's aspect ratio at full screen width. Multiplying before dividing keeps integer
        // precision; for example a 750x300 image on a 1080-pixel screen gives 300*1080/750 = 432
        // pixels. Both sizes must be nonzero numeric strings for Integer.valueOf and the division.
        quickAdapterlou1 = new QuickAdapter<FirstLouChenModel.AdBean>(getActivity(), R.layout.item_home_louchen) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final FirstLouChenModel.AdBean item) {
                LinearLayout subject_ll = helper.getView(R.id.subject_ll);
                ImageView tv_louchenimg = helper.getView(R.id.tv_louchenimg);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) subject_ll.getLayoutParams();
                int position = helper.getPosition();
                if (adModelLou1 != null) {
                    Integer Img_height = Integer.valueOf(adModelLou1.get(position).getImg_height());
                    int allzongji = Img_height * screenWidth;
                    Integer Img_width = Integer.valueOf(adModelLou1.get(position).getImg_width());
                    int lastheigth = allzongji / Img_width;
                    linearParams.height = lastheigth;// 控件的高强制设成像这么高
                    subject_ll.setLayoutParams(linearParams);
                }
                // The ad image is loaded without the shared options, so floors show no placeholder
                // while loading.
                Glide.with(getActivity()).load(item.getAd_code()).into(tv_louchenimg);
                // The whole row is the tap target. Routing uses the bound item's own fields, not a
                // position lookup.
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String go_tag = item.getGo_tag();
                        String link = item.getLink();
                        String go_urltitle1 = item.getGo_urltitle();
                        String cat_name = item.getCat_name();
                        String cat_tag = item.getCat_tag();
                        String description = item.getArticle_desc();
                        gotoOtherWay(go_tag, link, go_urltitle1, cat_name, cat_tag, description);
                    }
                });
            }
        };
        lv_louchen1.setAdapter(quickAdapterlou1);
        /*限时抢*/
        hvlayout4 = getActivity().getLayoutInflater().inflate(R.layout.lvh_main_fragment_hl, null);
        // Flash-sale section. tv_crazyshiju shows the countdown phase, and tvTime holds the three
        // digit views that the countdown runnable writes.
        rv_crazyListView = (RecyclerView) hvlayout4.findViewById(R.id.rv_crazyListView);
        tv_crazyshiju = (TextView) hvlayout4.findViewById(R.id.tv_crazyshiju);
        tvTime = (LinearLayout) hvlayout4.findViewById(R.id.ll_timeshows);
        tvtime1 = (TextView) hvlayout4.findViewById(R.id.tvtime1);
        tvtime2 = (TextView) hvlayout4.findViewById(R.id.tvtime2);
        tvtime3 = (TextView) hvlayout4.findViewById(R.id.tvtime3);
        tvMore = (TextView) hvlayout4.findViewById(R.id.tv_more_crazy);
        // Each "more" link opens CategoryGoodsListActivity with its own type value (5 here, 4, 3
        // and 7 for the following sections) and defaultCatIdTag 0.
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getActivity(), CategoryGoodsListActivity.class);
                intent1.putExtra("type", 5);
                intent1.putExtra("defaultCatIdTag", 0);
                startActivity(intent1);
            }
        });
        // Horizontal layout manager set now. The adapter is attached in
        // processFirstCrazyohListData only when the reply holds items.
        rv_crazyListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        homeCrazyRecycleerAdapter = new HomeCrazyRecycleerAdapter();
        homeCrazyRecycleerAdapter.setContent(getActivity());
        /*楼层2*/
        View hvlayout4_luo2 = getActivity().getLayoutInflater().inflate(R.layout.lvh_main_fragment_louchen2, null);
        ListViewForScrollView lv_louchen2 = (ListViewForScrollView) hvlayout4_luo2.findViewById(R.id.lv_louchen);
        // Floor 2. Same scaling and routing as floor 1, but sizes are read from adModelLou2 so
        // positions match the list this adapter was filled from.
        quickAdapterlou2 = new QuickAdapter<FirstLouChenModel.AdBean>(getActivity(), R.layout.item_home_louchen) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final FirstLouChenModel.AdBean item) {
                LinearLayout subject_ll = helper.getView(R.id.subject_ll);
                ImageView tv_louchenimg = helper.getView(R.id.tv_louchenimg);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) subject_ll.getLayoutParams();
                int position = helper.getPosition();
                if (adModelLou2 != null) {
                    Integer Img_height = Integer.valueOf(adModelLou2.get(position).getImg_height());
                    int allzongji = Img_height * screenWidth;
                    Integer Img_width = Integer.valueOf(adModelLou2.get(position).getImg_width());
                    int lastheigth = allzongji / Img_width;
                    linearParams.height = lastheigth;// 控件的高强制设成像这么高
                    subject_ll.setLayoutParams(linearParams);
                }
                Glide.with(getActivity()).load(item.getAd_code()).into(tv_louchenimg);
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String go_tag = item.getGo_tag();
                        String link = item.getLink();
                        String go_urltitle1 = item.getGo_urltitle();
                        String cat_name = item.getCat_name();
                        String cat_tag = item.getCat_tag();
                        String description = item.getArticle_desc();
                        gotoOtherWay(go_tag, link, go_urltitle1, cat_name, cat_tag, description);
                    }
                });
            }
        };
        lv_louchen2.setAdapter(quickAdapterlou2);
        /*每时秒杀*/
        hvlayout5 = getActivity().getLayoutInflater().inflate(R.layout.lvh_main_fragment_5, null);
        rv_seckill = (RecyclerView) hvlayout5.findViewById(R.id.rv_seckill);
        tv_more_crazy = (TextView) hvlayout5.findViewById(R.id.tv_more_crazy);
        // Per-hour sale section. Its "more" link uses type 4, and its strip is filled by
        // processFirstPromoteData.
        tv_more_crazy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getActivity(), CategoryGoodsListActivity.class);
                intent1.putExtra("type", 4);
                intent1.putExtra("defaultCatIdTag", 0);
                startActivity(intent1);
            }
        });
        // The strip is horizontal. Its adapter is attached once promote data arrives.
        rv_seckill.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        homeKillRecycleerAdapter = new HomeKillRecycleerAdapter();
        homeKillRecycleerAdapter.setContent(getActivity());

        /*楼层3*/
        View hvlayout5_luo3 = getActivity().getLayoutInflater().inflate(R.layout.lvh_main_fragment_louchen3, null);
        ListViewForScrollView lv_louchen3 = (ListViewForScrollView) hvlayout5_luo3.findViewById(R.id.lv_louchen);
        // Floor 3. Same height formula and routing, reading sizes from adModelLou3.
        quickAdapterlou3 = new QuickAdapter<FirstLouChenModel.AdBean>(getActivity(), R.layout.item_home_louchen) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final FirstLouChenModel.AdBean item) {
                LinearLayout subject_ll = helper.getView(R.id.subject_ll);
                ImageView tv_louchenimg = helper.getView(R.id.tv_louchenimg);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) subject_ll.getLayoutParams();
                int position = helper.getPosition();
                if (adModelLou3 != null) {
                    Integer Img_height = Integer.valueOf(adModelLou3.get(position).getImg_height());
                    int allzongji = Img_height * screenWidth;
                    Integer Img_width = Integer.valueOf(adModelLou3.get(position).getImg_width());
                    int lastheigth = allzongji / Img_width;
                    linearParams.height = lastheigth;// 控件的高强制设成像这么高
                    subject_ll.setLayoutParams(linearParams);
                }
                Glide.with(getActivity()).load(item.getAd_code()).into(tv_louchenimg);
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String go_tag = item.getGo_tag();
                        String link = item.getLink();
                        String go_urltitle1 = item.getGo_urltitle();
                        String cat_name = item.getCat_name();
                        String cat_tag = item.getCat_tag();
                        String description = item.getArticle_desc();
                        gotoOtherWay(go_tag, link, go_urltitle1, cat_name, cat_tag, description);
                    }
                });
            }
        };
        lv_louchen3.setAdapter(quickAdapterlou3);
        /*1元购*/
        hvlayout6 = getActivity().getLayoutInflater().inflate(R.layout.lvh_main_fragment_6, null);
        rv_yiyuanListView = (RecyclerView) hvlayout6.findViewById(R.id.rv_yiyuanListView);
        tv_more_yiyuan = (TextView) hvlayout6.findViewById(R.id.tv_more_yiyuan);
        // Fixed-price section. Its "more" link uses type 3, and processFirstOneyuanListData fills
        // the strip.
        tv_more_yiyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getActivity(), CategoryGoodsListActivity.class);
                intent1.putExtra("type", 3);
                intent1.putExtra("defaultCatIdTag", 0);
                startActivity(intent1);
            }
        });
        rv_yiyuanListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        homeYiYuanRecycleerAdapter = new HomeYiYuanRecycleerAdapter();
        homeYiYuanRecycleerAdapter.setContent(getActivity());
        /*楼层4*/
        View hvlayout6_luo4 = getActivity().getLayoutInflater().inflate(R.layout.lvh_main_fragment_louchen4, null);
        ListViewForScrollView lv_louchen4 = (ListViewForScrollView) hvlayout6_luo4.findViewById(R.id.lv_louchen);
        // Floor 4. Same scaling and routing, reading sizes from adModelLou4.
        quickAdapterlou4 = new QuickAdapter<FirstLouChenModel.AdBean>(getActivity(), R.layout.item_home_louchen) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final FirstLouChenModel.AdBean item) {
                LinearLayout subject_ll = helper.getView(R.id.subject_ll);
                ImageView tv_louchenimg = helper.getView(R.id.tv_louchenimg);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) subject_ll.getLayoutParams();
                int position = helper.getPosition();
                if (adModelLou4 != null) {
                    Integer Img_height = Integer.valueOf(adModelLou4.get(position).getImg_height());
                    int allzongji = Img_height * screenWidth;
                    Integer Img_width = Integer.valueOf(adModelLou4.get(position).getImg_width());
                    int lastheigth = allzongji / Img_width;
                    linearParams.height = lastheigth;// 控件的高强制设成像这么高
                    subject_ll.setLayoutParams(linearParams);
                }
                Glide.with(getActivity()).load(item.getAd_code()).into(tv_louchenimg);
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String go_tag = item.getGo_tag();
                        String link = item.getLink();
                        String go_urltitle1 = item.getGo_urltitle();
                        String cat_name = item.getCat_name();
                        String cat_tag = item.getCat_tag();
                        String description = item.getArticle_desc();
                        gotoOtherWay(go_tag, link, go_urltitle1, cat_name, cat_tag, description);
                    }
                });
            }
        };
        lv_louchen4.setAdapter(quickAdapterlou4);
        /*超级折扣*/
        hvlayout7 = getActivity().getLayoutInflater().inflate(R.layout.lvh_main_fragment_7, null);
        rv_supsaleListView = (RecyclerView) hvlayout7.findViewById(R.id.rv_supsaleListView);
        tv_more_supsale = (TextView) hvlayout7.findViewById(R.id.tv_more_supsale);
        // Discount section. Its "more" link uses type 7, and processFirstSupsaleListData fills the
        // strip.
        tv_more_supsale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getActivity(), CategoryGoodsListActivity.class);
                intent1.putExtra("type", 7);
                intent1.putExtra("defaultCatIdTag", 0);
                startActivity(intent1);
            }
        });
        rv_supsaleListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        homeSuperSaleRecycleerAdapter = new HomeSuperSaleRecycleerAdapter();
        homeSuperSaleRecycleerAdapter.setContent(getActivity());
        /*楼层5*/
        View hvlayout7_luo5 = getActivity().getLayoutInflater().inflate(R.layout.lvh_main_fragment_louchen5, null);
        ListViewForScrollView lv_louchen5 = (ListViewForScrollView) hvlayout7_luo5.findViewById(R.id.lv_louchen);
        // Floor 5. Same scaling and routing, reading sizes from adModelLou5.
        quickAdapterlou5 = new QuickAdapter<FirstLouChenModel.AdBean>(getActivity(), R.layout.item_home_louchen) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final FirstLouChenModel.AdBean item) {
                LinearLayout subject_ll = helper.getView(R.id.subject_ll);
                ImageView tv_louchenimg = helper.getView(R.id.tv_louchenimg);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) subject_ll.getLayoutParams();
                int position = helper.getPosition();
                if (adModelLou5 != null) {
                    Integer Img_height = Integer.valueOf(adModelLou5.get(position).getImg_height());
                    int allzongji = Img_height * screenWidth;
                    Integer Img_width = Integer.valueOf(adModelLou5.get(position).getImg_width());
                    int lastheigth = allzongji / Img_width;
                    linearParams.height = lastheigth;// 控件的高强制设成像这么高
                    subject_ll.setLayoutParams(linearParams);
                }
                Glide.with(getActivity()).load(item.getAd_code()).into(tv_louchenimg);
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String go_tag = item.getGo_tag();
                        String link = item.getLink();
                        String go_urltitle1 = item.getGo_urltitle();
                        String cat_name = item.getCat_name();
                        String cat_tag = item.getCat_tag();
                        String description = item.getArticle_desc();
                        gotoOtherWay(go_tag, link, go_urltitle1, cat_name, cat_tag, description);
                    }
                });
            }
        };
        lv_louchen5.setAdapter(quickAdapterlou5);
        /*新品抢鲜*/
        View hvlayout8 = getActivity().getLayoutInflater().inflate(R.layout.lvh_main_fragment_8, null);
        gv_lvh_8 = (CustomGridView) hvlayout8.findViewById(R.id.gv_lvh_8);
        // New-goods grid cell: name, price, market price, thumbnail, sold-out overlay and an add
        // button. user_rank is read here, so binding depends on onResume having set it; that
        // happens before any response can arrive.
        gridview8Adapter = new QuickAdapter<GoodsBean>(getActivity(), R.layout.gv_lhv8_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsBean item) {
                helper.setText(R.id.tv_goodsname8, item.getGoods_name());
                // Price rule: with user_rank "12" and huiyuantag_ship "1", goods whose is_member
                // is not "0" show user_price and the iv_huiyuan1 badge. Every other case shows
                // shop_price with the badge hidden.
                if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                    if (item.getIs_member().equals("0")) {
                        helper.setVisible(R.id.iv_huiyuan1, false);
                        helper.setText(R.id.tv_price8, "￥" + item.getShop_price());
                    } else {
                        helper.setVisible(R.id.iv_huiyuan1, true);
                        helper.setText(R.id.tv_price8, "￥" + item.getUser_price());
                    }
                } else {
                    helper.setVisible(R.id.iv_huiyuan1, false);
                    helper.setText(R.id.tv_price8, "￥" + item.getShop_price());
                }
                helper.setText(R.id.tv_origin_price, "￥" + item.getMarket_price());
                ImageView iv_lvh8_image = helper.getView(R.id.iv_lvh8_image);
                Glide.with(getActivity()).load(item.getThumb()).apply(options).into(iv_lvh8_image);
                // Stock and id are copied into finals when the cell is bound. The add handler
                // below therefore uses the stock from this bind, not a fresh value.
                final int stock_num = item.getStock_num();
                final String goods_id = item.getGoods_id();
                ImageView iv_add = helper.getView(R.id.iv_add);
                // Before adding, the handler works out how many more can be bought. It starts from
                // full stock and, for a cart entry with the same goods id, uses stock minus the
                // carted number, or 0 when the cart already holds the whole stock. For example,
                // stock 5 with 3 in the cart leaves 2, so one more is added; with 5 in the cart it
                // leaves 0 and shows the toast. If the id appears more than once, the last match
                // decides.
                iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With stock 0 the tap does nothing at all, not even the toast.
                        if (stock_num > 0) {
                            int addnumber = stock_num;
                            goodsBeanListss = CartStorage.getInstance().getAllData();
                            if (goodsBeanListss.size() > 0) {
                                for (int i = 0; i < goodsBeanListss.size(); i++) {
                                    String goods_id1 = goodsBeanListss.get(i).getGoods_id();
                                    if (goods_id.equals(goods_id1)) {
                                        int number = goodsBeanListss.get(i).getNumber();
                                        if (stock_num > number) {
                                            addnumber = (stock_num - number);
                                        } else {
                                            addnumber = 0;
                                        }
                                    }
                                }
                            }
                            Log.e(TAG, "库存============" + addnumber);
                            if (addnumber < 1) {
                                ToastUtil.show(getActivity(), "无法购买更多了");
                            } else {
                                // Adds one unit through CartStorage, then starts the ball
                                // animation. cartnumber is raised only when that animation ends,
                                // in setAnim.
                                CartStorage.getInstance().addData(item);
                                // loc is only logged. The animation's start point comes from v,
                                // which is this same button.
                                int[] loc = new int[2];
                                iv_add.getLocationInWindow(loc);
                                for (int i = 0; i < loc.length; i++) {
                                    Log.i("fyg", String.valueOf(loc[i]));
                                }
                                int[] startLocation = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                                v.getLocationInWindow(startLocation);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
                                ImageView ball = new ImageView(getActivity());// 动画的图片，一个小球
                                ball.setImageResource(R.drawable.number3);// 设置小球的图片
                                setAnim(ball, startLocation);// 开始执行动画
                            }
                        }
                    }
                });
                // The sold-out overlay shows when stock is below 1. The image tap below opens
                // details only when stock is at least 1.
                ImageView iv_buhuoshow8 = helper.getView(R.id.iv_buhuoshow8);
                int stock_num1 = item.getStock_num();
                if (stock_num1 >= 1) {
                    iv_buhuoshow8.setVisibility(View.GONE);
                } else if (stock_num1 < 1) {
                    iv_buhuoshow8.setVisibility(View.VISIBLE);
                }
                helper.getPosition();
                // Opens the goods detail screen with the goods id as a string extra, and only for
                // goods in stock.
                iv_lvh8_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stock_num1 >= 1) {
                            Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                            intent.putExtra("getGoods_id", item.getGoods_id() + "");
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        gv_lvh_8.setAdapter(gridview8Adapter);
        /*楼层6*/
        View hvlayout8_luo6 = getActivity().getLayoutInflater().inflate(R.layout.lvh_main_fragment_louchen6, null);
        ListViewForScrollView lv_louchen6 = (ListViewForScrollView) hvlayout8_luo6.findViewById(R.id.lv_louchen);
        // Floor 6. Same scaling and routing, reading sizes from adModelLou6.
        quickAdapterlou6 = new QuickAdapter<FirstLouChenModel.AdBean>(getActivity(), R.layout.item_home_louchen) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final FirstLouChenModel.AdBean item) {
                LinearLayout subject_ll = helper.getView(R.id.subject_ll);
                ImageView tv_louchenimg = helper.getView(R.id.tv_louchenimg);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) subject_ll.getLayoutParams();
                int position = helper.getPosition();
                if (adModelLou6 != null) {
                    Integer Img_height = Integer.valueOf(adModelLou6.get(position).getImg_height());
                    int allzongji = Img_height * screenWidth;
                    Integer Img_width = Integer.valueOf(adModelLou6.get(position).getImg_width());
                    int lastheigth = allzongji / Img_width;
                    linearParams.height = lastheigth;// 控件的高强制设成像这么高
                    subject_ll.setLayoutParams(linearParams);
                }
                Glide.with(getActivity()).load(item.getAd_code()).into(tv_louchenimg);
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String go_tag = item.getGo_tag();
                        String link = item.getLink();
                        String go_urltitle1 = item.getGo_urltitle();
                        String cat_name = item.getCat_name();
                        String cat_tag = item.getCat_tag();
                        String description = item.getArticle_desc();
                        gotoOtherWay(go_tag, link, go_urltitle1, cat_name, cat_tag, description);
                    }
                });
            }
        };
        lv_louchen6.setAdapter(quickAdapterlou6);
        /*热销人气推荐*/
        View hvlayout9 = getActivity().getLayoutInflater().inflate(R.layout.lvh_main_fragment_9, null);
        gv_lvh_9 = (CustomGridView) hvlayout9.findViewById(R.id.gv_lvh_9);
        // Hot-goods grid cell. It follows the same price rule, stock-limited add logic, sold-out
        // overlay and detail link as the new-goods grid, using the layout ids of its own item
        // layout.
        gridview9Adapter = new QuickAdapter<GoodsBean>(getActivity(), R.layout.gv_lhv9_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsBean item) {
                helper.setText(R.id.tv_goodsname9, item.getGoods_name());
                if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                    if (item.getIs_member().equals("0")) {
                        helper.setVisible(R.id.iv_huiyuan1, false);
                        helper.setText(R.id.tv_price9, "￥" + item.getShop_price());
                    } else {
                        helper.setVisible(R.id.iv_huiyuan1, true);
                        helper.setText(R.id.tv_price9, "￥" + item.getUser_price());
                    }
                } else {
                    helper.setVisible(R.id.iv_huiyuan1, false);
                    helper.setText(R.id.tv_price9, "￥" + item.getShop_price());
                }
                helper.setText(R.id.tv_origin_price, "￥" + item.getMarket_price());
                ImageView iv_lvh9_image = helper.getView(R.id.iv_lvh9_image);
                Glide.with(getActivity()).load(item.getThumb()).apply(options).into(iv_lvh9_image);
                final int stock_num = item.getStock_num();
                final String goods_id = item.getGoods_id();
                ImageView iv_add9 = helper.getView(R.id.iv_add9);
                // Same remaining-stock check as the new-goods add button, scanning a fresh cart
                // snapshot into goodsBeanListsss.
                iv_add9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stock_num > 0) {
                            int addnumber = stock_num;
                            goodsBeanListsss = CartStorage.getInstance().getAllData();
                            if (goodsBeanListsss.size() > 0) {
                                for (int i = 0; i < goodsBeanListsss.size(); i++) {
                                    String goods_id1 = goodsBeanListsss.get(i).getGoods_id();
                                    if (goods_id.equals(goods_id1)) {
                                        int number = goodsBeanListsss.get(i).getNumber();
                                        if (stock_num > number) {
                                            addnumber = (stock_num - number);
                                        } else {
                                            addnumber = 0;
                                        }
                                    }
                                }
                            }
                            Log.e(TAG, "库存============" + addnumber);
                            if (addnumber < 1) {
                                ToastUtil.show(getActivity(), "无法购买更多了");
                            } else {
                                CartStorage.getInstance().addData(item);
                                int[] loc = new int[2];
                                iv_add9.getLocationInWindow(loc);
                                for (int i = 0; i < loc.length; i++) {
                                    Log.i("fyg", String.valueOf(loc[i]));
                                }
                                int[] startLocation = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                                v.getLocationInWindow(startLocation);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
                                ImageView ball = new ImageView(getActivity());// 动画的图片，一个小球
                                ball.setImageResource(R.drawable.number3);// 设置小球的图片
                                setAnim(ball, startLocation);// 开始执行动画
                            }
                        }
                    }
                });
                ImageView iv_buhuoshow9 = helper.getView(R.id.iv_buhuoshow9);
                int stock_num2 = item.getStock_num();
                if (stock_num2 >= 1) {
                    iv_buhuoshow9.setVisibility(View.GONE);
                } else if (stock_num2 < 1) {
                    iv_buhuoshow9.setVisibility(View.VISIBLE);
                }
                helper.getPosition();
                iv_lvh9_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stock_num2 >= 1) {
                            Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                            intent.putExtra("getGoods_id", item.getGoods_id() + "");
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        gv_lvh_9.setAdapter(gridview9Adapter);
        /*楼层7*/
        View hvlayout9_luo7 = getActivity().getLayoutInflater().inflate(R.layout.lvh_main_fragment_louchen7, null);
        ListViewForScrollView lv_louchen7 = (ListViewForScrollView) hvlayout9_luo7.findViewById(R.id.lv_louchen);
        // Floor 7. Same scaling and routing, reading sizes from adModelLou7.
        quickAdapterlou7 = new QuickAdapter<FirstLouChenModel.AdBean>(getActivity(), R.layout.item_home_louchen) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final FirstLouChenModel.AdBean item) {
                LinearLayout subject_ll = helper.getView(R.id.subject_ll);
                ImageView tv_louchenimg = helper.getView(R.id.tv_louchenimg);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) subject_ll.getLayoutParams();
                int position = helper.getPosition();
                if (adModelLou7 != null) {
                    Integer Img_height = Integer.valueOf(adModelLou7.get(position).getImg_height());
                    int allzongji = Img_height * screenWidth;
                    Integer Img_width = Integer.valueOf(adModelLou7.get(position).getImg_width());
                    int lastheigth = allzongji / Img_width;
                    linearParams.height = lastheigth;// 控件的高强制设成像这么高
                    subject_ll.setLayoutParams(linearParams);
                }
                Glide.with(getActivity()).load(item.getAd_code()).into(tv_louchenimg);
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String go_tag = item.getGo_tag();
                        String link = item.getLink();
                        String go_urltitle1 = item.getGo_urltitle();
                        String cat_name = item.getCat_name();
                        String cat_tag = item.getCat_tag();
                        String description = item.getArticle_desc();
                        gotoOtherWay(go_tag, link, go_urltitle1, cat_name, cat_tag, description);
                    }
                });
            }
        };
        lv_louchen7.setAdapter(quickAdapterlou7);
        /*返回最上层*/
        ivTotop = (ImageView) homeLayout.findViewById(R.id.iv_main_fragment_totop);
        // The back-to-top button is drawn partly transparent. Its click uses lv, which is assigned
        // a few lines below, before any click can happen.
        ivTotop.setAlpha(0.6f);
        ivTotop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv.smoothScrollToPosition(0);
            }
        });
        /*加载布局到ListView*/
        lv = mPtrlv.getRefreshableView();
        // Header order fixes the on-screen order: banner, navigation, notices, then sections
        // alternating with floors 1 to 7. removeHeaderView later drops a section without
        // reordering the rest. The false flag makes headers non-selectable.
        lv.addHeaderView(bannerlayout, null, false);//0
        lv.addHeaderView(hvlayout2, null, false);//1
        lv.addHeaderView(hvlayout3, null, false);//2
        lv.addHeaderView(hvlayout3_luo1, null, false);//3
        lv.addHeaderView(hvlayout4, null, false);//4
        lv.addHeaderView(hvlayout4_luo2, null, false);//5
        lv.addHeaderView(hvlayout5, null, false);//6
        lv.addHeaderView(hvlayout5_luo3, null, false);//7
        lv.addHeaderView(hvlayout6, null, false);//8
        lv.addHeaderView(hvlayout6_luo4, null, false);//9
        lv.addHeaderView(hvlayout7, null, false);//10
        lv.addHeaderView(hvlayout7_luo5, null, false);//11
        lv.addHeaderView(hvlayout8, null, false);//12
        lv.addHeaderView(hvlayout8_luo6, null, false);//13
        lv.addHeaderView(hvlayout9, null, false);//14
        lv.addHeaderView(hvlayout9_luo7, null, false);//15
        // Removes the dividers that ListView would otherwise draw after header views.
        lv.setHeaderDividersEnabled(false);//去除分割线
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getHeaderViewsCount is read on every scroll, so the threshold follows any header
                // removed later. With a count of 16, the button shows once index 15, the last
                // floor, reaches the top or the list scrolls further.
                if (firstVisibleItem >= lv.getHeaderViewsCount() - 1) {  //// 第一个可见ListView item
                    ivTotop.setVisibility(View.VISIBLE);
                } else {
                    ivTotop.setVisibility(View.INVISIBLE);
                }
            }
        });
        /*分类品牌*/
        homelistAdapter = new QuickAdapter<FirstBestGoodsModel>(getActivity(), R.layout.item_homelastlist) {
            // Binds one category row: it builds a new nested adapter for that category's goods,
            // fills it and sets the row's category name and description. Because the nested
            // adapter is rebuilt on each bind, every homelistAdapter refresh rereads the cart for
            // each goods row.
            @Override
            protected void convert(final BaseAdapterHelper helper, FirstBestGoodsModel item) {
                // The nested list is a ListViewForScrollView, a view type used here so the inner
                // list can sit inside a row of the outer ListView.
                ListViewForScrollView myhomelistview = helper.getView(R.id.myhomelistview);
                // Nested goods row. It shows image, name, brief, prices, badges, cart stepper,
                // remark label, volume label, reserve text and sold-out state. Every value is
                // derived from the item and the current CartStorage contents when the row is
                // bound.
                quickAdapter1 = new QuickAdapter<GoodsBean>(getActivity(), R.layout.item_categorygoods) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, final GoodsBean items) {
                        Glide.with(getActivity()).load(items.getThumb()).apply(options).into((ImageView) helper.getView(R.id.goods_image));
                        helper.setText(R.id.goods_name, items.getGoods_name());
                        // An empty brief hides the description line.
                        if (items.getBrief().equals("")) {
                            helper.setVisible(R.id.tv_miaosu, false);
                        } else {
                            helper.setVisible(R.id.tv_miaosu, true);
                            helper.setText(R.id.tv_miaosu, items.getBrief());
                        }
                        // Three price cases. First, user_rank "12" with huiyuantag_ship "1":
                        // non-member goods show total_price over market_price, member goods show
                        // user_price over total_price with iv_huiyuan1. Second, otherwise, member
                        // goods in a shop whose huiyuantag_ship is not "0" show total_price with
                        // user_price as the second price, iv_huiyuan2 shown and view_shows hidden.
                        // Third, everything else shows total_price over market_price.
                        if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                            if (items.getIs_member().equals("0")) {
                                helper.setVisible(R.id.iv_huiyuan1, false);
                                helper.setText(R.id.goods_price, "￥" + items.getTotal_price());
                                helper.setText(R.id.tv_origin_price, "￥" + items.getMarket_price());
                                helper.setVisible(R.id.iv_huiyuan2, false);
                                helper.setVisible(R.id.view_shows, true);
                            } else {
                                helper.setVisible(R.id.iv_huiyuan1, true);
                                helper.setText(R.id.goods_price, "￥" + items.getUser_price());
                                helper.setText(R.id.tv_origin_price, "￥" + items.getTotal_price());
                                helper.setVisible(R.id.iv_huiyuan2, false);
                                helper.setVisible(R.id.view_shows, true);
                            }
                        } else if (!items.getIs_member().equals("0") && !huiyuantag_ship.equals("0")) {
                            helper.setVisible(R.id.iv_huiyuan1, false);
                            helper.setText(R.id.goods_price, "￥" + items.getTotal_price());
                            helper.setText(R.id.tv_origin_price, "￥" + items.getUser_price());
                            helper.setVisible(R.id.iv_huiyuan2, true);
                            helper.setVisible(R.id.view_shows, false);
                        } else {
                            helper.setVisible(R.id.iv_huiyuan1, false);
                            helper.setText(R.id.goods_price, "￥" + items.getTotal_price());
                            helper.setText(R.id.tv_origin_price, "￥" + items.getMarket_price());
                            helper.setVisible(R.id.iv_huiyuan2, false);
                            helper.setVisible(R.id.view_shows, true);
                        }
                        // The status icon starts as the buy icon. Reserve goods and sold-out goods
                        // swap the image further down.
                        final ImageView iv_statuschange = (ImageView) helper.getView(R.id.iv_statuschange);
                        // setImageResource runs on every bind, so a recycled row that last showed
                        // a reserve or sold-out image is reset first.
                        iv_statuschange.setImageResource(R.drawable.buynow_icon);
                        final TableRow tr_tagshow1 = (TableRow) helper.getView(R.id.tr_tagshow1);
                        TextView tv_yuding = (TextView) helper.getView(R.id.tv_yuding);
                        TextView tv_mangjian = (TextView) helper.getView(R.id.tv_mangjian);
                        TextView tv_beizhu = (TextView) helper.getView(R.id.tv_beizhu);
                        TextView tv_timetxt = (TextView) helper.getView(R.id.tv_yudingtimetxt);
                        tv_timetxt.setVisibility(View.GONE);
                        final ImageView iv_buhuoshow = (ImageView) helper.getView(R.id.iv_buhuoshow);
                        ImageView iv_xinrenshow = (ImageView) helper.getView(R.id.iv_xinrenshow);
                        final LinearLayout tr_addshow = (LinearLayout) helper.getView(R.id.tr_addshow);
                        final ImageButton number_reduce = (ImageButton) helper.getView(R.id.number_reduce);
                        final ImageButton number_add = (ImageButton) helper.getView(R.id.number_add);
                        final TextView goods_num = (TextView) helper.getView(R.id.goods_nums);
                        // Stock and id are captured as finals for the click handlers. The stepper
                        // compares against this bind-time stock.
                        final int stock_num9 = items.getStock_num();
                        final String goods_id = items.getGoods_id();
                        int addnumber0 = 0;
                        String userchooseproce_name0 = "备注";
                        // One cart scan gives three things: this goods' carted number (last
                        // matching entry), its chosen remark name, and whether any cart entry at
                        // all has pack_type "1".
                        goodsBeanListssss = CartStorage.getInstance().getAllData();
                        // tagyiyuan is a shared field reset on every row bind. After a render it
                        // reflects the whole cart as of that bind, not just this row's goods.
                        tagyiyuan = 0;
                        // The loop checks every cart entry, so a pack_type "1" entry for any goods
                        // sets the flag, not only one for the row being bound.
                        for (int i2 = 0; i2 < goodsBeanListssss.size(); i2++) {
                            String goods_id0 = goodsBeanListssss.get(i2).getGoods_id();
                            if (items.getGoods_id().equals(goods_id0)) {
                                int number0 = goodsBeanListssss.get(i2).getNumber();
                                userchooseproce_name0 = goodsBeanListssss.get(i2).getUserchooseproce_name();
                                addnumber0 = number0;
                            }
                            if (goodsBeanListssss.get(i2).getPack_type().equals("1")) {
                                tagyiyuan = 1;
                            }
                        }
                        Log.e(TAG, "购物车数目============" + addnumber0);
                        // The remark label appears only for goods with is_proce "1" that are in
                        // stock. It shows the chosen remark name, or "备注" when the goods is not in
                        // the cart.
                        if (items.getIs_proce().equals("1") && stock_num9 > 0) {
                            tv_beizhu.setVisibility(View.VISIBLE);
                            tv_beizhu.setText(userchooseproce_name0);
                        } else {
                            tv_beizhu.setVisibility(View.GONE);
                        }
                        // Goods already in the cart show the stepper with the carted count in
                        // place of the buy icon.
                        if (addnumber0 > 0) {
                            iv_statuschange.setVisibility(View.GONE);
                            tr_addshow.setVisibility(View.VISIBLE);
                            goods_num.setText(String.valueOf(addnumber0));
                            // Only the displayed count is capped at stock; the cart itself is not
                            // changed. For example, 7 carted with stock 5 shows 5.
                            if (addnumber0 > stock_num9) {
                                addnumber0 = stock_num9;
                                goods_num.setText(String.valueOf(addnumber0));
                            }
                            // The volume list is indexed by count minus one. From
                            // goods_volume.size() upward, the title comes from index size-2 and
                            // the price from index size-1. For example, with four tiers and count
                            // 2 both title and price come from index 1; at count 4 the title comes
                            // from index 2 and the price from index 3. This needs at least two
                            // tiers whenever the count can reach the list size.
                            if (items.getIs_volume().equals("1")) {
                                tv_mangjian.setVisibility(View.VISIBLE);
                                // An empty title at the count's own index falls back to the title
                                // at index size-2, the same one used when the count is past the
                                // list.
                                if (addnumber0 >= items.getGoods_volume().size()) {
                                    tv_mangjian.setText(items.getGoods_volume().get(items.getGoods_volume().size() - 2).getVolume_title());
                                } else {
                                    if (!items.getGoods_volume().get(addnumber0 - 1).getVolume_title().equals("")) {
                                        tv_mangjian.setText(items.getGoods_volume().get(addnumber0 - 1).getVolume_title());
                                    } else {
                                        tv_mangjian.setText(items.getGoods_volume().get(items.getGoods_volume().size() - 2).getVolume_title());
                                    }
                                }
                                // The tier price replaces the normal price only once the count
                                // reaches goods_volume_start, which must be a numeric string.
                                // Below that, the price set by the earlier price rules stays.
                                if (addnumber0 >= Integer.valueOf(items.getGoods_volume_start())) {
                                    if (addnumber0 >= items.getGoods_volume().size()) {
                                        helper.setText(R.id.goods_price, "￥" + items.getGoods_volume().get(items.getGoods_volume().size() - 1).getVolume_price());
                                    } else {
                                        helper.setText(R.id.goods_price, "￥" + items.getGoods_volume().get(addnumber0 - 1).getVolume_price());
                                    }
                                }
                            } else {
                                tv_mangjian.setVisibility(View.GONE);
                            }
                        } else {
                            // Goods not in the cart show the buy icon. The stepper is made
                            // INVISIBLE rather than GONE so the row keeps its layout.
                            iv_statuschange.setVisibility(View.VISIBLE);
                            tr_addshow.setVisibility(View.INVISIBLE);
                            // The count is preset to "1" so the add button's parse works right
                            // after the buy tap makes the stepper visible.
                            goods_num.setText(String.valueOf(1));
                            if (items.getIs_volume().equals("1")) {
                                tv_mangjian.setVisibility(View.VISIBLE);
                                tv_mangjian.setText(items.getGoods_volume().get(0).getVolume_title());
                            } else {
                                tv_mangjian.setVisibility(View.GONE);
                            }
                        }
                        // Tapping the volume label asks the server for this goods' volume list and
                        // shows it in showPopuwindows2. Without a network the tap does nothing.
                        tv_mangjian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (network()) {
                                    getGoodsVolumelistUsecase(goods_id);
                                }
                            }
                        });
                        //加工商品
                        List<GoodsBean.ListGoods_proce> goods_proce = items.getGoods_proce();
                        // Uses the buy icon's visibility as the "not in cart" signal. In that case
                        // the popup opens in add mode (tag 1) with nothing chosen; otherwise it
                        // opens in edit mode (tag 0) with the current cart choice.
                        tv_beizhu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Add mode passes an empty chosen id and the "备注" name, which the
                                // popup treats as no selection.
                                if (iv_statuschange.getVisibility() == View.VISIBLE) {
                                    showPopuwindowsss(1, goods_id, "", goods_proce, items, "备注", 0.0);
                                } else {
                                    // Reset before the scan, so a goods id missing from the cart
                                    // opens edit mode with the default "备注" name and price 0.0.
                                    getUserchooseproce_id = "";
                                    getUserchooseproce_name = "备注";
                                    getUserchooseproce_price = 0.0;
                                    List<GoodsBean> goodsallData1 = CartStorage.getInstance().getAllData();
                                    for (int i = 0; i < goodsallData1.size(); i++) {
                                        if (goodsallData1.get(i).getGoods_id().equals(goods_id)) {
                                            getUserchooseproce_id = goodsallData1.get(i).getUserchooseproce_id();
                                            getUserchooseproce_price = goodsallData1.get(i).getUserchooseproce_price();
                                            getUserchooseproce_name = goodsallData1.get(i).getUserchooseproce_name();
                                        }
                                    }
                                    showPopuwindowsss(0, goods_id, getUserchooseproce_id, goods_proce, items, getUserchooseproce_name, getUserchooseproce_price);
                                }
                            }
                        });
                        // Buy tap. It checks stock, enforces the single pack_type "1" rule, and
                        // then either opens the remark popup or adds one unit directly.
                        iv_statuschange.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stock 0 is also made unclickable further down; this check covers
                                // taps that still reach the handler.
                                if (stock_num9 != 0) {
                                    // If any cart entry already has pack_type "1", a second such
                                    // goods is refused with a toast. Setting tagyiyuan to 1 right
                                    // away also blocks a second tap on another row before the list
                                    // rebinds.
                                    if (items.getPack_type().equals("1")) {
                                        if (tagyiyuan == 1) {
                                            ToastUtil.show(getActivity(), "只能选择一个1元选购商品");
                                            return;
                                        } else {
                                            tagyiyuan = 1;
                                        }
                                    }
                                    // For remark goods the popup adds to the cart itself in add
                                    // mode, raises cartnumber directly and refreshes the list,
                                    // with no flying ball.
                                    if (items.getIs_proce().equals("1")) {
                                        showPopuwindowsss(1, goods_id, "", goods_proce, items, "备注", 0.0);
                                    } else {
                                        // Switches this row to the stepper at once rather than
                                        // waiting for a rebind, then adds one unit.
                                        iv_statuschange.setVisibility(View.GONE);
                                        tr_addshow.setVisibility(View.VISIBLE);
                                        goods_num.setText("1");
                                        // One unit added. The badge is updated only when setAnim's
                                        // animation ends.
                                        CartStorage.getInstance().addData(items);
                                        int[] loc = new int[2];
                                        number_add.getLocationInWindow(loc);
                                        for (int i = 0; i < loc.length; i++) {
                                            Log.i("fyg", String.valueOf(loc[i]));
                                        }
                                        int[] startLocation = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                                        v.getLocationInWindow(startLocation);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
                                        ImageView ball = new ImageView(getActivity());// 动画的图片，一个小球
                                        ball.setImageResource(R.drawable.number3);// 设置小球的图片
                                        setAnim(ball, startLocation);// 开始执行动画
                                    }
                                }
                            }
                        });
                        /*添加*/
                        number_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Plus tap. The stepper can only be clicked when the goods is in
                                // the cart, and it respects stock.
                                if (stock_num9 != 0) {
                                    // Goods with pack_type "1" stay at a count of 1, so plus taps
                                    // are ignored.
                                    if (items.getPack_type().equals("1")) {
                                        return;
                                    }
                                    // The current count is read back from the TextView, so the
                                    // displayed count (already capped at stock) is the starting
                                    // point.
                                    String numberStr = goods_num.getText().toString().trim();
                                    if (!TextUtils.isEmpty(numberStr)) {
                                        int number = Integer.parseInt(numberStr);
                                        // Below stock, the count goes up by one and one unit is
                                        // added. At exactly stock the toast shows. A count above
                                        // stock does neither, though binding caps the display at
                                        // stock.
                                        if (number < stock_num9) {
                                            int currentNum = number + 1;
                                            goods_num.setText(String.valueOf(currentNum));
                                            // notifyDataSetChanged only schedules a rebind, which
                                            // runs after this handler returns. The rebind
                                            // therefore sees the cart after the addData call
                                            // below.
                                            notifyDataSetChanged();
                                            CartStorage.getInstance().addData(items);
                                            // Same tier lookup as at bind time, applied to the new
                                            // count, so title and price update without waiting for
                                            // the rebind.
                                            if (items.getIs_volume().equals("1")) {
                                                if (currentNum >= items.getGoods_volume().size()) {
                                                    tv_mangjian.setText(items.getGoods_volume().get(items.getGoods_volume().size() - 2).getVolume_title());
                                                } else {
                                                    if (!items.getGoods_volume().get(currentNum - 1).getVolume_title().equals("")) {
                                                        tv_mangjian.setText(items.getGoods_volume().get(currentNum - 1).getVolume_title());
                                                    } else {
                                                        tv_mangjian.setText(items.getGoods_volume().get(items.getGoods_volume().size() - 2).getVolume_title());
                                                    }
                                                }

                                                if (currentNum >= Integer.valueOf(items.getGoods_volume_start())) {
                                                    if (currentNum >= items.getGoods_volume().size()) {
                                                        helper.setText(R.id.goods_price, "￥" + items.getGoods_volume().get(items.getGoods_volume().size() - 1).getVolume_price());
                                                    } else {
                                                        helper.setText(R.id.goods_price, "￥" + items.getGoods_volume().get(currentNum - 1).getVolume_price());
                                                    }
                                                }
                                            }
                                            int[] loc = new int[2];
                                            number_add.getLocationInWindow(loc);
                                            for (int i = 0; i < loc.length; i++) {
                                                Log.i("fyg", String.valueOf(loc[i]));
                                            }
                                            int[] startLocation = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                                            v.getLocationInWindow(startLocation);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
                                            ImageView ball = new ImageView(getActivity());// 动画的图片，一个小球
                                            ball.setImageResource(R.drawable.number3);// 设置小球的图片
                                            setAnim(ball, startLocation);// 开始执行动画
                                        } else if (number == stock_num9) {
                                            ToastUtil.show(getActivity(), "无法购买更多了");
                                        }
                                    }
                                }
                            }
                        });
                        /*减少*/
                        number_reduce.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Minus tap. At count 1 the goods leaves the cart and the row
                                // returns to the buy icon. Above 1, the count drops by one and the
                                // tier title and price are recomputed.
                                if (stock_num9 != 0) {
                                    String numberStr = goods_num.getText().toString();
                                    if (!TextUtils.isEmpty(numberStr)) {
                                        int number = Integer.parseInt(numberStr);
                                        // Removing the last unit also drops cartnumber and clears
                                        // tagyiyuan. The next bind recomputes tagyiyuan from the
                                        // cart anyway.
                                        if (number == 1) {
                                            iv_statuschange.setVisibility(View.VISIBLE);
                                            tr_addshow.setVisibility(View.INVISIBLE);
                                            CartStorage.getInstance().deleteDatasingle(items);
                                            cartnumber--;
                                            mactivity.updateOne(cartnumber);
                                            // Cleared so another pack_type "1" goods can be bought
                                            // without waiting for the rebind.
                                            tagyiyuan = 0;
                                            notifyDataSetChanged();
                                        } else {
                                            // Unlike the plus path, the badge is lowered here
                                            // directly, since no animation runs.
                                            int currentNum = number - 1;
                                            goods_num.setText(String.valueOf(currentNum));
                                            notifyDataSetChanged();
                                            CartStorage.getInstance().deleteDatasingle(items);
                                            cartnumber--;
                                            mactivity.updateOne(cartnumber);
                                            if (items.getIs_volume().equals("1")) {
                                                if (currentNum >= items.getGoods_volume().size()) {
                                                    tv_mangjian.setText(items.getGoods_volume().get(items.getGoods_volume().size() - 2).getVolume_title());
                                                } else {
                                                    if (!items.getGoods_volume().get(currentNum - 1).getVolume_title().equals("")) {
                                                        tv_mangjian.setText(items.getGoods_volume().get(currentNum - 1).getVolume_title());
                                                    } else {
                                                        tv_mangjian.setText(items.getGoods_volume().get(items.getGoods_volume().size() - 2).getVolume_title());
                                                    }
                                                }
                                                // Below goods_volume_start the price goes back to
                                                // the normal price. This uses only the first price
                                                // case: with rank "12" and ship "1" a member goods
                                                // shows user_price; otherwise total_price.
                                                if (currentNum >= Integer.valueOf(items.getGoods_volume_start())) {
                                                    if (currentNum >= items.getGoods_volume().size()) {
                                                        helper.setText(R.id.goods_price, "￥" + items.getGoods_volume().get(items.getGoods_volume().size() - 1).getVolume_price());
                                                    } else {
                                                        helper.setText(R.id.goods_price, "￥" + items.getGoods_volume().get(currentNum - 1).getVolume_price());
                                                    }
                                                } else {
                                                    // Same rank check as the bind-time price rules,
                                                    // minus the third case.
                                                    if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                                                        if (items.getIs_member().equals("0")) {
                                                            helper.setText(R.id.goods_price, "￥" + items.getTotal_price());
                                                        } else {
                                                            helper.setText(R.id.goods_price, "￥" + items.getUser_price());
                                                        }
                                                    } else {
                                                        helper.setText(R.id.goods_price, "￥" + items.getTotal_price());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        // Reserve goods swap the buy icon for the reserve icon and show the tag
                        // row, the reserve label and a delivery line built from the item's time
                        // fields.
                        if (items.getIs_reserve().equals("1")) {
                            iv_statuschange.setImageResource(R.drawable.find_reserve);
                            String sale_end_time = items.getSale_end_time();
                            String first_shipping_time = items.getFirst_shipping_time();
                            String wait_shipping_time_gs = items.getWait_shipping_time_gs();
                            tr_tagshow1.setVisibility(View.VISIBLE);
                            tv_yuding.setVisibility(View.VISIBLE);
                            tv_timetxt.setVisibility(View.VISIBLE);
                            // The text reads: sale end time, then "前下单，", then the wait text and
                            // first shipping time, then "后配送".
                            tv_timetxt.setText(sale_end_time + "前下单，" + wait_shipping_time_gs + first_shipping_time + "后配送");
                        } else {
                            tr_tagshow1.setVisibility(View.GONE);
                            tv_yuding.setVisibility(View.GONE);
                            tv_timetxt.setVisibility(View.GONE);
                        }
                        // Volume goods also show the tag row, so the volume label is visible even
                        // for goods that are not reserve goods.
                        if (items.getIs_volume().equals("1")) {
                            tr_tagshow1.setVisibility(View.VISIBLE);
                        }
                        // pack_type "1" goods get the extra image badge.
                        if (items.getPack_type().equals("1")) {
                            iv_xinrenshow.setVisibility(View.VISIBLE);
                        } else {
                            iv_xinrenshow.setVisibility(View.GONE);
                        }
                        // Sold-out goods show the sold-out icon and overlay, and the status icon
                        // is made unclickable.
                        if (stock_num9 == 0) {
                            iv_statuschange.setImageResource(R.drawable.buhuos_icon);
                            iv_buhuoshow.setVisibility(View.VISIBLE);
                            // This must come after setOnClickListener, which makes a view
                            // clickable again. In the reverse order the sold-out icon would still
                            // take taps.
                            iv_statuschange.setClickable(false);
                        } else {
                            iv_buhuoshow.setVisibility(View.GONE);
                        }
                        helper.getPosition();
                        // Row tap opens the detail screen for goods in stock.
                        helper.getView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (stock_num9 != 0) {
                                    Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                                    intent.putExtra("getGoods_id", items.getGoods_id() + "");
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                };
                // The nested adapter is attached before being filled. clear and addAll then notify
                // it, and the extra notifyDataSetChanged repeats that.
                myhomelistview.setAdapter(quickAdapter1);
                // clear matters because convert can run again for the same row after a refresh,
                // and the category's goods must not be added twice.
                quickAdapter1.clear();
                quickAdapter1.addAll(item.getGoods());
                quickAdapter1.notifyDataSetChanged();
                // Category name and description; concatenating with "" turns a null into the text
                // "null" instead of throwing.
                helper.setText(R.id.tv_bigclassname, item.getCat_name() + "");
                helper.setText(R.id.tv_bigclassdesc, item.getCat_desc() + "");
            }
        };
        lv.setAdapter(homelistAdapter);
    }

    /**
     * Runs on every return to the home tab. It refreshes login state, handles the go-to-cart flag,
     * recounts the cart for the badge, refreshes user info when logged in and reloads home data
     * when needed. Its end stores init_data "0", so a forced reload happens once per flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        // key, user_rank and init_data are reread here because login and logout happen in other
        // screens. key defaults to "0", which the class treats as logged out.
        SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        key = sharedPreferences2.getString("key", "0");
        user_rank = sharedPreferences2.getString("user_rank", "0");
        init_data = sharedPreferences2.getString("init_data", null);
        // Go-to-cart request left by another screen.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GoCartTag", Context.MODE_PRIVATE);
        gocartTag = sharedPreferences.getString("gocartTag", null);
        /*购物车跳转标识*/
        if (gocartTag != null) {
            // The flag is stored back as "0" before switching, so the tab change happens once per
            // request.
            if (gocartTag.equals("3")) {
                SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("GoCartTag", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit1 = sharedPreferences1.edit();
                edit1.putString("gocartTag", "0");
                edit1.commit();
                int currentTab = MainTabActivity.currentTab;
                Log.e(TAG, currentTab + "");
                // Asks the host to switch to tab 3 through its static method.
                MainTabActivity.count3(3);
            }
        }
        // The badge count is rebuilt from scratch by summing each cart entry's number. For
        // example, entries with 2 and 3 units give 5. This discards any drift from the increments
        // and decrements made while the screen was shown.
        cartnumber = 0;
        goodsBeanList = CartStorage.getInstance().getAllData();
        int size = goodsBeanList.size();
        if (size > 0) {
            for (int i = 0; i < goodsBeanList.size(); i++) {
                cartnumber = cartnumber + goodsBeanList.get(i).getNumber();
            }
        }
        mactivity.updateOne(cartnumber);
        // Only logged-in users fetch user info. That reply also sets message_num, visit_show and
        // user_rank.
        if (!key.equals("0")) {
            if (network()) {
                getUserInfoUsecase();
            }
        }
        // Full reload on the first resume (taginitData still 0) or when another screen, or a -220
        // user-info reply, stored init_data "1".
        if (taginitData == 0 || init_data.equals("1")) {
            initData();
        }
        // Later resumes redraw the body so cart changes made in other screens show in the steppers
        // and prices.
        if (taginitData == 1) {
            homelistAdapter.notifyDataSetChanged();
        }
        // Marks that the first resume has run. Together with the init_data check, this limits full
        // reloads to the first visit and flagged visits.
        taginitData = 1;
        SharedPreferences sharedPreferences3 = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit3 = sharedPreferences3.edit();
        // Clears the reload flag so the next resume does not reload unless someone sets it again.
        edit3.putString("init_data", "0");
        edit3.commit();
    }

    /**
     * Seconds left in the flash-sale countdown. processFirstCrazyohListData sets it, and each run
     * of the runnable lowers it by one.
     */
    private long time;

    /**
     * Handles taps on the three title-bar views registered in initView: search, location and
     * messages.
     */
    @Override
    public void onClick(View v) {
        Intent intent1;
        switch (v.getId()) {
            //搜索商品
            case R.id.lineLaySearch:
                intent1 = new Intent(getActivity(), SearchGoodsActivity.class);
                intent1.putExtra("search", 0);
                startActivity(intent1);
                break;
            //定位
            case R.id.tv_nameaddress:
                intent1 = new Intent(getActivity(), PositionFirstActivity.class);
                intent1.putExtra("tag", 2);
                startActivity(intent1);
                break;
            //消息
            case R.id.iv_Message:
                // Messages need a login. With key "0" the login screen opens instead, and no
                // message count is passed.
                if (!key.equals("0")) {
                    Intent intent = new Intent(getActivity(), UserInfomationActivity.class);
                    intent.putExtra("key", key);
                    intent.putExtra("message_num", message_num);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginFirstActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Banner entries from the last lunbo reply. OnBannerClick reads them by position.
     */
    private ArrayList<FirstLunboModel> firstLunboModels;
    /**
     * Root layout built once in onCreateView and reused. initView reaches the title-bar views
     * through it.
     */
    private View homeLayout;
    private Banner homebanner;

    /**
     * Banner request. Like the other request methods, it POSTs form fields through the shared
     * queue. The reply is a JSON object with code, msg and data; code "0" passes data on, any
     * other code shows msg as a toast. Parse failures are only logged.
     */
    private void getHomeFirstLunboListUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://tapi.shop.example/v3/index.php/first/lunbo";
        // Volley calls the listener and the error listener on the main thread, so the process
        // methods can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e(TAG, "轮播图============" + s.toString());
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            // The else branch repeats the negated test, so it covers every non-"0"
                            // code.
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processlunboData(nwArray.toString());
                            } else if (!code.equals("0")) {
                                ToastUtil.show(getActivity(), msg + "");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "轮播图解析失败", e);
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
                // Token for this endpoint: MD5 of "first", "lunbo", the date captured in initView
                // and a fixed suffix. Each endpoint swaps in its own two names.
                map.put("apitoken", MD5Util.string2MD5("first" + "lunbo" + stringDateShort + "YOUR_API_SALT"));
                // Client description sent with every request: app name and "1.1.9", then the
                // Android release, brand and model from ConfigValue, joined with dashes.
                map.put("apifrom", "androidapp" + "1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                // A null supplier_id goes into the map as a null value, since the map is handed to
                // Volley as is.
                map.put("supplier_id", supplier_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 轮播图接口
     *
     * @param response
     */
    private void processlunboData(String response) {
        // Replaces the banner model list and rebuilds the image URL list. The banner is then
        // restarted with the new images, a 5000 ms delay and the accordion transition.
        Gson gson = new Gson();
        firstLunboModels = gson.fromJson(response, new TypeToken<List<FirstLunboModel>>() {
        }.getType());
        if (firstLunboModels.size() > 0) {
            Log.e(TAG, "轮播图============" + firstLunboModels.size());
        }
        // Cleared first so a refresh replaces the banner images instead of appending to them.
        imagelists.clear();
        for (int j = 0; j < firstLunboModels.size(); j++) {
            String ad_code = firstLunboModels.get(j).getAd_code();
            imagelists.add(ad_code);
        }
        Log.e(TAG, "轮播图imagelists============" + imagelists.size());
        // This fragment is the click listener, so taps reach OnBannerClick with the banner's
        // position.
        homebanner.setImages(imagelists)
                .setImageLoader(new GlideHomeImageLoader())
                .setBannerAnimation(Transformer.Accordion)
                .setDelayTime(5000)
                .setOnBannerClickListener(this)
                .start();
    }

    /**
     * The position is treated as one-based and shifted down by one, so position 1 maps to the
     * first banner entry. The entry's fields are routed through gotoOtherWay.
     */
    @Override
    public void OnBannerClick(int position) {
        String go_tag = firstLunboModels.get(position - 1).getGo_tag();
        String link = firstLunboModels.get(position - 1).getLink();
        String go_urltitle1 = firstLunboModels.get(position - 1).getGo_urltitle();
        String description = firstLunboModels.get(position - 1).getArticle_desc();
        String cat_name = firstLunboModels.get(position - 1).getCat_name();
        String cat_tag = firstLunboModels.get(position - 1).getCat_tag();
        gotoOtherWay(go_tag, link, go_urltitle1, cat_name, cat_tag, description);
    }

    /**
     * Stops the countdown and the request queue when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // handler is created only when flash-sale data arrives, so it can still be null here.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        // Stopping the shared queue halts its dispatch threads. The queue is created lazily, so it
        // is null if no request was ever sent.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    /**
     * Single Volley queue shared by every request in this fragment, created on first use.
     */
    private RequestQueue mRequestQueue;

    /**
     * Lazily builds the queue with the application context, so the queue does not hold on to the
     * activity.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Banner autoplay follows the fragment's visibility. homebanner is always set by initView,
     * since onCreateView runs before onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        homebanner.startAutoPlay();
    }

    /**
     * Stops banner autoplay while the fragment is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        homebanner.stopAutoPlay();
    }

    /*网格导航*/
    private void getHomeFirstDaoHangListUsecase() {
        // Navigation grid request. Its reply feeds processDaoHangData.
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://tapi.shop.example/v3/index.php/first/daohang";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e(TAG, "分类导航栏目============" + s.toString());
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processDaoHangData(nwArray.toString());
                            } else if (!code.equals("0")) {
                                ToastUtil.show(getActivity(), msg + "");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "网格导航解析失败", e);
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
                map.put("apitoken", MD5Util.string2MD5("first" + "daohang" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp" + "1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 导航栏目
     *
     * @param response
     */
    private void processDaoHangData(String response) {
        // Replaces the navigation list and attaches a new GridAdapter2 built on it. The click
        // listener set in initView then reads the same list.
        Gson gson = new Gson();
        firstDaoHangModels = gson.fromJson(response, new TypeToken<List<FirstDaoHangModel>>() {
        }.getType());
        // setData must run before setAdapter, because getCount reads the list as soon as the grid
        // asks for its size.
        GridAdapter2 gridAdapter2 = new GridAdapter2();
        gridAdapter2.setData(firstDaoHangModels);
        gv2.setAdapter(gridAdapter2);
    }

    /*通告*/
    private void getHomeFirstGongGaoUsecase() {
        // Notice request. The reply feeds processGongGaoData.
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://tapi.shop.example/v3/index.php/first/gonggao";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processGongGaoData(nwArray.toString());
                            } else if (!code.equals("0")) {
                                ToastUtil.show(getActivity(), msg + "");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "通告解析失败", e);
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
                map.put("apitoken", MD5Util.string2MD5("first" + "gonggao" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp" + "1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 系统公告
     *
     * @param response
     */
    private void processGongGaoData(String response) {
        // Rebuilds the notice flipper from scratch with one inflated item per notice, then
        // restarts flipping with push-up in and out animations.
        Gson gson = new Gson();
        firstGongGaoModel = gson.fromJson(response, new TypeToken<List<FirstGongGaoModel>>() {
        }.getType());
        // 刷新时先移除旧的公告
        mFlipper.removeAllViews();
        // Each item's click reads the notice list by its own index. Because the list and the
        // flipper children are replaced together, indices always line up.
        for (int i = 0; i < firstGongGaoModel.size(); i++) {
            View itemlayout = inflater.inflate(R.layout.viewflipitem, null);
            TextView tvTitle = (TextView) itemlayout.findViewById(R.id.tv_viewflipper_title);
            tvTitle.setText(firstGongGaoModel.get(i).getAd_name());
            // Copy of the loop index, so each listener keeps its own value.
            final int finalI = i;
            itemlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String go_tag = firstGongGaoModel.get(finalI).getGo_tag();
                    String link = firstGongGaoModel.get(finalI).getLink();
                    String go_urltitle1 = firstGongGaoModel.get(finalI).getGo_urltitle();
                    String description = firstGongGaoModel.get(finalI).getArticle_desc();
                    String cat_name = firstGongGaoModel.get(finalI).getCat_name();
                    String cat_tag = firstGongGaoModel.get(finalI).getCat_tag();
                    gotoOtherWay(go_tag, link, go_urltitle1, cat_name, cat_tag, description);
                }
            });
            mFlipper.addView(itemlayout);
        }
        // Animations are set after the children, and startFlipping then begins cycling through the
        // new items.
        mFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in));
        mFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out));
        mFlipper.startFlipping();
    }

    /*楼层*/
    private void getHomeFirstLouChenUsecase() {
        // Floor ad request. The reply is a list of floors, each with an ad list, handled by
        // processLouChenData.
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://tapi.shop.example/v3/index.php/first/indeximgad";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e(TAG, " 楼层============" + s.toString());
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processLouChenData(nwArray.toString());
                            } else if (!code.equals("0")) {
                                ToastUtil.show(getActivity(), msg + "");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "楼层解析失败", e);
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
                map.put("apitoken", MD5Util.string2MD5("first" + "indeximgad" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp" + "1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Floors from the last indeximgad reply. Entries 0 to 6 map to floors 1 to 7.
     */
    private List<FirstLouChenModel> firstLouChenModel;

    /**
     * 楼层
     *
     * @param response
     */
    private void processLouChenData(String response) {
        // When the reply is not empty, it fills floors 1 to 7 from entries 0 to 6, which assumes
        // the reply holds at least seven floors. A floor's adapter is refilled only when that
        // floor has ads; the adModelLouN field is replaced either way.
        Gson gson = new Gson();
        firstLouChenModel = gson.fromJson(response, new TypeToken<List<FirstLouChenModel>>() {
        }.getType());
        // An empty reply leaves every floor as it was.
        if (firstLouChenModel.size() > 0) {
            adModelLou1 = firstLouChenModel.get(0).getAd();
            if (adModelLou1.size() > 0) {
                quickAdapterlou1.clear();
                quickAdapterlou1.addAll(adModelLou1);
            }
            // Entries are read by fixed index, so the server's floor order decides which header
            // each floor appears in.
            adModelLou2 = firstLouChenModel.get(1).getAd();
            if (adModelLou2.size() > 0) {
                quickAdapterlou2.clear();
                quickAdapterlou2.addAll(adModelLou2);
            }
            adModelLou3 = firstLouChenModel.get(2).getAd();
            if (adModelLou3.size() > 0) {
                quickAdapterlou3.clear();
                quickAdapterlou3.addAll(adModelLou3);
            }
            adModelLou4 = firstLouChenModel.get(3).getAd();
            if (adModelLou4.size() > 0) {
                quickAdapterlou4.clear();
                quickAdapterlou4.addAll(adModelLou4);
            }
            adModelLou5 = firstLouChenModel.get(4).getAd();
            if (adModelLou5.size() > 0) {
                quickAdapterlou5.clear();
                quickAdapterlou5.addAll(adModelLou5);
            }
            adModelLou6 = firstLouChenModel.get(5).getAd();
            if (adModelLou6.size() > 0) {
                quickAdapterlou6.clear();
                quickAdapterlou6.addAll(adModelLou6);
            }
            adModelLou7 = firstLouChenModel.get(6).getAd();
            if (adModelLou7.size() > 0) {
                quickAdapterlou7.clear();
                quickAdapterlou7.addAll(adModelLou7);
            }
            // Refreshes the body list once after all floors are set.
            homelistAdapter.notifyDataSetChanged();
        }
    }

    /*限时抢*/
    private void getHomeFirstCrazyohListUsecase() {
        // Flash-sale request. processFirstCrazyohListData handles the reply.
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://tapi.shop.example/v3/index.php/first/crazyoh";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processFirstCrazyohListData(nwArray.toString());
                            } else if (!code.equals("0")) {
                                ToastUtil.show(getActivity(), msg + "");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "限时抢解析失败", e);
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
                map.put("apitoken", MD5Util.string2MD5("first" + "crazyoh" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp" + "1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Raw flash-sale reply. Its items are copied into firstCrazyohModelss, the list the adapter
     * uses.
     */
    private List<FirstCrazyohModel> firstCrazyohModel;

    /**
     * 限时抢
     *
     * @param response
     */
    private void processFirstCrazyohListData(String response) {
        // Refills the flash-sale strip and sets up the countdown from the first item's start and
        // end times. An empty reply removes the section header instead.
        Gson gson = new Gson();
        firstCrazyohModel = gson.fromJson(response, new TypeToken<List<FirstCrazyohModel>>() {
        }.getType());
        // The kept list is cleared and refilled rather than replaced, because the adapter and
        // click listener hold this same list object.
        if (firstCrazyohModelss.size() > 0) {
            firstCrazyohModelss.clear();
        }
        firstCrazyohModelss.addAll(firstCrazyohModel);
        if (firstCrazyohModelss.size() > 0) {
            // The adapter is attached here, not in initView, so the strip stays empty until data
            // exists.
            homeCrazyRecycleerAdapter.setData(firstCrazyohModelss);
            rv_crazyListView.setAdapter(homeCrazyRecycleerAdapter);
            // Tapping an item opens details only when its stock is at least 1.
            homeCrazyRecycleerAdapter.setOnSeckillRecyclerView(new HomeCrazyRecycleerAdapter.OnSeckillRecyclerView() {
                @Override
                public void onClick(int position) {
                    if (firstCrazyohModelss.get(position).getStock_num() >= 1) {
                        Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                        intent.putExtra("getGoods_id", firstCrazyohModelss.get(position).getGoods_id() + "");
                        startActivity(intent);
                    }
                }
            });
            /*闪购限时*/
            if (firstCrazyohModelss.size() > 0) {
                // Countdown times come from the first item only, as whole seconds in the same
                // scale as the current time computed next.
                int opentime = firstCrazyohModelss.get(0).getCrazy_oh_start();
                int endtime = firstCrazyohModelss.get(0).getCrazy_oh_end();
                // Milliseconds divided by 1000 gives seconds, matching the start and end fields.
                int currenttime = (int) (System.currentTimeMillis() / 1000);
                Log.e(TAG, "currenttime========" + currenttime);
                // A new Handler is made on each load. The runnable re-posts through whatever
                // handler the field holds at that moment, so after a reload it continues on the
                // new one.
                handler = new Handler();
                // Before the start, the label shows the time until opening. For example, now 1000
                // and start 1600 give time 600, and the first tick shows 00:09:59.
                if (currenttime < opentime) {
                    tv_crazyshiju.setText("距开始");
                    time = opentime - currenttime;
                    // tagtime1 and tagtime2 make sure each phase posts the runnable at most once,
                    // so refreshes do not start parallel countdowns that each lower time.
                    if (tagtime1 == 0) {
                        handler.postDelayed(runnable, 1000);
                    }
                    tagtime1 = 1;
                }
                // During the sale, the countdown runs to the end time.
                if (currenttime > opentime && currenttime < endtime) {
                    tv_crazyshiju.setText("倒计时");
                    time = endtime - currenttime;
                    if (tagtime2 == 0) {
                        handler.postDelayed(runnable, 1000);
                    }
                    tagtime2 = 1;
                }
                // After the end, the label changes and the digit row is hidden.
                if (currenttime > endtime) {
                    tv_crazyshiju.setText("已结束");
                    tvTime.setVisibility(View.GONE);
                }
            }
        } else {
            // Removing the header shifts the following headers up. The back-to-top threshold
            // follows because it reads the header count on each scroll.
            lv.removeHeaderView(hvlayout4);
            homelistAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Set once the countdown has been scheduled for the before-start phase (tagtime1) or the
     * running phase (tagtime2). They are never reset, so a later phase change within the same
     * fragment does not schedule again from that phase.
     */
    private int tagtime1, tagtime2;
    //倒计时
    Runnable runnable = new Runnable() {
        // Runs once a second on the main thread. It lowers time by one, formats it as hours,
        // minutes and seconds, pads each part to two digits and re-posts itself while time is
        // above 0.
        @Override
        public void run() {
            // The decrement comes before formatting, so the first display is one second below the
            // computed gap.
            time--;
            //2.将数值填充进转换结果
            String[] split = formatLongToTimeStr(time).split("：");
            for (int i = 0; i < split.length; i++) {
                if (i == 0) {
                    // Values below 10 get a leading zero. For example, 3725 seconds formats as 1,
                    // 2, 5 and shows 01, 02, 05. Hours of 100 or more show three digits.
                    if (Integer.valueOf(split[0]) < 10) {
                        tvtime1.setText("0" + split[0]);
                    } else {
                        tvtime1.setText(split[0]);
                    }
                }
                if (i == 1) {
                    if (Integer.valueOf(split[1]) < 10) {
                        tvtime2.setText("0" + split[1]);
                    } else {
                        tvtime2.setText(split[1]);
                    }
                }
                if (i == 2) {
                    if (Integer.valueOf(split[2]) < 10) {
                        tvtime3.setText("0" + split[2]);
                    } else {
                        tvtime3.setText(split[2]);
                    }
                }

            }
            // 如果小于1结束倒计时
            if (time > 0) {
                // At 0 the runnable stops posting, leaving 00:00:00 on screen.
                handler.postDelayed(this, 1000);
            }
        }
    };

    /*获取每时秒杀数据*/
    private void getHomeFirstPromoteListUsecase() {
        // Per-hour sale request. processFirstPromoteData handles the reply.
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://tapi.shop.example/v3/index.php/first/promote";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processFirstPromoteData(nwArray.toString());
                            } else if (!code.equals("0")) {
                                ToastUtil.show(getActivity(), msg + "");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "每时秒杀解析失败", e);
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
                map.put("apitoken", MD5Util.string2MD5("first" + "promote" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp" + "1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    private List<FirstPromoteModel> firstPromoteModel;

    /**
     * 每时秒杀
     *
     * @param response
     */
    private void processFirstPromoteData(String response) {
        // Refills the per-hour strip and its click listener, or removes the section header when
        // the reply is empty.
        Gson gson = new Gson();
        firstPromoteModel = gson.fromJson(response, new TypeToken<List<FirstPromoteModel>>() {
        }.getType());
        Log.e(TAG, "获取限时购============" + firstPromoteModel.size());
        if (firstPromoteModelss.size() > 0) {
            firstPromoteModelss.clear();
        }
        firstPromoteModelss.addAll(firstPromoteModel);
        if (firstPromoteModelss.size() > 0) {
            homeKillRecycleerAdapter.setData(firstPromoteModelss);
            rv_seckill.setAdapter(homeKillRecycleerAdapter);
            homeKillRecycleerAdapter.setOnSeckillRecyclerView(new HomeKillRecycleerAdapter.OnSeckillRecyclerView() {
                @Override
                public void onClick(int position) {
                    // stock_num is a string in this model and is parsed before the check, so it
                    // must be numeric.
                    if (Integer.valueOf(firstPromoteModelss.get(position).getStock_num()) >= 1) {
                        Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                        intent.putExtra("getGoods_id", firstPromoteModelss.get(position).getGoods_id() + "");
                        // The promotion dates go to the detail screen along with the goods id.
                        intent.putExtra("promote_start_date", firstPromoteModelss.get(position).getPromote_start_date());
                        intent.putExtra("promote_end_date", firstPromoteModelss.get(position).getPromote_end_date());
                        startActivity(intent);
                    }
                }
            });
        } else {
            // No items: the section header leaves the list.
            lv.removeHeaderView(hvlayout5);
            homelistAdapter.notifyDataSetChanged();
        }
    }

    /*获取一元购数据*/
    private void getHomeFirstOneyuanListUsecase() {
        // Fixed-price goods request. processFirstOneyuanListData handles the reply.
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://tapi.shop.example/v3/index.php/first/oneyuan";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processFirstOneyuanListData(nwArray.toString());
                            } else if (!code.equals("0")) {
                                ToastUtil.show(getActivity(), msg + "");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "一元购解析失败", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "一元购（新人礼包）" + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("apitoken", MD5Util.string2MD5("first" + "oneyuan" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp" + "1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    private List<FirstOneYuanModel> firstOneYuanModel;

    /**
     * 一元购
     *
     * @param response
     */
    private void processFirstOneyuanListData(String response) {
        // Passes the parsed list straight to the adapter, without a kept copy, and wires the click
        // listener to that same list. An empty reply removes the section header.
        Gson gson = new Gson();
        firstOneYuanModel = gson.fromJson(response, new TypeToken<List<FirstOneYuanModel>>() {
        }.getType());
        Log.e(TAG, "获取一元购============" + firstOneYuanModel.size());
        // Each load sets a new list on the adapter and re-attaches it, so old items are dropped.
        if (firstOneYuanModel.size() > 0) {
            homeYiYuanRecycleerAdapter.setData(firstOneYuanModel);
            rv_yiyuanListView.setAdapter(homeYiYuanRecycleerAdapter);
            homeYiYuanRecycleerAdapter.setOnSeckillRecyclerView(new HomeYiYuanRecycleerAdapter.OnSeckillRecyclerView() {
                @Override
                public void onClick(int position) {
                    // Opens details only for goods whose numeric stock string is at least 1.
                    if (Integer.valueOf(firstOneYuanModel.get(position).getStock_num()) >= 1) {
                        Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                        intent.putExtra("getGoods_id", firstOneYuanModel.get(position).getGoods_id() + "");
                        startActivity(intent);
                    }
                }
            });
        } else {
            // No items: the section header leaves the list.
            lv.removeHeaderView(hvlayout6);
            homelistAdapter.notifyDataSetChanged();
        }
    }

    /*超级折扣*/
    private void getHomeFirstSupsaleListUsecase() {
        // Discount goods request. processFirstSupsaleListData handles the reply.
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://tapi.shop.example/v3/index.php/first/supsale";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processFirstSupsaleListData(nwArray.toString());
                            } else if (!code.equals("0")) {
                                ToastUtil.show(getActivity(), msg + "");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "超级折扣解析失败", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "超级折扣" + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("apitoken", MD5Util.string2MD5("first" + "supsale" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp" + "1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    private List<FirstSupsaleModel> firstSupsaleModel;

    /**
     * 超级折扣
     *
     * @param response
     */
    private void processFirstSupsaleListData(String response) {
        // Same pattern as the fixed-price strip: the parsed list goes straight to the adapter and
        // click listener, and an empty reply removes the header.
        Gson gson = new Gson();
        firstSupsaleModel = gson.fromJson(response, new TypeToken<List<FirstSupsaleModel>>() {
        }.getType());
        Log.e(TAG, "超级折扣============" + firstSupsaleModel.size());
        if (firstSupsaleModel.size() > 0) {
            homeSuperSaleRecycleerAdapter.setData(firstSupsaleModel);
            rv_supsaleListView.setAdapter(homeSuperSaleRecycleerAdapter);
            homeSuperSaleRecycleerAdapter.setOnSeckillRecyclerView(new HomeSuperSaleRecycleerAdapter.OnSeckillRecyclerView() {
                @Override
                public void onClick(int position) {
                    if (Integer.valueOf(firstSupsaleModel.get(position).getStock_num()) >= 1) {
                        Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                        intent.putExtra("getGoods_id", firstSupsaleModel.get(position).getGoods_id() + "");
                        startActivity(intent);
                    }
                }
            });
        } else {
            // No items: the section header leaves the list.
            lv.removeHeaderView(hvlayout7);
            homelistAdapter.notifyDataSetChanged();
        }
    }

    /*新品数据*/
    private void getHomeFirstnewgoodsListUsecase() {
        // New-goods request. It asks for six items, and the handler caps the grid at six as well.
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://tapi.shop.example/v3/index.php/first/newgoods";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e(TAG, "获取获取新品抢鲜============" + s.toString());
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processFirstNewgoodsListData(nwArray.toString());
                            } else if (!code.equals("0")) {
                                ToastUtil.show(getActivity(), msg + "");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "新品解析失败", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "新品抢鲜" + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("apitoken", MD5Util.string2MD5("first" + "newgoods" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp" + "1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                // Count requested from the server.
                map.put("num", "6");
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    private List<GoodsBean> firstNewGoodsModel;

    /**
     * 新品抢鲜
     *
     * @param response
     */
    private void processFirstNewgoodsListData(String response) {
        // Copies at most the first six goods into the kept list and refills the grid adapter from
        // it.
        Gson gson = new Gson();
        firstNewGoodsModel = gson.fromJson(response, new TypeToken<List<GoodsBean>>() {
        }.getType());
        Log.e(TAG, "新品抢鲜============" + firstNewGoodsModel.size());
        if (firstNewGoodsModelss.size() > 0) {
            firstNewGoodsModelss.clear();
        }
        // Cap at six. For example, nine returned goods keep indices 0 to 5.
        if (firstNewGoodsModel.size() > 6) {
            for (int i = 0; i < 6; i++) {
                GoodsBean firstNewGoodsModel2 = firstNewGoodsModel.get(i);
                firstNewGoodsModelss.add(firstNewGoodsModel2);
            }
        } else {
            firstNewGoodsModelss.addAll(firstNewGoodsModel);
        }
        // clear before addAll so a refresh replaces the grid's items rather than adding to them.
        gridview8Adapter.clear();
        gridview8Adapter.addAll(firstNewGoodsModelss);
    }

    //热销数据
    private void getHomeFirstHotgoodsListUsecase() {
        // Hot-goods request, also asking for six items.
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://tapi.shop.example/v3/index.php/first/hotgoods";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e(TAG, "获取热销人气推荐============" + s.toString());
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processFirstHotgoodsListData(nwArray.toString());
                            } else if (!code.equals("0")) {
                                ToastUtil.show(getActivity(), msg + "");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "热销解析失败", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "热销人气推荐" + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("apitoken", MD5Util.string2MD5("first" + "hotgoods" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp" + "1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                // Count requested from the server.
                map.put("num", "6");
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    private List<GoodsBean> firstHotGoodsModel;

    /**
     * 热销人气推荐
     *
     * @param response
     */
    private void processFirstHotgoodsListData(String response) {
        // Same six-item cap and grid refill as the new-goods handler, feeding gridview9Adapter.
        Gson gson = new Gson();
        firstHotGoodsModel = gson.fromJson(response, new TypeToken<List<GoodsBean>>() {
        }.getType());
        if (firstHotGoodsModelss.size() > 0) {
            firstHotGoodsModelss.clear();
        }
        // Cap at six. For example, eight returned goods keep indices 0 to 5.
        if (firstHotGoodsModel.size() > 6) {
            for (int i = 0; i < 6; i++) {
                GoodsBean firstHotGoodsModel2 = firstHotGoodsModel.get(i);
                firstHotGoodsModelss.add(firstHotGoodsModel2);
            }
        } else {
            firstHotGoodsModelss.addAll(firstHotGoodsModel);
        }
        gridview9Adapter.clear();
        gridview9Adapter.addAll(firstHotGoodsModelss);
    }

    /*品牌商品*/
    private void getHomeFirstBestgoodsListUsecase() {
        // Category goods request feeding the body rows.
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://tapi.shop.example/v3/index.php/first/morebestgoods";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e(TAG, "获取分类商品推荐、精品============" + s.toString());
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processFirstBestgoodsListData(nwArray.toString());
                            } else if (!code.equals("0")) {
                                ToastUtil.show(getActivity(), msg + "");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "品牌商品解析失败", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "分类推荐、精品" + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("apitoken", MD5Util.string2MD5("first" + "morebestgoods" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp" + "1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    private List<FirstBestGoodsModel> firstBestGoodsModels;

    /**
     * 分类商品推荐、精品
     *
     * @param response
     */
    private void processFirstBestgoodsListData(String response) {
        // Keeps only categories with at least one goods, then replaces the body rows with them.
        // Empty categories therefore never produce a row with an empty nested list.
        Gson gson = new Gson();
        firstBestGoodsModels = gson.fromJson(response, new TypeToken<List<FirstBestGoodsModel>>() {
        }.getType());
        if (firstBestGoodsModelsss.size() > 0) {
            firstBestGoodsModelsss.clear();
        }
        // getGoods must be non-null for each category for this size check.
        for (int i = 0; i < firstBestGoodsModels.size(); i++) {
            if (firstBestGoodsModels.get(i).getGoods().size() != 0) {
                FirstBestGoodsModel firstBestGoodsModel1 = firstBestGoodsModels.get(i);
                firstBestGoodsModelsss.add(firstBestGoodsModel1);
            }
        }
        // Replaces the body rows, which rebinds them and rebuilds their nested adapters.
        homelistAdapter.clear();
        homelistAdapter.addAll(firstBestGoodsModelsss);
    }

    /**
     * Pull-to-refresh worker: it waits two seconds off the UI thread, then reloads on the UI
     * thread and closes the refresh header.
     */
    class RefreshTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // The delay keeps the refresh header visible for a moment. It does not wait for
                // any request.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "更新成功";
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // initData only queues the requests. The sections update later as replies come in.
            initData();
            // The refresh header closes right after the requests are queued, not when their
            // replies arrive.
            mPtrlv.onRefreshComplete();
        }
    }

    /*v2格式头布局*/
    class GridAdapter2 extends BaseAdapter {

        /**
         * Navigation entries set by processDaoHangData before this adapter is attached.
         */
        private List<FirstDaoHangModel> firstDaoHangModels;

        /**
         * Stores the list reference without copying it.
         */
        public void setData(List<FirstDaoHangModel> firstDaoHangModels) {
            this.firstDaoHangModels = firstDaoHangModels;
        }

        @Override
        public int getCount() {
            // Requires setData first, since the count comes from the stored list.
            return firstDaoHangModels.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0. The grid's click listener reads
            // firstDaoHangModels by position, so it does not use either value.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on each call and convertView is not reused. Each cell
            // shows the entry's image through the shared Glide options, and its name.
            View itemlayout = inflater.inflate(R.layout.gv_lhv2_item, null);
            ImageView iv = (ImageView) itemlayout.findViewById(R.id.iv_lvh2_image);
            TextView tv_lvh2name = (TextView) itemlayout.findViewById(R.id.tv_lvh2name);
            Glide.with(getActivity()).load(firstDaoHangModels.get(position).getImage()).apply(options).into(iv);
            tv_lvh2name.setText(firstDaoHangModels.get(position).getName());
            return itemlayout;
        }
    }

    /*是否有网络*/
    private boolean network() {
        // Utils.isNetworkAvailable returns an int code, and any nonzero value counts as connected.
        if (Utils.isNetworkAvailable(getActivity()) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return
     * @Description: 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // Adds a full-size transparent LinearLayout on top of the window's decor view, so the ball
        // can fly over every view in the window.
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        // Fixed id given to each overlay layout.
        animLayout.setId(Integer.MAX_VALUE - 1);
        animLayout.setBackgroundResource(android.R.color.transparent);
        // A new overlay is added for each animation and removed in setAnim's end callback.
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @param parent   动画层
     * @param view     执行动画的view
     * @param location 起始位置坐标
     * @return 执行动画的view
     */
    private View addViewToAnimLayout(final ViewGroup parent, final View view, int[] location) {
        // Places the ball at the button's window coordinates by using them as left and top margins
        // inside the overlay, which covers the whole window.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins work here because the overlay is a LinearLayout filling the decor view, so
        // margin offsets match window coordinates.
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * @param v             Buy按钮
     * @param startLocation 按钮的在整个屏幕的坐标
     */
    public void setAnim(final View v, int[] startLocation) {
        // Each call gets its own overlay. The final local animLayout keeps the end callback tied
        // to this call's overlay even if another call replaces the field.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        // The ball is added before its layout params are set. addViewToAnimLayout then sets the
        // margins that place it.
        anim_mask_layout.addView(v);
        final ViewGroup animLayout = anim_mask_layout;
        final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
        int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标
        // The end point's Y comes from view_tag's window position. Its X is fixed at 70 percent of
        // the screen width below.
        view_tag.getLocationInWindow(endLocation);// shopCart是那个购物车

        // 计算位移
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // endX = width*7/10 - startX moves the ball to 70 percent of the width wherever it
        // started. For example, width 1080 and start x 900 give 756 - 900 = -144, and a target y
        // of 1800 from start y 1500 gives endY 300.
        int endX = 0 - startLocation[0] + width * 7 / 10;// 动画位移的X坐标
        // Vertical travel is the gap between the button and view_tag in window coordinates.
        int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        // Linear horizontal motion combined with accelerating vertical motion makes the ball move
        // in a curve that drops faster near the end.
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        // The accelerating Y part gives the falling look.
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationY.setFillAfter(true);
        // false means each child keeps its own interpolator, which the curve needs.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);// 动画的执行时间
        // The listener is set right after startAnimation. The animation begins on the next draw,
        // so onAnimationStart still fires.
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // The ball is hidden first, then the overlay is removed in a posted runnable, so
                // the view tree is not changed inside the animation callback.
                v.setVisibility(View.GONE);
                // Looks up the overlay's parent at run time and removes the overlay only if it is
                // still attached.
                animLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup rootView = (ViewGroup) animLayout.getParent();
                        if (rootView != null) {
                            rootView.removeView(animLayout);
                        }
                    }
                });
                // The badge rises by one only when the animation finishes. Every path that
                // animates therefore adds to cartnumber here instead of at the tap.
                cartnumber++;
                mactivity.updateOne(cartnumber);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Fetches the logged-in user's data with the current key. Code "0" goes to
     * processUserInfoData. Code "-220" clears the stored login and reruns onResume so the screen
     * reloads as logged out.
     */
    private void getUserInfoUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://tapi.shop.example/v3/index.php/user/userinfo";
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
                                JSONObject data = _joResult.getJSONObject("data");
                                processUserInfoData(data.toString());
                            } else if (!code.equals("0")) {
                                ToastUtil.show(getActivity(), msg + "");
                                // Besides the toast, a -220 reply clears the stored login fields,
                                // sets user_rank to "0" and init_data to "1".
                                if (code.equals("-220")) {
                                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edits = sharedPreferences.edit();
                                    // Putting null for a key removes it from SharedPreferences.
                                    // The next getString("key", "0") then returns the default "0",
                                    // which this class reads as logged out.
                                    edits.putString("key", null);
                                    edits.putString("userid", null);
                                    edits.putString("is_mp", null);
                                    edits.putString("usernumber", null);
                                    edits.putString("is_reg", null);
                                    edits.putString("usermobile", null);
                                    edits.putString("user_rank", "0");
                                    edits.putString("init_data", "1");
                                    edits.commit();
                                    // Calling onResume directly rereads the cleared preferences
                                    // and, because init_data is now "1", reloads every section for
                                    // the logged-out state.
                                    onResume();
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "用户信息解析失败", e);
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
                // This request hashes a date computed now rather than the one captured in
                // initView.
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("user" + "userinfo" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp" + "1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 获取个人数据
     *
     * @param response
     */
    private void processUserInfoData(String response) {
        // Copies the message count and visit_show from the reply and shows or hides the message
        // badge. It also stores mobile and user_rank in "UserInfo" and updates the user_rank field
        // for later renders.
        Gson gson = new Gson();
        userInfoModel = gson.fromJson(response, UserInfoModel.class);
        message_num = userInfoModel.getMessage_num();
        visit_show = userInfoModel.getVisit_show();
        // A count of 0 hides the badge and a positive count shows it. A negative count leaves it
        // as it was.
        if (message_num == 0) {
            message_numtag.setVisibility(View.GONE);
        } else if (message_num > 0) {
            message_numtag.setVisibility(View.VISIBLE);
        }
        String mobile = userInfoModel.getMobile();
        String user_rank1 = userInfoModel.getUser_rank();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("usermobile", mobile);
        edit.putString("user_rank", user_rank1);
        edit.commit();
        // The new rank is used the next time rows bind. Nothing is refreshed here.
        user_rank = user_rank1;
        Log.e(TAG, "个人信息请求============" + user_rank);
    }

    /**
     * 分类导航
     */
    private void getClassiFytreeUsecase() {
        // Category tree request. Non-zero codes are ignored without a toast.
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://tapi.shop.example/v3/index.php/goods/classifytree";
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
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processClassFytressData(nwArray.toString());
                            } else if (!code.equals("0")) {
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "分类导航解析失败", e);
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
                // Fresh date for this token, as in the user-info request.
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("goods" + "classifytree" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp" + "1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 分类导航商品
     *
     * @param response
     */
    private void processClassFytressData(String response) {
        // Keeps the category tree for gotoOtherWay, which passes it to the category list screen
        // for go_tag "4".
        Gson gson = new Gson();
        /*与2级列表传递*/
        goodsClassifyTreeModels1 = gson.fromJson(response, new TypeToken<List<GoodsClassifyTreeModel>>() {
        }.getType());
    }

    /*获取版本更新*/
    private void getVersionDataUsecase() {
        // Version check. It sends currentversion and reads url, ver and info when the code is "0".
        // Any other code starts the one-time jump or, for logged-in users, the popup-ad request.
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://tapi.shop.example/v3/index.php/first/androidappversion";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            // With code "0" the reply carries version data. An update popup opens
                            // only when ver differs from currentversion as text.
                            if (code.equals("0")) {
                                JSONObject jsondata = _joResult.getJSONObject("data");
                                String url = jsondata.getString("url");
                                String ver = jsondata.getString("ver");
                                String info = jsondata.getString("info");
                                // Any difference counts, so a server version older than
                                // currentversion also opens the popup.
                                if (!ver.equals(currentversion)) {
                                    showPopuwindowss(url, ver, info);
                                }
                            } else if (!code.equals("0")) {
                                Log.e(TAG, msg + "");
                                // The one-time jump runs first. The flag is stored as "0" before
                                // routing so it cannot fire again on a later check.
                                if (go_otherwaytag.equals("1")) {
                                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edit = sharedPreferences.edit();
                                    edit.putString("go_otherwaytag", "0");
                                    edit.commit();
                                    go_otherwaytag = "0";
                                    // The addcome values were read from "ShopInfo" in initView,
                                    // each with "0" as its default.
                                    gotoOtherWay(addcomego_tag, addcome_link, addcomego_urltitle, addcomecat_name, addcomecat_tag, addcomego_description);
                                } else {
                                    // The popup ad is considered only for logged-in users, and
                                    // only while popchuangtag is 0, which means no popup ad has
                                    // been shown in this fragment yet.
                                    if (!key.equals("0")) {
                                        // visit_show is filled by the user-info request, which
                                        // runs in parallel. If that reply has not arrived yet,
                                        // visit_show is still empty and nothing is requested on
                                        // this pass.
                                        if (visit_show.equals("3") && popchuangtag == 0) {
                                            getCallAppnumpopUsecase();
                                        }
                                        if (visit_show.equals("4") && popchuangtag == 0) {
                                            getCallAppnumpopUsecase();
                                        }
                                        if (visit_show.equals("6") && popchuangtag == 0) {
                                            // For visit_show "6", users with rank "12" do not get
                                            // the popup ad.
                                            if (!user_rank.equals("12")) {
                                                getCallAppnumpopUsecase();
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "版本更新解析失败", e);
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
                map.put("apitoken", MD5Util.string2MD5("first" + "androidappversion" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp" + "1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                // Sends the version string the client compares against.
                map.put("version", currentversion);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }


    /*版本更新弹窗*/
    private void showPopuwindowss(final String url, String ver, String info) {
        //一个自定义的布局，作为显示的内容
        View popupView = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_versionupnew, null);
        // Full-screen popup anchored to iv_shoplogo only to get a window token, and centered.
        // Focusable and outside-touchable with a background set, so touches outside dismiss it.
        popupWindow1 = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //设置动画效果
        popupWindow1.setAnimationStyle(R.style.popupAnimation);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        // A background drawable is set so the outside-touch dismissal works.
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        // Shown at the screen center; the offsets are 0.
        popupWindow1.showAtLocation(iv_shoplogo, Gravity.CENTER, 0, 0);
        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        TextView txt_groupname = (TextView) popupView.findViewById(R.id.txt_groupname);
        TextView txt_word = (TextView) popupView.findViewById(R.id.txt_word);
        txt_groupname.setText("升级到新版本" + ver);
        txt_word.setText(info + "");
        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button opens the update URL in whatever app handles ACTION_VIEW for it,
                // then closes the popup.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                popupWindow1.dismiss();
            }
        });
    }

    /**
     * 首页弹窗广告
     */
    private void getCallAppnumpopUsecase() {
        // Popup-ad request. It sends the login key and the visit_show value that allowed it, and
        // ignores non-zero codes.
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://tapi.shop.example/v3/index.php/first/popup";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e(TAG, "首页弹窗广告============" + s.toString());
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processCallAppnumpopData(nwArray.toString());
                            } else if (!code.equals("0")) {
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "首页弹窗广告解析失败", e);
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
                map.put("apitoken", MD5Util.string2MD5("first" + "popup" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp" + "1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                // Both key and visit_show are sent as they are at the time the request runs.
                map.put("key", key);
                map.put("visit_show", visit_show);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 首页弹窗广告
     *
     * @param response
     */
    private void processCallAppnumpopData(String response) {
        // The reply uses the banner model. Only its first entry is shown.
        Gson gson = new Gson();
        ArrayList<FirstLunboModel> firstCallAppumpopModels = gson.fromJson(response, new TypeToken<List<FirstLunboModel>>() {
        }.getType());

        // An empty reply shows nothing and leaves popchuangtag at 0, so a later version check can
        // try again.
        if (firstCallAppumpopModels.size() > 0) {
            String ad_code = firstCallAppumpopModels.get(0).getAd_code();
            String go_tag = firstCallAppumpopModels.get(0).getGo_tag();
            String link = firstCallAppumpopModels.get(0).getLink();
            String go_urltitle1 = firstCallAppumpopModels.get(0).getGo_urltitle();
            String description = firstCallAppumpopModels.get(0).getArticle_desc();
            String cat_name = firstCallAppumpopModels.get(0).getCat_name();
            String cat_tag = firstCallAppumpopModels.get(0).getCat_tag();
            // Set before showing, so no further popup-ad request is made while this fragment
            // lives.
            popchuangtag = 1;
            showPopuwindowsssss(ad_code, go_tag, link, go_urltitle1, cat_name, cat_tag, description);
        }
    }

    /**
     * Shows the popup ad in a centered, full-width, cancelable dialog. Tapping the image routes
     * through gotoOtherWay and closes the dialog.
     */
    private void showPopuwindowsssss(final String ad_code, final String go_tag, final String link, final String go_urltitle1, final String cat_name, final String cat_tag, final String description) {
        dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyless);
        // Width is MATCH_PARENT. The vertical offset is 0 with center gravity.
        int PW = ViewGroup.LayoutParams.MATCH_PARENT;
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_comappnum, null);
        ImageView iv_goappall = (ImageView) inflate.findViewById(R.id.iv_goappall);
        // The ad image loads without the shared options, so there is no placeholder.
        Glide.with(getActivity()).load(ad_code).into(iv_goappall);
        iv_goappall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOtherWay(go_tag, link, go_urltitle1, cat_name, cat_tag, description);
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        // Cancelable, so back closes the ad without routing.
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = PW;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /*倒计时显示*/
    public String formatLongToTimeStr(Long l) {
        // Splits seconds into hours, minutes and seconds joined by full-width colons, which the
        // countdown runnable splits on; changing the separator here means changing the split there
        // too. For example, 3725 gives 1：2：5.
        int hour = 0;
        int minute = 0;
        // Only the int part of the Long is used.
        int second = l.intValue();
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        // Parts are not padded here; the runnable adds the leading zeros.
        String strtime = hour + "：" + minute + "：" + second;
        return strtime;
    }

    /**
     * 去别的地方
     */
    private void gotoOtherWay(String go_tag, String link, String go_urltitle1, String cat_name, String cat_tag, String description) {
        // Routing codes: "0" does nothing; "1" opens the web view with title, link and
        // description; "2" maps a named link to a tab or account screen; "3" opens goods details;
        // "4" opens a category; "5" searches by keyword; "6" opens a list by type; "7" calls a
        // number; "9" opens a topic list. Other codes do nothing.
        if (!go_tag.equals("0")) {
            Intent intent;
            if (go_tag.equals("1")) {
                intent = new Intent(getActivity(), HomeaddlinkWebviewActivity.class);
                intent.putExtra("go_urltitle", go_urltitle1);
                intent.putExtra("link", link);
                intent.putExtra("description", description);
                startActivity(intent);
            } else if (go_tag.equals("2")) {
                // "hometab0" does nothing, and tabs 1 to 4 are selected through static methods on
                // MainTabActivity.
                if (link.equals("hometab0")) {
                } else if (link.equals("hometab1")) {
                    MainTabActivity.count1(1);
                } else if (link.equals("hometab2")) {
                    MainTabActivity.count2(2);
                } else if (link.equals("hometab3")) {
                    MainTabActivity.count3(3);
                } else if (link.equals("hometab4")) {
                    MainTabActivity.count4(4);
                } else if (link.equals("me_yhj")) {
                    // The three "me_" account links and the invite link need a login. With key "0"
                    // the login screen opens instead.
                    if (key.equals("0")) {
                        Intent intent19 = new Intent(getActivity(), LoginFirstActivity.class);
                        startActivity(intent19);
                    } else {
                        Intent intent2 = new Intent(getActivity(), MyRedpacketActivity.class);
                        intent2.putExtra("RedpacketTag", 0);
                        startActivity(intent2);
                    }
                } else if (link.equals("me_xjj")) {
                    if (key.equals("0")) {
                        Intent intent19 = new Intent(getActivity(), LoginFirstActivity.class);
                        startActivity(intent19);
                    } else {
                        Intent intent2 = new Intent(getActivity(), MyRedpacketActivity.class);
                        intent2.putExtra("RedpacketTag", 1);
                        startActivity(intent2);
                    }
                } else if (link.equals("me_yfj")) {
                    if (key.equals("0")) {
                        Intent intent19 = new Intent(getActivity(), LoginFirstActivity.class);
                        startActivity(intent19);
                    } else {
                        Intent intent2 = new Intent(getActivity(), MyRedpacketActivity.class);
                        intent2.putExtra("RedpacketTag", 2);
                        startActivity(intent2);
                    }
                } else if (link.equals("me_yaoqing")) {
                    if (key.equals("0")) {
                        Intent intent19 = new Intent(getActivity(), LoginFirstActivity.class);
                        startActivity(intent19);
                    } else {
                        Intent intent2 = new Intent(getActivity(), UserYaoQingActivity.class);
                        intent2.putExtra("key", key);
                        startActivity(intent2);
                    }
                } else if (link.equals("me_vip")) {
                    // The membership screen gets the shop id and needs no login.
                    Intent intent2 = new Intent(getActivity(), UserHuiYuanCenterActivity.class);
                    intent2.putExtra("supplier_id", supplier_id);
                    startActivity(intent2);
                } else if (link.equals("me_help")) {
                    Intent intent2 = new Intent(getActivity(), AfterSalesCenterActivity.class);
                    startActivity(intent2);
                }
            } else if (go_tag.equals("3")) {
                intent = new Intent(getActivity(), GoodsInfoActivity.class);
                intent.putExtra("getGoods_id", link + "");
                startActivity(intent);
            } else if (go_tag.equals("4")) {
                // Category route: link is the category id, and cat_tag, which must be numeric,
                // gives the left position. The right position starts at 0.
                intent = new Intent(getActivity(), CategoryGoodsListActivity.class);
                intent.putExtra("cat_id", link + "");
                intent.putExtra("defaultCatIdTag", 1);
                intent.putExtra("homeclassintoTag", 1);
                intent.putExtra("homeclassintoTagName", cat_name + "");
                // Integer.valueOf throws on a non-numeric cat_tag, so floor, banner and notice
                // data must supply digits for this route.
                intent.putExtra("getleftpos", Integer.valueOf(cat_tag));
                intent.putExtra("getrightpos", 0);
                // The tree is attached only when the classifytree reply has been loaded.
                if (goodsClassifyTreeModels1.size() > 0) {
                    intent.putExtra("goodsClassifyTreeModels1", (Serializable) goodsClassifyTreeModels1);
                }
                startActivity(intent);
            } else if (go_tag.equals("5")) {
                intent = new Intent(getActivity(), CategoryGoodsListActivity.class);
                intent.putExtra("keywords", link + "");
                startActivity(intent);
            } else if (go_tag.equals("6")) {
                intent = new Intent(getActivity(), CategoryGoodsListActivity.class);
                // link must be numeric here as the list type.
                intent.putExtra("type", Integer.valueOf(link));
                intent.putExtra("defaultCatIdTag", 0);
                startActivity(intent);
            } else if (go_tag.equals("7")) {
                // The phone route takes the number from link and goes through the permission
                // check.
                getcallPhonepermission(link + "");
            } else if (go_tag.equals("9")) {
                // Topic route: link is the topic id, passed as a string.
                intent = new Intent(getActivity(), SubjectGoodsListTwoAcitiviy.class);
                intent.putExtra("topic_id", link + "");
                startActivity(intent);
            }
        }
    }

    /*拨打电话权限*/
    private void getcallPhonepermission(String getphone) {

        // Already granted: the call is placed at once. Not granted: if the system says a rationale
        // should be shown, the app settings screen opens; otherwise the permission is requested
        // with MY_PERMISSIONS_REQUEST_CALL_PHONE.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            // 之前拒绝过权限时跳转到应用设置页
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CALL_PHONE)) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The settings screen is addressed by this app's package name.
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);

            } else {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            callPhone(getphone);
        }
    }

    /**
     * ACTION_CALL starts the call directly instead of opening the dialer, which is why the
     * CALL_PHONE permission is checked first.
     */
    private void callPhone(String getphone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // The number is placed after a tel: scheme as given, without reformatting.
        Uri data = Uri.parse("tel:" + getphone);
        intent.setData(data);
        startActivity(intent);
    }

    /*加工弹窗----------------------------------------------------------------------------------------------*/
    private void showPopuwindowsss(int tag, String choosegood_id, String userchooseproce_id, List<GoodsBean.ListGoods_proce> goods_proces, final GoodsBean itemss, final String getUserchooseproce_name, final Double getUserchooseproce_price) {
        //一个自定义的布局，作为显示的内容
        View popupView = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_jiagongchoose, null);
        // Remark chooser. In tag 1 mode a confirmed choice is stored on the goods object and the
        // goods is added to the cart. In tag 0 mode the choice is written into the matching cart
        // entry. OK is refused while the name is still "备注".
        popupWindowjiagong = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //设置动画效果
        popupWindowjiagong.setAnimationStyle(R.style.popupAnimation);
        popupWindowjiagong.setFocusable(true);
        popupWindowjiagong.setOutsideTouchable(true);
        popupWindowjiagong.setBackgroundDrawable(new BitmapDrawable());
        popupWindowjiagong.showAtLocation(iv_shoplogo, Gravity.CENTER, 0, 0);
        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        popgrid_view = (GridView) popupView.findViewById(R.id.popgrid_view);
        /*用户已选数据*/
        popuserchooseproce_id = userchooseproce_id;
        // Add mode starts with nothing chosen. Edit mode starts from the name and price passed in
        // from the cart entry.
        if (tag == 1) {
            popuserchooseproce_name = "备注";
            popuserchooseproce_price = 0.0;
        } else {
            popuserchooseproce_name = getUserchooseproce_name;
            popuserchooseproce_price = getUserchooseproce_price;
        }
        // The popup's list is replaced with this goods' options on each open.
        goods_proce3.clear();
        goods_proce3.addAll(goods_proces);
        procequickAdapter = new QuickAdapter<GoodsBean.ListGoods_proce>(getActivity(), R.layout.item_choosejiagong) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsBean.ListGoods_proce item) {
                TextView tv_beizhugridview = helper.getView(R.id.tv_beizhugridview);
                tv_beizhugridview.setText(item.getProce_name());
                // Highlighting follows the chosen id, so a rebind marks exactly the option whose
                // id matches.
                if (popuserchooseproce_id.equals(item.getProce_id())) {
                    item.setPresstag(true);
                } else {
                    item.setPresstag(false);
                }
                // Selected options get the highlight color and background; the others get the gray
                // ones.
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
        // Tapping an option selects it and unmarks every other one. Tapping the option that is
        // already selected changes nothing, so a choice can be moved but not cleared.
        popgrid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < goods_proce3.size(); i++) {
                    if (position == i) {
                        // The id, name and price are updated only when the option was not already
                        // selected.
                        if (!goods_proce3.get(i).getPresstag()) {
                            goods_proce3.get(i).setPresstag(true);
                            popuserchooseproce_id = goods_proce3.get(i).getProce_id();
                            popuserchooseproce_name = goods_proce3.get(i).getProce_name();
                            // Option prices come as strings and must parse as doubles.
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
                // A name still equal to "备注" means nothing was chosen, so the popup stays open
                // with a toast.
                if (popuserchooseproce_name.equals("备注")) {
                    ToastUtil.show(getActivity(), "请选择一个选项");
                } else {
                    // Add mode stores the choice on the goods object and adds one unit to the
                    // cart.
                    if (tag == 1) {
                        itemss.setUserchooseproce_id(popuserchooseproce_id);
                        itemss.setUserchooseproce_name(popuserchooseproce_name);
                        itemss.setUserchooseproce_price(popuserchooseproce_price);
                        /*添加购物车*/
                        CartStorage.getInstance().addData(itemss);
                        // No animation runs on this path, so the badge is raised here directly.
                        cartnumber++;
                        mactivity.updateOne(cartnumber);
                        homelistAdapter.notifyDataSetChanged();
                    } else if (tag == 0) {
                        // Edit mode changes the matching cart entries through the objects returned
                        // by getAllData, then passes each to updateData.
                        List<GoodsBean> goodsallData1 = CartStorage.getInstance().getAllData();
                        for (int i = 0; i < goodsallData1.size(); i++) {
                            if (goodsallData1.get(i).getGoods_id().equals(choosegood_id)) {
                                GoodsBean goodsBean1 = goodsallData1.get(i);
                                // Every entry with this goods id gets the new choice.
                                goodsallData1.get(i).setUserchooseproce_id(popuserchooseproce_id);
                                goodsallData1.get(i).setUserchooseproce_name(popuserchooseproce_name);
                                goodsallData1.get(i).setUserchooseproce_price(popuserchooseproce_price);
                                /*更新购物车*/
                                CartStorage.getInstance().updateData(goodsBean1);
                            }
                        }
                        // Redraws the body so the remark label shows the new name.
                        homelistAdapter.notifyDataSetChanged();
                    }
                    // The popup closes only after a valid choice.
                    popupWindowjiagong.dismiss();
                }
            }
        });
    }

    /**
     * 精品推荐满减弹窗
     *
     * @param getgood_id
     */
    private void getGoodsVolumelistUsecase(final String getgood_id) {
        // Fetches the volume list for one goods and shows it in the volume popup. The key is sent
        // only when not null.
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://tapi.shop.example/v3/index.php/goods/goodsvolumelist";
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
                                ToastUtil.show(getActivity(), msg + "");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "满减详情解析失败", e);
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
                map.put("apitoken", MD5Util.string2MD5("goods" + "goodsvolumelist" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp" + "1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("goods_id", getgood_id);
                map.put("supplier_id", supplier_id);
                // key defaults to "0" when no login is stored, so it is normally sent.
                if (key != null) {
                    map.put("key", key);
                }
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /*满减列表*/
    private void processVolumeData(String response, String getgood_id) {
        // Keeps the list in a field and passes it to the popup along with the goods id.
        Gson gson = new Gson();
        goodVolumeListModels = gson.fromJson(response, new TypeToken<List<GoodVolumeListModel>>() {
        }.getType());
        showPopuwindows2(goodVolumeListModels, getgood_id);
    }

    /*满减弹窗*/
    private void showPopuwindows2(List<GoodVolumeListModel> goodVolumeListModelsyes, String getgood_id) {
        //一个自定义的布局，作为显示的内容
        View popupView = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_volumchoose, null);
        // Full-screen volume popup showing one grid cell per volume title. It is dismissed by OK
        // or by a touch outside.
        popupWindow2 = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //设置动画效果
        popupWindow2.setAnimationStyle(R.style.popupAnimation);
        popupWindow2.setFocusable(true);
        popupWindow2.setOutsideTouchable(true);
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        popupWindow2.showAtLocation(iv_shoplogo, Gravity.CENTER, 0, 0);
        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        popgrid_viewss = (GridView) popupView.findViewById(R.id.popgrid_viewss);
        // Cells only show titles; no selection is tracked.
        quickvolumAdapter = new QuickAdapter<GoodVolumeListModel>(getActivity(), R.layout.item_choosevolum) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodVolumeListModel item) {
                TextView tv_volumgridview = helper.getView(R.id.tv_volumgridview);
                tv_volumgridview.setText(item.getVolume_title());
            }
        };
        popgrid_viewss.setAdapter(quickvolumAdapter);
        quickvolumAdapter.clear();
        quickvolumAdapter.addAll(goodVolumeListModelsyes);
        // OK only closes the popup.
        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow2.dismiss();
            }
        });
    }

    /**
     * Blocking GET that decodes the response body into a Bitmap. It must not run on the main
     * thread, where Android rejects network calls.
     */
    public static Bitmap getImage(String urlpath) throws Exception {
        URL url = new URL(urlpath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setRequestMethod("GET");
            // Five-second connect timeout. No read timeout is set.
            conn.setConnectTimeout(5 * 1000);
            Bitmap bitmap = null;
            // Only HTTP 200 is decoded. Any other status returns null, as does a body that
            // BitmapFactory cannot decode.
            if (conn.getResponseCode() == 200) {
                // 根据响应获取输入流
                InputStream inputStream = conn.getInputStream();
                // The stream is closed even if decoding throws.
                try {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }
            }
            return bitmap;
        } finally {
            // The connection is released whether decoding succeeds, fails or throws.
            conn.disconnect();
        }
    }
}
