/*
 * Drives checkout from cart to payment. onCreate reads the login and shop values and the cart
 * extras. initView prices each item into two package sums and wires the list adapters and coupon
 * grids, then initdata builds the half-hour slot lists and fires eight requests at once. Their
 * responses fill shared fields (default address, pay ids, delivery fee tiers, coupon lists,
 * balance), and each coupon, fee or invoice change funnels into getLastZonge, which does nothing
 * until allgetYunfei arrives with the delivery methods. Checkout passes through the time dialog,
 * the address checks and the payment dialog, whose confirm posts the order through
 * getOrderCheckCreateUsecase; processOrderCheckCreateData then opens the order detail for a zero
 * amount or starts a WeChat payment.
 */
package com.torrivel.taolesong.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.bumptech.glide.request.RequestOptions;
import com.torrivel.taolesong.Adapter.GridViewOderXianJingJUANAdapter;
import com.torrivel.taolesong.Adapter.GridViewOderYouHuiJUANAdapter;
import com.torrivel.taolesong.Adapter.GridViewOderYunFeiJUANAdapter;
import com.torrivel.taolesong.Model.AddressModel;
import com.torrivel.taolesong.Model.ConfirmOrderBounsModel;
import com.torrivel.taolesong.Model.ConfirmOrderCheckCreateModel;
import com.torrivel.taolesong.Model.ConfirmOrderPeisongWayModel;
import com.torrivel.taolesong.Model.ConfirmOrderShipCouponModel;
import com.torrivel.taolesong.Model.ConfirmOrderSubmitGoodsModel;
import com.torrivel.taolesong.Model.ConfirmOrderXianJingCouponModel;
import com.torrivel.taolesong.Model.ConfirmPayListModel;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.Model.UserInfoModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.View.views.GridViewForScrollView;
import com.torrivel.taolesong.View.views.ListViewForScrollView;
import com.torrivel.taolesong.View.views.SwitchButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivel.taolesong.Adapter.GridViewOderXianJingJUANAdapter;
import com.torrivel.taolesong.Adapter.GridViewOderYouHuiJUANAdapter;
import com.torrivel.taolesong.Adapter.GridViewOderYunFeiJUANAdapter;
import com.torrivel.taolesong.Model.ConfirmOrderBounsModel;
import com.torrivel.taolesong.Model.ConfirmOrderShipCouponModel;
import com.torrivel.taolesong.Model.ConfirmOrderSubmitGoodsModel;
import com.torrivel.taolesong.Model.ConfirmOrderXianJingCouponModel;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.View.views.GridViewForScrollView;
import com.torrivel.taolesong.View.views.ListViewForScrollView;
import com.torrivel.taolesong.View.views.SwitchButton;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Activity.me.AddressListActivity;
import com.torrivel.taolesong.Activity.user.UserHuiYuanCenterActivity;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.AddressModel;
import com.torrivel.taolesong.Model.ConfirmOrderPeisongWayModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Adapter.GridViewOderYouHuiJUANAdapter;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.ConfirmOrderBounsModel;
import com.torrivel.taolesong.Model.ConfirmOrderPeisongWayModel;
import com.torrivel.taolesong.Model.ConfirmPayListModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.View.views.GridViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Activity.me.MyGoodsOrderInfoSecondActivity;
import com.torrivel.taolesong.Adapter.GridViewOderXianJingJUANAdapter;
import com.torrivel.taolesong.Adapter.GridViewOderYunFeiJUANAdapter;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.ConfirmOrderCheckCreateModel;
import com.torrivel.taolesong.Model.ConfirmOrderShipCouponModel;
import com.torrivel.taolesong.Model.ConfirmOrderXianJingCouponModel;
import com.torrivel.taolesong.Model.UserInfoModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.View.views.GridViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import com.torrivel.taolesong.Adapter.OrderOpenTwoGoodslistRecycleerAdapter;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.View.views.WheelView;
import java.math.BigDecimal;
import java.util.ArrayList;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.torrivel.taolesong.Activity.me.AddressListActivity;
import com.torrivel.taolesong.Model.ConfirmOrderPeisongWayModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.View.views.WheelView;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Order confirmation screen whose goods are split into two parcels, each with its own list and
 * total. It reads the login and shop state from SharedPreferences and the cart from intent extras.
 *
 * Order confirmation screen. It splits the selected goods into two packages by is_reserve and
 * prices each package. The user can pick at most one coupon of each kind: discount, cash and
 * shipping. The screen closes by swiping from the left edge.
 *
 * Order confirmation screen. Recalculates the payable total from discounts,
 * shipping and invoice fees, and shows the dialog that lets the user pick a
 * delivery date and time slot for each package.
 *
 * Order confirmation screen: dialogs and popup windows for choosing a delivery method,
 * choosing a payment method, and showing delivery fee and address notices.
 */
