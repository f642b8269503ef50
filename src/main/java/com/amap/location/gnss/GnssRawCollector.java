package com.amap.location.gnss;

import com.amap.location.support.handler.AmapLooper;

/**
 * Raw GNSS collection for the GPS locator. Nothing in the library starts a collection, so there is
 * nothing to stop.
 */
public class GnssRawCollector {
    private final AmapLooper looper;

    public GnssRawCollector(AmapLooper looper) {
        this.looper = looper;
    }

    public void stop() {
    }
}
