/*
 * Merges the needs of all registered location listeners into one request to LazyGnssManager, using
 * GNSS updates for the GPS provider and passive updates otherwise. onListenChanged takes the
 * smallest minTime and minDistance and ORs mock filtering onto one internal listener, re-requests
 * when those change or nothing is running, and tears down when the last listener leaves. Fixes and
 * provider events come back through that listener and are posted as message types 1 to 4 to each
 * GnssListenerWrapper. For GPS, cloud switches can add a mode listener and a retry monitor, both
 * of which reset the request.
 */
package com.amap.location.signal.gnss;

import android.location.LocationManager;

import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.app.MessageCenterListener;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.uptunnel.UpTunnel;
import location.signal.provider.LazyGnssManager;
import app.text.Strings;

import org.json.JSONObject;

public class GnssLocationManager extends Dispatcher<AmapLocationListener> {

    private String tag = "locmgr";
    private String provider;
    /**
     * Phone-status location-dim state captured at the last successful request; while true every
     * onListenChanged re-requests.
     */
    private boolean locationDim;

    /**
     * Cached smallest values across listeners, put back to Long.MAX_VALUE and Double.MAX_VALUE
     * whenever the request stops or fails.
     */
    private long minTime = Long.MAX_VALUE;
    private double minDistance = Double.MAX_VALUE;

    /**
     * Both stay null unless the provider is GPS and their cloud settings enable them.
     */
    private GnssModeListener modeListener;
    private GnssRetryMonitor retryMonitor;

    private StringBuffer logBuilder = new StringBuffer();

    public GnssLocationManager(String provider) {
        this.provider = provider;
        tag = Strings.StringBuilderFactory.create(provider).append(tag).toString();

        if (LocationManager.GPS_PROVIDER.equals(this.provider)) {
            try {
                // An exception here is logged, and any feature not yet created stays off.
                if (AmapCloudManager.getInstance().getCloud("gnssReset", false)) {
                    modeListener = new GnssModeListener();
                }

                // A retry interval of zero or less leaves the retry monitor off.
                long interval = AmapCloudManager.getInstance().getCloud("gllt", 0);
                if (interval > 0) {
                    retryMonitor = new GnssRetryMonitor(interval);
                }
            } catch (Exception e) {
                ALLog.d(e);
            }
        }
    }

    private void logState() {
        try {
            logBuilder.setLength(0);
            // Line layout: provider, minTime, minDistance, started flag and listener count, then
            // for each listener its name, identity, minTime, minDistance and mock flag, ended by
            // *.
            logBuilder.append(provider + " req info ").append(minTime).append(",").
                    append(minDistance).append(",").append(mHasStart).append(",").
                    append(getSize()).append("[");

            for (AmapLocationListener listener : getListeners()) {
                if (null != listener) {
                    logBuilder
                            .append(listener.getName()).append(",")
                            .append(listener.toString()).append(",")
                            .append(listener.getMinTime()).append(",")
                            .append(listener.getMinDistance()).append(",")
                            .append(listener.isFilterMock()).append("*");
                }
            }

            logBuilder.append("]");
            ALLog.i(tag, logBuilder.toString());
        } catch (Exception e) {
            ALLog.d(e);
        }
    }