public class ConfirmOrderOpenTwoActivity extends SwipeBackActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Has the same value, 2, as the result code that onActivityResult accepts as a returned
     * address.
     */
    public static final int ADDRESS = 2;
    private static final String TAG = ConfirmOrderOpenTwoActivity.class.getSimpleName();
    /**
     * Static handle to the live screen, set in onCreate. onDestroy clears it only while it still
     * points at the instance being destroyed, so a newer screen that replaced it keeps its
     * reference.
     */
    public static ConfirmOrderOpenTwoActivity instance = null;
    private String getAddress_id;
    /**
     * Amount still to pay after the optional balance deduction in the payment dialog. It restarts
     * from lastAllzongeData each time that dialog opens and is sent as order_amount; exactly 0
     * sends processOrderCheckCreateData to the order detail screen instead of the payment SDK.
     */
    private Double lastlastALLzonge;
    private List<ConfirmOrderShipCouponModel> confirmOrderShipCouponModels;
    /**
     * Goods total passed in as a string extra. initView parses it into allgetGoods_zonge, so it
     * must hold a number, and the payable total, the fee tiers and the invoice surcharge are all
     * computed from it rather than from the two package sums.
     */
    private String getgoodsToalZongeData;
    /**
     * String extra parsed as a number in initView when the shop flag is not "0" and the rank is
     * not "12"; getLastZonge also adds it to the savings label for rank "12" users when the shop
     * flag is "1".
     */
    private String huiyuanjieshenAll;
    private TextView title;
    private ImageView back;
    //提交订单Model
    private ArrayList<ConfirmOrderSubmitGoodsModel> confirmOrderSubmitGoodsModels = new ArrayList<>();
    /**
     * Items whose is_reserve is "0", in cart order; they fill lv_goodslist and the first step of
     * the delivery time dialog.
     */
    private ArrayList<GoodsBean> goodschoosedListsbaoguo1 = new ArrayList<>();
    /**
     * Items whose is_reserve is "1". An item with any other is_reserve value lands in neither
     * list, yet it still adds to the total weight and to the submitted goods JSON.
     */
    private ArrayList<GoodsBean> goodschoosedListsbaoguo2 = new ArrayList<>();
    /**
     * Intent extra that sets the lead time of today's estimated arrival entry: 0 adds 45 minutes
     * to the server time, 1 adds 60 minutes and starts the slot list one half hour later. Other
     * values leave today's list empty during delivery hours.
     */
    private int tagtagorderbigTag;
    //提交订单Model的Json串
    private String confirmOrderSubmitGoodsModelsjson;
    private RelativeLayout rl_xianjingjuan;
    private RelativeLayout ll_ordergobuyhuiyuan;
    /**
     * Hour and minute of the device clock, read in initdata only when reserveData is above 0.
     * Otherwise both stay 0, and the time checks in the server time handler and the time dialog
     * treat that as before 07:00.
     */
    private int mHour, mMinuts;
    /**
     * Start index into academicTitleNames for package 2's slots. It starts at 1 and grows by 2 per
     * whole hour past 07; it is never reset, and initdata runs only from onCreate, so it is
     * computed once.
     */
    private int j = 1;
    /**
     * Start index for today's slot list. The server time handler sets it back to 1 before
     * recomputing, so a second server time request does not carry over the previous offset.
     */
    private int k = 1;
    /**
     * Hour and minute taken from longdata in initdata, with one subtracted from the hour; they
     * decide where package 2's slot list begins.
     */
    private int mHour2, mMinuts2;
    /**
     * Holds whichever bottom dialog (time, delivery method or payment) was built last. The order
     * creation callbacks dismiss this field, which by then is the payment dialog.
     */
    private Dialog dialog;
    //选择的日期
    private String taDaydata;
    /**
     * Date prefix of package 2's time label and of the dialog header on step two; the wheel
     * preselection compares the label with this prefix plus a slot.
     */
    private String shownextDay;
    private TextView user_name;
    private TextView tv_zongwwight;
    private TextView tv_zongelll;
    private TextView tv_huiyuanjieshenalll;
    private TextView tv_peisongmode;
    private EditText ev_liuyanword;
    private TextView user_phone;
    private TextView tv_userchoosedaddress;
    private ImageView iv_change;
    private RelativeLayout rl_peisongwordshow;
    private RelativeLayout rl_peisongstyle;
    private RelativeLayout rl_gotochooseaddress;
    private RelativeLayout rlYunfeidijuan;
    private ScrollView sv_scrollsview;
    //总的金额
    private BigDecimal goodsToalZongeData;
    // 包裹1的总金额
    private Double baoguoOne_Zonge;
    //包裹2的总金额
    private Double baoguoTwoe_Zonge;

    /**
     * Shared loading dialog. initdata shows it once before its eight requests, and the first
     * response handler that dismisses it closes it for all of them.
     */
    private CustomDialog customDialog;
    /**
     * Created on first use by getRequestQueue and shared by each request in this class; onDestroy
     * stops it.
     */
    private RequestQueue mRequestQueue;
    /**
     * Login token from the UserInfo preferences, sent as the key parameter of the user-specific
     * requests; null when the preference is missing.
     */
    private String key;
    private String userid;
    /**
     * Rank from UserInfo, default "0". Rank "12" selects the member pricing path and, with shop
     * flag "1", the member savings line in getLastZonge.
     */
    private String user_rank;
    /**
     * Shop id from ShopInfo, sent with most requests and passed on to the membership screen.
     */
    private String supplier_id;
    private String supplier_name;
    private GridViewForScrollView gridviewYouhuijuan;
    private GridViewForScrollView gridviewXianjingjuan;
    private GridViewForScrollView gridviewYunfeidijuan;
    private ListViewForScrollView lv_goodslist;
    //包裹2实例化
    private ListViewForScrollView lv_goodslist2;
    private TextView tv_shopname;
    private View viewshowbuy;
    /**
     * Row adapter for the first list; quickAdapter2 renders the second list with the same pricing
     * rules but loads thumbnails through Picasso.
     */
    private QuickAdapter<GoodsBean> quickAdapter;
    private QuickAdapter<GoodsBean> quickAdapter2;
    private LinearLayout ll_youhuijuanshow;
    private RelativeLayout rl_datachoose;
    private LinearLayout llXianjingjuanshow;
    private LinearLayout llYunfeidijuanshow;
    private LinearLayout ll_confirmjiemian;
    private TextView tv_yudingtext;
    private TextView tvYunfei;
    private TextView tvFukuanzone;
    private TextView tvYunfeilogo;
    private TextView tv_choosedated;
    private TextView tv_gopay;
    private PopupWindow popupWindow1;
    private PopupWindow popupWindow2;
    private PopupWindow popupWindow3;
    private Context context;
    private GridViewOderYouHuiJUANAdapter gridViewOderYouHuiJUANAdapter;
    private GridViewOderXianJingJUANAdapter gridViewOderXianJingJUANAdapter;
    private GridViewOderYunFeiJUANAdapter gridViewOderYunFeiJUANAdapter;
    private ImageView ivXianjingjuandwup;
    private ImageView ivYunfeidijuandwup;
    private ImageView ivYouhuijuandwup;
    /**
     * Parsed data of a successful order creation: the order id and the payment fields that
     * processOrderCheckCreateData copies into the payment request.
     */
    private ConfirmOrderCheckCreateModel confirmOrderCheckCreateModel;
    private TextView tv_baoguonum1;

    private TextView tv_baoguonum2;
    private TextView tv_baoguoonedata1;

    private TextView tv_baoguotwodata2;
    /**
     * Delivery fee from the first delivery method's tiers. It stays null until
     * processPeisongWayData runs, and getLastZonge returns early while it is null, so no total is
     * shown before the methods arrive.
     */
    private Double allgetYunfei;
    /**
     * Goods total parsed from the intent string; compared against the fee tiers and multiplied by
     * 0.04 for the invoice surcharge.
     */
    private Double allgetGoods_zonge;

    private TextView tvZonge;
    private TextView tvZongeall;
    private TextView tvYunfeidijuan;
    private TextView tvYiyouhuizonge;
    private TextView tv_xianjingjuan;
    private TextView tv_youhuijuan;
    /**
     * Shop flag from ShopInfo, default "0". With "0" each item is priced from total_price, the
     * member price is ignored and the membership banner stays hidden.
     */
    private String huiyuantag_ship;

    /**
     * Goods total at or above which the fee becomes pay_fee and the fee label shows zero; also
     * quoted in the fee notice popup.
     */
    private int towfree_money;
    /**
     * Address returned by the address list screen; replaces the default address fields shown on
     * screen.
     */
    private AddressModel aModel = new AddressModel();
    private List<AddressModel> addressmodels;
    /**
     * Account balance as text from the user info response; the payment dialog parses it when the
     * balance row is tapped, so it must have arrived by then.
     */
    private String user_money;
    private List<ConfirmPayListModel> confirmPayListModel;
    /**
     * 1 while the balance deduction is switched on in the payment dialog; the order request then
     * sends user_moneyed as surplus.
     */
    private int chooseYuepayTag = 0;
    /**
     * pay_id of the first entry of the payment list, sent when choosepayTag is 0.
     */
    private String weixingpay_id;

    private List<ConfirmOrderXianJingCouponModel> confirmOrderXianJingCouponModels;
    private EditText etTaitou;
    private ImageView ivExchange;
    private EditText etYouhuijuanma;
    private List<ConfirmOrderBounsModel> confirmOrderBounsModels;
    private SwitchButton cbFapiaoshow;
    private SwitchButton cb_fapiaoshow;
    /**
     * Tier values from the first delivery method: stage_one_fee applies below stage_one_fee_money,
     * stage_two_fee from there up to towfree_money.
     */
    private int stage_one_fee;
    private int stage_one_fee_money;
    private int stage_two_fee;
    private LinearLayout llFapiaoshow;
    private RadioButton tvFaiaoneinong1;
    private RadioButton tvFaiaoneinong2;

    //发票Style
    private RadioButton tvFaiaostyle;
    /**
     * Selects the pay id sent with the order: 0 the first list entry, 1 the second. The confirm
     * handler sets it back to 0 after each tap.
     */
    private int choosepayTag = 0;
    //选择的优惠券Id
    private String youhuijuanId = "-1";
    //选择的折扣
    private Double choosedYouhui = 0.0;
    /**
     * Flag of the current address. "1" makes checkout open the outside-delivery-area notice
     * instead of the payment dialog; null, before any address is loaded, goes on to payment.
     */
    private String is_fw;

    /**
     * Selected cash coupon id, sent as coupon_id while a cash coupon is chosen.
     */
    private String xianjingjuanId = "-1";
    /**
     * bonus_id returned by the last successful code redemption, "0" before any; handed to the
     * discount coupon adapter with each list reload.
     */
    private String getBonus_id = "0";

    /**
     * Amount of the selected cash coupon, taken from its send_amount and subtracted in
     * getLastZonge.
     */
    private Double choosedXianjing = 0.0;

    //选择的包邮券Id
    private String yunfeijuanId = "-1";
    private int yunfeiquaneTag = -1;
    //选择的包邮券的优惠金额
    private Double choosedYunfei = 0.0;

    //是否开发发票
    private int openFapiaoTag = 0;
    //发票抬头的Style
    private String fapiaostyle = "个人";

    /**
     * Unrounded result of getLastZonge; while the invoice is on it also includes the 4 percent
     * surcharge.
     */
    private Double lastALLzonge;

    /**
     * pay_id of the second payment list entry; stays empty when the list has a single entry.
     */
    private String zhifubaopay_id = "";
    //配送方式数据
    private List<ConfirmOrderPeisongWayModel> confirmOrderPeisongWayModels;
    /**
     * Delivery method names in server order, used as the method wheel items; entry i matches
     * confirmOrderPeisongWayModels entry i.
     */
    private ArrayList<String> peisongModels;
    /**
     * Method name picked on the method wheel; reset to empty each time that dialog opens, and
     * empty means the wheel was not moved.
     */
    private String wheelpeisongname;
    /**
     * Slot picked on wheel 1 for package 1, reset to empty each time the time dialog is built;
     * empty means the wheel was not moved.
     */
    private String schoolclassnamepop;
    /**
     * Slot picked on wheel 2 for package 2, with the same reset rule as schoolclassnamepop.
     */
    private String schoolclassnamepop2;

    //第一次提交订单标记
    private int firstpostorder = 0;
    private int choosedatatag = 0;
    /**
     * Expand and collapse toggles for the discount, cash and shipping coupon panels; at 0 the next
     * tap opens the panel, at 1 it closes it. flag3 is the balance toggle of the payment dialog.
     */
    private int flag0 = 0;
    private int flag1 = 0;
    private int flag2 = 0;
    private int flag3 = 0;
    /**
     * The 30 half-hour delivery slots from 07:30-08:00 to 22:00-22:30. initdata fills it only when
     * reserveData is above 0, and both wheel lists are copied from it, so without a reserve order
     * both wheels are empty.
     */
    private ArrayList<String> academicTitleNames = new ArrayList<>();
    /**
     * Package 2's slots, built once in initdata from academicTitleNames and the time parsed from
     * longdata.
     */
    private ArrayList<String> currdateNames = new ArrayList<>();
    /**
     * Package 1's slots, rebuilt by each server time response; during delivery hours its first
     * entry is the estimated arrival text.
     */
    private ArrayList<String> todaydateNames = new ArrayList<>();
    /**
     * Cart items from the intent extra; initView iterates it, so the extra has to be present.
     */
    private List<GoodsBean> goodschoosedLists = new ArrayList<>();
    private RelativeLayout rl_youhuijuan;
    private UserInfoModel userInfoModel;
    /**
     * Server time text from the servertime request; parsed as an int to build the arrival estimate
     * and sent with the order as xd_time.
     */
    private String servertime;
    /**
     * Id of the chosen delivery method: the first method after the list loads, replaced when the
     * method wheel is confirmed.
     */
    private String shipping_id;
    /**
     * Time text read from the intent only for reserve orders; initdata takes the text before the
     * first colon as the hour and the last two characters as the minute.
     */
    private String longdata;
    /**
     * Payable total rounded to 2 places. It is null until getLastZonge first completes, which
     * showppp3 checks before opening.
     */
    private BigDecimal lastAllzongeData;
    /**
     * Balance amount applied in the payment dialog and sent as surplus; reset to 0 each time the
     * dialog opens.
     */
    private double user_moneyed;
    /**
     * Intent extra, 0 when absent. Above 0 it shows the reserve notice, fills the slot lists and
     * sets package 1's default label.
     */
    private int reserveData;
    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);

    // 以下字段与本类已有的声明重复，保留为注释
    // private String supplier_name, user_rank, huiyuanjieshenAll, huiyuantag_ship, getgoodsToalZongeData;
    // private String confirmOrderSubmitGoodsModelsjson;
    // private Double allgetYunfei;
    // private ImageView back, ivExchange, iv_change, ivYouhuijuandwup, ivXianjingjuandwup, ivYunfeidijuandwup;
    // private Context context;
    // private ScrollView sv_scrollsview;
    // private RelativeLayout ll_ordergobuyhuiyuan, rl_youhuijuan, rl_xianjingjuan, rlYunfeidijuan;
    // private ListViewForScrollView lv_goodslist, lv_goodslist2;
    // private TextView title, tv_shopname, user_name, user_phone, tv_userchoosedaddress, tv_choosedated;
    // private TextView tv_baoguoonedata1, tv_baoguotwodata2, tv_peisongmode, tv_baoguonum1, tv_baoguonum2, tv_yudingtext;
    // private TextView tv_zongwwight, tv_youhuijuan, tv_xianjingjuan, tvZongeall, tvYunfei, tvYiyouhuizonge;
    // private TextView tv_zongelll, tvFukuanzone, tvZonge, tv_gopay, tvYunfeilogo, tvYunfeidijuan, tv_huiyuanjieshenalll;
    // private RadioButton tvFaiaostyle, tvFaiaoneinong1, tvFaiaoneinong2;
    // private LinearLayout ll_confirmjiemian, llXianjingjuanshow, ll_youhuijuanshow, llFapiaoshow, llYunfeidijuanshow;
    // private RelativeLayout rl_peisongstyle, rl_gotochooseaddress, rl_datachoose, rl_peisongwordshow;
    // private List<GoodsBean> goodschoosedLists = new ArrayList<>();
    // private SwitchButton cb_fapiaoshow, cbFapiaoshow;
    // private EditText etTaitou, ev_liuyanword, etYouhuijuanma;
    // private QuickAdapter<GoodsBean> quickAdapter, quickAdapter2;
    // private ArrayList<ConfirmOrderSubmitGoodsModel> confirmOrderSubmitGoodsModels = new ArrayList<>();
    // private ArrayList<GoodsBean> goodschoosedListsbaoguo1 = new ArrayList<>();
    // private ArrayList<GoodsBean> goodschoosedListsbaoguo2 = new ArrayList<>();
    // private GridViewForScrollView gridviewYouhuijuan, gridviewXianjingjuan, gridviewYunfeidijuan;
    // private GridViewOderYouHuiJUANAdapter gridViewOderYouHuiJUANAdapter;//优惠券适配器
    // private GridViewOderXianJingJUANAdapter gridViewOderXianJingJUANAdapter;//现金券适配器
    // private GridViewOderYunFeiJUANAdapter gridViewOderYunFeiJUANAdapter;//运费券适配器
    /**
     * Chosen coupon amounts start at 0.0 so totals can be shown before any coupon is picked. The
     * package totals are filled in by initView.
     */
    // private Double baoguoOne_Zonge, baoguoTwoe_Zonge, allgetGoods_zonge, choosedYouhui = 0.0, choosedXianjing = 0.0, choosedYunfei = 0.0;
    // private BigDecimal goodsToalZongeData;
    // private List<ConfirmOrderBounsModel> confirmOrderBounsModels;
    // private List<ConfirmOrderXianJingCouponModel> confirmOrderXianJingCouponModels;
    // private List<ConfirmOrderShipCouponModel> confirmOrderShipCouponModels;
    /**
     * "-1" marks that no coupon of that kind is selected; the click handlers set it back to "-1"
     * on deselect.
     */
    // private String youhuijuanId = "-1", xianjingjuanId = "-1", yunfeijuanId = "-1";
    // private View viewshowbuy;
    /**
     * This is 0 when the selected shipping coupon has sc_mode "0". Otherwise it is -1, including
     * when no shipping coupon is selected.
     */
    // private int yunfeiquaneTag = -1;
    // private String getBonus_id = "0";
    /**
     * Shared Glide options for package 1 thumbnails: center crop, with the default image shown
     * while loading and on failure.
     */
    // RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.img_alldefault)
            // .error(R.drawable.img_alldefault);

    // 以下字段与本类已有的声明重复，保留为注释
    // private static final String TAG = ConfirmOrderOpenTwoActivity.class.getSimpleName();
    // private Context context;
    // private CustomDialog customDialog;
    // private String supplier_id;
    // private  String key;
    // private String getAddress_id;
    // private int reserveData;
    // private  List<ConfirmOrderPeisongWayModel> confirmOrderPeisongWayModels;
    // private EditText etTaitou;
    // private ImageView ivYouhuijuandwup;
    // private ImageView ivXianjingjuandwup;
    // private ImageView ivYunfeidijuandwup;
    // private LinearLayout ll_youhuijuanshow;
    // private LinearLayout llXianjingjuanshow;
    // private LinearLayout llYunfeidijuanshow;
    // private RelativeLayout rl_peisongwordshow;
    // private TextView tv_yudingtext;
    // private TextView tv_baoguotwodata2;
    // private TextView tv_baoguoonedata1;
    // private String taDaydata;
    // private String longdata;
    // private TextView user_name;
    // private TextView user_phone;
    // private ImageView iv_change;
    // private TextView tv_userchoosedaddress;
    // private List<AddressModel> addressmodels;
    // private AddressModel aModel=new AddressModel();
    // private int j=1;
    // private int mHour;
    // private int mMinuts;
    // private int mHour2;
    // private int mMinuts2;

    // 标记点击
    // private int flag0=0;
    // private int flag1=0;
    // private int flag2=0;
    // private ArrayList<String> academicTitleNames=new ArrayList<String>();
    // private ArrayList<String> currdateNames=new ArrayList<String>();
    // private int openFapiaoTag=0;
    /** 发票式样 */
    // private String fapiaostyle="个人";

    // private LinearLayout llFapiaoshow;
    // private String is_fw;
    // private EditText etYouhuijuanma;
    // private String getBonus_id="0";

    // 以下字段与本类已有的声明重复，保留为注释
    // private static final String TAG = ConfirmOrderOpenTwoActivity.class.getSimpleName();
    // private GridViewForScrollView gridviewYouhuijuan;
    // private TextView tv_peisongmode;
    // private TextView tv_youhuijuan;
    // private TextView tvYunfei;


    // private Context context;
    // private  String key;
    // private  String supplier_id;
    // private  Double allgetGoods_zonge;
    // private  Double allgetYunfei;

    // private  Double baoguoOne_Zonge;
    // private  Double baoguoTwoe_Zonge;
    // private List<ConfirmPayListModel> confirmPayListModel;
    // private String weixingpay_id;
    // private List<ConfirmOrderPeisongWayModel> confirmOrderPeisongWayModels;
    // private ArrayList<String> peisongModels;
    // private List<ConfirmOrderBounsModel> confirmOrderBounsModels;
    // private GridViewOderYouHuiJUANAdapter gridViewOderYouHuiJUANAdapter;

    // private CustomDialog customDialog;
    // private String shipping_id;

    // private int stage_one_fee;
    // private int stage_two_fee;
    // private int stage_one_fee_money;
    // private int towfree_money;
    // private String servertime;
    // private int k=1;
    // private ArrayList<String> academicTitleNames = new ArrayList<>();
    // private ArrayList<String> todaydateNames = new ArrayList<>();
    // private int tagtagorderbigTag;
    // private int mHour;
    // private int mMinuts;
    // private String zhifubaopay_id="";

    // 以下字段与本类已有的声明重复，保留为注释
    // private static final String TAG = ConfirmOrderOpenTwoActivity.class.getSimpleName();
    // private ConfirmOrderCheckCreateModel confirmOrderCheckCreateModel;
    // private UserInfoModel userInfoModel;
    // private CustomDialog customDialog;
    // private String servertime;
    // private BigDecimal goodsToalZongeData;
    // private String supplier_id;
    // private String getAddress_id;
    // private String shipping_id;
    // private TextView tv_baoguoonedata1;
    // private TextView tv_baoguotwodata2;
    // private Double baoguoOne_Zonge;
    // private Double baoguoTwoe_Zonge;
    // private String key;
    // private String confirmOrderSubmitGoodsModelsjson;
    /***************微信支付*****************/
    // private Context context;
    // private String weixingpay_id;
    // private String zhifubaopay_id = "";
    /***************微信支付*****************/
    // private Dialog dialog;
    // private int chooseYuepayTag = 0;
    // private double user_moneyed;
    // private String user_money;
    // private int choosepayTag = 0;

    /***************優惠巻、運費巻、現金巻****************/
    // private TextView tv_xianjingjuan;
    // private TextView tvYunfeidijuan;
    // private GridViewForScrollView gridviewXianjingjuan;
    // private GridViewForScrollView gridviewYunfeidijuan;
    // private GridViewOderXianJingJUANAdapter gridViewOderXianJingJUANAdapter;
    // private GridViewOderYunFeiJUANAdapter gridViewOderYunFeiJUANAdapter;
    // private List<ConfirmOrderXianJingCouponModel> confirmOrderXianJingCouponModels;
    // private List<ConfirmOrderShipCouponModel> confirmOrderShipCouponModels;
    // private String youhuijuanId = "-1";             //优惠劵Id
    // private String xianjingjuanId = "-1";           //现金劵Id
    // private String yunfeijuanId = "-1";             //运费劵Id
    // private Double allgetYunfei;
    // private Double choosedYunfei = 0.0;
    // private TextView tvYunfei;          //运费
    // private EditText etYouhuijuanma;
    // private int yunfeiquaneTag = -1;                //运费是否0元配送
    /***************優惠巻、運費巻、現金巻****************/
    /*************************发票*************************/
    // private int openFapiaoTag = 0;          //0不开发票，1开发票
    // private String fapiaostyle = "个人";       //发票抬头，个人或者公司
    // private EditText etTaitou;

    /*************************发票*************************/
    /*该订单本有的总额*/
    // private Double lastlastALLzonge;

    // private String getBonus_id = "0";

    // private EditText ev_liuyanword;

    // private int reserveData;

    // 以下字段与本类已有的声明重复，保留为注释
    // private TextView tvFukuanzone, tvYiyouhuizonge, tvZongeall;

    // private Double allgetGoods_zonge;

    // private Double allgetYunfei;
    // private Double choosedYunfei = 0.0;

    // private BigDecimal lastAllzongeData;
    // private Double lastALLzonge;
    // private Double choosedYouhui = 0.0;            //选中的优惠券
    // private Double choosedXianjing = 0.0;
    /**
     * huiyuanjieshenAll is parsed as a number only when user_rank is "12" and huiyuantag_ship is
     * "1".
     */
    // private String huiyuantag_ship, huiyuanjieshenAll;

    //订单分单
    // private TextView tv_baoguoonedata1, tv_baoguotwodata2;
    // private TextView tv_choosedated;

    // private ArrayList<GoodsBean> goodschoosedListsbaoguo1 = new ArrayList<GoodsBean>();
    // private ArrayList<GoodsBean> goodschoosedListsbaoguo2 = new ArrayList<GoodsBean>();
    // private String shownextDay;
    // private String taDaydata;

    // private ArrayList<String> currdateNames = new ArrayList<>();
    // private ArrayList<String> todaydateNames = new ArrayList<>();
    // private Dialog dialog;

    // private String user_rank;//用户等级
    // private Double baoguoOne_Zonge, baoguoTwoe_Zonge;

    // private String schoolclassnamepop, schoolclassnamepop2;
    /**
     * Step of the delivery dialog, either 0 or 1. It is kept in a field, so it lives across dialog
     * openings.
     */
    // private int choosedatatag = 0;

    // private ScrollView sv_scrollsview;

    //运费
    // private int yunfeiquaneTag = -1;

    //开发票
    // private int openFapiaoTag = 0;
    /**
     * Compared against a 24-hour window, 07:00 to 21:45.
     */
    // private int mHour, mMinuts;

    // 以下字段与本类已有的声明重复，保留为注释
    // private Context context;

    // private TextView tv_peisongmode;
    // private TextView tv_zongelll;

    // private String wheelpeisongname;
    // private int flag3 = 0;
    // private int chooseYuepayTag = 0;
    // private int choosepayTag = 0;

    // private String user_money;
    // private double user_moneyed;
    // private int towfree_money;
    // private int stage_two_fee;
    // private int stage_one_fee_money;
    // private int stage_one_fee;
    // private BigDecimal lastAllzongeData;
    // private Double lastlastALLzonge;
    // private int firstpostorder = 0;

    // private CustomDialog customDialog;

    // private PopupWindow popupWindow2;
    // private PopupWindow popupWindow3;
    // private Dialog dialog;

    // private ArrayList<String> peisongModels;
    // private List<ConfirmOrderPeisongWayModel> confirmOrderPeisongWayModels;

    // private String shipping_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmorderopentwo);
        context = this;
        instance = this;
        // Built before any request so initdata and the coupon redemption can show it while they
        // wait.
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        // A missing key or userid comes back as null; user_rank falls back to "0", which leads to
        // the non-member price rules.
        SharedPreferences sharedPreferences = this.getSharedPreferences(
                "UserInfo", MODE_PRIVATE);
        key = sharedPreferences.getString("key", null);
        userid = sharedPreferences.getString("userid", null);
        user_rank = sharedPreferences.getString("user_rank", "0");

        SharedPreferences sharedPreferences1 = getSharedPreferences("ShopInfo",
                MODE_PRIVATE);
        // huiyuantag_ship defaults to "0" below, which turns off member pricing and the membership
        // banner.
        supplier_id = sharedPreferences1.getString("supplier_id", null);
        supplier_name = sharedPreferences1.getString("supplier_name", null);
        huiyuantag_ship = sharedPreferences1.getString("huiyuantag_ship", "0");
        // Unchecked cast: the extra has to be a serialized list of GoodsBean, and initView loops
        // over it without a null check.
        goodschoosedLists = (List<GoodsBean>) getIntent().getSerializableExtra("goodschoosedLists");
        // Both int extras default to 0 when absent: no reserve handling and the 45 minute arrival
        // estimate.
        reserveData = getIntent().getIntExtra("reserveData", 0);
        tagtagorderbigTag = getIntent().getIntExtra("tagtagorderbigTag", 0);
        shownextDay = getIntent().getStringExtra("nextDay");
        // Read as text here and parsed in initView; it becomes allgetGoods_zonge.
        getgoodsToalZongeData = getIntent().getStringExtra("getgoodsToalZongeData");
        taDaydata = getIntent().getStringExtra("taDaydata");
        //如果是预订单
        if (reserveData > 0) {
            // Read only for reserve orders, since initdata parses it only inside the same
            // reserveData check.
            longdata = getIntent().getStringExtra("longdata");
        }
        huiyuanjieshenAll = getIntent().getStringExtra("huiyuanjieshenAll");
        // initView has to run before initdata: it fills the package sums that the coupon requests
        // read in getParams and creates the coupon adapters that their responses fill.
        initView();
        initdata();
    }

    private void initView() {
        ll_confirmjiemian = (LinearLayout) findViewById(R.id.ll_confirmjiemian);
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        // Sets the title once; the rest of initView binds views, prices the items and wires
        // listeners.
        title.setText("确定订单");
        sv_scrollsview = (ScrollView) findViewById(R.id.sv_scrollsview);
        cb_fapiaoshow = (SwitchButton) findViewById(R.id.cb_fapiaoshow);
        rl_peisongwordshow = (RelativeLayout) findViewById(R.id.rl_peisongwordshow);
        tv_yudingtext = (TextView) findViewById(R.id.tv_yudingtext);
        // The reserve notice starts hidden; initdata shows it for reserve orders.
        rl_peisongwordshow.setVisibility(View.GONE);
        // Unchecking before the listener is attached keeps this setup from calling
        // onCheckedChanged and recomputing the total.
        cb_fapiaoshow.setChecked(false);
        cb_fapiaoshow.setOnCheckedChangeListener(this);

        user_name = (TextView) findViewById(R.id.user_name);
        iv_change = (ImageView) findViewById(R.id.iv_change);
        user_phone = (TextView) findViewById(R.id.user_phone);
        tv_userchoosedaddress = (TextView) findViewById(R.id.tv_userchoosedaddress);
        rl_gotochooseaddress = (RelativeLayout) findViewById(R.id.rl_gotochooseaddress);
        rl_datachoose = (RelativeLayout) findViewById(R.id.rl_datachoose);
        tv_choosedated = (TextView) findViewById(R.id.tv_choosedated);
        tv_baoguoonedata1 = (TextView) findViewById(R.id.tv_baoguoonedata1);
        tv_baoguotwodata2 = (TextView) findViewById(R.id.tv_baoguotwodata2);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_shopname.setText("" + supplier_name);
        tv_zongwwight = (TextView) findViewById(R.id.tv_zongwwight);
        tv_baoguonum1 = (TextView) findViewById(R.id.tv_baoguonum1);
        lv_goodslist = (ListViewForScrollView) findViewById(R.id.lv_goodslist);
        tv_baoguonum2 = (TextView) findViewById(R.id.tv_baoguonum2);
        lv_goodslist2 = (ListViewForScrollView) findViewById(R.id.lv_goodslist2);

        viewshowbuy = findViewById(R.id.viewshowbuy);
        ll_ordergobuyhuiyuan = (RelativeLayout) findViewById(R.id.ll_ordergobuyhuiyuan);
        tv_huiyuanjieshenalll = (TextView) findViewById(R.id.tv_huiyuanjieshenalll);
        // The membership banner shows in one case only: the shop flag is not "0", the rank is not
        // "12", and huiyuanjieshenAll parses to a value above 0, which is then printed in it.
        if (huiyuantag_ship.equals("0")) {
            viewshowbuy.setVisibility(View.GONE);
            ll_ordergobuyhuiyuan.setVisibility(View.GONE);
        } else {
            if (user_rank.equals("12")) {
                viewshowbuy.setVisibility(View.GONE);
                ll_ordergobuyhuiyuan.setVisibility(View.GONE);
            } else {
                // huiyuanjieshenAll has to parse as a number on this path; the same value is later
                // added to the savings line for members.
                if (Double.valueOf(huiyuanjieshenAll) > 0) {
                    viewshowbuy.setVisibility(View.VISIBLE);
                    ll_ordergobuyhuiyuan.setVisibility(View.VISIBLE);
                    tv_huiyuanjieshenalll.setText("" + huiyuanjieshenAll);
                } else {
                    viewshowbuy.setVisibility(View.GONE);
                    ll_ordergobuyhuiyuan.setVisibility(View.GONE);
                }
            }
        }


        ev_liuyanword = (EditText) findViewById(R.id.ev_liuyanword);

        rl_peisongstyle = (RelativeLayout) findViewById(R.id.rl_peisongstyle);
        tv_peisongmode = (TextView) findViewById(R.id.tv_peisongmode);

        rl_youhuijuan = (RelativeLayout) findViewById(R.id.rl_youhuijuan);
        ivYouhuijuandwup = (ImageView) findViewById(R.id.iv_youhuijuandwup);
        ll_youhuijuanshow = (LinearLayout) findViewById(R.id.ll_youhuijuanshow);
        tv_youhuijuan = (TextView) findViewById(R.id.tv_youhuijuan);
        etYouhuijuanma = (EditText) findViewById(R.id.et_youhuijuanma);
        ivExchange = (ImageView) findViewById(R.id.iv_exchange);
        gridviewYouhuijuan = (GridViewForScrollView) findViewById(R.id.gridview_youhuijuan);

        rl_xianjingjuan = (RelativeLayout) findViewById(R.id.rl_xianjingjuan);
        ivXianjingjuandwup = (ImageView) findViewById(R.id.iv_xianjingjuandwup);
        tv_xianjingjuan = (TextView) findViewById(R.id.tv_xianjingjuan);
        llXianjingjuanshow = (LinearLayout) findViewById(R.id.ll_xianjingjuanshow);
        gridviewXianjingjuan = (GridViewForScrollView) findViewById(R.id.gridview_xianjingjuan);

        rlYunfeidijuan = (RelativeLayout) findViewById(R.id.rl_yunfeidijuan);
        ivYunfeidijuandwup = (ImageView) findViewById(R.id.iv_yunfeidijuandwup);
        tvYunfeidijuan = (TextView) findViewById(R.id.tv_yunfeidijuan);
        llYunfeidijuanshow = (LinearLayout) findViewById(R.id.ll_yunfeidijuanshow);
        gridviewYunfeidijuan = (GridViewForScrollView) findViewById(R.id.gridview_yunfeidijuan);


        // Looks up the same id as cb_fapiaoshow, so both fields refer to one switch.
        cbFapiaoshow = (SwitchButton) findViewById(R.id.cb_fapiaoshow);
        llFapiaoshow = (LinearLayout) findViewById(R.id.ll_fapiaoshow);
        tvFaiaostyle = (RadioButton) findViewById(R.id.tv_faiaostyle);
        tvFaiaoneinong1 = (RadioButton) findViewById(R.id.tv_faiaoneinong1);
        tvFaiaoneinong2 = (RadioButton) findViewById(R.id.tv_faiaoneinong2);
        etTaitou = (EditText) findViewById(R.id.et_taitou);

        tv_zongelll = (TextView) findViewById(R.id.tv_zongelll);
        tvZonge = (TextView) findViewById(R.id.tv_zonge);
        tvYunfeilogo = (TextView) findViewById(R.id.tv_yunfeilogo);
        tvYunfei = (TextView) findViewById(R.id.tv_yunfei);
        tvZongeall = (TextView) findViewById(R.id.tv_zongeall);
        tvFukuanzone = (TextView) findViewById(R.id.tv_fukuanzone);
        tvYiyouhuizonge = (TextView) findViewById(R.id.tv_yiyouhuizonge);
        tv_gopay = (TextView) findViewById(R.id.tv_gopay);

        // Weight is summed locally, while the two package sums are fields that the coupon requests
        // and the time dialog read later.
        Double allgetGoods_weight = 0.0;
        allgetGoods_zonge = 0.0;
        baoguoOne_Zonge = 0.0;
        baoguoTwoe_Zonge = 0.0;
        //处理商品和包裹
        for (int i = 0; i < goodschoosedLists.size(); i++) {
            // Filing depends on is_reserve alone: "0" goes to the first list, "1" to the second,
            // and pricing below follows the same split.
            if (goodschoosedLists.get(i).getIs_reserve().equals("0")) {
                GoodsBean goodsBean = goodschoosedLists.get(i);
                goodschoosedListsbaoguo1.add(goodsBean);
            } else {
                if (goodschoosedLists.get(i).getIs_reserve().equals("1")) {
                    GoodsBean goodsBean = goodschoosedLists.get(i);
                    goodschoosedListsbaoguo2.add(goodsBean);
                }
            }
            //订单初始化数据
            if (huiyuantag_ship.equals("0")) {
                //非会员价
                Double getGoods_weight = Double.valueOf(goodschoosedLists.get(i).getGoods_weight());
                // Base rule: unit price is total_price plus userchooseproce_price, the price of
                // the chosen processing option, times the quantity.
                Double getTotal_price = Double.valueOf(goodschoosedLists.get(i).getTotal_price());
                Double userchooseproce_price = goodschoosedLists.get(i).getUserchooseproce_price();
                //1、重量
                allgetGoods_weight = allgetGoods_weight + getGoods_weight * goodschoosedLists.get(i).getNumber();
                //2、总价
                if (goodschoosedLists.get(i).getIs_reserve().equals("0")) {
                    //跟阶梯单价比较
                    if (goodschoosedLists.get(i).getIs_volume().equals("1")) {
                        // Tier pricing starts once the quantity reaches goods_volume_start. The
                        // tier list is read by quantity: n units use entry n-1, and any quantity
                        // at or past the list length uses the last entry. With three tiers and a
                        // start of 2, 2 units use entry 1 and 5 units use entry 2.
                        if (goodschoosedLists.get(i).getNumber() >= Integer.valueOf(goodschoosedLists.get(i).getGoods_volume_start())) {
                            if (goodschoosedLists.get(i).getNumber() >= goodschoosedLists.get(i).getGoods_volume().size()) {
                                // E.g. 5 units, last tier price 9.50 and option price 1.00 add 5 x
                                // 10.50 = 52.50 to the first package sum.
                                baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getGoods_volume().size() - 1).getVolume_price()) + userchooseproce_price);
                            } else {
                                baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getNumber() - 1).getVolume_price()) + userchooseproce_price);
                            }
                        } else {
                            // Below the tier start the base price applies even though the item has
                            // tiers.
                            baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (getTotal_price + userchooseproce_price);
                        }
                    } else {
                        baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (getTotal_price + userchooseproce_price);
                    }
                } else {
                    // Same rules as above, added to the second package sum instead.
                    if (goodschoosedLists.get(i).getIs_reserve().equals("1")) {
                        if (goodschoosedLists.get(i).getIs_volume().equals("1")) {
                            if (goodschoosedLists.get(i).getNumber() >= Integer.valueOf(goodschoosedLists.get(i).getGoods_volume_start())) {
                                if (goodschoosedLists.get(i).getNumber() >= goodschoosedLists.get(i).getGoods_volume().size()) {
                                    baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getGoods_volume().size() - 1).getVolume_price()) + userchooseproce_price);
                                } else {
                                    baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getNumber() - 1).getVolume_price()) + userchooseproce_price);
                                }
                            } else {
                                baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (getTotal_price + userchooseproce_price);
                            }
                        } else {
                            baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (getTotal_price + userchooseproce_price);
                        }
                    }
                }
                // One submit entry per item with goods id, quantity as text and chosen option id;
                // each of the three pricing branches builds it the same way.
                ConfirmOrderSubmitGoodsModel confirmOrderSubmitGoodsModel = new ConfirmOrderSubmitGoodsModel();
                confirmOrderSubmitGoodsModel.setGoods_id(goodschoosedLists.get(i).getGoods_id());
                confirmOrderSubmitGoodsModel.setGoods_number("" + goodschoosedLists.get(i).getNumber());
                confirmOrderSubmitGoodsModel.setGoods_proce_id(goodschoosedLists.get(i).getUserchooseproce_id());
                confirmOrderSubmitGoodsModels.add(confirmOrderSubmitGoodsModel);
            } else {
                // Rank "12" in a flagged shop: member prices may apply item by item.
                if (user_rank.equals("12")) {
                    //会员价
                    Double getGoods_weight = Double.valueOf(goodschoosedLists.get(i).getGoods_weight());
                    allgetGoods_weight = allgetGoods_weight + getGoods_weight * goodschoosedLists.get(i).getNumber();
                    // Only items with is_member "1" can take the member price, and only when
                    // user_price is not above total_price.
                    if (goodschoosedLists.get(i).getIs_member().equals("1")) {
                        Double getTotal_price = Double.valueOf(goodschoosedLists.get(i).getTotal_price());
                        Double getUser_price = Double.valueOf(goodschoosedLists.get(i).getUser_price());
                        Double userchooseproce_price = goodschoosedLists.get(i).getUserchooseproce_price();
                        if (getUser_price <= getTotal_price) {
                            if (goodschoosedLists.get(i).getIs_reserve().equals("0")) {
                                if (goodschoosedLists.get(i).getIs_volume().equals("1")) {
                                    // Tier prices replace the member price once the quantity
                                    // reaches the tier start, just as they replace total_price.
                                    if (goodschoosedLists.get(i).getNumber() >= Integer.valueOf(goodschoosedLists.get(i).getGoods_volume_start())) {
                                        if (goodschoosedLists.get(i).getNumber() >= goodschoosedLists.get(i).getGoods_volume().size()) {
                                            baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getGoods_volume().size() - 1).getVolume_price()) + userchooseproce_price);
                                        } else {
                                            baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getNumber() - 1).getVolume_price()) + userchooseproce_price);
                                        }
                                    } else {
                                        baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (getUser_price + userchooseproce_price);
                                    }
                                } else {
                                    baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (getUser_price + userchooseproce_price);
                                }
                            } else {
                                if (goodschoosedLists.get(i).getIs_reserve().equals("1")) {
                                    if (goodschoosedLists.get(i).getIs_volume().equals("1")) {
                                        if (goodschoosedLists.get(i).getNumber() >= Integer.valueOf(goodschoosedLists.get(i).getGoods_volume_start())) {
                                            if (goodschoosedLists.get(i).getNumber() >= goodschoosedLists.get(i).getGoods_volume().size()) {
                                                baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getGoods_volume().size() - 1).getVolume_price()) + userchooseproce_price);
                                            } else {
                                                baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getNumber() - 1).getVolume_price()) + userchooseproce_price);
                                            }
                                        } else {
                                            baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (getUser_price + userchooseproce_price);
                                        }
                                    } else {
                                        baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (getUser_price + userchooseproce_price);
                                    }
                                }
                            }
                        } else {
                            // user_price above total_price: the lower total_price is used, with
                            // the same tier rules.
                            if (goodschoosedLists.get(i).getIs_reserve().equals("0")) {
                                if (goodschoosedLists.get(i).getIs_volume().equals("1")) {
                                    if (goodschoosedLists.get(i).getNumber() >= Integer.valueOf(goodschoosedLists.get(i).getGoods_volume_start())) {
                                        if (goodschoosedLists.get(i).getNumber() >= goodschoosedLists.get(i).getGoods_volume().size()) {
                                            baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getGoods_volume().size() - 1).getVolume_price()) + userchooseproce_price);
                                        } else {
                                            baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getNumber() - 1).getVolume_price()) + userchooseproce_price);
                                        }
                                    } else {
                                        baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (getTotal_price + userchooseproce_price);
                                    }
                                } else {
                                    baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (getTotal_price + userchooseproce_price);
                                }
                            } else {
                                if (goodschoosedLists.get(i).getIs_reserve().equals("1")) {
                                    if (goodschoosedLists.get(i).getIs_volume().equals("1")) {
                                        if (goodschoosedLists.get(i).getNumber() >= Integer.valueOf(goodschoosedLists.get(i).getGoods_volume_start())) {
                                            if (goodschoosedLists.get(i).getNumber() >= goodschoosedLists.get(i).getGoods_volume().size()) {
                                                baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getGoods_volume().size() - 1).getVolume_price()) + userchooseproce_price);
                                            } else {
                                                baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getNumber() - 1).getVolume_price()) + userchooseproce_price);
                                            }
                                        } else {
                                            baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (getTotal_price + userchooseproce_price);
                                        }
                                    } else {
                                        baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (getTotal_price + userchooseproce_price);
                                    }
                                }
                            }
                        }
                    } else {
                        // Rank "12" but the item has no member flag: base rules apply.
                        Double getTotal_price = Double.valueOf(goodschoosedLists.get(i).getTotal_price());
                        Double userchooseproce_price = goodschoosedLists.get(i).getUserchooseproce_price();
                        if (goodschoosedLists.get(i).getIs_reserve().equals("0")) {
                            if (goodschoosedLists.get(i).getIs_volume().equals("1")) {
                                if (goodschoosedLists.get(i).getNumber() >= Integer.valueOf(goodschoosedLists.get(i).getGoods_volume_start())) {
                                    if (goodschoosedLists.get(i).getNumber() >= goodschoosedLists.get(i).getGoods_volume().size()) {
                                        baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getGoods_volume().size() - 1).getVolume_price()) + userchooseproce_price);
                                    } else {
                                        baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getNumber() - 1).getVolume_price()) + userchooseproce_price);
                                    }
                                } else {
                                    baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (getTotal_price + userchooseproce_price);
                                }
                            } else {
                                baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (getTotal_price + userchooseproce_price);
                            }
                        } else {
                            if (goodschoosedLists.get(i).getIs_reserve().equals("1")) {
                                if (goodschoosedLists.get(i).getIs_volume().equals("1")) {
                                    if (goodschoosedLists.get(i).getNumber() >= Integer.valueOf(goodschoosedLists.get(i).getGoods_volume_start())) {
                                        if (goodschoosedLists.get(i).getNumber() >= goodschoosedLists.get(i).getGoods_volume().size()) {
                                            baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getGoods_volume().size() - 1).getVolume_price()) + userchooseproce_price);
                                        } else {
                                            baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getNumber() - 1).getVolume_price()) + userchooseproce_price);
                                        }
                                    } else {
                                        baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (getTotal_price + userchooseproce_price);
                                    }
                                } else {
                                    baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (getTotal_price + userchooseproce_price);
                                }
                            }
                        }
                    }
                    // The submit entry is added after pricing, outside the member checks, so each
                    // item is submitted whichever price path it took.
                    ConfirmOrderSubmitGoodsModel confirmOrderSubmitGoodsModel = new ConfirmOrderSubmitGoodsModel();
                    confirmOrderSubmitGoodsModel.setGoods_id(goodschoosedLists.get(i).getGoods_id());
                    confirmOrderSubmitGoodsModel.setGoods_number("" + goodschoosedLists.get(i).getNumber());
                    confirmOrderSubmitGoodsModel.setGoods_proce_id(goodschoosedLists.get(i).getUserchooseproce_id());
                    confirmOrderSubmitGoodsModels.add(confirmOrderSubmitGoodsModel);
                } else {
                    //非会员价
                    Double getGoods_weight = Double.valueOf(goodschoosedLists.get(i).getGoods_weight());
                    // Flagged shop but a non-member rank: same rules as the unflagged branch.
                    Double getTotal_price = Double.valueOf(goodschoosedLists.get(i).getTotal_price());
                    Double userchooseproce_price = goodschoosedLists.get(i).getUserchooseproce_price();
                    //1、重量
                    allgetGoods_weight = allgetGoods_weight + getGoods_weight * goodschoosedLists.get(i).getNumber();
                    //2、总价
                    if (goodschoosedLists.get(i).getIs_reserve().equals("0")) {
                        //跟阶梯单价比较
                        if (goodschoosedLists.get(i).getIs_volume().equals("1")) {
                            if (goodschoosedLists.get(i).getNumber() >= Integer.valueOf(goodschoosedLists.get(i).getGoods_volume_start())) {
                                if (goodschoosedLists.get(i).getNumber() >= goodschoosedLists.get(i).getGoods_volume().size()) {
                                    baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getGoods_volume().size() - 1).getVolume_price()) + userchooseproce_price);
                                } else {
                                    baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getNumber() - 1).getVolume_price()) + userchooseproce_price);
                                }
                            } else {
                                baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (getTotal_price + userchooseproce_price);
                            }
                        } else {
                            baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (getTotal_price + userchooseproce_price);
                        }
                    } else {
                        if (goodschoosedLists.get(i).getIs_reserve().equals("1")) {
                            if (goodschoosedLists.get(i).getIs_volume().equals("1")) {
                                if (goodschoosedLists.get(i).getNumber() >= Integer.valueOf(goodschoosedLists.get(i).getGoods_volume_start())) {
                                    if (goodschoosedLists.get(i).getNumber() >= goodschoosedLists.get(i).getGoods_volume().size()) {
                                        baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getGoods_volume().size() - 1).getVolume_price()) + userchooseproce_price);
                                    } else {
                                        baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getNumber() - 1).getVolume_price()) + userchooseproce_price);
                                    }
                                } else {
                                    baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (getTotal_price + userchooseproce_price);
                                }
                            } else {
                                baoguoTwoe_Zonge = baoguoTwoe_Zonge + goodschoosedLists.get(i).getNumber() * (getTotal_price + userchooseproce_price);
                            }
                        }
                    }
                    // Submit entry for the non-member path, built as in the other branches.
                    ConfirmOrderSubmitGoodsModel confirmOrderSubmitGoodsModel = new ConfirmOrderSubmitGoodsModel();
                    confirmOrderSubmitGoodsModel.setGoods_id(goodschoosedLists.get(i).getGoods_id());
                    confirmOrderSubmitGoodsModel.setGoods_number("" + goodschoosedLists.get(i).getNumber());
                    confirmOrderSubmitGoodsModel.setGoods_proce_id(goodschoosedLists.get(i).getUserchooseproce_id());
                    confirmOrderSubmitGoodsModels.add(confirmOrderSubmitGoodsModel);
                }

            }

        }
        //总数据初始化
        Gson gson = new Gson();
        // Serialized once here; the order request sends this string as goods, so later changes to
        // the lists do not reach the order.
        confirmOrderSubmitGoodsModelsjson = gson.toJson(confirmOrderSubmitGoodsModels);
        // Converting through String.valueOf keeps the printed double value before rounding half up
        // to 2 places, e.g. 3.456 kg shows as 3.46.
        BigDecimal goodsToalweightData = new BigDecimal(String.valueOf(allgetGoods_weight)).setScale(2, BigDecimal.ROUND_HALF_UP);
        tv_zongwwight.setText("总重约:" + goodsToalweightData + "kg");
        if (tv_zongwwight.getText().toString().equals("总重约:nullkg")) {
            tv_zongwwight.setText("0.00kg");
        }

        // The payable base comes from the intent string, not from the package sums built above.
        allgetGoods_zonge = Double.valueOf(getgoodsToalZongeData);
        goodsToalZongeData = new BigDecimal(String.valueOf(allgetGoods_zonge)).setScale(2, BigDecimal.ROUND_HALF_UP);
        tvZonge.setText("￥" + goodsToalZongeData);
        if (tvZonge.getText().toString().equals("￥null")) {
            tvZonge.setText("￥0.00");
        }
        // Package sums are rounded half up to 2 places and stored back as doubles, e.g. 52.505
        // becomes 52.51; these rounded values feed the coupon requests' money parameter and the
        // time dialog header.
        BigDecimal baoguoOne_bigDecimal = new BigDecimal(String.valueOf(baoguoOne_Zonge)).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal baoguoTwoe_bigDecimal1 = new BigDecimal(String.valueOf(baoguoTwoe_Zonge)).setScale(2, BigDecimal.ROUND_HALF_UP);
        baoguoOne_Zonge = Double.valueOf(baoguoOne_bigDecimal + "");
        baoguoTwoe_Zonge = Double.valueOf(baoguoTwoe_bigDecimal1 + "");

        //商品列表
        tv_baoguonum1.setText("共" + goodschoosedListsbaoguo1.size() + "件");
        // Counts are list sizes, i.e. item lines, not summed quantities.
        tv_baoguonum2.setText("共" + goodschoosedListsbaoguo2.size() + "件");
        // Each row recomputes its own line price with the same three rule sets as the loop above,
        // so a row total matches what that item added to its package sum; iv_vippricetag shows
        // only when the member price was used.
        quickAdapter = new QuickAdapter<GoodsBean>(context, R.layout.item_ordertwo_goods) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsBean item) {
                // An empty thumb string skips the image request for that row.
                if (!item.getThumb().equals("")) {
                    Glide.with(ConfirmOrderOpenTwoActivity.this)
                            .load(item.getThumb())
                            .apply(options)
                            .into((ImageView) helper.getView(R.id.goods_image));
                }
                helper.setText(R.id.goods_name, item.getGoods_name());

                // Quantity drives the "x" label, the row weight and the line price.
                int number = item.getNumber();
                helper.setText(R.id.goods_singlenum, "x" + number);

                // Row weight is unit weight times quantity, rounded half up to 2 places.
                Double getGoods_weightsss = Double.valueOf(item.getGoods_weight()) * number;
                BigDecimal getGoods_weightsssss = new BigDecimal(String.valueOf(getGoods_weightsss)).setScale(2, BigDecimal.ROUND_HALF_UP);
                helper.setText(R.id.goods_weight, "总重约:" + getGoods_weightsssss + "kg");

                TextView tv_proce = (TextView) helper.getView(R.id.tv_proce);
                // is_proce "1" shows the name of the chosen processing option; otherwise the
                // option label is hidden.
                if (item.getIs_proce().equals("1")) {
                    tv_proce.setVisibility(View.VISIBLE);
                    tv_proce.setText("" + item.getUserchooseproce_name());
                } else {
                    tv_proce.setVisibility(View.GONE);
                }


                TextView goods_singlezonge = (TextView) helper.getView(R.id.goods_zonges);
                // Unflagged shop: base or tier price, and the member badge is hidden.
                if (huiyuantag_ship.equals("0")) {
                    Double goodsToalPrice = 0.0;
                    if (item.getIs_volume().equals("1")) {
                        if (item.getNumber() >= Integer.valueOf(item.getGoods_volume_start())) {
                            if (item.getNumber() >= item.getGoods_volume().size()) {
                                goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                            } else {
                                goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getNumber() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                            }
                        } else {
                            goodsToalPrice = number * (Double.valueOf(item.getTotal_price()) + item.getUserchooseproce_price());
                        }
                    } else {
                        goodsToalPrice = number * (Double.valueOf(item.getTotal_price()) + item.getUserchooseproce_price());
                    }
                    // E.g. 3 units at 4.333 give 12.999, shown as ￥13.00.
                    BigDecimal goodsToalPricemData = new BigDecimal(String.valueOf(goodsToalPrice)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    goods_singlezonge.setText("￥" + goodsToalPricemData);
                    helper.setVisible(R.id.iv_vippricetag, false);
                } else {
                    if (user_rank.equals("12")) {
                        if (item.getIs_member().equals("1")) {
                            Double getTotal_price = Double.valueOf(item.getTotal_price());
                            Double getUser_price = Double.valueOf(item.getUser_price());
                            // Member price only when it does not exceed total_price; only this
                            // branch shows the member badge.
                            if (getUser_price <= getTotal_price) {
                                Double goodsToalPrice = 0.0;
                                if (item.getIs_volume().equals("1")) {
                                    if (item.getNumber() >= Integer.valueOf(item.getGoods_volume_start())) {
                                        if (item.getNumber() >= item.getGoods_volume().size()) {
                                            goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                                        } else {
                                            goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getNumber() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                                        }
                                    } else {
                                        goodsToalPrice = number * (getUser_price + item.getUserchooseproce_price());
                                    }
                                } else {
                                    goodsToalPrice = number * (getUser_price + item.getUserchooseproce_price());
                                }
                                BigDecimal goodsToalPricemData = new BigDecimal(String.valueOf(goodsToalPrice)).setScale(2, BigDecimal.ROUND_HALF_UP);
                                goods_singlezonge.setText("￥" + goodsToalPricemData);
                                helper.setVisible(R.id.iv_vippricetag, true);
                            } else {
                                Double goodsToalPrice = 0.0;
                                if (item.getIs_volume().equals("1")) {
                                    if (item.getNumber() >= Integer.valueOf(item.getGoods_volume_start())) {
                                        if (item.getNumber() >= item.getGoods_volume().size()) {
                                            goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                                        } else {
                                            goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getNumber() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                                        }
                                    } else {
                                        goodsToalPrice = number * (getTotal_price + item.getUserchooseproce_price());
                                    }
                                } else {
                                    goodsToalPrice = number * (getTotal_price + item.getUserchooseproce_price());
                                }
                                BigDecimal goodsToalPricemData = new BigDecimal(String.valueOf(goodsToalPrice)).setScale(2, BigDecimal.ROUND_HALF_UP);
                                goods_singlezonge.setText("￥" + goodsToalPricemData);
                                helper.setVisible(R.id.iv_vippricetag, false);
                            }
                        } else {
                            Double goodsToalPrice = 0.0;
                            if (item.getIs_volume().equals("1")) {
                                if (item.getNumber() >= Integer.valueOf(item.getGoods_volume_start())) {
                                    if (item.getNumber() >= item.getGoods_volume().size()) {
                                        goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                                    } else {
                                        goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getNumber() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                                    }
                                } else {
                                    goodsToalPrice = number * (Double.valueOf(item.getTotal_price()) + item.getUserchooseproce_price());
                                }
                            } else {
                                goodsToalPrice = number * (Double.valueOf(item.getTotal_price()) + item.getUserchooseproce_price());
                            }
                            BigDecimal goodsToalPricemData = new BigDecimal(String.valueOf(goodsToalPrice)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            goods_singlezonge.setText("￥" + goodsToalPricemData);
                            helper.setVisible(R.id.iv_vippricetag, false);
                        }
                    } else {
                        Double goodsToalPrice = 0.0;
                        if (item.getIs_volume().equals("1")) {
                            if (item.getNumber() >= Integer.valueOf(item.getGoods_volume_start())) {
                                if (item.getNumber() >= item.getGoods_volume().size()) {
                                    goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                                } else {
                                    goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getNumber() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                                }
                            } else {
                                goodsToalPrice = number * (Double.valueOf(item.getTotal_price()) + item.getUserchooseproce_price());
                            }
                        } else {
                            goodsToalPrice = number * (Double.valueOf(item.getTotal_price()) + item.getUserchooseproce_price());
                        }
                        BigDecimal goodsToalPricemData = new BigDecimal(String.valueOf(goodsToalPrice)).setScale(2, BigDecimal.ROUND_HALF_UP);
                        goods_singlezonge.setText("￥" + goodsToalPricemData);
                        helper.setVisible(R.id.iv_vippricetag, false);
                    }
                }
                if (goods_singlezonge.getText().toString().equals("￥null")) {
                    goods_singlezonge.setText("￥0.00");
                }


                ImageView iv_xinrenshow = (ImageView) helper.getView(R.id.iv_xinrenshow);
                ImageView iv_yudingshow = (ImageView) helper.getView(R.id.iv_yudingshow);
                ImageView iv_signyouhui = (ImageView) helper.getView(R.id.iv_signyouhui);

                TextView tv_baoguotag = (TextView) helper.getView(R.id.tv_baoguotag);
                // The tag text and reserve icon follow the item's own is_reserve: "1" gives the
                // second package label and shows the reserve icon.
                if (item.getIs_reserve().equals("1")) {
                    iv_yudingshow.setVisibility(View.VISIBLE);
                    tv_baoguotag.setText("包裹2");
                } else {
                    iv_yudingshow.setVisibility(View.GONE);
                    tv_baoguotag.setText("包裹1");
                }
                // The promotion icon shows when any of pack_type, is_morning_market, is_promote or
                // sup_sale equals "1"; a null field counts as unset. pack_type "1" also shows
                // iv_xinrenshow.
                int youhuitag = 0;
                if (item.getPack_type() != null) {
                    if (item.getPack_type().equals("1")) {
                        iv_xinrenshow.setVisibility(View.VISIBLE);
                        youhuitag = 1;
                    } else {
                        iv_xinrenshow.setVisibility(View.GONE);
                    }
                }
                if (item.getIs_morning_market() != null) {
                    if (item.getIs_morning_market().equals("1")) {
                        youhuitag = 1;
                    }
                }
                if (item.getIs_promote() != null) {
                    if (item.getIs_promote().equals("1")) {
                        youhuitag = 1;
                    }
                }
                if (item.getSup_sale() != null) {
                    if (item.getSup_sale().equals("1")) {
                        youhuitag = 1;
                    }
                }

                if (youhuitag == 1) {
                    iv_signyouhui.setVisibility(View.VISIBLE);
                } else {
                    iv_signyouhui.setVisibility(View.GONE);

                }


            }
        };
        // The adapter is attached first, then clear and addAll replace its rows with the first
        // package's items.
        lv_goodslist.setAdapter(quickAdapter);
        quickAdapter.clear();
        quickAdapter.addAll(goodschoosedListsbaoguo1);

        // Second list adapter: same row rules as quickAdapter, thumbnails through Picasso with the
        // default image as placeholder and error image.
        quickAdapter2 = new QuickAdapter<GoodsBean>(context, R.layout.item_ordertwo_goods) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsBean item) {

                // An empty thumb string skips the Picasso request for that row.
                if (!item.getThumb().equals("")) {
                    Picasso.with(ConfirmOrderOpenTwoActivity.this)
                            .load(item.getThumb())
                            .placeholder(R.drawable.img_alldefault)
                            .error(R.drawable.img_alldefault)
                            .into((ImageView) helper.getView(R.id.goods_image));
                }
                helper.setText(R.id.goods_name, item.getGoods_name());

                int number = item.getNumber();
                helper.setText(R.id.goods_singlenum, "x" + number);

                Double getGoods_weightsss = Double.valueOf(item.getGoods_weight()) * number;
                BigDecimal getGoods_weightsssss = new BigDecimal(String.valueOf(getGoods_weightsss)).setScale(2, BigDecimal.ROUND_HALF_UP);
                helper.setText(R.id.goods_weight, "总重约:" + getGoods_weightsssss + "kg");

                TextView tv_proce = (TextView) helper.getView(R.id.tv_proce);
                if (item.getIs_proce().equals("1")) {
                    tv_proce.setVisibility(View.VISIBLE);
                    tv_proce.setText("" + item.getUserchooseproce_name());
                } else {
                    tv_proce.setVisibility(View.GONE);
                }

                // Same three-way price selection as quickAdapter, applied to the second package's
                // items.
                TextView goods_singlezonge = (TextView) helper.getView(R.id.goods_zonges);
                if (huiyuantag_ship.equals("0")) {
                    Double goodsToalPrice = 0.0;
                    if (item.getIs_volume().equals("1")) {
                        if (item.getNumber() >= Integer.valueOf(item.getGoods_volume_start())) {
                            if (item.getNumber() >= item.getGoods_volume().size()) {
                                goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                            } else {
                                goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getNumber() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                            }
                        } else {
                            goodsToalPrice = number * (Double.valueOf(item.getTotal_price()) + item.getUserchooseproce_price());
                        }
                    } else {
                        goodsToalPrice = number * (Double.valueOf(item.getTotal_price()) + item.getUserchooseproce_price());
                    }
                    BigDecimal goodsToalPricemData = new BigDecimal(String.valueOf(goodsToalPrice)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    goods_singlezonge.setText("￥" + goodsToalPricemData);
                    helper.setVisible(R.id.iv_vippricetag, false);
                } else {
                    if (user_rank.equals("12")) {
                        if (item.getIs_member().equals("1")) {
                            Double getTotal_price = Double.valueOf(item.getTotal_price());
                            Double getUser_price = Double.valueOf(item.getUser_price());
                            // Member price only when not above total_price; only this branch shows
                            // the member badge.
                            if (getUser_price <= getTotal_price) {
                                Double goodsToalPrice = 0.0;
                                if (item.getIs_volume().equals("1")) {
                                    if (item.getNumber() >= Integer.valueOf(item.getGoods_volume_start())) {
                                        if (item.getNumber() >= item.getGoods_volume().size()) {
                                            goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                                        } else {
                                            goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getNumber() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                                        }
                                    } else {
                                        goodsToalPrice = number * (getUser_price + item.getUserchooseproce_price());
                                    }
                                } else {
                                    goodsToalPrice = number * (getUser_price + item.getUserchooseproce_price());
                                }
                                BigDecimal goodsToalPricemData = new BigDecimal(String.valueOf(goodsToalPrice)).setScale(2, BigDecimal.ROUND_HALF_UP);
                                goods_singlezonge.setText("￥" + goodsToalPricemData);
                                helper.setVisible(R.id.iv_vippricetag, true);
                            } else {
                                Double goodsToalPrice = 0.0;
                                if (item.getIs_volume().equals("1")) {
                                    if (item.getNumber() >= Integer.valueOf(item.getGoods_volume_start())) {
                                        if (item.getNumber() >= item.getGoods_volume().size()) {
                                            goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                                        } else {
                                            goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getNumber() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                                        }
                                    } else {
                                        goodsToalPrice = number * (getTotal_price + item.getUserchooseproce_price());
                                    }
                                } else {
                                    goodsToalPrice = number * (getTotal_price + item.getUserchooseproce_price());
                                }
                                BigDecimal goodsToalPricemData = new BigDecimal(String.valueOf(goodsToalPrice)).setScale(2, BigDecimal.ROUND_HALF_UP);
                                goods_singlezonge.setText("￥" + goodsToalPricemData);
                                helper.setVisible(R.id.iv_vippricetag, false);
                            }
                        } else {
                            Double goodsToalPrice = 0.0;
                            if (item.getIs_volume().equals("1")) {
                                if (item.getNumber() >= Integer.valueOf(item.getGoods_volume_start())) {
                                    if (item.getNumber() >= item.getGoods_volume().size()) {
                                        goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                                    } else {
                                        goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getNumber() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                                    }
                                } else {
                                    goodsToalPrice = number * (Double.valueOf(item.getTotal_price()) + item.getUserchooseproce_price());
                                }
                            } else {
                                goodsToalPrice = number * (Double.valueOf(item.getTotal_price()) + item.getUserchooseproce_price());
                            }
                            BigDecimal goodsToalPricemData = new BigDecimal(String.valueOf(goodsToalPrice)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            goods_singlezonge.setText("￥" + goodsToalPricemData);
                            helper.setVisible(R.id.iv_vippricetag, false);
                        }
                    } else {
                        Double goodsToalPrice = 0.0;
                        if (item.getIs_volume().equals("1")) {
                            if (item.getNumber() >= Integer.valueOf(item.getGoods_volume_start())) {
                                if (item.getNumber() >= item.getGoods_volume().size()) {
                                    goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                                } else {
                                    goodsToalPrice = (Double.valueOf(item.getGoods_volume().get(item.getNumber() - 1).getVolume_price()) + item.getUserchooseproce_price()) * number;
                                }
                            } else {
                                goodsToalPrice = number * (Double.valueOf(item.getTotal_price()) + item.getUserchooseproce_price());
                            }
                        } else {
                            goodsToalPrice = number * (Double.valueOf(item.getTotal_price()) + item.getUserchooseproce_price());
                        }
                        BigDecimal goodsToalPricemData = new BigDecimal(String.valueOf(goodsToalPrice)).setScale(2, BigDecimal.ROUND_HALF_UP);
                        goods_singlezonge.setText("￥" + goodsToalPricemData);
                        helper.setVisible(R.id.iv_vippricetag, false);
                    }
                }
                if (goods_singlezonge.getText().toString().equals("￥null")) {
                    goods_singlezonge.setText("￥0.00");
                }


                ImageView iv_xinrenshow = (ImageView) helper.getView(R.id.iv_xinrenshow);
                ImageView iv_yudingshow = (ImageView) helper.getView(R.id.iv_yudingshow);
                ImageView iv_signyouhui = (ImageView) helper.getView(R.id.iv_signyouhui);
                TextView tv_baoguotag = (TextView) helper.getView(R.id.tv_baoguotag);
                // Items in this list all have is_reserve "1", so this sets the second package
                // label.
                if (item.getIs_reserve().equals("1")) {
                    iv_yudingshow.setVisibility(View.VISIBLE);
                    tv_baoguotag.setText("包裹2");
                } else {
                    iv_yudingshow.setVisibility(View.GONE);
                    tv_baoguotag.setText("包裹1");
                }
                // Same promotion icon rule as the first list.
                int youhuitag = 0;
                if (item.getPack_type() != null) {
                    if (item.getPack_type().equals("1")) {
                        iv_xinrenshow.setVisibility(View.VISIBLE);
                        youhuitag = 1;
                    } else {
                        iv_xinrenshow.setVisibility(View.GONE);
                    }
                }
                if (item.getIs_morning_market() != null) {
                    if (item.getIs_morning_market().equals("1")) {
                        youhuitag = 1;
                    }
                }
                if (item.getIs_promote() != null) {
                    if (item.getIs_promote().equals("1")) {
                        youhuitag = 1;
                    }
                }
                if (item.getSup_sale() != null) {
                    if (item.getSup_sale().equals("1")) {
                        youhuitag = 1;
                    }
                }

                if (youhuitag == 1) {
                    iv_signyouhui.setVisibility(View.VISIBLE);
                } else {
                    iv_signyouhui.setVisibility(View.GONE);
                }

            }
        };
        // Fills the second list with the second package's items.
        lv_goodslist2.setAdapter(quickAdapter2);
        quickAdapter2.clear();
        quickAdapter2.addAll(goodschoosedListsbaoguo2);

        //优惠券
        gridViewOderYouHuiJUANAdapter = new GridViewOderYouHuiJUANAdapter();
        gridViewOderYouHuiJUANAdapter.setContent(this);
        // Single-choice toggle: tapping the selected coupon clears it, tapping another selects it
        // while the loop deselects the rest, so at most one discount coupon is chosen; the total
        // is recomputed either way.
        gridviewYouhuijuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads confirmOrderBounsModels, filled by processOrderBounsData; the grid has no
                // adapter before that, so it shows no items to tap.
                for (int i = 0; i < confirmOrderBounsModels.size(); i++) {
                    if (position == i) {
                        if (confirmOrderBounsModels.get(i).getSele()) {
                            confirmOrderBounsModels.get(i).setSele(false);
                            youhuijuanId = "-1";
                            choosedYouhui = 0.0;
                            getShowYouhuiZonge();
                            Log.e("youhuijuanId", "" + youhuijuanId);
                        } else {
                            confirmOrderBounsModels.get(i).setSele(true);
                            youhuijuanId = confirmOrderBounsModels.get(position).getBonus_id();
                            // type_money must parse as a number; it is the discount that
                            // getLastZonge subtracts.
                            choosedYouhui = Double.valueOf(confirmOrderBounsModels.get(position).getType_money());
                            getShowYouhuiZonge();
                            Log.e("youhuijuanId", "" + youhuijuanId);
                        }

                    } else {
                        confirmOrderBounsModels.get(i).setSele(false);
                    }
                }
                // Redraws the grid so the adapter shows the new selection flags.
                gridViewOderYouHuiJUANAdapter.notifyDataSetChanged();
                if (Integer.valueOf(youhuijuanId) >= 0 || Integer.valueOf(youhuijuanId) != -1) {
                }
            }
        });

        //现金券
        gridViewOderXianJingJUANAdapter = new GridViewOderXianJingJUANAdapter();
        gridViewOderXianJingJUANAdapter.setContent(this);
        // Same single-choice toggle for cash coupons, with coupon_id and send_amount.
        gridviewXianjingjuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                for (int i = 0; i < confirmOrderXianJingCouponModels.size(); i++) {
                    if (position == i) {
                        if (confirmOrderXianJingCouponModels.get(i).getSele()) {
                            confirmOrderXianJingCouponModels.get(i).setSele(false);
                            xianjingjuanId = "-1";
                            choosedXianjing = 0.0;
                            getShowXianJINGZonge();
                            Log.e("xianjingjuanId", "" + xianjingjuanId);
                        } else {
                            confirmOrderXianJingCouponModels.get(i).setSele(true);
                            xianjingjuanId = confirmOrderXianJingCouponModels.get(position).getCoupon_id();
                            // send_amount must parse as a number; getLastZonge subtracts it like
                            // the discount.
                            choosedXianjing = Double.valueOf(confirmOrderXianJingCouponModels.get(position).getSend_amount());
                            getShowXianJINGZonge();
                            Log.e("xianjingjuanId", "" + xianjingjuanId);
                        }
                    } else {
                        confirmOrderXianJingCouponModels.get(i).setSele(false);
                    }
                }
                gridViewOderXianJingJUANAdapter.notifyDataSetChanged();
                if (Integer.valueOf(xianjingjuanId) >= 0 || Integer.valueOf(xianjingjuanId) != -1) {
                }
            }
        });

        //运费券
        gridViewOderYunFeiJUANAdapter = new GridViewOderYunFeiJUANAdapter();
        gridViewOderYunFeiJUANAdapter.setContent(this);
        // Same single-choice toggle for shipping coupons. Clearing one resets both the amount and
        // yunfeiquaneTag, so the full fee applies again.
        gridviewYunfeidijuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                for (int i = 0; i < confirmOrderShipCouponModels.size(); i++) {
                    if (position == i) {
                        if (confirmOrderShipCouponModels.get(i).getSele()) {
                            confirmOrderShipCouponModels.get(i).setSele(false);
                            yunfeijuanId = "-1";
                            Log.e("yunfeijuanId", "" + yunfeijuanId);
                            choosedYunfei = 0.0;
                            yunfeiquaneTag = -1;
                            getShowYunFeiZonge();
                        } else {
                            confirmOrderShipCouponModels.get(i).setSele(true);
                            // shipping_coupon_id is sent with the order while this is not "-1".
                            yunfeijuanId = confirmOrderShipCouponModels.get(position).getShipping_coupon_id();
                            // sc_mode "0" makes shipping free outright; choosedYunfei keeps its
                            // previous value on this path because getLastZonge ignores it while
                            // yunfeiquaneTag is 0.
                            if (confirmOrderShipCouponModels.get(position).getSc_mode().equals("0")) {
                                tvYunfei.setText("￥0.0");
                                yunfeiquaneTag = 0;
                                getShowYunFeiZonge();
                            } else {
                                // Other modes take sc_amount off the fee; it must parse as a
                                // number, e.g. fee 8.0 and amount 5 leave ￥3.0.
                                String sc_amount = confirmOrderShipCouponModels.get(position).getSc_amount();
                                yunfeiquaneTag = -1;
                                choosedYunfei = Double.valueOf(sc_amount);
                                // Both outcomes run the same recompute. The comparison unboxes
                                // allgetYunfei only once it is set, and sc_amount must parse as a
                                // number.
                                if (allgetYunfei != null && allgetYunfei > Double.valueOf(sc_amount)) {
                                    getShowYunFeiZonge();
                                } else {
                                    getShowYunFeiZonge();
                                }
                            }
                            Log.e("yunfeijuanId", "" + yunfeijuanId);
                        }
                    } else {
                        confirmOrderShipCouponModels.get(i).setSele(false);
                    }
                }
                gridViewOderYunFeiJUANAdapter.notifyDataSetChanged();
                if (Integer.valueOf(yunfeijuanId) >= 0 || Integer.valueOf(yunfeijuanId) != -1) {
                }
            }
        });


        // fl_Left closes the screen; the other views route to the switch in onClick.
        findViewById(R.id.fl_Left).setOnClickListener(this);
        rl_gotochooseaddress.setOnClickListener(this);
        rl_datachoose.setOnClickListener(this);
        rl_peisongstyle.setOnClickListener(this);
        rl_youhuijuan.setOnClickListener(this);
        ivExchange.setOnClickListener(this);
        ll_ordergobuyhuiyuan.setOnClickListener(this);
        rl_xianjingjuan.setOnClickListener(this);
        rlYunfeidijuan.setOnClickListener(this);
        tvFaiaoneinong1.setOnClickListener(this);
        tvFaiaoneinong2.setOnClickListener(this);
        tvYunfeilogo.setOnClickListener(this);
        tv_gopay.setOnClickListener(this);

        // Swipe-to-close works from the left edge only; touching the edge and crossing the close
        // threshold each give a 20 ms vibration.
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


    @Override
    public void onClick(View v) {
        // Dispatches taps from the views registered at the end of initView.
        switch (v.getId()){
            case R.id.fl_Left:
                Log.e(TAG, "=============");
                finish();
                break;
            case R.id.tv_gopay:
                // Checkout runs its checks in order: both package time labels, then the invoice
                // title, then an address, then the address range flag, and only then the payment
                // dialog.
                String s11=tv_baoguoonedata1.getText().toString().trim();
                String s22=tv_baoguotwodata2.getText().toString().trim();
                // An empty label on either package reopens the time dialog instead of going on.
                if((s11.equals("")&&s11.length()<=0)||(s22.equals("")&&s22.length()<=0)){
                    showppp();
                }else {
                // With the invoice switched on, an empty title stops checkout with a toast.
                if((openFapiaoTag==1)&&(etTaitou.getText().toString().trim().equals("")||etTaitou.getText().toString().trim().length()<=0)){
                    ToastUtil.show(this,"请输入发票抬头");
                }else {
                    // An empty phone label means no address has been loaded or picked, so the
                    // no-address notice opens.
                    if (user_phone.getText().toString().trim().equals("") && user_phone.getText().toString().trim().length() <= 0) {
                        showPopuwindowssss(1);
                    } else {
                        //是否选了地址
                        if (is_fw != null) {
                            // is_fw "1" opens the outside-delivery-area notice; any other value,
                            // or none, goes on to the payment dialog.
                            if(is_fw.equals("1")) {
                                showPopuwindowssss(2);
                            }else {
                                showppp3();
                            }
                        } else {
                            showppp3();
                        }
                    }
                }
                }
                break;
            case R.id.rl_gotochooseaddress://跳转到地址列表
                // Request code 1 with order=true; the picked address comes back through
                // onActivityResult with result code 2.
                Intent intent1=new Intent(context, AddressListActivity.class);
                intent1.putExtra("order",true);
                startActivityForResult(intent1,1);
                break;

            case R.id.rl_datachoose://选择日期
                // Opens the same time dialog as the checkout check, at step 0 or 1 depending on
                // choosedatatag.
                if(currdateNames!=null){
                    showppp();
                }
                break;
            case R.id.ll_ordergobuyhuiyuan://去购买会员
                // Opens the membership screen with the shop id and closes checkout, so the order
                // has to be started again afterwards.
                Intent intent20=new Intent(context, UserHuiYuanCenterActivity.class);
                intent20.putExtra("supplier_id",supplier_id);
                startActivity(intent20);
                finish();
                break;

            case R.id.rl_peisongstyle://选择配送方式
                // Opens the method wheel once the methods are loaded; before that it requests them
                // again instead.
                if(confirmOrderPeisongWayModels!=null) {
                    showppp2();
                }else {
                    getPeisongWayUsecase();
                }
                break;

            case R.id.rl_youhuijuan://选择优惠券
                // Alternates the discount coupon panel: open on even taps, closed on odd ones,
                // with the arrow icon matching.
                if (flag0==0){
                     ll_youhuijuanshow.setVisibility(View.VISIBLE);
                    ivYouhuijuandwup.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_upward));
                }else if(flag0==1){
                    ll_youhuijuanshow.setVisibility(View.GONE);
                    ivYouhuijuandwup.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_downward));
                }
                //取余,循环进行flag0的赋值
                flag0 = (flag0 + 1) % (2);
                break;
            case R.id.iv_exchange:
                // Blank input is ignored; otherwise the code is redeemed while the loading dialog
                // shows.
                String ediywords=""+etYouhuijuanma.getText().toString().trim();
                if(!ediywords.equals("")&&ediywords.length()>0){
                    if (network()) {
                        customDialog.show();
                        getOrderDuiHuanYHJUsecase(ediywords);
                    }
                }

                break;
            case R.id.rl_xianjingjuan://选择线下券
                // Same toggle for the cash coupon panel, driven by flag1.
                if (flag1==0){
                    llXianjingjuanshow.setVisibility(View.VISIBLE);
                    ivXianjingjuandwup.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_upward));
                }else if(flag1==1){
                    llXianjingjuanshow.setVisibility(View.GONE);
                    ivXianjingjuandwup.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_downward));
                }
                //取余,循环进行flag1的赋值
                flag1 = (flag1 + 1) % (2);
                break;
            case R.id.rl_yunfeidijuan:
                // Same toggle for the shipping coupon panel, driven by flag2.
                if (flag2==0){
                    llYunfeidijuanshow.setVisibility(View.VISIBLE);
                    ivYunfeidijuandwup.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_upward));
                }else if(flag2==1){
                    llYunfeidijuanshow.setVisibility(View.GONE);
                    ivYunfeidijuandwup.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_downward));
                }
                //取余,循环进行flag2的赋值
                flag2 = (flag2 + 1) % (2);
                break;
            case R.id.tv_faiaoneinong1:
                // Sets the invoice payee sent as inv_payee; it does not affect the total.
                fapiaostyle="个人";
                break;
            case R.id.tv_faiaoneinong2:
                fapiaostyle="单位";
                break;

            case R.id.tv_yunfeilogo:
                // Shows the delivery fee rules next to the total.
                showPopuwindows();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the invoice switch is registered with this listener.
        switch (buttonView.getId()){
            case R.id.cb_fapiaoshow://是否开启发票
                setShowFapiao(isChecked);
                break;
            default:
                break;
        }
    }

    /** 是否开启发票 */
    private void setShowFapiao(boolean isChecked) {
        // Both paths recompute; getLastZonge adds the surcharge only while openFapiaoTag is 1, so
        // switching off drops it.
        if (isChecked) {
            llFapiaoshow.setVisibility(View.VISIBLE);
            openFapiaoTag=1;
            //计算总价
            getLastZonge();
        } else {
            llFapiaoshow.setVisibility(View.GONE);
            openFapiaoTag=0;
            //计算总价
            getLastZonge();
        }
    }

    /** 初始化数据 */
    private void initdata() {
        // Reserve orders only: shows the notice, parses longdata and sets package 1's default
        // label from the device clock.
        if (reserveData>0){
            rl_peisongwordshow.setVisibility(View.VISIBLE);
            // Explains that the order ships as two packages on two deliveries.
            tv_yudingtext.setText("购物单中有预定的商品,"+"分成两个包裹两次配送");
            // 第二份包裹显示
            tv_baoguotwodata2.setText("");

            // E.g. "10:30" gives mHour2 9 and mMinuts2 30; longdata must contain a colon, and its
            // hour part and last two characters must be integers.
            String mmm=longdata.substring(0,longdata.indexOf(":"));
            mHour2=(Integer.valueOf(mmm)-1);
            String mminie=longdata.substring(longdata.length()-2,longdata.length());
            mMinuts2=Integer.valueOf(mminie);


            // Month and day only feed the log line below; hour and minute drive the slot logic.
            int month;
            int day;
            //获取日历对象
            Calendar mCalendar = Calendar.getInstance();
            //获取月份，0表示1月份
            month= mCalendar.get(Calendar.MONTH)+1;
            //获取当前日期
            day = mCalendar.get(Calendar.DAY_OF_MONTH);
            //小时
            mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
            //分钟
            mMinuts = mCalendar.get(Calendar.MINUTE);
            Log.e(TAG, "请求到当前的时间===="+month+"月"+day+"日"+"====="+mHour+":"+mMinuts);

            // 当前时间已经过了配送时间段
            if(mHour>=22||(mHour==21&&mMinuts>=45)){
                // From 21:45 on, package 1 moves to the next day and its label defaults to that
                // day's first slot.
                String currentTime= TimeUtils.getStringDateShort();
                String nextDayStr= TimeUtils.getNextDay(currentTime,String.valueOf(1));
                Log.e(TAG, "请求到的后reserveData天时间===="+nextDayStr);
                taDaydata=nextDayStr;
                tv_baoguoonedata1.setText(taDaydata+ "07:30-08:00");
            }
            // Before 07:00 the label defaults to today's first slot, using the taDaydata extra as
            // the date.
            if(mHour<7){
                tv_baoguoonedata1.setText(taDaydata+ "07:30-08:00");
            }
        }


        // 填充数据列表
        if (reserveData>0){
            // 30 fixed half-hour slots; an entry's index is 2 x (start hour - 8) + 1 for slots
            // starting on the hour, e.g. index 5 is 10:00-10:30.
            academicTitleNames.add("07:30-08:00");
            academicTitleNames.add("08:00-08:30");
            academicTitleNames.add("08:30-09:00");
            academicTitleNames.add("09:00-09:30");
            academicTitleNames.add("09:30-10:00");
            academicTitleNames.add("10:00-10:30");
            academicTitleNames.add("10:30-11:00");
            academicTitleNames.add("11:00-11:30");
            academicTitleNames.add("11:30-12:00");
            academicTitleNames.add("12:00-12:30");
            academicTitleNames.add("12:30-13:00");
            academicTitleNames.add("13:00-13:30");
            academicTitleNames.add("13:30-14:00");
            academicTitleNames.add("14:00-14:30");
            academicTitleNames.add("14:30-15:00");
            academicTitleNames.add("15:00-15:30");
            academicTitleNames.add("15:30-16:00");
            academicTitleNames.add("16:00-16:30");
            academicTitleNames.add("16:30-17:00");
            academicTitleNames.add("17:00-17:30");
            academicTitleNames.add("17:30-18:00");
            academicTitleNames.add("18:00-18:30");
            academicTitleNames.add("18:30-19:00");
            academicTitleNames.add("19:00-19:30");
            academicTitleNames.add("19:30-20:00");
            academicTitleNames.add("20:00-20:30");
            academicTitleNames.add("20:30-21:00");
            academicTitleNames.add("21:00-21:30");
            academicTitleNames.add("21:30-22:00");
            academicTitleNames.add("22:00-22:30");
            // Within 07:00 to 21:44 of the parsed time, j becomes 1 + 2 x (mHour2 - 7), the slot
            // starting at (mHour2 + 1):00, and minutes above 30 skip one more slot. For "10:30",
            // mHour2 is 9, j is 5 and the list holds 25 slots from 10:00-10:30.
            if((mHour2>=7&&mHour2<=20)||(mHour2==21&&mMinuts2<45)){
                if(mHour2<=21){
                    for(int i=7;i<mHour2;i++){
                        j=j+2;
                    }

                    // At mHour2 21 with minutes 31 to 44, j + 1 is 30, past the last index, so the
                    // list stays empty.
                    if(mMinuts2<=30){
                        for(int i=j;i<academicTitleNames.size();i++){
                            currdateNames.add(academicTitleNames.get(i));
                        }
                    }else if(mMinuts2>30){
                        for(int i=j+1;i<academicTitleNames.size();i++){
                            currdateNames.add(academicTitleNames.get(i));
                        }
                    }
                }
                Log.e(TAG, "currdateNames.toString()===="+currdateNames.toString());
            }
            // Outside that window package 2 is offered each of the 30 slots.
            if((mHour2<7)||(mHour2>=22)||(mHour2==21&&mMinuts2>=45)){
                currdateNames.addAll(academicTitleNames);
                Log.e(TAG, "currdateNames.toString()===="+currdateNames.toString());
            }

        }




        // Eight requests go out together and their responses can arrive in any order; the total
        // appears once the delivery methods have set the fee.
        if (network()) {
            customDialog.show();
            getAddressDefaultUsecase();//获取地址列表 默认的地址
            getOrderServertimeUsecase();//获取服务器时间
            getPaylistListUsecase();//获取支付列表
            getPeisongWayUsecase();//获取配送方式
            // Starts with bonus id "0"; later reloads pass the id from a code redemption.
            getOrderBounsUsecase(getBonus_id);//获取优惠券
            getOrderXianJingUsecase();//获取线下券列表
            getOrderShipCouponUsecase();//线上运费券
            getUserInfoUsecase( );
        }
    }




    /**
     * 震动手机
     *
     * @param milliseconds 震动的时长，单位是毫秒
     */
    private void vibrate(long milliseconds) {
        // Pattern {0, ms} with repeat index -1 starts at once and vibrates a single time for the
        // given length.
        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = { 0, milliseconds };
        vib.vibrate(pattern, -1);
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if no newer instance has replaced it.
        if (instance == this) {
            instance = null;
        }
        // Stopping the shared queue keeps the response handlers from running on a destroyed
        // screen's views.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built with the application context, so the queue does not hold on to this activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    private boolean network() {
        boolean flag = true;
        // A 0 from the helper counts as offline: the user gets a toast and the caller skips its
        // request.
        if (Utils.isNetworkAvailable(this) == 0) {
            ToastUtil.show(this, "请连接网络");
            flag = false;
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only non-OK results are read; the address list returns its pick with result code 2.
        if (resultCode!=RESULT_OK){
            Bundle b=new Bundle();
            //获取收集跳转过来的数据
            if (data!=null){
                b=data.getExtras();

                switch (resultCode){
                    case  2:
                        // orderaddress must be a serialized AddressModel; its id replaces
                        // getAddress_id and its is_fw decides the range check at checkout.
                        aModel= (AddressModel) b.getSerializable("orderaddress");
                        getAddress_id=aModel.getAddress_id();
                        is_fw=aModel.getIs_fw();
                        user_name.setText(aModel.getUsername());
                        user_phone.setText(aModel.getTelnum());
                        tv_userchoosedaddress.setText("收货地址： "+aModel.getAddress());
                        // address_type "1" and "2" show their icons and "0" hides the icon; any
                        // other value leaves the icon as it was.
                        if(aModel.getAddress_type().equals("1")){
                            iv_change.setVisibility(View.VISIBLE);
                            iv_change.setImageDrawable(getResources().getDrawable(R.drawable.address_home1));
                        }else if (aModel.getAddress_type().equals("2")){
                            iv_change.setVisibility(View.VISIBLE);
                            iv_change.setImageDrawable(getResources().getDrawable(R.drawable.address_company1));
                        }else if(aModel.getAddress_type().equals("0")) {
                            iv_change.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    //获取地址列表 默认的地址
    private void getAddressDefaultUsecase() {
        // 1. 获取RequesQueue(用于放置Request)
        RequestQueue requestQueue= getRequestQueue();
        // Fetches the default address with the login key; the first entry of the returned list
        // becomes the order address.
        int method= Request.Method.POST;
        String url="https://tapi.example/v3/index.php/dingwei/getaddrdefault";
        // 发起请求：post或者get
        StringRequest stringRequest=new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try{
                    // Code "0" hands the data array to processData; another code shows the server
                    // message.
                    JSONObject _joResult=new JSONObject(s);
                    String code=_joResult.getString("code");
                    String msg=_joResult.getString("msg");
                    if (code.equals("0")){
                        JSONArray nwArray=_joResult.getJSONArray("data");
                        processData(nwArray.toString());
                        customDialog.dismiss();
                    }else if(!code.equals("0")){
                        ToastUtil.show(ConfirmOrderOpenTwoActivity.this,""+msg);
                        customDialog.dismiss();
                    }else {
                        customDialog.dismiss();
                    }
                }catch (Exception e){
                    // Any exception, including one thrown in processData, only closes the loading
                    // dialog.
                    customDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failure only logs and closes the loading dialog; the address stays
                // unset.
                Log.e(TAG, "请求失败" + volleyError);
                customDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String _currT= TimeUtils.getStringDateShort();
                // apitoken is the MD5 of the endpoint's own prefix, today's short date string and
                // a constant suffix, so it changes daily and differs per endpoint.
                map.put("apitoken",  MD5Util.string2MD5("dingweigetaddrdefault"+_currT+"YOUR_API_SALT"));
                // apifrom joins the app tag with the device OS version, brand and model.
                map.put("apifrom",  "androidapp"+"1.1.9-Android"+ConfigValue.USERPHONE_VERSIONRELEASE+"-"+ConfigValue.USERPHONE_BRAND+"-"+ConfigValue.USERPHONE_MODEL);
                map.put("key",  key);
                map.put("supplier_id",  supplier_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /** 得到lsit地址信息数据*/
    private void processData(String response) {
        // The data array is parsed into a list of AddressModel.
        Gson gson=new Gson();
        //地址列表
        addressmodels = gson.fromJson(response, new TypeToken<List<AddressModel>>() {}.getType());
        // An empty list leaves getAddress_id and the address views untouched.
        if (addressmodels.size()>0) {
            getAddress_id=addressmodels.get(0).getAddress_id();
            user_name.setText(addressmodels.get(0).getUsername());
            user_phone.setText(addressmodels.get(0).getTelnum());
            tv_userchoosedaddress.setText("收货地址： "+addressmodels.get(0).getAddress());
            is_fw=addressmodels.get(0).getIs_fw();
            if(addressmodels.get(0).getAddress_type().equals("1")){
                iv_change.setVisibility(View.VISIBLE);
                iv_change.setImageDrawable(getResources().getDrawable(R.drawable.address_home1));
            }else if (addressmodels.get(0).getAddress_type().equals("2")){
                iv_change.setVisibility(View.VISIBLE);
                iv_change.setImageDrawable(getResources().getDrawable(R.drawable.address_company1));
            }else if(addressmodels.get(0).getAddress_type().equals("0")) {
                iv_change.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 获取服务器时间
     */
    private void getOrderServertimeUsecase() {
        // Fetches the server time and rebuilds today's slot list around the device clock read in
        // initdata.
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://tapi.shop.example/v3/index.php/order/servertime";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String s) {
                //   s参数是请求后返回数据
                try {
                    // Code "0" rebuilds the list; another code shows the server message.
                    JSONObject jo = new JSONObject(s);
                    String code = jo.getString("code");
                    String msg = jo.getString("msg");
                    if (code.equals("0")) {
                        JSONObject jarry = jo.getJSONObject("data");
                        // Kept as text here; parsed as an int below and sent with the order as
                        // xd_time.
                        servertime = jarry.getString("time");
                        //重新取时间时重建列表，不追加
                        todaydateNames.clear();
                        // k restarts at 1 for each response, so repeated requests compute the same
                        // offset.
                        k = 1;

                        // 不在配送时段内时显示全部时间段
                        if (mHour<7||mHour>=22||(mHour==21&&mMinuts>=45)){
                            // mHour and mMinuts come from initdata's device clock reading, not
                            // from servertime.
                            todaydateNames.addAll(academicTitleNames);
                            Log.e(TAG, "todaydateNames.toString()===="+todaydateNames.toString());
                        }
                        if (tagtagorderbigTag==0){
                            // servertime is parsed as an int and 2700 (45 x 60) is added before
                            // TimeUtils.formatData renders it as HH:mm; the text becomes today's
                            // first entry.
                            String todaydate1 = TimeUtils.formatData("HH:mm", Long.valueOf(Integer.valueOf(servertime)+45*60));
                            Log.e(TAG, todaydate1+"============");
                            if ((mHour>=7&&(mHour<=20))||(mHour==21&&mMinuts<45)){
                                if((mHour<=21)){
                                    // At 09:10, k = 1 + 2 x 2 = 5, so after the estimate the list
                                    // continues from 10:00-10:30; at 09:40 it starts one slot
                                    // later, at 10:30-11:00.
                                    for (int i=7;i<mHour;i++){
                                        k=k+2;
                                    }

                                    if (mMinuts<=30){
                                        // The estimate sits at index 0; the time dialog labels a
                                        // pick of that entry as as-soon-as delivery.
                                        todaydateNames.add("预计"+todaydate1+"到");
                                        for (int j=k;j<academicTitleNames.size();j++){
                                            todaydateNames.add(academicTitleNames.get(j));
                                        }
                                    }else if (mMinuts>30){
                                        todaydateNames.add("预计"+todaydate1+"到");
                                        for (int j=k+1;j<academicTitleNames.size();j++){
                                            todaydateNames.add(academicTitleNames.get(j));
                                        }
                                    }

                                }

                                Log.e(TAG, "todaydateNames.toString()===="+todaydateNames.toString());
                            }
                        }else if (tagtagorderbigTag==1){
                            // Same construction with 3600 (60 x 60) added for the estimate.
                            String todaydate1 = TimeUtils.formatData("HH:mm", Long.valueOf(Integer.valueOf(servertime)+60*60));
                            Log.e(TAG, todaydate1+"============");
                            if ((mHour>=7&&(mHour<=20))||(mHour==21&&mMinuts<45)){
                                    // k starts at 2 here, one slot later than the other path: at
                                    // 09:10 the list continues from 10:30-11:00.
                                    k=2;
                                if((mHour<=21)){
                                    for (int i=7;i<mHour;i++){
                                        k=k+2;

                                    }
                                    if (mMinuts<=30){
                                        todaydateNames.add("预计"+todaydate1+"到");
                                        for (int j=k;j<academicTitleNames.size();j++){
                                            todaydateNames.add(academicTitleNames.get(j));
                                        }
                                    }else if (mMinuts>30){
                                        todaydateNames.add("预计"+todaydate1+"到");
                                        for (int j=k+1;j<academicTitleNames.size();j++){
                                            todaydateNames.add(academicTitleNames.get(j));
                                        }
                                    }

                                }

                                Log.e(TAG, "todaydateNames.toString()===="+todaydateNames.toString());
                            }
                        }



                        customDialog.dismiss();
                    } else if (!code.equals("0")) {
                        ToastUtil.show(ConfirmOrderOpenTwoActivity.this, "" + msg);
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {

                Log.e(TAG, "请求失败" + volleyError);
            }
        }) {
            // Only the daily token and source are sent; the request carries no user key.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String todaydate = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("orderservertime" + todaydate + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                return map;
            }

        };

        requestQueue.add(stringRequest);
    }

    /**
     * 获取支付方式
     */
    private void getPaylistListUsecase() {
        // Fetches the shop's payment methods; their ids are used when the order is created.
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://tapi.shop.example/v3/index.php/order/paylist";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String s) {
                //   s参数是请求后返回数据
                try {
                    JSONObject jo = new JSONObject(s);
                    String code = jo.getString("code");
                    String msg = jo.getString("msg");
                    if (code.equals("0")) {
                        JSONArray jarry = jo.getJSONArray("data");
                        // Code "0" stores the pay ids; another code shows the server message.
                        processPayListData(jarry.toString());

                        customDialog.dismiss();
                    } else if (!code.equals("0")) {
                        ToastUtil.show(context, "" + msg);
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {

                Log.e(TAG, "请求失败" + volleyError);
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String todaydate = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("orderpaylist" + todaydate + "YOUR_API_SALT"));
                // Sends the token and shop id only, without apifrom.
                map.put("supplier_id", supplier_id);

                return map;
            }

        };

        requestQueue.add(stringRequest);
    }

    /**
     * 解析支付方式数据
     */
    private void processPayListData(String toString) {
        // Server order decides the mapping: entry 0 is sent for choosepayTag 0, entry 1 for
        // choosepayTag 1.
        Gson gson = new Gson();
        confirmPayListModel = gson.fromJson(toString, new TypeToken<List<ConfirmPayListModel>>() {
        }.getType());
        if (confirmPayListModel.size()>0){
            weixingpay_id = confirmPayListModel.get(0).getPay_id();
            if (confirmPayListModel.size()>1){
                zhifubaopay_id=confirmPayListModel.get(1).getPay_id();

            }
        }

    }

    /**
     * 获取配送方式
     */
    private void getPeisongWayUsecase() {
        // Fetches the delivery methods; the response sets the default method and the fee that
        // getLastZonge needs.
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://tapi.shop.example/v3/index.php/order/deliveryway";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String s) {
                //   s参数是请求后返回数据
                try {
                    JSONObject jo = new JSONObject(s);
                    String code = jo.getString("code");
                    String msg = jo.getString("msg");
                    if (code.equals("0")) {
                        JSONArray jarry = jo.getJSONArray("data");
                        // Code "0" parses the methods and computes the fee; another code shows the
                        // server message.
                        processPeisongWayData(jarry.toString());

                        customDialog.dismiss();
                    } else if (!code.equals("0")) {
                        ToastUtil.show(context, "" + msg);
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {

                Log.e(TAG, "请求失败" + volleyError);
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String todaydate = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("orderdeliveryway" + todaydate + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                return map;
            }

        };

        requestQueue.add(stringRequest);
    }

    private void processPeisongWayData(String toString) {
        Gson gson = new Gson();
        confirmOrderPeisongWayModels = gson.fromJson(toString, new TypeToken<List<ConfirmOrderPeisongWayModel>>() {
        }.getType());

        // A new names list is built on each response, replacing the wheel items.
        peisongModels = new ArrayList<>();
        if (confirmOrderPeisongWayModels.size() > 0) {
            for (int i = 0; i < confirmOrderPeisongWayModels.size(); i++) {
                String shipping_name = confirmOrderPeisongWayModels.get(i).getShipping_name();
                peisongModels.add(shipping_name);
            }
            // The first method becomes the default shipping_id and label.
            shipping_id = confirmOrderPeisongWayModels.get(0).getShipping_id();
            tv_peisongmode.setText("" + confirmOrderPeisongWayModels.get(0).getShipping_name());
        }

        // An empty method list leaves allgetYunfei null, so getLastZonge stays idle.
        if (confirmOrderPeisongWayModels.isEmpty()) {
            return;
        }
        // 按第一种配送方式的包邮门槛计算运费
        ConfirmOrderPeisongWayModel.ConfigureBean configure = confirmOrderPeisongWayModels.get(0).getConfigure();
        // Tiers come from the first method only; choosing another method in showppp2 changes
        // shipping_id and the label but not this fee.
        stage_one_fee = configure.getStage_one_fee();
        stage_two_fee = configure.getStage_two_fee();
        stage_one_fee_money = configure.getStage_one_free_money();
        towfree_money = configure.getFree_money();
        // E.g. stage_one_free_money 30, free_money 60, fees 8 and 5: goods 25 pay 8.0, goods 45
        // pay 5.0, goods 70 pay pay_fee.
        if (allgetGoods_zonge < Double.valueOf(stage_one_fee_money)) {
            allgetYunfei = (double) configure.getStage_one_fee();
            tvYunfei.setText("￥"+allgetYunfei);
        } else if (allgetGoods_zonge >= Double.valueOf(stage_one_fee_money) && allgetGoods_zonge < Double.valueOf(towfree_money)) {
            allgetYunfei = (double) configure.getStage_two_fee();
            tvYunfei.setText("￥"+allgetYunfei);
        } else if (allgetGoods_zonge >= Double.valueOf(towfree_money)) {
            // allgetYunfei takes pay_fee, which is what getLastZonge adds, while the label shows
            // ￥0.0.
            allgetYunfei = (double) configure.getPay_fee();
            tvYunfei.setText("￥0.0");
        }
        // With a shipping coupon chosen the coupon is reapplied to the new fee before the total is
        // recomputed.
        if (yunfeijuanId.equals("-1")) {
            getLastZonge();
        } else {
            getShowYunFeiZonge();
        }
    }



    /**
     * 获取订单红包
     */
    private void getOrderBounsUsecase(final String getBonus_id) {
        // Loads the discount coupons that apply to the larger package sum; the parameter is the
        // bonus id passed to the adapter.
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://tapi.shop.example/v3/index.php/order/orderbouns";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String s) {
                //   s参数是请求后返回数据
                try {
                    JSONObject jo = new JSONObject(s);
                    String code = jo.getString("code");
                    String msg = jo.getString("msg");
                    if (code.equals("0")) {
                        JSONArray jarry = jo.getJSONArray("data");
                        // Code "0" fills the grid; another code only closes the loading dialog,
                        // leaving the previous list.
                        processOrderBounsData(jarry.toString(),getBonus_id);

                        customDialog.dismiss();
                    } else if (!code.equals("0")) {
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String todaydate = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("orderorderbouns" + todaydate + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("supplier_id", supplier_id);
                // money is the larger package sum as text, e.g. 23.46 and 80.0 send "80.0".
                if (baoguoOne_Zonge >= baoguoTwoe_Zonge) {
                    map.put("money", String.valueOf(baoguoOne_Zonge));
                } else {
                    map.put("money", String.valueOf(baoguoTwoe_Zonge));
                }
                return map;
            }

        };

        requestQueue.add(stringRequest);
    }


    /**
     * 处理红包数据
     */
    private void processOrderBounsData(String toString, String getBonus_id) {
        Gson gson = new Gson();
        // Replaces the list that the grid click handler reads; earlier selection flags are gone
        // with it.
        confirmOrderBounsModels = gson.fromJson(toString, new TypeToken<List<ConfirmOrderBounsModel>>() {
        }.getType());

        // The adapter gets the list together with the last redeemed bonus id.
        gridViewOderYouHuiJUANAdapter.setData(confirmOrderBounsModels, getBonus_id);
        gridviewYouhuijuan.setAdapter(gridViewOderYouHuiJUANAdapter);

        // The label shows the number of usable coupons, or a none text in gray.
        if (confirmOrderBounsModels.size() > 0) {
            tv_youhuijuan.setText(confirmOrderBounsModels.size() + "张可用");
            tv_youhuijuan.setTextColor(getResources().getColor(R.color.juan_textcolor));
        } else {
            tv_youhuijuan.setText("无可用");
            tv_youhuijuan.setTextColor(getResources().getColor(R.color.home_grayscolor));
        }
    }

    /**
     * 获取现金券
     */
    private void getOrderXianJingUsecase() {
        // Loads the cash coupons for the larger package sum, like the discount coupon request.
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://tapi.shop.example/v3/index.php/order/ordercoupon";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String s) {
                //   s参数是请求后返回数据
                Logger.json(s);
                // The raw response body is logged before parsing.
                Log.e(TAG, "现金券============" + s.toString());
                try {
                    JSONObject jo = new JSONObject(s);
                    String code = jo.getString("code");
                    String msg = jo.getString("msg");
                    if (code.equals("0")) {
                        JSONArray jarry = jo.getJSONArray("data");
                        // Code "0" fills the grid; another code only closes the loading dialog.
                        processOrderXianJingData(jarry.toString());
                        customDialog.dismiss();
                    } else if (!code.equals("0")) {
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {

                Log.e(TAG, "请求失败" + volleyError);
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String todaydate = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("orderordercoupon" + todaydate + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("supplier_id", supplier_id);
                // Same money rule as the discount coupons: the larger package sum as text.
                if (baoguoOne_Zonge >= baoguoTwoe_Zonge) {
                    map.put("money", String.valueOf(baoguoOne_Zonge));
                } else {
                    map.put("money", String.valueOf(baoguoTwoe_Zonge));
                }
                return map;
            }

        };

        requestQueue.add(stringRequest);
    }



    //现金券数据处理部分
    private void processOrderXianJingData(String response) {
        Gson gson = new Gson();
        // Replaces the list that the cash coupon click handler reads.
        confirmOrderXianJingCouponModels = gson.fromJson(response, new TypeToken<List<ConfirmOrderXianJingCouponModel>>() {
        }.getType());
        // Data goes to the adapter before it is attached to the grid.
        gridViewOderXianJingJUANAdapter.setData(confirmOrderXianJingCouponModels);
        gridviewXianjingjuan.setAdapter(gridViewOderXianJingJUANAdapter);
        //显示可用券数量
        if (confirmOrderXianJingCouponModels.size() > 0) {
            tv_xianjingjuan.setText(confirmOrderXianJingCouponModels.size() + "张可用");
            tv_xianjingjuan.setTextColor(this.getResources().getColor(R.color.juan_textcolor));
        } else {
            tv_xianjingjuan.setText("无可用");
            tv_xianjingjuan.setTextColor(this.getResources().getColor(R.color.home_grayscolor));
        }
    }

    /**
     * Loads the shipping coupons for the larger package sum and fills their grid.
     */
    private void getOrderShipCouponUsecase() {
        //创建一个请求队列，注意这里使用的是volley.jar下的包，导入的包不要错了。
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/order/ordershipcoupon";
        //创建一个请求。这里是Post方式的请求。
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");             //获取当前code
                    String msg = _joResult.getString("msg");               //获取当前msg
                    if (code.equals("0")) {              //成功返回
                        JSONArray nwArray = _joResult.getJSONArray("data");
                        // Code "0" fills the grid; another code only closes the loading dialog.
                        processOrderShipCouponData(nwArray.toString());      //运费券处理
                        customDialog.dismiss();
                    } else if (!code.equals("0")) {             //如果返回错误
                        customDialog.dismiss();
                    } else {                                    //其他状态
                        customDialog.dismiss();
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
                //获取当前时间
                String stringDateShort = TimeUtils.getStringDateShort();
                //MD5验证  加密内容为“orderordershipcoupon”+时间+密钥
                String strorderordershipcoupon = MD5Util.string2MD5("orderordershipcoupon" + stringDateShort + "YOUR_API_SALT");
                map.put("apitoken", strorderordershipcoupon);
                //API访问来源
                String api_from = "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL;
                map.put("apifrom", api_from);
                map.put("key", key);
                map.put("supplier_id", supplier_id);
                // Same money rule as the other coupon requests.
                if (baoguoOne_Zonge >= baoguoTwoe_Zonge) {
                    map.put("money", String.valueOf(baoguoOne_Zonge));
                } else {
                    map.put("money", String.valueOf(baoguoTwoe_Zonge));
                }
                return map;
            }
        };
        //将请求加入队列中
        requestQueue.add(stringRequest);
    }

    private void processOrderShipCouponData(String response) {
        Gson gson = new Gson();
        // Replaces the list that the shipping coupon click handler reads.
        confirmOrderShipCouponModels = gson.fromJson(response, new TypeToken<List<ConfirmOrderShipCouponModel>>() {
        }.getType());
        gridViewOderYunFeiJUANAdapter.setData(confirmOrderShipCouponModels);
        gridviewYunfeidijuan.setAdapter(gridViewOderYunFeiJUANAdapter);
        //显示可用券数量
        if (confirmOrderShipCouponModels.size() > 0) {
            // The label shows the number of usable coupons, or a none text in gray.
            tvYunfeidijuan.setText(confirmOrderShipCouponModels.size() + "张可用");
            tvYunfeidijuan.setTextColor(this.getResources().getColor(R.color.juan_textcolor));
        } else {
            tvYunfeidijuan.setText("无可用");
            tvYunfeidijuan.setTextColor(this.getResources().getColor(R.color.home_grayscolor));
        }
        if (reserveData>0){
        }
    }

    /**
     * Loads the user's account data; only the balance is kept.
     */
    private void getUserInfoUsecase() {
        //创建一个请求队列，注意这里使用的是volley.jar下的包，导入的包不要错了。
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/user/userinfo";
        //创建一个请求。这里是Post方式的请求。
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");             //获取当前code
                    String msg = _joResult.getString("msg");               //获取当前msg
                    if (code.equals("0")) {              //成功返回
                        JSONObject data = _joResult.getJSONObject("data");
                        // This handler does not touch the loading dialog; a failure code shows the
                        // server message.
                        processUserInfoData(data.toString());      //用户信息处理
                    } else if (!code.equals("0")) {             //如果返回错误
                        ToastUtil.show(ConfirmOrderOpenTwoActivity.this, "" + msg);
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
                //获取当前时间
                String stringDateShort = TimeUtils.getStringDateShort();
                //MD5验证  加密内容为“useruserinfo”+时间+密钥
                String strorderordershipcoupon = MD5Util.string2MD5("useruserinfo" + stringDateShort + "YOUR_API_SALT");
                map.put("apitoken", strorderordershipcoupon);
                //API访问来源
                String api_from = "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL;
                map.put("apifrom", api_from);
                map.put("key", key);
                return map;
            }
        };
        //将请求加入队列中
        requestQueue.add(stringRequest);
    }

    /*用户信息处理*/
    private void processUserInfoData(String response) {
        Gson gson = new Gson();
        userInfoModel = gson.fromJson(response, UserInfoModel.class);
        // user_money stays null until this response arrives.
        user_money = userInfoModel.getUser_money();
    }

    /**
     * <提交订单>
     */
    private void getOrderCheckCreateUsecase() {
        //创建一个请求队列，注意这里使用的是volley.jar下的包，导入的包不要错了。
        RequestQueue requestQueue = getRequestQueue();
        // Posts the order with everything chosen on the screen; the reply either starts payment or
        // sends the user elsewhere.
        String url = "https://api.shop.example/v3/index.php/order/checkcreate";
        //创建一个请求。这里是Post方式的请求。
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The full reply is logged before parsing.
                Logger.json(s);                 //显示所有请求的JSON结果（调试输出）
                Log.e(TAG, "校验并添加订单============" + s.toString());
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");             //获取当前code
                    String msg = _joResult.getString("msg");               //获取当前msg
                    if (code.equals("0")) {              //成功返回
                        JSONObject data = _joResult.getJSONObject("data");
                        // Code "0" continues to payment or the order detail.
                        processOrderCheckCreateData(data.toString());        //订单创建之后的处理
                        customDialog.dismiss();
                    } else if (!code.equals("0")) {             //如果返回错误
                        // Code "3" means the chosen time is no longer valid: the time notice
                        // opens, and firstpostorder is reset when that notice is confirmed.
                        if (code.equals("3")) {
                            dialog.dismiss();
                            customDialog.dismiss();
                            showPopuwindowssss(3);
                        } else if (code.equals("5")) {
                            dialog.dismiss();
                            customDialog.dismiss();
                            ToastUtil.show(ConfirmOrderOpenTwoActivity.this, "" + msg);
                            finish();
                        } else if (code.equals("4")) {
                            dialog.dismiss();
                            customDialog.dismiss();
                            ToastUtil.show(ConfirmOrderOpenTwoActivity.this, "" + msg);
                            finish();
                        } else {                                    //其他状态
                            // Other refusals show the message and reset firstpostorder so the user
                            // can try again.
                            dialog.dismiss();
                            customDialog.dismiss();
                            ToastUtil.show(ConfirmOrderOpenTwoActivity.this, "" + msg);
                            firstpostorder = 0;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On network failure firstpostorder is reset and both dialogs close.
                Log.e(TAG, "请求失败" + volleyError);
                firstpostorder = 0;
                dialog.dismiss();
                customDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                //获取当前时间
                String stringDateShort = TimeUtils.getStringDateShort();
                //MD5验证  加密内容为“ordercheckcreate”+时间+密钥
                String strchangeaddress = MD5Util.string2MD5("ordercheckcreate" + stringDateShort + "YOUR_API_SALT");
                map.put("apitoken", strchangeaddress);
                //API访问来源
                String api_from = "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL;
                map.put("apifrom", api_from);
                map.put("supplier_id", supplier_id);
                map.put("key", key);
                // The goods JSON built once in initView.
                map.put("goods", confirmOrderSubmitGoodsModelsjson);
                map.put("address_id", getAddress_id);
                map.put("shipping_id", shipping_id);
                // Both package time labels are sent as shown, including the as-soon-as wrapper
                // text when it was chosen.
                map.put("best_time", tv_baoguoonedata1.getText().toString().trim());
                map.put("best_time_f", tv_baoguotwodata2.getText().toString().trim());
                // Server time from the last servertime response.
                map.put("xd_time", servertime);
                //订单留言
                if (!ev_liuyanword.getText().toString().trim().equals("")&&ev_liuyanword.getText().toString().trim().length() > 0) {
                    // The note is sent only when non-blank.
                    map.put("message", ev_liuyanword.getText().toString().trim());
                }
                //优惠券Id
                if (!youhuijuanId.equals("-1")) {
                    map.put("bonus_id", youhuijuanId);  //优惠券Id
                }
                //运费券Id
                if (!yunfeijuanId.equals("-1")) {
                    map.put("shipping_coupon_id", yunfeijuanId);  //运费券Id
                }
                //现金券Id
                if (!xianjingjuanId.equals("-1")) {
                    map.put("coupon_id", xianjingjuanId);  //现金券Id
                }
                //是否需要发票
                if (openFapiaoTag == 0) {
                    // Invoice off sends only need_inv; invoice on adds type, payee and title
                    // content.
                    map.put("need_inv", "0");  //0不需要1需要
                }
                if (openFapiaoTag == 1) {
                    map.put("need_inv", "1");  //0不需要1需要
                    map.put("inv_type", "商品零售");  //发票类型
                    map.put("inv_payee", fapiaostyle);                                //发票抬头  个人或者公司
                    map.put("inv_content", etTaitou.getText().toString().trim());     //发票内容
                }
                if (chooseYuepayTag == 1) {        //余额抵扣
                    // Balance deduction is sent only while the balance row is switched on.
                    map.put("surplus", String.valueOf(user_moneyed));         //余额的值
                }
                //支付方式
                if (choosepayTag == 0) {
                    // The first or second payment list id, chosen by choosepayTag.
                    map.put("pay_id", weixingpay_id);
                } else if (choosepayTag == 1) {
                    map.put("pay_id", zhifubaopay_id);
                }
                // The amount after any balance deduction, not the full total.
                map.put("order_amount", String.valueOf(lastlastALLzonge));                 //订单实际金额
                return map;
            }
        };
        //超时50秒，不重试
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0f));
        //将请求加入队列中
        requestQueue.add(stringRequest);
    }

    /**
     * <订单创建,添加校验之后的处理>
     *
     * @param response
     */
    private void processOrderCheckCreateData(String response) {
        Gson gson = new Gson();
        // The reply's data object is parsed into the check-create model.
        confirmOrderCheckCreateModel = gson.fromJson(response, ConfirmOrderCheckCreateModel.class);
        // A zero amount (covered by coupons or balance) needs no payment: the order detail opens
        // and checkout closes.
        if (lastlastALLzonge == 0) {
            //跳转到订单详情
            String order_idsss = confirmOrderCheckCreateModel.getOrder_id();
            // deletegoodsTag 1 is passed to the order detail screen along with the order id.
            Intent intent = new Intent(this, MyGoodsOrderInfoSecondActivity.class);
            intent.putExtra("order_id", order_idsss);
            intent.putExtra("deletegoodsTag", 1);
            startActivity(intent);
            finish();
        } else if (lastlastALLzonge > 0) {
            //微信支付
            String appId = confirmOrderCheckCreateModel.getAppid();               //微信开放平台审核通过的应用APPID
            String partnerId = confirmOrderCheckCreateModel.getPartnerid();       //微信支付分配的商户号
            String prepayId = confirmOrderCheckCreateModel.getPrepayid();         //微信返回的支付交易会话ID
            String packageValue = confirmOrderCheckCreateModel.getPackagesign();  //扩展字段
            String nonceStr = confirmOrderCheckCreateModel.getNoncestr();         //随机字符串
            String timeStamp = String.valueOf(confirmOrderCheckCreateModel.getTimestamp());          //时间戳
            String sign = confirmOrderCheckCreateModel.getSign();                 //签名
            confirmOrderCheckCreateModel.getOrder_amount();
            String order_idsss = confirmOrderCheckCreateModel.getOrder_id();
            // 记录下微信支付的order_id
            SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The order id is stored in UserInfo under baocunorder_id before the payment request
            // is sent; commit writes it synchronously.
            editor.putString("baocunorder_id", order_idsss);
            editor.commit();
            //由客户端开放平台向微信申请应用的appId
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
            //将应用的appId注册到微信
            wxApi.registerApp(appId);
            // Payment fields come straight from the reply; registerApp with the reply's appId runs
            // before sendReq.
            PayReq request = new PayReq();                        //微信支付部分
            request.appId = appId;                                //微信开放平台审核通过的应用APPID
            request.partnerId = partnerId;                        //微信支付分配的商户号
            request.prepayId = prepayId;                          //微信返回的支付交易会话ID
            request.packageValue = packageValue;                  //扩展字段
            request.nonceStr = nonceStr;                          //随机字符串
            request.timeStamp = timeStamp;                        //时间戳
            request.sign = sign;                                  //签名
            wxApi.sendReq(request);
        }
    }

    /**
     * <优惠劵兑换>
     *
     * @param ediywords
     */
    private void getOrderDuiHuanYHJUsecase(final String ediywords) {
        //创建一个请求队列，注意这里使用的是volley.jar下的包，导入的包不要错了。
        RequestQueue requestQueue = getRequestQueue();
        // Redeems a coupon code for the current order amount and reloads the discount coupon list.
        String url = "https://api.shop.example/v3/index.php/order/addorderbonus";
        //创建一个请求。这里是Post方式的请求。
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);                 //显示所有请求的JSON结果
                Log.e(TAG, "兑换============" + s.toString());
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");             //获取当前code
                    String msg = _joResult.getString("msg");               //获取当前msg
                    if (code.equals("0")) {              //成功返回
                        JSONObject data = _joResult.getJSONObject("data");
                        // The returned bonus id is kept in the field and passed to the list
                        // reload.
                        getBonus_id = data.getString("bonus_id");
                        //列表重新加载后不再有选中的券
                        youhuijuanId = "-1";
                        // The selection is cleared and the total recomputed before the list
                        // reloads.
                        choosedYouhui = 0.0;
                        getLastZonge();
                        ToastUtil.show(context, "添加优惠券成功");
                        etYouhuijuanma.setText("");
                        //重新查询一下优惠券列表
                        getOrderBounsUsecase(getBonus_id);
                        customDialog.dismiss();
                    } else if (!code.equals("0")) {             //如果返回错误
                        // A failure code clears the input and shows the server message.
                        customDialog.dismiss();
                        etYouhuijuanma.setText("");
                        ToastUtil.show(context, "" + msg);
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
                customDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                //获取当前时间
                String stringDateShort = TimeUtils.getStringDateShort();
                //MD5验证  加密内容为“orderaddorderbonus”+时间+密钥
                String strorderordershipcoupon = MD5Util.string2MD5("orderaddorderbonus" + stringDateShort + "YOUR_API_SALT");
                map.put("apitoken", strorderordershipcoupon);
                //API访问来源
                String api_from = "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL;
                map.put("apifrom", api_from);
                map.put("key", key);
                map.put("supplier_id", supplier_id);
                // money here is the rounded intent total, unlike the list requests, which send the
                // larger package sum.
                map.put("money", String.valueOf(goodsToalZongeData));
                map.put("bonus_sn", ediywords);
                return map;
            }
        };
        //将请求加入队列中
        requestQueue.add(stringRequest);
    }

    /*运费的处理---变化处理*/
    private void getShowYunFeiZonge() {
        // Updates the fee label and recomputes: free-shipping coupon shows 0; otherwise fee minus
        // coupon, floored at 0, e.g. fee 8.0 and coupon 10 show ￥0.0.
        if (yunfeiquaneTag == 0) {
            tvYunfei.setText("￥0.0");
        } else if (yunfeiquaneTag == -1 && allgetYunfei != null) {
            if (allgetYunfei > choosedYunfei) {
                tvYunfei.setText("￥" + (allgetYunfei - choosedYunfei));
            } else {
                tvYunfei.setText("￥0.0");
            }
        }
        getLastZonge();
    }

    /*优惠的处理---变化处理*/
    private void getShowYouhuiZonge() {
        // Only recomputes; the discount itself is applied in getLastZonge.
        getLastZonge();
    }

    /*現金的處理---變化處理*/
    private void getShowXianJINGZonge() {
        // Only recomputes; the cash amount itself is applied in getLastZonge.
        getLastZonge();
    }



    /**
     * Computes the payable total and the savings line from the goods total, fee, three coupon
     * amounts and the invoice switch; each selection change ends here.
     */
    private void getLastZonge() {
        // Nothing is shown until the delivery methods set the fee.
        if (allgetYunfei == null) {
            return;
        }
        // Free-shipping coupon: the fee is left out and discount plus cash is taken off the goods,
        // floored at 0.
        if (yunfeiquaneTag == 0) {
            if ((choosedYouhui + choosedXianjing) > allgetGoods_zonge) {
                lastALLzonge = (double) 0;
            } else {
                lastALLzonge = allgetGoods_zonge - choosedYouhui - choosedXianjing;
            }
        } else {
            // A fee above the shipping coupon adds the remainder; e.g. goods 50, fee 8, coupon 5,
            // discount 10: 50 + 3 - 10 = 43.00.
            if (allgetYunfei > choosedYunfei) {
                if ((choosedYouhui + choosedXianjing) > (allgetGoods_zonge + (allgetYunfei - choosedYunfei))) {
                    lastALLzonge = (double) 0;
                } else {
                    lastALLzonge = allgetGoods_zonge + (allgetYunfei - choosedYunfei) - choosedYouhui - choosedXianjing;
                }
            } else {
                // A shipping coupon at or above the fee removes the fee; discount plus cash come
                // off the goods, floored at 0.
                if ((choosedYouhui + choosedXianjing) > allgetGoods_zonge) {
                    lastALLzonge = (double) 0;
                } else {
                    lastALLzonge = allgetGoods_zonge - choosedYouhui - choosedXianjing;
                }
            }
        }

        // Rounded half up to 2 places; showppp3 needs this value to open.
        lastAllzongeData = new BigDecimal(String.valueOf(lastALLzonge)).setScale(2, BigDecimal.ROUND_HALF_UP);

        tvFukuanzone.setText("￥" + lastAllzongeData);

        tvZongeall.setText("￥" + lastAllzongeData);

        //选择的优惠券
        if (yunfeiquaneTag == 0) {
            // When the coupons exceed what is payable, the savings shown is goods plus fee;
            // otherwise it is the coupon and fee amounts taken off.
            if ((choosedYouhui + choosedXianjing) > allgetGoods_zonge) {
                // Rank "12" in a flagged shop adds huiyuanjieshenAll and rounds; the other branch
                // prints the raw double sum.
                if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                    tvYiyouhuizonge.setText("￥" + new BigDecimal(String.valueOf(allgetGoods_zonge + allgetYunfei + Double.valueOf(huiyuanjieshenAll))).setScale(2, BigDecimal.ROUND_HALF_UP));
                } else {
                    tvYiyouhuizonge.setText("￥" + (allgetGoods_zonge + allgetYunfei));
                }
            } else {
                if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                    tvYiyouhuizonge.setText("￥" + new BigDecimal(String.valueOf(allgetYunfei + choosedYouhui + choosedXianjing + Double.valueOf(huiyuanjieshenAll))).setScale(2, BigDecimal.ROUND_HALF_UP));
                } else {
                    tvYiyouhuizonge.setText("￥" + (allgetYunfei + choosedYouhui + choosedXianjing));
                }
            }
        } else {
            if (allgetYunfei > choosedYunfei) {
                // In the 43.00 example the savings line shows 5 + 10 + 0 = 15.0.
                if ((choosedYouhui + choosedXianjing) > (allgetGoods_zonge + (allgetYunfei - choosedYunfei))) {
                    if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                        tvYiyouhuizonge.setText("￥" + new BigDecimal(String.valueOf(allgetGoods_zonge + allgetYunfei + Double.valueOf(huiyuanjieshenAll))).setScale(2, BigDecimal.ROUND_HALF_UP));
                    } else {
                        tvYiyouhuizonge.setText("￥" + (allgetGoods_zonge + allgetYunfei));
                    }
                } else {
                    if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                        tvYiyouhuizonge.setText("￥" + new BigDecimal(String.valueOf(choosedYunfei + choosedYouhui + choosedXianjing + Double.valueOf(huiyuanjieshenAll))).setScale(2, BigDecimal.ROUND_HALF_UP));
                    } else {
                        tvYiyouhuizonge.setText("￥" + (choosedYunfei + choosedYouhui + choosedXianjing));
                    }
                }
            } else {/*运费不大于所选运费时*/
                // Shipping coupon at or above the fee: savings count the whole fee plus discount
                // and cash.
                if ((choosedYouhui + choosedXianjing) > allgetGoods_zonge) {
                    if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                        tvYiyouhuizonge.setText("￥" + new BigDecimal(String.valueOf(allgetGoods_zonge + allgetYunfei + Double.valueOf(huiyuanjieshenAll))).setScale(2, BigDecimal.ROUND_HALF_UP));
                    } else {
                        tvYiyouhuizonge.setText("￥" + (allgetGoods_zonge + allgetYunfei));
                    }
                } else {
                    if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                        tvYiyouhuizonge.setText("￥" + new BigDecimal(String.valueOf(allgetYunfei + choosedYouhui + choosedXianjing + Double.valueOf(huiyuanjieshenAll))).setScale(2, BigDecimal.ROUND_HALF_UP));
                    } else {
                        tvYiyouhuizonge.setText("￥" + (allgetYunfei + choosedYouhui + choosedXianjing));
                    }
                }
            }
        }

        // 开发票
        if (openFapiaoTag == 1) {
            // The surcharge is 4 percent of the goods total, added after the floor, e.g. 43.00 +
            // 50 x 0.04 gives 45.00; it is added even when coupons brought the total to 0.
            double suizonge = this.allgetGoods_zonge * 0.04;
            lastALLzonge = lastALLzonge + suizonge;
            lastAllzongeData = new BigDecimal(String.valueOf(lastALLzonge)).setScale(2, BigDecimal.ROUND_HALF_UP);

            tvFukuanzone.setText("￥" + lastAllzongeData);
            tvZongeall.setText("￥" + lastAllzongeData);
        }
    }

    //订单配送时间弹框
    private void showppp() {
        // Clearing both picks makes an untouched wheel fall back to its first entry when
        // confirmed.
        schoolclassnamepop = "";
        schoolclassnamepop2 = "";
        // A new dialog is built on each call and stored in the shared dialog field.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_layoutopentwo, null);

        final WheelView wv1 = (WheelView) inflate.findViewById(R.id.wheel_class1);
        final WheelView wv2 = (WheelView) inflate.findViewById(R.id.wheel_class2);
        TextView view1 = (TextView) inflate.findViewById(R.id.txt_dialogtitle);
        final TextView tv_tab1 = (TextView) inflate.findViewById(R.id.tv_tab1);
        final TextView tv_tab2 = (TextView) inflate.findViewById(R.id.tv_tab2);
        final TextView tv_goodnum = (TextView) inflate.findViewById(R.id.tv_goodnum);

        // Horizontal strip of the current package's goods; it switches between the two packages
        // with the step.
        final RecyclerView rv_goodslvView = (RecyclerView) inflate.findViewById(R.id.rv_goodslvView);
        rv_goodslvView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        final OrderOpenTwoGoodslistRecycleerAdapter orderOpenTwoGoodslistRecycleerAdapter = new OrderOpenTwoGoodslistRecycleerAdapter();
        orderOpenTwoGoodslistRecycleerAdapter.setContent(this);
        orderOpenTwoGoodslistRecycleerAdapter.setData(goodschoosedListsbaoguo1);
        rv_goodslvView.setAdapter(orderOpenTwoGoodslistRecycleerAdapter);
        // The header shows the first package's line count and rounded sum.
        tv_goodnum.setText("共" + goodschoosedListsbaoguo1.size() + "件  " + baoguoOne_Zonge + "元");
        final TextView datariqi = (TextView) inflate.findViewById(R.id.datariqi);
        final TextView txt_ok = (TextView) inflate.findViewById(R.id.txt_ok);
        TextView txt_no = (TextView) inflate.findViewById(R.id.txt_no);

        // Step one shows package 1's date; step two switches to shownextDay.
        datariqi.setText("" + taDaydata);

        wv1.setOffset(2);
        // Today's list from the last server time response; it is empty if that response has not
        // arrived.
        wv1.setItems(todaydateNames);
        for (int i = 0; i < todaydateNames.size(); i++) {
            // Preselects the slot whose date plus slot text equals the current label; a label with
            // the as-soon-as wrapper matches no entry.
            if (tv_baoguoonedata1.getText().toString().equals(taDaydata + todaydateNames.get(i))) {
                wv1.setSeletion(i);
            }
        }
        // The wheel reports each selection; the pick is kept until the dialog closes.
        wv1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d("====WheelView======", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                schoolclassnamepop = item;
            }
        });

        wv2.setOffset(2);
        // Package 2's list, built once in initdata.
        wv2.setItems(currdateNames);
        for (int i = 0; i < currdateNames.size(); i++) {
            // Preselects by comparing with shownextDay plus each slot.
            if (tv_baoguotwodata2.getText().toString().equals(shownextDay + currdateNames.get(i))) {
                wv2.setSeletion(i);
            }
        }
        wv2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d("====WheelView======", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                schoolclassnamepop2 = item;
            }
        });

        // Tab 1 returns to step 0 without changing package 1's label.
        tv_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosedatatag = 0;

                tv_tab1.setBackgroundColor(getResources().getColor(R.color.white));
                tv_tab1.setTextColor(getResources().getColor(R.color.tabtexted_color));
                tv_tab2.setBackgroundColor(getResources().getColor(R.color.gray_ccccolor));
                tv_tab2.setTextColor(getResources().getColor(R.color.home_textcolor));

                orderOpenTwoGoodslistRecycleerAdapter.setData(goodschoosedListsbaoguo1);
                rv_goodslvView.setAdapter(orderOpenTwoGoodslistRecycleerAdapter);
                tv_goodnum.setText("共" + goodschoosedListsbaoguo1.size() + "件  " + String.valueOf(baoguoOne_Zonge) + "元");

                datariqi.setText("" + taDaydata);
                txt_ok.setText("下一步");
                wv1.setVisibility(View.VISIBLE);
                wv2.setVisibility(View.GONE);
            }
        });

        // Tab 2 commits package 1's pick to its label, then switches to step 1, the same as
        // confirming on step 0.
        tv_tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An untouched wheel takes the first entry; with an empty list the pick stays ""
                // and the label gets only the date.
                if (schoolclassnamepop.equals("")) {
                    // This leaves the first slot when the wheel was never moved. If todaydateNames
                    // is empty, the value stays "" and the label gets only the date.
                    for (int i = 0; i < todaydateNames.size(); i++) {
                        schoolclassnamepop = todaydateNames.get(0);
                    }
                }

                // During delivery hours, picking the first entry (the arrival estimate) wraps the
                // label as an as-soon-as delivery; other picks are date plus slot.
                if ((mHour >= 7 && mHour <= 20) || (mHour == 21 && mMinuts < 45)) {
                    if (!todaydateNames.isEmpty() && schoolclassnamepop.equals(todaydateNames.get(0))) {
                        tv_baoguoonedata1.setText("尽快送达(" + taDaydata + schoolclassnamepop + ")");
                    } else {
                        tv_baoguoonedata1.setText(taDaydata + schoolclassnamepop);
                    }
                }
                // Outside delivery hours the label is date plus slot with no wrapper.
                if (mHour < 7 || mHour >= 22 || (mHour == 21 && mMinuts >= 45)) {
                    tv_baoguoonedata1.setText(taDaydata + schoolclassnamepop);
                }

                for (int i = 0; i < todaydateNames.size(); i++) {
                    if (schoolclassnamepop.equals(todaydateNames.get(i))) {

                    }
                }
                // Step 1 stays in the field after the dialog closes, so the next dialog opens as
                // step 1.
                choosedatatag = 1;

                tv_tab1.setBackgroundColor(getResources().getColor(R.color.gray_ccccolor));
                tv_tab1.setTextColor(getResources().getColor(R.color.home_textcolor));
                tv_tab2.setBackgroundColor(getResources().getColor(R.color.white));
                tv_tab2.setTextColor(getResources().getColor(R.color.tabtexted_color));

                // The strip and header switch to the second package.
                orderOpenTwoGoodslistRecycleerAdapter.setData(goodschoosedListsbaoguo2);
                rv_goodslvView.setAdapter(orderOpenTwoGoodslistRecycleerAdapter);
                tv_goodnum.setText("共" + goodschoosedListsbaoguo2.size() + "件  " + String.valueOf(baoguoTwoe_Zonge) + "元");

                datariqi.setText("" + shownextDay);
                txt_ok.setText("确定");
                wv1.setVisibility(View.GONE);
                wv2.setVisibility(View.VISIBLE);
            }
        });

        // Step 0 behaves like tab 2; step 1 commits package 2's label and closes the dialog.
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step 0: commit package 1 and move to package 2.
                if (choosedatatag == 0) {
                    if (schoolclassnamepop.equals("")) {
                        for (int i = 0; i < todaydateNames.size(); i++) {
                            schoolclassnamepop = todaydateNames.get(0);
                        }
                    }

                    if ((mHour >= 7 && mHour <= 20) || (mHour == 21 && mMinuts < 45)) {
                        if (!todaydateNames.isEmpty() && schoolclassnamepop.equals(todaydateNames.get(0))) {
                            tv_baoguoonedata1.setText("尽快送达(" + taDaydata + schoolclassnamepop + ")");
                        } else {
                            tv_baoguoonedata1.setText(taDaydata + schoolclassnamepop);
                        }
                    }
                    if (mHour < 7 || mHour >= 22 || (mHour == 21 && mMinuts >= 45)) {
                        tv_baoguoonedata1.setText(taDaydata + schoolclassnamepop);
                    }

                    for (int i = 0; i < todaydateNames.size(); i++) {
                        if (schoolclassnamepop.equals(todaydateNames.get(i))) {

                        }
                    }

                    choosedatatag = 1;

                    tv_tab1.setBackgroundColor(getResources().getColor(R.color.gray_ccccolor));
                    tv_tab1.setTextColor(getResources().getColor(R.color.home_textcolor));
                    tv_tab2.setBackgroundColor(getResources().getColor(R.color.white));
                    tv_tab2.setTextColor(getResources().getColor(R.color.tabtexted_color));

                    orderOpenTwoGoodslistRecycleerAdapter.setData(goodschoosedListsbaoguo2);
                    rv_goodslvView.setAdapter(orderOpenTwoGoodslistRecycleerAdapter);
                    tv_goodnum.setText("共" + goodschoosedListsbaoguo2.size() + "件  " + String.valueOf(baoguoTwoe_Zonge) + "元");

                    datariqi.setText("" + shownextDay);
                    txt_ok.setText("确定");
                    wv1.setVisibility(View.GONE);
                    wv2.setVisibility(View.VISIBLE);
                } else if (choosedatatag == 1) {
                    // An untouched wheel takes the first slot of package 2's list.
                    if (schoolclassnamepop2.equals("")) {
                        for (int i = 0; i < currdateNames.size(); i++) {
                            schoolclassnamepop2 = currdateNames.get(0);
                        }
                    }

                    // Package 2's label is shownextDay plus the slot, with no wrapper.
                    tv_baoguotwodata2.setText(shownextDay + schoolclassnamepop2);

                    for (int i = 0; i < currdateNames.size(); i++) {
                        if (schoolclassnamepop2.equals(currdateNames.get(i))) {

                        }
                    }
                    // Back to step 0 so the next dialog starts at package 1.
                    choosedatatag = 0;

                    dialog.dismiss();

                    // The date row text changes once both times are chosen, and the page scrolls
                    // to the top.
                    tv_choosedated.setText("更改时间");
                    sv_scrollsview.smoothScrollTo(0, 0);//滚动到顶部
                }
            }
        });

        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without touching the labels; choosedatatag keeps its
                // current step.
                dialog.dismiss();
            }
        });

        // Bottom sheet at full width with no vertical offset.
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();

    }



    /**
     * Method wheel dialog; confirming sets the label and shipping_id, and the fee is left as it
     * is.
     */
    private void showppp2() {
        // Empty means the wheel was not moved; confirm then takes the first method.
        wheelpeisongname = "";
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate1 = LayoutInflater.from(this).inflate(R.layout.dialog_layoutpeisong, null);
        WheelView wv1 = (WheelView) inflate1.findViewById(R.id.wheel_class1);
        TextView txt_dialogtitle = (TextView) inflate1.findViewById(R.id.txt_dialogtitle);
        TextView txt_ok = (TextView) inflate1.findViewById(R.id.txt_ok);
        TextView txt_no = (TextView) inflate1.findViewById(R.id.txt_no);
        txt_dialogtitle.setText("配送方式");
        wv1.setOffset(2);
        wv1.setItems(peisongModels);
        // Preselects the entry that matches the current label.
        for (int i = 0; i < peisongModels.size(); i++) {
            if (tv_peisongmode.getText().toString().equals(peisongModels.get(i))) {
                wv1.setSeletion(i);
            }
        }
        wv1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d("====WheelView======", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                wheelpeisongname = item;
            }
        });
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty method list the name stays "", which blanks the label and leaves
                // shipping_id unchanged.
                if (wheelpeisongname.equals("")) {
                    for (int i = 0; i < confirmOrderPeisongWayModels.size(); i++) {
                        wheelpeisongname = confirmOrderPeisongWayModels.get(0).getShipping_name();
                    }
                }
                tv_peisongmode.setText(wheelpeisongname);
                // Matches by name; if two methods share a name, the later one's id wins.
                for (int i = 0; i < confirmOrderPeisongWayModels.size(); i++) {
                    if (wheelpeisongname.equals(confirmOrderPeisongWayModels.get(i).getShipping_name())) {
                        shipping_id = confirmOrderPeisongWayModels.get(i).getShipping_id();
                    }
                }
                // Closes without recomputing the fee.
                dialog.dismiss();
            }
        });
        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(inflate1);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Payment dialog: balance toggle, payment choice and the confirm that posts the order.
     */
    private void showppp3() {
        // Before any total exists, the methods are requested again so a fee and total get
        // computed, and the user has to tap checkout again.
        if (lastAllzongeData == null) {
            getPeisongWayUsecase();
            return;
        }
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate2 = LayoutInflater.from(this).inflate(R.layout.dialog_layoutchoosepay, null);
        final TextView txt_ok = (TextView) inflate2.findViewById(R.id.txt_ok);
        // The confirm starts enabled with its active color on each opening.
        txt_ok.setClickable(true);
        txt_ok.setBackgroundColor(getResources().getColor(R.color.tabtexted_color));
        TextView txt_no = (TextView) inflate2.findViewById(R.id.txt_no);
        TextView tv_useryue = (TextView) inflate2.findViewById(R.id.tv_useryue);
        final TextView last_plices = (TextView) inflate2.findViewById(R.id.last_plices);
        RelativeLayout rl_chooseyue = (RelativeLayout) inflate2.findViewById(R.id.rl_chooseyue);
        final RadioButton rb_chooseyue = (RadioButton) inflate2.findViewById(R.id.rb_chooseyue);
        RelativeLayout rl_choosewechar = (RelativeLayout) inflate2.findViewById(R.id.rl_choosewechar);
        final RadioButton rb_choosewechar = (RadioButton) inflate2.findViewById(R.id.rb_choosewechar);
        RelativeLayout rl_choosealipay = (RelativeLayout) inflate2.findViewById(R.id.rl_choosealipay);
        final RadioButton rb_choosealipay = (RadioButton) inflate2.findViewById(R.id.rb_choosealipay);
        // Shows the balance text as received; it reads null if the user info has not arrived.
        tv_useryue.setText("( 账户余额￥" + user_money + " )");
        last_plices.setText("待支付￥" + lastAllzongeData);
        // The amount due starts at the rounded total on each opening.
        lastlastALLzonge = Double.valueOf("" + lastAllzongeData);
        //每次打开都从未选余额开始
        flag3 = 0;
        // Balance deduction starts off on each opening.
        chooseYuepayTag = 0;
        user_moneyed = 0;

        rl_chooseyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the balance row toggles balance payment on and off. flag3 is reset when
                // the dialog is built, so a new dialog starts without the balance.
                if (flag3 == 0) {
                    rb_chooseyue.setChecked(true);
                    chooseYuepayTag = 1;
                    // E.g. total 43.00 and balance 50: 43.00 is deducted and 0.00 remains; with
                    // balance 20, 20 is deducted and 23.00 remains.
                    if (Double.valueOf(user_money) >= lastlastALLzonge) {
                        user_moneyed = lastlastALLzonge;
                        lastlastALLzonge = 0d;
                        last_plices.setText("待支付￥0.00");
                    } else if (Double.valueOf(user_money) < lastlastALLzonge) {
                        // A partial deduction is rounded half up to 2 places before it is stored
                        // back.
                        user_moneyed = Double.valueOf(user_money);
                        lastlastALLzonge = lastlastALLzonge - Double.valueOf(user_money);
                        BigDecimal lastlastALLzongebigDecimal = new BigDecimal(String.valueOf(lastlastALLzonge)).setScale(2, BigDecimal.ROUND_HALF_UP);
                        last_plices.setText("待支付￥" + lastlastALLzongebigDecimal);
                        lastlastALLzonge = Double.valueOf("" + lastlastALLzongebigDecimal);
                    }
                } else if (flag3 == 1) {
                    // Turning the balance off restores the rounded total and removes the
                    // deduction.
                    rb_chooseyue.setChecked(false);
                    chooseYuepayTag = 0;
                    user_moneyed = 0;
                    last_plices.setText("待支付￥" + String.valueOf(lastAllzongeData));
                    lastlastALLzonge = Double.valueOf("" + String.valueOf(lastAllzongeData));
                }
                flag3 = (flag3 + 1) % 2;
            }
        });
        rl_choosewechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects the first payment list id for the order.
                rb_choosewechar.setChecked(true);
                rb_choosealipay.setChecked(false);
                choosepayTag = 0;
            }
        });
        rl_choosealipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects the second payment list id; the confirm handler then answers with a
                // toast instead of posting.
                rb_choosewechar.setChecked(false);
                rb_choosealipay.setChecked(true);
                choosepayTag = 1;
            }
        });

        // Confirm disables itself first, so quick repeated taps do not reach the order request.
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled on tap. It is enabled again only when there is no
                // network or Alipay is chosen.
                txt_ok.setClickable(false);
                txt_ok.setBackgroundColor(getResources().getColor(R.color.green54));
                if (choosepayTag == 0) {//微信先判断网络链接问题,再调取创建订单接口
                    if (network()) {
                        customDialog.show();
                        // The order is created only while firstpostorder is 0. Repeated confirms
                        // therefore show the progress dialog without posting a second order. It is
                        // set back to 0 when the order is refused or the request fails.
                        if (firstpostorder == 0) {
                            getOrderCheckCreateUsecase();
                            firstpostorder = 1;
                        }

                    } else {
                        txt_ok.setClickable(true);
                        txt_ok.setBackgroundColor(getResources().getColor(R.color.tabtexted_color));
                    }

                } else if (choosepayTag == 1) {
                    // The second option only shows a toast, re-enables the button and switches the
                    // radios back to the first option.
                    ToastUtil.show(context, "支付宝支付方式正在开发");
                    txt_ok.setClickable(true);
                    txt_ok.setBackgroundColor(getResources().getColor(R.color.tabtexted_color));
                    rb_choosewechar.setChecked(true);
                    rb_choosealipay.setChecked(false);
                }
                // Reset after each tap, so a later confirm posts with the first pay id unless its
                // row is tapped again.
                choosepayTag = 0;
            }
        });
        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog; the balance choice is reset when it next opens.
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate2);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Fee rules popup shown next to the total row.
     */
    @SuppressLint("InlinedApi")
    private void showPopuwindows() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = mLayoutInflater.inflate(R.layout.popupwindow_orderpeisabout, null);
        // Focusable and outside-touchable with a background, so a tap outside closes it.
        popupWindow2 = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow2.setFocusable(true);
        popupWindow2.setOutsideTouchable(true);
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        // Drops below tv_zongelll, shifted 28 px right and 3 px up.
        popupWindow2.showAsDropDown(tv_zongelll, 28, -3);
        TextView txt_liebiao = (TextView) popupView.findViewById(R.id.txt_liebiao);
        // Built from the first method's tiers, e.g. free at 60, 5 below 60, 8 below 30.
        txt_liebiao.setText("满" + towfree_money + "元免配送费，不满" + towfree_money + "元收" + stage_two_fee + "元配送费，不满" + stage_one_fee_money + "元收" + stage_one_fee + "元配送费");
        txt_liebiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text closes the popup.
                popupWindow2.dismiss();
            }
        });

    }

    //1是未添加收货地址，2是不在范围内，3是时间不能预约
    private void showPopuwindowssss(final int tag) {
        // Full-screen notice for tag 1 (no address), 2 (address out of range) or 3 (time no longer
        // valid).
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = mLayoutInflater.inflate(R.layout.popupwindow_firstaddressorder, null);
        // Match-parent size with the popup animation style.
        popupWindow3 = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow3.setAnimationStyle(R.style.popupAnimation);
        popupWindow3.setFocusable(true);
        popupWindow3.setOutsideTouchable(true);
        popupWindow3.setBackgroundDrawable(new BitmapDrawable());
        // Centered on the screen; tv_zongelll only supplies the window token.
        popupWindow3.showAtLocation(tv_zongelll, Gravity.CENTER, 0, 0);
        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        TextView txt_groupname = (TextView) popupView.findViewById(R.id.txt_groupname);
        // Another tag value keeps the layout's own text.
        if (tag == 1) {
            txt_groupname.setText("您当前无收货地址，点击确认添加收货地址？");
        } else if (tag == 2) {
            txt_groupname.setText("您当前收货地址不在配送范围内，请选择新的地址");
        } else if (tag == 3) {
            txt_groupname.setText("抱歉，下单时间超时，请重新选择配送时间");
        }
        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags 1 and 2 open the address list with request code 1, like the address row.
                if (tag != 3) {
                    Intent intent1 = new Intent(context, AddressListActivity.class);
                    intent1.putExtra("order", true);
                    startActivityForResult(intent1, 1);

                    popupWindow3.dismiss();
                } else if (tag == 3) {
                    // Tag 3 refetches the server time, which rebuilds today's slots, and resets
                    // firstpostorder so the order can be posted again.
                    getOrderServertimeUsecase();
                    firstpostorder = 0;
                    popupWindow3.dismiss();
                }

            }
        });
    }

}
