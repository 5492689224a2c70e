// Stand-in for the Baidu map SDK (not served by any registry): map state of a MapView (centre, zoom,
// overlays, my-location layer) that reports every change to its OnMapStatusChangeListener.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    private final MapView view;
    // 起始中心：杭州（文三路），缩放 12
    private MapStatus status = new MapStatus(new LatLng(30.274500, 120.155500), 12f);
    private OnMapStatusChangeListener listener;
    private final List<OverlayOptions> overlays = new ArrayList<>();
    boolean destroyed;

    BaiduMap(MapView view) {
        this.view = view;
    }

    MapStatus getStatus() {
        return status;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void clear() {
        overlays.clear();
    }

    /**
     * Overlays are only kept in a list and never drawn; the Baidu map draws each one and returns
     * an Overlay for it.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    /**
     * This and the next two my-location calls do nothing here; the Baidu map draws a location
     * marker from them.
     */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /**
     * Jumps at once, just like setMapStatus; the Baidu map animates the move.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        status = new MapStatus(update.target != null ? update.target : status.target,
                Float.isNaN(update.zoom) ? status.zoom : update.zoom);
        final MapStatus s = status;
        view.invalidate();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onMapStatusChangeStart(s);
                    listener.onMapStatusChange(s);
                    listener.onMapStatusChangeFinish(s);
                }
            }
        });
    }

    // 拖动：MapView 在主线程的触摸事件里调用
    void dragStart() {
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
        }
    }

    void dragBy(float dx, float dy) {
        // 简单平移：缩放 15 时每像素 2 米，每级缩放翻倍；向右拖中心向西，向下拖中心向北
        double metres = 2.0 * Math.pow(2, 15 - status.zoom);
        LatLng t = status.target;
        double lat = t.latitude + dy * metres / 111320.0;
        double lng = t.longitude - dx * metres / (111320.0 * Math.cos(Math.toRadians(t.latitude)));
        status = new MapStatus(new LatLng(Math.max(-85, Math.min(85, lat)), lng), status.zoom);
        if (listener != null) {
            listener.onMapStatusChange(status);
        }
    }

    void dragEnd() {
        if (listener != null) {
            listener.onMapStatusChangeFinish(status);
        }
    }
}
