package com.torrivel.taolesong.Activity;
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

/**
 * Order confirmation screen. It splits the selected goods into two packages by is_reserve and
 * prices each package. The user can pick at most one coupon of each kind: discount, cash and
 * shipping. The screen closes by swiping from the left edge.
 */
public class ConfirmOrderOpenTwoActivity extends SwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private String supplier_name, user_rank, huiyuanjieshenAll, huiyuantag_ship, getgoodsToalZongeData;
    private String confirmOrderSubmitGoodsModelsjson;
    private Double allgetYunfei;
    private ImageView back, ivExchange, iv_change, ivYouhuijuandwup, ivXianjingjuandwup, ivYunfeidijuandwup;
    private Context context;
    private ScrollView sv_scrollsview;
    private RelativeLayout ll_ordergobuyhuiyuan, rl_youhuijuan, rl_xianjingjuan, rlYunfeidijuan;
    private ListViewForScrollView lv_goodslist, lv_goodslist2;
    private TextView title, tv_shopname, user_name, user_phone, tv_userchoosedaddress, tv_choosedated;
    private TextView tv_baoguoonedata1, tv_baoguotwodata2, tv_peisongmode, tv_baoguonum1, tv_baoguonum2, tv_yudingtext;
    private TextView tv_zongwwight, tv_youhuijuan, tv_xianjingjuan, tvZongeall, tvYunfei, tvYiyouhuizonge;
    private TextView tv_zongelll, tvFukuanzone, tvZonge, tv_gopay, tvYunfeilogo, tvYunfeidijuan, tv_huiyuanjieshenalll;
    private RadioButton tvFaiaostyle, tvFaiaoneinong1, tvFaiaoneinong2;
    private LinearLayout ll_confirmjiemian, llXianjingjuanshow, ll_youhuijuanshow, llFapiaoshow, llYunfeidijuanshow;
    private RelativeLayout rl_peisongstyle, rl_gotochooseaddress, rl_datachoose, rl_peisongwordshow;
    private List<GoodsBean> goodschoosedLists = new ArrayList<>();
    private SwitchButton cb_fapiaoshow, cbFapiaoshow;
    private EditText etTaitou, ev_liuyanword, etYouhuijuanma;
    private QuickAdapter<GoodsBean> quickAdapter, quickAdapter2;
    private ArrayList<ConfirmOrderSubmitGoodsModel> confirmOrderSubmitGoodsModels = new ArrayList<>();
    private ArrayList<GoodsBean> goodschoosedListsbaoguo1 = new ArrayList<>();
    private ArrayList<GoodsBean> goodschoosedListsbaoguo2 = new ArrayList<>();
    private GridViewForScrollView gridviewYouhuijuan, gridviewXianjingjuan, gridviewYunfeidijuan;
    private GridViewOderYouHuiJUANAdapter gridViewOderYouHuiJUANAdapter;//优惠券适配器
    private GridViewOderXianJingJUANAdapter gridViewOderXianJingJUANAdapter;//现金券适配器
    private GridViewOderYunFeiJUANAdapter gridViewOderYunFeiJUANAdapter;//运费券适配器
    /**
     * Chosen coupon amounts start at 0.0 so totals can be shown before any coupon is picked. The
     * package totals are filled in by initView.
     */
    private Double baoguoOne_Zonge, baoguoTwoe_Zonge, allgetGoods_zonge, choosedYouhui = 0.0, choosedXianjing = 0.0, choosedYunfei = 0.0;
    private BigDecimal goodsToalZongeData;
    private List<ConfirmOrderBounsModel> confirmOrderBounsModels;
    private List<ConfirmOrderXianJingCouponModel> confirmOrderXianJingCouponModels;
    private List<ConfirmOrderShipCouponModel> confirmOrderShipCouponModels;
    /**
     * "-1" marks that no coupon of that kind is selected; the click handlers set it back to "-1"
     * on deselect.
     */
    private String youhuijuanId = "-1", xianjingjuanId = "-1", yunfeijuanId = "-1";
    private View viewshowbuy;
    /**
     * This is 0 when the selected shipping coupon has sc_mode "0". Otherwise it is -1, including
     * when no shipping coupon is selected.
     */
    private int yunfeiquaneTag = -1;
    private String getBonus_id = "0";
    /**
     * Shared Glide options for package 1 thumbnails: center crop, with the default image shown
     * while loading and on failure.
     */
    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);

    /**
     * Binds the views and computes weights and package totals from goodschoosedLists. It then
     * builds the goods JSON for submission and wires the two goods lists, the three coupon grids,
     * the click targets and swipe-back. supplier_name, huiyuantag_ship, user_rank,
     * huiyuanjieshenAll, getgoodsToalZongeData and goodschoosedLists must be set before this runs.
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
        // The delivery note row starts hidden.
        rl_peisongwordshow.setVisibility(View.GONE);
        // setChecked runs before the listener is attached, so the initial unchecked state does not
        // trigger onCheckedChanged.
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
        // "" + supplier_name prints the text "null" when supplier_name is null, rather than
        // throwing.
        tv_shopname.setText("" + supplier_name);
        tv_zongwwight = (TextView) findViewById(R.id.tv_zongwwight);
        tv_baoguonum1 = (TextView) findViewById(R.id.tv_baoguonum1);
        lv_goodslist = (ListViewForScrollView) findViewById(R.id.lv_goodslist);
        tv_baoguonum2 = (TextView) findViewById(R.id.tv_baoguonum2);
        lv_goodslist2 = (ListViewForScrollView) findViewById(R.id.lv_goodslist2);

        viewshowbuy = findViewById(R.id.viewshowbuy);
        ll_ordergobuyhuiyuan = (RelativeLayout) findViewById(R.id.ll_ordergobuyhuiyuan);
        tv_huiyuanjieshenalll = (TextView) findViewById(R.id.tv_huiyuanjieshenalll);
        // The membership upsell row shows only when huiyuantag_ship is not "0", user_rank is not
        // "12" and huiyuanjieshenAll is above zero. All three must be non-null, and
        // huiyuanjieshenAll numeric, or equals and Double.valueOf throw.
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


        // R.id.cb_fapiaoshow is looked up again here, so cbFapiaoshow and cb_fapiaoshow are the
        // same view and share the listener set above.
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

        // Weight is summed over every item whatever its package. Prices go into baoguoOne_Zonge or
        // baoguoTwoe_Zonge depending on is_reserve.
        Double allgetGoods_weight = 0.0;
        allgetGoods_zonge = 0.0;
        baoguoOne_Zonge = 0.0;
        baoguoTwoe_Zonge = 0.0;
        //处理商品和包裹
        for (int i = 0; i < goodschoosedLists.size(); i++) {
            // is_reserve "0" puts an item in package 1 and "1" puts it in package 2. Any other
            // value lands in neither list and adds to neither package total. Its weight is still
            // counted and it is still sent in the submit JSON. getIs_reserve must not be null,
            // since equals is called on it.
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
                Double getTotal_price = Double.valueOf(goodschoosedLists.get(i).getTotal_price());
                Double userchooseproce_price = goodschoosedLists.get(i).getUserchooseproce_price();
                //1、重量
                allgetGoods_weight = allgetGoods_weight + getGoods_weight * goodschoosedLists.get(i).getNumber();
                //2、总价
                if (goodschoosedLists.get(i).getIs_reserve().equals("0")) {
                    //跟阶梯单价比较
                    if (goodschoosedLists.get(i).getIs_volume().equals("1")) {
                        // Tier pricing applies only when is_volume is "1" and the quantity reaches
                        // goods_volume_start, which must parse as an integer. The tier list is
                        // indexed by quantity minus one, and any quantity at or past the list size
                        // uses the last tier. With three tiers, 2 units use index 1 and 5 units
                        // use index 2. The chosen processing surcharge is added to every unit on
                        // top of the tier price.
                        if (goodschoosedLists.get(i).getNumber() >= Integer.valueOf(goodschoosedLists.get(i).getGoods_volume_start())) {
                            if (goodschoosedLists.get(i).getNumber() >= goodschoosedLists.get(i).getGoods_volume().size()) {
                                baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getGoods_volume().size() - 1).getVolume_price()) + userchooseproce_price);
                            } else {
                                baoguoOne_Zonge = baoguoOne_Zonge + goodschoosedLists.get(i).getNumber() * (Double.valueOf(goodschoosedLists.get(i).getGoods_volume().get(goodschoosedLists.get(i).getNumber() - 1).getVolume_price()) + userchooseproce_price);
                            }
                        } else {
                            // Below the tier start, or without tiers, each unit costs total_price
                            // plus the surcharge. For example, 3 units at "2.50" with a 0.50
                            // surcharge give 3 × 3.00 = 9.00.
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
                ConfirmOrderSubmitGoodsModel confirmOrderSubmitGoodsModel = new ConfirmOrderSubmitGoodsModel();
                confirmOrderSubmitGoodsModel.setGoods_id(goodschoosedLists.get(i).getGoods_id());
                confirmOrderSubmitGoodsModel.setGoods_number("" + goodschoosedLists.get(i).getNumber());
                confirmOrderSubmitGoodsModel.setGoods_proce_id(goodschoosedLists.get(i).getUserchooseproce_id());
                confirmOrderSubmitGoodsModels.add(confirmOrderSubmitGoodsModel);
            } else {
                // The user_rank "12" path is the only one that can give member prices. Every other
                // rank, and any huiyuantag_ship of "0", prices items at total_price.
                if (user_rank.equals("12")) {
                    //会员价
                    Double getGoods_weight = Double.valueOf(goodschoosedLists.get(i).getGoods_weight());
                    allgetGoods_weight = allgetGoods_weight + getGoods_weight * goodschoosedLists.get(i).getNumber();
                    if (goodschoosedLists.get(i).getIs_member().equals("1")) {
                        Double getTotal_price = Double.valueOf(goodschoosedLists.get(i).getTotal_price());
                        Double getUser_price = Double.valueOf(goodschoosedLists.get(i).getUser_price());
                        Double userchooseproce_price = goodschoosedLists.get(i).getUserchooseproce_price();
                        // user_price is used only when the item's is_member is "1" and user_price
                        // does not exceed total_price; otherwise total_price is used. In every
                        // case a reached tier price takes precedence over both.
                        if (getUser_price <= getTotal_price) {
                            if (goodschoosedLists.get(i).getIs_reserve().equals("0")) {
                                if (goodschoosedLists.get(i).getIs_volume().equals("1")) {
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
                    ConfirmOrderSubmitGoodsModel confirmOrderSubmitGoodsModel = new ConfirmOrderSubmitGoodsModel();
                    confirmOrderSubmitGoodsModel.setGoods_id(goodschoosedLists.get(i).getGoods_id());
                    confirmOrderSubmitGoodsModel.setGoods_number("" + goodschoosedLists.get(i).getNumber());
                    confirmOrderSubmitGoodsModel.setGoods_proce_id(goodschoosedLists.get(i).getUserchooseproce_id());
                    confirmOrderSubmitGoodsModels.add(confirmOrderSubmitGoodsModel);
                } else {
                    //非会员价
                    Double getGoods_weight = Double.valueOf(goodschoosedLists.get(i).getGoods_weight());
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
        // The JSON is a snapshot taken once here; later edits to the model list do not reach it
        // unless it is serialized again. Each entry carries the goods id, the quantity as a string
        // and the chosen processing option id.
        confirmOrderSubmitGoodsModelsjson = gson.toJson(confirmOrderSubmitGoodsModels);
        // Total weight is the sum of goods_weight × number over all items. For example, 0.5 × 3
        // plus 1.2 × 1 gives 2.7, shown as "2.70" because setScale(2) keeps trailing zeros.
        BigDecimal goodsToalweightData = new BigDecimal(String.valueOf(allgetGoods_weight)).setScale(2, BigDecimal.ROUND_HALF_UP);
        tv_zongwwight.setText("总重约:" + goodsToalweightData + "kg");
        if (tv_zongwwight.getText().toString().equals("总重约:nullkg")) {
            tv_zongwwight.setText("0.00kg");
        }

        // The goods total shown comes straight from getgoodsToalZongeData, not from the loop
        // above, which only yields the two package totals. The string must parse as a number or
        // Double.valueOf throws.
        allgetGoods_zonge = Double.valueOf(getgoodsToalZongeData);
        // The double goes through String.valueOf before BigDecimal so that rounding works on the
        // printed digits. 12.345 becomes 12.35 with HALF_UP, whereas new BigDecimal(12.345) holds
        // 12.3449… and would round to 12.34.
        goodsToalZongeData = new BigDecimal(String.valueOf(allgetGoods_zonge)).setScale(2, BigDecimal.ROUND_HALF_UP);
        tvZonge.setText("￥" + goodsToalZongeData);
        if (tvZonge.getText().toString().equals("￥null")) {
            tvZonge.setText("￥0.00");
        }
        BigDecimal baoguoOne_bigDecimal = new BigDecimal(String.valueOf(baoguoOne_Zonge)).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal baoguoTwoe_bigDecimal1 = new BigDecimal(String.valueOf(baoguoTwoe_Zonge)).setScale(2, BigDecimal.ROUND_HALF_UP);
        // Package totals are stored back already rounded to two places, so later arithmetic on
        // them starts from the cent values the user sees.
        baoguoOne_Zonge = Double.valueOf(baoguoOne_bigDecimal + "");
        baoguoTwoe_Zonge = Double.valueOf(baoguoTwoe_bigDecimal1 + "");

        //商品列表
        tv_baoguonum1.setText("共" + goodschoosedListsbaoguo1.size() + "件");
        // Counts are list rows, not units, so two rows with quantity 3 each show as 共2件.
        tv_baoguonum2.setText("共" + goodschoosedListsbaoguo2.size() + "件");
        // Package 1 rows. The price shown per row repeats the pricing rules of the summing loop in
        // initView. A change to one must be made in the other, or the row prices will no longer
        // add up to the package totals.
        quickAdapter = new QuickAdapter<GoodsBean>(context, R.layout.item_ordertwo_goods) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsBean item) {
                // getThumb must not be null. An empty string skips the image request entirely.
                if (!item.getThumb().equals("")) {
                    Glide.with(ConfirmOrderOpenTwoActivity.this)
                            .load(item.getThumb())
                            .apply(options)
                            .into((ImageView) helper.getView(R.id.goods_image));
                }
                helper.setText(R.id.goods_name, item.getGoods_name());

                int number = item.getNumber();
                helper.setText(R.id.goods_singlenum, "x" + number);

                // Row weight is goods_weight × number rounded to two places, e.g. "0.25" × 4 gives
                // "1.00".
                Double getGoods_weightsss = Double.valueOf(item.getGoods_weight()) * number;
                BigDecimal getGoods_weightsssss = new BigDecimal(String.valueOf(getGoods_weightsss)).setScale(2, BigDecimal.ROUND_HALF_UP);
                helper.setText(R.id.goods_weight, "总重约:" + getGoods_weightsssss + "kg");

                TextView tv_proce = (TextView) helper.getView(R.id.tv_proce);
                // The processing option name is shown only when is_proce is "1"; the row layout is
                // shared with package 2.
                if (item.getIs_proce().equals("1")) {
                    tv_proce.setVisibility(View.VISIBLE);
                    tv_proce.setText("" + item.getUserchooseproce_name());
                } else {
                    tv_proce.setVisibility(View.GONE);
                }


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
                            // This is the same member rule as in the total: user_price is used
                            // only when it is not above total_price. The VIP tag is shown only in
                            // that case, and hidden on every row priced from total_price.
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
                // is_reserve "1" labels the row as package 2 and shows the reserve icon; any other
                // value labels it package 1.
                if (item.getIs_reserve().equals("1")) {
                    iv_yudingshow.setVisibility(View.VISIBLE);
                    tv_baoguotag.setText("包裹2");
                } else {
                    iv_yudingshow.setVisibility(View.GONE);
                    tv_baoguotag.setText("包裹1");
                }
                // The discount badge shows when any of pack_type, is_morning_market, is_promote or
                // sup_sale equals "1"; a null field counts as not set. Only pack_type also drives
                // the new-user image.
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
        lv_goodslist.setAdapter(quickAdapter);
        // Clearing before addAll makes the adapter hold exactly package 1's items, in the order
        // they had in the selection.
        quickAdapter.clear();
        quickAdapter.addAll(goodschoosedListsbaoguo1);

        // Package 2 rows. The pricing and badge rules are the same as for package 1 and must be
        // kept in step with both the package 1 adapter and the summing loop.
        quickAdapter2 = new QuickAdapter<GoodsBean>(context, R.layout.item_ordertwo_goods) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsBean item) {

                if (!item.getThumb().equals("")) {
                    // This list loads thumbnails with Picasso, while the package 1 list uses Glide
                    // with the shared options. Both use img_alldefault as placeholder and error
                    // image.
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
                if (item.getIs_reserve().equals("1")) {
                    iv_yudingshow.setVisibility(View.VISIBLE);
                    tv_baoguotag.setText("包裹2");
                } else {
                    iv_yudingshow.setVisibility(View.GONE);
                    tv_baoguotag.setText("包裹1");
                }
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
        lv_goodslist2.setAdapter(quickAdapter2);
        quickAdapter2.clear();
        quickAdapter2.addAll(goodschoosedListsbaoguo2);

        //优惠券
        gridViewOderYouHuiJUANAdapter = new GridViewOderYouHuiJUANAdapter();
        gridViewOderYouHuiJUANAdapter.setContent(this);
        gridviewYouhuijuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Selection is single-choice: the tapped coupon toggles and every other one is
                // cleared. Deselecting resets the id to "-1" and the discount to 0.
                // confirmOrderBounsModels must be filled before the grid can be tapped, since the
                // loop reads it without a null check.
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
                            // type_money must be a numeric string. It becomes the discount amount
                            // that getShowYouhuiZonge applies.
                            choosedYouhui = Double.valueOf(confirmOrderBounsModels.get(position).getType_money());
                            getShowYouhuiZonge();
                            Log.e("youhuijuanId", "" + youhuijuanId);
                        }

                    } else {
                        confirmOrderBounsModels.get(i).setSele(false);
                    }
                }
                gridViewOderYouHuiJUANAdapter.notifyDataSetChanged();
                if (Integer.valueOf(youhuijuanId) >= 0 || Integer.valueOf(youhuijuanId) != -1) {
                }
            }
        });

        //现金券
        gridViewOderXianJingJUANAdapter = new GridViewOderXianJingJUANAdapter();
        gridViewOderXianJingJUANAdapter.setContent(this);
        gridviewXianjingjuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same single-choice toggle as the discount coupons.
                // confirmOrderXianJingCouponModels must be filled before a tap.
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
                            // send_amount must be a numeric string. It becomes the cash amount
                            // that getShowXianJINGZonge applies.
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
        gridviewYunfeidijuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same single-choice toggle as the other grids. confirmOrderShipCouponModels must
                // be filled before a tap.
                for (int i = 0; i < confirmOrderShipCouponModels.size(); i++) {
                    if (position == i) {
                        if (confirmOrderShipCouponModels.get(i).getSele()) {
                            // Deselecting clears the id, the amount and the mode tag together, so
                            // getShowYunFeiZonge sees no shipping coupon at all.
                            confirmOrderShipCouponModels.get(i).setSele(false);
                            yunfeijuanId = "-1";
                            Log.e("yunfeijuanId", "" + yunfeijuanId);
                            choosedYunfei = 0.0;
                            yunfeiquaneTag = -1;
                            getShowYunFeiZonge();
                        } else {
                            confirmOrderShipCouponModels.get(i).setSele(true);
                            yunfeijuanId = confirmOrderShipCouponModels.get(position).getShipping_coupon_id();
                            // sc_mode "0" sets the shipping fee text to ￥0.0 and yunfeiquaneTag to
                            // 0, but leaves choosedYunfei as it was. Any other mode stores
                            // sc_amount as choosedYunfei and sets the tag to -1.
                            if (confirmOrderShipCouponModels.get(position).getSc_mode().equals("0")) {
                                tvYunfei.setText("￥0.0");
                                yunfeiquaneTag = 0;
                                getShowYunFeiZonge();
                            } else {
                                String sc_amount = confirmOrderShipCouponModels.get(position).getSc_amount();
                                yunfeiquaneTag = -1;
                                choosedYunfei = Double.valueOf(sc_amount);
                                // Both outcomes run the same recompute. The comparison unboxes
                                // allgetYunfei, so it must be set before a coupon of any mode
                                // other than "0" is picked, and sc_amount must parse as a number.
                                if (allgetYunfei > Double.valueOf(sc_amount)) {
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


        // One click handler serves every tappable area here; it tells them apart by view.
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

        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // Swipe-back is tracked from the left edge only. vibrate(20) marks both the first edge
        // touch and the point where the swipe crosses the close threshold.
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

}
