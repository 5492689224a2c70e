/*
 * App-wide static values: device brand, model and Android release are read from Build when the
 * class loads; DATA_KEY starts null.
 */
package com.torrivel.taolesong.Config;

import android.os.Build;

/**
 * 全局配置值（手机信息在启动页重新赋值）
 */
public class ConfigValue {
    public static String USERPHONE_BRAND = Build.BRAND;
    public static String USERPHONE_MODEL = Build.MODEL;
    public static String USERPHONE_VERSIONRELEASE = Build.VERSION.RELEASE;
    public static String DATA_KEY;
}
