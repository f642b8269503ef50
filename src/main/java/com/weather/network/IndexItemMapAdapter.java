package com.weather.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the "index" object of a forecast reply into name to IndexItem. Entries whose value is not an
 * object (such as a plain "time" string beside the items) are left out, and a value that is not an
 * object at all gives an empty map.
 */
public class IndexItemMapAdapter implements JsonDeserializer<Map<String, ForecastModel.IndexItem>> {

    @Override
    public Map<String, ForecastModel.IndexItem> deserialize(JsonElement json, Type typeOfT,
                                                            JsonDeserializationContext context) {
        Map<String, ForecastModel.IndexItem> items = new LinkedHashMap<>();
        if (json == null || !json.isJsonObject()) return items;
        JsonObject object = json.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getValue().isJsonObject()) {
                items.put(entry.getKey(), context.deserialize(entry.getValue(), ForecastModel.IndexItem.class));
            }
        }
        return items;
    }
}
