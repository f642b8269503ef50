package com.amap.location.collect;

/** Collection settings. FenceConfig holds the hot-area ("c.hot_area") settings of the cloud config. */
public class CollectConfig {

    public static class FenceConfig {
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
