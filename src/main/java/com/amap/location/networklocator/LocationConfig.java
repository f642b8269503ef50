package com.amap.location.networklocator;

/**
 * Settings of one network locator, filled by its creator before init(). locatePolicy tells the
 * scheduler where a first request may be answered from.
 */
public class LocationConfig {
    public String license;
    public String mapKey;
    public String productName;
    public String productVersion;
    public String collVersion;
    public boolean cacheEnabled;
    public boolean wifiEnabled = true;
    public LocatePolicy locatePolicy = new LocatePolicy();
    /** The fused provider's soft and default settings and its request parameters. */
    public org.json.JSONObject softConfig;
    public org.json.JSONObject defaultConfig;
    public java.util.Map<String, String> params = new java.util.HashMap<>();

    /** Online only, offline only, or suspended; by default none of them. */
    public static class LocatePolicy {
        public boolean onlineOnly;
        public boolean offlineOnly;
        public boolean suspended;

        public boolean isOnlineOnly() {
            return onlineOnly;
        }

        public boolean isOfflineOnly() {
            return offlineOnly;
        }

        public boolean isSuspended() {
            return suspended;
        }
    }
}
