/*
 * Lets the user choose the shop to order from, either by the device's current location or by one
 * of their saved delivery addresses, and passes that choice on through the ShopInfo shared
 * preferences. onCreate starts a single location fix, and MyLocationListener sends the coordinates
 * to the shop endpoint through getShopAddressList. processData then works in one of two modes. For
 * a location lookup (tags 0) it caches the first shop until the user taps tv_positionname. For a
 * tapped saved address (tags 1) it picks the first open shop and moves on at once. onResume
 * reloads the saved addresses whenever a session key exists. Each path that commits a shop writes
 * ShopInfo, sets up the MQConfig chat SDK with the shop's group_token, empties a cart that belongs
 * to another supplier, and swaps any running MainTabActivity for a new one.
 */
package com.torrivel.taolesong.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.hubert.library.Controller;
import com.app.hubert.library.NewbieGuide;
import com.app.hubert.library.OnGuideChangedListener;
import com.app.hubert.library.OnPageChangedListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torrivel.taolesong.Activity.me.LoginFirstActivity;
import com.torrivel.taolesong.Activity.me.NewAddressActivity;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.AddressModel;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.Model.PositionShopModels;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.UiTools.guideview.Guide;
import com.torrivel.taolesong.UiTools.guideview.GuideBuilder;
import com.torrivel.taolesong.UiTools.guideview.component.SimpleComponent;
import com.torrivel.taolesong.UiTools.guideview.component.SimpleThridComponent;
import com.torrivel.taolesong.UiTools.guideview.component.SimpleTwoComponent;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.views.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Steps hand data to each other only through fields of this instance. The location fix fills lat,
 * lng and addrStr. The shop response fills positionShopModels and the *3 fields. The address
 * response fills addressmodels. An address tap fills address_id and address_q, which processData
 * and the default-address request read later. Volley delivers its responses on the main thread, so
 * those handlers run one at a time with the click handlers.
 */
