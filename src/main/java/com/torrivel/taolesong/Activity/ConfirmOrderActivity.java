/*
 * Confirms an order for one supplier. Cart items come from the launching Intent and user and shop
 * data from SharedPreferences; initView renders the goods with per-line prices, and initdata then
 * sends eight Volley POSTs for the default address, server time, payment list, delivery ways,
 * three coupon kinds and user info. Those responses fill shared fields such as allgetYunfei, the
 * coupon lists, the pay ids and the time-slot lists. Every change of coupon, shipping fee or
 * invoice switch ends in getLastZonge, which recomputes the payable amount into lastAllzongeData.
 * initView must run before initdata, because it sets allgetGoods_zonge and goodsToalZongeData,
 * which the fee tiers and the coupon requests read. The pay button walks a chain of checks before
 * showppp3 opens the payment sheet; that sheet posts checkcreate once and then either opens the
 * order details or passes the returned fields to the WeChat pay SDK.
 */
package com.torrivel.taolesong.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.torrivel.taolesong.Activity.me.AddressListActivity;
import com.torrivel.taolesong.Activity.me.MyGoodsOrderInfoSecondActivity;
import com.torrivel.taolesong.Activity.user.UserHuiYuanCenterActivity;
import com.torrivel.taolesong.Adapter.GridViewOderXianJingJUANAdapter;
import com.torrivel.taolesong.Adapter.GridViewOderYouHuiJUANAdapter;
import com.torrivel.taolesong.Adapter.GridViewOderYunFeiJUANAdapter;
import com.torrivel.taolesong.Config.ConfigValue;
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
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.View.views.GridViewForScrollView;
import com.torrivel.taolesong.View.views.ListViewForScrollView;
import com.torrivel.taolesong.View.views.SwitchButton;
import com.torrivel.taolesong.View.views.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click and checked-change listener. onClick dispatches on the view id of
 * every row registered at the end of initView, and onCheckedChanged reacts only to the invoice
 * switch. SwipeBackActivity supplies the edge-swipe layout that initView configures.
 */
