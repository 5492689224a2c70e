// Stand-in for the Baidu POI search (a server; not served by any registry): searches baidu-places.json
// for places of the city whose name or address holds the keyword, paged; answers on the main Looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Matches by plain substring of name or address rather than by Baidu's server-side search, and
     * the result has none of the SDK's total and page counts.
     */
    public void searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        String city = option.city == null ? "" : option.city.trim();
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        List<PoiInfo> found = new ArrayList<>();
        if (city.length() > 0 && keyword.length() > 0) {
            // "杭州" 与 "杭州市" 视为同一城市
            String c = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
            for (StandInPlaces.Place p : StandInPlaces.all()) {
                if ((p.city.equals(c) || p.city.equals(c + "市"))
                        && (p.name.contains(keyword) || p.address.contains(keyword))) {
                    found.add(p.toPoiInfo());
                }
            }
        }
        int size = Math.max(1, option.pageCapacity);
        int from = Math.max(0, option.pageNum) * size;
        if (from < found.size()) {
            result.allPoi = new ArrayList<>(found.subList(from, Math.min(found.size(), from + size)));
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
