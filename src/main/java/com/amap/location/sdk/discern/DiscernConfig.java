/*
 * Process-wide static settings for location discernment; DiscernManager overwrites several of them
 * from stored configuration.
 */
package com.amap.location.sdk.discern;

public class DiscernConfig {
    public static String[] apps = null;
    public static String hostPackage = "com.autonavi.minimap";
    public static int intervalSeconds = 3;
    public static boolean testMode = false;
}
