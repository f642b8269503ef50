/*
 * Merges fixes from up to three locators (an optional GNSS locator, a GpsLocationProvider and a
 * NetworkLocator) through the priority filter base class, giving each locator its own callback
 * value: 500, 300 or 100. Each report goes first to the external listener and is then posted to a
 * handler on the looper. That handler feeds the location back to every locator and to the
 * LocationGuarder, so each source can react, for example the network locator stopping once another
 * source reports. updateLocating chooses which locators run from a bit mask, while stopLocating
 * halts them all and pauses the filter.
 */
package com.amap.location.fusion.original;

import com.amap.location.fusion.original.gps.GpsLocationProvider;
import com.amap.location.fusion.original.specific.GnssLocatorFactory;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.fusion.RemoteProcessHelper;
import com.amap.location.support.guard.LocationGuarder;
import com.amap.location.support.guard.LocationGuarderListener;
import com.amap.location.support.guard.LocationGuarderStatus;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.location.AbstractPriorityLocationFilter;
import com.amap.location.support.location.LocationFilterCallback;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;

import org.json.JSONObject;

import location.base.GnssListener;

public class LocationFusionFilter extends AbstractPriorityLocationFilter {
    /**
     * Gates both creation of the GNSS locator and starting the LocationGuarder, and is also passed
     * to the fused and network locators.
     */
    private final boolean guarderEnabled;
    private final AmapHandler handler;
    private final AmapLocationListener listener;
    private final AbstractFusionLocator fusedLocator;
    /**
     * Stays null when the guarder is disabled, when the product id is 12, or when the factory
     * returns null, so every use checks for null.
     */
    private AbstractFusionLocator gnssLocator = null;
    private final AbstractFusionLocator networkLocator;
    /**
     * Holds the clamped interval of the previous updateLocating call. Starting at 1000 means a
     * first call with 1000 causes no stop.
     */
    private long lastInterval = 1000;
    /**
     * Runs on the looper thread: what 1 carries a main location and what 2 a sub-location, and
     * messages with a null object are dropped.
     */
    private OnHandleMessage messageHandler = new OnHandleMessage() {
        @Override
        public void handleMessage(int what, int arg0, int arg1, Object obj) {
            if (what == 1 && obj != null) {
                AmapLocation amapLocation = (AmapLocation) obj;
                if (LocationFusionFilter.this.gnssLocator != null) {
                    LocationFusionFilter.this.gnssLocator.onLocationReceived(amapLocation);
                }
                // Every locator sees every reported fix, including ones it produced itself, so
                // each must filter on the fix's source.
                LocationFusionFilter.this.fusedLocator.onLocationReceived(amapLocation);
                LocationFusionFilter.this.networkLocator.onLocationReceived(amapLocation);
                LocationGuarder.getInstance().onSetLocation(amapLocation);
            } else if (what == 2 && obj != null) {
                LocationGuarder.getInstance().onSetSubLocation((AmapLocation) obj);
            }
        }
    };
    /**
     * Forwards guarder status, as JSON under the key "location_guarder", only while a remote
     * status listener is registered.
     */
    private LocationGuarderListener guarderListener = new LocationGuarderListener() {
        @Override
        public void onStatusChanged(LocationGuarderStatus status) {
            if (status != null && RemoteProcessHelper.getStatusListener() != null) {
                JSONObject jsonObject = status.toJson();
                RemoteProcessHelper.getStatusListener().onStatusChanged("location_guarder", status.typeCode, status.gnssErrorCode, jsonObject);
            }
        }
    };

