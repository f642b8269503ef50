/*
 * Holds process-wide settings as public static fields: endpoint paths for the normal, test,
 * oversea and dual-stack services, a request timeout and retry count, offline and debug switches,
 * and a cache size limit. None of the fields is final, so any caller can reassign any of them at
 * any time. Fields without an initializer stay null or false until something assigns them.
 */
package app.aps;

public class ApsConfig {
    public static String apsKey ;  //aps的key
    public static String apsPath = "aps.amap.com/APS/r?&q=0&ver=";
    public static String m5Path = "m5.amap.com/ws/transfer/auth/aps/locate";//m5协议url
    public static String testLocateUrl = "http://maps.testing.amap.com/ws/transfer/auth/aps/locate";//m5测试环境url

    public static String locateMode = "mix";//接口类型
    public static int timeoutMillis = 1000;
    public static int maxRetry = 5;
    public static boolean offlineEnabled= false;//离线模式开关
    /**
     * Evaluates to 31,457,280 bytes (30 × 1024 × 1024).
     */
    public static long maxCacheBytes = 3 * 10 * 1024 * 1024L;
    public static boolean debugEnabled;

    public static String testApsUrl = "http://aps.testing.amap.com/APS/r?&q=0&ver=";
    public static String overseaUrl = "http://aps.oversea.amap.com/APS/r?&q=0&ver=";
    public static String rssiField = "rssi";
    public static String serverUrl;

    public static String channel;

    public static String cellUrl, dualStackUrl, deviceId, userAgent;

    public static String dualStackLocateUrl ="dualstack-m5.amap.com/ws/transfer/auth/aps/locate";

}
