package com.amap.location.offline.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.location.support.AmapContext;

/**
 * The offline module's network and budget checks. Bytes downloaded and failed downloads are
 * counted per day (by the platform clock); the limits come from the caller's LocationOptions.
 */
public class NetworkStateHelper {
    private static long day = -1;
    private static long bytesToday;
    private static int failuresToday;
    private static long lastCollectTime;

    private static synchronized void rollDay() {
        long today = AmapContext.getPlatformStatus().getCurrentTimeMillis() / 86400000L;
        if (today != day) {
            day = today;
            bytesToday = 0;
            failuresToday = 0;
        }
    }

    /** Whether a network is connected. */
    public static boolean isNetworkReady() {
        try {
            ConnectivityManager manager = (ConnectivityManager) ((Context) AmapContext.getContext())
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /** A connected network and less than bufferSize KB downloaded today. */
    public static synchronized boolean isNetworkAllowed(int bufferSize) {
        rollDay();
        return isNetworkReady() && bytesToday < bufferSize * 1024L;
    }

    /** Fewer than retryCount failed downloads today. */
    public static synchronized boolean isRetryAllowed(int retryCount) {
        rollDay();
        return failuresToday < retryCount;
    }

    /** At least intervalMillis since the last collect. */
    public static synchronized boolean isCollectAllowed(long intervalMillis) {
        return AmapContext.getPlatformStatus().getElapsedRealtime() - lastCollectTime >= intervalMillis;
    }

    /** Collecting needs the fine location permission. */
    public static boolean canCollect() {
        return AmapContext.getSignalManager().getPhoneStat().hasFineLocationPermission();
    }

    public static synchronized void onDownloaded(long bytes) {
        rollDay();
        bytesToday += bytes;
    }

    public static synchronized void onFailed() {
        rollDay();
        failuresToday++;
    }

    public static synchronized void onCollected() {
        lastCollectTime = AmapContext.getPlatformStatus().getElapsedRealtime();
    }
}
