// Stand-in for the Baidu location SDK (not served by any registry): delivers a fix read from a setting.
// Setting: class path file baidu-location.properties (stubs/), each key overridable by the system
// property "baidu.location.<key>" (lat, lng, addr, describe, city, radius, locType).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readFix();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            // 连续定位：scanSpan >= 1000 ms 时按间隔再次回调，直到 stop()
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The Context is ignored here; the Baidu client uses it to reach the device's location
     * services.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void start() {
        handler.removeCallbacks(deliver);
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    /**
     * Every fix is rebuilt from the file and system properties on each delivery, never from GPS,
     * Wi-Fi or cell data as in the SDK; a key set in neither place throws when trimmed or parsed
     * instead of coming back as an error locType.
     */
    private BDLocation readFix() {
        Properties p = new Properties();
        try (InputStream in = LocationClient.class.getClassLoader().getResourceAsStream("baidu-location.properties")) {
            if (in != null) {
                p.load(new InputStreamReader(in, "UTF-8"));
            }
        } catch (Exception e) {
            // 文件读不了时只用系统属性
        }
        BDLocation l = new BDLocation();
        l.latitude = Double.parseDouble(get(p, "lat"));
        l.longitude = Double.parseDouble(get(p, "lng"));
        l.radius = Float.parseFloat(get(p, "radius"));
        l.locType = Integer.parseInt(get(p, "locType"));
        if (option.needAddress) {
            l.addrStr = get(p, "addr");
            l.city = get(p, "city");
        }
        if (option.needLocationDescribe) {
            l.locationDescribe = get(p, "describe");
        }
        return l;
    }

    private static String get(Properties p, String key) {
        return System.getProperty("baidu.location." + key, p.getProperty(key)).trim();
    }
}
