package com.amap.location.collect;

/** Collection settings. FenceConfig holds the hot-area ("c.hot_area") settings of the cloud config. */
public class CollectConfig {

    /** Fingerprint (fps) collection settings, with the hot-area settings as statics. */
    public static class FenceConfig {
        private final boolean enabled;
        private final boolean wifiScanEnabled;
        private final int wifiScanInterval;

        public FenceConfig(boolean enabled, boolean wifiScanEnabled, int wifiScanInterval) {
            this.enabled = enabled;
            this.wifiScanEnabled = wifiScanEnabled;
            this.wifiScanInterval = wifiScanInterval;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /** Whether collection asks for Wi-Fi scans itself. */
        public boolean isWifiScanEnabled() {
            return wifiScanEnabled;
        }

        /** Milliseconds between the Wi-Fi scans collection asks for. */
        public int getWifiScanInterval() {
            return wifiScanInterval;
        }

        private static volatile String urlPrefix = "https://gnss-eph.example/collect-hot-grid";
        /** How long a downloaded grid file stays valid, in hours. */
        private static volatile int modelTimeout = 168;

        /** The address the hot-area grid files are fetched under. */
        public static String getBaseUrl() {
            return urlPrefix;
        }

        /** The grid file's validity in hours, handed to the fence loader. */
        public static int getConfig() {
            return modelTimeout;
        }
    }
}
