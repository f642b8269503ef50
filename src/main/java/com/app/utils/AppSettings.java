/*
 * Saves app settings as separate keys in the SPUtils store, through static getter and setter pairs
 * that each use one key constant; the class itself holds no state. Each of these accessors gets
 * the store through the nested SharedPrefs holder, so the backing store is chosen in one place.
 * Getters pass an explicit default where an absent key must read as a known value. Several getters
 * pass the stored string through StringCodec.decode, while their setters write the argument
 * unchanged. Consent alone comes from AppConfig rather than from the store.
 */
package com.app.utils;

/**
 * 应用设置
 */
public class AppSettings {
    /** The store these settings live in. */
    private static final class SharedPrefs {
        /**
         * Every getter and setter keyed by the constants below goes through this method, so
         * changing the backing store here changes it for all of them. The store is fetched again
         * on each read or write and not kept in a field.
         */
        static SPUtils getInstance() { return SPUtils.getInstance(); }
    }

    /** Consent as set for this process through AppConfig.setConsentGiven. */
    public static boolean isConsentGiven() {
        // Reads AppConfig.INSTANCE rather than SPUtils, so none of the key constants in this class
        // holds this value and no setter here changes it.
        return AppConfig.INSTANCE.isConsentGiven();
    }

    /***
     * 保存广告数据
     */
    private static final String saveAdJsonKey = "save_ad_json";
    /**
     * The string values of these constants are the names under which data is saved; changing one
     * leaves earlier saved values under the old name, and the getter then falls back to its
     * default.
     */
    private static final String accessTokenKey = "access_token";
    private static final String deviceIdKey = "deviceId";
    private static final String isFirstVipKey = "is_first_vip";
    private static final String isFirstTimeKey = "is_first_time";
    private static final String appIdKey = "app_id";
    private static final String startResponseDataKey = "start_response_data";
    //    广告缓存次数
    private static final String adShowCountKey = "ad_show_count";
    private static final String incIdKey = "inc_id";
    private static final String toDayTimeKey = "to_day_time";
    //   城市名称缓存
    private static final String cityNameKey = "city_name";
    //    广告信息流展示
    private static final String isShowAdKey = "is_show_ad";
    private static final String resultActivityTimeKey = "result_activity_time";
    private static final String resultActivityDataKey = "result_activity_data";
    //  锁屏政策
    private static final String lockScreenInformationKey = "lock_screen_information";

    private static final String clickJlTimeKey = "click_jl_time";

    private static final String xinxiluiYynTimeKey = "xinxilui_yyn_time";

    private static final String isCurrChannelKey = "is_curr_channel";
//控制本地是否展示信息流广告
    private static final String isLocalShowAdKey = "is_local_show_ad";
    private static final String fontSizeTimeKey = "font_size_time";

    private static final String fontSizeKey = "font_size";

//  动态壁纸
    private static final String dynamicWallpaperKey = "dynamic_wallpaper";

//  动态壁纸时间
    private static final String dynamicWallpaperTimeKey = "dynamic_wallpaper_time";

//字体大小弹窗
    private static final String fontDialogKey = "font_dialog";

    private static final String isCheckFlagKey = "is_check_flag";
//    存储时间
    private static final String storageTimeKey = "storage_time";

//    应用安装时间
    private static final String apkInstallationTimeKey = "apk_installation_time";

    private static final String fontSizeTimeTwoKey = "font_size_time_two";

    private static final String isWhiteListKey = "is_white_list";
    private static final String isWhiteListStateKey = "is_white_list_state";

    private static final String permissionOneKey = "permission_one";
    private static final String networkDetectionKey = "network_detection";
    private static final String automaticPowerSavingKey = "automatic_power_saving";
    private static final String automaticCoolingKey = "automatic_cooling";

//    通知栏的策略
    private static final String notificationFunctionKey = "notification_function";
//    千人千面
    private static final String personalizedPushKey = "personalized_push";

