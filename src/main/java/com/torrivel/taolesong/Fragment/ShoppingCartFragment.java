/*
 * Shows the cart kept in CartStorage in a ListView through ShoppingCartListAdapter, with an edit
 * mode for deleting or collecting selected lines and a footer strip of often-bought goods. Each
 * onResume reads shop and user values from SharedPreferences, rebuilds the list and tab badge, and
 * posts the cart's goods ids to the server. The reply is merged into both goodsBeanList and
 * CartStorage, and a popup asks the user to reload when prices, reservation state, stock or sale
 * state changed. Checkout scans the selected lines for reservation waits, shipping times and
 * one-yuan exchange goods, applies login, phone and payment checks, and opens one of two
 * confirm-order activities. Every request goes through one static Volley queue and sends an MD5
 * token built from route words and today's short date.
 */
package com.torrivel.taolesong.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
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
import com.torrivel.taolesong.Activity.ConfirmOrderActivity;
import com.torrivel.taolesong.Activity.ConfirmOrderOpenTwoActivity;
import com.torrivel.taolesong.Activity.GoodsInfoActivity;
import com.torrivel.taolesong.Activity.MainTabActivity;
import com.torrivel.taolesong.Activity.me.LoginFirstActivity;
import com.torrivel.taolesong.Activity.me.RegisterActivity;
import com.torrivel.taolesong.Activity.user.UserHuiYuanCenterActivity;
import com.torrivel.taolesong.Adapter.OfenBuYGoodslistRecycleerAdapter;
import com.torrivel.taolesong.Adapter.ShoppingCartListAdapter;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.GoodVolumeListModel;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.Model.UserInfoModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车界面的Fragment
 */
public class ShoppingCartFragment extends Fragment implements View.OnClickListener {
    /**
     * Tag values stored on tvShopcartEdit: ACTION_EDIT marks the normal checkout mode, where a tap
     * enters delete mode; ACTION_COMPLETE marks delete mode, where a tap returns to checkout mode.
     */
    private static final int ACTION_COMPLETE = 2;
    private static final int ACTION_EDIT = 1;
    private static final String TAG = ShoppingCartFragment.class.getSimpleName();
    private Button btnCheckOut, btnDelete, btnCollection;
    private LinearLayout ll_empty_shopcart,ll_tabfreeshow,ll_tabfreeshows;
    private MainTabActivity mactivity;
    private CustomDialog customDialog;
    private View meLayout;
    private ImageView ivEmpty;
    private RelativeLayout ll_gobuyhuiyuan;
    private TextView tvEmptyCartTobuy, tvShopcartEdit,tv_huiyuanjieshenall,tv_jiagongprice;
    private ListView lv_listview;
    private LinearLayout mFooter, llCheckAll, llDelete;
    private CheckBox cbAll, checkboxAll;
    private TextView tvShopcartTotal;
    private ShoppingCartListAdapter adapter;
    /**
     * goodsBeanList is the list read from CartStorage and handed to the adapter, so edits to its
     * beans show in the list. goodschoosedLists is rebuilt on every checkout tap from the lines
     * whose isSelected is true.
     */
    private List<GoodsBean> goodsBeanList, goodschoosedLists;
    /**
     * Filled in onResume from the "ShopInfo" and "UserInfo" preferences; a null key is treated
     * everywhere as "not logged in".
     */
    private String supplier_id, key, huiyuantag_ship, max_distribut_order, is_mp, user_rank;
    /**
     * Goods id of every cart line. showData clears and refills it, and it is sent to the batch
     * info request as a JSON array.
     */
    private ArrayList<String> goodsidss = new ArrayList<>();
    /**
     * Names of cart goods that processNewData removed from CartStorage because they are off sale
     * or have zero stock; the removal popup lists them.
     */
    private ArrayList<String> goodbeixiajia = new ArrayList<>();
    private List<GoodsBean> goodsNewinfoModel;
    /**
     * cartnumber is the sum of line quantities shown on the tab badge. is_all_pay comes from user
     * info, and the value 1 blocks checkout. While gotonewgoodsTag is 0, showData fetches fresh
     * goods info; the reload popups set it to 1 so that the rebuild they trigger does not send the
     * request again. onResume resets it to 0.
     */
    private int cartnumber = 0, is_all_pay,gotonewgoodsTag=0;
    /**
     * Set to 1 by processUserInfoData when the user's orders awaiting shipping plus those awaiting
     * receipt exceed max_distribut_order; both confirm-order activities receive it.
     */
    private int tagtagorderbigTag = 0;
    /**
     * Selected lines whose pack_type is "1", used by the one-yuan exchange checks at checkout.
     */
    private ArrayList<GoodsBean> yiyuanLists = new ArrayList<>();
    private List<GoodsBean> goodsOfenGoodsModel;
    /**
     * Cart total parsed from the text of tvShopcartTotal at checkout, rounded to two decimals and
     * passed on as a string.
     */
    private BigDecimal goodsToalZongeData;
    private QuickAdapter<String> quickAdapter;
    private UserInfoModel userInfoModel;
    private OfenBuYGoodslistRecycleerAdapter ofenBuYGoodslistRecycleerAdapter;
    private View footerView;
    private PopupWindow popupWindow1, popupWindow2, popupWindow5,popupWindowjiagong,popupWindowmanjian;
    private ArrayList<String> goodcollectionGoodsid;
    private RecyclerView rv_goodsListView;
    private GridView popgrid_view,popgrid_viewss;
    private QuickAdapter<GoodsBean.ListGoods_proce> procequickAdapter;
    private QuickAdapter<GoodVolumeListModel> quickvolumAdapter;
    /**
     * Pending choice in the processing popup. A name still equal to "备注" means no option has been
     * picked, and the confirm button rejects it.
     */
    private String popuserchooseproce_id="";
    private String popuserchooseproce_name="备注";

    private Double popuserchooseproce_price=0.0;
    /**
     * Index into goodsBeanList of the line whose processing option is being edited, used by the
     * confirm button.
     */
    private int choosejiagongposition=0;
    /**
     * Working copy of one line's processing options. Its presstag flags decide which grid cell is
     * highlighted.
     */
    private List<GoodsBean.ListGoods_proce> goods_proce3=new ArrayList<>();
    private List<GoodVolumeListModel> goodVolumeListModels;