    /**
     * The only listener handed to LazyGnssManager; onListenChanged sets its minTime, minDistance
     * and mock filter before each request.
     */
    private AmapLocationListener gnssListener = new AmapLocationListener("GnssLocationManager") {
        @Override
        public void onLocationChanged(AmapLocation amapLocation) {
            // Type 1 matches the location case in GnssListenerWrapper, which applies each
            // listener's own throttle and mock filter.
            callback(1, amapLocation);
            if (retryMonitor != null) {
                retryMonitor.onFix();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status) {
            callback(2, status, 0, provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            callback(3, provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            callback(4, provider);
        }
    };

    @Override
    public ListenerWrapper newListenInstance(AmapLocationListener listener, AmapLooper looper) {
        return createGnssWrapper((AmapLocationListener) listener, looper);
    }

    public ListenerWrapper<AmapLocationListener> createGnssWrapper(AmapLocationListener listener,
            AmapLooper looper) {
        return new GnssListenerWrapper(listener, looper);
    }

    private void removeProviderUpdates() {
        // Mirrors the branch used to request in onListenChanged so the matching kind of update is
        // removed.
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            LazyGnssManager.getInstance().removeGnssUpdates(gnssListener);
        } else {
            LazyGnssManager.getInstance().removePassiveUpdates(gnssListener);
        }
    }

    public class GnssModeListener implements PhoneStatListener {

        private boolean registered;
        /**
         * Set while started once GNSS has been seen disabled; the next reading with GNSS enabled
         * triggers a reset.
         */
        private boolean gnssWasDisabled = false;

        public void register() {
            if (registered) {
                return;
            }

            // Seeds the flag from the current state, so if GNSS is already off at registration the
            // first enable resets the request.
            gnssWasDisabled = !AmapContext.getSignalManager().getGnss().isGnssEnable();
            AmapContext.getSignalManager().getPhoneStat()
                    .addStatusListener(this, AmapContext.getWorkLooper());
            registered = true;
        }

        public void unregister() {
            if (!registered) {
                return;
            }

            gnssWasDisabled = false;
            AmapContext.getSignalManager().getPhoneStat().removeStatusListener(this);
            registered = false;
        }

        // Phone status action watched for location mode changes
        @Override
        public long getAction() {
            return 1L;
        }

        @Override
        public void onChange(long statusType, JSONObject extras) {
            if (statusType != 1L) {
                return;
            }
            // Changes while nothing is requested are ignored and do not set the disabled flag.
            if (!hasStarted(GnssLocationManager.this)) {
                return;
            }
            if (!AmapContext.getSignalManager().getGnss().isGnssEnable()) {
                gnssWasDisabled = true;
                return;
            }
            // Example: registered with GNSS on, a disable sets the flag and returns; the next
            // change with GNSS on clears it and resets once, and later changes with GNSS still on
            // do nothing.
            if (!gnssWasDisabled) {
                return;
            }
            gnssWasDisabled = false;
            resetRequest();
            ALLog.i(getTag(GnssLocationManager.this), Strings.StringBuilderFactory.
                    create("location mode change request: ").
                    append(LocationManager.GPS_PROVIDER.equals(getProvider(
                            GnssLocationManager.this))).toString());
        }
    }

    public void resetRequest() {
        // Only a started GPS-provider request with GNSS enabled is reset; passive instances never
        // reach resetGnssRequest.
        if (mHasStart &&
                AmapContext.getSignalManager().getGnss().isGnssEnable() &&
                LocationManager.GPS_PROVIDER.equals(provider)) {
            LazyGnssManager.getInstance().resetGnssRequest();
        }
    }

    public class GnssRetryMonitor implements MessageCenterListener {

        private long retryInterval = 0;
        private long lastRetryTime = 0;
        /**
         * lastFixTime starting at 0 lets a retry happen before any fix once the elapsed clock
         * passes retryInterval.
         */
        private long lastFixTime = 0;

        public GnssRetryMonitor(long retryInterval) {
            this.retryInterval = retryInterval;
        }

        // Counts a fix that arrived shortly after a retry
        public void onFix() {
            lastFixTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            // Example: a retry at 50000 ms and a fix at 51500 ms gives 1500 < 2000, so the counter
            // is bumped.
            if (lastFixTime - lastRetryTime < 2000L) {
                UpTunnel.addCount(100770);
            }
        }

        @Override
        public long getAction() {
            return 1L;
        }

        // Resets the GNSS request when no fix arrived for retryInterval while in foreground
        @Override
        public void onChange(int type) {
            if (type != 1) {
                return;
            }

            if (!MessageCenter.onForeground()) {
                return;
            }

            // Example: retryInterval 30000 and last fix at 100000; an event at 125000 returns, one
            // at 131000 resets. lastFixTime is not moved here, so each later qualifying event
            // resets again until a fix arrives.
            if (AmapContext.getPlatformStatus().getElapsedRealtime() - lastFixTime < retryInterval) {
                return;
            }

            resetRequest();
            UpTunnel.addCount(100769);
            lastRetryTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            ALLog.i(getTag(GnssLocationManager.this), "gnss lose retryStart");
        }
    }

    @Override
    public synchronized void onListenChanged() {
        logState();

        if (getSize() > 0) {
            final boolean needRequest;

            // A start that left locationDim true forces a re-request on every change, not only
            // when the minimums move.
            if (!mHasStart || locationDim) {
                needRequest = true;
            } else {
                needRequest = false;
            }

            long fastestTime = Long.MAX_VALUE;
            double fastestDistance = Double.MAX_VALUE;
            boolean filterMock = false;
            // Example: listeners (1000 ms, 5 m, no mock filter) and (5000 ms, 0 m, mock filter)
            // give 1000 ms, 0 m and mock filtering on for the shared listener.
            for (AmapLocationListener listener : getListeners()) {
                fastestTime = Math.min(fastestTime, listener.getMinTime());
                fastestDistance = Math.min(fastestDistance, listener.getMinDistance());
                filterMock |= listener.isFilterMock();
            }

            boolean shouldRequest = needRequest;
            if (minTime != fastestTime || minDistance != fastestDistance) {
                minTime = fastestTime;
                minDistance = fastestDistance;
                shouldRequest = true;
            }

            // These setters run on every call, so a mock-filter change alone reaches gnssListener
            // even when no re-request follows.
            gnssListener.setFilterMock(filterMock);
            gnssListener.setMinDistance(minDistance);
            gnssListener.setMinTime(minTime);

            if (shouldRequest) {
                // Only an active request is removed, through the same provider branch, before the
                // new one is made.
                if (mHasStart) {
                    removeProviderUpdates();
                }

                // mHasStart holds the request's own result; on failure the branch below returns to
                // the idle state.
                mHasStart = (LocationManager.GPS_PROVIDER.equals(provider)) ?
                        LazyGnssManager.getInstance().
                                requestGnssUpdates(gnssListener, AmapContext.getWorkLooper()) :
                        LazyGnssManager.getInstance().
                                requestPassiveUpdates(gnssListener, AmapContext.getWorkLooper());

                if (modeListener != null && mHasStart) {
                    modeListener.register();
                }

                if (retryMonitor != null && mHasStart) {
                    MessageCenter.addStatListener(retryMonitor);
                }

                if (!mHasStart) {
                    // Restoring the sentinels matches the no-listener state, so the next change
                    // sees different minimums and requests again.
                    minTime = Long.MAX_VALUE;
                    minDistance = Double.MAX_VALUE;

                    if (null != modeListener) {
                        modeListener.unregister();
                    }

                    if (retryMonitor != null) {
                        MessageCenter.removeStatListener(retryMonitor);
                    }
                } else {
                    locationDim = AmapContext.getSignalManager().getPhoneStat().isLocationDim();
                }
            }
        } else if (getSize() == 0 && mHasStart) {
            // With no listeners left and a request running, everything started above is undone;
            // with nothing running the teardown is skipped.
            mHasStart = false;
            minTime = Long.MAX_VALUE;
            minDistance = Double.MAX_VALUE;

            removeProviderUpdates();

            if (null != modeListener) {
                modeListener.unregister();
            }

            if (retryMonitor != null) {
                MessageCenter.removeStatListener(retryMonitor);
            }
        }

        // Runs on every call, whether or not this instance changed its own request.
        LazyGnssManager.getInstance().onListenChanged();
    }

    public static String getTag(GnssLocationManager manager) {
        return manager.tag;
    }

    public static boolean hasStarted(GnssLocationManager manager) {
        return manager.mHasStart;
    }

    public boolean isStarted() {
        return mHasStart;
    }

    public static String getProvider(GnssLocationManager manager) {
        return manager.provider;
    }

    public static GnssRetryMonitor getRetryMonitor(GnssLocationManager manager) {
        return manager.retryMonitor;
    }
}
