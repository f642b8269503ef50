package com.amap.location.protocol;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import location.model.LocationResult;

/**
 * The semantics of a PB reply: one {"source": 0, "scenes": provider} entry per neighbour, in the
 * JSON array form the fusion provider reads and extends (source 0 is the server).
 */
public class PoiSemanticsFormatter {

    public static String format(List<LocationResult> neighbors) {
        JSONArray array = new JSONArray();
        try {
            for (LocationResult neighbor : neighbors) {
                if (neighbor != null && neighbor.getProvider() != null) {
                    array.put(new JSONObject().put("source", 0).put("scenes", neighbor.getProvider()));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return array.length() == 0 ? null : array.toString();
    }
}
