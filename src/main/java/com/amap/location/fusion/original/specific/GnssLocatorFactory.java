package com.amap.location.fusion.original.specific;

import com.amap.location.fusion.original.AbstractFusionLocator;
import com.amap.location.support.handler.AmapLooper;

/**
 * Makes the phone maker's own GNSS locator where the device has one. The makers' GNSS extensions
 * are not available here (see stubs/com/amap/location/signal/impl/manu), so there is none: null,
 * which LocationFusionFilter checks for.
 */
public class GnssLocatorFactory {

    public static AbstractFusionLocator createGnssLocator(AmapLooper looper) {
        return null;
    }
}
