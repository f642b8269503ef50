package com.app.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/** JSON helpers of the request signing (AppApiClient). */
public class JsonUtils {

    /** The top-level members of a JSON object, sorted by key; an empty map for "" or null. */
    public static SortedMap<String, Object> parseSortedMap(String json) {
        Map<String, Object> map = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create()
                .fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
        return map == null ? new TreeMap<>() : new TreeMap<>(map);
    }

    /** "k1=v1&k2=v2&nonce=..&timestamp=.." with the keys in sorted order. */
    public static String buildSignSource(SortedMap<String, Object> params, String nonce, String timestamp) {
        StringBuilder source = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            source.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        return source.append("nonce=").append(nonce).append("&timestamp=").append(timestamp).toString();
    }
}