    public LocationFusionFilter(boolean guarderEnabled, AmapLocationListener listener, JSONObject json, AmapLooper looper) {
        super(5000L, looper);
        this.guarderEnabled = guarderEnabled;
        this.listener = listener;
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, this.messageHandler);
        // Product id 12 never gets a GNSS locator, even with the guarder enabled.
        if (guarderEnabled && HeaderConfig.getProductId() != 12) {
            this.gnssLocator = GnssLocatorFactory.createGnssLocator(looper);
            AbstractFusionLocator abstractFusionLocator = this.gnssLocator;
            if (abstractFusionLocator != null) {
                abstractFusionLocator.setCallback(new LocationFilterCallback(500, this));
            }
        }
        // The field is final and is only set here, so the instanceof check in attachFusedCallback
        // always holds.
        this.fusedLocator = new GpsLocationProvider(guarderEnabled, looper);
        this.fusedLocator.setCallback(new LocationFilterCallback(300, this));
        this.networkLocator = new NetworkLocator(guarderEnabled, json, looper);
        this.networkLocator.setCallback(new LocationFilterCallback(100, this));
    }

    // source bits: 4 starts the gnss locator, 1 the fused locator, 2 the network locator
    public synchronized void updateLocating(int source, long interval) {
        // Intervals below one second are raised: a request of 200 runs at 1000, while 3000 stays
        // 3000.
        long interval2 = Math.max(1000L, interval);
        StringBuilder append = new StringBuilder().append("start:").append(source).append(",s:");
        AbstractFusionLocator abstractFusionLocator = this.gnssLocator;
        ALLog.s("oriloc", append.append(abstractFusionLocator != null && abstractFusionLocator.isRunning()).append(",g:").append(this.fusedLocator.isRunning()).append(",n:").append(this.networkLocator.isRunning()).append(",i:").append(interval2).toString());
        // A changed interval stops everything first. NetworkLocator.startLocation does nothing
        // while it is running, so without this stop a running locator would keep its old interval.
        if (this.lastInterval != interval2) {
            ALLog.s("oriloc", "stop as interval changed:" + interval2 + " last:" + this.lastInterval);
            stopLocating();
        }
        this.lastInterval = interval2;
        if (this.gnssLocator != null) {
            // Example: source 5 (4|1) starts the GNSS and fused locators and stops the network
            // locator. Source 0 stops all three but leaves the filter unpaused, unlike
            // stopLocating.
            if ((source & 4) == 4) {
                this.gnssLocator.setInterval(this.lastInterval);
                this.gnssLocator.start();
            } else {
                this.gnssLocator.stop();
            }
        }
        if ((source & 1) == 1) {
            this.fusedLocator.setInterval(this.lastInterval);
            this.fusedLocator.start();
            boolean enableGuarder = false;
            // The guarder runs only if this filter was built with the guarder enabled and the
            // cloud switch "enablelocguarder" is on, which defaults to true.
            if (this.guarderEnabled && AmapCloudManager.getInstance().getCloud("enablelocguarder", true)) {
                enableGuarder = true;
            }
            if (enableGuarder) {
                LocationGuarder.getInstance().start(this.guarderListener);
            }
        } else {
            this.fusedLocator.stop();
            // The guarder is tied to the fused bit: dropping bit 1 stops it even if the other
            // locators keep running.
            LocationGuarder.getInstance().stop();
        }
        if ((source & 2) == 2) {
            this.networkLocator.setInterval(this.lastInterval);
            this.networkLocator.start();
        } else {
            this.networkLocator.stop();
        }
    }

    /**
     * The GNSS locator is not told about whitelist mode.
     */
    public void setSystemWhitelist(boolean systemWhitelist) {
        this.fusedLocator.setSystemWhitelist(systemWhitelist);
        this.networkLocator.setSystemWhitelist(systemWhitelist);
    }

    public synchronized void stopLocating() {
        ALLog.s("oriloc", "stop");
        this.networkLocator.stop();
        this.fusedLocator.stop();
        if (this.gnssLocator != null) {
            this.gnssLocator.stop();
        }
        LocationGuarder.getInstance().stop();
        // Pausing the filter distinguishes a full stop from a call to updateLocating with source
        // 0.
        pauseFilter();
    }

    @Override
    public void onLocationReport(AmapLocation amapLocation) {
        if (this.listener != null) {
            this.listener.onLocationChanged(amapLocation);
        }
        this.handler.sendMessage(1, amapLocation);
    }

    @Override
    public void onSubLocationReport(AmapLocation amapLocation) {
        if (this.listener != null) {
            this.listener.onSubLocationReport(amapLocation);
        }
        this.handler.sendMessage(2, amapLocation);
    }

    /**
     * Only the network locator is restarted when no location arrives, and
     * NetworkLocator.restartLocation does so only if it has been started.
     */
    @Override
    public void onTimeoutReport() {
        ALLog.i("oriloc", "no loc timeout");
        this.networkLocator.restartLocation();
    }

    /**
     * Idle mode only pauses the network locator's locate policy, and the other locators keep
     * running.
     */
    public void setIdle(boolean idle) {
        this.networkLocator.setPaused(idle);
    }

    public void attachFusedCallback(GnssListener callback) {
        if (this.fusedLocator instanceof GpsLocationProvider) {
            ((GpsLocationProvider) this.fusedLocator).setRtkListener(callback);
        }
    }

    /**
     * Only the GNSS locator is reset, because NetworkLocator.reset is empty.
     */
    public void resetGnss() {
        AbstractFusionLocator abstractFusionLocator = this.gnssLocator;
        if (abstractFusionLocator != null) {
            abstractFusionLocator.reset();
        }
    }
}
