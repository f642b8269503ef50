/*
 * Keeps app-wide settings as mutable static fields shared by every caller. The stored values are
 * read once from CacheHelper when the class is first loaded. The coordinates and the flags below
 * start at 0.0 or false on every process start, and nothing in this class writes any of them back.
 */
package com.dorvotix.ybbdtqyb.utils.prefs;

import com.dorvotix.ybbdtqyb.App;

public class AppSettings {

    public static Double latitude = 0.0;//保存的纬度
    public static Double longitude = 0.0;//保存的经度
    /**
     * Static initializers run when AppSettings is first touched, so App.application must already
     * be set by then, since each of these reads passes it as the context.
     */
    public static String lastLocation = CacheHelper.getString(App.application, "lastLocation", "CN101010100");
    public static String nowCityName = CacheHelper.getString(App.application, "nowCityName", "北京");

    public static boolean firstOpen = CacheHelper.getBoolean(App.application, "first_open", true);
    public static String defaultLanguage = "zh";
    /**
     * 语言，默认 sys
     */
    public static String language = CacheHelper.getString(App.application, "language", "sys");
    /**
     * 温度单位，默认 she
     */
    public static String unit = CacheHelper.getString(App.application, "unit", "she");
    /**
     * 字体大小
     */
    public static String fontSize = CacheHelper.getString(App.application, "size", "mid");
    /**
     * 图标大小
     */
    public static String iconSize = CacheHelper.getString(App.application, "size", "mid");
    /**
     * 主题
     */
    public static String theme = CacheHelper.getString(App.application, "theme", "浅色");

    public static boolean vipShown = false;

    public static boolean agreementShown = false;

    public static boolean adLoaded = false;

    /**
     * Raised by the settings screen when the language or the unit is chosen there.
     */
    public static boolean languageChanged = false;

    public static boolean unitChanged = false;

    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";


}
