package com.amap.location.signal.impl.sysservice;

import android.location.Location;
import android.os.Build;

/**
 * Whether a system fix came from a mock provider.
 */
public class LocationFlags {

    public static boolean isFlagged(Location location) {
        if (Build.VERSION.SDK_INT >= 31) {
            return location.isMock();
        }
        return location.isFromMockProvider();
    }
}