public class PositionFirstActivity extends Activity implements View.OnClickListener,ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Created once in initBaiduLocation and started by initDate and tv_reposition. It is stopped
     * as soon as a fix arrives, before the address, search and login screens are opened, and in
     * onStop and onDestroy.
     */
    public LocationClient mLocationClient;
    public BDLocationListener myListener;
    private static final String TAG = PositionFirstActivity.class.getSimpleName();
    private Context context;
    private FrameLayout fl_Left;
    private RelativeLayout rl_searchposition,rl_gogogo,no_addressshow,rv_moreposition;
    private RelativeLayout rl_addshowsss;
    private TextView tv_meposname, tv_gologgintext,tv_reposition,tv_addaddress;
    /**
     * Public static handle to the live screen. It is set in onCreate and cleared in onDestroy only
     * while it still points at this instance, so destroying an older instance leaves a newer one
     * registered.
     */
    public static PositionFirstActivity instance = null;
    private LinearLayout list_empty_ll;
    private ListViewForScrollView lv_addresslistview;
    private List<PositionShopModels> positionShopModels;
    private QuickAdapter<PositionShopModels> shopposlistAdapter;
    private ListViewForScrollView shopnameslistview;
    private ScrollView scrollView;
    /**
     * shop_logo3, supplier_name3, service_phone3, group_token3, supplier_id3, shop_address3,
     * shop_closed3 and max_distribut_order3 hold the first shop from the latest location lookup.
     * Tapping tv_positionname writes them into ShopInfo. After a saved-address pick, supplier_id3
     * holds the shop chosen there, so every cart check compares against the shop that was just
     * committed.
     */
    private String shop_logo3;
    private String supplier_name3;
    private String service_phone3;
    private String group_token3;
    /**
     * Starts as "1", so a cart check or a tv_positionname tap made before any lookup has filled it
     * uses this id rather than null.
     */
    private String supplier_id3 = "1";
    private TextView tv_watchpic, tv_positionname;
    private PopupWindow popupWindow0, popupWindow1;
    private static final int GO_FOR_BAIDU_MAP = 1;
    private List<AddressModel> addressmodels;
    private QuickAdapter<AddressModel> quickAdapter2;
    private SharedPreferences sharedPreferences;
    /**
     * Session key read from the UserInfo preferences in each onResume. Null means logged out,
     * which shows the login prompt instead of the address list. Both address requests send it.
     */
    private String key;
    private int cartsize;
    private List<GoodsBean> goodsBeanList;
    /**
     * Launch mode taken from the intent extra "tag". A value of 2 shows the back button, and 1
     * shows the newbie guide after the first handled shop response. dismissss then sets it to 3,
     * so the guide appears at most once per instance.
     */
    private int tag;
    /**
     * address_id and address_q come from the tapped saved address. address_id2 is the id of the
     * address marked default, found in processData. shop_address3 belongs to the cached first
     * shop.
     */
    private String address_id, address_id2, address_q, shop_address3;
    /**
     * A value of 1 makes the tv_positionname tap show a toast instead of committing. It is copied
     * from the first located shop, or forced to 1 when the shop endpoint answers with a code other
     * than "0" or "1". Otherwise it stays at 0.
     */
    private int shop_closed3;
    private String max_distribut_order3;
    private static final int REQUEST_CODE = 1;
    /**
     * A single loading dialog shared by the location lookup and the address-list request, so
     * whichever handler dismisses it first hides it for both.
     */
    private CustomDialog customDialog;
    /**
     * Created lazily by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sureposition);

        context = this;
        instance = this;

        // This must run before initDate, which starts mLocationClient. initView can come later
        // because Volley responses arrive on the main thread and cannot run before onCreate
        // returns, so the views are bound before any response handler uses them.
        initBaiduLocation();

        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        customDialog.setCanceledOnTouchOutside(false);
        // Defaults to 0 when the extra is missing, which means neither the back button nor the
        // guide.
        tag = getIntent().getIntExtra("tag", 0);
        //获取购物车商品数据
        goodsBeanList = CartStorage.getInstance().getAllData();
        // This snapshot is only logged. Every cart check further down reads CartStorage again, so
        // it sees changes made after onCreate.
        cartsize = goodsBeanList.size();
        Log.e(TAG, "goodsBeanList.size()===   " + cartsize);
        initDate();
        initView();
    }



    /**
     * Builds the client on the application context, attaches MyLocationListener and applies the
     * options, but does not start it. initDate and the tv_reposition tap do the starting.
     */
    private void initBaiduLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        myListener = new PositionFirstActivity.MyLocationListener();
        mLocationClient.registerLocationListener(myListener);
        initLoctionOption();

    }

    /**
     * With no network, the only effect is the toast from network(): no fix is requested and the
     * dialog is not shown. The user can retry through tv_reposition.
     */
    private void initDate() {

        if (network()) {
            customDialog.show();
            mLocationClient.start();
        }
    }

    public void initView() {

        fl_Left = (FrameLayout) findViewById(R.id.fl_Left);
        // The back button appears only when the screen is launched with tag 2. Later changes to
        // tag do not affect it.
        if (tag == 2) {
            fl_Left.setVisibility(View.VISIBLE);
        } else {
            fl_Left.setVisibility(View.GONE);
        }
        tv_addaddress = (TextView) findViewById(R.id.tv_addaddress);
        // Hidden until onResume finds a session key.
        tv_addaddress.setVisibility(View.GONE);
        rl_searchposition = (RelativeLayout) findViewById(R.id.rl_searchposition);
        tv_reposition = (TextView) findViewById(R.id.tv_reposition);
        tv_gologgintext = (TextView) findViewById(R.id.tv_gologgintext);
        tv_meposname = (TextView) findViewById(R.id.tv_meposname);
        rl_gogogo = (RelativeLayout) findViewById(R.id.rl_gogogo);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);

        shopnameslistview = (ListViewForScrollView) findViewById(R.id.lv_posnames);
        shopnameslistview.setVisibility(View.GONE);
        rv_moreposition = (RelativeLayout) findViewById(R.id.rv_moreposition);
        tv_watchpic = (TextView) findViewById(R.id.tv_watchpic);
        //暂无地址
        no_addressshow = (RelativeLayout) findViewById(R.id.no_addressshow);
        lv_addresslistview = (ListViewForScrollView) findViewById(R.id.lv_addresslistview);
        tv_positionname = (TextView) findViewById(R.id.tv_positionname);
        rl_addshowsss = (RelativeLayout) findViewById(R.id.rl_addshowsss);

        rl_searchposition.setOnClickListener(this);
        tv_reposition.setOnClickListener(this);
        rl_gogogo.setOnClickListener(this);
        rv_moreposition.setOnClickListener(this);
        tv_watchpic.setOnClickListener(this);
        fl_Left.setOnClickListener(this);
        tv_addaddress.setOnClickListener(this);
        tv_positionname.setOnClickListener(this);

        shopposlistAdapter = new QuickAdapter<PositionShopModels>(context, R.layout.item_shopnameslistss) {
            @Override
            protected void convert(BaseAdapterHelper helper, PositionShopModels item) {

            }
        };

        shopnameslistview.setAdapter(shopposlistAdapter);
        // Commits the tapped shop to ShopInfo, storing the current text of tv_positionname as the
        // neighbourhood name. It then follows the same hand-off as the tv_positionname tap: chat
        // setup, cart check, and replacing MainTabActivity.
        shopnameslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes positionShopModels directly, because the adapter was
                // filled from that same list in processData.
                PositionShopModels positionShopModels1 = positionShopModels.get(position);
                String supplier_id = positionShopModels1.getSupplier_id();
                String shop_logo = positionShopModels1.getShop_logo();
                String supplier_name = positionShopModels1.getSupplier_name();
                String supplier_address = positionShopModels1.getShop_address();
                String service_phone = positionShopModels1.getService_phone();
                String group_token = positionShopModels1.getGroup_token();
                SharedPreferences sharedPreferences = getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("supplier_id", supplier_id);
                editor.putString("shop_logo", shop_logo);
                editor.putString("supplier_name", supplier_name);
                editor.putString("service_phone", service_phone);
                editor.putString("group_token", group_token);
                editor.putString("supplier_address", supplier_address);
                editor.putString("supplier_addressxiaoqunames","" + tv_positionname.getText().toString());
                String max_distribut_order = positionShopModels1.getMax_distribut_order();
                editor.putString("max_distribut_order", max_distribut_order);
                // commit writes synchronously, so the values are saved before the next screen is
                // started.
                editor.commit();

                initMeiqiaSDK(group_token);
                MQManager.setDebugMode(true);

                // Finishing any running MainTabActivity before starting a new one leaves only the
                // newly started one.
                if (MainTabActivity.instance != null) {
                    MainTabActivity.instance.finish();
                }
                //判断购物车是否有数据，有则根据supplier_id先删除再跳转
                List<GoodsBean>  goodsBeen = CartStorage.getInstance().getAllData();
                // Only the first item's supplier is compared with supplier_id3. For example, a
                // first item from supplier "5" while supplier_id3 is "1" deletes every item one by
                // one. An empty cart, or one whose first item matches, is kept.
                if(goodsBeen.size()>0){
                    if(!goodsBeen.get(0).getSupplier_id().equals(supplier_id3)){
                        for (int j = 0; j < goodsBeen.size(); j++) {
                            GoodsBean data = goodsBeen.get(j);
                            CartStorage.getInstance().deleteData(data);
                        }
                    }
                }
                Intent intent2 = new Intent(PositionFirstActivity.this, MainTabActivity.class);
                startActivity(intent2);
                finish();

            }
        });


        // Labels each saved address by is_fw: "0" is shown as deliverable and "1" as not
        // deliverable. Any other value leaves the label text unchanged.
        quickAdapter2 = new QuickAdapter<AddressModel>(context, R.layout.item_useraddresssingle) {
            @Override
            protected void convert(BaseAdapterHelper helper, AddressModel item) {
                helper.setText(R.id.txtName, item.getUsername());
                helper.setText(R.id.txtPhone, item.getTelnum());
                helper.setText(R.id.txtAddress, item.getAddress());

                if (item.getIs_fw().equals("0")) {
                    helper.setText(R.id.tv_kepeisong, "可配送");
                } else if (item.getIs_fw().equals("1")) {
                    helper.setText(R.id.tv_kepeisong, "不可配送");
                }
            }
        };
        lv_addresslistview.setAdapter(quickAdapter2);
        // Only a deliverable address (is_fw "0") goes on. It stores address_q and address_id for
        // processData and the default-address request, then looks up shops at that address's
        // stored coordinates with tags 1. On success that lookup can navigate straight away. The
        // loading dialog is not shown for this request.
        lv_addresslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String is_fw = addressmodels.get(position).getIs_fw();
                if (is_fw.equals("0")) {
                    String latitude = addressmodels.get(position).getLatitude();
                    String longitude = addressmodels.get(position).getLongitude();
                    address_q = addressmodels.get(position).getAddress_q();
                    address_id = addressmodels.get(position).getAddress_id();
                    getShopAddressList(latitude, longitude, 1);
                } else if (is_fw.equals("1")) {
                    ToastUtil.show(context, "该地址不在配送范围内");
                }
            }
        });

    }

    /**
     * Runs after onCreate and again whenever the user returns, for example from the login or
     * new-address screens, so logging in or adding an address refreshes the list.
     */
    @Override
    protected void onResume() {
        super.onResume();

        sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        key = sharedPreferences.getString("key", null);
        if (key != null) {
            rl_gogogo.setVisibility(View.GONE);
            lv_addresslistview.setVisibility(View.VISIBLE);
            tv_addaddress.setVisibility(View.VISIBLE);
            if (network()) {
                getUserAddressListUsecase();
            }
        } else {
            // When logged out, the list and the empty-state view are hidden. addressmodels keeps
            // whatever it held before.
            rl_gogogo.setVisibility(View.VISIBLE);
            lv_addresslistview.setVisibility(View.GONE);
            no_addressshow.setVisibility(View.GONE);

            tv_addaddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.fl_Left:
                finish();
                break;
            case R.id.tv_watchpic:
                showpop();
                break;
            case R.id.tv_addaddress:
                // Stopping the fix before leaving keeps a late result from starting a shop lookup
                // while another screen is in front.
                mLocationClient.stop();
                intent = new Intent(this, NewAddressActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_searchposition:
                mLocationClient.stop();
                intent = new Intent(this, LocationActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_positionname:
                // Blocks the hand-off when the cached first shop is closed, or when the last
                // lookup returned an unexpected code.
                if (shop_closed3 == 1) {
                    ToastUtil.show(this, "抱歉，当前地址所在店铺在升级中，暂未开门");

                } else {
                    //相当于把该店铺添加到shareprefance
                    /**
                     * 商铺id===supplier_id
                     * 商铺图片logo=shop_logo
                     * 商铺名称===supplier_name
                     * 服务电话===service_phone
                     * 美洽的sdk id===group_token
                     */
                    SharedPreferences sharedPreferences = getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("supplier_id", supplier_id3);
                    editor.putString("shop_logo", shop_logo3);
                    editor.putString("supplier_name", supplier_name3);
                    editor.putString("service_phone", service_phone3);
                    editor.putString("group_token", group_token3);
                    editor.putString("supplier_address", "" + shop_address3);
                    String positionname = tv_positionname.getText().toString().trim();
                    // The name stored here is the text from index 8 onward when the text has 8 or
                    // more characters. For example, a 10-character text keeps its last 2
                    // characters, an 8-character text gives "", and a shorter text is stored
                    // whole.
                    editor.putString("supplier_addressxiaoqunames","" + (positionname.length() >= 8 ? positionname.substring(8) : positionname));
                    String max_distribut_order = max_distribut_order3;
                    editor.putString("max_distribut_order", max_distribut_order);
                    editor.commit();

                    initMeiqiaSDK(group_token3);
                    MQManager.setDebugMode(true);

                    if (MainTabActivity.instance != null) {
                        MainTabActivity.instance.finish();
                    }
                    //判断购物车是否有数据，有则根据supplier_id先删除再跳转
                    List<GoodsBean>  goodsBeen = CartStorage.getInstance().getAllData();
                    if(goodsBeen.size()>0){
                        // The same single-item supplier check as in the shop list click. A
                        // mismatch empties the whole cart.
                        if(!goodsBeen.get(0).getSupplier_id().equals(supplier_id3)){
                            for (int j = 0; j < goodsBeen.size(); j++) {
                                GoodsBean data = goodsBeen.get(j);
                                CartStorage.getInstance().deleteData(data);
                            }
                        }
                    }

                    intent = new Intent(this, MainTabActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tv_reposition:
                // Shows the dialog again and requests a new single fix. The listener then clears
                // the old result and repeats the lookup with tags 0.
                if (network()) {
                    customDialog.show();
                    mLocationClient.start();
                }
                break;

            case R.id.rv_moreposition:
                mLocationClient.stop();
                intent = new Intent(this, LocationActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_gogogo:
                mLocationClient.stop();
                intent = new Intent(this, LoginFirstActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inner, non-static class: it writes lat, lng, addrStr and locationDescribe of the enclosing
     * activity and starts the shop lookup from them. A null location is ignored, so no request is
     * sent and the dialog is not dismissed by this path.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location != null) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("当前时间 : ");
                sb.append(location.getTime());
                sb.append("\n定位类型 : ");
                sb.append(location.getLocType());
                sb.append("\n纬度 : ");
                sb.append(location.getLatitude());
                sb.append("\n精度 : ");
                sb.append(location.getLongitude());
                sb.append("\n定位半径 : ");
                sb.append(location.getRadius());
                if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    sb.append("\n国 省 市 区.. : ");
                    sb.append(location.getAddrStr());
                    sb.append("\n网络定位结果 :");
                    sb.append("定位成功");
                }

                sb.append("\n简略地址信息 : ");
                sb.append(location.getLocationDescribe());
                float derect = location.getDerect();
                location.getDirection();
                Log.e("derect", "==========" + derect);
                //纬度
                lat = String.valueOf(location.getLatitude());
                Log.e("lat", "==========" + lat);
                //经度
                lng = String.valueOf(location.getLongitude());
                Log.e("lng", "==========" + lng);
                //当前定位地址
                addrStr = location.getAddrStr();
                Log.e("addrStr", "==========" + addrStr);
                //获取经纬度描述信息
                locationDescribe = location.getLocationDescribe();
                // Empties the previous result list. processData later replaces the reference with
                // a freshly parsed list.
                if (positionShopModels != null) {
                    positionShopModels.clear();
                }
                // The scan span is 0, so each start delivers a single fix. Stopping releases the
                // client until the next start.
                mLocationClient.stop();
                //获取定位的商铺
                getShopAddressList(lat, lng, 0);
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    /**
     * 设置相关参数
     */
    private void initLoctionOption() {
        // Address output is turned on because getAddrStr becomes the text of tv_positionname.
        // Coordinates come back in bd09ll and are sent to the shop endpoint unchanged, just as the
        // saved addresses' stored coordinates are.
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedLocationDescribe(true);
        //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedAddress(true);
        //可选，默认false，设置是否需要地址信息，默认不需要
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        //可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;

        option.setScanSpan(0);
        //可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的

        option.disableCache(true);//要实时获得地址
        //默认false，是否使用缓存
        option.setPriority(2);
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onStop() {
        // After a stop, only the tv_reposition tap restarts the fix, because initDate runs only
        // from onCreate.
        super.onStop();
        mLocationClient.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.stop();
        // Stops the queue's dispatchers along with the location client.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Builds one queue per activity instance on the first request. The application context keeps
     * the queue from holding on to the activity.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Written by MyLocationListener. lat and lng feed the location lookup, and addrStr becomes the
     * text of tv_positionname in processData and in the unexpected-code branch.
     */
    private String lat, lng, locationDescribe, addrStr;

    /**
     * @method 根据经纬度请求后台获得一系列商铺数据
     * @description
     */
    private void getShopAddressList(final String lat, final String lng, final int tags) {
        RequestQueue requestQueue = getRequestQueue();
        String url = "http://api.delivery.example/v3/index.php/dingwei/suppliershop";

        StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        Log.e(TAG, "请求店铺列表==== " + s);
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");

                            // Codes "0" and "1" both parse the shop list and call dismissss. They
                            // differ only in that "1" shows rl_addshowsss and makes
                            // tv_positionname unclickable, while "0" does the reverse.
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                rl_addshowsss.setVisibility(View.GONE);
                                tv_positionname.setClickable(true);
                                processData(nwArray.toString(), tags);
                                dismissss();
                            } else if (code.equals("1")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                rl_addshowsss.setVisibility(View.VISIBLE);
                                tv_positionname.setClickable(false);
                                processData(nwArray.toString(), tags);
                                dismissss();
                            } else {
                                // For any other code, the list is not parsed and shop_closed3
                                // becomes 1, so tapping the shown address only gives the not-open
                                // toast.
                                dismissss();
                                shop_closed3 = 1;
                                tv_positionname.setText("" + addrStr);
                            }


                        } catch (Exception e) {
                            // A response that cannot be parsed dismisses the dialog without
                            // calling dismissss, so tag is unchanged and a later successful lookup
                            // can still show the guide.
                            Log.e(TAG, "解析店铺列表失败", e);
                            customDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(TAG, "请求失败" + volleyError);
                        // A network failure only logs and hides the dialog. No result is stored.
                        customDialog.dismiss();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String time = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("dingweisuppliershop" + time + "YOUR_API_SALT"));
                // Identifies the client by a fixed app tag followed by the OS release, brand and
                // model from ConfigValue, joined with "-".
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("lat", lat);
                map.put("lng", lng);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * @param response
     * @method json解析数据（解析店铺列表）
     */
    private void processData(String response, int tags) {
        Gson gson = new Gson();
        positionShopModels = gson.fromJson(response, new TypeToken<List<PositionShopModels>>() {}.getType());
        // tv_positionname always shows the last located address, even on the saved-address path.
        // String concatenation turns a null addrStr into the text "null".
        tv_positionname.setText("" + addrStr);
        if (tags == 0) {

            if (positionShopModels.size() > 0) {
                shopnameslistview.setVisibility(View.GONE);
                shopposlistAdapter.clear();
                shopposlistAdapter.addAll(positionShopModels);
                // Caches the first shop and its closed flag for the tv_positionname tap. Nothing
                // is committed or navigated in this mode.
                shop_closed3= positionShopModels.get(0).getShop_closed();
                supplier_id3 = positionShopModels.get(0).getSupplier_id();
                shop_logo3 = positionShopModels.get(0).getShop_logo();
                supplier_name3 = positionShopModels.get(0).getSupplier_name();
                service_phone3 = positionShopModels.get(0).getService_phone();
                group_token3 = positionShopModels.get(0).getGroup_token();
                shop_address3 = positionShopModels.get(0).getShop_address();
                max_distribut_order3 = positionShopModels.get(0).getMax_distribut_order();

            } else {
                // An empty result leaves the *3 fields as they were, so a later tap uses the
                // previous shop or the initial supplier id "1".
                shopnameslistview.setVisibility(View.GONE);
            }
        } else if (tags == 1) {
            //将店铺数据存入shareprefance
            /**
             * 商铺id===supplier_id
             * 商铺图片logo=shop_logo
             * 商铺名称===supplier_name
             * 服务电话===service_phone
             * 美洽的sdk id===group_token
             */
            if (positionShopModels.size() > 0) {
                // The first shop's closed flag picks the branch. If it is neither 0 nor 1, no shop
                // is committed and no toast appears.
                int shop_closed = positionShopModels.get(0).getShop_closed();
                int size2 = positionShopModels.size();
                if (shop_closed == 0) {
                    //第一家店开门的时候，选择第一家店
                    supplier_id3 = positionShopModels.get(0).getSupplier_id();
                    String shop_logo = positionShopModels.get(0).getShop_logo();
                    String supplier_name = positionShopModels.get(0).getSupplier_name();
                    String service_phone = positionShopModels.get(0).getService_phone();
                    String group_token = positionShopModels.get(0).getGroup_token();
                    SharedPreferences sharedPreferences = getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("supplier_id", supplier_id3);
                    editor.putString("shop_logo", shop_logo);
                    editor.putString("supplier_name", supplier_name);
                    editor.putString("service_phone", service_phone);
                    editor.putString("group_token", group_token);
                    editor.putString("supplier_address", positionShopModels.get(0).getShop_address() + "");
                    // On this path the neighbourhood name is the tapped address's address_q rather
                    // than the text of tv_positionname.
                    editor.putString("supplier_addressxiaoqunames","" + address_q);
                    String max_distribut_order = positionShopModels.get(0).getMax_distribut_order();
                    editor.putString("max_distribut_order", max_distribut_order);
                    editor.commit();

                    // The loop does not break, so the last address marked "1" wins. If none is
                    // marked, address_id2 keeps an earlier value or stays null, the comparison
                    // below is false, and the tapped address is sent to be made default.
                    for (int i = 0; i < addressmodels.size(); i++) {
                        if (addressmodels.get(i).getIs_default().equals("1")) {
                            address_id2 = addressmodels.get(i).getAddress_id();
                        }
                    }
                    initMeiqiaSDK(group_token);
                    MQManager.setDebugMode(true);

                    // If the tapped address is already the default, navigation happens now.
                    // Otherwise getSetAddressIsdefaultUsecase runs first and navigates only when
                    // the server accepts the change with code "0".
                    if (address_id.equals(address_id2)) {
                        //选择的旧的地址存的是默认地址的时候
                        if (MainTabActivity.instance != null) {
                            MainTabActivity.instance.finish();
                        }
                        //判断购物车是否有数据，有则根据supplier_id先删除再跳转
                        List<GoodsBean>  goodsBeen = CartStorage.getInstance().getAllData();
                        if(goodsBeen.size()>0){
                            if(!goodsBeen.get(0).getSupplier_id().equals(supplier_id3)){
                                for (int j = 0; j < goodsBeen.size(); j++) {
                                    GoodsBean data = goodsBeen.get(j);
                                    CartStorage.getInstance().deleteData(data);
                                }
                            }
                        }
                        Intent intent = new Intent(PositionFirstActivity.this, MainTabActivity.class);
                        startActivity(intent);
                        finish();


                    } else {
                        //选择的旧的地址不是默认地址的时候，重新设置默认地址
                        getSetAddressIsdefaultUsecase();
                    }
                } else if (shop_closed == 1) {
                    //有店铺关门的情况出现
                    if(size2>1){
                        // Index 0 is closed in this branch, so any open shop found has index 1 or
                        // more. posotionsss still being 0 after the loop therefore means none is
                        // open. For example, closed flags [1,1,0] stop at i = 2 and commit that
                        // shop, while [1,1] leave 0 and show the toast.
                        int posotionsss = 0;
                        for (int i = 0; i < positionShopModels.size(); i++) {
                            if(positionShopModels.get(i).getShop_closed()==0){//将给定区域的第一家开门的店铺作为默认需要打开的店铺
                                posotionsss = i;
                                supplier_id3 = positionShopModels.get(i).getSupplier_id();
                                String shop_logo = positionShopModels.get(i).getShop_logo();
                                String supplier_name = positionShopModels.get(i).getSupplier_name();
                                String service_phone = positionShopModels.get(i).getService_phone();
                                String group_token = positionShopModels.get(i).getGroup_token();
                                SharedPreferences sharedPreferences = getSharedPreferences("ShopInfo",Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("supplier_id", supplier_id3);
                                editor.putString("shop_logo", shop_logo);
                                editor.putString("supplier_name", supplier_name);
                                editor.putString("service_phone", service_phone);
                                editor.putString("group_token", group_token);
                                editor.putString("supplier_address", positionShopModels.get(i).getShop_address() + "");
                                editor.putString("supplier_addressxiaoqunames","" + address_q);

                                String max_distribut_order = positionShopModels.get(i).getMax_distribut_order();
                                editor.putString("max_distribut_order", max_distribut_order);
                                editor.commit();

                                for (int j = 0; j < addressmodels.size(); j++) {
                                    if (addressmodels.get(j).getIs_default().equals("1")) {
                                        address_id2 = addressmodels.get(j).getAddress_id();
                                    }
                                }
                                initMeiqiaSDK(group_token);
                                MQManager.setDebugMode(true);

                                if (address_id.equals(address_id2)) {
                                    //选择的旧的地址存的是默认地址的时候
                                    if (MainTabActivity.instance != null) {
                                        MainTabActivity.instance.finish();
                                    }
                                    //判断购物车是否有数据，有则根据supplier_id先删除再跳转
                                    List<GoodsBean>  goodsBeen = CartStorage.getInstance().getAllData();
                                    if(goodsBeen.size()>0){
                                        if(!goodsBeen.get(0).getSupplier_id().equals(supplier_id3)){
                                            for (int j = 0; j < goodsBeen.size(); j++) {
                                                GoodsBean data = goodsBeen.get(j);
                                                CartStorage.getInstance().deleteData(data);
                                            }
                                        }
                                    }
                                    Intent intent = new Intent(PositionFirstActivity.this, MainTabActivity.class);
                                    startActivity(intent);
                                    finish();


                                } else {
                                    //选择的旧的地址不是默认地址的时候，重新设置默认地址
                                    getSetAddressIsdefaultUsecase();
                                }
                                // Stops at the first open shop, so ShopInfo is written and
                                // navigation starts only once.
                                break;
                            }
                        }
                        if(posotionsss==0){
                            ToastUtil.show(this, "抱歉，当前地址所在店铺在升级中，暂未开门");
                        }
                    }else if(size2==1){
                        // A single shop that is closed cannot be replaced, so only the toast
                        // appears.
                        ToastUtil.show(this, "抱歉，当前地址所在店铺在升级中，暂未开门");
                    }

                }
            } else {
                //没有店铺信息的时候
                ToastUtil.show(context, "该地址不在配送范围内");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false and shows a toast when Utils.isNetworkAvailable reports 0. Every caller then
     * skips its request and its dialog.
     */
    private boolean network() {

        if (Utils.isNetworkAvailable(this) == 0) {
            ToastUtil.show(this, "请连接网络");
            return false;
        }
        return true;
    }

    /**
     * Builds a new full-screen popup on each call, replacing the popupWindow0 reference. The root
     * fades in and the inner panel slides up. Tapping the image inside dismisses it.
     */
    private void showpop() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popupwindow_showaddadress, null);
        popupView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_ins));
        LinearLayout ll_popupfour = (LinearLayout) popupView.findViewById(R.id.ll_showaddpicpop);
        ll_popupfour.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in_2));
        // Focusable and outside-touchable, with the background drawable set below. Older Android
        // versions need that drawable for outside touches and the back key to dismiss a
        // PopupWindow.
        popupWindow0 = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow0.setFocusable(true);
        popupWindow0.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        popupWindow0.setBackgroundDrawable(new BitmapDrawable());
        popupWindow0.showAtLocation(tv_positionname, Gravity.CENTER, 0, 0);
        ImageView tv_showaddpic = (ImageView) popupView.findViewById(R.id.tv_showaddpic);
        tv_showaddpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow0.dismiss();
            }
        });

    }

    /**
     * @method 关闭加载框，需要时显示新手引导
     * @description
     */
    protected void dismissss() {
        // Called after every handled shop response, so the dialog is always hidden there. The
        // guide shows only when tag is 1.
        if (customDialog != null) {
            customDialog.dismiss();
        }

        if (tag == 1) {
            // Three guide pages highlight, in order, tv_reposition, tv_positionname and
            // rv_moreposition, each with its own layout. alwaysShow makes the library show the
            // guide on each call instead of once per label, and the pages do not close when tapped
            // just anywhere.
            NewbieGuide.with(this)
                    .setLabel("page")//设置引导层标示区分多个引导层，必传！否则报错
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {
                            Log.e(TAG, "NewbieGuide onShowed: " );
                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            Log.e(TAG, "NewbieGuide  onRemoved: ");
                        }
                    })
                    .setOnPageChangedListener(new OnPageChangedListener() {
                        @Override
                        public void onPageChanged(int page) {
                            Log.e(TAG, "NewbieGuide  onPageChanged: "+page );
                        }
                    })
                    .alwaysShow(true)//总是显示，调试时可以使用(每次回进入都会显示引导)
                    .addHighLight(tv_reposition)//添加高亮的view
                    .setLayoutRes(R.layout.view_guide1, R.id.guide_ivs)//自定义的提示布局，可以不设置
                    .setEveryWhereCancelable(false)//设置点击任意处消失，默认true
                    .asPage()
                    .addHighLight(tv_positionname)
                    .setLayoutRes(R.layout.view_guide2, R.id.guide_ivs2)
                    .setEveryWhereCancelable(false)//设置点击任意处消失，默认true
                    .asPage()
                    .addHighLight(rv_moreposition)
                    .setLayoutRes(R.layout.view_guide3, R.id.guide_ivs3)
                    .setEveryWhereCancelable(false)//设置点击任意处消失，默认true

                    .show();

        }
        // Any value other than 1 turns the guide off for this instance, so later lookups from
        // reposition or address taps never show it again.
        tag = 3;

    }

    /**
     * @method 请求后台获得用户的地址列表
     * @description
     */
    private void getUserAddressListUsecase() {
        // Posts the session key to the address-list endpoint. On code "0" it fills the list
        // through processData2. Any other code shows the server's msg. Both dismiss the shared
        // dialog. Parse errors and network failures leave the dialog as it is.
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.delivery.example/v3/index.php/dingwei/addresslist";

        StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.POST,
                url,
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
                                processData2(nwArray.toString());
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(TAG, "请求失败" + volleyError);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String time = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("dingweiaddresslist" + time + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                // Only called from onResume after key was found non-null.
                map.put("key", key);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * @param response
     * @method json解析数据（解析附加地址列表）
     */
    private void processData2(String response) {
        // Replaces addressmodels, which the address click and the default search in processData
        // index by position, and refills the adapter from the same list so rows and entries line
        // up.
        Gson gson = new Gson();
        addressmodels = gson.fromJson(response, new TypeToken<List<AddressModel>>() {
        }.getType());
        quickAdapter2.clear();
        quickAdapter2.addAll(addressmodels);
        // An empty list swaps the list for the no-address view, and a non-empty one does the
        // reverse.
        if (addressmodels.size() == 0) {
            lv_addresslistview.setVisibility(View.GONE);
            no_addressshow.setVisibility(View.VISIBLE);
        } else {
            lv_addresslistview.setVisibility(View.VISIBLE);
            no_addressshow.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to make address_id the default for this key. On success it performs the same
     * hand-off as a direct pick, checking the cart against the supplier_id3 that processData set
     * for the chosen shop.
     */
    private void getSetAddressIsdefaultUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.delivery.example/v3/index.php/dingwei/addrdefault";

        StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        Logger.json(s);
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {

                                if (MainTabActivity.instance != null) {
                                    MainTabActivity.instance.finish();
                                }
                                //判断购物车是否有数据，有则根据supplier_id先删除再跳转
                                List<GoodsBean>  goodsBeen = CartStorage.getInstance().getAllData();
                                if(goodsBeen.size()>0){
                                    if(!goodsBeen.get(0).getSupplier_id().equals(supplier_id3)){
                                        for (int j = 0; j < goodsBeen.size(); j++) {
                                            GoodsBean data = goodsBeen.get(j);
                                            CartStorage.getInstance().deleteData(data);
                                        }
                                    }
                                }
                                Intent intent2 = new Intent(PositionFirstActivity.this, MainTabActivity.class);
                                startActivity(intent2);
                                finish();
                            } else if (!code.equals("0")) {
                                // Any non-zero code leaves ShopInfo already written by processData
                                // but stays on this screen with a not-deliverable toast. A parse
                                // error is ignored silently.
                                ToastUtil.show(context, "该地址不在配送范围内");
                            }

                        } catch (Exception e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(TAG, "请求失败" + volleyError);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String time = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("dingweiaddrdefault" + time + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                // Set by the address row click just before the shop lookup that led here.
                map.put("address_id", address_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 弹出添加地址的提示框
     */
    private void showPopuwindowss() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popupwindow_firstaddress, null);
        popupWindow1 = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow1.setAnimationStyle(R.style.popupAnimation);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        popupWindow1.showAtLocation(tv_positionname, Gravity.CENTER, 0, 0);
        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        TextView course_no = (TextView) popupView.findViewById(R.id.course_no);

        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLocationClient.stop();
                Intent intent = new Intent(PositionFirstActivity.this, NewAddressActivity.class);
                startActivity(intent);
                popupWindow1.dismiss();
            }
        });

        //取消
        course_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });
    }

    private void showGuideView1() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(tv_reposition)
                .setAlpha(150)
                .setHighTargetCorner(10)
                .setHighTargetPadding(5)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                showGuideView2();
            }
        });
        builder.addComponent(new SimpleComponent());
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(this);
    }

    private void showGuideView2() {
        GuideBuilder builder1 = new GuideBuilder();
        builder1.setTargetView(tv_positionname)
                .setAlpha(150)
                .setHighTargetCorner(10)
                .setHighTargetPadding(5)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder1.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                showGuideView3();
            }
        });
        builder1.addComponent(new SimpleTwoComponent());
        Guide guide = builder1.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(this);
    }

    private void showGuideView3() {
        GuideBuilder builder2 = new GuideBuilder();
        builder2.setTargetView(rv_moreposition)
                .setAlpha(150)
                .setHighTargetCorner(10)
                .setHighTargetPadding(5)
                .setOverlayTarget(false)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder2.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
            }
        });
        builder2.addComponent(new SimpleThridComponent());
        Guide guide = builder2.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(this);
    }
   /**
    * Initialises the MQConfig chat SDK with the shop's group_token as its key. Both callbacks are
    * empty, so callers go on to navigate without waiting for the result of the init.
    */
   private void initMeiqiaSDK(String group_token) {
       MQManager.setDebugMode(true);
       String meiqiaKey =group_token;
       MQConfig.init(this, meiqiaKey, new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
        }

            @Override
            public void onFailure(int code, String message) {
        }
        });
        customMeiqiaSDK();
    }

    /**
     * These are static MQConfig.ui fields, so the styling applies to every chat screen opened
     * afterwards in the process, not just to this shop.
     */
    private void customMeiqiaSDK() {
        //标题的重力方向
        MQConfig.ui.titleGravity = MQConfig.ui.MQTitleGravity.CENTER;
        //返回按钮的图标
        MQConfig.ui.backArrowIconResId = R.drawable.abc_ic_ab_back_mtrl_am_alpha;
        //标题栏、头像列的背景色
        MQConfig.ui.titleBackgroundResId = R.color.tabtexted_color;
        //右侧对话框的背景色
        MQConfig.ui.rightChatBubbleColorResId = R.color.tabtexted_color;
    }



}
