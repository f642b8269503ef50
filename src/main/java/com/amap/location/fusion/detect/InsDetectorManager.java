/*
 * Holds one process-wide InsDetector and forwards location and control calls to it; each
 * forwarding method does nothing while no detector exists. Only start with ins true creates a
 * detector. It reads the "inout" cloud config, builds an IodDiscerner when "iod" is true or a
 * BasicDetector otherwise from the same four values, and starts it on the given looper. When ins
 * is false, start leaves any current detector as it is.
 */
package com.amap.location.fusion.detect;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapLooper;

import org.json.JSONObject;

public class InsDetectorManager {
    private static volatile InsDetectorManager instance = null;
    private static Object lock = new Object();
    private InsDetector detector;

    public interface InsDetector {
        void addLocation(AmapLocation amapLocation);

        void feedLocation(AmapLocation amapLocation, boolean fromManager);

        void reset();

        void setDetecting(boolean detecting);

        void start(AmapLooper amapLooper);

        void stop();

        void updateLocation(AmapLocation amapLocation);
    }

    private InsDetectorManager() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static InsDetectorManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new InsDetectorManager();
                }
            }
        }
        return instance;
    }

    public void stopDetector() {
        if (this.detector != null) {
            this.detector.stop();
        }
    }

    public void feedLocation(AmapLocation loc) {
        if (this.detector != null) {
            this.detector.feedLocation(loc, true);
        }
    }

    public void start(AmapLooper handler, boolean ins) {
        if (ins) {
            // The old detector is stopped before the field is replaced, since after that nothing
            // holds a reference to it.
            stopDetector();
            // With no "inout" config, the empty object makes each opt return its default: interval
            // 2000, filter_ins true, iod and rgm false, osd_scene empty.
            JSONObject cloud = AmapCloudManager.getInstance().getCloud("inout", new JSONObject());
            boolean iod = cloud.optBoolean("iod", false);
            int interval = cloud.optInt("interval", 2000);
            boolean rgm = cloud.optBoolean("rgm", false);
            boolean filterIns = cloud.optBoolean("filter_ins", true);
            String osdScene = cloud.optString("osd_scene", "");
            this.detector = iod ? new IodDiscerner(interval, rgm, filterIns, osdScene) : new BasicDetector(interval, rgm, filterIns, osdScene);
            this.detector.start(handler);
        }
    }

    public void cacheLocation(AmapLocation location) {
        if (this.detector != null) {
            this.detector.addLocation(location);
        }
    }

    public void reset() {
        if (this.detector != null) {
            this.detector.reset();
        }
    }

    public void updateLocation(AmapLocation location) {
        if (this.detector != null) {
            this.detector.updateLocation(location);
        }
    }

    public void setDetecting(boolean detecting) {
        if (this.detector != null) {
            this.detector.setDetecting(detecting);
        }
    }
}