    /**
     * Inflates the layout only once and keeps it in meLayout, so later view creations return the
     * same view and initView, with its listeners and footer, never runs twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (meLayout == null) {
            meLayout = inflater.inflate(R.layout.fragment_shoppingcartsss, null);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) meLayout.getParent();
        }
        return meLayout;
    }

    /**
     * Looks up every view, attaches the often-bought footer and wires the click listeners. It must
     * run before showData, which uses these fields.
     */
    private void initView() {
        Log.e(TAG, "购物车的Fragment的UI被初始化了");
        customDialog = new CustomDialog(getActivity(), "加载中..", R.style.CustomDialog);
        // Requires the host to be MainTabActivity. The badge starts at 0 here because cartnumber
        // is 0 until showData counts the lines.
        mactivity = (MainTabActivity) getActivity();
        mactivity.updateFour(cartnumber);
        //title
        tvShopcartEdit = (TextView) meLayout.findViewById(R.id.tv_shopcart_edit);

        //有数据
        lv_listview = (ListView) meLayout.findViewById(R.id.lv_listview);
        footerView = View.inflate(getActivity(), R.layout.footer_ofenbuylayout, null);
        mFooter = (LinearLayout) footerView.findViewById(R.id.mFooter);
        // The footer is added here, before showData calls setAdapter; on older Android releases,
        // adding a footer after setAdapter throws.
        lv_listview.addFooterView(footerView); // 添加ListView的底部视图
        /*RecyclerView*/
        rv_goodsListView = (RecyclerView) footerView.findViewById(R.id.rv_goodsListView);
        // Horizontal strip of often-bought goods inside the list footer.
        rv_goodsListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Created now but set on the RecyclerView only in processOfenData, and only when the
        // server returns at least one item.
        ofenBuYGoodslistRecycleerAdapter = new OfenBuYGoodslistRecycleerAdapter();
        ofenBuYGoodslistRecycleerAdapter.setContent(getActivity());
        llCheckAll = (LinearLayout) meLayout.findViewById(R.id.ll_check_all);


        ll_gobuyhuiyuan = (RelativeLayout) meLayout.findViewById(R.id.ll_gobuyhuiyuan);
        tv_huiyuanjieshenall = (TextView) meLayout.findViewById(R.id.tv_huiyuanjieshenall);
        checkboxAll = (CheckBox) meLayout.findViewById(R.id.checkbox_all);
        tvShopcartTotal = (TextView) meLayout.findViewById(R.id.tv_shopcart_total);
        tv_jiagongprice = (TextView) meLayout.findViewById(R.id.tv_jiagongprice);
        btnCheckOut = (Button) meLayout.findViewById(R.id.btn_check_out);
        llDelete = (LinearLayout) meLayout.findViewById(R.id.ll_delete);
        ll_tabfreeshow = (LinearLayout) meLayout.findViewById(R.id.ll_tabfreeshow);
        ll_tabfreeshows = (LinearLayout) meLayout.findViewById(R.id.ll_tabfreeshows);
        cbAll = (CheckBox) meLayout.findViewById(R.id.cb_all);
        btnDelete = (Button) meLayout.findViewById(R.id.btn_delete);
        btnCollection = (Button) meLayout.findViewById(R.id.btn_collection);
        //无数据
        ll_empty_shopcart = (LinearLayout) meLayout.findViewById(R.id.ll_empty_shopcart);
        ivEmpty = (ImageView) meLayout.findViewById(R.id.iv_empty);
        tvEmptyCartTobuy = (TextView) meLayout.findViewById(R.id.tv_empty_cart_tobuy);

        // Checkout, delete, collect, the empty-cart button and the member banner all go to this
        // fragment's onClick. tvShopcartEdit gets its own listener in initListener.
        btnCheckOut.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnCollection.setOnClickListener(this);
        tvEmptyCartTobuy.setOnClickListener(this);
        ll_gobuyhuiyuan.setOnClickListener(this);
        initListener();
        initDate();
    }

    /**
     * Only logs. The cart data is loaded in showData from onResume.
     */
    private void initDate() {
        Log.e(TAG, "购物车的Fragment的数据被初始化了");
    }

