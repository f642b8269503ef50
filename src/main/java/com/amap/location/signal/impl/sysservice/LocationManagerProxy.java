/*
 * Hands out Android system services for the signal providers, each looked up anew on every call
 * from the context that AmapContext holds; PermissionChecker2 in this package shares the static
 * context() helper.
 */
package com.amap.location.signal.impl.sysservice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.PowerManager;

import com.amap.location.support.AmapContext;

/**
 * The system services the signal providers use, looked up on the context that AmapContext holds.
 */
public class LocationManagerProxy {

    /**
     * Casts whatever AmapContext stores to an Android Context; a value that is not a Context fails
     * here with a ClassCastException.
     */
    static Context context() {
        return (Context) AmapContext.getContext();
    }

    public static LocationManager getLocationManager() {
        return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static PowerManager getPowerManager() {
        return (PowerManager) context().getSystemService(Context.POWER_SERVICE);
    }

    public static PackageManager getPackageManager() {
        return context().getPackageManager();
    }
}