public class ConfirmOrderActivity extends SwipeBackActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Compared against resultCode, not requestCode, in onActivityResult. The address list is
     * launched with request code 1 and reports a chosen address back by finishing with this code
     * and an "orderaddress" extra.
     */
    public static final int ADDRESS = 2;

    private static final String TAG = ConfirmOrderActivity.class.getSimpleName();

    private Context context;

    private TextView title;

    private ImageView back;

    //进度条
    private CustomDialog customDialog;

    /**
     * Assigned to the current activity in onCreate.
     */
    public static ConfirmOrderActivity instance = null;

    /**
     * Replaced by the address that the address list returns. Its address_id and is_fw then
     * overwrite the values processData took from the default address, so whichever source arrived
     * last wins.
     */
    private AddressModel aModel = new AddressModel();

    /**
     * Session key from the "UserInfo" preferences, default null. The address, coupon, redeem, user
     * info and order requests send it as "key"; the server time, pay list and delivery way
     * requests do not.
     */
    private String key;

    /**
     * Defaults to "0" when the preference is missing. The value "12" selects member pricing in the
     * goods adapter, hides the buy-membership row and, together with huiyuantag_ship "1", adds
     * huiyuanjieshenAll into the saving shown by getLastZonge.
     */
    private String user_rank;

    /**
     * Shop id from "ShopInfo"; most requests send it, and it is passed on when opening the
     * membership screen.
     */
    private String supplier_id;

    private String supplier_name;

    private TextView tv_shopname;

    /**
     * Read from "ShopInfo" with default "0". "0" turns off every member branch: the upsell row
     * stays hidden and all goods use regular or volume pricing with no VIP tag.
     */
    private String huiyuantag_ship;

    private String userid;

    /**
     * Default-address list from getaddrdefault. When it is non-empty and is_fw is "1", the pay
     * button shows the out-of-range popup instead of the payment sheet.
     */
    private List<AddressModel> addressmodels;

    /**
     * Posted as address_id with the order. It is set from the first default address or from the
     * address the list returns, whichever was applied last.
     */
    private String getAddress_id;

    private QuickAdapter<GoodsBean> quickAdapter;

    /**
     * Raw "time" value from the servertime response. It is posted as xd_time, and the same value
     * plus an offset is formatted as the "预计..到" entry at the head of the slot list.
     */
    private String servertime;

    /**
     * Posted as shipping_id. processPeisongWayData sets it to the first delivery way, and the
     * delivery picker changes it by matching the chosen name.
     */
    private String shipping_id;

    /**
     * Pay methods in server order; only the first two entries are read, into weixingpay_id and
     * zhifubaopay_id.
     */
    private List<ConfirmPayListModel> confirmPayListModel;

    private List<ConfirmOrderPeisongWayModel> confirmOrderPeisongWayModels;

    /**
     * Names of the delivery ways in the same order as confirmOrderPeisongWayModels, used as the
     * wheel items in showppp2.
     */
    private ArrayList<String> peisongModels;

    private List<ConfirmOrderBounsModel> confirmOrderBounsModels;

    private List<ConfirmOrderXianJingCouponModel> confirmOrderXianJingCouponModels;

    private List<ConfirmOrderShipCouponModel> confirmOrderShipCouponModels;

    private UserInfoModel userInfoModel;

    /**
     * Parsed checkcreate result holding the order id and the WeChat pay fields.
     */
    private ConfirmOrderCheckCreateModel confirmOrderCheckCreateModel;

    /**
     * Filled once in initView with one entry per chosen goods item, then serialised into
     * confirmOrderSubmitGoodsModelsjson for the "goods" parameter.
     */
    private ArrayList<ConfirmOrderSubmitGoodsModel> confirmOrderSubmitGoodsModels = new ArrayList<>();

    /**
     * Replaced in onCreate by the "goodschoosedLists" Serializable extra; the adapter and the
     * submit list are both built from it.
     */
    private List<GoodsBean> goodschoosedLists = new ArrayList<>();

    /**
     * JSON array of the submit entries; built once in initView and posted as "goods" by
     * getOrderCheckCreateUsecase.
     */
    private String confirmOrderSubmitGoodsModelsjson;

    /**
     * Date prefix for the delivery time text and the picker header. It comes from the "nextDay"
     * extra and is replaced in initdata by the next day from TimeUtils when the device time is
     * 21:45 or later.
     */
    private String shownextDay;

    private ListViewForScrollView lv_goodslist;

    private TextView tv_zongwwight;

    private SwitchButton cbFapiaoshow;

    private LinearLayout llFapiaoshow;

    private RelativeLayout rl_peisongwordshow;

    private TextView tv_yudingtext;

    private SwitchButton cb_fapiaoshow;

    private ScrollView sv_scrollsview;

    private LinearLayout ll_confirmjiemian;

    /**
     * 1 while the invoice switch is on. getLastZonge then adds 4% of the goods total, the pay
     * button demands a title, and checkcreate sends need_inv "1" with the inv_* fields; 0 sends
     * need_inv "0".
     */
    private int openFapiaoTag = 0;

    private RelativeLayout rl_gotochooseaddress;

    private RelativeLayout rl_datachoose;

    private TextView tvFukuanzone, tvZonge, tvZongeall, tvYiyouhuizonge, tvYunfei, tvYunfeilogo, tvYunfeidijuan;

    /**
     * Binds the views, decides the upsell row, builds the submit list and the weight total, sets
     * the goods total from the intent string, and wires the goods adapter, the three coupon grids
     * and all click and swipe listeners. It reads user_rank, huiyuantag_ship, huiyuanjieshenAll
     * and getgoodsToalZongeData, so onCreate must set them before calling it.
     */
    private void initView() {
        ll_confirmjiemian = (LinearLayout) findViewById(R.id.ll_confirmjiemian);
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        title.setText("确定订单");

        sv_scrollsview = (ScrollView) findViewById(R.id.sv_scrollsview);
        cb_fapiaoshow = (SwitchButton) findViewById(R.id.cb_fapiaoshow);
        rl_peisongwordshow = (RelativeLayout) findViewById(R.id.rl_peisongwordshow);
        tv_yudingtext = (TextView) findViewById(R.id.tv_yudingtext);
        // The reservation notice row starts hidden; initdata shows it only when reserveData is
        // above zero.
        rl_peisongwordshow.setVisibility(View.GONE);
        cb_fapiaoshow.setChecked(false);
        // The switch is set to unchecked before the listener is attached, so this initial state
        // does not trigger setShowFapiao.
        cb_fapiaoshow.setOnCheckedChangeListener(this);

        user_name = (TextView) findViewById(R.id.user_name);
        iv_change = (ImageView) findViewById(R.id.iv_change);
        user_phone = (TextView) findViewById(R.id.user_phone);
        tv_userchoosedaddress = (TextView) findViewById(R.id.tv_userchoosedaddress);
        rl_gotochooseaddress = (RelativeLayout) findViewById(R.id.rl_gotochooseaddress);
        rl_datachoose = (RelativeLayout) findViewById(R.id.rl_datachoose);
        tv_choosedated = (TextView) findViewById(R.id.tv_choosedated);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_shopname.setText(supplier_name + "");
        tv_zongwwight = (TextView) findViewById(R.id.tv_zongwwight);

        lv_goodslist = (ListViewForScrollView) findViewById(R.id.lv_goodslist);

        viewshowbuy = findViewById(R.id.viewshowbuy);
        ll_ordergobuyhuiyuan = (RelativeLayout) findViewById(R.id.ll_ordergobuyhuiyuan);
        tv_huiyuanjieshenalll = (TextView) findViewById(R.id.tv_huiyuanjieshenalll);

        // The buy-membership row appears only when the shop is not "0", the user rank is not "12",
        // and huiyuanjieshenAll parses above zero. For example, rank "0" with "3.50" shows the row
        // with the text 3.50, while "0" or "0.00" keeps it hidden.
        if (huiyuantag_ship.equals("0")) {
            viewshowbuy.setVisibility(View.GONE);
            ll_ordergobuyhuiyuan.setVisibility(View.GONE);
        } else {
            if (user_rank.equals("12")) {
                viewshowbuy.setVisibility(View.GONE);
                ll_ordergobuyhuiyuan.setVisibility(View.GONE);
            } else {
                if (Double.valueOf(huiyuanjieshenAll) > 0) {
                    viewshowbuy.setVisibility(View.VISIBLE);
                    ll_ordergobuyhuiyuan.setVisibility(View.VISIBLE);
                    tv_huiyuanjieshenalll.setText(huiyuanjieshenAll + "");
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

        //总重量总价格
        Double allgetGoods_weight = 0.0;
        // Zeroed here, then overwritten from the intent total further down; the loop below sums
        // only weight and builds the submit entries.
        allgetGoods_zonge = 0.0;
        // Whichever branch runs, each item adds weight × number to the total and one submit entry
        // holding goods id, number as text and the chosen proce id. For example, 0.5 kg × 3 plus
        // 1.2 kg × 1 gives 2.7, shown as "总重约:2.70kg".
        for (int i = 0; i < goodschoosedLists.size(); i++) {
            if (huiyuantag_ship.equals("0")) {
                Double getGoods_weight = Double.valueOf(goodschoosedLists.get(i).getGoods_weight());
                allgetGoods_weight = allgetGoods_weight + getGoods_weight * goodschoosedLists.get(i).getNumber();
                ConfirmOrderSubmitGoodsModel confirmOrderSubmitGoodsModel = new ConfirmOrderSubmitGoodsModel();
                confirmOrderSubmitGoodsModel.setGoods_id(goodschoosedLists.get(i).getGoods_id());
                confirmOrderSubmitGoodsModel.setGoods_number(goodschoosedLists.get(i).getNumber() + "");
                confirmOrderSubmitGoodsModel.setGoods_proce_id(goodschoosedLists.get(i).getUserchooseproce_id());
                confirmOrderSubmitGoodsModels.add(confirmOrderSubmitGoodsModel);
            } else {
                if (user_rank.equals("12")) {
                    Double getGoods_weight = Double.valueOf(goodschoosedLists.get(i).getGoods_weight());
                    allgetGoods_weight = allgetGoods_weight + getGoods_weight * goodschoosedLists.get(i).getNumber();
                    ConfirmOrderSubmitGoodsModel confirmOrderSubmitGoodsModel = new ConfirmOrderSubmitGoodsModel();
                    confirmOrderSubmitGoodsModel.setGoods_id(goodschoosedLists.get(i).getGoods_id());
                    confirmOrderSubmitGoodsModel.setGoods_number(goodschoosedLists.get(i).getNumber() + "");
                    confirmOrderSubmitGoodsModel.setGoods_proce_id(goodschoosedLists.get(i).getUserchooseproce_id());
                    confirmOrderSubmitGoodsModels.add(confirmOrderSubmitGoodsModel);
                } else {
                    Double getGoods_weight = Double.valueOf(goodschoosedLists.get(i).getGoods_weight());
                    allgetGoods_weight = allgetGoods_weight + getGoods_weight * goodschoosedLists.get(i).getNumber();
                    ConfirmOrderSubmitGoodsModel confirmOrderSubmitGoodsModel = new ConfirmOrderSubmitGoodsModel();
                    confirmOrderSubmitGoodsModel.setGoods_id(goodschoosedLists.get(i).getGoods_id());
                    confirmOrderSubmitGoodsModel.setGoods_number(goodschoosedLists.get(i).getNumber() + "");
                    confirmOrderSubmitGoodsModel.setGoods_proce_id(goodschoosedLists.get(i).getUserchooseproce_id());
                    confirmOrderSubmitGoodsModels.add(confirmOrderSubmitGoodsModel);
                }
            }
        }

        Gson gson = new Gson();
        // The JSON is built once here from the list above and posted unchanged as "goods" when the
        // order is created.
        confirmOrderSubmitGoodsModelsjson = gson.toJson(confirmOrderSubmitGoodsModels);

        // Going through String.valueOf keeps the binary error of the double out of the BigDecimal,
        // so HALF_UP at scale 2 turns 2.705 into 2.71; new BigDecimal(2.705) would hold 2.70499…
        // and round to 2.70.
        BigDecimal goodsToalweightData = new BigDecimal(String.valueOf(allgetGoods_weight))
                .setScale(2, BigDecimal.ROUND_HALF_UP);
        tv_zongwwight.setText("总重约:" + goodsToalweightData + "kg");
        if (tv_zongwwight.getText().toString().equals("总重约:nullkg")) {
            tv_zongwwight.setText("0.00kg");
        }

        // The goods total used for fees, coupon lookups and the payable amount is the launching
        // screen's string, not the sum of the per-line prices the adapter renders below.
        allgetGoods_zonge = Double.valueOf(getgoodsToalZongeData);
        // Rounded to two places and sent as "money" by the three coupon requests and the redeem
        // request.
        goodsToalZongeData = new BigDecimal(String.valueOf(allgetGoods_zonge))
                .setScale(2, BigDecimal.ROUND_HALF_UP);
        tvZonge.setText("￥" + goodsToalZongeData);
        if (tvZonge.getText().toString().equals("￥null")) {
            tvZonge.setText("￥0.00");
        }

        // Renders one chosen item: image, name, "x" quantity, line weight, the chosen proce name,
        // a line price picked by the member and volume rules below, and the reserve and offer
        // badges.
        quickAdapter = new QuickAdapter<GoodsBean>(context, R.layout.item_orderone_goods) {
            @Override
            protected void convert(BaseAdapterHelper helper, final GoodsBean item) {
                // An empty thumb skips the Glide request; otherwise the shared options crop the
                // image and use the default drawable as placeholder and on error.
                if (!item.getThumb().equals("")) {
                    Glide.with(ConfirmOrderActivity.this)
                            .load(item.getThumb())
                            .apply(ConfirmOrderActivity.this.options)
                            .into(((ImageView) helper.getView(R.id.goods_image)));
                }
                helper.setText(R.id.goods_name, item.getGoods_name());
                int number = item.getNumber();
                helper.setText(R.id.goods_singlenum, "x" + number);
                // Line weight is unit weight × quantity rounded the same way as the total; for
                // example 0.25 kg × 3 shows "总重约:0.75kg".
                Double getGoods_weightsss = Double.valueOf(item.getGoods_weight()) * number;

                BigDecimal getGoods_weightsssss = new BigDecimal(String.valueOf(getGoods_weightsss))
                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                helper.setText(R.id.goods_weight, "总重约:" + getGoods_weightsssss + "kg");
                TextView tv_proce = (TextView) helper.getView(R.id.tv_proce);
                // Only goods with is_proce "1" show the proce name the user chose; others hide
                // that line.
                if (item.getIs_proce().equals("1")) {
                    tv_proce.setVisibility(View.VISIBLE);
                    tv_proce.setText(item.getUserchooseproce_name() + "");
                } else {
                    tv_proce.setVisibility(View.GONE);
                }

                TextView goods_singlezonge = (TextView) helper.getView(R.id.goods_zonges);

                // Shop without member pricing: the line price is number × (unit price + chosen
                // proce price), where the unit price is a volume tier or total_price, and the VIP
                // tag is hidden.
                if (huiyuantag_ship.equals("0")) {
                    Double goodsToalPricemData = 0.0;
                    //是否需要处理阶梯价格 【小于sart则取totalprice，大于等于则取等于数量位数的阶梯价格或者最后一个阶梯价格】
                    if (item.getIs_volume().equals("1")) {
                        // Volume tiers: below goods_volume_start, total_price applies; at or above
                        // it, entry number-1 of goods_volume is used, or the last entry once
                        // number reaches the list size. With start 2 and five tiers, number 1 uses
                        // total_price, number 3 uses index 2, and number 7 uses index 4.
                        if (item.getNumber() >= Integer.valueOf(item.getGoods_volume_start())) {
                            if (item.getNumber() >= item.getGoods_volume().size()) {
                                // The proce price is added to the unit price before multiplying;
                                // for example 3 × (9.80 tier + 1.00 proce) = 32.40.
                                goodsToalPricemData = number * (Double.valueOf(item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price()) + item.getUserchooseproce_price());
                            } else {
                                goodsToalPricemData = number * (Double.valueOf(item.getGoods_volume().get(item.getNumber() - 1).getVolume_price()) + item.getUserchooseproce_price());
                            }
                        } else {
                            goodsToalPricemData = number * (Double.valueOf(item.getTotal_price()) + item.getUserchooseproce_price());
                        }
                    } else {
                        goodsToalPricemData = number * (Double.valueOf(item.getTotal_price()) + item.getUserchooseproce_price());
                    }

                    BigDecimal goodsToalPricemDatas = new BigDecimal(String.valueOf(goodsToalPricemData))
                            .setScale(2, BigDecimal.ROUND_HALF_UP);
                    goods_singlezonge.setText("￥" + goodsToalPricemDatas);
                    helper.setVisible(R.id.iv_vippricetag, false);
                } else {
                    // Rank "12" in a member shop: goods marked is_member "1" may use user_price;
                    // every other case falls back to total_price with the same tier rule.
                    if (user_rank.equals("12")) {
                        // Member goods take user_price as the base when it is not above
                        // total_price, ties included, and show the VIP tag; when user_price is
                        // higher they use total_price and hide the tag.
                        if (item.getIs_member().equals("1")) {
                            Double goodsToalPricemData = 0.0;
                            Double goodsTotalPrice = Double.valueOf(item.getTotal_price());
                            Double userPrice = Double.valueOf(item.getUser_price());
                            if (userPrice <= goodsTotalPrice) {
                                //按照会员价计算再去判断阶梯价
                                //是否需要处理阶梯价格 【小于sart则取totalprice，大于等于则取等于数量位数的阶梯价格或者最后一个阶梯价格】
                                if (item.getIs_volume().equals("1")) {
                                    // A volume tier still replaces the member base once number
                                    // reaches goods_volume_start, while the VIP tag stays visible.
                                    // With user_price 8, total_price 10 and a tier price of 7,
                                    // buying at the start quantity shows the tier amount with the
                                    // tag.
                                    if (item.getNumber() >= Integer.valueOf(item.getGoods_volume_start())) {
                                        if (item.getNumber() >= item.getGoods_volume().size()) {
                                            goodsToalPricemData = number * (Double.valueOf(item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price()) + item.getUserchooseproce_price());
                                        } else {
                                            goodsToalPricemData = number * (Double.valueOf(item.getGoods_volume().get(item.getNumber() - 1).getVolume_price()) + item.getUserchooseproce_price());
                                        }
                                    } else {
                                        goodsToalPricemData = number * (userPrice + item.getUserchooseproce_price());
                                    }
                                } else {
                                    goodsToalPricemData = number * (userPrice + item.getUserchooseproce_price());
                                }
                                BigDecimal goodsToalPricemDatas = new BigDecimal(String.valueOf(goodsToalPricemData))
                                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                                goods_singlezonge.setText("￥" + goodsToalPricemDatas);
                                helper.setVisible(R.id.iv_vippricetag, true);
                            } else {
                                //按照本店价格计算在去判断阶梯价
                                //是否需要处理阶梯价格 【小于sart则取totalprice，大于等于则取等于数量位数的阶梯价格或者最后一个阶梯价格】
                                if (item.getIs_volume().equals("1")) {
                                    // Same tier rule applied over total_price because user_price
                                    // was higher than the shop price.
                                    if (item.getNumber() >= Integer.valueOf(item.getGoods_volume_start())) {
                                        if (item.getNumber() >= item.getGoods_volume().size()) {
                                            goodsToalPricemData = number * (Double.valueOf(item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price()) + item.getUserchooseproce_price());
                                        } else {
                                            goodsToalPricemData = number * (Double.valueOf(item.getGoods_volume().get(item.getNumber() - 1).getVolume_price()) + item.getUserchooseproce_price());
                                        }
                                    } else {
                                        goodsToalPricemData = number * (goodsTotalPrice + item.getUserchooseproce_price());
                                    }
                                } else {
                                    goodsToalPricemData = number * (goodsTotalPrice + item.getUserchooseproce_price());

                                }
                                BigDecimal goodsToalPricemDatas = new BigDecimal(String.valueOf(goodsToalPricemData))
                                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                                goods_singlezonge.setText("￥" + goodsToalPricemDatas);
                                helper.setVisible(R.id.iv_vippricetag, false);
                            }

                        } else {
                            //隐藏图标，价格计算按照本店价格计算在去判断阶梯价
                            Double goodsToalPricemData = 0.0;
                            //是否需要处理阶梯价格 【小于sart则取totalprice，大于等于则取等于数量位数的阶梯价格或者最后一个阶梯价格】
                            if (item.getIs_volume().equals("1")) {
                                // Non-member goods for a rank "12" user are priced exactly like
                                // the non-member shop branch.
                                if (item.getNumber() >= Integer.valueOf(item.getGoods_volume_start())) {
                                    if (item.getNumber() >= item.getGoods_volume().size()) {
                                        goodsToalPricemData = number * (Double.valueOf(item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price()) + item.getUserchooseproce_price());
                                    } else {
                                        goodsToalPricemData = number * (Double.valueOf(item.getGoods_volume().get(item.getNumber() - 1).getVolume_price()) + item.getUserchooseproce_price());
                                    }
                                } else {
                                    goodsToalPricemData = number * (Double.valueOf(item.getTotal_price()) + item.getUserchooseproce_price());

                                }
                            } else {
                                goodsToalPricemData = number * (Double.valueOf(item.getTotal_price()) + item.getUserchooseproce_price());

                            }

                            BigDecimal goodsToalPricemDatas = new BigDecimal(String.valueOf(goodsToalPricemData))
                                    .setScale(2, BigDecimal.ROUND_HALF_UP);
                            goods_singlezonge.setText("￥" + goodsToalPricemDatas);
                            helper.setVisible(R.id.iv_vippricetag, false);
                        }
                    } else {
                        //按照本店价计算再去判断阶梯价
                        Double goodsToalPricemData = 0.0;
                        //是否需要处理阶梯价格 【小于sart则取totalprice，大于等于则取等于数量位数的阶梯价格或者最后一个阶梯价格】
                        if (item.getIs_volume().equals("1")) {
                            // Users below rank "12" in a member shop get regular pricing with the
                            // same tier rule and no VIP tag.
                            if (item.getNumber() >= Integer.valueOf(item.getGoods_volume_start())) {
                                if (item.getNumber() >= item.getGoods_volume().size()) {
                                    goodsToalPricemData = number * (Double.valueOf(item.getGoods_volume().get(item.getGoods_volume().size() - 1).getVolume_price()) + item.getUserchooseproce_price());
                                } else {
                                    goodsToalPricemData = number * (Double.valueOf(item.getGoods_volume().get(item.getNumber() - 1).getVolume_price()) + item.getUserchooseproce_price());
                                }
                            } else {
                                goodsToalPricemData = number * (Double.valueOf(item.getTotal_price()) + item.getUserchooseproce_price());

                            }
                        } else {
                            goodsToalPricemData = number * (Double.valueOf(item.getTotal_price()) + item.getUserchooseproce_price());

                        }
                        BigDecimal goodsToalPricemDatas = new BigDecimal(String.valueOf(goodsToalPricemData))
                                .setScale(2, BigDecimal.ROUND_HALF_UP);

                        goods_singlezonge.setText("￥" + goodsToalPricemDatas);
                        helper.setVisible(R.id.iv_vippricetag, false);
                    }
                }

                if (goods_singlezonge.getText().toString().equals("￥null")) {
                    goods_singlezonge.setText("￥0.00");
                }

                ImageView iv_xinrenshow = (ImageView) helper.getView(R.id.iv_xinrenshow);
                ImageView iv_yudingshow = (ImageView) helper.getView(R.id.iv_yudingshow);
                ImageView iv_signyouhui = (ImageView) helper.getView(R.id.iv_signyouhui);

                // The reserve badge follows is_reserve "1" alone.
                if (item.getIs_reserve().equals("1")) {
                    iv_yudingshow.setVisibility(View.VISIBLE);
                } else {
                    iv_yudingshow.setVisibility(View.GONE);
                }
                //判断商品是否需要展示优惠图标
                //新人标
                int youhuitag = 0;
                // The new-user badge depends only on pack_type, while the general offer badge
                // lights when any of pack_type, is_morning_market, is_promote or sup_sale equals
                // "1". Each field is null-checked before the comparison.
                if (item.getPack_type() != null) {
                    if (item.getPack_type().equals("1")) {
                        iv_xinrenshow.setVisibility(View.VISIBLE);
                        youhuitag = 1;
                    } else {
                        iv_xinrenshow.setVisibility(View.GONE);
                    }
                }
                //早市价
                if (item.getIs_morning_market() != null) {
                    if (item.getIs_morning_market().equals("1")) {
                        youhuitag = 1;
                    }
                }
                //限时抢
                if (item.getIs_promote() != null) {
                    if (item.getIs_promote().equals("1")) {
                        youhuitag = 1;
                    }
                }
                //供应商特价促销
                if (item.getSup_sale() != null) {
                    if (item.getSup_sale().equals("1")) {
                        youhuitag = 1;
                    }
                }
                // youhuitag only moves from 0 to 1, so a single matching flag is enough to show
                // the offer badge.
                if (youhuitag == 1) {
                    iv_signyouhui.setVisibility(View.VISIBLE);
                } else {
                    iv_signyouhui.setVisibility(View.GONE);
                }
            }
        };
        // The adapter is attached first and then filled from goodschoosedLists; clear() empties it
        // before the items are added.
        lv_goodslist.setAdapter(quickAdapter);
        quickAdapter.clear();
        quickAdapter.addAll(goodschoosedLists);

        //初始化优惠券GridView
        gridViewOderYouHuiJUANAdapter = new GridViewOderYouHuiJUANAdapter();
        // The coupon grid adapter is created here empty; processOrderBounsData gives it data and
        // attaches it once the coupon list arrives.
        gridViewOderYouHuiJUANAdapter.setContent(this);
        // 注册监听
        gridviewYouhuijuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Single-choice toggle: the tapped coupon flips, and every other entry is cleared.
                // Selecting stores bonus_id and type_money, deselecting restores "-1" and 0.0, and
                // either way getShowYouhuiZonge recomputes the payable amount.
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
                            // type_money becomes the goods deduction. With goods 100 and shipping
                            // 8, a coupon of 10 brings the payable amount to 98.00.
                            choosedYouhui = Double.valueOf(confirmOrderBounsModels.get(position).getType_money());
                            getShowYouhuiZonge();
                            Log.e("youhuijuanId", "" + youhuijuanId);
                        }
                    } else {
                        confirmOrderBounsModels.get(i).setSele(false);
                    }
                }
                gridViewOderYouHuiJUANAdapter.notifyDataSetChanged();
                if (Integer.valueOf(youhuijuanId) >= 0) {

                } else if (Integer.valueOf(youhuijuanId) == -1) {

                }
            }
        });

        //初始化现金券GridView
        gridViewOderXianJingJUANAdapter = new GridViewOderXianJingJUANAdapter();
        gridViewOderXianJingJUANAdapter.setContent(this);
        // 注册监听
        gridviewXianjingjuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Same single-choice toggle for cash coupons: coupon_id and send_amount are stored
                // on select, and "-1" and 0.0 are restored on deselect.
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
                            // send_amount is subtracted alongside the goods coupon in
                            // getLastZonge; with goods 100, shipping 8, a 10 coupon and a 5 cash
                            // coupon the payable amount is 93.00.
                            choosedXianjing = Double.valueOf(confirmOrderXianJingCouponModels.get(position).getSend_amount());
                            getShowXianJINGZonge();
                            Log.e("xianjingjuanId", "" + xianjingjuanId);
                        }
                    } else {
                        confirmOrderXianJingCouponModels.get(i).setSele(false);
                    }
                }
                gridViewOderXianJingJUANAdapter.notifyDataSetChanged();
                if (Integer.valueOf(xianjingjuanId) >= 0) {

                } else if (Integer.valueOf(xianjingjuanId) == -1) {

                }
            }
        });

        //初始化运费券GridView
        gridViewOderYunFeiJUANAdapter = new GridViewOderYunFeiJUANAdapter();
        gridViewOderYunFeiJUANAdapter.setContent(this);
        // 注册监听
        gridviewYunfeidijuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Single-choice toggle for shipping coupons. Deselecting resets the id to "-1",
                // the amount to 0.0 and the tag to -1, so the fee is shown and charged in full
                // again.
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
                            yunfeijuanId = confirmOrderShipCouponModels.get(position).getShipping_coupon_id();
                            // sc_mode "0" sets the shipping line to 0 and yunfeiquaneTag to 0,
                            // which getLastZonge treats as dropping the fee entirely;
                            // choosedYunfei keeps its previous value.
                            if (confirmOrderShipCouponModels.get(position).getSc_mode().equals("0")) {
                                tvYunfei.setText("￥0.0");
                                yunfeiquaneTag = 0;
                                getShowYunFeiZonge();
                            } else {
                                String sc_amount = confirmOrderShipCouponModels.get(position).getSc_amount();
                                yunfeiquaneTag = -1;
                                // Other modes deduct sc_amount from the fee: with a fee of 8, a 5
                                // coupon makes getShowYunFeiZonge show "￥3.0" and a 10 coupon
                                // shows "￥0.0".
                                choosedYunfei = Double.valueOf(sc_amount);

                                //如果总运费大于券金额，则显示 实际正常计算运费，如果运费小于券则显示为 0.0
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
                if (Integer.valueOf(yunfeijuanId) >= 0) {

                } else if (Integer.valueOf(yunfeijuanId) == -1) {

                }
            }
        });

        // fl_Left is looked up directly and closes the screen. The two invoice payee buttons only
        // change fapiaostyle, and tvYunfeilogo opens the fee explanation popup.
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
        // 设置边缘可滑动退出
        SwipeBackLayout mSwipeBackLayout = getSwipeBackLayout();
        // The argument selects which edge accepts the swipe-to-close gesture.
        mSwipeBackLayout
                .setEdgeTrackingEnabled(1);
        // Touching the swipe edge and crossing the close threshold each trigger a 20 ms vibration.
        mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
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
        // Each case is keyed to a view registered in initView; any other id falls through to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.fl_Left:
                Log.e(TAG, "=============");
                finish();
                break;
            case R.id.tv_gopay:
                //弹出选择配送时间 rl_datachoose
                if (tv_choosedated.getText().toString().trim().equals("选择配送时间")) {
                    showppp();
                } else if (openFapiaoTag == 1 && (etTaitou.getText().toString().trim().equals("") || etTaitou.getText().toString().trim().length() <= 0)) {
                    ToastUtil.show(this, "请输入发票抬头");
                } else {
                    // An empty phone text means no default address arrived and none was picked, so
                    // the add-address popup (tag 1) appears.
                    if (user_phone.getText().toString().trim().equals("") || user_phone.getText().toString().trim().length() <= 0) {
                        showPopuwindowssss(1);
                    } else {
                        // is_fw "1" blocks payment with the out-of-range popup (tag 2). The check
                        // runs only when the default address list loaded with entries, and
                        // short-circuiting keeps is_fw from being read when it is empty.
                        if (addressmodels != null && addressmodels.size() > 0 && is_fw.equals("1")) {
                            showPopuwindowssss(2);
                        } else {
                            // Only once all checks pass does the payment sheet open; showppp3 may
                            // instead re-request delivery ways if no payable amount exists yet.
                            showppp3();
                        }
                    }
                }
                break;
            case R.id.rl_gotochooseaddress:
                // Request code 1 with "order" true; the chosen address returns through resultCode
                // ADDRESS in onActivityResult.
                Intent intent1 = new Intent(context, AddressListActivity.class);
                intent1.putExtra("order", true);
                startActivityForResult(intent1, 1);
                break;
            case R.id.rl_datachoose:
                //弹出选择配送时间
                if (currdateNames != null) {
                    // Opens the wheel of currdateNames, which initdata and the servertime response
                    // fill.
                    showppp();
                }
                break;
            case R.id.ll_ordergobuyhuiyuan:
                // Opens the membership centre with this shop's id and finishes this screen, so
                // going back does not return to this order.
                Intent intent20 = new Intent(context, UserHuiYuanCenterActivity.class);
                intent20.putExtra("supplier_id", supplier_id);
                startActivity(intent20);
                finish();
                break;
            case R.id.rl_peisongstyle:
                // Until the delivery ways arrive, a tap re-requests them instead of opening the
                // picker; a later tap opens it once processPeisongWayData has run.
                if (confirmOrderPeisongWayModels != null) {
                    showppp2();
                } else {
                    getPeisongWayUsecase();
                }
                break;
            case R.id.rl_youhuijuan:
                // Expand-collapse toggle: flag0 0 shows the grid with the up arrow, 1 hides it
                // with the down arrow.
                if (flag0 == 0) {
                    ll_youhuijuanshow.setVisibility(View.VISIBLE);
                    ivYouhuijuandwup.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_upward));
                } else if (flag0 == 1) {
                    ll_youhuijuanshow.setVisibility(View.GONE);
                    ivYouhuijuandwup.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_downward));
                }
                // (flag0 + 1) % 2 alternates 0 and 1, so consecutive taps expand and then
                // collapse.
                flag0 = (flag0 + 1) % 2;
                break;
            case R.id.iv_exchange:
                // The code is trimmed; an empty code, or no network, sends nothing, and the
                // progress dialog is shown only for a real request.
                String etYouhuijuanmanum = "" + etYouhuijuanma.getText().toString().trim();
                if (!etYouhuijuanmanum.equals("") && etYouhuijuanmanum.length() > 0) {
                    if (network()) {
                        customDialog.show();
                        getOrderDuiHuanYHJUsecase(etYouhuijuanmanum);
                    }
                }

                break;
            case R.id.rl_xianjingjuan:
                if (flag1 == 0) {
                    llXianjingjuanshow.setVisibility(View.VISIBLE);
                    ivXianjingjuandwup.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_upward));
                } else if (flag1 == 1) {
                    llXianjingjuanshow.setVisibility(View.GONE);
                    ivXianjingjuandwup.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_downward));
                }
                // Same alternation for the cash coupon panel.
                flag1 = (flag1 + 1) % 2;
                break;
            case R.id.rl_yunfeidijuan:
                if (flag2 == 0) {
                    llYunfeidijuanshow.setVisibility(View.VISIBLE);
                    ivYunfeidijuandwup.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_upward));
                } else if (flag2 == 1) {
                    llYunfeidijuanshow.setVisibility(View.GONE);
                    ivYunfeidijuandwup.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_downward));
                }
                // Same alternation for the shipping coupon panel.
                flag2 = (flag2 + 1) % 2;
                break;
            case R.id.tv_faiaoneinong1:
                // fapiaostyle is posted as inv_payee when the invoice is on; it starts as "个人".
                fapiaostyle = "个人";
                break;
            case R.id.tv_faiaoneinong2:
                fapiaostyle = "单位";
                break;
            case R.id.tv_yunfeilogo:
                showPopuwindows();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_fapiaoshow:
                setShowFapiao(isChecked);
                break;
            default:
                break;

        }
    }

    /**
     * Both branches recompute the total, because getLastZonge adds the 4% invoice part only while
     * openFapiaoTag is 1.
     */
    private void setShowFapiao(boolean isChecked) {
        if (isChecked) {
            llFapiaoshow.setVisibility(View.VISIBLE);
            openFapiaoTag = 1;
            getLastZonge();
        } else {
            llFapiaoshow.setVisibility(View.GONE);
            openFapiaoTag = 0;
            getLastZonge();
        }
    }

    /**
     * Earliest reservation time "HH:mm" from the intent, read only when reserveData is above zero;
     * initdata parses the hour and minute from it.
     */
    private String longdata;
    /**
     * Above zero when the cart holds reserved goods. It shows the notice row, offers the full day
     * of slots, and makes the shipping coupon response open the reservation popup.
     */
    private int reserveData;
    /**
     * Goods total as text from the launching screen; parsed into allgetGoods_zonge in initView.
     */
    private String getgoodsToalZongeData;
    /**
     * Member saving as text from the intent; shown on the upsell row and, for rank "12" in a
     * member shop, added into the saving that getLastZonge shows.
     */
    private String huiyuanjieshenAll;
    private TextView user_name;
    private ImageView iv_change;
    private TextView user_phone;
    private TextView tv_userchoosedaddress;
    private TextView tv_choosedated;
    private TextView tv_huiyuanjieshenalll;
    private RelativeLayout ll_ordergobuyhuiyuan;
    private View viewshowbuy;
    private EditText ev_liuyanword;
    private RelativeLayout rl_peisongstyle;
    private TextView tv_peisongmode;
    private RelativeLayout rl_youhuijuan;
    private ImageView ivYouhuijuandwup;
    private LinearLayout ll_youhuijuanshow;
    private TextView tv_youhuijuan;
    private GridViewForScrollView gridviewYouhuijuan;
    private EditText etYouhuijuanma;
    private ImageView ivExchange;
    private TextView tv_xianjingjuan;
    private RelativeLayout rl_xianjingjuan;
    private ImageView ivXianjingjuandwup;
    private LinearLayout llXianjingjuanshow;
    private GridViewForScrollView gridviewXianjingjuan;
    private RelativeLayout rlYunfeidijuan;
    private ImageView ivYunfeidijuandwup;
    private LinearLayout llYunfeidijuanshow;
    private GridViewForScrollView gridviewYunfeidijuan;
    private RadioButton tvFaiaostyle;
    private RadioButton tvFaiaoneinong1;
    private RadioButton tvFaiaoneinong2;
    private EditText etTaitou;
    private TextView tv_zongelll;
    private TextView tv_gopay;
    private GridViewOderYouHuiJUANAdapter gridViewOderYouHuiJUANAdapter;
    private GridViewOderXianJingJUANAdapter gridViewOderXianJingJUANAdapter;
    private GridViewOderYunFeiJUANAdapter gridViewOderYunFeiJUANAdapter;

    /**
     * Hour used for slot selection: the device hour, or for reservations the reservation hour
     * minus one.
     */
    private int mHour;
    private int mMinuts;

    /**
     * Service-range flag of the current address; "1" makes the pay button show the out-of-range
     * popup.
     */
    private String is_fw;
    /**
     * Rounded payable amount; null until getLastZonge first runs with a known shipping fee, which
     * is why showppp3 checks it before opening.
     */
    private BigDecimal lastAllzongeData;
    /**
     * Balance amount posted as "surplus" when the balance row is selected; 0.0 otherwise.
     */
    private double user_moneyed;

    /**
     * Value last reported by the time wheel; empty means the wheel was not moved, and the confirm
     * handler then falls back to the first entry.
     */
    private String schoolclassnamepop;

    /**
     * Value last reported by the delivery wheel; empty falls back to the first delivery way on
     * confirm.
     */
    private String wheelpeisongname;

    /**
     * Shared by the time, delivery and payment sheets; each showppp* call replaces it, and the
     * checkcreate callbacks dismiss whichever sheet it holds then, normally the payment sheet.
     */
    private Dialog dialog;

    /**
     * Balance text from user info; parsed with Double.valueOf each time the balance row is tapped.
     */
    private String user_money;

    private PopupWindow popupWindow1;
    private PopupWindow popupWindow2;
    private PopupWindow popupWindow3;
    /**
     * "-1" means no goods coupon is chosen; any other value is posted as bonus_id.
     */
    private String youhuijuanId = "-1";
    /**
     * Shipping fee from the tiers of the first delivery way; null until processPeisongWayData sets
     * it, and getLastZonge returns early while it is null.
     */
    private Double allgetYunfei;
    /**
     * Goods total as a number, parsed from getgoodsToalZongeData in initView; the base for fee
     * tiers, coupons and the invoice part.
     */
    private Double allgetGoods_zonge;
    /**
     * Deduction of the chosen goods coupon, 0.0 when none is chosen.
     */
    private Double choosedYouhui = 0.0;
    private String xianjingjuanId = "-1";
    /**
     * Deduction of the chosen cash coupon, 0.0 when none is chosen.
     */
    private Double choosedXianjing = 0.0;
    /**
     * "-1" means no shipping coupon is chosen; any other value is posted as shipping_coupon_id.
     */
    private String yunfeijuanId = "-1";
    //运费券类型，0为免配送券，初始为-1
    private int yunfeiquaneTag = -1;
    /**
     * Amount of an amount-type shipping coupon, subtracted from allgetYunfei and floored at a zero
     * fee.
     */
    private Double choosedYunfei = 0.0;
    /**
     * Rounded goods total sent as "money" to the coupon endpoints.
     */
    private BigDecimal goodsToalZongeData;
    /**
     * Invoice payee text posted as inv_payee.
     */
    private String fapiaostyle = "个人";
    /**
     * Unrounded payable amount from getLastZonge, including the 4% invoice part when the switch is
     * on.
     */
    private Double lastALLzonge;
    /**
     * Amount shown on the payment sheet and posted as order_amount: it starts at lastAllzongeData
     * and is reduced by the balance when that row is selected.
     */
    private Double lastlastALLzonge;
    /**
     * Pay id of the first pay list entry, posted as pay_id when choosepayTag is 0.
     */
    private String weixingpay_id;

    /**
     * Pay id of the second pay list entry; stays "" if the list has fewer than two entries.
     */
    private String zhifubaopay_id = "";
    /**
     * Tier values from the first delivery way's configure; also formatted into the fee explanation
     * popup.
     */
    private int stage_one_fee, stage_two_fee;
    private int stage_one_fee_money;
    private int towfree_money;

    /**
     * Expand-collapse state of the three coupon panels, one flag each, alternating 0 and 1.
     */
    private int flag0 = 0;
    private int flag1 = 0;
    private int flag2 = 0;
    //标识是否使用用户余额，0未选中 1已选中
    private int flag3 = 0;
    //是否选择使用余额
    private int chooseYuepayTag = 0;
    //0选择微信支付，1选择支付宝支付
    private int choosepayTag = 0;
    /**
     * Set to 1 once a checkcreate request is sent, so further confirm taps send nothing. It goes
     * back to 0 on a network error, on unhandled error codes, and after the timeout popup
     * refreshes server time.
     */
    private int firstpostorder = 0;

    /**
     * Shared Glide options for the goods thumbnails: centre crop, with the same default drawable
     * as placeholder and on error.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);


    /**
     * Order matters: identity and shop values come from preferences, cart data from the Intent,
     * then initView computes the totals and initdata starts the network calls that read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmorder);
        context = this;
        instance = this;
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        // user_rank defaults to "0" and huiyuantag_ship to "0", so missing preferences fall into
        // the non-member branches rather than null comparisons.
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
        key = sharedPreferences.getString("key", null);
        userid = sharedPreferences.getString("userid", null);
        user_rank = sharedPreferences.getString("user_rank", "0");
        SharedPreferences sharedPreferences1 = getSharedPreferences("ShopInfo", MODE_PRIVATE);
        supplier_id = sharedPreferences1.getString("supplier_id", null);
        supplier_name = sharedPreferences1.getString("supplier_name", null);
        huiyuantag_ship = sharedPreferences1.getString("huiyuantag_ship", "0");
        goodschoosedLists = (List<GoodsBean>) getIntent().getSerializableExtra("goodschoosedLists");
        reserveData = getIntent().getIntExtra("reserveData", 0);
        tagtagorderbigTag = getIntent().getIntExtra("tagtagorderbigTag", 0);
        shownextDay = getIntent().getStringExtra("nextDay");
        getgoodsToalZongeData = getIntent().getStringExtra("getgoodsToalZongeData");
        // longdata is read only for reservations; for other orders it stays null and initdata
        // never parses it.
        if (reserveData > 0) {
            longdata = getIntent().getStringExtra("longdata");
        }
        huiyuanjieshenAll = getIntent().getStringExtra("huiyuanjieshenAll");
        initView();
        initdata();
    }

    /**
     * Created on first use and shared by every request here, so onDestroy can stop all of them at
     * once.
     */
    private RequestQueue mRequestQueue;

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Stopping the queue halts its dispatchers, so requests still queued are not run after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    /**
     * academicTitleNames holds the 30 half-hour slots from 07:30-08:00 to 22:00-22:30;
     * currdateNames is the subset offered in the wheel, filled by initdata and rebuilt by the
     * servertime response.
     */
    private ArrayList<String> academicTitleNames = new ArrayList<>();
    private ArrayList<String> currdateNames = new ArrayList<>();

    /**
     * Sets the default delivery text and the offered slots from reservation data or the device
     * clock, then starts the eight network requests behind one progress dialog.
     */
    private void initdata() {
        if (reserveData > 0) {
            rl_peisongwordshow.setVisibility(View.VISIBLE);
            tv_yudingtext.setText("您的购物单中有预定的商品，最早配送的时间" + shownextDay + longdata);
            tv_choosedated.setText(shownextDay + " " + longdata);
            // Parses "HH:mm": for longdata "09:30" the hour text is "09" and the minute text is
            // "30".
            String yudingmHour = longdata.substring(0, longdata.indexOf(":"));
            mHour = Integer.valueOf(yudingmHour);
            // The reservation hour is lowered by one before slot selection. "09:30" gives mHour 8
            // and mMinuts 30, so j becomes 3 and the list starts at index 3, "09:00-09:30", the
            // reserved slot itself.
            mHour = mHour - 1;
            String yudingmMinuts = longdata.substring(longdata.length() - 2, longdata.length());
            mMinuts = Integer.valueOf(yudingmMinuts);
        } else {
            rl_peisongwordshow.setVisibility(View.GONE);
            Calendar mCalendar = Calendar.getInstance();
            int month = mCalendar.get(Calendar.MONTH) + 1;
            int day = mCalendar.get(Calendar.DAY_OF_MONTH);
            mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
            mMinuts = mCalendar.get(Calendar.MINUTE);
            Log.e(TAG, "请求到当前的时间====" + month + "月" + day + "日=====" + mHour + ":" + mMinuts);
            // From 21:45 onward the default becomes the next day's first slot, and shownextDay is
            // replaced by the date one day after today from TimeUtils.
            if (mHour >= 22 || (mHour == 21 && mMinuts >= 45)) {
                //求当前日期后一天的日期
                String stringDateShort = TimeUtils.getStringDateShort();
                String nextDay = TimeUtils.getNextDay(stringDateShort, String.valueOf(1));
                Log.e(TAG, "请求到的后reserveData天时间====" + nextDay);
                shownextDay = nextDay;
                tv_choosedated.setText(shownextDay + "07:30-08:00");
            }

            // Before 07:00 the default is the first slot on shownextDay as passed in the intent.
            if (mHour < 7) {
                tv_choosedated.setText(shownextDay + "07:30-08:00");
            }

        }


        //初始化商品配送时间
        if (reserveData > 0) {
            // The full slot list is built here only for reservations; the servertime response
            // rebuilds it for the other cases.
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

            // Daytime window 07:00–21:44: each hour past 7 adds two to j, and minutes after :30
            // skip one more slot.
            if ((mHour >= 7 && mHour <= 20) || (mHour == 21 && mMinuts < 45)) {

                if (mHour <= 21) {
                    // For mHour 10: j = 1 + 2 × 3 = 7, so minutes up to 30 start at index 7
                    // ("11:00-11:30") and later minutes at index 8. j is a field and keeps this
                    // value until the servertime response resets it.
                    for (int i = 7; i < mHour; i++) {
                        j = j + 2;
                    }
                    if (mMinuts <= 30) {
                        for (int i = j; i < academicTitleNames.size(); i++) {
                            currdateNames.add(academicTitleNames.get(i));
                        }
                    } else {
                        if (mMinuts > 30) {
                            for (int i = j + 1; i < academicTitleNames.size(); i++) {
                                currdateNames.add(academicTitleNames.get(i));
                            }
                        }
                    }
                }
                Log.e(TAG, "currdateNames.toString()====" + currdateNames.toString());
            }
            // Outside the daytime window every slot is offered, because delivery moves to a later
            // day.
            if (mHour >= 22 || mHour < 7 || (mHour == 21 && mMinuts >= 45)) {
                currdateNames.addAll(academicTitleNames);
                Log.e(TAG, "currdateNames.toString()====" + currdateNames.toString());
            }
        }


        // All eight requests share one progress dialog; each response dismisses it, so it hides at
        // the first reply. The address requests use the key read in onCreate, and the coupon
        // requests use goodsToalZongeData from initView.
        if (network()) {
            customDialog.show();
            getAddressDefaultUsecase();
            getOrderServertimeUsecase();
            getPaylistListUsecase();
            getPeisongWayUsecase();
            getOrderBounsUsecase(getBonus_id);
            getOrderXianJingUsecase();
            getOrderShipCouponUsecase();
            getUserInfoUsecase();
        }
    }

    /**
     * Pattern {0, ms} starts at once and vibrates for the given time; repeat index -1 plays it a
     * single time.
     */
    private void vibrate(long milliseconds) {
        Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        long[] pattern = new long[]{0, milliseconds};
        vib.vibrate(pattern, -1);
    }


    /**
     * A result of 0 from Utils.isNetworkAvailable counts as offline: a toast is shown and the
     * caller skips its request.
     */
    private boolean network() {
        boolean netWork = true;
        if (Utils.isNetworkAvailable(this) == 0) {
            ToastUtil.show(this, "请连接网络");
            netWork = false;
        }
        return netWork;
    }

    /**
     * Only non-OK results are handled; the address list finishes with resultCode ADDRESS carrying
     * an "orderaddress" extra, which replaces the shown name, phone, address and address id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

        } else {
            Bundle b = new Bundle();
            if (data != null) {
                b = data.getExtras();
                switch (resultCode) {
                    case ADDRESS:
                        aModel = (AddressModel) b.getSerializable("orderaddress");
                        getAddress_id = aModel.getAddress_id();
                        is_fw = aModel.getIs_fw();
                        user_name.setText(aModel.getUsername());
                        user_phone.setText(aModel.getTelnum());
                        tv_userchoosedaddress.setText("收货地址： " + aModel.getAddress());
                        // address_type "1" shows the home icon, "2" the company icon, and "0"
                        // hides the icon; other values leave it unchanged.
                        if (aModel.getAddress_type().equals("1")) {
                            iv_change.setVisibility(View.VISIBLE);
                            iv_change.setImageDrawable(getResources().getDrawable(R.drawable.address_home1));
                        } else if (aModel.getAddress_type().equals("2")) {
                            iv_change.setVisibility(View.VISIBLE);
                            iv_change.setImageDrawable(getResources().getDrawable(R.drawable.address_company1));
                        } else if (aModel.getAddress_type().equals("0")) {
                            iv_change.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }


    /**
     * Fetches the user's default addresses for this shop; on code "0" processData fills the
     * address area, otherwise the server message is shown as a toast.
     */
    private void getAddressDefaultUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/dingwei/getaddrdefault";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, " 获取默认地址============" + response.toString());
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    String code = jsonResult.getString("code");
                    String msg = jsonResult.getString("msg");
                    if (code.equals("0")) {
                        JSONArray nwArray = jsonResult.getJSONArray("data");
                        processData(nwArray.toString());
                        customDialog.dismiss();
                    } else if (code.equals("0") == false) {
                        ToastUtil.show(ConfirmOrderActivity.this, msg + "");
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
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
            ////重写getParams()方法 让Volley来帮我们拼装一个请求到URL地址
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                // Volley calls getParams when it builds the POST body. apitoken is the MD5 of the
                // endpoint name, the date string from TimeUtils.getStringDateShort and a fixed
                // suffix, so each endpoint has its own token for each date string; apifrom joins
                // the device values from ConfigValue.
                map.put("apitoken", MD5Util.string2MD5("dingweigetaddrdefault" + stringDateShort + "YOUR_API_SECRET"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-"
                        + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("supplier_id", supplier_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the address array and applies only the first entry. With an empty array the name and
     * phone stay empty, which the pay button later treats as having no address.
     */
    private void processData(String response) {
        Gson gson = new Gson();
        addressmodels = gson.fromJson(response, new TypeToken<List<AddressModel>>() {
        }.getType());
        if (addressmodels.size() > 0) {
            getAddress_id = addressmodels.get(0).getAddress_id();
            user_name.setText(addressmodels.get(0).getUsername());
            user_phone.setText(addressmodels.get(0).getTelnum());
            tv_userchoosedaddress.setText("收货地址： " + addressmodels.get(0).getAddress());
            is_fw = addressmodels.get(0).getIs_fw();
            if (addressmodels.get(0).getAddress_type().equals("1")) {
                iv_change.setVisibility(View.VISIBLE);
                iv_change.setImageDrawable(getResources().getDrawable(R.drawable.address_home1));
            } else if (addressmodels.get(0).getAddress_type().equals("2")) {
                iv_change.setVisibility(View.VISIBLE);
                iv_change.setImageDrawable(getResources().getDrawable(R.drawable.address_company1));
            } else if (addressmodels.get(0).getAddress_type().equals("0")) {
                iv_change.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Intent flag, default 0. With 0 the estimate is servertime plus 45*60 and j starts at 1; with
     * 1 it is plus 3600 and j starts at 2, pushing the first offered slot one step later.
     */
    private int tagtagorderbigTag;
    /**
     * Start index into academicTitleNames; initdata and the servertime response both advance it by
     * two per hour past 7.
     */
    private int j = 1;

    /**
     * Besides storing servertime, the response rebuilds the slot lists for the current hour and,
     * for non-reserved daytime orders, resets the time text to the placeholder. The timeout popup
     * calls it again to refresh all of this.
     */
    private void getOrderServertimeUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://api.shop.example/v3/index.php/order/servertime";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    String code = jsonResult.getString("code");
                    String msg = jsonResult.getString("msg");
                    if (code.equals("0")) {
                        JSONObject data = jsonResult.getJSONObject("data");
                        servertime = data.getString("time");

                        //初始化商品配送时间,如果时间不在7点到21:45之间
                        if (!(mHour >= 7 && mHour < 22) || (mHour == 21 && mMinuts >= 45)) {
                            //重新取时间时重建列表，不追加
                            academicTitleNames.clear();
                            currdateNames.clear();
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

                            currdateNames.addAll(academicTitleNames);
                            Log.e(TAG, "currdateNames.toString()====" + currdateNames.toString());
                        }

                        if (tagtagorderbigTag == 0) {
                            // The first wheel entry is "预计HH:mm到", built from servertime plus
                            // 45*60 (2700) and formatted by TimeUtils.formatData.
                            String result1 = TimeUtils.formatData("HH:mm", Long.valueOf(Integer.valueOf(servertime) + 45 * 60));
                            Log.e(TAG, result1 + "============");

                            //判断时间是否大于7点，大于7点才展示商品配送时间选择
                            if (reserveData == 0 && ((mHour >= 7 && mHour <= 20) || (mHour == 21 && mMinuts < 45))) {
                                tv_choosedated.setText("选择配送时间");
                                academicTitleNames.clear();
                                currdateNames.clear();
                                // j is reset because initdata or an earlier response may have
                                // advanced it already.
                                j = 1;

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

                                //商品配送时间

                                if (mHour <= 20 || (mHour == 21 && mMinuts < 45)) {
                                    // For 10:20 with tag 0: j = 1 + 2 × 3 = 7, so the list is the
                                    // estimate followed by slots from index 7 ("11:00-11:30"); at
                                    // 10:40 the slots start at index 8.
                                    for (int i = 7; i < mHour; i++) {
                                        j = j + 2;
                                    }
                                    if (mMinuts <= 30) {
                                        currdateNames.add("预计" + result1 + "到");
                                        for (int i = j; i < academicTitleNames.size(); i++) {
                                            currdateNames.add(academicTitleNames.get(i));
                                        }
                                    } else {
                                        if (mMinuts > 30) {
                                            currdateNames.add("预计" + result1 + "到");
                                            for (int i = j + 1; i < academicTitleNames.size(); i++) {
                                                currdateNames.add(academicTitleNames.get(i));
                                            }
                                        }
                                    }
                                }

                                Log.e(TAG, "currdateNames.toString()====" + currdateNames.toString());

                            }
                        } else if (tagtagorderbigTag == 1) {
                            // The tag 1 estimate uses servertime plus 3600 instead of 45*60.
                            String result1 = TimeUtils.formatData("HH:mm", Long.valueOf(Integer.valueOf(servertime) + 3600));
                            Log.e(TAG, result1 + "============");

                            //判断时间是否大于7点，大于7点才展示商品配送时间选择
                            if (reserveData == 0 && ((mHour >= 7 && mHour <= 20) || (mHour == 21 && mMinuts < 45))) {
                                tv_choosedated.setText("选择配送时间");
                                academicTitleNames.clear();
                                currdateNames.clear();
                                j = 1;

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

                                //商品配送时间
                                j = 2;
                                // With j starting at 2, 10:20 gives j = 8, so after the estimate
                                // the list begins at "11:30-12:00", and at 10:40 at "12:00-12:30".
                                if (mHour <= 20 || (mHour == 21 && mMinuts < 45)) {
                                    for (int i = 7; i < mHour; i++) {
                                        j = j + 2;
                                    }

                                    if (mMinuts <= 30) {
                                        currdateNames.add("预计" + result1 + "到");
                                        for (int i = j; i < academicTitleNames.size(); i++) {
                                            currdateNames.add(academicTitleNames.get(i));
                                        }
                                    } else {
                                        if (mMinuts > 30) {
                                            currdateNames.add("预计" + result1 + "到");
                                            for (int i = j + 1; i < academicTitleNames.size(); i++) {
                                                currdateNames.add(academicTitleNames.get(i));
                                            }
                                        }
                                    }
                                }

                                Log.e(TAG, "currdateNames.toString()====" + currdateNames.toString());

                            }
                        }
                        // The dialog is dismissed only after the slot lists are rebuilt, so the
                        // picker is not offered with a half-built list.
                        customDialog.dismiss();
                    } else if (code.equals("0") == false) {
                        ToastUtil.show(ConfirmOrderActivity.this, msg + "");
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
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
            ////重写getParams()方法 让Volley来帮我们拼装一个请求到URL地址
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("orderservertime" + stringDateShort + "YOUR_API_SECRET"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-"
                        + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the shop's pay methods; only the pay ids of the first two entries are kept.
     */
    private void getPaylistListUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://api.shop.example/v3/index.php/order/paylist";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    String code = jsonResult.getString("code");
                    String msg = jsonResult.getString("msg");
                    if (code.equals("0")) {
                        JSONArray nwArray = jsonResult.getJSONArray("data");
                        processPayListData(nwArray.toString());
                        customDialog.dismiss();
                    } else if (code.equals("0") == false) {
                        ToastUtil.show(context, msg + "");
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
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
            ////重写getParams()方法 让Volley来帮我们拼装一个请求到URL地址
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("orderpaylist" + stringDateShort + "YOUR_API_SECRET"));
                map.put("supplier_id", supplier_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * Entry 0 feeds weixingpay_id and entry 1 feeds zhifubaopay_id; an empty list leaves
     * weixingpay_id null.
     */
    private void processPayListData(String response) {
        Gson gson = new Gson();
        confirmPayListModel = gson.fromJson(response, new TypeToken<List<ConfirmPayListModel>>() {
        }.getType());
        if (confirmPayListModel.size() > 0) {
            weixingpay_id = confirmPayListModel.get(0).getPay_id();
            if (confirmPayListModel.size() > 1) {
                zhifubaopay_id = confirmPayListModel.get(1).getPay_id();
            }
        }
    }

    /**
     * Fetches delivery ways for the shop; it is also re-sent when the delivery row, the pay button
     * or the reservation popup finds data still missing, and each reply replaces the lists and the
     * fee.
     */
    private void getPeisongWayUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://api.shop.example/v3/index.php/order/deliveryway";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "获取配送方式============" + response.toString());
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    String code = jsonResult.getString("code");
                    String msg = jsonResult.getString("msg");
                    if (code.equals("0")) {
                        JSONArray nwArray = jsonResult.getJSONArray("data");
                        processPeisongWayData(nwArray.toString());
                        customDialog.dismiss();
                    } else if (code.equals("0") == false) {
                        ToastUtil.show(context, msg + "");
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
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
            ////重写getParams()方法 让Volley来帮我们拼装一个请求到URL地址
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("orderdeliveryway" + stringDateShort + "YOUR_API_SECRET"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-"
                        + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Fills the picker names, selects the first way, and derives allgetYunfei from that way's
     * tiers; getLastZonge can produce a total only after this has run.
     */
    private void processPeisongWayData(String response) {
        Gson gson = new Gson();
        confirmOrderPeisongWayModels = gson.fromJson(response, new TypeToken<List<ConfirmOrderPeisongWayModel>>() {
        }.getType());
        peisongModels = new ArrayList<>();
        // Names keep server order, so showppp2 can preselect the current way by index and map a
        // chosen name back to its shipping_id.
        if (confirmOrderPeisongWayModels.size() > 0) {

            for (int i = 0; i < confirmOrderPeisongWayModels.size(); i++) {
                peisongModels.add(confirmOrderPeisongWayModels.get(i).getShipping_name());
            }

            shipping_id = confirmOrderPeisongWayModels.get(0).getShipping_id();
            tv_peisongmode.setText(confirmOrderPeisongWayModels.get(0).getShipping_name() + "");
        }
        // With no delivery ways the method returns before any fee is set, leaving allgetYunfei
        // null and the payable total unset.
        if (confirmOrderPeisongWayModels.size() == 0) {
            return;
        }
        ConfirmOrderPeisongWayModel.ConfigureBean configure = confirmOrderPeisongWayModels.get(0).getConfigure();
        stage_one_fee = configure.getStage_one_fee();
        stage_two_fee = configure.getStage_two_fee();
        stage_one_fee_money = configure.getStage_one_free_money();
        towfree_money = configure.getFree_money();

        // Tiers over the goods total: below stage_one_free_money the stage one fee applies, up to
        // free_money the stage two fee, and from free_money on no fee is shown. With thresholds 30
        // and 60, goods of 45 pay stage_two_fee.
        if (allgetGoods_zonge < Double.valueOf(stage_one_fee_money)) {
            allgetYunfei = (double) configure.getStage_one_fee();
            tvYunfei.setText("￥" + allgetYunfei);
        } else if (allgetGoods_zonge >= Double.valueOf(stage_one_fee_money) && allgetGoods_zonge < Double.valueOf(towfree_money)) {
            allgetYunfei = (double) configure.getStage_two_fee();
            tvYunfei.setText("￥" + allgetYunfei);
        } else if (allgetGoods_zonge >= Double.valueOf(towfree_money)) {
            // In the top tier allgetYunfei takes pay_fee while the text shows "￥0.0"; getLastZonge
            // still adds allgetYunfei to the total.
            allgetYunfei = (double) configure.getPay_fee();
            tvYunfei.setText("￥0.0");
        }
        // Without a shipping coupon the total is recomputed directly; with one, getShowYunFeiZonge
        // first redraws the reduced fee and then recomputes.
        if (yunfeijuanId.equals("-1")) {
            getLastZonge();
        } else {
            getShowYunFeiZonge();
        }
    }

    /**
     * Bonus id handed to the coupon adapter: "0" at first, then the bonus_id returned by a
     * successful redeem.
     */
    private String getBonus_id = "0";

    /**
     * Loads the goods coupons usable for this order amount; bonusId travels with the call so the
     * adapter receives it alongside the list.
     */
    private void getOrderBounsUsecase(final String bonusId) {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/order/orderbouns";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    String code = jsonResult.getString("code");
                    jsonResult.getString("msg");
                    if (code.equals("0")) {
                        JSONArray nwArray = jsonResult.getJSONArray("data");
                        processOrderBounsData(nwArray.toString(), bonusId);
                        customDialog.dismiss();
                    } else if (code.equals("0") == false) {
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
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
            ////重写getParams()方法 让Volley来帮我们拼装一个请求到URL地址
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("orderorderbouns" + stringDateShort + "YOUR_API_SECRET"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-"
                        + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("supplier_id", supplier_id);
                // goodsToalZongeData is set in initView, so this request must not be sent before
                // initView runs.
                map.put("money", goodsToalZongeData + "");
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * The server list replaces the previous one, and the adapter is given the list plus bonusId
     * and reattached; the header shows the count or "无可用".
     */
    private void processOrderBounsData(String response, String bonusId) {
        Gson gson = new Gson();
        confirmOrderBounsModels = gson.fromJson(response, new TypeToken<List<ConfirmOrderBounsModel>>() {
        }.getType());

        gridViewOderYouHuiJUANAdapter.setData(confirmOrderBounsModels, bonusId);
        gridviewYouhuijuan.setAdapter(gridViewOderYouHuiJUANAdapter);

        if (confirmOrderBounsModels.size() > 0) {
            tv_youhuijuan.setText(confirmOrderBounsModels.size() + "张可用");
            tv_youhuijuan.setTextColor(getResources().getColor(R.color.juan_textcolor));
        } else {
            tv_youhuijuan.setText("无可用");
            tv_youhuijuan.setTextColor(getResources().getColor(R.color.home_grayscolor));
        }
    }

    /**
     * Loads cash coupons for the same order amount and shop.
     */
    private void getOrderXianJingUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/order/ordercoupon";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.json(response);
                Log.e(TAG, "现金券============" + response.toString());
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    String code = jsonResult.getString("code");
                    jsonResult.getString("msg");
                    if (code.equals("0")) {
                        JSONArray nwArray = jsonResult.getJSONArray("data");
                        processOrderXianJingData(nwArray.toString());
                        customDialog.dismiss();
                    } else if (code.equals("0") == false) {
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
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
            ////重写getParams()方法 让Volley来帮我们拼装一个请求到URL地址
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("orderordercoupon" + stringDateShort + "YOUR_API_SECRET"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-"
                        + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("supplier_id", supplier_id);
                map.put("money", goodsToalZongeData + "");
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * The grid adapter receives the new list and is reattached; the header shows how many coupons
     * are usable.
     */
    private void processOrderXianJingData(String response) {
        Gson gson = new Gson();
        confirmOrderXianJingCouponModels = gson.fromJson(response, new TypeToken<List<ConfirmOrderXianJingCouponModel>>() {
        }.getType());
        gridViewOderXianJingJUANAdapter.setData(confirmOrderXianJingCouponModels);
        gridviewXianjingjuan.setAdapter(gridViewOderXianJingJUANAdapter);
        if (confirmOrderXianJingCouponModels.size() > 0) {
            tv_xianjingjuan.setText(confirmOrderXianJingCouponModels.size() + "张可用");
            tv_xianjingjuan.setTextColor(getResources().getColor(R.color.juan_textcolor));
        } else {
            tv_xianjingjuan.setText("无可用");
            tv_xianjingjuan.setTextColor(getResources().getColor(R.color.home_grayscolor));
        }

    }

    /**
     * Loads shipping coupons for the same order amount and shop.
     */
    private void getOrderShipCouponUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/order/ordershipcoupon";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    String code = jsonResult.getString("code");
                    jsonResult.getString("msg");
                    if (code.equals("0")) {
                        JSONArray nwArray = jsonResult.getJSONArray("data");
                        processOrderShipCouponData(nwArray.toString());
                        customDialog.dismiss();
                    } else if (code.equals("0") == false) {
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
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
            ////重写getParams()方法 让Volley来帮我们拼装一个请求到URL地址
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("orderordershipcoupon" + stringDateShort + "YOUR_API_SECRET"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-"
                        + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("supplier_id", supplier_id);
                map.put("money", goodsToalZongeData + "");
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Besides filling the grid, this is the step that opens the reservation popup when the cart
     * holds reserved goods.
     */
    private void processOrderShipCouponData(String response) {
        Gson gson = new Gson();
        confirmOrderShipCouponModels = gson.fromJson(response, new TypeToken<List<ConfirmOrderShipCouponModel>>() {
        }.getType());
        gridViewOderYunFeiJUANAdapter.setData(confirmOrderShipCouponModels);
        gridviewYunfeidijuan.setAdapter(gridViewOderYunFeiJUANAdapter);
        if (confirmOrderShipCouponModels.size() > 0) {
            tvYunfeidijuan.setText(confirmOrderShipCouponModels.size() + "张可用");
            tvYunfeidijuan.setTextColor(getResources().getColor(R.color.juan_textcolor));
        } else {
            tvYunfeidijuan.setText("无可用");
            tvYunfeidijuan.setTextColor(getResources().getColor(R.color.home_grayscolor));
        }

        // The popup is anchored to the root layout, which exists by now because initView ran
        // before any request was sent.
        if (reserveData > 0) {
            showPopuwindowss();
        }
    }

    /**
     * Loads the user profile only for the balance; the success path does not dismiss the progress
     * dialog.
     */
    private void getUserInfoUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/user/userinfo";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    String code = jsonResult.getString("code");
                    String msg = jsonResult.getString("msg");
                    if (code.equals("0")) {
                        JSONObject data = jsonResult.getJSONObject("data");
                        processUserInfoData(data.toString());
                    } else if (code.equals("0") == false) {
                        ToastUtil.show(ConfirmOrderActivity.this, msg + "");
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
            ////重写getParams()方法 让Volley来帮我们拼装一个请求到URL地址
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("useruserinfo" + stringDateShort + "YOUR_API_SECRET"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-"
                        + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * user_money is kept as text and parsed only when the balance row is tapped.
     */
    private void processUserInfoData(String response) {
        Gson gson = new Gson();
        userInfoModel = gson.fromJson(response, UserInfoModel.class);
        user_money = userInfoModel.getUser_money();
    }


    //提交订单
    private void getOrderCheckCreateUsecase() {
        // Creates the order with every choice made on this screen; only the payment sheet calls
        // it, and firstpostorder limits it to one request at a time.
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/order/checkcreate";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.json(response);
                Log.e(TAG, "校验并添加订单============" + response.toString());
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    String code = jsonResult.getString("code");
                    String msg = jsonResult.getString("msg");
                    if (code.equals("0")) {
                        JSONObject data = jsonResult.getJSONObject("data");
                        processOrderCheckCreateData(data.toString());
                        customDialog.dismiss();
                    } else if (code.equals("0") == false) {
                        // Error codes: "3" closes the dialogs and shows the timeout popup; "4" and
                        // "5" toast and close the screen; any other code toasts and sets
                        // firstpostorder back to 0 so the user can retry.
                        if (code.equals("3")) {
                            dialog.dismiss();
                            customDialog.dismiss();
                            showPopuwindowssss(3);
                        } else if (code.equals("5")) {
                            dialog.dismiss();
                            customDialog.dismiss();
                            ToastUtil.show(ConfirmOrderActivity.this, msg + "");
                            finish();
                        } else if (code.equals("4")) {
                            dialog.dismiss();
                            customDialog.dismiss();
                            ToastUtil.show(ConfirmOrderActivity.this, msg + "");
                            finish();
                        } else {
                            dialog.dismiss();
                            customDialog.dismiss();
                            ToastUtil.show(ConfirmOrderActivity.this, msg + "");
                            firstpostorder = 0;
                        }
                    }
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
                dialog.dismiss();
                customDialog.dismiss();
                firstpostorder = 0;
            }
        }) {
            ////重写getParams()方法 让Volley来帮我们拼装一个请求到URL地址
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("ordercheckcreate" + stringDateShort + "YOUR_API_SECRET"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-"
                        + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                map.put("key", key);
                map.put("goods", confirmOrderSubmitGoodsModelsjson);
                map.put("address_id", getAddress_id);
                map.put("shipping_id", shipping_id);
                // best_time is the displayed text, so it includes the "尽快送达(" prefix when the
                // first wheel entry was chosen.
                map.put("best_time", tv_choosedated.getText().toString().trim());

                map.put("xd_time", servertime);
                if (!ev_liuyanword.getText().toString().trim().equals("") && ev_liuyanword.getText().toString().trim().length() > 0) {
                    map.put("message", ev_liuyanword.getText().toString().trim());
                }
                //是否选择了优惠券
                if (!youhuijuanId.equals("-1")) {
                    // Each coupon id is sent only when it differs from "-1".
                    map.put("bonus_id", youhuijuanId);
                }
                if (!yunfeijuanId.equals("-1")) {
                    map.put("shipping_coupon_id", yunfeijuanId);
                }
                if (!xianjingjuanId.equals("-1")) {
                    map.put("coupon_id", xianjingjuanId);
                }
                //是否选择了发票
                if (openFapiaoTag == 0) {
                    map.put("need_inv", "0");
                }
                if (openFapiaoTag == 1) {
                    map.put("need_inv", "1");
                    map.put("inv_type", "商品零售");
                    map.put("inv_payee", fapiaostyle);
                    map.put("inv_content", etTaitou.getText().toString().trim());
                }
                //是否选择使用了余额支付
                if (chooseYuepayTag == 1) {
                    // surplus is the balance amount worked out in showppp3, sent only while the
                    // balance row is selected.
                    map.put("surplus", user_moneyed + "");
                }

                //微信支付与支付宝
                if (choosepayTag == 0) {
                    //微信pay_id
                    map.put("pay_id", weixingpay_id);
                } else if (choosepayTag == 1) {
                    //支付宝pay_id
                    map.put("pay_id", zhifubaopay_id);
                }
                // order_amount is the amount left after the balance, the same value shown on the
                // payment sheet.
                map.put("order_amount", lastlastALLzonge + "");
                return map;
            }
        };
        // 超时50000ms，不重试
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0f));
        // With zero retries a timed-out create is reported through the error listener, which
        // resets firstpostorder, and is not resent by Volley.
        requestQueue.add(stringRequest);
    }

    /**
     * The next step depends on the amount still due after the balance: 0 opens the order details,
     * anything above 0 sends a WeChat pay request.
     */
    private void processOrderCheckCreateData(String response) {
        Gson gson = new Gson();
        confirmOrderCheckCreateModel = gson.fromJson(response, ConfirmOrderCheckCreateModel.class);

        //如果金额为0，直接跳转到订单信息界面
        if (lastlastALLzonge == 0) {
            // Exactly zero happens when the balance covered everything (lastlastALLzonge set to
            // 0.0) or the payable amount rounded to 0.00; the order then needs no external
            // payment.
            String order_idsss = confirmOrderCheckCreateModel.getOrder_id();
            Intent intent = new Intent(this, MyGoodsOrderInfoSecondActivity.class);
            intent.putExtra("order_id", order_idsss);
            // deletegoodsTag 1 is passed to the details screen along with the order id.
            intent.putExtra("deletegoodsTag", 1);
            startActivity(intent);
            finish();
        }
        //如果金额大于0，发起微信支付
        else if (lastlastALLzonge > 0) {

            String appId = confirmOrderCheckCreateModel.getAppid();

            String partnerId = confirmOrderCheckCreateModel.getPartnerid();

            String prepayId = confirmOrderCheckCreateModel.getPrepayid();

            String packageValue = confirmOrderCheckCreateModel.getPackagesign();

            String nonceStr = confirmOrderCheckCreateModel.getNoncestr();

            String timeStamp = String.valueOf(confirmOrderCheckCreateModel.getTimestamp());

            String sign = confirmOrderCheckCreateModel.getSign();

            //订单金额，此处未使用
            String order_amount = confirmOrderCheckCreateModel.getOrder_amount();

            String order_idsss = confirmOrderCheckCreateModel.getOrder_id();

            // The order id is committed to "UserInfo" as "baocunorder_id" before the pay request
            // is sent.
            SharedPreferences murl = getSharedPreferences("UserInfo", 0);
            SharedPreferences.Editor editorurl = murl.edit();
            editorurl.putString("baocunorder_id", order_idsss);
            editorurl.commit();

            // The app id comes from the checkcreate response, is registered, and the signed fields
            // are copied one-to-one into PayReq before sendReq.
            IWXAPI api = WXAPIFactory.createWXAPI(context, null);
            api.registerApp(appId);
            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.packageValue = packageValue;
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.sign = sign;
            api.sendReq(request);

        }
    }


    //兑换优惠券
    private void getOrderDuiHuanYHJUsecase(final String ediywords) {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/order/addorderbonus";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.json(response);
                Log.e(TAG, "兑换============" + response.toString());
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    String code = jsonResult.getString("code");
                    String msg = jsonResult.getString("msg");
                    if (code.equals("0")) {
                        JSONObject data = jsonResult.getJSONObject("data");
                        getBonus_id = data.getString("bonus_id");
                        //列表重新加载后不再有选中的券
                        youhuijuanId = "-1";
                        choosedYouhui = 0.0;
                        getLastZonge();
                        ToastUtil.show(context, "添加优惠券成功");
                        etYouhuijuanma.setText("");
                        getOrderBounsUsecase(getBonus_id);
                        customDialog.dismiss();
                    } else if (code.equals("0") == false) {
                        customDialog.dismiss();
                        etYouhuijuanma.setText("");
                        ToastUtil.show(context, msg + "");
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
            ////重写getParams()方法 让Volley来帮我们拼装一个请求到URL地址
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("orderaddorderbonus" + stringDateShort + "YOUR_API_SECRET"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-"
                        + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("supplier_id", supplier_id);
                // bonus_sn carries the trimmed code from etYouhuijuanma; money is the same rounded
                // goods total used by the coupon lists.
                map.put("money", goodsToalZongeData + "");
                map.put("bonus_sn", ediywords);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Redraws the shipping line for the current shipping coupon, then recomputes the payable
     * amount. With allgetYunfei still null and no free-delivery coupon the line is left as it is.
     */
    private void getShowYunFeiZonge() {

        //如果是免配送，显示免配送0元
        if (yunfeiquaneTag == 0) {
            tvYunfei.setText("￥0.0");
        } else if (yunfeiquaneTag == -1 && allgetYunfei != null) {
            //如果总运费大于券金额，则显示 实际正常计算运费，如果运费小于券则显示为 0.0
            if (allgetYunfei > choosedYunfei) {
                // For example a fee of 8 with a 5 coupon shows "￥3.0"; a coupon equal to or above
                // the fee shows "￥0.0".
                tvYunfei.setText("￥" + (allgetYunfei - choosedYunfei));
            } else {
                tvYunfei.setText("￥0.0");
            }
        }
        getLastZonge();
    }

    /**
     * Goods coupon changes need no extra display step, so this just recomputes.
     */
    private void getShowYouhuiZonge() {
        getLastZonge();
    }

    /**
     * Cash coupon changes likewise only recompute.
     */
    private void getShowXianJINGZonge() {
        getLastZonge();
    }

    /**
     * Central total: goods plus the remaining fee minus both coupons, floored at 0, rounded to two
     * places, plus 4% of the goods total when the invoice is on. It also sets the saving line.
     */
    private void getLastZonge() {
        if (allgetYunfei == null) {
            return;
        }
        // A free-delivery coupon drops the fee entirely: goods 100 with coupons 10 and 5 gives
        // 85.00.
        if (yunfeiquaneTag == 0) {
            //最后支付总金额，如果优惠券大于商品价格，则直接报0
            if ((choosedYouhui + choosedXianjing) > allgetGoods_zonge) {
                lastALLzonge = 0.0;
            } else {
                lastALLzonge = allgetGoods_zonge - choosedYouhui - choosedXianjing;
            }
        } else {
            //应该在计算最终价格的时候，如果运费优惠券大于总运费，最终运费计算为0，如果小于总运费则计算为总运费-运费优惠券
            if (allgetYunfei > choosedYunfei) {
                // The remaining fee is allgetYunfei minus choosedYunfei. With goods 100, fee 8,
                // shipping coupon 5 and coupons 10 and 5: 100 + 3 - 10 - 5 = 88.00.
                if ((choosedYouhui + choosedXianjing) > (allgetGoods_zonge + (allgetYunfei - choosedYunfei))) {
                    lastALLzonge = 0.0;
                } else {
                    lastALLzonge = allgetGoods_zonge + (allgetYunfei - choosedYunfei) - choosedYouhui - choosedXianjing;
                }
            } else {
                if ((choosedYouhui + choosedXianjing) > allgetGoods_zonge) {
                    lastALLzonge = 0.0;
                } else {
                    // A shipping coupon covering the whole fee leaves goods minus coupons; goods
                    // 100, fee 8, coupon 10, goods coupon 10 gives 90.00.
                    lastALLzonge = allgetGoods_zonge - choosedYouhui - choosedXianjing;
                }
            }
        }

        //最终支付价格。
        lastAllzongeData = new BigDecimal(String.valueOf(lastALLzonge))
                .setScale(2, BigDecimal.ROUND_HALF_UP);
        // Both total labels show the amount without the invoice part; the block at the end
        // overwrites them when the invoice is on.
        tvFukuanzone.setText("￥" + lastAllzongeData);
        tvZongeall.setText("￥" + lastAllzongeData);
        // The saving line mirrors the branches above. When coupons exceed what they can cover it
        // shows goods plus fee; otherwise it shows the fee dropped or the coupon used plus both
        // coupons, and for rank "12" in a member shop huiyuanjieshenAll is added and rounded.
        if (yunfeiquaneTag == 0) {
            //最终为免配送
            if ((choosedYouhui + choosedXianjing) > allgetGoods_zonge) {
                if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                    BigDecimal huiyuanAll = new BigDecimal(String.valueOf(allgetGoods_zonge + allgetYunfei+Double.valueOf(huiyuanjieshenAll)))
                            .setScale(2, BigDecimal.ROUND_HALF_UP);
                    tvYiyouhuizonge.setText("￥" + huiyuanAll);
                } else {
                    tvYiyouhuizonge.setText("￥" + (allgetGoods_zonge + allgetYunfei));
                }
            } else {
                if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                    BigDecimal huiyuanAll = new BigDecimal(String.valueOf(allgetYunfei + choosedYouhui + choosedXianjing+Double.valueOf(huiyuanjieshenAll)))
                            .setScale(2, BigDecimal.ROUND_HALF_UP);
                    tvYiyouhuizonge.setText("￥" + huiyuanAll);
                } else {
                    // With free delivery, fee 8 and coupons 10 and 5, the saving shows 23.0.
                    tvYiyouhuizonge.setText("￥" + (allgetYunfei + choosedYouhui + choosedXianjing));
                }
            }
        } else {
            if (allgetYunfei > choosedYunfei) {
                //如果总实际运费大于优惠券，检查整体的金额又没有大于总商品金额
                if ((choosedYouhui + choosedXianjing) > (allgetGoods_zonge + (allgetYunfei - choosedYunfei))) {
                    if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                        BigDecimal huiyuanAll = new BigDecimal(String.valueOf(allgetGoods_zonge + allgetYunfei+Double.valueOf(huiyuanjieshenAll)))
                                .setScale(2, BigDecimal.ROUND_HALF_UP);
                        tvYiyouhuizonge.setText("￥" + huiyuanAll);
                    } else {
                        tvYiyouhuizonge.setText("￥" + (allgetGoods_zonge + allgetYunfei));
                    }
                } else {
                    if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                        BigDecimal huiyuanAll = new BigDecimal(String.valueOf(choosedYunfei + choosedYouhui + choosedXianjing+Double.valueOf(huiyuanjieshenAll)))
                                .setScale(2, BigDecimal.ROUND_HALF_UP);
                        tvYiyouhuizonge.setText("￥" + huiyuanAll);
                    } else {
                        // With fee 8, shipping coupon 5 and coupons 10 and 5, the saving shows
                        // 20.0, counting the coupon amount rather than the fee.
                        tvYiyouhuizonge.setText("￥" + (choosedYunfei + choosedYouhui + choosedXianjing));
                    }
                }
            } else {
                //商品优惠券额大于商品本身的总金额
                if ((choosedYouhui + choosedXianjing) > allgetGoods_zonge) {
                    if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                        BigDecimal huiyuanAll = new BigDecimal(String.valueOf(allgetGoods_zonge + allgetYunfei+Double.valueOf(huiyuanjieshenAll)))
                                .setScale(2, BigDecimal.ROUND_HALF_UP);
                        tvYiyouhuizonge.setText("￥" + huiyuanAll);
                    } else {
                        tvYiyouhuizonge.setText("￥" + (allgetGoods_zonge + allgetYunfei));
                    }
                } else {
                    if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                        BigDecimal huiyuanAll = new BigDecimal(String.valueOf(allgetYunfei + choosedYouhui + choosedXianjing+Double.valueOf(huiyuanjieshenAll)))
                                .setScale(2, BigDecimal.ROUND_HALF_UP);
                        tvYiyouhuizonge.setText("￥" + huiyuanAll);
                    } else {
                        tvYiyouhuizonge.setText("￥" + (allgetYunfei + choosedYouhui + choosedXianjing));
                    }
                }
            }
        }
        //如果开启了发票则加上4%的税，重新计算金额
        if (openFapiaoTag == 1) {
            // The 4% part is taken from the goods total only, after the floor at zero: the 88.00
            // example becomes 88 + 4 = 92.00.
            double suizonge = allgetGoods_zonge * 0.04;
            lastALLzonge = lastALLzonge + suizonge;
            lastAllzongeData = new BigDecimal(String.valueOf(lastALLzonge))
                    .setScale(2, BigDecimal.ROUND_HALF_UP);
            tvFukuanzone.setText("￥" + lastAllzongeData);
            tvZongeall.setText("￥" + lastAllzongeData);
        }

    }

    /**
     * Bottom sheet with a wheel over currdateNames; confirming writes the chosen slot into
     * tv_choosedated, which later becomes best_time.
     */
    private void showppp() {
        schoolclassnamepop = "";
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        final WheelView wv1 = (WheelView) dialogView.findViewById(R.id.wheel_class1);
        TextView txt_dialogtitle = (TextView) dialogView.findViewById(R.id.txt_dialogtitle);
        TextView datariqi = (TextView) dialogView.findViewById(R.id.datariqi);
        TextView txt_ok = (TextView) dialogView.findViewById(R.id.txt_ok);
        TextView txt_no = (TextView) dialogView.findViewById(R.id.txt_no);
        txt_dialogtitle.setText("配送时间");
        datariqi.setText("" + shownextDay);
        // Two spare rows are shown around the selected one.
        wv1.setOffset(2);
        wv1.setItems(currdateNames);
        // Preselects the entry whose date plus slot equals the current text, so reopening the
        // sheet keeps the previous choice.
        for (int i = 0; i < currdateNames.size(); i++) {
            if (tv_choosedated.getText().toString().equals(shownextDay + currdateNames.get(i))) {
                wv1.setSeletion(i);
            }
        }
        wv1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d("====WheelView======", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                schoolclassnamepop = item;
            }
        });
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An untouched wheel reports nothing, so confirming falls back to the first entry
                // of currdateNames.
                if (schoolclassnamepop.equals("")) {
                    for (int i = 0; i < currdateNames.size(); i++) {
                        schoolclassnamepop = currdateNames.get(0);
                    }
                }
                if (reserveData > 0) {
                    tv_choosedated.setText(shownextDay + schoolclassnamepop);
                } else if (reserveData == 0) {
                    if ((mHour >= 7 && mHour <= 20) || (mHour == 21 && mMinuts < 45)) {
                        //选择第一项时，配送时间前添加尽快送达
                        if (!currdateNames.isEmpty() && schoolclassnamepop.equals(currdateNames.get(0))) {
                            // In the daytime window the first entry is the server estimate, so it
                            // gets the "尽快送达(" prefix; other entries are written as date plus
                            // slot.
                            tv_choosedated.setText("尽快送达(" + shownextDay + schoolclassnamepop + ")");
                        } else {
                            tv_choosedated.setText(shownextDay + schoolclassnamepop);
                        }
                    }
                    // Outside the daytime window the slot is written without a prefix, since the
                    // first entry is then a plain slot.
                    if (mHour < 7 || (mHour >= 22) || (mHour == 21 && mMinuts >= 45)) {
                        tv_choosedated.setText(shownextDay + schoolclassnamepop);
                    }
                }

                for (int i = 0; i < currdateNames.size(); i++) {
                    if (schoolclassnamepop.equals(currdateNames.get(i))) {

                    }
                }
                dialog.dismiss();
                // Scrolls the page back to the top after the choice.
                sv_scrollsview.smoothScrollTo(0, 0);
            }
        });
        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //将布局设置给Dialog
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();

    }

    /**
     * Bottom sheet for the delivery way. The fee tiers were taken from the first way in
     * processPeisongWayData; confirming here changes only the label and shipping_id.
     */
    private void showppp2() {
        wheelpeisongname = "";
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View peisongDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_layoutpeisong, null);
        final WheelView wv1 = (WheelView) peisongDialogView.findViewById(R.id.wheel_class1);
        TextView txt_dialogtitle = (TextView) peisongDialogView.findViewById(R.id.txt_dialogtitle);
        TextView txt_ok = (TextView) peisongDialogView.findViewById(R.id.txt_ok);
        TextView txt_no = (TextView) peisongDialogView.findViewById(R.id.txt_no);
        txt_dialogtitle.setText("配送方式");
        wv1.setOffset(2);
        wv1.setItems(peisongModels);
        // Preselects the wheel row whose name matches the current label.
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
                // An untouched wheel falls back to the first delivery way's name.
                if (wheelpeisongname.equals("")) {
                    for (int i = 0; i < confirmOrderPeisongWayModels.size(); i++) {
                        wheelpeisongname = confirmOrderPeisongWayModels.get(0).getShipping_name();
                    }
                }
                tv_peisongmode.setText(wheelpeisongname);

                // Name matching maps the label back to an id; if two ways share a name, the later
                // one wins.
                for (int i = 0; i < confirmOrderPeisongWayModels.size(); i++) {
                    if (wheelpeisongname.equals(confirmOrderPeisongWayModels.get(i).getShipping_name())) {
                        shipping_id = confirmOrderPeisongWayModels.get(i).getShipping_id();
                    }
                }
                dialog.dismiss();
            }
        });
        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //将布局设置给Dialog
        dialog.setContentView(peisongDialogView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();

    }

    /**
     * Payment sheet: shows the balance and amount due, lets the balance be applied and a pay
     * method chosen, and on confirm posts checkcreate once.
     */
    private void showppp3() {
        // Without a payable amount (no fee computed yet) the delivery ways are requested again and
        // the sheet does not open; the user must tap pay once more.
        if (lastAllzongeData == null) {
            getPeisongWayUsecase();
            return;
        }
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View payDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_layoutchoosepay, null);
        final TextView txt_ok = (TextView) payDialogView.findViewById(R.id.txt_ok);
        // The confirm button starts enabled with its normal colour; each opening builds a new
        // sheet, so a previous disabled state does not carry over.
        txt_ok.setClickable(true);
        txt_ok.setBackgroundColor(getResources().getColor(R.color.tabtexted_color));
        TextView txt_no = (TextView) payDialogView.findViewById(R.id.txt_no);
        final TextView tv_useryue = (TextView) payDialogView.findViewById(R.id.tv_useryue);
        final TextView last_plices = (TextView) payDialogView.findViewById(R.id.last_plices);

        //选择余额
        RelativeLayout rl_chooseyue = (RelativeLayout) payDialogView.findViewById(R.id.rl_chooseyue);
        final RadioButton rb_chooseyue = (RadioButton) payDialogView.findViewById(R.id.rb_chooseyue);

        //选择微信支付
        RelativeLayout rl_choosewechar = (RelativeLayout) payDialogView.findViewById(R.id.rl_choosewechar);

        final RadioButton rb_choosewechar = (RadioButton) payDialogView.findViewById(R.id.rb_choosewechar);

        //选择支付宝支付
        RelativeLayout rl_choosealipay = (RelativeLayout) payDialogView.findViewById(R.id.rl_choosealipay);
        final RadioButton rb_choosealipay = (RadioButton) payDialogView.findViewById(R.id.rb_choosealipay);

        tv_useryue.setText("( 账户余额￥" + user_money + " )");
        last_plices.setText("待支付￥" + lastAllzongeData);
        // Parsing the rounded text keeps the value at two decimals for order_amount.
        lastlastALLzonge = Double.valueOf("" + lastAllzongeData);
        //每次打开都从未选余额开始
        flag3 = 0;
        // Each opening starts with the balance unselected, no balance used, and the full rounded
        // amount due.
        chooseYuepayTag = 0;
        user_moneyed = 0.0;
        rl_chooseyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the balance uses it up to the amount due. With 88.00 due and a balance
                // of 50.30, user_moneyed is 50.3 and 37.70 remains; with a balance of 100, the
                // whole 88.00 is used and 0.00 remains.
                if (flag3 == 0) {
                    rb_chooseyue.setChecked(true);
                    chooseYuepayTag = 1;
                    //最终总额减去余额
                    //如果选择了用户余额则立即减去
                    if (Double.valueOf(user_money) >= lastlastALLzonge) {
                        user_moneyed = lastlastALLzonge;
                        lastlastALLzonge = 0.0;
                        last_plices.setText("待支付￥0.00");
                    } else if (Double.valueOf(user_money) < lastlastALLzonge) {
                        user_moneyed = Double.valueOf(user_money);
                        lastlastALLzonge = lastlastALLzonge - Double.valueOf(user_money);
                        BigDecimal lastlastALLzongebigDecimal = new BigDecimal(String.valueOf(lastlastALLzonge))
                                .setScale(2, BigDecimal.ROUND_HALF_UP);
                        last_plices.setText("待支付￥" + lastlastALLzongebigDecimal);
                        // The remainder is stored from its rounded text so the posted order_amount
                        // matches the displayed amount.
                        lastlastALLzonge = Double.valueOf("" + lastlastALLzongebigDecimal);
                    }
                } else if (flag3 == 1) {
                    // Deselecting restores the amount due from lastAllzongeData and clears the
                    // balance used.
                    rb_chooseyue.setChecked(false);
                    chooseYuepayTag = 0;
                    user_moneyed = 0.0;
                    last_plices.setText("待支付￥" + String.valueOf(lastAllzongeData));
                    lastlastALLzonge = Double.valueOf("" + String.valueOf(lastAllzongeData));
                }
                flag3 = (flag3 + 1) % 2;
            }
        });
        // The two pay rows behave like a radio pair, setting choosepayTag 0 or 1.
        rl_choosewechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_choosewechar.setChecked(true);
                rb_choosealipay.setChecked(false);
                choosepayTag = 0;
            }
        });
        rl_choosealipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_choosewechar.setChecked(false);
                rb_choosealipay.setChecked(true);
                choosepayTag = 1;
            }
        });
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled and recoloured right away, so double taps send nothing
                // while the request runs.
                txt_ok.setClickable(false);
                txt_ok.setBackgroundColor(getResources().getColor(R.color.green54));

                //1.发起提交订单，获取返回数据，把返回数据传递个微信支付
                if (choosepayTag == 0) {
                    //微信支付方式
                    if (network()) {
                        customDialog.show();
                        // firstpostorder guards against a second create while one is pending; it
                        // is set after the call, and the callbacks reset it only on failure.
                        if (firstpostorder == 0) {
                            getOrderCheckCreateUsecase();
                            firstpostorder = 1;
                        }
                    } else {
                        // Without a network the button is re-enabled so the user can try again.
                        txt_ok.setClickable(true);
                        txt_ok.setBackgroundColor(getResources().getColor(R.color.tabtexted_color));
                    }
                } else if (choosepayTag == 1) {
                    //支付宝支付方式
                    ToastUtil.show(context, "支付宝支付方式正在开发");
                    txt_ok.setClickable(true);
                    txt_ok.setBackgroundColor(getResources().getColor(R.color.tabtexted_color));
                    rb_choosewechar.setChecked(true);
                    rb_choosealipay.setChecked(false);
                }
                // choosepayTag returns to 0 after every confirm tap, so the next tap posts with
                // weixingpay_id unless the second row is tapped again.
                choosepayTag = 0;
            }
        });
        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //将布局设置给Dialog
        dialog.setContentView(payDialogView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();

    }

    /**
     * Full-screen notice for reserved goods showing the earliest time; it is opened from the
     * shipping coupon response.
     */
    private void showPopuwindowss() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popupwindow_orderreserveshow, null);
        popupWindow1 = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setAnimationStyle(R.style.popupAnimation);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        popupWindow1.showAtLocation(ll_confirmjiemian, Gravity.CENTER, 0, 0);
        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        TextView txt_yudingpeisongdata = (TextView) popupView.findViewById(R.id.txt_yudingpeisongdata);
        TextView course_choosedata = (TextView) popupView.findViewById(R.id.course_choosedata);

        txt_yudingpeisongdata.setText("最早可预约" + shownextDay + longdata + "配送");
        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });
        course_choosedata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Choose time" opens the time picker when delivery ways are loaded, otherwise it
                // requests them; the popup closes either way.
                if (confirmOrderPeisongWayModels != null) {
                    showppp();
                } else {
                    getPeisongWayUsecase();
                }
                popupWindow1.dismiss();
            }
        });
    }

    /**
     * Drop-down under tv_zongelll explaining the fee tiers. With free_money 60, stage_two_fee 5,
     * stage_one_free_money 30 and stage_one_fee 8, it reads 满60元免配送费，不满60元收5元配送费，不满30元收8元配送费.
     */
    @SuppressLint("InlinedApi")
    private void showPopuwindows() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popupwindow_orderpeisabout, null);
        popupWindow2 = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow2.setFocusable(true);
        popupWindow2.setOutsideTouchable(true);
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        //tv_zongelll为popupwindow位置的参照View
        popupWindow2.showAsDropDown(tv_zongelll, 28, -3);
        TextView txt_liebiao = (TextView) popupView.findViewById(R.id.txt_liebiao);
        txt_liebiao.setText("满" + towfree_money + "元免配送费，不满" + towfree_money + "元收" + stage_two_fee + "元配送费，不满" + stage_one_fee_money + "元收" + stage_one_fee + "元配送费");
        txt_liebiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow2.dismiss();
            }
        });
    }


    /**
     * Full-screen notice shared by three cases: tag 1 no address, tag 2 address out of range, tag
     * 3 order timeout from checkcreate code "3".
     */
    private void showPopuwindowssss(final int tag) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popupwindow_firstaddressorder, null);
        popupWindow3 = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow3.setAnimationStyle(R.style.popupAnimation);
        popupWindow3.setFocusable(true);
        popupWindow3.setOutsideTouchable(true);
        popupWindow3.setBackgroundDrawable(new BitmapDrawable());
        popupWindow3.showAtLocation(tv_zongelll, Gravity.CENTER, 0, 0);
        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        TextView txt_groupname = (TextView) popupView.findViewById(R.id.txt_groupname);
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
                // Tags 1 and 2 lead to the address list with request code 1, the same flow as
                // tapping the address row.
                if (tag != 3) {
                    Intent intent1 = new Intent(context, AddressListActivity.class);
                    intent1.putExtra("order", true);
                    startActivityForResult(intent1, 1);
                    popupWindow3.dismiss();
                } else if (tag == 3) {
                    // Tag 3 refreshes server time, which rebuilds the slots and resets the time
                    // text, and re-enables ordering by clearing firstpostorder.
                    getOrderServertimeUsecase();
                    firstpostorder = 0;
                    popupWindow3.dismiss();
                }
            }
        });
    }

}
