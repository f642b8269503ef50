package com.amap.location.gnss;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;

/**
 * Tells whether a GNSS fix can be used: 1 (blocked) for a fix whose coordinates are not correct,
 * 2 otherwise.
 */
public class GnssBlockChecker {
    private static final GnssBlockChecker INSTANCE = new GnssBlockChecker();
    private AmapLooper looper;
    private boolean softMode;

    public static GnssBlockChecker getInstance() {
        return INSTANCE;
    }

    public void init(AmapLooper looper, boolean softMode) {
        this.looper = looper;
        this.softMode = softMode;
    }

    public int check(AmapLocation location) {
        return AmapLocation.isLocationCorrect(location) ? 2 : 1;
    }
}
