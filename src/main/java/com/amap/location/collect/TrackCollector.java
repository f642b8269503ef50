/*
 * Turns GPS fixes into encoded type 1 track frames, adding the satellites from the latest status
 * update when they are fresh. onSatellites stores the satellite list, accuracy and count.
 * onLocation throttles fixes, drops stale satellites and passes the fix through TrackStats and
 * TrackEncoder.
 */
package com.amap.location.collect;

import app.location.rentatia.TrackEncoder;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;
import java.util.List;

public class TrackCollector {
    private List<AmapSatellite> satellites;
    private short accuracy;
    private byte count;

    private AmapLocation gpsLocation;
    private AmapLocation lastLocation;
    private TrackConfig config;
    private TrackEncoder encoder;

    private long lastUpdateTime;
    private long lastSatelliteTime;
    /**
     * Public and static, so a change applies to every collector.
     */
    public static int MIN_MOVE_METERS = 5;
    public static long MIN_INTERVAL_MS = 2000L;


    public TrackCollector(TrackConfig config) {
        this.satellites = new ArrayList<>();
        this.accuracy = Short.MAX_VALUE;
        this.count = 0;
        this.gpsLocation = new AmapLocation("gps", 0, -999);

        this.config = config;
        this.encoder = new TrackEncoder();
    }

    public TrackResult.Frame onLocation(AmapLocation location) {
        long elapsedTime = AmapContext.getPlatformStatus().getElapsedRealtime();

        // && binds tighter than ||. After the first fix, a fix needs both 2000 ms since the last
        // accepted fix and a move of at least MIN_MOVE_METERS.
        boolean allow = lastLocation == null || elapsedTime - lastUpdateTime >= MIN_INTERVAL_MS
                && location.distanceTo(lastLocation) >= MIN_MOVE_METERS;
        if (!allow) {
            return null;
        }
        lastUpdateTime = elapsedTime;
        lastLocation = location;

        boolean hasRealtime = false;
        // Satellites are used only when the config is enabled and the last satellite update came
        // within 3000 ms. Otherwise the list is emptied until the next onSatellites.
        if (config.isEnabled()
                && lastSatelliteTime != 0L
                && elapsedTime - lastSatelliteTime <= 3000L) {
            hasRealtime = true;
        }
        if (!hasRealtime) {
            this.satellites.clear();
        }
        TrackStats.record(this.gpsLocation, this.accuracy, this.count, location,
                AmapContext.getPlatformStatus().getCurrentTimeMillis());

        byte[] encoded = this.encoder.encodeTrack(this.gpsLocation, this.satellites, this.config.getMode());
        if (encoded != null) {
            return new TrackResult.Frame(1, encoded);
        }
        return null;
    }

    public void onSatellites(int count, float accuracy, List<AmapSatellite> satellites) {
        this.lastSatelliteTime = AmapContext.getPlatformStatus().getElapsedRealtime();
        this.satellites.clear();
        for (AmapSatellite info : satellites) {
            // Only svid values from 2 to 32 are kept.
            if (info.getSvid() > 1 && info.getSvid() <= 32) {
                this.satellites.add(info);
            }
        }
        // Accuracy is scaled by 100 and rounded, so 3.456 becomes 346. Before the first update,
        // accuracy stays Short.MAX_VALUE and count stays 0.
        this.accuracy = (short) Math.round(accuracy * 100.0f);
        // The count is capped at 127 to fit a byte.
        this.count = (byte) (count <= 127 ? count : 127);
    }
}