    private static final String lookingCalendarKey = "looking_calendar";

    //    日月信息
    private static final String calendarYearMonthDayDataKey = "calendar_year_month_day_data";
    //    任务列表
    private static final String timingAppListKey = "timing_app_list";

    private static final String set15TimeKey = "set_15_time";

//    插屏广告播放时间
    private static final String chapingYynTimeKey = "chaping_yyn_time";

    private static final String xinxiluiYynTime2Key = "xinxilui_yyn_time2";

    private static final String isOpenMotivationVideoKey = "is_open_motivation_video";

    private static final String startupManagementKey = "startup_management";
    private static final String fingerGuideOneKey = "finger_guide_one";

    private static final String fingerGuideTwoKey = "finger_guide_two";
    private static final String fingerGuideThreeKey = "finger_guide_three";
    private static final String cpOne1Key = "cp_one_1";
    private static final String cpOne2Key = "cp_one_2";
    private static final String cpTwo1Key = "cp_two_1";
    private static final String cpTwo2Key = "cp_two_2";
    /***
     * 埋点全局控制
     */
    private static final String buryingEnableKey = "burying_enable";

    private static final String enlargePhotoKey = "enlarge_photo";
    private static final String firstShowPermissionsDialogKey = "first_show_permissions_dialog";
    private static final String isToDayAdShowTotalKey = "is_to_day_ad_show_total";

    /**
     * Stored as a long under its own key. The matching setter takes a primitive long, and no
     * default is passed, so an unset key yields whatever the one-argument SPUtils getLong returns.
     */
    public static long getXinxiluiYynTime2() {
        return SharedPrefs.getInstance().getLong(xinxiluiYynTime2Key);
    }

    public static void setXinxiluiYynTime2(long time) {
        SharedPrefs.getInstance().putLong(xinxiluiYynTime2Key, time);
    }

    public static long getClickJlTime() {
        return SharedPrefs.getInstance().getLong(clickJlTimeKey);

    }

    public static void setClickJlTime(long time) {
        SharedPrefs.getInstance().putLong(clickJlTimeKey, time);
    }

    /**
     * Defaults to true, so before any setIsFirstVip call this flag reads as set; writing false is
     * the only way to turn it off.
     */
    public static Boolean getIsFirstVip() {
        return SharedPrefs.getInstance().getBoolean(isFirstVipKey, true);
    }

    public static void setIsFirstVip(boolean isFirstVip) {
        SharedPrefs.getInstance().putBoolean(isFirstVipKey, isFirstVip);
    }

    /**
     * Passing "" as the default makes an unset key read as an empty string rather than whatever
     * the one-argument getString gives, which the neighbouring getters for cooling, power saving
     * and network detection also do.
     */
    public static String getNotificationFunction() {
        return SharedPrefs.getInstance().getString(notificationFunctionKey, "");

    }

    public static void setNotificationFunction(String notificationFunction) {
        SharedPrefs.getInstance().putString(notificationFunctionKey, notificationFunction);
    }

    public static String getPersonalizedPush() {
        return SharedPrefs.getInstance().getString(personalizedPushKey, "");
    }

    public static void setPersonalizedPush(String personalizedPush) {
        SharedPrefs.getInstance().putString(personalizedPushKey, personalizedPush);
    }

    public static String getAutomaticCooling() {
        return SharedPrefs.getInstance().getString(automaticCoolingKey, "");

    }

    public static void setAutomaticCooling(String automaticCooling) {
        SharedPrefs.getInstance().putString(automaticCoolingKey, automaticCooling);
    }

    public static String getAutomaticPowerSaving() {
        return SharedPrefs.getInstance().getString(automaticPowerSavingKey, "");

    }

    public static void setAutomaticPowerSaving(String automaticPowerSaving) {
        SharedPrefs.getInstance().putString(automaticPowerSavingKey, automaticPowerSaving);
    }

