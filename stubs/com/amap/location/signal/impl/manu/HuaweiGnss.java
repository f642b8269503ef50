// Stand-in for a phone maker's GNSS extension (HuaweiGnss), a device feature that is not available here:
// not supported, never dimmed, nothing to apply.
package com.amap.location.signal.impl.manu;

public class HuaweiGnss {

    public static boolean isSupported() {
        return false;
    }

    public static void apply() {
    }

    public static boolean isLocationDim() {
        return false;
    }
}
