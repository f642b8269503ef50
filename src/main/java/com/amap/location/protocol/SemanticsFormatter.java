package com.amap.location.protocol;

import com.loc.c7;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The semantics of a WANXIANG reply: one {"source", "scenes"} entry per semantic item, in the JSON
 * array form the fusion provider reads and extends.
 */
public class SemanticsFormatter {

    public static String format(List<c7> items) {
        JSONArray array = new JSONArray();
        try {
            for (c7 item : items) {
                if (item.q() != null) {
                    array.put(new JSONObject().put("source", item.r()).put("scenes", item.q()));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return array.length() == 0 ? null : array.toString();
    }
}
