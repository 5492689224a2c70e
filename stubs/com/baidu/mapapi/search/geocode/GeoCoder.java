// Stand-in for the Baidu geocoder (a server; not served by any registry): reverse geocoding answers with
// the nearest places of baidu-places.json (up to 10 within 5 km, nearest first), on the main Looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Only poiList and error are filled; the Baidu result also carries the address text and its
     * components, and the Baidu call returns whether the request was sent.
     */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option != null && option.location != null) {
            final double lat = option.location.latitude;
            final double lng = option.location.longitude;
            List<StandInPlaces.Place> near = new ArrayList<>();
            for (StandInPlaces.Place p : StandInPlaces.all()) {
                if (StandInPlaces.distance(lat, lng, p.lat, p.lng) <= 5000) {
                    near.add(p);
                }
            }
            Collections.sort(near, new Comparator<StandInPlaces.Place>() {
                @Override
                public int compare(StandInPlaces.Place a, StandInPlaces.Place b) {
                    return Double.compare(StandInPlaces.distance(lat, lng, a.lat, a.lng),
                            StandInPlaces.distance(lat, lng, b.lat, b.lng));
                }
            });
            if (!near.isEmpty()) {
                List<PoiInfo> list = new ArrayList<>();
                for (StandInPlaces.Place p : near.subList(0, Math.min(10, near.size()))) {
                    list.add(p.toPoiInfo());
                }
                result.poiList = list;
                result.error = SearchResult.ERRORNO.NO_ERROR;
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    /**
     * Only drops the listener, so an answer already posted is skipped when it runs.
     */
    public void destroy() {
        listener = null;
    }
}
