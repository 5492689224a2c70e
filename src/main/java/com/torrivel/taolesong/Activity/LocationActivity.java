/*
 * Lets the user pick a delivery point on a Baidu map and then finds which shop serves it. Panning
 * the map reverse-geocodes the new centre; the nearby POIs are serialized with Gson and posted to
 * the server, which returns locations for nearAddressList. Tapping one of those rows or a
 * keyword-search result stores latitude2, longitude2 and name2 and posts the point to a second
 * endpoint. processData2 then either saves a single open shop to the "ShopInfo" preferences and
 * restarts MainTabActivity, or passes the point to LocationSecondActivity. The location client
 * reports a fix about every second, and isFirstLoc decides when a fix recentres the map.
 */
package com.torrivel.taolesong.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.torrivel.taolesong.Adapter.position.SearchAddressAdapter;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.Model.LocationModel;
import com.torrivel.taolesong.Model.LocationResultModel;
import com.torrivel.taolesong.Model.PositionShopModels;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.ClearEditText;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationActivity extends AppCompatActivity implements OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {

    private static final String TAG = LocationActivity.class.getSimpleName();
    /**
     * Static handle to the live screen. It is set in onCreate and cleared in onDestroy only while
     * it still points at this object, so an older instance being torn down cannot null out a newer
     * one.
     */
    public static LocationActivity instance = null;

    private MapView mMapView;
    private BaiduMap mBaiduMap = null;
    private GeoCoder mSearch = null;

    // 定位相关
    private LocationClient mLocClient;
    /**
     * Created with the activity but only receives fixes once registered and started in
     * initViewsAndEvents.
     */
    private BDLocationListener myListener = new MyLocationListenner();
    // 是否首次定位
    private boolean isFirstLoc = true;
    // 当前定位的模式
    private com.baidu.mapapi.map.MyLocationConfiguration.LocationMode mCurrentMode;
    // 自定义定位图标
    private BitmapDescriptor mCurrentMarker;
    /**
     * Keyword search scoped to cityName, which stays empty until the first location fix arrives.
     */
    private PoiSearch mPoiSearch = null;
    private ClearEditText searchEt;
    private ListView nearAddressList;
    private ListView searchAddressListView;
    private String cityName = "";
    /**
     * Wraps the searchAddresses list itself, so onGetPoiResult mutates that list and then only
     * calls notifyDataSetChanged.
     */
    private SearchAddressAdapter searchAddressAdapter = null;
    private ImageView location_iv;

    /**
     * Copy of the last reverse-geocode POI list, used only to build locationResultModels for the
     * server request.
     */
    private List<PoiInfo> nearAddresses = new ArrayList<>();
    private List<PoiInfo> searchAddresses = new ArrayList<>();
    /**
     * Kept as a field so the close button's listener inside the popup can dismiss it.
     */
    private PopupWindow popupWindow0;
    private LinearLayout nearListEmptyLl;
    private LinearLayout searchLl;

    /**
     * Replaced wholesale by each successful processData call and indexed by row position in the
     * near-list click handler; null until the first server result arrives.
     */
    private List<LocationModel> locationModels;
    private QuickAdapter<LocationModel> shopLocationlistAdapter;
    private List<PositionShopModels> positionShopModels;
    /**
     * The last chosen point as strings. They are set before getShopAddressList runs and read again
     * in processData2 for the intent extras and the saved area name.
     */
    private String latitude2;
    private String longitude2;
    private String name2;

    /**
     * Reused for every reverse-geocode result and cleared first, so each request carries only the
     * current POIs.
     */
    private List<LocationResultModel> locationResultModels = new ArrayList<>();

    /**
     * Cart snapshot taken once in onCreate. cartsize is its size at that moment, and both are used
     * to empty the cart when the chosen shop's supplier differs.
     */
    private List<GoodsBean> goodsBeanList;
    private int cartsize;
    private RequestQueue mRequestQueue;

    /**
     * Lazily creates one Volley queue shared by both POST requests; onDestroy stops it if it was
     * ever created.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }
    private TextView tv_watchpic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Baidu map SDK has to be initialized before setContentView inflates a layout
        // containing a MapView.
        SDKInitializer.initialize(getApplicationContext());

        setContentView(R.layout.activity_service_location);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep an opaque status
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        instance = this;

        // The cart is read before any shop is chosen; later cart changes made elsewhere are not
        // seen by this snapshot.
        goodsBeanList = CartStorage.getInstance().getAllData();
        cartsize = goodsBeanList.size();

        mMapView = (MapView) findViewById(R.id.mapView);
        searchEt = (ClearEditText) findViewById(R.id.search_et);
        nearAddressList = (ListView) findViewById(R.id.near_address_list);
        nearListEmptyLl = (LinearLayout) findViewById(R.id.near_list_empty_ll);
        searchAddressListView = (ListView) findViewById(R.id.search_address_list_view);
        searchLl = (LinearLayout) findViewById(R.id.search_ll);
        location_iv = (ImageView) findViewById(R.id.location_iv);
        tv_watchpic = (TextView) findViewById(R.id.tv_watchpic);

        // The text link opens an illustrative popup and does not affect location selection.
        tv_watchpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpop();
            }
        });

        initViewsAndEvents();
    }


    /**
     * Wires the map, both search services, the text watcher, the location client and the two
     * lists. The location client is started here, so fixes begin arriving right after onCreate.
     */
    protected void initViewsAndEvents() {


        mMapView.showScaleControl(false);// 隐藏比例尺
        mMapView.showZoomControls(false);// 隐藏缩放控件
        mBaiduMap = mMapView.getMap();
        // Both search objects report back through this activity's listener methods and are
        // destroyed in onDestroy.
        mSearch = GeoCoder.newInstance();
        mPoiSearch = PoiSearch.newInstance();
        // 设置POI检索监听者；
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // 设置检索监听者；
        mSearch.setOnGetGeoCodeResultListener(this);

        // Only the end of a pan or zoom matters: each settled map centre becomes the candidate
        // delivery point.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Hiding the search panel brings the near list back into view, and clear() removes
                // the previous marker before the new one is placed at the centre.
                searchLl.setVisibility(View.GONE);
                mBaiduMap.clear();
                mBaiduMap.addOverlay(new MarkerOptions().position(mapStatus.target).icon(mCurrentMarker));
                // The result arrives in onGetReverseGeoCodeResult, which starts the server lookup
                // of nearby locations.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {


                // Every keystroke with non-empty text starts a new city search for the first page
                // of up to 10 results. Deleting all text hides the result panel instead of
                // searching.
                if (null != cs && cs.length() > 0) {

                    mPoiSearch.searchInCity((new PoiCitySearchOption())
                            .city(cityName)
                            .keyword(cs.toString())
                            .pageNum(0)
                            .pageCapacity(10));

                } else {
                    searchLl.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // 第一次定位，并跳转到该定位点
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_edit_location_red_400_36dp);
        // NORMAL mode with the custom red pin. The my-location layer stays disabled, so the fixes
        // fed in through setMyLocationData do not draw the SDK's own dot.
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
        mBaiduMap.setMyLocationEnabled(false);
        //定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        // The listener must be registered before start(), or the first fixes would be lost.
        mLocClient.registerLocationListener(myListener);
        // Starts at zoom 15; the first fix later only moves the centre and keeps this zoom.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15f).build()));

        //设置定位参数
        LocationClientOption option = new LocationClientOption();
        // GPS is off and the mode is battery-saving. bd09ll coordinates match the map's own
        // coordinate system, and address data is requested so location.getCity() can supply
        // cityName.
        option.setOpenGps(false);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        // A 1000 ms scan span makes the client report repeatedly rather than once, until onDestroy
        // stops it.
        option.setScanSpan(1000);
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        mLocClient.setLocOption(option);
        mLocClient.start();

        /*初始化附件配送店铺列表*/
        shopLocationlistAdapter = new

                QuickAdapter<LocationModel>(this, R.layout.item_locshopnameslist) {

                    @Override
                    protected void convert(BaseAdapterHelper helper, LocationModel item) {
                        // Each row shows the server-returned location's name and address.
                        helper.setText(R.id.tv_shopposname, item.getName());
                        helper.setText(R.id.tv_shopaddress, item.getAddress());
                    }
                };
        nearAddressList.

                setAdapter(shopLocationlistAdapter);

        nearAddressList.setOnItemClickListener(new

                                                       AdapterView.OnItemClickListener() {
                                                           @Override
                                                           public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                               // Row index i maps straight into locationModels,
                                                               // because processData fills the adapter from that
                                                               // same list in the same order.
                                                               LocationModel positionShopModels = locationModels.get(i);
                                                               latitude2 = positionShopModels.getLatitude();
                                                               longitude2 = positionShopModels.getLongitude();
                                                               name2 = positionShopModels.getName();
                                                               getShopAddressList(latitude2, longitude2);
                                                           }
                                                       }
        );

        //搜索地址列表，点击后查询可配送店铺
        searchAddressAdapter = new SearchAddressAdapter(this, R.layout.item_search_address, searchAddresses);
        searchAddressListView.setAdapter(searchAddressAdapter);
        // The near-list empty layout doubles as this list's empty view, so it appears whenever
        // there are no search matches.
        searchAddressListView.

                setEmptyView(nearListEmptyLl);

        searchAddressListView.setOnItemClickListener(new

                                                             AdapterView.OnItemClickListener() {

                                                                 @Override
                                                                 public void onItemClick(AdapterView<?> parent, View view, int position,
                                                                                         long id) {
                                                                     // POI coordinates are turned into decimal strings by
                                                                     // concatenation, the same form the server-returned
                                                                     // locations use.
                                                                     PoiInfo poiInfo = searchAddresses.get(position);
                                                                     latitude2 = poiInfo.location.latitude + "";
                                                                     longitude2 = poiInfo.location.longitude + "";
                                                                     name2 = poiInfo.name;
                                                                     getShopAddressList(latitude2, longitude2);
                                                                 }


                                                             }

        );

        //更新当前定位小蓝点的位置
        location_iv.setOnClickListener(new View.OnClickListener()

        {
            // Setting isFirstLoc is enough because the client keeps reporting about every second;
            // the next fix recentres the map, which triggers a fresh reverse geocode.
            @Override
            public void onClick(View view) {
                Toast.makeText(LocationActivity.this, "正在定位中...", Toast.LENGTH_SHORT).show();
                isFirstLoc = true;
            }
        });


    }


    /**
     * Only reverseGeoCode is ever requested on mSearch, so forward-geocode results never arrive.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    //反向定位通知结果中心位置的地址
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();

        } else {

            // Each POI becomes one LocationResultModel with string coordinates. Three nearby POIs,
            // for example, produce a three-element JSON array, which is sent as the "location"
            // parameter.
            List<PoiInfo> list = result.getPoiList();
            if (null != list && list.size() > 0) {

                nearAddresses.clear();
                nearAddresses.addAll(list);
                // When the reverse geocode returns no POIs, the previous near list and server
                // results stay untouched.
                if (locationResultModels.size() > 0) {
                    locationResultModels.clear();
                }
                for (int i = 0; i < nearAddresses.size(); i++) {
                    LocationResultModel locationResultModel = new LocationResultModel();
                    locationResultModel.setName(nearAddresses.get(i).name);
                    locationResultModel.setAddress(nearAddresses.get(i).address);
                    locationResultModel.setLatitude(String.valueOf(nearAddresses.get(i).location.latitude));
                    locationResultModel.setLongitude(String.valueOf(nearAddresses.get(i).location.longitude));
                    locationResultModels.add(locationResultModel);
                }
                Gson gson = new Gson();
                String json = gson.toJson(locationResultModels);

                getLocationUsecase(json);

            }
        }
    }

    /**
     * Posts the serialized POIs. Response code "0" passes the data array to processData; any other
     * code hides the near list and shows the empty layout. Network errors are only logged.
     */
    private void getLocationUsecase(final String json) {
        RequestQueue mQueue = null;
        mQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/dingwei/dwaddress";
        StringRequest request4 = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Logger.json(response);

                        try {
                            JSONObject _joResult = new JSONObject(response);
                            // getString throws when "code" or "msg" is missing, so such a response
                            // lands in the catch and leaves the screen as it was.
                            String code = _joResult.getString("code");
                            _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                String nwList = nwArray.toString();
                                processData(nwList);
                            } else if (!code.equals("0")) {
                                nearAddressList.setVisibility(View.GONE);
                                nearListEmptyLl.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // 返回数据格式异常时忽略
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
                // The token is an MD5 of the request's fixed prefix, the date string from
                // TimeUtils and a salt. It is computed when Volley builds the body, so it uses the
                // date at send time.
                Map<String, String> map = new HashMap<String, String>();
                String dateline = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("dingweidwaddress" + dateline + "YOUR_API_SALT"));
                // Identifies the client by app label plus the Android release, brand and model
                // held in ConfigValue.
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("location", json);
                return map;
            }
        };
        mQueue.add(request4);
    }


    /**
     * The near list becomes visible only when the server returned at least one location; an empty
     * array shows the empty layout instead.
     */
    private void processData(String nwList) {
        Gson gson = new Gson();
        locationModels = gson.fromJson(nwList, new TypeToken<List<LocationModel>>() {
        }.getType());

        if (locationModels.size() > 0) {
            nearAddressList.setVisibility(View.VISIBLE);
            nearListEmptyLl.setVisibility(View.GONE);
            // The adapter is cleared before refilling, so it mirrors locationModels index for
            // index.
            shopLocationlistAdapter.clear();
            shopLocationlistAdapter.addAll(locationModels);
        } else {
            nearAddressList.setVisibility(View.GONE);
            nearListEmptyLl.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Any error-free result makes the panel visible. The list is replaced only when matches
        // exist, so an empty result keeps the previous matches on screen.
        if (poiResult != null &&
                poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND &&
                poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> list = poiResult.getAllPoi();
            searchLl.setVisibility(View.VISIBLE);
            if (null != list && list.size() > 0) {

                searchAddresses.clear();
                searchAddresses.addAll(list);
                searchAddressAdapter.notifyDataSetChanged();
            }
        }


    }


    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Each fix updates the map's location data and cityName. On the first fix, or after the
         * relocate tap, it also animates the centre there, which fires onMapStatusChangeFinish and
         * the reverse-geocode chain.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // The accuracy radius is passed along with the position for the location layer.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Refreshed on every fix, so searches use the city of the latest position.
            cityName = location.getCity();

            if (isFirstLoc) {
                // Cleared before animating, so the following once-per-second fixes leave the
                // user's panning alone.
                isFirstLoc = false;
                //设置并显示中心点
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());

                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);

                mBaiduMap.animateMapStatus(u);


            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }


    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        // The MapView pauses before the activity, as the map SDK requires its lifecycle to follow
        // the activity.
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Tears down the map, both searches, the request queue and the location client. Setting
     * mMapView to null last makes any late location callback return early.
     */
    @Override
    protected void onDestroy() {
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
        mMapView.onDestroy();
        mSearch.destroy();
        mPoiSearch.destroy();
        if (mRequestQueue != null) {
            // Stopping the queue halts Volley's dispatchers, so requests still queued are not sent
            // after the screen is gone.
            mRequestQueue.stop();
        }
        if (instance == this) {
            instance = null;
        }
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Shows a full-screen popup over the activity, with a fade on its root and a slide-in from the
     * bottom on its inner layout. Focusable, outside-touchable and a background drawable together
     * let an outside tap or Back dismiss it.
     */
    private void showpop() {
        // 利用layoutInflater获得View
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popupwindow_showaddadress, null);
        //为View所在的根布局设置渐显的动画
        Animation animation_fade_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_ins);
        popupView.startAnimation(animation_fade_in);
        LinearLayout ll_popupfour = (LinearLayout) popupView.findViewById(R.id.ll_showaddpicpop);
        //设置layout在PopupWindow中显示的位置
        Animation animation_translate_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in_2);
        ll_popupfour.startAnimation(animation_translate_in);
        // 设置好参数之后再show
        popupWindow0 = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow0.setFocusable(true);// 获取焦点
        popupWindow0.setOutsideTouchable(true);//点击外边消失
        popupWindow0.setBackgroundDrawable(new BitmapDrawable());//点击空白处时，隐藏掉pop窗口
        popupWindow0.showAtLocation(searchEt, Gravity.CENTER, 0, 0);
        // The close icon inside the popup dismisses it explicitly.
        final ImageView tv_showaddpic = (ImageView) popupView.findViewById(R.id.tv_showaddpic);
        tv_showaddpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow0.dismiss();
            }
        });


    }

    /**
     * Posts the chosen point's coordinates. Code "0" passes the shop array to processData2; any
     * other code shows a "no deliverable shop" toast.
     */
    private void getShopAddressList(final String lat, final String lng) {
        RequestQueue mQueue = null;
        mQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/dingwei/suppliershop";
        StringRequest request4 = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Logger.json(response);

                        try {
                            JSONObject _joResult = new JSONObject(response);
                            String code = _joResult.getString("code");
                            _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                String nwList = nwArray.toString();
                                processData2(nwList);
                            } else if (!code.equals("0")) {
                                ToastUtil.show(LocationActivity.this, "该地点无可配送店铺");
                            }
                        } catch (Exception e) {
                            // 返回数据格式异常时忽略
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
                String dateline = TimeUtils.getStringDateShort();
                // Same token scheme as getLocationUsecase, with a prefix specific to this request.
                map.put("apitoken", MD5Util.string2MD5("dingweisuppliershop" + dateline + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("lat", lat);
                map.put("lng", lng);
                return map;
            }
        };
        mQueue.add(request4);
    }

    /**
     * Example: change_tag "0" with exactly one open shop saves it and restarts the main tabs. Two
     * or more shops, or change_tag "1", opens LocationSecondActivity for the user to choose. A
     * single closed shop or an empty array shows a toast. Any other change_tag does nothing.
     */
    private void processData2(String nwList) {
        Gson gson = new Gson();
        positionShopModels = gson.fromJson(nwList, new TypeToken<List<PositionShopModels>>() {
        }.getType());
        if (positionShopModels.size() > 0) {
            // The first shop's change_tag decides the handling for the whole list.
            String change_tag = positionShopModels.get(0).getChange_tag();
            if (change_tag.equals("0")) {
                if (positionShopModels.size() == 1) {
                    if (positionShopModels.get(0).getShop_closed()==0) {
                        // Concatenating with "" stores a null field as the text "null". commit()
                        // writes synchronously, so the next activity can read the values at once.
                        SharedPreferences sharedPreferences = getSharedPreferences("ShopInfo", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("supplier_id", positionShopModels.get(0).getSupplier_id() + "");
                        edit.putString("shop_logo", positionShopModels.get(0).getShop_logo() + "");
                        edit.putString("supplier_name", positionShopModels.get(0).getSupplier_name() + "");
                        edit.putString("service_phone", positionShopModels.get(0).getService_phone() + "");
                        edit.putString("group_token", positionShopModels.get(0).getGroup_token() + "");
                        edit.putString("supplier_address", positionShopModels.get(0).getShop_address() + "");
                        // Stores the picked area's name, not the shop's address.
                        edit.putString("supplier_addressxiaoqunames", name2 + "");
                        String max_distribut_order = positionShopModels.get(0).getMax_distribut_order();
                        edit.putString("max_distribut_order", max_distribut_order);
                        edit.commit();

                        /**初始化美洽的sdk*/
                        initMeiqiaSDK(positionShopModels.get(0).getGroup_token());
                        MQManager.setDebugMode(true);


                        // Finishing the earlier main and first-position screens keeps them from
                        // sitting behind the new MainTabActivity in the back stack.
                        if (null != MainTabActivity.instance) {
                            MainTabActivity.instance.finish();
                        }
                        if (null != PositionFirstActivity.instance) {
                            PositionFirstActivity.instance.finish();
                        }

                        //判断购物车中的供货商和现在的supplierid是否相等，不相等，清空购物车
                        if (cartsize > 0) {
                            if (!goodsBeanList.get(0).getSupplier_id().equals(positionShopModels.get(0).getSupplier_id())) {
                                for (int k = 0; k < goodsBeanList.size(); k++) {
                                    GoodsBean goodsBean = goodsBeanList.get(k);
                                    CartStorage.getInstance().deleteData(goodsBean);
                                }
                            }
                        }


                        // A fresh MainTabActivity starts, and this screen finishes so Back does
                        // not return to it.
                        Intent intent1 = new Intent(LocationActivity.this, MainTabActivity.class);
                        startActivity(intent1);
                        finish();
                    } else {
                        ToastUtil.show(LocationActivity.this,"抱歉，当前地址所在店铺在升级中，暂未开门");
                    }
                } else if (positionShopModels.size() > 1) {
                    // With several candidate shops, the point and area name go to
                    // LocationSecondActivity, and this screen stays open underneath.
                    Intent intent = new Intent(this, LocationSecondActivity.class);
                    intent.putExtra("lat", latitude2 + "");
                    intent.putExtra("lng", longitude2 + "");
                    intent.putExtra("Address", name2 + "");
                    startActivity(intent);
                }
            } else if (change_tag.equals("1")) {
                Intent intent = new Intent(this, LocationSecondActivity.class);
                intent.putExtra("lat", latitude2 + "");
                intent.putExtra("lng", longitude2 + "");
                intent.putExtra("Address", name2 + "");
                startActivity(intent);
            }
        } else {
            // Reached when the data array is empty.
            ToastUtil.show(LocationActivity.this, "该地点无可配送店铺");
        }

    }

    /**
     * 初始化美洽sdk
     */
    private void initMeiqiaSDK(String group_token) {
        // Both init callbacks are empty, so a failed chat setup is not reported. customMeiqiaSDK
        // runs straight away without waiting for init to finish.
        MQManager.setDebugMode(true);
        String meiqiaKey = group_token;
        MQConfig.init(this, meiqiaKey, new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
            }

            @Override
            public void onFailure(int code, final String message) {
            }
        });
        customMeiqiaSDK();
    }

    /**
     * 定制化界面
     */
    private void customMeiqiaSDK() {

        //设置标题样式，默认居中靠左
        MQConfig.ui.titleGravity = MQConfig.ui.MQTitleGravity.CENTER;

        //设置聊天界面左上角返回按钮的图标，默认为一个返回箭头
        MQConfig.ui.backArrowIconResId = R.drawable.abc_ic_ab_back_mtrl_am_alpha;

        //设置标题栏背景和右侧聊天气泡的颜色
        MQConfig.ui.titleBackgroundResId = R.color.tabtexted_color;
        // The right chat bubble uses the same colour resource as the title bar background.
        MQConfig.ui.rightChatBubbleColorResId = R.color.tabtexted_color;
    }


}
