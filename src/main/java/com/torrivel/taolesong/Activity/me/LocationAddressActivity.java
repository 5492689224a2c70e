/*
 * Lets the user pick a delivery address on a Baidu map and returns it to the caller. A single
 * location result centres the map and records the city. Whenever the map stops moving, a reverse
 * geocode of its centre lists nearby places. Typing runs a keyword search in the recorded city.
 * Both search callbacks go through showPois into the shared poiInfos list, and tapping a row
 * returns that place with RESULT_OK and finishes.
 */
package com.torrivel.taolesong.Activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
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
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 从百度地图获取地址：地图中心附近的地点或按关键字搜索，点选后把经纬度和地址带回新建地址页。
 */
public class LocationAddressActivity extends SwipeBackActivity implements OnGetGeoCoderResultListener,
        OnGetPoiSearchResultListener {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private GeoCoder mSearch;
    private PoiSearch mPoiSearch;
    private LocationClient mLocClient;
    private EditText et_searchaddress;
    private TextView tv_noaddress;
    private SearchAddressAdapter addressAdapter;
    /**
     * The adapter holds this same list object. showPois changes it in place and never replaces it,
     * so the adapter always sees the current rows.
     */
    private List<PoiInfo> poiInfos = new ArrayList<>();
    /**
     * Stays empty until a location result carries a city. Keyword searches are skipped while it is
     * empty.
     */
    private String cityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK must be initialised before setContentView, because the layout inflates a
        // MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_locationaddress);
        ((TextView) findViewById(R.id.title)).setText("选择收货地址");
        findViewById(R.id.fl_Left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMapView = (MapView) findViewById(R.id.mapView);
        et_searchaddress = (EditText) findViewById(R.id.et_searchaddress);
        tv_noaddress = (TextView) findViewById(R.id.tv_noaddress);
        ListView lv_addresslist = (ListView) findViewById(R.id.lv_addresslist);
        addressAdapter = new SearchAddressAdapter(this, R.layout.item_search_address, poiInfos);
        lv_addresslist.setAdapter(addressAdapter);
        // When poiInfos is empty, for example after a failed search, the list is hidden and
        // tv_noaddress is shown instead.
        lv_addresslist.setEmptyView(tv_noaddress);
        lv_addresslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes poiInfos directly. This works because the adapter is backed by
                // the same list.
                PoiInfo info = poiInfos.get(position);
                Intent data = new Intent();
                // Coordinates go back as strings under the keys Iat and Ing, so the caller must
                // read those exact keys and parse them.
                data.putExtra("Iat", String.valueOf(info.location.latitude));
                data.putExtra("Ing", String.valueOf(info.location.longitude));
                // The place name is returned as Address and its street address as DetailedAddress.
                data.putExtra("Address", info.name);
                data.putExtra("DetailedAddress", info.address);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        mBaiduMap = mMapView.getMap();
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // 地图停下后查询中心点附近的地点
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
            }
        });
        et_searchaddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text leaves the current list unchanged. Text typed before the city is
                // known starts no search until the next edit after the city arrives.
                if (s.length() > 0 && !android.text.TextUtils.isEmpty(cityName)) {
                    // Each edit sends a fresh request for page 0 with up to 20 results. Every
                    // reply replaces the list through onGetPoiResult.
                    mPoiSearch.searchInCity(new PoiCitySearchOption().city(cityName)
                            .keyword(s.toString()).pageNum(0).pageCapacity(20));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 定位一次，把地图移到当前位置
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null || mMapView == null) {
                    return;
                }
                // The city is updated only from results that carry one, so a later result without
                // a city keeps the earlier value.
                if (!android.text.TextUtils.isEmpty(location.getCity())) {
                    cityName = location.getCity();
                }
                // Only the map centre moves; the zoom level stays as it was.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(
                        new LatLng(location.getLatitude(), location.getLongitude())));
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
            }
        });
        LocationClientOption option = new LocationClientOption();
        // bd09ll returns coordinates in Baidu's own latitude and longitude system, which the map
        // uses directly without conversion.
        option.setCoorType("bd09ll");
        // Address details are requested so that getCity can supply the city for keyword searches.
        option.setIsNeedAddress(true);
        // A scan span of 0 asks for a single location result instead of periodic updates.
        option.setScanSpan(0);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private void showPois(List<PoiInfo> list) {
        // The list is cleared first, so a null list leaves it empty and the empty view appears.
        poiInfos.clear();
        if (list != null) {
            poiInfos.addAll(list);
        }
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A missing result or any error code is treated as no nearby places.
        showPois(result == null || result.error != SearchResult.ERRORNO.NO_ERROR ? null : result.getPoiList());
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        showPois(result == null || result.error != SearchResult.ERRORNO.NO_ERROR ? null : result.getAllPoi());
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's lifecycle calls forwarded to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The location client and both search objects are released before the map view is
        // destroyed. Then the activity's own onDestroy runs.
        mLocClient.stop();
        mSearch.destroy();
        mPoiSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }
}
