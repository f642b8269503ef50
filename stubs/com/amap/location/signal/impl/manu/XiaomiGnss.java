// Stand-in for a phone maker's GNSS extension (XiaomiGnss), a device feature that is not available here:
// not supported, never dimmed, nothing to apply.
package com.amap.location.signal.impl.manu;

public class XiaomiGnss {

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

    public static float getAccuracy() {
        return 0;
    }
}
