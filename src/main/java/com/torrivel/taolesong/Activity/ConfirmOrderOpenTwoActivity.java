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

/**
 * Order confirmation screen whose goods are split into two parcels, each with its own list and
 * total. It reads the login and shop state from SharedPreferences and the cart from intent extras.
 */
public class ConfirmOrderOpenTwoActivity extends SwipeBackActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public static final int ADDRESS = 2;
    private static final String TAG = ConfirmOrderOpenTwoActivity.class.getSimpleName();
    /**
     * Holds the most recently created screen so other classes can reach it. Each onCreate replaces
     * it.
     */
    public static ConfirmOrderOpenTwoActivity instance = null;
    private String getAddress_id;
    private Double lastlastALLzonge;
    private List<ConfirmOrderShipCouponModel> confirmOrderShipCouponModels;
    private String getgoodsToalZongeData;
    private String huiyuanjieshenAll;
    private TextView title;
    private ImageView back;
    //提交订单Model
    private ArrayList<ConfirmOrderSubmitGoodsModel> confirmOrderSubmitGoodsModels = new ArrayList<>();
    private ArrayList<GoodsBean> goodschoosedListsbaoguo1 = new ArrayList<>();
    private ArrayList<GoodsBean> goodschoosedListsbaoguo2 = new ArrayList<>();
    private int tagtagorderbigTag;
    //提交订单Model的Json串
    private String confirmOrderSubmitGoodsModelsjson;
    private RelativeLayout rl_xianjingjuan;
    private RelativeLayout ll_ordergobuyhuiyuan;
    private int mHour, mMinuts;
    private int j = 1;
    private int k = 1;
    private int mHour2, mMinuts2;
    private Dialog dialog;
    //选择的日期
    private String taDaydata;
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

    private CustomDialog customDialog;
    private String key;
    private String userid;
    private String user_rank;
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
    private ConfirmOrderCheckCreateModel confirmOrderCheckCreateModel;
    private TextView tv_baoguonum1;

    private TextView tv_baoguonum2;
    private TextView tv_baoguoonedata1;

    private TextView tv_baoguotwodata2;
    private Double allgetYunfei;
    private Double allgetGoods_zonge;

    private TextView tvZonge;
    private TextView tvZongeall;
    private TextView tvYunfeidijuan;
    private TextView tvYiyouhuizonge;
    private TextView tv_xianjingjuan;
    private TextView tv_youhuijuan;
    private String huiyuantag_ship;

    private int towfree_money;
    /**
     * Starts as an empty model rather than null, so reading it before an address is loaded does
     * not throw.
     */
    private AddressModel aModel = new AddressModel();
    private List<AddressModel> addressmodels;
    private String user_money;
    private List<ConfirmPayListModel> confirmPayListModel;
    private int chooseYuepayTag = 0;
    private String weixingpay_id;

    private List<ConfirmOrderXianJingCouponModel> confirmOrderXianJingCouponModels;
    private EditText etTaitou;
    private ImageView ivExchange;
    private EditText etYouhuijuanma;
    private List<ConfirmOrderBounsModel> confirmOrderBounsModels;
    private SwitchButton cbFapiaoshow;
    private SwitchButton cb_fapiaoshow;
    private int stage_one_fee;
    private int stage_one_fee_money;
    private int stage_two_fee;
    private LinearLayout llFapiaoshow;
    private RadioButton tvFaiaoneinong1;
    private RadioButton tvFaiaoneinong2;

    //发票Style
    private RadioButton tvFaiaostyle;
    private int choosepayTag = 0;
    //选择的优惠券Id
    private String youhuijuanId = "-1";
    //选择的折扣
    private Double choosedYouhui = 0.0;
    private String is_fw;

    private String xianjingjuanId = "-1";
    private String getBonus_id = "0";

    private Double choosedXianjing = 0.0;

    //选择的包邮券Id
    private String yunfeijuanId = "-1";
    /**
     * Stays -1 until a shipping coupon is picked.
     */
    private int yunfeiquaneTag = -1;
    //选择的包邮券的优惠金额
    private Double choosedYunfei = 0.0;

    //是否开发发票
    private int openFapiaoTag = 0;
    //发票抬头的Style
    private String fapiaostyle = "个人";

    private Double lastALLzonge;

    private String zhifubaopay_id = "";
    //配送方式数据
    private List<ConfirmOrderPeisongWayModel> confirmOrderPeisongWayModels;
    private ArrayList<String> peisongModels;
    private String wheelpeisongname;
    private String schoolclassnamepop;
    private String schoolclassnamepop2;

    //第一次提交订单标记
    private int firstpostorder = 0;
    private int choosedatatag = 0;
    private int flag0 = 0;
    private int flag1 = 0;
    private int flag2 = 0;
    private int flag3 = 0;
    private ArrayList<String> academicTitleNames = new ArrayList<>();
    private ArrayList<String> currdateNames = new ArrayList<>();
    private ArrayList<String> todaydateNames = new ArrayList<>();
    private List<GoodsBean> goodschoosedLists = new ArrayList<>();
    private RelativeLayout rl_youhuijuan;
    private UserInfoModel userInfoModel;
    private String servertime;
    private String shipping_id;
    private String longdata;
    private BigDecimal lastAllzongeData;
    private double user_moneyed;
    private int reserveData;
    /**
     * Shared Glide options: images are center-cropped, and the same default drawable shows while
     * loading and when loading fails.
     */
    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView runs.
        setContentView(R.layout.activity_confirmorderopentwo);
        context = this;
        // Set before any view or data setup, so code reached from initView or initdata already
        // sees this screen.
        instance = this;
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        SharedPreferences sharedPreferences = this.getSharedPreferences(
                "UserInfo", MODE_PRIVATE);
        // Both stay null when nothing was saved under these keys, such as when no user is logged
        // in.
        key = sharedPreferences.getString("key", null);
        userid = sharedPreferences.getString("userid", null);
        // Falls back to rank "0" when no rank is stored.
        user_rank = sharedPreferences.getString("user_rank", "0");

        SharedPreferences sharedPreferences1 = getSharedPreferences("ShopInfo",
                MODE_PRIVATE);
        supplier_id = sharedPreferences1.getString("supplier_id", null);
        supplier_name = sharedPreferences1.getString("supplier_name", null);
        // Defaults to "0" when the shop has not stored this flag.
        huiyuantag_ship = sharedPreferences1.getString("huiyuantag_ship", "0");
        // Unchecked cast from the serialized extra. If the extra is absent this becomes null and
        // replaces the empty list set at declaration.
        goodschoosedLists = (List<GoodsBean>) getIntent().getSerializableExtra("goodschoosedLists");
        // 0 when the extra is missing. Any value above 0 marks a reservation order.
        reserveData = getIntent().getIntExtra("reserveData", 0);
        tagtagorderbigTag = getIntent().getIntExtra("tagtagorderbigTag", 0);
        shownextDay = getIntent().getStringExtra("nextDay");
        // The goods total arrives as a string and is null if the caller did not send it.
        getgoodsToalZongeData = getIntent().getStringExtra("getgoodsToalZongeData");
        taDaydata = getIntent().getStringExtra("taDaydata");
        //如果是预订单
        if (reserveData > 0) {
            // Only read for reservation orders. For ordinary orders longdata stays null, so later
            // use must allow for that.
            longdata = getIntent().getStringExtra("longdata");
        }
        huiyuanjieshenAll = getIntent().getStringExtra("huiyuanjieshenAll");
        // The views are set up before initdata, which runs last in onCreate.
        initView();
        initdata();
    }
}
