/*
 * Schedules network location for the registered listeners on a dedicated handler thread. Public
 * calls (register, unregister, listener changes, stop) and refresh callbacks from the
 * ScanController become numbered messages for MessageHandler. On the handler thread,
 * MessageHandler recomputes the shared period, scan parameters and Wi-Fi fence state, then starts,
 * updates or removes the PeriodicLocationTask. Results come back through onLocationResult, are
 * cached and sent to every listener wrapper as message 1. The handler field is null before start
 * and after stop, and it is guarded by stateLock; while it is null, the public methods send no
 * messages.
 */
package com.amap.location.networklocator;

import app.aps.ApsConfig;
import com.amap.location.networklocator.utils.ScanController;
import com.amap.location.protocol.ProtocolLocationRequest;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.fpsage.AgeEstimatorManager;
import com.amap.location.support.fusion.RemoteProcessHelper;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class LocationScheduler extends Dispatcher<NetworkLocationListener> implements SchedulerCallback {
    private LocationConfig configHolder;
    private volatile AmapHandler handler;
    private boolean inWifiFence;
    private AmapLocationNetwork lastNetworkLocation;
    private ProtocolLocationRequest lastRequest;
    private PeriodicLocationTask periodicTask;
    private ScanController scanController;
    /**
     * Floor for the combined interval when no listener uses Bluetooth. It is static and shared;
     * the constructor replaces the default 1000 with the cloud value, which itself defaults to
     * 100.
     */
    private static int bluetoothScanThreshold = 1000;
    /**
     * Current combined request interval. The value 86400000 (one day) is the idle state, in which
     * the periodic task is removed.
     */
    private int period = 86400000;
    /**
     * coarseAccuracy, typeMask and forceOnlineInterval are rebuilt together by recomputeScanParams
     * and read back through the SchedulerCallback getters.
     */
    private int coarseAccuracy = 0;
    /**
     * The read lock covers every check-then-send on handler and stop takes the write lock, so a
     * handler seen as non-null cannot be cleared before its message is sent.
     */
    private ReentrantReadWriteLock stateLock = new ReentrantReadWriteLock();
    private Object startLock = new Object();
    private int typeMask = 0;
    private long forceOnlineInterval = 86400000L;
    /**
     * Given to the ScanController as its callback; running it asks the handler thread for a
     * refresh through message 3.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            LocationScheduler.this.stateLock.readLock().lock();
            try {
                if (LocationScheduler.this.handler != null) {
                    LocationScheduler.this.handler.sendMessage(3);
                }
            } finally {
                LocationScheduler.this.stateLock.readLock().unlock();
            }
        }
    };
    /**
     * Reapplies the cloud "nl" section to NetworkConfig on every update. It is registered on the
     * scheduler looper in start and removed when message 1 is handled.
     */
    private IAmapCloudListener cloudListener = new IAmapCloudListener("nl") {
        @Override // com.amap.location.support.cloud.IAmapCloudListener
        public void onUpdated() {
            AmapCloudManager cloudManager = AmapCloudManager.getInstance();
            JSONObject cfg = cloudManager.getCloud("nl", new JSONObject());
            NetworkConfig.update(cfg);
        }

        @Override // com.amap.location.support.cloud.IAmapCloudListener
        public void onDisabled() {
        }
    };

    public ListenerWrapper<NetworkLocationListener> createListenerWrapper(NetworkLocationListener listener, AmapLooper looper) {
        return new NetworkListenerWrapper(listener, looper);
    }

    /**
     * Reads the Bluetooth threshold from the cloud indoor config. If the read throws, the static
     * threshold keeps its previous value.
     */
    public LocationScheduler(LocationConfig configHolder2) {
        this.configHolder = configHolder2;
        try {
            AmapCloudManager cloudManager = AmapCloudManager.getInstance();
            bluetoothScanThreshold = cloudManager.getCloud("indoorconfig", new JSONObject()).optInt("bl_navi_ter", 100);
        } catch (Exception e) {
            ALLog.e("nlsche", e);
        }
    }

    /**
     * Returns the cached location only while its UTC time is within 5000 ms of now; for example, a
     * fix stamped 6000 ms ago gives null.
     */
    public AmapLocationNetwork getLastNetworkLocation() {
        AmapLocationNetwork amapLocationNetwork = this.lastNetworkLocation;
        if (amapLocationNetwork != null) {
            long utc = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            if (utc - this.lastNetworkLocation.getLocationUtcTime() > 5000) {
                return null;
            }
        }
        return this.lastNetworkLocation;
    }

    @Override // com.amap.location.support.dispatch.Dispatcher
    public ListenerWrapper newListenInstance(NetworkLocationListener l, AmapLooper looper) {
        return createListenerWrapper((NetworkLocationListener) l, looper);
    }

    /**
     * Before start, or after stop, the Bluetooth update runs on the caller thread. Otherwise it is
     * deferred to message 5 and runs on the handler thread.
     */
    @Override // com.amap.location.support.dispatch.Dispatcher
    public void onListenChanged() {
        this.stateLock.readLock().lock();
        try {
            if (this.handler != null) {
                this.handler.sendMessage(5, 0, 0, null);
            } else {
                updateBluetoothState();
            }
        } finally {
            this.stateLock.readLock().unlock();
        }
    }

    /**
     * The last delivery time is reset to 0, so the elapsed-time check in NetworkListenerWrapper is
     * measured from zero for the first result. Message 2 carries the new combined interval in arg1
     * and the force flag in arg2.
     */
    public void registerListener(NetworkLocationListener l, boolean force, AmapLooper looper) {
        addListener(l, looper);
        l.setLastLocationTime(0l);
        int period2 = computeMinInterval();
        this.stateLock.readLock().lock();
        try {
            if (this.handler != null) {
                this.handler.sendMessage(2, period2, force ? 1 : 0);
            }
        } finally {
            this.stateLock.readLock().unlock();
        }
    }

    /**
     * Clears handler under the write lock so later calls stop sending messages. It then drops
     * pending messages and posts message 1, which tears down the task, the scanner and the looper
     * on the handler thread.
     */
    public void stop() {
        this.stateLock.writeLock().lock();
        AmapHandler handlerTmp = this.handler;
        this.handler = null;
        this.stateLock.writeLock().unlock();
        if (handlerTmp != null) {
            handlerTmp.removeCallbacksAndMessages(null);
            handlerTmp.sendMessage(1);
        }
        ALLog.i("nlsche", "stop:" + (handlerTmp != null));
    }

    /**
     * A message is sent only when a periodic task exists. Message 4 carries the interval
     * recomputed from the remaining listeners; with none left, it is one day and the task is
     * removed.
     */
    public void unregisterListener(NetworkLocationListener l) {
        ALLog.i("nlsche", "remove");
        removeListener(l);
        this.stateLock.readLock().lock();
        try {
            if (this.handler != null && this.periodicTask != null) {
                int period2 = computeMinInterval();
                this.handler.sendMessage(4, period2, 0);
            }
        } finally {
            this.stateLock.readLock().unlock();
        }
    }

    /**
     * Caches a non-null request and a non-null location, then sends [location, fps] to every
     * listener wrapper as message 1. The periodic task sees the result before any failure is
     * reported.
     */
    @Override // com.amap.location.networklocator.SchedulerCallback
    public void onLocationResult(ProtocolLocationRequest request, AmapLocationNetwork nl, AmapFps fps) {
        LocationResult result = new LocationResult(request, nl);
        String failInfo = fps.locResultInfo.getResultFailInfo(true);
        ProtocolLocationRequest protocolLocationRequest = result.request;
        if (protocolLocationRequest != null) {
            this.lastRequest = protocolLocationRequest;
        }
        if (nl != null) {
            this.lastNetworkLocation = nl;
        }
        callback(1, new Object[]{nl, fps});
        this.periodicTask.onLocation(nl);
        if (!TextUtils.isEmpty(failInfo)) {
            // Failure info goes under one event id when no location was produced and under another
            // when a location came with it.
            int event = nl == null ? 110149 : 110150;
            UpTunnel.reportEvent(event, failInfo.getBytes());
        }
        if (fps.locResultInfo.getErrorCode() != 0) {
            RemoteProcessHelper.getStatusListener()
                    .onStatusChanged("netloc_fail_cause", fps.locResultInfo.getErrorCode(), 0l, null);
        }
        // Counts results that produced a location despite a nonzero error code.
        if (nl != null && fps.locResultInfo.getErrorCode() != 0) {
            UpTunnel.addCount(100823);
        }
    }

    /**
     * Returns Integer.MAX_VALUE when there are no listeners. If a listener throws, it returns the
     * minimum found so far.
     */
    public int getMinWifiScanInterval() {
        int minInterval = Integer.MAX_VALUE;
        try {
            for (NetworkLocationListener listener : getListeners()) {
                minInterval = Math.min(minInterval, listener.getWifiScanInterval());
            }
        } catch (Exception e) {
            ALLog.e("nlsche", e);
        }
        return minInterval;
    }

    public int getMinWifiConnectScanInterval() {
        int minInterval = Integer.MAX_VALUE;
        try {
            for (NetworkLocationListener listener : getListeners()) {
                minInterval = Math.min(minInterval, listener.getWifiConnectScanInterval());
            }
        } catch (Exception e) {
            ALLog.e("nlsche", e);
        }
        return minInterval;
    }

    /**
     * Takes the smallest listener interval, capped at one day; if no listener uses Bluetooth, the
     * result is raised to at least bluetoothScanThreshold. With a threshold of 1000, intervals
     * 2000 and 500 give 500 when either uses Bluetooth and 1000 otherwise, while no listeners give
     * one day.
     */
    private int computeMinInterval() {
        int minPeriod = 86400000;
        boolean hasBluetooth = false;
        for (NetworkLocationListener listener : getListeners()) {
            if (minPeriod > listener.getInterval()) {
                minPeriod = listener.getInterval();
            }
            if (listener.isUseBluetooth()) {
                hasBluetooth = true;
            }
        }
        int period2 = Math.min(minPeriod, 86400000);
        return hasBluetooth ? period2 : Math.max(period2, bluetoothScanThreshold);
    }

    /**
     * An exception while iterating is logged and treated as "no Bluetooth listener".
     */
    private boolean hasBluetoothListener() {
        try {
            for (NetworkLocationListener listener : getListeners()) {
                if (listener.isUseBluetooth()) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            ALLog.e("nlsche", e);
            return false;
        }
    }

    private void updateBluetoothState() {
        PeriodicLocationTask periodicLocationTask = this.periodicTask;
        if (periodicLocationTask != null) {
            boolean hasBluetoothListener = hasBluetoothListener();
            periodicLocationTask.setBluetoothEnabled(hasBluetoothListener);
        }
    }

    /**
     * Blocks the caller until the looper callback has set handler. The loop re-checks after each
     * wakeup, and interrupts are swallowed, so the wait continues until handler exists.
     */
    public void start() {
        AmapContext.getHandlerThreadManager().createHandlerThread("LocationScheduler", -4, new OnLooperPrepared() {
            @Override // com.amap.location.support.handler.OnLooperPrepared
            public void onAmapLooperPrepared(AmapLooper looper) {
                LocationScheduler locationScheduler = LocationScheduler.this;
                locationScheduler.handler = AmapContext.getHandlerThreadManager().createHandler(looper, new MessageHandler(looper));
                synchronized (LocationScheduler.this.startLock) {
                    LocationScheduler.this.startLock.notify();
                }
                LocationScheduler locationScheduler2 = LocationScheduler.this;
                locationScheduler2.periodicTask = new PeriodicLocationTask(locationScheduler2.configHolder, looper, LocationScheduler.this);
                LocationScheduler locationScheduler3 = LocationScheduler.this;
                locationScheduler3.scanController = new ScanController(looper, locationScheduler3.refreshRunnable);
                AmapCloudManager.getInstance().addListener(LocationScheduler.this.cloudListener, looper);
            }
        }).start();
        synchronized (this.startLock) {
            while (this.handler == null) {
                try {
                    this.startLock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        ALLog.i("nlsche", "nl start loc");
    }

    /**
     * Only listeners whose interval has passed since their last delivery are counted. From them it
     * takes the smallest force-online interval, the smallest nonzero coarse accuracy and the OR of
     * their types; for example, coarse values 0 and 300 give 300, and types 1 and 4 give 5. With
     * no such listener, the three values are one day, one day and 0.
     */
    private void recomputeScanParams() {
        this.coarseAccuracy = 86400000;
        this.typeMask = 0;
        Set<NetworkLocationListener> listeners = getListeners();
        long forceOnlineTime = 86400000L;
        long currentTime = AmapContext.getPlatformStatus().getElapsedRealtime();
        for (NetworkLocationListener listener : listeners) {
            if (currentTime - listener.getLastLocatonTime() >= listener.getInterval()) {
                if (forceOnlineTime > listener.getForceOnlineQueryInterval()) {
                    forceOnlineTime = listener.getForceOnlineQueryInterval();
                }
                if (listener.getCoarseAcc() != 0 && this.coarseAccuracy > listener.getCoarseAcc()) {
                    this.coarseAccuracy = listener.getCoarseAcc();
                }
                this.typeMask |= listener.getType();
            }
        }
        this.forceOnlineInterval = forceOnlineTime;
    }

    /**
     * Marks the scheduler inside a fence if any listener reports it, and sets the global
     * ApsConfig.rssiField to "age" in a fence and "rssi" outside one.
     */
    private void refreshWifiFence() {
        this.inWifiFence = false;
        for (NetworkLocationListener listener : getListeners()) {
            if (listener.isInWifiFence()) {
                this.inWifiFence = true;
                break;
            }
        }
        AgeEstimatorManager.getInstance().setInWifiFence(this.inWifiFence);
        ApsConfig.rssiField = this.inWifiFence ? "age" : "rssi";
    }

    /**
     * Runs on the scheduler looper. Messages: 1 is destroy, 2 is listener added, 3 is scan
     * refresh, 4 is listener removed, 5 is Bluetooth update.
     */
    public final class MessageHandler implements OnHandleMessage {
        private AmapLooper looper;

        public MessageHandler(AmapLooper looper2) {
            this.looper = looper2;
        }

        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            int step;
            if (what != 1) {
                if (what != 2) {
                    if (what == 3) {
                        // A refresh makes a request only while listeners exist, always with step 0
                        // and not immediate.
                        if (LocationScheduler.this.getSize() > 0) {
                            LocationScheduler.this.recomputeScanParams();
                            LocationScheduler.this.periodicTask.request(0, false);
                        }
                    } else if (what != 4) {
                        if (what == 5) {
                            LocationScheduler.this.updateBluetoothState();
                        }
                    } else {
                        // A period still under one day leaves the running periodic task in place;
                        // only the idle value of one day removes it.
                        LocationScheduler.this.refreshWifiFence();
                        LocationScheduler.this.period = arg1;
                        if (LocationScheduler.this.period < 86400000) {
                            return;
                        }
                        LocationScheduler.this.periodicTask.remove();
                        ALLog.i("nlsche", "remove mPeriod=" + LocationScheduler.this.period);
                    }
                } else {
                    // The scan is reset on every registration, even when the new period turns out
                    // to be idle.
                    LocationScheduler.this.scanController.resetScan();
                    int oldPeriod = LocationScheduler.this.period;
                    LocationScheduler.this.period = arg1;
                    if (LocationScheduler.this.period >= 86400000) {
                        LocationScheduler.this.periodicTask.remove();
                        ALLog.i("nlsche", "remove mPeriod=" + LocationScheduler.this.period);
                        return;
                    }
                    // A forced request uses step 0 under an online-only policy and step 1
                    // otherwise. An unforced request uses step 1 only if the scheduler was idle
                    // before (old period one day) and the policy is neither offline-only nor
                    // suspended; for example, an old period of 86400000 under a normal policy
                    // gives step 1.
                    boolean immediate = arg2 == 1;
                    if (immediate) {
                        step = LocationScheduler.this.configHolder.locatePolicy.isOnlineOnly() ? 0 : 1;
                    } else {
                        if (oldPeriod == 86400000 && !LocationScheduler.this.configHolder.locatePolicy.isOfflineOnly() && !LocationScheduler.this.configHolder.locatePolicy.isSuspended()) {
                            step = 1;
                        } else {
                            step = 0;
                        }
                    }
                    // Parameters and fence state are recomputed before the request, so the
                    // callback getters return values for the current listener set when the request
                    // is made.
                    LocationScheduler.this.recomputeScanParams();
                    LocationScheduler.this.refreshWifiFence();
                    LocationScheduler.this.periodicTask.request(step, immediate);
                    ALLog.i("nlsche", "requestFPSLocation mPeriod=" + LocationScheduler.this.period);
                }
            } else {
                // Releases the cloud listener, the scanner and the task, then quits the looper,
                // which ends the handler thread; stop has already cleared the handler reference.
                ALLog.i("nlsche", "nl destroy");
                AmapCloudManager.getInstance().removeListener(LocationScheduler.this.cloudListener);
                LocationScheduler.this.scanController.release();
                LocationScheduler.this.periodicTask.destroy();
                AmapLooper amapLooper = this.looper;
                if (amapLooper != null) {
                    amapLooper.quit();
                }
            }
        }
    }

    /**
     * Forwards the current combined period to the scan controller, but only while started, with
     * listeners present, and once the controller exists.
     */
    @Override // com.amap.location.networklocator.SchedulerCallback
    public void pushPeriodToScanner() {
        this.stateLock.readLock().lock();
        try {
            if (this.handler != null && getSize() > 0 && this.scanController != null) {
                this.scanController.updatePeriod(this.period);
            }
        } finally {
            this.stateLock.readLock().unlock();
        }
    }

    /**
     * Pairs a request with its location; onLocationResult only reads back the request from it.
     */
    public static class LocationResult {
        public ProtocolLocationRequest request;
        public AmapLocation location;

        public LocationResult(ProtocolLocationRequest request2, AmapLocation location2) {
            this.request = request2;
            this.location = location2;
        }
    }

    /**
     * These getters return values from the most recent recomputeScanParams run on the handler
     * thread.
     */
    @Override // com.amap.location.networklocator.SchedulerCallback
    public long getForceOnlineInterval() {
        return this.forceOnlineInterval;
    }

    @Override // com.amap.location.networklocator.SchedulerCallback
    public int getTypeMask() {
        return this.typeMask;
    }

    @Override // com.amap.location.networklocator.SchedulerCallback
    public int getCoarseAccuracy() {
        return this.coarseAccuracy;
    }
}