    /**
     * Gives tvShopcartEdit its first tag before the listener reads it, so the first tap finds
     * ACTION_EDIT and enters delete mode.
     */
    private void initListener() {
        //tvShopcartEdit
        tvShopcartEdit.setTag(ACTION_EDIT);//设置，当前的动作标示是ACTION_EDIT
        tvShopcartEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the only state of the toggle. hideDelete and showDelete each write
                // the opposite value, so taps alternate between the two modes.
                int tag = (int) v.getTag();
                if (tag == ACTION_EDIT) {
                    //切换到删除状态
                    showDelete();
                } else {
                    //切换到完成状态
                    hideDelete();
                }
            }
        });
    }

    /**
     * 切换成编辑状态
     */
    private void hideDelete() {
        // Back to checkout mode. adapter is null until showData has found a non-empty cart, hence
        // the guard. checkAll_none receives true here and false in showDelete, so the two modes
        // start from opposite selection states before checkAll and showTotalPrice refresh the
        // footer.
        tvShopcartEdit.setTag(ACTION_EDIT);
        tvShopcartEdit.setText("编辑");
        if (adapter != null) {
            adapter.checkAll_none(true);
            adapter.checkAll();
            adapter.showTotalPrice();
        }
        llDelete.setVisibility(View.GONE);
        llCheckAll.setVisibility(View.VISIBLE);
    }

    //切换成完成状态
    private void showDelete() {
        // Delete mode swaps the check-all and checkout bar for the delete and collect bar. No
        // total is recomputed, because the total bar is hidden.
        tvShopcartEdit.setTag(ACTION_COMPLETE);
        tvShopcartEdit.setText("完成");
        if (adapter != null) {
            adapter.checkAll_none(false);
            adapter.checkAll();
        }
        llDelete.setVisibility(View.VISIBLE);
        llCheckAll.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Preferences are read on every resume so that a login, logout or shop change made on another
     * screen is picked up before the cart is rebuilt.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
        supplier_id = sharedPreferences.getString("supplier_id", null);
        // huiyuantag_ship and user_rank default to "0". supplier_id, max_distribut_order, key and
        // is_mp default to null when absent.
        huiyuantag_ship = sharedPreferences.getString("huiyuantag_ship", "0");
        max_distribut_order = sharedPreferences.getString("max_distribut_order", null);

        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        key = sharedPreferences1.getString("key", null);
        is_mp = sharedPreferences1.getString("is_mp", null);
        user_rank = sharedPreferences1.getString("user_rank", "0");
        Log.e(TAG, "user_rank======" + user_rank);
        // Reset so that the showData call below asks the server for fresh goods info.
        gotonewgoodsTag=0;
        // User info is requested only for a logged-in user with a network. Its reply sets
        // userInfoModel, is_all_pay and tagtagorderbigTag, which checkout depends on.
        if (key != null) {
            if (network()) {
                getUserInfoUsecase();
            }
        }
        showData();

    }

    /**
     * Rebuilds the whole cart screen from CartStorage. A non-empty cart gets a new adapter,
     * listeners, a badge count and, unless a reload popup triggered the call, a batch info
     * request. An empty or null cart switches to the empty view.
     */
    private void showData() {
        /* 获取购物车的缓存数据*/
        goodsBeanList = CartStorage.getInstance().getAllData();
        if (goodsBeanList != null && goodsBeanList.size() > 0) {
            /*有数据*/
            tvShopcartEdit.setVisibility(View.VISIBLE);
            llCheckAll.setVisibility(View.VISIBLE);
            ll_empty_shopcart.setVisibility(View.GONE);
            //显示默认的编辑效果
            hideDelete();
            // A new adapter on every call makes the list show the beans just read from
            // CartStorage. The adapter gets the footer widgets, member flags and total views and
            // updates them itself.
            adapter = new ShoppingCartListAdapter();
            adapter.setContent(getActivity(), mactivity, tvShopcartTotal, checkboxAll, cbAll, btnCheckOut, ll_tabfreeshow, huiyuantag_ship,user_rank,ll_gobuyhuiyuan,tv_huiyuanjieshenall,tv_jiagongprice);
            adapter.setData(goodsBeanList);
            lv_listview.setAdapter(adapter);
            adapter.setOnItemClickListener(new ShoppingCartListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent1 = new Intent(getActivity(), GoodsInfoActivity.class);
                    // position indexes goodsBeanList, the list given to setData, and the goods id
                    // is passed as a string extra.
                    intent1.putExtra("getGoods_id", "" + goodsBeanList.get(position).getGoods_id());
                    startActivity(intent1);
                }
            });
            adapter.setOnSelectedListeners(new ShoppingCartListAdapter.OnSelectedListenerssss() {
                @Override
                public void onSelectedListeners2(GoodsBean goodsBean, int position) {
                    // Asks for confirmation before deleting one line.
                    showPopuwindowsss(goodsBean, position);
                }
            });
            adapter.setOnSelectedListenersjiagong(new ShoppingCartListAdapter.OnSelectedListenerssssjiagong() {
                @Override
                public void onSelectedListenersjiagong(GoodsBean goodsBean, int position,List<GoodsBean.ListGoods_proce> goods_proce) {
                    // Opens the processing-option grid for that line with the options the adapter
                    // supplies.
                    showPopuwindowjiagong(position,goods_proce);
                }
            });
            adapter.setOnSelectedListenersmanjian(new ShoppingCartListAdapter.OnSelectedListenerssssmanjian() {
                @Override
                public void onSelectedListenersmanjian(GoodsBean goodsBean, int position) {
                    // Fetches the line's volume-discount entries; the popup opens only when the
                    // request returns code "0".
                    getGoodsVolumelistUsecase(goodsBean,position);
                }
            });
            // Recount from zero on every rebuild: lines with quantities 2 and 3 give a badge of 5.
            // goodsidss is cleared first so repeated calls do not send duplicate ids.
            cartnumber = 0;
            if (goodsidss.size() > 0) {
                goodsidss.clear();
            }

            for (int i = 0; i < goodsBeanList.size(); i++) {
                cartnumber += goodsBeanList.get(i).getNumber();
                String goods_id = goodsBeanList.get(i).getGoods_id();
                goodsidss.add(goods_id);
            }
            mactivity.updateFour(cartnumber);

            // Skipped when gotonewgoodsTag is 1, that is, when the user just confirmed a reload
            // popup. Fetching again then could raise the same popup in a loop.
            if (gotonewgoodsTag==0) {
                if (network()) {
                    Gson gson = new Gson();
                    String json = gson.toJson(goodsidss);
                    // The loading dialog is dismissed in the callbacks of this request and of the
                    // often-bought request.
                    customDialog.show();
                    getNewGoodsInfoListUsecae(json);
                }
            }
            // The often-bought list needs a logged-in key. Without one, the footer stays hidden.
            if (key != null) {
                getOfenBuyGoodsListUsecase();
            } else {
                mFooter.setVisibility(View.GONE);
            }
        } else {
            /*空视图*/
            emptyShoppingCart();
        }

    }

    /**
     * 切换成空购物车视图
     */
    private void emptyShoppingCart() {
        // Resets the badge to 0 and hides the footer, edit button and delete bar, so the empty
        // view is left alone on screen.
        mactivity.updateFour(0);
        mFooter.setVisibility(View.GONE);
        ll_empty_shopcart.setVisibility(View.VISIBLE);
        tvShopcartEdit.setVisibility(View.GONE);
        llDelete.setVisibility(View.GONE);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onClick(View v) {
        // Checkout. It collects the selected lines, derives the reservation and member flags,
        // reads the displayed total, then applies the gates in order: logged in, phone verified,
        // no outstanding supplementary payment, user info loaded, one-yuan exchange rules, and the
        // 10 yuan minimum.
        if (v == btnCheckOut) {
            goodschoosedLists = new ArrayList<>();
            // reserveData ends as the largest wait_shipping_time among selected reserve goods.
            // suretadaytag is 1 if any selected line is not a reserve good. huiyuangoodstag is 1
            // if any selected line is a member good. longdata is the latest first shipping time,
            // starting from midnight.
            int reserveData = 0;
            int suretadaytag = 0;
            int huiyuangoodstag = 0;
            String longdata = "00:00 ";
            for (int i = 0; i < goodsBeanList.size(); i++) {
                if (goodsBeanList.get(i).isSelected()) {
                    goodschoosedLists.add(goodsBeanList.get(i));
                }
            }
            // With nothing selected, only a toast is shown and no flag is computed.
            if (goodschoosedLists.size() == 0) {
                ToastUtil.show(getActivity(), "请选择商品");
            } else {
                yiyuanLists.clear();
                // Example: selected A reserve with wait "2", B reserve with wait "3", C not
                // reserve gives reserveData 3 and suretadaytag 1. One-yuan lines are gathered in
                // the same pass.
                for (int i = 0; i < goodschoosedLists.size(); i++) {
                    if (goodschoosedLists.get(i).getIs_reserve().equals("1")) {
                        String wait_shipping_time = (goodschoosedLists.get(i).getWait_shipping_time());
                        if (Integer.valueOf(wait_shipping_time)>reserveData){
                            reserveData=Integer.valueOf(wait_shipping_time);
                        }
                    } else {
                        suretadaytag = 1; //指的是能确定到天的商品
                    }
                    if (goodschoosedLists.get(i).getPack_type().equals("1")) {
                        GoodsBean goodsBean=goodschoosedLists.get(i);
                        yiyuanLists.add(goodsBean);
                    }
                    if (goodschoosedLists.get(i).getIs_member().equals("1")) {
                        huiyuangoodstag=1;
                        }
                }

                /*商品列表上方总价格*/
                String tvShopcartTotalsb=tvShopcartTotal.getText().toString();
                String allgetsubstring=tvShopcartTotalsb.substring(1);
                Log.e(TAG,"allgetsubstring===== "+allgetsubstring);
                goodsToalZongeData=new BigDecimal(allgetsubstring);
                goodsToalZongeData=goodsToalZongeData.setScale(2,4);
                Log.e(TAG,"goodsToalZongeData===== "+goodsToalZongeData);

                // Only reserve lines whose wait equals the maximum take part. Their
                // first_shipping_time values are compared as times of day, and longdata keeps the
                // latest: "08:00" and "10:30" leave "10:30". DateFormat.parse stops after HH:mm,
                // so the trailing space in the initial "00:00 " is ignored.
                if (reserveData > 0) {
                    for (int i = 0; i < goodschoosedLists.size(); i++) {
                        if (goodschoosedLists.get(i).getIs_reserve().equals("1") && goodschoosedLists.get(i).getWait_shipping_time().equals(String.valueOf(reserveData))) {
                            String first_shipping_time = goodschoosedLists.get(i).getFirst_shipping_time();
                            DateFormat df = new SimpleDateFormat("HH:mm");
                            Calendar c1 = Calendar.getInstance();
                            Calendar c2 = Calendar.getInstance();
                            try {
                                c1.setTime(df.parse(longdata));
                                c2.setTime(df.parse(first_shipping_time));
                            } catch (ParseException e) {
                                System.err.println("格式不正确");
                            }
                            int result = c1.compareTo(c2);
                            if (result == 0)
                                System.out.println("longdata相等first_shipping_time");
                            else if (result < 0) {
                                System.out.println("longdata小于first_shipping_time");
                                longdata = first_shipping_time;
                            } else {
                                System.out.println("longdata大于first_shipping_time");
                            }
                        }
                    }
                }

                System.err.println("reserveData" + reserveData + "========" + longdata);

                // nextDay is the date reserveData days after today's short date, as computed by
                // TimeUtils, and goes to both confirm screens.
                String stringDateShort = TimeUtils.getStringDateShort();
                String nextDay = TimeUtils.getNextDay(stringDateShort, String.valueOf(reserveData));
                Log.e(TAG, "请求到的后reserveData天时间====" + nextDay);

                if (huiyuangoodstag==1){
                    Log.e(TAG, "allHuiYuanJieShen====  "+tv_huiyuanjieshenall.getText());

                }else {
                    Log.e(TAG, "allHuiYuanJieShen====  0");
                }
                if (key != null) {
                    if (is_mp.equals("1")) {   /*已经验证手机号*/
                        if (is_all_pay == 1) {
                            ToastUtil.show(getActivity(), "您订单中存在补付款商品，请付款后再来购买");
                            return;
                        }
                        // The user must tap checkout again once the requested user info has
                        // arrived. Without a network, this tap does nothing more.
                        if (userInfoModel == null) {
                            if (network()) {
                                ToastUtil.show(getActivity(), "加载中..");
                                getUserInfoUsecase();
                            }
                            return;
                        }
                        // pack_num above zero means exchanges remain: at most one one-yuan line,
                        // with a quantity of 1. With no exchanges left, any one-yuan line blocks
                        // checkout.
                        if (userInfoModel.getPack_num() > 0) {
                            if (yiyuanLists.size() > 1) {
                                ToastUtil.show(getActivity(), "抱歉，只能选择一个一元换购商品");
                                return;
                            }else if(yiyuanLists.size()==1){
                                if (yiyuanLists.get(0).getNumber()>1){
                                    ToastUtil.show(getActivity(), "抱歉，一元换购商品数量只能选择一件");
                                    return;
                                }
                            }
                        } else {
                            if (yiyuanLists.size() > 0) {
                                ToastUtil.show(getActivity(), "抱歉,您已经使用完一元换购的机会了");
                                return;
                            }
                        }
                        // A one-yuan line cannot be ordered alone.
                        if (yiyuanLists.size() == 1 && goodschoosedLists.size() == 1) {
                            ToastUtil.show(getActivity(), "抱歉，一元商品要和其它商品一起下单,且商品总额大于10元");
                            return;
                        }
                        String zonge="" + goodsToalZongeData;
                        // With a one-yuan line, totals below 10 are refused: 9.99 is rejected and
                        // 10.00 passes.
                        if (yiyuanLists.size() == 1 &&Double.valueOf(zonge)<10) {
                            ToastUtil.show(getActivity(), "抱歉，一元商品和其它商品一起下单,商品总额要大于10元");
                        } else {
                            // A mix of reserve and non-reserve goods goes to
                            // ConfirmOrderOpenTwoActivity, which also receives today's date as
                            // taDaydata. Every other selection, including all-reserve or
                            // no-reserve, goes to ConfirmOrderActivity with the same other extras.
                            if (suretadaytag == 1 && reserveData > 0) {
                                Intent intent = new Intent(getActivity(), ConfirmOrderOpenTwoActivity.class);
                                intent.putExtra("goodschoosedLists", (Serializable) goodschoosedLists);
                                intent.putExtra("reserveData", reserveData);
                                intent.putExtra("nextDay", nextDay);
                                intent.putExtra("getgoodsToalZongeData", ""+goodsToalZongeData);
                                String stringDateShort1 = TimeUtils.getStringDateShort();
                                String taDaydata = TimeUtils.getNextDay(stringDateShort1, String.valueOf(0));
                                intent.putExtra("taDaydata", taDaydata);
                                if (reserveData > 0) {
                                    intent.putExtra("longdata", longdata);
                                }
                                intent.putExtra("tagtagorderbigTag", tagtagorderbigTag);
                                if (huiyuangoodstag==1){
                                 intent.putExtra("huiyuanjieshenAll",""+tv_huiyuanjieshenall.getText());
                                }else{
                                    // Without member goods, the label is reset to "0" and "0" is
                                    // sent, so a member saving shown earlier is not carried into
                                    // the order.
                                    tv_huiyuanjieshenall.setText("0");
                                    intent.putExtra("huiyuanjieshenAll","0");
                                }
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                                intent.putExtra("goodschoosedLists", (Serializable) goodschoosedLists);
                                intent.putExtra("reserveData", reserveData);
                                intent.putExtra("nextDay", nextDay);
                                intent.putExtra("getgoodsToalZongeData", ""+goodsToalZongeData);
                                if (reserveData > 0) {
                                    intent.putExtra("longdata", longdata);
                                }
                                intent.putExtra("tagtagorderbigTag", tagtagorderbigTag);
                                if (huiyuangoodstag==1){
                                    intent.putExtra("huiyuanjieshenAll",""+tv_huiyuanjieshenall.getText());
                                }else{
                                    tv_huiyuanjieshenall.setText("0");
                                    intent.putExtra("huiyuanjieshenAll","0");
                                }
                                startActivity(intent);
                            }
                        }
                    } else if (is_mp.equals("0")) { /*还没验证手机号*/
                        // Tag 1 makes the popup prompt for phone verification and open
                        // RegisterActivity with the key.
                        showPopuwindowss(1, 9);
                    }
                } else {
                    /*跳转到登录界面*/
                    Intent intent19 = new Intent(getActivity(), LoginFirstActivity.class);
                    startActivity(intent19);
                }
            }


        } else if (v == btnDelete) {
            // Removes the lines the adapter holds as selected, refreshes the selection state, and
            // switches to the empty view once no line is left.
            adapter.deleteData();

            adapter.checkAll();

            if (adapter.getCount() == 0) {
                emptyShoppingCart();
            }
        } else if (v == btnCollection) {
            // Collects the ids of the selected lines and posts them as one JSON array. A guest is
            // sent to login instead.
            if (key != null) {
                goodcollectionGoodsid = new ArrayList<>();
                for (int i = 0; i < goodsBeanList.size(); i++) {
                    if (goodsBeanList.get(i).isSelected()) {
                        goodcollectionGoodsid.add(goodsBeanList.get(i).getGoods_id());
                    }
                }

                if (goodcollectionGoodsid.size() > 0) {
                    if (network()) {
                        Gson gson = new Gson();
                        String goodcollectionGoodsidjson = gson.toJson(goodcollectionGoodsid);
                        getBatchcollectGoodsUsecase(goodcollectionGoodsidjson);
                    }

                } else {
                    ToastUtil.show(getActivity(), "请选择需要收藏商品");
                }

            } else {
                Intent intent19 = new Intent(getActivity(), LoginFirstActivity.class);
                startActivity(intent19);
            }
        } else if (v == tvEmptyCartTobuy) {
            /*空视图 去通逛逛（首页）*/
            int currentTab = MainTabActivity.currentTab;
            Log.e(TAG, currentTab + "");
            // Calls MainTabActivity.count(0). currentTab is read only for the log.
            MainTabActivity.count(0);
        } else if (v == ll_gobuyhuiyuan) {
            if (key != null) {
                Intent intent20 = new Intent(getActivity(), UserHuiYuanCenterActivity.class);
                intent20.putExtra("supplier_id", supplier_id);
                startActivity(intent20);
            } else {
                Intent intent19 = new Intent(getActivity(), LoginFirstActivity.class);
                startActivity(intent19);
            }
        }
    }

    /**
     * Returns false and toasts when Utils.isNetworkAvailable reports 0. Callers skip their request
     * in that case.
     */
    private boolean network() {
        boolean flag = true;
        if (Utils.isNetworkAvailable(getActivity()) == 0) {
            flag = false;
            ToastUtil.show(getActivity(), "请连接网络");
        }
        return flag;
    }

    /**
     * Static, so every instance of this fragment reuses the same queue. It is created from the
     * application context so that it does not keep an Activity alive.
     */
    private static RequestQueue sharedRequestQueue;

    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return sharedRequestQueue;
    }

    /**
     * Posts the supplier id and the JSON array of cart goods ids. On code "0" the returned array
     * is merged into the cart by processNewData. Every outcome, including errors and parse
     * failures, dismisses the loading dialog shown by showData.
     */
    private void getNewGoodsInfoListUsecae(final String json) {
        // All calls share one RequestQueue.
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/goods/batchgoodsinfo";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e(TAG, "批量获取商品信息" + "============" + s.toString());
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processNewData(nwArray.toString());
                                customDialog.dismiss();
                            } else if (!code.equals("0")) {
                                ToastUtil.show(getActivity(), "" + msg);
                                customDialog.dismiss();
                            } else {
                                customDialog.dismiss();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "批量获取商品信息", e);
                            customDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(TAG, "请求失败" + volleyError);
                        customDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                // The token is the MD5 of the route words, today's short date and a fixed suffix,
                // so it changes daily and depends on the device date. getParams runs when Volley
                // sends the request, so supplier_id is read at send time.
                map.put("apitoken", MD5Util.string2MD5("goods" + "batchgoods" + "info" + stringDateShort + "YOUR_API_SALT"));
                // Identifies the app build and the device's Android release, brand and model.
                map.put("apifrom", "androidapp1.1.9" + "-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                map.put("goods_id", json);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Matches every cart line with the fresh record of the same goods id and copies changed fields
     * into the bean, saving it to CartStorage. changetag marks changes the user must see: price,
     * reservation state, removal or a quantity cut. Changes to member flag, user price or stock
     * alone are saved silently. Removed goods are deleted only from CartStorage and stay in
     * goodsBeanList until a reload popup rebuilds the list.
     */
    private void processNewData(String responses) {
        Gson gson = new Gson();
        goodsNewinfoModel = gson.fromJson(responses, new TypeToken<List<GoodsBean>>() {
        }.getType());
        int tag6 = 0;
        int changetag = 0;
        if (goodbeixiajia.size() > 0) {
            goodbeixiajia.clear();
        }
        for (int i = 0; i < goodsBeanList.size(); i++) {
            // goodsBean1 is the same object as goodsBeanList.get(i), so the setters below change
            // it and each updateData call stores the changed bean.
            GoodsBean goodsBean1 = goodsBeanList.get(i);
            String goods_id1 = goodsBean1.getGoods_id();
            String total_price1 = goodsBean1.getTotal_price();
            String user_price1 = goodsBean1.getUser_price();
            String is_member1 = goodsBean1.getIs_member();
            int stock_num1 = goodsBean1.getStock_num();
            String is_on_sale1 = goodsBean1.getIs_on_sale();
            int number1 = goodsBean1.getNumber();
            String is_reserve1 = goodsBean1.getIs_reserve();
            for (int j = 0; j < goodsNewinfoModel.size(); j++) {
                if (goods_id1.equals(goodsNewinfoModel.get(j).getGoods_id())) {
                    int stock_num2 = goodsNewinfoModel.get(j).getStock_num();
                    String is_on_sale2 = goodsNewinfoModel.get(j).getIs_on_sale();
                    String total_price2 = goodsNewinfoModel.get(j).getTotal_price();
                    String user_price2 = goodsNewinfoModel.get(j).getUser_price();
                    String is_member2 = goodsNewinfoModel.get(j).getIs_member();

                    // A fresh total of "0.00" is replaced by shop_price before comparing. For
                    // example, cached "5.00" against fresh "0.00" with shop_price "6.00" updates
                    // the line to "6.00".
                    if (total_price2.equals("0.00")) {
                        total_price2=goodsNewinfoModel.get(j).getShop_price();
                    }
                    String is_reserve2 = goodsNewinfoModel.get(j).getIs_reserve();
                    if (!total_price1.equals(total_price2)) {
                        goodsBeanList.get(i).setTotal_price(total_price2);
                        CartStorage.getInstance().updateData(goodsBean1);
                        changetag = 1;
                    }

                    if (!is_member1.equals(is_member2)) {
                        goodsBeanList.get(i).setIs_member(is_member2);
                        CartStorage.getInstance().updateData(goodsBean1);
                    }

                    if (!user_price1.equals(user_price2)) {
                        goodsBeanList.get(i).setUser_price(user_price2);
                        CartStorage.getInstance().updateData(goodsBean1);
                    }

                    if (!is_reserve1.equals(is_reserve2)) {
                        goodsBeanList.get(i).setIs_reserve(is_reserve2);
                        CartStorage.getInstance().updateData(goodsBean1);
                        changetag = 1;
                    }

                    // On sale with zero stock is handled like off sale: the line is deleted and
                    // its name is listed. Any is_on_sale value other than "1" or "0" leaves the
                    // line untouched.
                    if (is_on_sale2.equals("1")) {
                        if (stock_num2 == 0) {
                            CartStorage.getInstance().deleteData(goodsBean1);
                            tag6 = 1;
                            changetag = 1;
                            goodbeixiajia.add(goodsBean1.getGoods_name());
                        } else {
                            if (stock_num2 != 0) {
                                if (stock_num1 != stock_num2) {
                                    goodsBeanList.get(i).setStock_num(stock_num2);
                                    CartStorage.getInstance().updateData(goodsBean1);
                                }
                                // Quantity is cut to the available stock: 5 in the cart with stock
                                // 3 becomes 3 and counts as a visible change.
                                if (number1 > stock_num2) {
                                    goodsBeanList.get(i).setNumber(stock_num2);
                                    CartStorage.getInstance().updateData(goodsBean1);
                                    changetag = 1;
                                }
                            }
                        }

                    } else {
                        if (is_on_sale2.equals("0")) {
                            CartStorage.getInstance().deleteData(goodsBean1);
                            tag6 = 1;
                            changetag = 1;
                            goodbeixiajia.add(goodsBean1.getGoods_name());
                        }
                    }
                }
            }
        }
        // Redraws the list with the merged beans before any popup appears.
        adapter.notifyDataSetChanged();

        // Removals show the popup listing removed names. Other visible changes show the generic
        // change popup. Both popups reload the cart from CartStorage when confirmed.
        if (changetag == 1) {
            if (goodbeixiajia.size() > 0) {
                if (tag6 == 1) {
                    showPopuwindowsssss();
                }
            } else {
                showPopuwindowss(0, tag6);
            }
        }

    }

    /**
     * Full-screen prompt with one button. Tag 0 tells the user the cart changed and reloads it on
     * confirmation. Tag 1 asks for phone verification and opens RegisterActivity.
     */
    private void showPopuwindowss(int tag, int tag6) {
        View popupView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_newgoods, null);// 封装pop
        popupWindow1 = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setAnimationStyle(R.style.popupAnimation);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        // A background drawable is set so that the outside-touch setting closes the popup on older
        // Android releases.
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        popupWindow1.showAtLocation(lv_listview, Gravity.CENTER, 0, 0);
        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        TextView txt_groupname = (TextView) popupView.findViewById(R.id.txt_groupname);
        if (tag == 0) {
            txt_groupname.setText("您购物车内的商品价格或库存发生了变化，需要更新商品信息");
        } else if (tag == 1) {
            txt_groupname.setText("您还未验证手机号，请验证后才能结算");
        }


        course_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (tag == 0) {
                    // Set before showData so the rebuild reads the merged CartStorage data without
                    // another batch request and cannot raise this popup again.
                    gotonewgoodsTag=1;
                    showData();
                    popupWindow1.dismiss();
                } else if (tag == 1) {
                    // 跳转验证界面
                    Intent intent2 = new Intent(getActivity(), RegisterActivity.class);
                    intent2.putExtra("key", key);
                    startActivity(intent2);
                    popupWindow1.dismiss();
                }
            }
        });
    }

    /**
     * Lists the names of the removed goods. Confirming reloads the cart with the same no-refetch
     * flag as the change popup.
     */
    private void showPopuwindowsssss() {
        View popupView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_nonewgoods, null);// 封装pop
        popupWindow2 = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow2.setAnimationStyle(R.style.popupAnimation);
        popupWindow2.setFocusable(true);
        popupWindow2.setOutsideTouchable(true);
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        popupWindow2.showAtLocation(lv_listview, Gravity.CENTER, 0, 0);
        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        ListView lv_sss = (ListView) popupView.findViewById(R.id.lv_sss);

        quickAdapter = new QuickAdapter<String>(getActivity(), R.layout.item_nogoodslist) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                int position = helper.getPosition();
                helper.setText(R.id.tv_nogoods, "" + item);
            }
        };
        lv_sss.setAdapter(quickAdapter);
        quickAdapter.clear();
        // Filled from goodbeixiajia as it is at this moment; the list is cleared and refilled on
        // the next merge.
        quickAdapter.addAll(goodbeixiajia);
        course_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gotonewgoodsTag=1;
                showData();
                popupWindow2.dismiss();
            }
        });
    }

    /**
     * Confirmation before deleting one line, opened from the adapter's per-line delete action.
     */
    private void showPopuwindowsss(final GoodsBean goodsBean, final int position) {
        View popupView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_deleteraddress, null);// 封装pop
        popupWindow5 = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.ll_showanim);
        popupWindow5.setAnimationStyle(R.style.popupAnimation);
        popupWindow5.setFocusable(true);
        popupWindow5.setOutsideTouchable(true);
        popupWindow5.setBackgroundDrawable(new BitmapDrawable());
        popupWindow5.showAtLocation(tvShopcartTotal, Gravity.CENTER, 0, 0);

        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        TextView course_no = (TextView) popupView.findViewById(R.id.course_no);
        TextView txt_groupname = (TextView) popupView.findViewById(R.id.txt_groupname);
        txt_groupname.setText("您确认删除该商品吗？");
        course_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Removes the bean by identity from the shown list and from storage. The total and
                // check-all state are then recomputed, and the empty view appears if the cart is
                // now empty.
                goodsBeanList.remove(goodsBean);
                /*删除本地数据*/
                CartStorage.getInstance().deleteData(goodsBean);
                adapter.checkAll();
                adapter.showTotalPrice();

                if (adapter.getCount() == 0) {
                    emptyShoppingCart();
                }
                adapter.notifyDataSetChanged();
                popupWindow5.dismiss();
            }
        });
        course_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow5.dismiss();
            }
        });
    }
    /**
     * Grid of processing options for one line. The pending id, name and price start as the line's
     * stored choice, a tap replaces them, and confirming writes them to the bean and CartStorage
     * and refreshes the total.
     */
    private void showPopuwindowjiagong(final int jiagongposition,final List<GoodsBean.ListGoods_proce> goods_proces){
        View popupView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_jiagongchoose, null);// 封装pop
        popupWindowjiagong = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowjiagong.setAnimationStyle(R.style.popupAnimation);
        popupWindowjiagong.setFocusable(true);
        popupWindowjiagong.setOutsideTouchable(true);
        popupWindowjiagong.setBackgroundDrawable(new BitmapDrawable());
        popupWindowjiagong.showAtLocation(tvShopcartTotal, Gravity.CENTER, 0, 0);

        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        popgrid_view = (GridView) popupView.findViewById(R.id.popgrid_view);
     goods_proce3.clear();
     goods_proce3.addAll(goods_proces);
     // Read before the grid binds so the first render highlights the line's current choice.
     popuserchooseproce_id=goodsBeanList.get(jiagongposition).getUserchooseproce_id();

     choosejiagongposition=jiagongposition;

        procequickAdapter=new QuickAdapter<GoodsBean.ListGoods_proce>(getActivity(),R.layout.item_choosejiagong) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsBean.ListGoods_proce item) {
                TextView tv_beizhugridview = helper.getView(R.id.tv_beizhugridview);
                tv_beizhugridview.setText(item.getProce_name());

                // The highlight always follows popuserchooseproce_id; whatever presstag a tap set
                // is overwritten at bind time from the id.
                if (popuserchooseproce_id.equals(item.getProce_id())){
                    item.setPresstag(true);
                }else{
                    item.setPresstag(false);
                }
                if (item.getPresstag()){
                    tv_beizhugridview.setTextColor(getResources().getColor(R.color.juan_textcolor));
                    tv_beizhugridview.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shapegraytag1));
                }else{
                    tv_beizhugridview.setTextColor(getResources().getColor(R.color.home_grayscolor));
                    tv_beizhugridview.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shapegraytag2));
                }
            }
        };

        popgrid_view.setAdapter(procequickAdapter);
        procequickAdapter.clear();
        procequickAdapter.addAll(goods_proce3);

        // Reloads id, name and price from the line so that confirming without a tap keeps the
        // stored choice. If the stored name is "备注", confirm refuses until an option is tapped.
        popuserchooseproce_id=goodsBeanList.get(jiagongposition).getUserchooseproce_id();
        popuserchooseproce_name=goodsBeanList.get(jiagongposition).getUserchooseproce_name();
        popuserchooseproce_price=goodsBeanList.get(jiagongposition).getUserchooseproce_price();

        popgrid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on an unpressed option makes it the pending choice, clears every other
                // flag and redraws. A tap on the already pressed option changes nothing.
                // proce_price arrives as a string and is parsed to a Double.
                for (int i=0;i<goods_proce3.size();i++){
                    if (position==i){
                        if (!goods_proce3.get(i).getPresstag()){
                            goods_proce3.get(i).setPresstag(true);
                            popuserchooseproce_id = goods_proce3.get(i).getProce_id();
                            popuserchooseproce_name = goods_proce3.get(i).getProce_name();
                            popuserchooseproce_price = Double.valueOf(goods_proce3.get(i).getProce_price());
                        }
                    }else{
                        goods_proce3.get(i).setPresstag(false);
                    }
                }
                procequickAdapter.notifyDataSetChanged();
            }
        });


        course_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (popuserchooseproce_name.equals("备注")){
                    ToastUtil.show(getActivity(), "请选择一个选项");
                }else {
                    // Saves the choice on the bean at choosejiagongposition, stores it, and has
                    // the adapter recompute the selection and the total, which can include the
                    // option price.
                    GoodsBean goodsBeanjiagong=goodsBeanList.get(choosejiagongposition);
                    goodsBeanList.get(choosejiagongposition).setUserchooseproce_id(popuserchooseproce_id);
                    goodsBeanList.get(choosejiagongposition).setUserchooseproce_name(popuserchooseproce_name);
                    goodsBeanList.get(choosejiagongposition).setUserchooseproce_price(popuserchooseproce_price);
                    /*更新本地数据*/
                    CartStorage.getInstance().updateData(goodsBeanjiagong);
                    adapter.checkAll();
                    adapter.showTotalPrice();
                    adapter.notifyDataSetChanged();
                    popupWindowjiagong.dismiss();
                }
            }
        });

    }

    /**
     * Posts the user key and the JSON array of selected goods ids. Code "0" toasts the server's
     * message; any other code toasts a fixed failure message. Network errors are only logged.
     */
    private void getBatchcollectGoodsUsecase(final String goodcollectionGoodsidjson) {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/goods/batchcollect";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e(TAG, "批量收藏" + "============" + s.toString());
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                ToastUtil.show(getActivity(), "" + msg);

                            } else if (!code.equals("0")) {
                                ToastUtil.show(getActivity(), "收藏失败或商品已被收藏");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "批量收藏", e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(TAG, "请求失败" + volleyError);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("goods" + "batchcollect" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9" + "-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("goods_id", goodcollectionGoodsidjson);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * 获取用户信息
     */
    private void getUserInfoUsecase() {

        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/user/userinfo";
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
                                ToastUtil.show(getActivity(), "" + msg);
                                // Clears key, ids, phone flags and rank, then calls onResume
                                // directly so the screen re-reads the now-empty login and rebuilds
                                // as a guest without requesting user info again.
                                if (code.equals("-220")) {
                                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edits = sharedPreferences.edit();
                                    edits.putString("key", null);
                                    edits.putString("userid", null);
                                    edits.putString("is_mp", null);
                                    edits.putString("usernumber", null);
                                    edits.putString("is_reg", null);
                                    edits.putString("usermobile", null);
                                    edits.putString("user_rank", "0");
                                    edits.putString("init_data", "1");
                                    edits.commit();
                                    onResume();
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "用户信息", e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(TAG, "请求失败" + volleyError);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("user" + "user" + "info" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9" + "-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Stores the user model and updates checkout state from it. For example, 3 orders awaiting
     * shipping plus 2 awaiting receipt make 5, which is above a max_distribut_order of 4, so the
     * banner shows and tagtagorderbigTag becomes 1. Mobile and rank are saved back to "UserInfo"
     * and user_rank is updated in memory.
     */
    private void processUserInfoData(String response) {
        Gson gson = new Gson();
        userInfoModel = gson.fromJson(response, UserInfoModel.class);
        is_all_pay = userInfoModel.getIs_all_pay();
        int await_pay = userInfoModel.getAwait_ship();
        int await_receipt = userInfoModel.getAwait_receipt();
        if (await_receipt + await_pay > Integer.valueOf(max_distribut_order)) {
            ll_tabfreeshows.setVisibility(View.VISIBLE);
            tagtagorderbigTag = 1;
        } else {
            ll_tabfreeshows.setVisibility(View.GONE);
            tagtagorderbigTag = 0;
        }

        String mobile = userInfoModel.getMobile();
        String user_rank1 = userInfoModel.getUser_rank();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("usermobile", mobile);
        edit.putString("user_rank", user_rank1);
        edit.commit();
        user_rank=user_rank1;
    }


    /**
     * Requested only for a logged-in user. The response fills the footer strip and dismisses the
     * loading dialog. Its error path and parse failures only log.
     */
    private void getOfenBuyGoodsListUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/goods/oftenlist";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e(TAG, "经常购买" + "============" + s.toString());
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processOfenData(nwArray.toString());
                                customDialog.dismiss();
                            } else if (!code.equals("0")) {
                                ToastUtil.show(getActivity(), "" + msg);
                                customDialog.dismiss();
                            } else {
                                customDialog.dismiss();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "经常购买", e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(TAG, "请求失败" + volleyError);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("goods" + "often" + "list" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9" + "-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                map.put("key", key);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * A non-empty list is bound to the horizontal strip and shows the footer; an empty list hides
     * the footer.
     */
    private void processOfenData(String responses) {
        Gson gson = new Gson();
        goodsOfenGoodsModel = (List<GoodsBean>) gson.fromJson(responses, new TypeToken<List<GoodsBean>>() {
        }.getType());
        if (goodsOfenGoodsModel.size() > 0) {
            ofenBuYGoodslistRecycleerAdapter.setData(goodsOfenGoodsModel);
            rv_goodsListView.setAdapter(ofenBuYGoodslistRecycleerAdapter);
            ofenBuYGoodslistRecycleerAdapter.setOnOrderGoodsRecyclerView(new OfenBuYGoodslistRecycleerAdapter.OnOrderGoodsRecyclerView() {
                @Override
                public void onClick(int position) {
                    // Goods with no stock ignore taps; only items with at least one unit open the
                    // detail screen.
                    if (goodsOfenGoodsModel.get(position).getStock_num() >= 1) {
                        Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                        intent.putExtra("getGoods_id", "" + goodsOfenGoodsModel.get(position).getGoods_id());
                        startActivity(intent);
                    }
                }
            });
            mFooter.setVisibility(View.VISIBLE);
        } else {
            mFooter.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Asks for the volume-discount entries of one goods line. The key is added only for a
     * logged-in user; guests still get the list.
     */
    private void getGoodsVolumelistUsecase(final GoodsBean goodsBean, final int position) {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/goods/goodsvolumelist";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e(TAG, "满减详情" + "============" + s.toString());
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processVolumeData(nwArray.toString(),goodsBean,position);
                            } else if (!code.equals("0")) {
                                ToastUtil.show(getActivity(), "" + msg);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "满减详情", e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(TAG, "请求失败" + volleyError);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("goods" + "goods" + "volumelist" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9" + "-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("goods_id", goodsBean.getGoods_id());
                map.put("supplier_id", supplier_id);
                if (key!=null){
                    map.put("key",key);
                }
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the entries and opens the popup right away. The list is also kept in
     * goodVolumeListModels.
     */
    private void processVolumeData(String response,GoodsBean goodsBean,int position) {
        Gson gson = new Gson();
        goodVolumeListModels = (List<GoodVolumeListModel>) gson.fromJson(response, new TypeToken<List<GoodVolumeListModel>>() {
        }.getType());
        showPopuwindowsmanjian(goodVolumeListModels,goodsBean,position);
    }

    /**
     * Shows the title of each entry in a grid. The button only closes the popup: no entry is
     * selected or stored on the line.
     */
    private void showPopuwindowsmanjian(final List<GoodVolumeListModel> goodVolumeListModelsyes, final GoodsBean goodsBean, final int position) {
        View popupView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_volumchoose, null);// 封装pop
        popupWindowmanjian = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowmanjian.setAnimationStyle(R.style.popupAnimation);
        popupWindowmanjian.setFocusable(true);
        popupWindowmanjian.setOutsideTouchable(true);
        popupWindowmanjian.setBackgroundDrawable(new BitmapDrawable());
        popupWindowmanjian.showAtLocation(tvShopcartTotal, Gravity.CENTER, 0, 0);

        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        popgrid_viewss = (GridView) popupView.findViewById(R.id.popgrid_viewss);
        quickvolumAdapter=new QuickAdapter<GoodVolumeListModel>(getActivity(),R.layout.item_choosevolum) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodVolumeListModel item) {
                TextView tv_volumgridview = helper.getView(R.id.tv_volumgridview);
                tv_volumgridview.setText(item.getVolume_title());
            }
        };

        popgrid_viewss.setAdapter(quickvolumAdapter);
        quickvolumAdapter.clear();
        quickvolumAdapter.addAll(goodVolumeListModelsyes);

        course_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindowmanjian.dismiss();
            }
        });

    }


}