    public static String getNetworkDetection() {
        return SharedPrefs.getInstance().getString(networkDetectionKey, "");

    }

    public static void setNetworkDetection(String networkDetection) {
        SharedPrefs.getInstance().putString(networkDetectionKey, networkDetection);
    }

    /**
     * Uses the one-argument getString, so unlike the getters above an unset key gets no explicit
     * default from this class.
     */
    public static String getTimingAppList() {
        return SharedPrefs.getInstance().getString(timingAppListKey);

    }

    public static void setTimingAppList(String timingAppList) {
        SharedPrefs.getInstance().putString(timingAppListKey, timingAppList);
    }

    public static String getStorageTime() {
        // The value is run through StringCodec.decode on the way out, while setStorageTime writes
        // its argument unchanged, so what is read back is the decode of whatever string was
        // stored.
        return StringCodec.decode(SharedPrefs.getInstance().getString(storageTimeKey));
    }
    public static void setStorageTime(String storageTime) {
        SharedPrefs.getInstance().putString(storageTimeKey, storageTime);
    }

    public static String getApkInstallationTime() {
        // Same decode-on-read pattern as getStorageTime; the setter below stores the string as
        // given.
        return StringCodec.decode(SharedPrefs.getInstance().getString(apkInstallationTimeKey));
    }
    public static void setApkInstallationTime(String apkInstallationTime) {
        SharedPrefs.getInstance().putString(apkInstallationTimeKey, apkInstallationTime);
    }
    public static Boolean getIsCheckFlag() {
        // Defaults to true, like the first-time, startup-management and burying flags; the other
        // boolean getters here default to false.
        return SharedPrefs.getInstance().getBoolean(isCheckFlagKey,true);
    }

    public static void setIsCheckFlag(boolean isCheckFlag) {
        SharedPrefs.getInstance().putBoolean(isCheckFlagKey, isCheckFlag);
    }
    public static Boolean getLookingCalendar() {
        return SharedPrefs.getInstance().getBoolean(lookingCalendarKey,false);
    }

    public static void setLookingCalendar(boolean lookingCalendar) {
        SharedPrefs.getInstance().putBoolean(lookingCalendarKey, lookingCalendar);
    }

    /**
     * Unlike the long-valued times in this class, this time is held as a String, so it must be
     * read and written with the string pair and not with getLong.
     */
    public static String getDynamicWallpaperTime() {
        return SharedPrefs.getInstance().getString(dynamicWallpaperTimeKey);
    }

    public static void setDynamicWallpaperTime(String dynamicWallpaperTime) {
        SharedPrefs.getInstance().putString(dynamicWallpaperTimeKey, dynamicWallpaperTime);
    }
    public static Boolean getIsFirstTime() {
        return SharedPrefs.getInstance().getBoolean(isFirstTimeKey,true);
    }

    public static void setIsFirstTime(boolean isFirstTime) {
        SharedPrefs.getInstance().putBoolean(isFirstTimeKey, isFirstTime);
    }
    public static Boolean getDynamicWallpaper() {
        return SharedPrefs.getInstance().getBoolean(dynamicWallpaperKey,false);
    }

    public static void setDynamicWallpaper(boolean dynamicWallpaper) {
        SharedPrefs.getInstance().putBoolean(dynamicWallpaperKey, dynamicWallpaper);
    }
    public static String getFontSize() {
        // Defaults to the string "0" rather than a number, since the size is saved with putString;
        // callers get text back and must convert it themselves.
        return SharedPrefs.getInstance().getString(fontSizeKey,"0");
    }

    public static void setFontSize(String fontSize) {
        SharedPrefs.getInstance().putString(fontSizeKey, fontSize);
    }
    public static Long getFontSizeTime() {
        // getLong's result is boxed into a Long here, while setFontSizeTime takes a primitive
        // long.
        return SharedPrefs.getInstance().getLong(fontSizeTimeKey);
    }

