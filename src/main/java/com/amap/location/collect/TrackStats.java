package com.amap.location.collect;

import com.amap.location.support.bean.location.AmapLocation;

/** Fills the reused fix a sample is encoded from with the accepted GPS fix. */
public class TrackStats {

    public static void recordLocation(AmapLocation target, AmapLocation fix, long timeMillis) {
        target.setLatitude(fix.getLatitude());
        target.setLongitude(fix.getLongitude());
        target.setAltitude(fix.getAltitude());
        target.setAccuracy(fix.getAccuracy());
        target.setSpeed(fix.getSpeed());
        target.setBearing(fix.getBearing());
        target.setLocationUtcTime(fix.getLocationUtcTime() > 0 ? fix.getLocationUtcTime() : timeMillis);
    }

    /** As recordLocation, with the satellites in the fix and their mean SNR (hundredths). */
    public static void record(AmapLocation target, short aveSnr, byte satelliteCount, AmapLocation fix, long timeMillis) {
        recordLocation(target, fix, timeMillis);
        target.putOptAttr("satelliteCount", (int) satelliteCount);
        target.putOptAttr("aveSnr", (int) aveSnr);
    }
}
