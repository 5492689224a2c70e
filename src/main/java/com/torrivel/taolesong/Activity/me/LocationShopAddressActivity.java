/*
 * Shows the saved shop's name and address, plus a map centred on the device's current position
 * with one marker. The name and address are read once from the ShopInfo preferences. A single
 * location result clears the map, places a marker there and moves the map to it. onDestroy stops
 * the location client and destroys the map view.
 */
package com.torrivel.taolesong.Activity.me;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;

/**
 * 当前店铺的配送范围：地图定位到当前位置，并显示店铺名称和地址。
 */
public class LocationShopAddressActivity extends SwipeBackActivity {

    private MapView mMapView;
    private LocationClient mLocClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK must be initialised before the layout containing the MapView is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_locationshopaddress);
        ((TextView) findViewById(R.id.title)).setText("配送范围");
        findViewById(R.id.fl_Left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Missing keys fall back to empty strings, so the labels show blank rather than failing.
        SharedPreferences shopInfo = getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.tv_shopname)).setText(shopInfo.getString("supplier_name", ""));
        ((TextView) findViewById(R.id.tv_shopaddress)).setText(shopInfo.getString("supplier_address", ""));

        mMapView = (MapView) findViewById(R.id.mapView);
        final BaiduMap baiduMap = mMapView.getMap();
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null || mMapView == null) {
                    return;
                }
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Clearing first keeps a single marker even if more than one location result
                // arrives.
                baiduMap.clear();
                baiduMap.addOverlay(new MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_edit_location_red_400_36dp)));
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        // A scan span of 0 requests one result. No address is requested, because only the
        // coordinates are used here.
        option.setScanSpan(0);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    protected void onDestroy() {
        mLocClient.stop();
        mMapView.onDestroy();
        super.onDestroy();
    }
}
