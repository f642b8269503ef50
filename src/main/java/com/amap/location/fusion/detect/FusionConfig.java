package com.amap.location.fusion.detect;

import com.amap.location.support.cloud.AmapCloudManager;

import org.json.JSONObject;

/**
 * The settings the fused provider hands its locators: the cloud configuration as it stands.
 */
public class FusionConfig {

    public static JSONObject getConfig() {
        JSONObject config = AmapCloudManager.getInstance().getCloud();
        return config != null ? config : new JSONObject();
    }
}
