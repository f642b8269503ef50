/*
 * Turns a LocationFusionFilter's output into location, provider and status events for a main
 * listener and an optional delegate, and keeps interval statistics. Requests enter through
 * requestFromMain and removeFromMain, which set the requester flags and hand off to
 * requestLocation. requestLocation posts the real start, stop or update onto the handler, so
 * active, lastType and the stats cycle change only on the looper thread. Each fix from the filter
 * passes through outdoorListener, which caches it, attaches local semantics, forwards it, updates
 * locPriority and re-arms the timeout. While active, statsTask runs every 5 s, counts the best
 * kind of location seen, then resets it.
 */
package com.amap.location.fusion;

import com.amap.location.fusion.detect.FusionConfig;
import com.amap.location.fusion.detect.InsDetectorManager;
import com.amap.location.fusion.detect.JumpDetector;
import com.amap.location.fusion.original.LocationFusionFilter;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.LocalSemantic;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.sensor.ISensorListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import location.base.GnssListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class FusionProvider {
    /**
     * Static holder assigned only through setInstance; the constructor does not set it.
     */
    private static volatile FusionProvider instance;

    private AmapHandler handler;

    private AmapLocationListener mainListener;
    private AmapLocationListener delegate;

    /**
     * True once a non-zero type has been applied by requestLocation; statsTask stops rescheduling
     * itself when this is false.
     */
    private boolean active = false;
    /**
     * Gates every forward to mainListener; otherRequested together with a non-null delegate gates
     * the delegate in the same way.
     */
    private boolean mainRequested = false;
    private boolean otherRequested = false;

    public boolean enabled = true;

    /**
     * Passed to LocationFusionFilter in the constructor, so every filter event reaches the
     * listeners only through these methods.
     */
    private FusionLocationListener outdoorListener = new FusionLocationListener() {
        @Override
        public void onLocationChanged(AmapLocation location) {
            // Invalid fixes are dropped here, before caching, forwarding, priority stats or
            // timeout re-arm.
            if (!AmapLocation.isLocationCorrect(location)) {
                ALLog.w("locprovider", "outdoor loc is null");
                return;
            }

            InsDetectorManager.getInstance().cacheLocation(location);
            // Semantics are attached before notifying, so both listeners see the merged string.
            attachSemantics(location);
            notifyLocationChanged(location);

            // Only these three providers feed priority stats and the jump detector and keep the
            // timeout from firing.
            if ("gps".equals(location.getProvider())
                    || "network".equals(location.getProvider())
                    || "indoor".equals(location.getProvider())) {
                updateLocPriority(location);

                JumpDetector.getInstance().addLocation(location);

                // Remove-then-post restarts the 20 s (20 * 1000 ms) window, so timeoutTask fires
                // only after 20 s with no gps, network or indoor fix.
                if (timeoutEnabled) {
                    handler.removeCallbacks(timeoutTask);
                    handler.postDelayed(timeoutTask, 20 * 1000);
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            notifyProviderDisabled(provider);
            UpTunnel.reportEvent(110146, ("provider disable:" + provider).getBytes());
        }

        @Override
        public void onProviderEnabled(String provider) {
            notifyProviderEnabled(provider);
            UpTunnel.reportEvent(110145, ("provider enable:" + provider).getBytes());
        }

        @Override
        public void onStatusChanged(String provider, int status) {
            notifyStatusChanged(provider, status);
        }

        @Override
        public void onSubLocationReport(AmapLocation location) {
            // Sub-location reports go only to mainListener, never to the delegate.
            if (mainRequested) {
                mainListener.onSubLocationReport(location);
            }
        }
    };

    /**
     * lastType, lastTime and lastAccuracy hold the last request applied on the handler and are
     * used to skip repeats; lastType starts at 0, so a first stop request is skipped.
     */
    private int lastType = 0;
    private long lastTime;
    private float lastAccuracy;

    private boolean timeoutEnabled;

    /**
     * Sends provider "loc-timeout" with status 0 through outdoorListener, so listeners get it like
     * any other status change; any throwable is only logged.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            try {
                outdoorListener.onStatusChanged("loc-timeout", 0);
            } catch (Throwable e) {
                ALLog.d(e);
            }
        }
    };

    /**
     * Best priority seen in the current 5 s interval; -1 means none. updateLocPriority only raises
     * it, and statsTask resets it.
     */
    private int locPriority = -1;
    // Set when a gps fix arrives in the current interval; statsTask resets it.
    private boolean gpsFixSeen = false;
    /**
     * requestLevel, minTime and lastSpeed are the parameters that removeFromMain reuses to keep
     * the other request running.
     */
    private int requestLevel = 0;
    private long minTime;
    private float lastSpeed;

    // Counts the best kind of location seen in the last interval, then resets it
    private Runnable statsTask = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the cycle; requestLocation starts it again when a
            // non-zero type is applied.
            if (!active) {
                return;
            }

            // Each priority value has its own counter; any value outside these cases is not
            // counted.
            switch (locPriority) {
                case -1:
                    UpTunnel.addCount(100109);
                    break;
                case 1:
                    UpTunnel.addCount(100106);
                    break;
                case 2:
                    UpTunnel.addCount(100107);
                    break;
                case 3:
                    UpTunnel.addCount(100108);
                    break;
                case 4:
                    UpTunnel.addCount(100105);
                    break;
                case 5:
                    UpTunnel.addCount(100104);
                    break;
                case Integer.MAX_VALUE:
                    UpTunnel.addCount(100111);
                    break;
                case 0:
                    UpTunnel.addCount(100112);
                    break;
                default:
                    break;
            }

            // Counts an interval in which GNSS was enabled but no gps fix arrived.
            if (AmapContext.getSignalManager().getGnss().isGnssEnable() && !gpsFixSeen) {
                UpTunnel.addCount(100214);
            }

            // Reset before rescheduling, so each count covers one 5 s interval.
            locPriority = -1;
            gpsFixSeen = false;
            handler.postDelayed(this, 5 * 1000);
        }
    };

    private LocationFusionFilter originalProvider;

    /**
     * Builds the handler on the given looper and the filter with outdoorListener and FusionConfig,
     * and starts the sensor proxy. With timeout enabled, the INS detector is started 1 s later on
     * the same handler, so stopRequests can cancel that start if it runs first.
     */
    public FusionProvider(AmapLocationListener listener, boolean timeout, final AmapLooper looper) {
        timeoutEnabled = timeout;
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        mainListener = listener;

        final JSONObject config = FusionConfig.getConfig();
        originalProvider = new LocationFusionFilter(timeoutEnabled, outdoorListener, config, looper);
        SensorProxy.getInstance().start3();

        if (timeoutEnabled) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InsDetectorManager.getInstance().start(looper, timeoutEnabled);
                }
            }, 1000);
        }
    }


    public static void setInstance(FusionProvider instance) {
        FusionProvider.instance = instance;
    }

    public void setRequestCallback(final GnssListener callback) {
        originalProvider.attachFusedCallback(callback);
    }

    private volatile FusionCallback callback;

    public void setCallback(FusionCallback callback) {
        this.callback = callback;
    }

    /**
     * Synchronized with removeFromMain so the requester flags change together. requestLocation
     * checks type on the caller thread, so a rejected type throws after mainRequested and
     * setIdle(false) have already taken effect. needSensor switches the sensor proxy to mode 2,
     * and removeFromMain sets it back to 0.
     */
    public synchronized void requestFromMain(int type, long minTime, float minDistance, boolean needSensor,
                                             boolean force) {
        mainRequested = true;
        originalProvider.setIdle(false);
        requestLocation(type, minTime, minDistance, force);
        if (needSensor) {
            SensorProxy.getInstance().requestMode(2);
        }

        ALLog.i("locprovider", "requestFromMain:" + mainRequested + "," + otherRequested);
    }

    public void addSensorListener(ISensorListener listener) {
        SensorProxy.getInstance().setListener(listener);
    }

    public void setIndoorEnabled(boolean enabled) {
        originalProvider.setSystemWhitelist(enabled);
    }

    /**
     * Granted permission resets GNSS in the filter, counts the grant, then adds one counter for
     * fine, coarse or neither permission; denial adds a single counter.
     */
    public void reportLocationPermission(boolean hasPermission) {
        int stat;
        if (hasPermission) {
            originalProvider.resetGnss();
            UpTunnel.addCount(100757);
            if (AmapContext.getSignalManager().getPhoneStat().hasFineLocationPermission()) {
                stat = 100759;
            } else if (AmapContext.getSignalManager().getPhoneStat().hasCoarseLocationPermission()) {
                stat = 100760;
            } else {
                stat = 100761;
            }
        } else {
            stat = 100758;
        }
        UpTunnel.addCount(stat);
    }

    /**
     * When another requester remains, the filter goes idle and the stored parameters are requested
     * again; otherwise everything stops. The sensor mode returns to 0 in both cases.
     */
    public synchronized void removeFromMain() {

        mainRequested = false;
        if (otherRequested) {
            originalProvider.setIdle(true);
            requestLocation(requestLevel, minTime, lastSpeed, false);
        } else {
            stopRequests();
        }

        SensorProxy.getInstance().requestMode(0);

        ALLog.i("locprovider", "removeFromMain:" + mainRequested + "," + otherRequested);
    }

    private void notifyProviderDisabled(String provider) {
        if (mainRequested) {
            mainListener.onProviderDisabled(provider);
        }
        if (otherRequested && delegate != null) {
            delegate.onProviderDisabled(provider);
        }
    }

    private void notifyProviderEnabled(String provider) {
        if (mainRequested) {
            mainListener.onProviderEnabled(provider);
        }
        if (otherRequested && delegate != null) {
            delegate.onProviderEnabled(provider);
        }
    }

    private void notifyLocationChanged(AmapLocation location) {
        if (mainRequested) {
            mainListener.onLocationChanged(location);
        }

        if (otherRequested && delegate != null) {
            delegate.onLocationChanged(location);
        }

        // After delivery, gps fixes of type 0 are counted by requester (main takes precedence), by
        // main or other process, and again when drive navigation is on.
        if (location != null
                && "gps".equals(location.getProvider())
                && location.getType() == 0) {
            if (mainRequested) {
                UpTunnel.addCount(MessageCenter.isMainProcess() ? 102214 : 102209);
                if (MessageCenter.onDriveNavi()) {
                    UpTunnel.addCount(MessageCenter.isMainProcess() ? 102314 : 102309);
                }
            } else if (otherRequested) {
                UpTunnel.addCount(MessageCenter.isMainProcess() ? 102216 : 102217);
                if (MessageCenter.onDriveNavi()) {
                    UpTunnel.addCount(MessageCenter.isMainProcess() ? 102316 : 102317);
                }
            }
        }

    }

    private void notifyStatusChanged(String provider, int status) {
        if (mainRequested) {
            mainListener.onStatusChanged(provider, status);
        }
        if (otherRequested && delegate != null) {
            delegate.onStatusChanged(provider, status);
        }
    }

    /**
     * Clearing the whole handler queue drops pending stats, timeout, request and delayed INS-start
     * runnables, so the stop posted next is the only request left.
     */
    private void stopRequests() {
        handler.removeCallbacksAndMessages(null);

        requestLocation(0, 0, 0, false);
        InsDetectorManager.getInstance().reset();
    }

    /**
     * Merges the latest local semantic into the location's JSON array: existing entries are kept,
     * the first entry with a non-zero source is replaced, and {source, scenes} is appended. For
     * example, [{"source":0},{"source":2}] with semantic source 3 becomes
     * [{"source":0},{"source":3,"scenes":…}]. An empty string or "{}" starts a new array.
     */
    private void attachSemantics(AmapLocation location) {
        LocalSemantic semantic = MessageCenter.getLastLocalSemantic();
        if (location == null || semantic == null) {
            return;
        }

        try {
            JSONArray array;
            String semantics = location.getSemantics();
            if (TextUtils.isEmpty(semantics) || "{}".equals(semantics)) {
                array = new JSONArray();
            } else {
                array = new JSONArray(semantics);
                // drop the first entry that came from a non-zero source
                int index = -1;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // optInt defaults to 0, so entries without a source are kept.
                    if (item.optInt("source", 0) != 0) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    array.remove(index);
                }
            }

            JSONObject semanticItem = new JSONObject();
            semanticItem.put("source", semantic.source);
            semanticItem.put("scenes", semantic.scene);

            array.put(semanticItem);

            // The string is written only after the whole merge succeeds; any exception is logged
            // and leaves the original semantics in place.
            location.setSemantics(array.toString());
        } catch (Exception e) {
            ALLog.e("locprovider", e);
        }


    }

    /**
     * Checks the type on the caller thread, then applies it on the handler thread. The filter
     * receives only type and time; the third value is kept only for the repeat check.
     */
    private void requestLocation(final int type, final long time, final float angle, final boolean swift) {
        if (type < 0 || type > 7) {
            throw new IllegalArgumentException("wrong location type:" + type);
        }

        if (type == 4) {
            throw new IllegalArgumentException("type indoor is not used alone");
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // A repeat of the last applied request does nothing. For example, two
                // requestFromMain(1, 1000, 0f, …) calls restart statsTask once.
                if (type == lastType
                        && time == lastTime
                        && angle == lastAccuracy) {
                    return;
                }

                // Type 0 stops the filter, and statsTask then ends at its next run.
                if (type == 0) {
                    active = false;
                    if (originalProvider != null) {
                        originalProvider.stopLocating();
                    }
                } else {
                    // Removing statsTask before posting it keeps a single cycle, and its first
                    // report comes 5 s after the new request.
                    active = true;
                    locPriority = -1;
                    gpsFixSeen = false;
                    handler.removeCallbacks(statsTask);
                    handler.postDelayed(statsTask, 5 * 1000);
                    if (originalProvider != null) {
                        originalProvider.updateLocating(type, time);
                    }
                }

                lastType = type;
                lastTime = time;
                lastAccuracy = angle;

            }
        });
    }

    /**
     * Ranks fixes: indoor is Integer.MAX_VALUE, gps is 5, and network locType 1→4, 4→3, 3→2, 2→1,
     * anything else 0; an unknown provider is 0. For example, locType 3 (2) followed by gps (5)
     * gives 5, and a later locType 1 (4) leaves it at 5.
     */
    private void updateLocPriority(AmapLocation location) {
        if ("gps".equals(location.getProvider())) {
            gpsFixSeen = true;
        }

        // The gps flag is set above this return, so a gps fix is still recorded even after indoor
        // has locked the priority for the interval.
        if (locPriority == Integer.MAX_VALUE) {
            return;
        }

        String provider = location.getProvider();

        int priority;
        if ("indoor".equals(provider)) {
            priority = Integer.MAX_VALUE;
        } else if ("gps".equals(provider)) {
            priority = 5;
        } else if (location instanceof AmapLocationNetwork) {
            int locType = ((AmapLocationNetwork) location).getLocType();
            if (locType == 1) {
                priority = 4;
            } else if (locType == 2) {
                priority = 1;
            } else if (locType == 3) {
                priority = 2;
            } else if (locType == 4) {
                priority = 3;
            } else {
                priority = 0;
            }
        } else {
            ALLog.w("locprovider", "unknow provider " + provider);
            priority = 0;
        }
        if (locPriority < priority) {
            locPriority = priority;
        }
    }
}
