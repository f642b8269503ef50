/*
 * Holds process-wide mutable static settings for the soft GNSS, drift and 3DMA algorithms, each
 * with a built-in default, plus four apply methods that overwrite groups of them from a JSON
 * object. Each apply method returns on null input and swallows any exception, so fields assigned
 * before a failure keep their new values. Most keys fall back to the field's current value when
 * missing, but softEnabled, driftEnabled and filterEnabled are reset to false and isCity to true.
 * Other classes read these fields directly, and EphemerisWatcher writes ephemerisPath.
 */
package com.amap.location.gnss.algo;

import org.json.JSONObject;

public class GnssAlgoConfig {
    /**
     * 是否开启软算
     */
    public static boolean softEnabled;
    /**
     * 是否开启发微漂
     */
    public static boolean driftEnabled;

    public static boolean filterEnabled;
    /**
     * 软算算法类型
     */
    public static int algoType = 4;

    /**
     * GnssDriftAlgo runs two single-epoch solves for "spp", applies extra rejection rules for
     * "tkf", and uses the multi-epoch solve for any name other than "spp".
     */
    public static String softAlgoName = "tkf";


    public static String apiVersion = "V1";

    public static int neighborCount = 3;

    public static int[] resultCodes = new int[4];

    public static int errorCountLimit = 20;
    /**
     * 日志次数
     */
    public static int logCount = 1800;
    /**
     * 软算下载日志等级，0关闭
     */
    public static int softLogDownload;
    /**
     * 软算算法日志等级
     */
    public static int softLogLevel;

    public static int eventSampleCount = 10;

    public static int dmaCount = 3;

    public static int dmaOutlierCount = 20;

    /**
     * Recomputed from the last path segment of modelBaseUrl in applyBaseConfig, so the two must be
     * changed together.
     */
    public static String modelVersion = "v2";

    public static String modelBaseUrl = "https://gnss-eph.maps.example/gnss-model/v2/";

    /**
     * Both values are in milliseconds: 1 * 1000 is one second, and 30 * 60 * 1000 is 1,800,000,
     * which is thirty minutes.
     */
    public static long requestIntervalMs = 1 * 1000;

    public static long errorRetryMillis = 30 * 60 * 1000;

    /**
     * 是否是城市内
     */
    public static boolean isCity = true;

    public static float maxDistanceMeters = 5000f;

    /**
     * 围栏地址
     */
    public static String fenceUrl = "https://gnss-eph.maps.example/gnss-fence";

    /**
     * 3DMA模型下载地址
     */
    public static String modelDownloadUrl = "https://gnss-eph.maps.example/gnss-3model";

    /**
     * 3DMA请求地址
     */
    public static String dmaUrl = "https://gnss-eph.maps.example/gnss-3fence";

    public static int softLinkDistance = 200;
    /**
     * gnss日志阈值
     */
    public static int gnssLogThreshold = 5;

    /**
     * 3DMA算法日志等级
     */
    public static int dmaLogLevel;

    /**
     * 3DMA算法是否开启
     */
    public static boolean dmaEnabled;
    /**
     * Keeps the measurement callback registered when no algorithm is left.
     */
    public static boolean keepRgmAlive;
    /**
     * Set by EphemerisWatcher to its listener's second argument just before each RTK setup
     * attempt.
     */
    public static String ephemerisPath;

    public static int satelliteThreshold = 3;

    public static int lockJumpSeconds = 40;

    public static int maxMatchDistance = 160;

    public static int carrierJumpSize = 25;


    public static int minSatelliteCount;

    public static void applyBaseConfig(JSONObject cfgObj) {
        try {
            if (cfgObj == null) {
                return;
            }
            // A missing "filter" key turns filtering off rather than keeping the current value.
            filterEnabled = cfgObj.optBoolean("filter", false);
            isCity = cfgObj.optBoolean("isCity", true);
            dmaCount = cfgObj.optInt("dc", dmaCount);
            errorRetryMillis = cfgObj.optLong("ert", errorRetryMillis);
            neighborCount = cfgObj.optInt("nc", neighborCount);
            requestIntervalMs = cfgObj.optLong("reqt", requestIntervalMs);
            logCount = cfgObj.optInt("logc", logCount);
            errorCountLimit = cfgObj.optInt("errorc", errorCountLimit);
            fenceUrl = cfgObj.optString("furl", fenceUrl);
            modelBaseUrl = cfgObj.optString("murl", modelBaseUrl);
            // String.split drops trailing empty strings, so the default "…/gnss-model/v2/" yields
            // "v2" as the last element; a URL with no slash yields the whole string.
            String[] temp = modelBaseUrl.split("/");
            if (temp != null && temp.length > 0) {
                modelVersion = temp[temp.length - 1];
            }

        } catch (Exception exception) {
        }
    }

    public static void applyDriftConfig(JSONObject cfgObj) {
        try {
            if (cfgObj == null) {
                return;
            }
            // A missing "drift" key disables drift checking instead of keeping the current value.
            driftEnabled = cfgObj.optBoolean("drift", false);
            softLogDownload = cfgObj.optInt("slogdl", softLogDownload);
            eventSampleCount = cfgObj.optInt("es", eventSampleCount);
            dmaOutlierCount = cfgObj.optInt("dmos", dmaOutlierCount);
            lockJumpSeconds = cfgObj.optInt("ljs", lockJumpSeconds);
            carrierJumpSize = cfgObj.optInt("cjs", carrierJumpSize);
            maxMatchDistance = cfgObj.optInt("dms", maxMatchDistance);
            satelliteThreshold = cfgObj.optInt("sat", satelliteThreshold);
            gnssLogThreshold = cfgObj.optInt("glt", gnssLogThreshold);
            softAlgoName = cfgObj.optString("salgo", softAlgoName);
        } catch (Exception exception) {
        }
    }

    public static void applySoftConfig(JSONObject cfgObj) {
        try {
            if (cfgObj == null) {
                return;
            }
            // A missing "soft" key disables soft solving instead of keeping the current value.
            softEnabled = cfgObj.optBoolean("soft", false);
            algoType = cfgObj.optInt("algotype", algoType);
            softLogLevel = cfgObj.optInt("slogl", softLogLevel);
            softLinkDistance = cfgObj.optInt("slinkdis", softLinkDistance);
        } catch (Exception exception) {
        }
    }

    public static void applyDmaConfig(JSONObject cfgObj) {
        try {
            if (cfgObj == null) {
                return;
            }
            // Unlike the other enable flags, a missing "3dma" key keeps the current setting.
            dmaEnabled = cfgObj.optBoolean("3dma", dmaEnabled);
            dmaUrl = cfgObj.optString("3dmaurl", dmaUrl);
            modelDownloadUrl = cfgObj.optString("modeurl", modelDownloadUrl);
            dmaLogLevel = cfgObj.optInt("logl", dmaLogLevel);
        } catch (Exception exception) {
        }
    }

}
