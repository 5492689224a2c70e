// Stand-in for the Baidu search servers (not served by any registry): the places file baidu-places.json
// (stubs/, on the class path) that GeoCoder and PoiSearch search instead of Baidu's servers.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StandInPlaces {

    public static class Place {
        public final String name, address, city;
        public final double lat, lng;

        Place(JSONObject o) {
            name = o.optString("name");
            address = o.optString("address");
            city = o.optString("city");
            lat = o.optDouble("lat");
            lng = o.optDouble("lng");
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.location = new LatLng(lat, lng);
            return info;
        }
    }

    private static List<Place> places;

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (InputStream in = StandInPlaces.class.getClassLoader().getResourceAsStream("baidu-places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                JSONArray arr = new JSONObject(out.toString("UTF-8")).getJSONArray("places");
                for (int i = 0; i < arr.length(); i++) {
                    list.add(new Place(arr.getJSONObject(i)));
                }
            } catch (Exception e) {
                throw new IllegalStateException("baidu-places.json not readable", e);
            }
            places = list;
        }
        return places;
    }

    /** 两点球面距离（米，haversine） */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
