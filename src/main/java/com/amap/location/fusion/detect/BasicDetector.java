/*
 * Two calls drive the marking: updateLocation stamps the elapsed time of each fix whose provider
 * is "gps", and addLocation compares later locations against that stamp. start and stop gate both
 * calls, and stop also clears the stamp, so after a restart locations stay unmarked until a new
 * GPS fix arrives. Of the constructor's arguments only the interval is kept.
 */
package com.amap.location.fusion.detect;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;

/**
 * The indoor/outdoor detector without the native model: a location is marked outdoor (scene 2,
 * confidence 100) while a GPS fix came within the interval, and left unmarked (-1) otherwise.
 */
public class BasicDetector implements InsDetectorManager.InsDetector {
    private final int intervalMs;
    private boolean started;
    /**
     * -1 means no GPS fix since start or the last reset.
     */
    private long lastGpsMs = -1;

    public BasicDetector(int intervalMs, boolean useMeasurements, boolean filterIns, String targetScene) {
        this.intervalMs = intervalMs;
    }

    @Override
    public void addLocation(AmapLocation amapLocation) {
        // A location that fails isLocationCorrect is left exactly as it came, not overwritten with
        // -1.
        if (!started || !AmapLocation.isLocationCorrect(amapLocation)) {
            return;
        }
        // The bound is inclusive: with an interval of 5000 and a GPS stamp at 100000, a location
        // at 105000 is outdoor and one at 105001 is unmarked.
        boolean outdoor = lastGpsMs >= 0
                && AmapContext.getPlatformStatus().getElapsedRealtime() - lastGpsMs <= intervalMs;
        amapLocation.setIod(outdoor ? 2 : -1);
        amapLocation.setIodConfidence(outdoor ? 100 : -1);
    }

    @Override
    public void feedLocation(AmapLocation amapLocation, boolean fromManager) {
    }

    @Override
    public void reset() {
        lastGpsMs = -1;
    }

    @Override
    public void setDetecting(boolean detecting) {
    }

    @Override
    public void start(AmapLooper amapLooper) {
        started = true;
    }

    @Override
    public void stop() {
        started = false;
        reset();
    }

    @Override
    public void updateLocation(AmapLocation amapLocation) {
        if (started && amapLocation != null && "gps".equals(amapLocation.getProvider())) {
            lastGpsMs = AmapContext.getPlatformStatus().getElapsedRealtime();
        }
    }
}