    public static void setFontSizeTime(long fontSizeTime) {
        SharedPrefs.getInstance().putLong(fontSizeTimeKey, fontSizeTime);
    }

    public static Long getFontSizeTimeTwo() {
        // Shares the boxed Long type of getFontSizeTime but uses its own key, so the two times are
        // stored and updated independently.
        return SharedPrefs.getInstance().getLong(fontSizeTimeTwoKey);
    }

    public static void setFontSizeTimeTwo(Long fontSizeTimeTwo) {
        SharedPrefs.getInstance().putLong(fontSizeTimeTwoKey, fontSizeTimeTwo);
    }
    public static Boolean  getIsLocalShowAd() {
        // A boolean under its own key, separate from the String value behind getIsShowAdValue; the
        // two do not read or write each other.
        return SharedPrefs.getInstance().getBoolean(isLocalShowAdKey,false);

    }
    public static void setIsLocalShowAd(boolean isLocalShowAd) {
        SharedPrefs.getInstance().putBoolean(isLocalShowAdKey, isLocalShowAd);
    }
    public static String getIsCurrChannel() {
        // No default is passed, so an unset key returns whatever the one-argument getString gives.
        return SharedPrefs.getInstance().getString(isCurrChannelKey);
    }

    public static void setIsCurrChannel(String isCurrChannel) {
        SharedPrefs.getInstance().putString(isCurrChannelKey, isCurrChannel);
    }

    public static void setChapingYynTime(long time) {
        // Written as a long; read back by getChapingYynTime below with the same key and type.
        SharedPrefs.getInstance().putLong(chapingYynTimeKey, time);
    }
    public static long getChapingYynTime() {
        return SharedPrefs.getInstance().getLong(chapingYynTimeKey);

    }
    public static void setSet15Time(Long time) {
        // The setter takes a boxed Long, while getSet15Time returns a primitive long read from the
        // same key.
        SharedPrefs.getInstance().putLong(set15TimeKey, time);
    }
    public static long getSet15Time() {
        return SharedPrefs.getInstance().getLong(set15TimeKey);

    }
    public static String getCalendarYearMonthDayData() {
        // Returns the stored string as it is, with no decoding and no explicit default.
        return SharedPrefs.getInstance().getString(calendarYearMonthDayDataKey);
    }

    public static void setCalendarYearMonthDayData(String calendarYearMonthDayData) {
        SharedPrefs.getInstance().putString(calendarYearMonthDayDataKey, calendarYearMonthDayData);
    }
    public static String getLockScreenInformation() {
        // An unset key reads as an empty string because "" is passed as the default.
        return SharedPrefs.getInstance().getString(lockScreenInformationKey, "");

    }

    public static void setLockScreenInformation(String lockScreenInformation) {
        SharedPrefs.getInstance().putString(lockScreenInformationKey, lockScreenInformation);
    }
    public static Boolean getFontDialog() {
        return SharedPrefs.getInstance().getBoolean(fontDialogKey, false);
    }

    public static void setFontDialog(boolean fontDialog) {
        SharedPrefs.getInstance().putBoolean(fontDialogKey, fontDialog);
    }
    public static Boolean getPermissionOne() {
        return SharedPrefs.getInstance().getBoolean(permissionOneKey, false);
    }

    public static void setPermissionOne(boolean permissionOne) {
        SharedPrefs.getInstance().putBoolean(permissionOneKey, permissionOne);
    }
    public static Boolean getStartupManagement() {
        // Defaults to true, so this reads as enabled until setStartupManagement(false) is written.
        return SharedPrefs.getInstance().getBoolean(startupManagementKey,true);
    }

