package com.amap.location.collect;

import java.util.Map;

/**
 * Collection settings: fps and track collection, whether the screen switches collection, and the
 * upload rules. FenceConfig also holds the hot-area ("c.hot_area") settings of the cloud config.
 */
public class CollectConfig {
    private final FenceConfig fpsConfig;
    private final TrackConfig trackConfig;
    private final boolean screenCollectEnabled;
    private final UploadConfig uploadConfig;

    public CollectConfig(FenceConfig fpsConfig, TrackConfig trackConfig, boolean screenCollectEnabled,
                         UploadConfig uploadConfig) {
        this.fpsConfig = fpsConfig;
        this.trackConfig = trackConfig;
        this.screenCollectEnabled = screenCollectEnabled;
        this.uploadConfig = uploadConfig;
    }

    public FenceConfig getFpsConfig() {
        return fpsConfig;
    }

    public TrackConfig getTrackConfig() {
        return trackConfig;
    }

    /** Whether collection stops while the screen is off and starts again when it comes on. */
    public boolean isScreenCollectEnabled() {
        return screenCollectEnabled;
    }

    public UploadConfig getConfig() {
        return uploadConfig;
    }

    /** Upload rules: bytes a day per network, whether mobile data may be used, and retries. */
    public static class UploadConfig {
        private final long wifiUploadLimit;
        private final long gprsUploadLimit;
        private final boolean gprsUploadEnabled;
        private final boolean screenOnRequired;
        private final int maxAttempts;

        public UploadConfig(long wifiUploadLimit, long gprsUploadLimit, boolean gprsUploadEnabled,
                            boolean screenOnRequired, int maxAttempts) {
            this.wifiUploadLimit = wifiUploadLimit;
            this.gprsUploadLimit = gprsUploadLimit;
            this.gprsUploadEnabled = gprsUploadEnabled;
            this.screenOnRequired = screenOnRequired;
            this.maxAttempts = maxAttempts;
        }

        public long getWifiUploadLimit() {
            return wifiUploadLimit;
        }

        public long getGprsUploadLimit() {
            return gprsUploadLimit;
        }

        public boolean isGprsUploadEnabled() {
            return gprsUploadEnabled;
        }

        public boolean isScreenOnRequired() {
            return screenOnRequired;
        }

        /** Failed uploads tried in a row before the uploader waits for a new trigger; 0 is no limit. */
        public int getMaxAttempts() {
            return maxAttempts;
        }
    }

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

        private static volatile boolean hotAreaEnabled = false;
        private static volatile String urlPrefix = "https://gnss-eph.example/collect-hot-grid";
        /** How long a downloaded grid file stays valid, in hours. */
        private static volatile int modelTimeout = 168;
        /**
         * Sampling intervals (ms): [0] for each road channel, [1] in a hot area, [2] outside one,
         * [3] outside one when outdoors (iod 2).
         */
        private static volatile int[] defaultIntervals = {1000, 1000, 1000, 1000};
        private static volatile Map<Integer, Integer> roadIntervals;
        /** Share of fixes sampled (base interval / interval); 0 samples every one. */
        private static volatile double scaleFactor = 0;

        /** The address the hot-area grid files are fetched under. */
        public static String getBaseUrl() {
            return urlPrefix;
        }

        /** The grid file's validity in hours, handed to the fence loader. */
        public static int getConfig() {
            return modelTimeout;
        }

        public static boolean isHotAreaEnabled() {
            return hotAreaEnabled;
        }

        public static void setHotAreaEnabled(boolean enabled) {
            hotAreaEnabled = enabled;
        }

        public static void setUrlPrefix(String prefix) {
            urlPrefix = prefix;
        }

        public static void setModelTimeout(int hours) {
            modelTimeout = hours;
        }

        /** The intervals as the cloud config lists them, in milliseconds. */
        public static void setSceneDist(String[] intervals) {
            int[] parsed = new int[intervals.length];
            for (int i = 0; i < intervals.length; i++) {
                parsed[i] = Integer.parseInt(intervals[i].trim());
            }
            defaultIntervals = parsed;
        }

        public static int[] getDefaultIntervals() {
            return defaultIntervals;
        }

        public static Map<Integer, Integer> getRoadIntervals() {
            return roadIntervals;
        }

        public static void setRoadIntervals(Map<Integer, Integer> intervals) {
            roadIntervals = intervals;
        }

        public static void setScaleFactor(double scale) {
            scaleFactor = scale;
        }

        public static double getFpsLimit() {
            return scaleFactor;
        }
    }
}
