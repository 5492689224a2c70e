/*
 * Collects a review for one order and sends it as two linked submissions. The screen shows two
 * five-star rows, and each row has its own clickable tag labels. There is also a thumbs up/down
 * pair for each ordered item, a free-text box, an anonymity checkbox and up to four compressed
 * photos. On start, two POST requests fetch the tag sets; each response is split into five buckets
 * by level, and the bucket for the current star count is shown. Changing a star count clears that
 * row's chosen tags and shows the new level's bucket. Submit first sends the second-row rating
 * with item votes, text, flag and photos as multipart. Only after that response does it send the
 * first-row rating with its tag ids. The screen closes after the second call reports code "0".
 */
package com.torrivel.taolesong.Activity.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.OrderInfoModel;
import com.torrivel.taolesong.Model.OrderPingjiaGoodsDdianzanModel;
import com.torrivel.taolesong.Model.OrderPingjiaYuModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.UiTools.choosepicture.FullyGridLayoutManager;
import com.torrivel.taolesong.UiTools.choosepicture.GridImageAdapter;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.MultipartRequest;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.View.views.FlowLayout;
import com.torrivel.taolesong.View.views.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.orhanobut.logger.Logger;
import com.wx.goodview.GoodView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserOrderPingJiaActivity extends SwipeBackActivity implements View.OnClickListener{
    private static final String TAG = UserOrderPingJiaActivity.class.getSimpleName();
    private Context context;
    private RelativeLayout rl_titlebar;
    private TextView title;
    /**
     * Order identifiers come from the launching Intent. key is sent only with the second-row
     * submission; ordersupplier_id goes to the tag fetch and to the first-row submission.
     */
    private String order_id;
    private String ordersupplier_id;
    private String key;
    private String shopname;
    /**
     * Star counts for the two rows, each kept in 1..5. initView starts both at 5. They set how
     * many star icons are lit and are sent as "star" (row 1) and "eva_num" (row 2).
     */
    private int currentStarCount1,currentStarCount2;
    private List<ImageView> starList1;
    private List<ImageView> starList2;
    private CustomDialog customDialog;
    private GoodView mGoodView;
    private ImageView iv_comment_star_11,iv_comment_star_12,iv_comment_star_13,iv_comment_star_14,iv_comment_star_15;
    private ImageView iv_comment_star_21,iv_comment_star_22,iv_comment_star_23,iv_comment_star_24,iv_comment_star_25;
    private TextView tv_miaosu1,tv_miaosu2;
    private TextView tv_shopname;
    private RecyclerView recyclerView;
    private CheckBox checkbox_niming;
    private EditText et_editpingjiaword;
    private FlowLayout flowlayout1;
    private FlowLayout flowlayout2;
    private RelativeLayout rl_gosubmit;
    private ListViewForScrollView lv_goodsnamelist;
    /**
     * Item list passed in by the caller. The thumb checkboxes write each item's dianzan as "1"
     * (up), "2" (down) or "0" (cleared), and submit reads those values back.
     */
    private List<OrderInfoModel.GoodsBean> goodschoosedLists;
    private QuickAdapter<OrderInfoModel.GoodsBean> orderGoodsAdapter;
    private List<OrderPingjiaYuModel> orderPeisongYuanPingjiaYuModels;
    private List<OrderPingjiaYuModel> orderPingjiaYuModels;
    private LayoutInflater mInflater;
    private int themeId;
    private GridImageAdapter adapter;
    /**
     * onActivityResult replaces this list with a new one rather than mutating it. The upload reads
     * each entry's compressed path.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Sets both the grid adapter's cap and the picker's maximum, so at most four photos can be
     * chosen.
     */
    private int maxSelectNum = 4;
    /**
     * Buckets of first-row tags, one per star level "1".."5", filled by processData. They are only
     * appended to, never cleared.
     */
    private ArrayList<OrderPingjiaYuModel> pSYpjyModels1 = new ArrayList<>();
    private ArrayList<OrderPingjiaYuModel> pSYpjyModels2 = new ArrayList<>();
    private ArrayList<OrderPingjiaYuModel> pSYpjyModels3 = new ArrayList<>();
    private ArrayList<OrderPingjiaYuModel> pSYpjyModels4 = new ArrayList<>();
    private ArrayList<OrderPingjiaYuModel> pSYpjyModels5 = new ArrayList<>();
    /**
     * Second-row tag buckets, by level. processData1 keeps only entries whose type is "1".
     */
    private ArrayList<OrderPingjiaYuModel> shopgoodspjyModels1 = new ArrayList<>();
    private ArrayList<OrderPingjiaYuModel> shopgoodspjyModels2 = new ArrayList<>();
    private ArrayList<OrderPingjiaYuModel> shopgoodspjyModels3 = new ArrayList<>();
    private ArrayList<OrderPingjiaYuModel> shopgoodspjyModels4 = new ArrayList<>();
    private ArrayList<OrderPingjiaYuModel> shopgoodspjyModels5 = new ArrayList<>();
    /**
     * Tag texts currently highlighted in the first row. The parallel _id list is rebuilt from them
     * on every tap and is what gets sent as reason_id.
     */
    private ArrayList<String> choosedpeisongname = new ArrayList<>();
    private ArrayList<String> choosedpeisongname_id = new ArrayList<>();
    /**
     * Same pair for the second row. The ids are sent as word_id.
     */
    private ArrayList<String> choosedshopgoodsname = new ArrayList<>();
    private ArrayList<String> choosedshopgoodsname_id = new ArrayList<>();
    /**
     * Per-item votes, rebuilt from goodschoosedLists on every submit and serialized as evagoods.
     */
    private ArrayList<OrderPingjiaGoodsDdianzanModel> orderDianzanModels = new ArrayList<>();
    /**
     * Anonymity flag sent as "niming": 1 when the checkbox is ticked, 0 otherwise.
     */
    private int niming = 0;
    /**
     * Static, so one queue is shared by every instance of this screen. It is created lazily from
     * the application context, so it does not hold on to an Activity.
     */
    private static RequestQueue sRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initView looks up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userorderpingjia);
        context = this;
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        // Unchecked cast of the Serializable extra. The extra must be present, because the submit
        // loop calls size() on this list.
        goodschoosedLists = (List<OrderInfoModel.GoodsBean>) getIntent().getSerializableExtra("ordergoodslistModelsss");
        key = getIntent().getStringExtra("key");
        order_id = getIntent().getStringExtra("order_id");
        shopname = getIntent().getStringExtra("shopname");
        ordersupplier_id = getIntent().getStringExtra("ordersupplier_id");
        // Theme resource handed to the photo picker in onAddPicClickListener.
        themeId = R.style.picture_defaultsss_style;
        mInflater = LayoutInflater.from(this);
        // initView must run first: it creates orderGoodsAdapter, which initDate fills.
        initView();
        initDate();
    }

    private void initDate() {
        // Replaces the list contents with the passed items. Tag fetching needs a connection;
        // without one, both tag rows stay empty.
        orderGoodsAdapter.clear();
        orderGoodsAdapter.addAll(goodschoosedLists);
        if (network()) {
            // The two requests run in parallel. Each fills its own buckets and layout, so either
            // may finish first.
            getPeiSYPingJiaYuUseCase();
            getPingJiaYuUseCase1();
        }

    }

    private void initView() {
        starList1 = new ArrayList<>();
        starList2 = new ArrayList<>();
        // Both rows start at 5 stars, matching the "5分" captions set below and the level-5 buckets
        // shown once tags load.
        currentStarCount1 = 5;
        currentStarCount2 = 5;
        rl_titlebar = (RelativeLayout) findViewById(R.id.rl_titlebar);
        rl_titlebar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        title = (TextView) findViewById(R.id.title);
        title.setText("评价晒单");
        title.setTextColor(getResources().getColor(R.color.white));
        mGoodView = new GoodView(this);
        // Adding order matters: onClick lights icon i when i < currentStarCount1, so the list must
        // run from the first star to the fifth.
        starList1.add(iv_comment_star_11=(ImageView) findViewById(R.id.iv_comment_star_11));
        starList1.add( iv_comment_star_12=(ImageView) findViewById(R.id.iv_comment_star_12));
        starList1.add(iv_comment_star_13=(ImageView) findViewById(R.id.iv_comment_star_13));
        starList1.add(iv_comment_star_14=(ImageView) findViewById(R.id.iv_comment_star_14));
        starList1.add(iv_comment_star_15=(ImageView) findViewById(R.id.iv_comment_star_15));
        tv_miaosu1 = (TextView) findViewById(R.id.tv_miaosu1);
        starList2.add(iv_comment_star_21=(ImageView) findViewById(R.id.iv_comment_star_21));
        starList2.add( iv_comment_star_22=(ImageView) findViewById(R.id.iv_comment_star_22));
        starList2.add(iv_comment_star_23=(ImageView) findViewById(R.id.iv_comment_star_23));
        starList2.add(iv_comment_star_24=(ImageView) findViewById(R.id.iv_comment_star_24));
        starList2.add(iv_comment_star_25=(ImageView) findViewById(R.id.iv_comment_star_25));
        tv_miaosu2 = (TextView) findViewById(R.id.tv_miaosu2);
        tv_miaosu1.setText("5分  无可挑剔");
        tv_miaosu1.setTextColor(getResources().getColor(R.color.huancolor_ff));
        tv_miaosu2.setText("5分  无可挑剔");
        tv_miaosu2.setTextColor(getResources().getColor(R.color.huancolor_ff));
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_shopname.setText("" + shopname);
        checkbox_niming = (CheckBox) findViewById(R.id.checkbox_niming);
        et_editpingjiaword = (EditText) findViewById(R.id.et_editpingjiaword);
        flowlayout1 =(FlowLayout) findViewById(R.id.flowlayout1);
        flowlayout2 =(FlowLayout) findViewById(R.id.flowlayout2);
        rl_gosubmit = (RelativeLayout) findViewById(R.id.rl_gosubmit);
        lv_goodsnamelist = (ListViewForScrollView) findViewById(R.id.lv_goodsnamelist);
        // Four-column grid for the photo thumbnails. The adapter's add tile triggers
        // onAddPicClickListener. That field is initialized before onCreate runs, so it is non-null
        // here.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Tapping a thumbnail previews it. pictureToVideo maps the MIME type to 1 (image),
                // 2 (video) or 3 (audio), and each value opens the matching viewer.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            PictureSelector.create(UserOrderPingJiaActivity.this)
                                    .externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            PictureSelector.create(UserOrderPingJiaActivity.this)
                                    .externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            PictureSelector.create(UserOrderPingJiaActivity.this)
                                    .externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        // Binds one row per ordered item. The listeners capture the row's item, so a tap writes
        // its vote straight into that item.
        orderGoodsAdapter = new QuickAdapter<OrderInfoModel.GoodsBean>(this, R.layout.item_ordername_pingjia) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final  OrderInfoModel.GoodsBean item) {
                helper.setText(R.id.tv_shangpingname, item.getGoods_name());
                final CheckBox cbx_pingjiabad = helper.getView(R.id.cbx_pingjiabad);
                final CheckBox cbx_pingjiagood = helper.getView(R.id.cbx_pingjiagood);
                // Ticking "good" sets dianzan "1" and unticks "bad"; unticking sets "0".
                // setChecked does not fire the other box's click listener, so only this item's
                // value is written. The +1 floating animation plays only when the box becomes
                // checked.
                cbx_pingjiagood.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cbx_pingjiagood.isChecked()){
                            item.setDianzan("1");
                            cbx_pingjiabad.setChecked(false);
                            mGoodView.setTextInfo("+1",Color.parseColor("#4D9736"),12);
                            mGoodView.setTranslateY(0,30);
                            mGoodView.setDuration(500);
                            mGoodView.show(cbx_pingjiagood);
                        }else {
                            item.setDianzan("0");
                        }
                    }
                });
                // Mirror of the "good" box: checked sets "2" and clears "good", unchecked sets
                // "0".
                cbx_pingjiabad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (cbx_pingjiabad.isChecked()){
                            item.setDianzan("2");
                            cbx_pingjiagood.setChecked(false);
                        }else{
                            item.setDianzan("0");
                        }
                    }
                });
            }
        };

        lv_goodsnamelist.setAdapter(orderGoodsAdapter);

        // Asks for storage write permission. If granted, the picker's cache directory is emptied;
        // if refused, a toast explains that photos need it.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(UserOrderPingJiaActivity.this);
                        } else {
                            Toast.makeText(UserOrderPingJiaActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Back, all ten stars, the anonymity box and submit all route to this Activity's onClick.
        findViewById(R.id.fl_Left).setOnClickListener(this);
        iv_comment_star_11.setOnClickListener(this);
        iv_comment_star_12.setOnClickListener(this);
        iv_comment_star_13.setOnClickListener(this);
        iv_comment_star_14.setOnClickListener(this);
        iv_comment_star_15.setOnClickListener(this);
        iv_comment_star_21.setOnClickListener(this);
        iv_comment_star_22.setOnClickListener(this);
        iv_comment_star_23.setOnClickListener(this);
        iv_comment_star_24.setOnClickListener(this);
        iv_comment_star_25.setOnClickListener(this);
        checkbox_niming.setOnClickListener(this);
        rl_gosubmit.setOnClickListener(this);

        // Swipe-back is enabled from the left edge. A 20 ms vibration marks both the edge touch
        // and crossing the close threshold.
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        // 设置滑动监听器
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {

            // 滑动状态改变回调
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
            }

            // 边缘被触摸回调
            @Override
            public void onEdgeTouch(int edgeFlag) {
                vibrate(20);
            }

            // 滑动到达设定的范围回调
            @Override
            public void onScrollOverThreshold() {
                vibrate(20);
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Each star case follows the same rule. If the tapped level differs from the current one,
        // the row's chosen tags and ids are cleared and that level's bucket is shown; tapping the
        // current level keeps the selection. Example: at 5 stars with two tags chosen, tapping the
        // third star empties both lists, shows the level-3 tags, sets the count to 3 and sets the
        // caption and color for 3.
        switch (v.getId()){
            case R.id.fl_Left:
                finish();
                break;
            case R.id.iv_comment_star_11:
                if (currentStarCount1!= 1){
                    choosedpeisongname.clear();
                    choosedpeisongname_id.clear();
                    initPingjiaYuData(pSYpjyModels1);
                }
                currentStarCount1= 1;
                tv_miaosu1.setText("1分  很差");
                tv_miaosu1.setTextColor(getResources().getColor(R.color.gray_colorsline));
                break;
            case R.id.iv_comment_star_12:
                if (currentStarCount1!=2){
                    choosedpeisongname.clear();
                    choosedpeisongname_id.clear();
                    initPingjiaYuData(pSYpjyModels2);
                }
                currentStarCount1=2;
                tv_miaosu1.setText("2分  一般");
                tv_miaosu1.setTextColor(getResources().getColor(R.color.tabtext_color));
                break;
            case R.id.iv_comment_star_13:
                if (currentStarCount1!=3){
                    choosedpeisongname.clear();
                    choosedpeisongname_id.clear();
                    initPingjiaYuData(pSYpjyModels3);
                }
                currentStarCount1=3;
                tv_miaosu1.setText("3分  满意");
                tv_miaosu1.setTextColor(getResources().getColor(R.color.text_red_color));
                break;
            case R.id.iv_comment_star_14:
                if (currentStarCount1!=4){
                    choosedpeisongname.clear();
                    choosedpeisongname_id.clear();
                    initPingjiaYuData(pSYpjyModels4);
                }
                currentStarCount1=4;
                tv_miaosu1.setText("4分  非常满意");
                tv_miaosu1.setTextColor(getResources().getColor(R.color.yue_textcolorss));
                break;
            case R.id.iv_comment_star_15:
                if (currentStarCount1!=5){
                    choosedpeisongname.clear();
                    choosedpeisongname_id.clear();
                    initPingjiaYuData(pSYpjyModels5);
                }
                currentStarCount1=5;
                tv_miaosu1.setText("5分  无可挑剔");
                tv_miaosu1.setTextColor(getResources().getColor(R.color.huancolor_ff));
                break;
            case R.id.iv_comment_star_21:
                if (currentStarCount2!= 1){
                    choosedshopgoodsname.clear();
                    choosedshopgoodsname_id.clear();
                    initShopGoodsYuData(shopgoodspjyModels1);
                }
                currentStarCount2= 1;
                tv_miaosu2.setText("1分  很差");
                tv_miaosu2.setTextColor(getResources().getColor(R.color.gray_colorsline));
                break;
            case R.id.iv_comment_star_22:
                if (currentStarCount2!=2){
                    choosedshopgoodsname.clear();
                    choosedshopgoodsname_id.clear();
                    initShopGoodsYuData(shopgoodspjyModels2);
                }
                currentStarCount2=2;
                tv_miaosu2.setText("2分  一般");
                tv_miaosu2.setTextColor(getResources().getColor(R.color.tabtext_color));
                break;
            case R.id.iv_comment_star_23:
                if (currentStarCount2!=3){
                    choosedshopgoodsname.clear();
                    choosedshopgoodsname_id.clear();
                    initShopGoodsYuData(shopgoodspjyModels3);
                }
                currentStarCount2=3;
                tv_miaosu2.setText("3分  满意");
                tv_miaosu2.setTextColor(getResources().getColor(R.color.text_red_color));
                break;
            case R.id.iv_comment_star_24:
                if (currentStarCount2!=4){
                    choosedshopgoodsname.clear();
                    choosedshopgoodsname_id.clear();
                    initShopGoodsYuData(shopgoodspjyModels4);
                }
                currentStarCount2=4;
                tv_miaosu2.setText("4分  非常满意");
                tv_miaosu2.setTextColor(getResources().getColor(R.color.yue_textcolorss));
                break;
            case R.id.iv_comment_star_25:
                if (currentStarCount2!=5){
                    choosedshopgoodsname.clear();
                    choosedshopgoodsname_id.clear();
                    initShopGoodsYuData(shopgoodspjyModels5);
                }
                currentStarCount2=5;
                tv_miaosu2.setText("5分  无可挑剔");
                tv_miaosu2.setTextColor(getResources().getColor(R.color.huancolor_ff));
                break;
            // Re-reads the checkbox after the click has toggled it, so niming tracks the visible
            // state.
            case R.id.checkbox_niming:
                boolean checked = checkbox_niming.isChecked();
                if (checked){
                    niming = 1;
                }else{
                    niming = 0;
                }
                break;
            case R.id.rl_gosubmit:
                // Builds one vote model per item from its goods id and its dianzan value. An item
                // never tapped keeps whatever dianzan it arrived with.
                orderDianzanModels.clear();
                for (int i= 0;i<goodschoosedLists.size();i++){
                    OrderPingjiaGoodsDdianzanModel orderPingjiaGoodsDdianzanModel = new OrderPingjiaGoodsDdianzanModel();
                    orderPingjiaGoodsDdianzanModel.setGoods_id(goodschoosedLists.get(i).getGoods_id());
                    orderPingjiaGoodsDdianzanModel.setEva_lv(goodschoosedLists.get(i).getDianzan());
                    orderDianzanModels.add(orderPingjiaGoodsDdianzanModel);
                }
                Gson gson = new Gson();
                // Gson turns the id lists and vote models into JSON array strings, which are sent
                // as single form fields.
                String choosedshopgoodsname_idjson = gson.toJson(choosedshopgoodsname_id);
                String orderDianzanModelsjson = gson.toJson(orderDianzanModels);
                // Without a connection nothing is sent and no dialog is shown. Otherwise the
                // dialog stays up until the chained submissions finish or fail.
                if (network()){
                    customDialog.show();
                    getMultipartShangJiapjSubUsecase(currentStarCount2,choosedshopgoodsname_idjson,orderDianzanModelsjson);
                }

                break;
        }
        // Runs after every click, including back and submit, and repaints both rows. Example:
        // count 3 lights icons 0, 1 and 2 and dims 3 and 4.
        int len = starList1.size();
        for (int i= 0;i<len;i++){
            starList1.get(i).setImageResource(i < currentStarCount1 ? R.drawable.img_selected : R.drawable.img_unselected);
        }
        int len1 = starList2.size();
        for (int i= 0;i<len1;i++){
            starList2.get(i).setImageResource(i < currentStarCount2 ? R.drawable.img_selected : R.drawable.img_unselected);
        }
    }

    /**
     * Fetches the first-row tag set. On code "0" the data array goes to processData; any other
     * code shows the server message. Parse failures are logged with a toast, and transport errors
     * are only logged, which leaves the row empty.
     */
    private void getPeiSYPingJiaYuUseCase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://delivery-api.example/api_nl/getStarReason";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(TAG, "配送员评价语" + "============" + s.toString());
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    if (code.equals("0")) {
                        JSONArray nwArray = _joResult.getJSONArray("data");
                        processData(nwArray.toString());
                        customDialog.dismiss();
                    } else if (!code.equals("0")) {
                        ToastUtil.show(context, "" + msg);
                        customDialog.dismiss();
                    }else{
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "解析失败", e);
                    ToastUtil.show(context, "评价标签加载失败");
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
                // Every request signs itself the same way: apitoken is the MD5 of an
                // endpoint-specific prefix, today's short date string from TimeUtils and a fixed
                // suffix. The token therefore depends on the device date. apifrom carries the app
                // and device description from ConfigValue.
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("api_nlgetStarReason" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-Android"+ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the array into models and appends each one to the bucket matching its level string.
     * Levels other than "1".."5" are dropped. A null level throws inside the caller's try block,
     * which reports a load failure. Example: levels ["5","1","5"] put two models in bucket 5 and
     * one in bucket 1.
     */
    private void processData(String response) {
        Gson gson = new Gson();
        orderPeisongYuanPingjiaYuModels = gson.fromJson(response,
                new TypeToken<List<OrderPingjiaYuModel>>() {
                }.getType());
        for (int i=0;i<orderPeisongYuanPingjiaYuModels.size();i++){
            if (orderPeisongYuanPingjiaYuModels.get(i).getLevel().equals("1")){
                OrderPingjiaYuModel orderPingjiaYuModel = orderPeisongYuanPingjiaYuModels.get(i);
                pSYpjyModels1.add(orderPingjiaYuModel);
            }
            if (orderPeisongYuanPingjiaYuModels.get(i).getLevel().equals("2")){
                OrderPingjiaYuModel orderPingjiaYuModel = orderPeisongYuanPingjiaYuModels.get(i);
                pSYpjyModels2.add(orderPingjiaYuModel);
            }
            if (orderPeisongYuanPingjiaYuModels.get(i).getLevel().equals("3")){
                OrderPingjiaYuModel orderPingjiaYuModel = orderPeisongYuanPingjiaYuModels.get(i);
                pSYpjyModels3.add(orderPingjiaYuModel);
            }
            if (orderPeisongYuanPingjiaYuModels.get(i).getLevel().equals("4")){
                OrderPingjiaYuModel orderPingjiaYuModel = orderPeisongYuanPingjiaYuModels.get(i);
                pSYpjyModels4.add(orderPingjiaYuModel);
            }
            if (orderPeisongYuanPingjiaYuModels.get(i).getLevel().equals("5")){
                OrderPingjiaYuModel orderPingjiaYuModel = orderPeisongYuanPingjiaYuModels.get(i);
                pSYpjyModels5.add(orderPingjiaYuModel);
            }

        }
        // Shows the level-5 tags, because both rows start at 5 stars.
        initPingjiaYuData(pSYpjyModels5);
    }
    ///////////////////商家商品评价语//////////////////////////
    private void getPingJiaYuUseCase1() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://shop-api.example/v3/index.php/order/evaluationword";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);
                Log.e(TAG, "订单商家评价语" + "============" + s.toString());
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    if (code.equals("0")) {
                        JSONArray nwArray = _joResult.getJSONArray("data");
                        processData1(nwArray.toString());
                        customDialog.dismiss();
                    } else if (!code.equals("0")) {
                        ToastUtil.show(context, "" + msg);
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "解析失败", e);
                    ToastUtil.show(context, "评价标签加载失败");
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
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("orderevaluationword" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", ordersupplier_id);
                map.put("type", "1");
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Like processData, but a model is bucketed only when its type is "1" and its level is
     * "1".."5".
     */
    private void processData1(String response) {
        Gson gson = new Gson();
        orderPingjiaYuModels = gson.fromJson(response,
                new TypeToken<List<OrderPingjiaYuModel>>() {
                }.getType());
        for (int i=0;i<orderPingjiaYuModels.size();i++){
            if (orderPingjiaYuModels.get(i).getType().equals("1")&&orderPingjiaYuModels.get(i).getLevel().equals("1")){
                OrderPingjiaYuModel orderPingjiaYuModel = orderPingjiaYuModels.get(i);
                shopgoodspjyModels1.add(orderPingjiaYuModel);
            }
            if (orderPingjiaYuModels.get(i).getType().equals("1")&&orderPingjiaYuModels.get(i).getLevel().equals("2")){
                OrderPingjiaYuModel orderPingjiaYuModel = orderPingjiaYuModels.get(i);
                shopgoodspjyModels2.add(orderPingjiaYuModel);
            }
            if (orderPingjiaYuModels.get(i).getType().equals("1")&&orderPingjiaYuModels.get(i).getLevel().equals("3")){
                OrderPingjiaYuModel orderPingjiaYuModel = orderPingjiaYuModels.get(i);
                shopgoodspjyModels3.add(orderPingjiaYuModel);
            }
            if (orderPingjiaYuModels.get(i).getType().equals("1")&&orderPingjiaYuModels.get(i).getLevel().equals("4")){
                OrderPingjiaYuModel orderPingjiaYuModel = orderPingjiaYuModels.get(i);
                shopgoodspjyModels4.add(orderPingjiaYuModel);
            }
            if (orderPingjiaYuModels.get(i).getType().equals("1")&&orderPingjiaYuModels.get(i).getLevel().equals("5")){
                OrderPingjiaYuModel orderPingjiaYuModel = orderPingjiaYuModels.get(i);
                shopgoodspjyModels5.add(orderPingjiaYuModel);
            }

        }
        initShopGoodsYuData(shopgoodspjyModels5);
    }

    /**
     * URL-encoded form of the second-row submission. It sends the same fields as the multipart
     * version without photos, and on code "0" chains to the first-row submission. getParams runs
     * when the request is sent, so it reads the edit text at that moment, while eva_num uses the
     * captured parameter.
     */
    private void getShangJiapjSubUsecase(final int currentStarCount2,final String choosedshopgoodsname_idjson,final String orderDianzanModelsjson) {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://shop-api.example/v3/index.php/order/evaluationsj";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(TAG, "提交商家订单评价" + "============" + s.toString());
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    customDialog.dismiss();
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        // Reads the field currentStarCount1 and the row's current tag ids at
                        // response time, not at the moment submit was tapped.
                        String choosedpeisongname_id_idjson =gson.toJson(choosedpeisongname_id);
                        getPeiSongYpjSubUsecase(currentStarCount1,choosedpeisongname_id_idjson);
                    }else if (!code.equals("0")) {
                        ToastUtil.show(context, "" + msg);
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                    customDialog.dismiss();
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
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("orderevaluationsj" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-Android"+ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("order_id", order_id);
                map.put("eva_num", String.valueOf(currentStarCount2));
                map.put("word_id", choosedshopgoodsname_idjson);
                map.put("evagoods", orderDianzanModelsjson);
                map.put("info", ""+et_editpingjiaword.getText().toString());
                map.put("niming", String.valueOf(niming));
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    ////////////////提交商家订单评价,图片///////////////////////

    private void  getMultipartShangJiapjSubUsecase(int currentStarCount2,String choosedshopgoodsname_idjson,String orderDianzanModelsjson){
        RequestQueue mMultipartQueue;
        mMultipartQueue = getRequestQueue();
        String url = "https://shop-api.example/v3/index.php/order/evaluationsj";
        Map<String, String> params = new HashMap<>();
        String stringDateShort = TimeUtils.getStringDateShort();
        params.put("apitoken", MD5Util.string2MD5("orderevaluationsj" + stringDateShort + "YOUR_API_SALT"));
        params.put("apifrom",  "androidapp1.1.9-Android"+ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
        params.put("key", key);
        params.put("order_id", order_id);
        params.put("eva_num", String.valueOf(currentStarCount2));
        params.put("word_id", choosedshopgoodsname_idjson);
        params.put("evagoods", orderDianzanModelsjson);
        params.put("info", ""+et_editpingjiaword.getText().toString());
        params.put("niming", String.valueOf(niming));
        List<File> f = new ArrayList<>();
        // Uploads the compressed copy of each chosen photo. The picker runs with compress(true) so
        // each entry should carry one; a null path would make new File throw.
        for (int i= 0;i<selectList.size();i++){
            String path = selectList.get(i).getCompressPath();
            File f1 = new File(path);
            f.add(f1);
        }
        // The files go under the part name "f_file[]" alongside the form map.
        MultipartRequest request = new MultipartRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "商家订单评价提交上传图片" + "============" + response.toString());
                Log.i("Uploader", "success,response = " + response);
                try {
                    JSONObject _joResult = new JSONObject(response);
                    // A non-"0" code shows the message, closes the dialog and stops there. If the
                    // body cannot be parsed, the code only logs and still goes on to the first-row
                    // submission.
                    if (!_joResult.getString("code").equals("0")) {
                        ToastUtil.show(context, "" + _joResult.optString("msg"));
                        customDialog.dismiss();
                        return;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "解析失败", e);
                }
                Gson gson = new Gson();
                String choosedpeisongname_id_idjson =gson.toJson(choosedpeisongname_id);
                // The chained call uses the first-row star count and tag ids as they stand when
                // this response arrives.
                getPeiSongYpjSubUsecase(currentStarCount1,choosedpeisongname_id_idjson);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failure shows the Volley error message and closes the dialog, so the
                // first-row submission is never sent.
                Toast.makeText(UserOrderPingJiaActivity.this, "uploadError,response = " + error.getMessage(), Toast.LENGTH_SHORT).show();
                Log.i("Uploader", "error,response = " + error.getMessage());
                customDialog.dismiss();

            }
        }, "f_file[]", f, params);
        // 25-second timeout with zero retries, so a slow upload is never sent twice.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 0, 1.0f));
        mMultipartQueue.add(request);
    }


    /**
     * Final step of the chain, sending the first-row rating and tag ids with platform_id "1". Code
     * "0" closes the dialog, shows a success toast and finishes the screen. Any other code or a
     * parse error just closes the dialog, and a transport error also shows a network toast.
     */
    private void getPeiSongYpjSubUsecase(final int currentStarCount1, final String choosedpeisongname_id_idjson) {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://delivery-api.example/api_nl/subPj";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(TAG, "提交配送员评价" + "============" + s.toString());
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    if (code.equals("0")) {
                        customDialog.dismiss();
                        ToastUtil.show(context, "评价成功" );
                        finish();
                    } else if (!code.equals("0")) {
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                    customDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
                customDialog.dismiss();
                ToastUtil.show(context, "网络请求失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("api_nlsubPj" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-Android"+ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("platform_id", "1");
                map.put("supplier_id", ordersupplier_id);
                map.put("order_id", order_id);
                map.put("star", String.valueOf(currentStarCount1));
                map.put("reason_id", choosedpeisongname_id_idjson);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Rebuilds the first-row tag views from one level bucket. Each label is inflated with the
     * layout as parent (for its layout params) but not attached, then added explicitly. New views
     * start unhighlighted, which matches the cleared selection lists.
     */
    private void initPingjiaYuData(final  ArrayList<OrderPingjiaYuModel> pSYpjyModels) {
        flowlayout1.removeAllViews();

        for (int i= 0;i<pSYpjyModels.size();i++){
            final TextView tv = (TextView) mInflater.inflate(R.layout.pingjia_label_tv, flowlayout1, false);
            tv.setText(pSYpjyModels.get(i).getWord());
            final  String str = tv.getText().toString();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles by text: yesposition becomes 1 when the label's text is
                    // already chosen. A chosen label is removed and restyled plain; otherwise it
                    // is added and shown white on green.
                    int yesposition = 0;
                    if (choosedpeisongname.size()>0) {
                        for (int j=0;j<choosedpeisongname.size();j++){
                            String choosednamesss = choosedpeisongname.get(j);
                            if (choosednamesss.equals(str)){
                                yesposition = 1;
                            }
                        }
                    }
                    if (yesposition == 1){
                        tv.setTextColor(getResources().getColor(R.color.home_textcolor));
                        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shaps15));
                        choosedpeisongname.remove(str);
                    }else if (yesposition ==0){
                        tv.setTextColor(getResources().getColor(R.color.white));
                        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shapsgreen15));
                        choosedpeisongname.add(str);
                    }
                    // Ids are rebuilt from scratch by matching chosen texts against the bucket's
                    // words, so they follow bucket order, not tap order. Example: bucket [A id 1,
                    // B id 2, C id 3], tap C then A, gives texts [C, A] and ids [1, 3]. Two bucket
                    // entries with the same word would both add their ids.
                    if (choosedpeisongname.size()>0){
                        choosedpeisongname_id.clear();
                        for (int k = 0;k<pSYpjyModels.size();k++){
                            for (int m=0;m<choosedpeisongname.size();m++){
                                if (choosedpeisongname.get(m).equals(pSYpjyModels.get(k).getWord())){
                                    choosedpeisongname_id.add(pSYpjyModels.get(k).getId());
                                }
                            }
                        }
                    }else{
                        choosedpeisongname_id.clear();
                    }
                }
            });
            flowlayout1.addView(tv);
        }
    }

    /**
     * Second-row twin of initPingjiaYuData. It draws into flowlayout2 and keeps
     * choosedshopgoodsname and its ids in step by the same toggle-and-rebuild rule.
     */
    private void initShopGoodsYuData(final ArrayList<OrderPingjiaYuModel> shopgoodspjyModels) {
        flowlayout2.removeAllViews();
        for (int i= 0;i<shopgoodspjyModels.size();i++){
            final TextView tv = (TextView) mInflater.inflate(R.layout.pingjia_label_tv, flowlayout2, false);
            tv.setText(shopgoodspjyModels.get(i).getWord());
            final  String str = tv.getText().toString();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int yesposition = 0;
                    if (choosedshopgoodsname.size()>0) {
                        for (int j=0;j<choosedshopgoodsname.size();j++){
                            String choosednamesss = choosedshopgoodsname.get(j);
                            if (choosednamesss.equals(str)){
                                yesposition = 1;
                            }
                        }
                    }
                    if (yesposition == 1){
                        tv.setTextColor(getResources().getColor(R.color.home_textcolor));
                        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shaps15));
                        choosedshopgoodsname.remove(str);
                    }else if (yesposition ==0){
                        tv.setTextColor(getResources().getColor(R.color.white));
                        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shapsgreen15));
                        choosedshopgoodsname.add(str);
                    }
                    if (choosedshopgoodsname.size()>0){
                        choosedshopgoodsname_id.clear();
                        for (int k = 0;k<shopgoodspjyModels.size();k++){
                            for (int m=0;m<choosedshopgoodsname.size();m++){
                                if (choosedshopgoodsname.get(m).equals(shopgoodspjyModels.get(k).getWord())){
                                    choosedshopgoodsname_id.add(shopgoodspjyModels.get(k).getId());
                                }
                            }
                        }
                    }else{
                        choosedshopgoodsname_id.clear();
                    }
                }
            });
            flowlayout2.addView(tv);
        }

    }
    //震动提醒
    private void vibrate(long rate) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The pattern waits 0 ms and then vibrates for rate ms; a repeat index of -1 plays it
        // once.
        long[] pattern = {0, rate};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Opens the image-only picker with multiple selection, camera capture, no cropping,
     * compression and four thumbnails per row. selectionMedia(selectList) pre-marks the current
     * photos, so reopening the picker edits the existing choice rather than adding to it. The
     * result comes back to onActivityResult under CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(UserOrderPingJiaActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(false) // 是否可播放音频
                    .compressGrade(3)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .compressMode(2)
                    .glideOverride(160, 160)
                    .withAspectRatio(0, 0)
                    .hideBottomControls(false)
                    .isGif(false)
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(false)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .openClickSound(false)
                    .selectionMedia(selectList)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code, which leaves the current photos as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    Log.e(TAG, "onActivityResult:" + selectList.size());
                    break;
            }
        }
    }
    /**
     * Utils.isNetworkAvailable returning 0 counts as offline. In that case this shows a toast and
     * returns false, so callers skip their requests.
     */
    private boolean network() {
        if (Utils.isNetworkAvailable(this) == 0) {
            ToastUtil.show(this, "请连接网络");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Lazy creation of the shared queue. Every caller in this class is on the main thread, so the
     * null check is never run from two threads at once.
     */
    private RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sRequestQueue;
    }
}
