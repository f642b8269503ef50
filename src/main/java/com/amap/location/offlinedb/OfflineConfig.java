package com.amap.location.offlinedb;

/**
 * Limits of the offline LCL table.
 */
public class OfflineConfig {
    /** Rows older than this are deleted. */
    public static long maxAgeSeconds = 86400;
    /** Rows beyond this count, oldest first, are deleted. */
    public static int maxRecords = 1000;
}
