/*
 * Collects Wi-Fi and cell data alongside passive GPS fixes. start registers a location listener
 * and a satellite-status callback on the given looper, and stop removes them. Each accepted fix
 * starts both scanners if they are idle and pushes back a 30-second timer that stops them. It then
 * passes the fix, a Wi-Fi snapshot, telephony values and the cell list to Callback2. Satellite
 * counts toggle Wi-Fi scan requests and are also forwarded.
 */
package com.amap.location.signal;

import android.location.LocationManager;

import com.amap.location.collect.CollectConfig;
import com.amap.location.collect.LocationFuser;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.gnssblockstate.GnssBlockState;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;

import java.util.List;

public class SignalWrapper {

    private AmapHandler handler;
    private AmapLooper looper;
    private WifiScanner collector;
    private CellScanner reporter;
    private boolean running;
    private Callback2 callback;
    private final Object lock = new Object();
    private boolean hasFix;
    private boolean started = false;

    public SignalWrapper(CollectConfig.FenceConfig fenceConfig, Callback2 callback, AmapLooper looper) {
        this.looper = looper;
        // Created with a null message callback because it is only used to post and remove the
        // stopTask Runnable.
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        this.callback = callback;
        this.collector = new WifiScanner(fenceConfig, looper);
        this.reporter = new CellScanner(fenceConfig, looper);
    }

    private AmapLocationListener locationListener = new AmapLocationListener("collection") {

        @Override
        public void onLocationChanged(AmapLocation amapLocation) {
            if (amapLocation == null) {
                return;
            }
            if (!LocationManager.GPS_PROVIDER.equals(amapLocation.getProvider())) {
                return;
            }
            // running is cleared by stop, so a fix delivered after stop neither re-arms the timer
            // nor restarts the scanners.
            if (!running) {
                return;
            }

            boolean blocked = GnssBlockState.getGnssBlockState() == 1;
            boolean locationDim = AmapContext.getSignalManager().getPhoneStat().isLocationDim();

            // A fix rejected here or at the correctness check below does not reset the timer, so
            // 30 seconds of only rejected fixes lets collection stop.
            if (blocked || amapLocation.getSubType() == 768 || locationDim) {
                return;
            }

            try {
                // 进行过滤
                if (!AmapLocation.isLocationCorrect(amapLocation)) {
                    return;
                }

                // 30秒内没有新的GPS定位则停止采集
                if (handler != null) {
                    // Removing before posting keeps at most one pending stopTask, so collection
                    // stops 30 000 ms after the latest accepted fix; for example, fixes at 0 s and
                    // 20 s stop it at 50 s.
                    handler.removeCallbacks(stopTask);
                    handler.postDelayed(stopTask, 30 * 1000);
                }

                // 开始采集
                startCollecting();

                // 组装结果回调
                if (callback != null) {
                    WifiScanner.WifiSnapshot wifimsg = collector.getSnapshot();
                    LocationFuser.LocationInput locationInput = new LocationFuser.LocationInput();
                    locationInput.location = amapLocation;
                    locationInput.wifis = wifimsg.wifis;
                    locationInput.timeMillis = collector.getConnectedMac();
                    locationInput.hasGps = collector.isWifiAvailable();
                    locationInput.elapsedTime = wifimsg.timestamp;
                    // The cast to byte keeps only the low 8 bits of the network type.
                    locationInput.radio = (byte) AmapContext.getSignalManager().getTelephony().getNetworkType();
                    locationInput.carrier = AmapContext.getSignalManager().getTelephony().getNetworkOperator();
                    locationInput.cells = reporter.getCells();
                    locationInput.reset = reporter.isAirplaneMode();
                    callback.onLocation(amapLocation, locationInput);
                }

            } catch (Throwable t) {
                // Failures while filtering or assembling a fix are logged here instead of being
                // passed to the code that delivered the fix.
                ALLog.e("SignalWrapper", t);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status) {
        }
    };

    private AmapSatelliteStatusListener satelliteListener = new AmapSatelliteStatusListener() {

        @Override
        public void onFirstFix(int timeToFirstFix) {

        }

        @Override
        public void onSatelliteChanged(int num, float snr, List<AmapSatellite> satellites) {
            // The fix state is updated before forwarding, so Wi-Fi scan requests follow the latest
            // satellite count.
            updateFixState(num);
            if (callback != null) {
                callback.onSatelliteStatus(num, snr, satellites);
            }
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onStopped() {

        }

    };

    public void start() {
        // The shared lock keeps start and stop from interleaving, so both listeners are registered
        // or removed together.
        synchronized (lock) {
            running = true;
            try {
                locationListener.setFilterMock(true);
                AmapContext.getSignalManager().getGnss().requestPassiveUpdates(locationListener, looper);
                AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(satelliteListener, looper);
            } catch (Throwable e) {
                ALLog.e("SignalWrapper", e);
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            running = false;
            try {
                AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(satelliteListener);
                AmapContext.getSignalManager().getGnss().removePassiveUpdates(locationListener);
                if (handler != null) {
                    // Only the pending timer is cleared; scanners already running keep running
                    // until stopCollecting is called.
                    handler.removeCallbacks(stopTask);
                }
            } catch (SecurityException se) {
                // A SecurityException is logged at debug level only; other failures are logged as
                // errors.
                ALLog.d(se);
            } catch (Throwable t) {
                ALLog.e("SignalWrapper", t);
            }
        }
    }

    /** Stops listening for fixes (start() listens again); the scanners are left to stopCollecting. */
    public void release() {
        stop();
    }

    private Runnable stopTask = new Runnable() {

        @Override
        public void run() {
            stopCollecting();
        }
    };

    /**
     * The started flag makes stopCollecting and startCollecting idempotent: repeated calls touch
     * the scanners only on a state change.
     */
    public void stopCollecting() {
        if (started) {
            reporter.stop();
            collector.stop();
        }
        started = false;
    }

    private void startCollecting() {
        if (!started) {
            collector.start();
            reporter.start();
        }
        started = true;
    }

    private void updateFixState(int num) {
        // With fewer than 4 satellites the flag is set and the Wi-Fi scan is cancelled; with 4 or
        // more it is cleared and a scan is requested. Starting from false, the counts 5, 3, 3, 6
        // give nothing, cancelScan, nothing, requestScan.
        boolean nowfix = (num < 4);
        if (hasFix != nowfix) {
            hasFix = nowfix;
            if (nowfix) {
                collector.cancelScan();
            } else {
                collector.requestScan();
            }
        }
    }

    /**
     * onSatelliteStatus receives every satellite update, while onLocation receives only the fixes
     * that pass every filter in the location listener.
     */
    public interface Callback2 {

        void onSatelliteStatus(int num, float snr, List<AmapSatellite> satellites);

        void onLocation(AmapLocation amapLocation, LocationFuser.LocationInput locationInput);
    }
}