    public static void setStartupManagement(boolean startupManagement) {
        SharedPrefs.getInstance().putBoolean(startupManagementKey, startupManagement);
    }
    public static String getIsWhiteListState() {
        // String state kept under a key separate from the boolean isWhiteListKey, so changing one
        // does not change the other.
        return SharedPrefs.getInstance().getString(isWhiteListStateKey,"");

    }
    public static void setIsWhiteListState(String isWhiteListState) {
        SharedPrefs.getInstance().putString(isWhiteListStateKey, isWhiteListState);
    }
    public static Boolean getIsWhiteList() {
        return SharedPrefs.getInstance().getBoolean(isWhiteListKey, false);
    }

    public static void setIsWhiteList(boolean isWhiteList) {
        SharedPrefs.getInstance().putBoolean(isWhiteListKey, isWhiteList);
    }
    public static String getIncId() {
        return SharedPrefs.getInstance().getString(incIdKey,"");

    }

    public static void setIncId(String incId) {
        SharedPrefs.getInstance().putString(incIdKey, incId);
    }
    public static long getToDayTime() {
        // Read as a primitive long; the setter below takes a boxed Long for the same key.
        return SharedPrefs.getInstance().getLong(toDayTimeKey);

    }

    public static void setToDayTime(Long time) {
        SharedPrefs.getInstance().putLong(toDayTimeKey, time);
    }
    public static String getCityName() {
        return SharedPrefs.getInstance().getString(cityNameKey,"");

    }

    public static void setCityName(String cityName) {
        SharedPrefs.getInstance().putString(cityNameKey, cityName);
    }
    public static String getAdShowCount() {
        // The count is held as a String and passed through StringCodec.decode, so callers get
        // decoded text, not a number, and setAdShowCount stores its argument unchanged.
        return StringCodec.decode(SharedPrefs.getInstance().getString(adShowCountKey));
    }

    public static void setAdShowCount(String adShowCount) {
        SharedPrefs.getInstance().putString(adShowCountKey, adShowCount);
    }
    public static String getIsShowAdValue() {
        // The flag is stored as a String, not a boolean, and returned raw with no default.
        return SharedPrefs.getInstance().getString(isShowAdKey);

    }

    public static void setIsShowAd(String  isShowAd) {
        SharedPrefs.getInstance().putString(isShowAdKey, isShowAd);
    }
    public static String getResultActivityTime() {
        // Stored as a String; together with getResultActivityData it is one of two separate keys,
        // each written by its own setter.
        return SharedPrefs.getInstance().getString(resultActivityTimeKey);

    }

    public static void setResultActivityTime(String resultActivityTime) {
        SharedPrefs.getInstance().putString(resultActivityTimeKey, resultActivityTime);
    }

    public static String getResultActivityData() {
        return SharedPrefs.getInstance().getString(resultActivityDataKey);

    }

    public static void setResultActivityData(String resultActivityData) {
        SharedPrefs.getInstance().putString(resultActivityDataKey, resultActivityData);
    }

    public static String getStartResponseData() {
        // Decoded on read like the other StringCodec-backed getters, while setStartResponseData
        // writes its argument unchanged.
        return StringCodec.decode(SharedPrefs.getInstance().getString(startResponseDataKey));
    }

    public static void setStartResponseData(String startResponseData) {
        SharedPrefs.getInstance().putString(startResponseDataKey, startResponseData);
    }
    public static String getAppId() {
        return SharedPrefs.getInstance().getString(appIdKey,"");

    }

    public static void setAppId(String appId) {
        SharedPrefs.getInstance().putString(appIdKey, appId);
    }

    public static String getEnlargePhoto() {
        return SharedPrefs.getInstance().getString(enlargePhotoKey);
    }

    public static void setEnlargePhoto(String enlargePhoto) {
        SharedPrefs.getInstance().putString(enlargePhotoKey, enlargePhoto);
    }

    public static Boolean getFingerGuideOne() {
        // Each guide flag has its own key and defaults to false, so any of them can be set without
        // affecting the others.
        return SharedPrefs.getInstance().getBoolean(fingerGuideOneKey, false);
    }

