/*
 * A request posts locateRunnable on the looper, first removing any run still pending. locate then
 * collects the scans, builds the body, posts it synchronously, parses the reply and hands the
 * request, the location and the AmapFps to the callback before re-arming the scanner. destroy sets
 * a flag that is checked on request and twice inside locate. Sensors are registered on each
 * request and unregistered by remove or destroy.
 */
package com.amap.location.networklocator;

import app.aps.ApsConfig;
import com.amap.location.protocol.NetworkLocationResponse;
import com.amap.location.protocol.ProtocolLocationRequest;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.nl.NetworkLocationResultInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The network-location engine on the scheduler's looper. Each request gathers the current cells
 * and Wi-Fi into an AmapFps, sends them to the location service ("http://" + ApsConfig.apsPath,
 * through AmapContext's network, whose base address may point elsewhere), turns the reply into
 * an AmapLocationNetwork (NetworkLocationResponse, in the header config's protocol) and hands
 * both to the scheduler, which then re-arms its scanner.
 *
 * Request body (JSON): {"step", "type", "cells": [{"mcc", "mnc", "area", "cell", "signal"}],
 * "wifis": [{"mac", "rssi"}]}.
 */
public class PeriodicLocationTask {
    private final LocationConfig config;
    private final SchedulerCallback callback;
    private final AmapHandler handler;
    private boolean bluetoothEnabled;
    private AmapLocationNetwork lastLocation;
    private int step;
    /**
     * It is volatile so that a destroy from another thread is seen by locate; because locate
     * checks it again after the network call, a destroy during a slow post suppresses the
     * callback.
     */
    private volatile boolean destroyed;

    private final Runnable locateRunnable = new Runnable() {
        @Override
        public void run() {
            locate();
        }
    };

    public PeriodicLocationTask(LocationConfig config, AmapLooper looper, SchedulerCallback callback) {
        this.config = config;
        this.callback = callback;
        // The handler is used only to post locateRunnable, so its message handler ignores
        // everything.
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, new OnHandleMessage() {
            @Override
            public void handleMessage(int what, int arg1, int arg2, Object obj) {
            }
        });
        // The sensor feature is started only if the switch is on when the task is built; turning
        // it on later does not start it here.
        if (NetworkLocatorConfig.fpsSensorEnabled) {
            FpsSensorFeatureManager.getInstance().start();
        }
    }

    /** Runs one location at once; a request while one is pending replaces it. */
    public void request(int step, boolean immediate) {
        // A suspended policy drops the request silently: nothing is posted, no callback runs, and
        // the scanner is not re-armed.
        if (destroyed || config.locatePolicy.isSuspended()) {
            return;
        }
        this.step = step;
        FpsSensorFeatureManager.getInstance().registerSensors();
        // Removing before posting keeps at most one locate pending: two quick requests give one
        // run with the later step.
        handler.removeCallbacks(locateRunnable);
        handler.post(locateRunnable);
    }

    public void remove() {
        handler.removeCallbacks(locateRunnable);
        FpsSensorFeatureManager.getInstance().unregisterSensors();
    }

    public void destroy() {
        destroyed = true;
        remove();
    }

    public void onLocation(AmapLocationNetwork location) {
        if (location != null) {
            lastLocation = location;
        }
    }

    public void setBluetoothEnabled(boolean enabled) {
        this.bluetoothEnabled = enabled;
    }

    AmapFps collectFps() {
        AmapFps fps = new AmapFps();
        fps.locResultInfo = new NetworkLocationResultInfo();
        fps.cn0Count = new int[2];
        fps.cells = new ArrayList<>();
        fps.wifis = new ArrayList<>();
        try {
            List<AmapCell> cells = AmapContext.getSignalManager().getTelephony().getCellList();
            if (cells != null) {
                fps.cells.addAll(cells);
                for (AmapCell cell : cells) {
                    // If several cells are flagged main, the last one in the list wins.
                    if (cell.main) {
                        fps.mainCell = cell;
                    }
                }
            }
            // The cell time is set even when the list is null, but not when getCellList throws.
            fps.cellUpdateSystemTime = AmapContext.getPlatformStatus().getElapsedRealtime();
        } catch (Exception e) {
            ALLog.e("nltask", e);
        }
        // With Wi-Fi disabled the wifis list stays empty and mainWifi stays unset.
        if (config.wifiEnabled) {
            try {
                List<AmapWifi> wifis = AmapContext.getSignalManager().getWifi().getScanResults();
                if (wifis != null) {
                    fps.wifis.addAll(wifis);
                }
                fps.mainWifi = AmapContext.getSignalManager().getWifi().getConnectionInfo();
                fps.wifiUpdateSystemTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            } catch (Exception e) {
                ALLog.e("nltask", e);
            }
        }
        // Each part of the collection fails on its own and is only logged, so collectFps still
        // returns the parts that were read.
        try {
            FpsSensorFeatureManager.getInstance().fillFps(fps);
        } catch (Exception e) {
            ALLog.e("nltask", e);
        }
        return fps;
    }

    byte[] buildRequest(AmapFps fps) throws Exception {
        JSONObject body = new JSONObject();
        body.put("step", step);
        body.put("type", callback.getTypeMask());
        body.put("bluetooth", bluetoothEnabled);
        JSONArray cells = new JSONArray();
        for (AmapCell cell : fps.cells) {
            cells.put(new JSONObject().put("mcc", cell.mcc).put("mnc", cell.mnc)
                    .put("area", cell.getAreaID()).put("cell", cell.getCellID()).put("signal", cell.signalStrength));
        }
        body.put("cells", cells);
        JSONArray wifis = new JSONArray();
        for (AmapWifi wifi : fps.wifis) {
            wifis.put(new JSONObject().put("mac", AmapWifi.longToMac(wifi.mac)).put("rssi", wifi.rssi));
        }
        body.put("wifis", wifis);
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void locate() {
        if (destroyed) {
            return;
        }
        AmapFps fps = collectFps();
        AmapLocationNetwork location = null;
        ProtocolLocationRequest request = null;
        // An offline-only policy is reported with the same invalid-scan code as empty scans; the
        // callback then gets a null request and a null location.
        if ((fps.cells.isEmpty() && fps.wifis.isEmpty()) || config.locatePolicy.isOfflineOnly()) {
            fps.locResultInfo.onFail(NetworkLocationResultInfo.ERROR_CODE_FPS_INVALID, "no cell or wifi");
        } else {
            try {
                byte[] body = buildRequest(fps);
                request = new ProtocolLocationRequest(body, AmapContext.getPlatformStatus().getElapsedRealtime());
                HttpRequest http = new HttpRequest();
                http.url = "http://" + ApsConfig.apsPath;
                http.body = body;
                // The post blocks the looper thread for up to this 10-second timeout.
                http.timeout = 10000;
                http.addHeader("Content-Type", "application/json");
                HttpResponse response = AmapContext.getNetwork().post(http);
                // A missing response, an error, a non-200 status or a missing body are all
                // reported as a serve failure.
                if (response == null || response.errorException != null || response.statusCode != 200 || response.body == null) {
                    fps.locResultInfo.onFail(NetworkLocationResultInfo.ONLINE_ERROR_CODE_SERVE_FAILED, "http failed");
                } else {
                    location = new NetworkLocationResponse(response).getNetwork();
                    // A reply the service could not locate comes back as a fix whose retype (FAILUR) marks
                    // it wrong: that is no location.
                    if (location == null || !location.isCorrect()) {
                        location = null;
                        fps.locResultInfo.onFail(NetworkLocationResultInfo.ONLINE_ERROR_CODE_LOC_INVALID, "no location");
                    }
                }
            } catch (Exception e) {
                ALLog.e("nltask", e);
                // Failures while building the body or parsing the reply are reported with the
                // exception's text as the message.
                fps.locResultInfo.onFail(NetworkLocationResultInfo.ONLINE_ERROR_CODE_EXCEPTION, String.valueOf(e));
            }
        }
        if (destroyed) {
            return;
        }
        try {
            // An exception thrown by the callback is only logged, so pushPeriodToScanner still
            // runs.
            callback.onLocationResult(request, location, fps);
        } catch (Exception e) {
            ALLog.e("nltask", e);
        }
        // The scanner is re-armed after every finished locate, failures included, but not after a
        // destroy.
        callback.pushPeriodToScanner();
    }
}
