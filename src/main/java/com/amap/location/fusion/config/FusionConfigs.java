package com.amap.location.fusion.config;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Network-locator settings out of the fused provider's configuration: the soft part ("soft"),
 * an empty default, and the request parameters ("params", name to text) with the "offline_only"
 * and "online_only" switches of the locate policy.
 */
public class FusionConfigs {

    public static JSONObject parseSoftConfig(JSONObject json) {
        return json == null ? null : json.optJSONObject("soft");
    }

    public static JSONObject createDefaultConfig() {
        return new JSONObject();
    }

    public static void applyConfig(JSONObject json, Map<String, String> params, LocatorControl control) {
        if (json == null) {
            return;
        }
        JSONObject values = json.optJSONObject("params");
        if (values != null) {
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, values.optString(key));
            }
        }
        control.offlineOnly = json.optBoolean("offline_only", control.offlineOnly);
        control.onlineOnly = json.optBoolean("online_only", control.onlineOnly);
    }
}
