/*
 * Static helpers around one private SharedPreferences file. Strings and booleans pass straight
 * through, and objects are turned into JSON with one shared Gson instance. Writes use apply(), so
 * the new value is in memory at once and reaches disk later; a read in the same process right
 * after a write sees the new value. The only state is the file name and the Gson instance.
 */
package com.dorvotix.ybbdtqyb.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * The weather side's store: settings and cached objects in one SharedPreferences file, objects as
 * JSON strings under their key. The callers name the same operations differently, so each name
 * leads to one of getString/putString/getObject/putObject.
 */
public class CacheHelper {
    public static final String PREFS_NAME = "weather_cache";
    /**
     * Gson is thread-safe, so one instance serves every call.
     */
    private static final Gson GSON = new Gson();

    /**
     * Looked up on each call. Within a process Android returns the same SharedPreferences object
     * for a name, so every helper reads and writes one shared view.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /** null when nothing is stored under the key. */
    public static <T> T getObject(Context context, String key, Class<T> type) {
        String json = prefs(context).getString(key, null);
        // An empty string counts as nothing stored, the same as a missing key. A stored string
        // that is not valid JSON for the type makes Gson throw instead of returning null.
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, type);
    }

    public static <T> T readObject(Context context, String key, Class<T> type) {
        return getObject(context, key, type);
    }

    public static <T> T load(Context context, String key, Class<T> type) {
        return getObject(context, key, type);
    }

    public static <T> T loadCache(Context context, String key, Class<T> type) {
        return getObject(context, key, type);
    }

    /**
     * A null value is written as the text null, and getObject parses that back to null.
     */
    public static void putObject(Context context, String key, Object value) {
        putString(context, key, GSON.toJson(value));
    }

    public static void saveObject(Context context, String key, Object value) {
        putObject(context, key, value);
    }

    public static void saveCache(Context context, String key, Object value) {
        putObject(context, key, value);
    }
}
