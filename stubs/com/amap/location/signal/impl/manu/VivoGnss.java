// Stand-in for a phone maker's GNSS extension (VivoGnss), a device feature that is not available here:
// not supported, never dimmed, nothing to apply.
package com.amap.location.signal.impl.manu;

public class VivoGnss {

    public static boolean isSupported() {
        return false;
    }

    public static void apply() {
    }

    public static boolean isLocationDim() {
        return false;
    }

    public static boolean isAccuracyFixEnabled() {
        return false;
    }

    public static float getAccuracy(android.os.Bundle extras) {
        return 0;
    }
}