    public static void setFingerGuideOne(boolean fingerGuideOne) {
        SharedPrefs.getInstance().putBoolean(fingerGuideOneKey, fingerGuideOne);
    }
    public static Boolean getFingerGuideTwo() {
        return SharedPrefs.getInstance().getBoolean(fingerGuideTwoKey, false);
    }

    public static void setFingerGuideTwo(boolean fingerGuideTwo) {
        SharedPrefs.getInstance().putBoolean(fingerGuideTwoKey, fingerGuideTwo);
    }
    public static Boolean getFingerGuideThree() {
        return SharedPrefs.getInstance().getBoolean(fingerGuideThreeKey, false);
    }

    public static void setFingerGuideThree(boolean fingerGuideThree) {
        SharedPrefs.getInstance().putBoolean(fingerGuideThreeKey, fingerGuideThree);
    }
    public static Boolean getCpOne1() {
        // Each of the four cp flags uses its own key and defaults to false; the setters take a
        // boolean that is stored as given.
        return SharedPrefs.getInstance().getBoolean(cpOne1Key, false);
    }

    public static void setCpOne1(boolean cpOne) {
        SharedPrefs.getInstance().putBoolean(cpOne1Key, cpOne);
    }
    public static Boolean getCpOne2() {
        return SharedPrefs.getInstance().getBoolean(cpOne2Key, false);
    }
    public static void setCpOne2(boolean cpOne) {
        SharedPrefs.getInstance().putBoolean(cpOne2Key, cpOne);
    }
    public static Boolean getCpTwo1() {
        return SharedPrefs.getInstance().getBoolean(cpTwo1Key, false);
    }
    public static void setCpTwo1(boolean cpTwo) {
        SharedPrefs.getInstance().putBoolean(cpTwo1Key, cpTwo);
    }
    public static Boolean getCpTwo2() {
        return SharedPrefs.getInstance().getBoolean(cpTwo2Key, false);
    }
    public static void setCpTwo2(boolean cpTwo) {
        SharedPrefs.getInstance().putBoolean(cpTwo2Key, cpTwo);
    }
    public static String getAccessToken() {
        // Returned without decoding and without an explicit default, unlike getDeviceId below,
        // which decodes its value.
        return SharedPrefs.getInstance().getString(accessTokenKey);

    }

    public static void setAccessToken(String accessToken) {
        SharedPrefs.getInstance().putString(accessTokenKey, accessToken);
    }
    public static Boolean getBuryingEnable() {
        // Defaults to true, so this global flag reads as enabled until setBuryingEnable(false) is
        // written.
        return SharedPrefs.getInstance().getBoolean(buryingEnableKey,true);
    }

    public static void setBuryingEnable(boolean buryingEnable) {
        SharedPrefs.getInstance().putBoolean(buryingEnableKey, buryingEnable);
    }
    public static String getDeviceId() {
        // Decoded on read through StringCodec.decode; setDeviceId stores the string unchanged, so
        // the two are not a matching encode and decode pair within this class.
        return StringCodec.decode(SharedPrefs.getInstance().getString(deviceIdKey));
    }

    public static void setDeviceId(String deviceId) {
        SharedPrefs.getInstance().putString(deviceIdKey, deviceId);
    }
    /**
     * 缓存广告数据
     * @param value 广告数据
     */
    public static void setSaveAdJson(String value) {
        // Writes the value without encoding, while getSaveAdJson decodes what it reads from the
        // same key.
        SharedPrefs.getInstance().putString(saveAdJsonKey, value);
    }

    /**
     * 获取缓存的广告
     */
    public static String getSaveAdJson() {
        // No default is passed, so an unset key reaches StringCodec.decode with whatever the
        // one-argument getString returns.
        return StringCodec.decode(SharedPrefs.getInstance().getString(saveAdJsonKey));
    }
}
