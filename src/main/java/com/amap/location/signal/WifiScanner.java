/*
 * Keeps the most recent Wi-Fi scan results and the connected access point's MAC, and drives
 * repeated scans through a handler on the given looper. start() and stop() only post INIT or
 * DESTROY; the handler then registers or removes the Wi-Fi and phone-status listeners, starts a
 * scan and reads connection info. Each Wi-Fi callback stores new results under a lock and, when
 * scanning is enabled, schedules the next scan one interval later, which keeps the scan loop
 * running. A read-write lock lets start() exclude DESTROY's queue wipe while the other posting
 * paths share the read side.
 */
package com.amap.location.signal;

import com.amap.location.collect.CollectConfig.FenceConfig;
import com.amap.location.collect.scan.ScanRecorder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.fpsage.AgeEstimatorManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.signal.wifi.AmapWifiListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class WifiScanner {

    /**
     * Guards wifiList and lastScanTime, which the Wi-Fi callback writes, getSnapshot() reads and
     * unregisterListeners() resets.
     */
    private final Object lock = new Object();
    private List<AmapWifi> wifiList = new ArrayList<>();
    /**
     * Wall-clock ms of the last new scan result; 0 before any result and after stop.
     */
    private long lastScanTime = 0;
    /**
     * MAC of the connected access point, or -1 when there is none.
     */
    private long connectedMac = -1;

    private boolean scanEnabled;
    private int scanIntervalMs;
    private AmapHandler handler;
    /**
     * start() and DESTROY's queue wipe take the write side; stop(), requestScan(), cancelScan()
     * and the Wi-Fi callback take the read side.
     */
    private ReentrantReadWriteLock rwLock;
    // Whether the most recent call was start() rather than stop().
    private volatile boolean startRequested = false;

    /**
     * Message codes dispatched by WifiMessageHandler.
     */
    private static final int ACTION_INIT = 0;
    private static final int ACTION_DESTROY = 1;
    private static final int ACTION_SCAN = 2;

    public WifiScanner(FenceConfig config, AmapLooper looper) {
        this.scanEnabled = config.isWifiScanEnabled();
        this.scanIntervalMs = config.getWifiScanInterval();
        handler = AmapContext.getHandlerThreadManager()
                .createHandler(looper, new WifiMessageHandler());
        rwLock = new ReentrantReadWriteLock();
    }

    private PhoneStatListener phoneStatListener = new PhoneStatListener() {

        @Override
        public long getAction() {
            return 16L;
        }

        @Override
        public void onChange(long action, JSONObject data) {
            if (action == getAction()) {
                // Posted so the connection info is refreshed on the handler thread, like the rest
                // of the message work.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshConnectionInfo();
                    }
                });
            }
        }
    };

    public final class WifiMessageHandler implements OnHandleMessage {

        private WifiMessageHandler() {}

        @Override
        public void handleMessage(int action, int wParam, int lParam, Object lParamObj) {
            switch (action) {
                case ACTION_INIT:
                    // Registers, scans, then reads connection info; any error is logged so the
                    // handler keeps serving later messages.
                    try {
                        registerListeners();
                        scanWifi();
                        refreshConnectionInfo();
                    } catch (Throwable e) {
                        ALLog.e("WifiScanner", e);
                    }
                    break;
                case ACTION_SCAN:
                    try {
                        scanWifi();
                    } catch (Throwable e) {
                        ALLog.e("WifiScanner", e);
                    }
                    break;
                case ACTION_DESTROY:
                    try {
                        unregisterListeners();
                        // With the write lock held, a concurrent start() either set its flag
                        // before the wipe, so INIT is re-sent here, or queues its INIT after the
                        // wipe, so a start after stop is not lost.
                        rwLock.writeLock().lock();
                        try {
                            handler.removeCallbacksAndMessages(null);
                            // A start() made after this stop() had its init cleared with the queue.
                            if (startRequested) {
                                handler.sendMessage(ACTION_INIT);
                            }
                        } finally {
                            rwLock.writeLock().unlock();
                        }
                    } catch (Throwable e) {
                        ALLog.e("WifiScanner", e);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private AmapWifiListener wifiListener = new AmapWifiListener() {

        @Override
        public void onWifiInfoChanged(List<AmapWifi> wifis, boolean newScan) {
            try {
                // Only a new scan replaces the stored list; copying under the lock keeps
                // getSnapshot() from seeing a half-filled list.
                if (newScan) {
                    synchronized (lock) {
                        AgeEstimatorManager.getInstance().updateWifi(wifis);
                        // Wall-clock time, not elapsed realtime, so WifiSnapshot.timestamp is
                        // wall-clock too.
                        lastScanTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
                        wifiList.clear();
                        wifiList.addAll(wifis);

                        ScanRecorder.onWifisScanned(wifiList);
                    }
                }
                // Runs on every callback, new scan or not, so each callback pushes the next scan
                // back to a full interval from now.
                if (scanEnabled) {
                    rwLock.readLock().lock();
                    try {
                        handler.removeMessages(ACTION_SCAN); // make sure only one scan message
                        handler.sendEmptyMessageDelayed(ACTION_SCAN, scanIntervalMs);
                    } finally {
                        rwLock.readLock().unlock();
                    }
                }
            } catch (Throwable e) {
                ALLog.e("WifiScanner", e);
            }
        }

    };

    private void scanWifi() {
        // Skips when scanning is disabled by config or Wi-Fi is off; a failing startScan is logged
        // rather than thrown.
        if (!scanEnabled) {
            return;
        }
        if (!AmapContext.getSignalManager().getWifi().isWifiEnabled()) {
            return;
        }
        try {
            AmapContext.getSignalManager().getWifi().startScan();
        } catch (Exception e) {
            ALLog.e("WifiScanner", e);
        }
    }

    private void refreshConnectionInfo() {
        AmapWifi connectedWifi = AmapContext.getSignalManager().getWifi().getConnectionInfo();
        connectedMac = connectedWifi != null ? connectedWifi.mac : -1;
        // The connection is passed to the age estimator as read, including null.
        AgeEstimatorManager.getInstance().updateWifi(connectedWifi);
    }

    private void registerListeners() {
        AmapContext.getSignalManager().getWifi().addWifiChangedListener(wifiListener, handler.getLooper());
        AmapContext.getSignalManager().getPhoneStat().addStatusListener(phoneStatListener, handler.getLooper());
    }

    /**
     * clear wifi list and scan time, and unregister listeners
     */
    private void unregisterListeners() {
        // Resetting the time with the list makes getSnapshot() return an empty list with timestamp
        // 0 until the next new scan.
        synchronized (lock) {
            lastScanTime = 0;
            if (wifiList != null) {
                wifiList.clear();
            }
        }
        AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneStatListener);
        AmapContext.getSignalManager().getWifi().removeWifiChangedListener(wifiListener);
    }

    public void requestScan() {
        rwLock.readLock().lock();
        try {
            // Collapses repeated requests: if a scan is already queued, nothing new is sent.
            if (!handler.hasMessages(ACTION_SCAN)) {
                handler.sendMessage(ACTION_SCAN);
            }
        } finally {
            rwLock.readLock().unlock();
        }
    }

    public long getConnectedMac() {
        return connectedMac;
    }

    public void cancelScan() {
        rwLock.readLock().lock();
        try {
            // Only removes queued scan messages; a scan already handed to the Wi-Fi layer is not
            // affected.
            handler.removeMessages(ACTION_SCAN);
        } finally {
            rwLock.readLock().unlock();
        }
    }

    public void start() {
        rwLock.writeLock().lock();
        try {
            // Set together with sending INIT under the write lock, so DESTROY sees either both or
            // neither.
            startRequested = true;
            handler.sendMessage(ACTION_INIT);
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    public void stop() {
        rwLock.readLock().lock();
        try {
            // Cleared before DESTROY is sent, so DESTROY re-sends INIT only if start() has been
            // called since.
            startRequested = false;
            handler.sendMessage(ACTION_DESTROY);
        } finally {
            rwLock.readLock().unlock();
        }
    }

    public WifiSnapshot getSnapshot() {
        // Holds a copy of the list, so callers may change it without touching the stored one.
        WifiSnapshot snapshot = new WifiSnapshot();
        synchronized (lock) {
            if (wifiList == null) {
                return snapshot;
            }
            snapshot.wifis.addAll(wifiList);
            snapshot.timestamp = lastScanTime;
        }
        return snapshot;
    }

    /**
     * check wifi available
     */
    public boolean isWifiAvailable() {
        // True when Wi-Fi is on or the system allows scanning while Wi-Fi is off.
        return AmapContext.getSignalManager().getWifi().isWifiEnabled()
                || AmapContext.getSignalManager().getWifi().isScanAlwaysAvailable();
    }

    public static class WifiSnapshot {
        /**
         * 0 when no new scan has been stored since start or the last stop.
         */
        public long timestamp;
        public List<AmapWifi> wifis = new ArrayList<>();
    }

}
