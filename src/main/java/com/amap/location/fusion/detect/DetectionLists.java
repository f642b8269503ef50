package com.amap.location.fusion.detect;

import com.amap.location.support.bean.location.AmapLocationNetwork;

/**
 * Drops a network fix that jumps: one farther from the last accepted fix than both accuracies
 * together, worse in accuracy, and only reachable faster than 50 m/s within 30 s. The last
 * accepted fix is handed back in its place, and currentCode() tells why (0 kept, 1 jump).
 */
public class DetectionLists {
    private AmapLocationNetwork lastAccepted;
    private int code;

    public AmapLocationNetwork filter(AmapLocationNetwork location) {
        code = 0;
        AmapLocationNetwork last = lastAccepted;
        if (last != null) {
            long dt = location.getLocationUtcTime() - last.getLocationUtcTime();
            if (dt > 0 && dt <= 30000) {
                double d = GeoDistance.distance(last.getLongitude(), last.getLatitude(),
                        location.getLongitude(), location.getLatitude());
                if (d > last.getAccuracy() + location.getAccuracy()
                        && location.getAccuracy() > last.getAccuracy()
                        && d / (dt / 1000.0d) > 50.0d) {
                    code = 1;
                    return last;
                }
            }
        }
        record(location);
        return location;
    }

    public int currentCode() {
        return code;
    }

    public void record(AmapLocationNetwork location) {
        lastAccepted = location;
    }

    public void clear() {
        lastAccepted = null;
        code = 0;
    }
}
