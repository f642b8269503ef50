package com.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value store: one SharedPreferences file for the whole process, opened from the
 * application context on first use. AppSettings keeps its flags here.
 */
public class SPUtils {
    public static final String KEY_SESSION_ID = "session_id";
    public static final String SP_BAIDU_ID = "sp_baidu_id";
    public static final String KEY_SPLASH_AD_LOADED = "splash_ad_loaded";
    private static final String PREFS_NAME = "app_settings";

    private static SPUtils instance;
    private final SharedPreferences prefs;

    private SPUtils(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils(application());
        }
        return instance;
    }

    /** The running Application: callers pass no context, and App sets none here. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application context", e);
        }
    }

    /** "" when the key was never written. */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** 0 when the key was never written. */
    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
