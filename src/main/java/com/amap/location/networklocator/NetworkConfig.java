package com.amap.location.networklocator;

import org.json.JSONObject;

/** The network locator's cloud settings ("nl"): the last config pushed replaces the one before. */
public class NetworkConfig {
    private static volatile JSONObject config = new JSONObject();

    public static void update(JSONObject cfg) {
        config = cfg == null ? new JSONObject() : cfg;
    }

    public static JSONObject get() {
        return config;
    }
}
