/*
 * Sets up process-wide services when the app starts and keeps a static registry of activities that
 * can later be closed together. onCreate runs each library setup once per process. addActivity and
 * clearActivity share the static list, and clearActivity finishes every recorded activity before
 * emptying it.
 */
package com.torrivel.taolesong.Activity;

import android.app.Activity;
import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.WxUtils.WxShareAndLoginUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：购物车缓存、地图、日志、微信的初始化，以及设置页用到的界面列表。
 */
public class ShopApplication extends Application {

    private static List<Activity> activityList = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        CartStorage.init(this);
        SDKInitializer.initialize(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        WxShareAndLoginUtils.init(this);
    }

    public static void setMainActivity(Activity activity) {
    }

    public static void addActivity(Activity activity) {
        // The contains check keeps an activity from being recorded twice, so clearActivity
        // finishes each one only once.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭并清空记录的界面
     */
    public static void clearActivity() {
        for (Activity activity : activityList) {
            // Null entries and activities already finishing are skipped. The list is cleared
            // afterwards so that later additions start from empty.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
