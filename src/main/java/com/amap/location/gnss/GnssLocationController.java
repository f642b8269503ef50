/*
 * Decides, for each GNSS location, whether an external algorithm engine should run and what status
 * code to return. processLocation checks config, the platform API level and fence membership via
 * GnssFenceManager, then asks ModelLoader2 for the current fence's model for this device. It
 * starts the engine through GnssAlgoManager and, for fences that are not enabled, subscribes to
 * network locations that are forwarded back to the manager. The engine's result listener updates
 * algoActive and lastLocationTime or stops the engine, and processLocation uses them to abandon an
 * engine that stays silent longer than errorRetryMillis.
 */
package com.amap.location.gnss;

import com.amap.location.gnss.algo.AlgoResultListener;
import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.gnss.algo.GnssAlgoEngine;
import com.amap.location.gnss.algo.core.GnssFenceManager;
import com.amap.location.gnss.algo.core.ModelLoader2;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

public class GnssLocationController {
    private AmapHandler handler;
    private GnssAlgoManager callback;
    private boolean running = false;
    private GnssFenceManager filter;
    private ModelLoader2 modelLoader;
    private boolean networkRequested = false;
    private GnssAlgoEngine algoEngine = new GnssAlgoEngine();
    private String deviceKey = "";
    private long lastLocationTime;
    private boolean algoActive = false;
    /**
     * Forwards only non-null fixes that report isCorrect to the manager.
     */
    private NetworkLocationListener networkListener = new NetworkLocationListener(64) {
        @Override
        public void onLocationChanged(AmapLocationNetwork amapLocationNetwork, AmapFps amapFps) {
            if (amapLocationNetwork != null && amapLocationNetwork.isCorrect() && GnssLocationController.this.callback != null) {
                GnssLocationController.this.callback.onUtcLocationChanged(amapLocationNetwork);
            }
        }
    };

    public GnssLocationController(AmapLooper looper, GnssAlgoManager callback) {
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        this.callback = callback;
        this.filter = new GnssFenceManager(looper);
        this.modelLoader = new ModelLoader2(this.handler);
        this.algoEngine.setResultListener(new AlgoResultListener() {
            @Override
            public void onResult(int i, AmapLocation amapLocation) {
                boolean z;
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            if (i != 4) {
                                return;
                            }
                        } else {
                            GnssLocationController.this.filter.setSuppressed(true);
                        }
                        GnssLocationController.this.stopAlgo();
                        return;
                    }
                    z = true;
                } else {
                    if (GnssLocationController.this.algoActive) {
                        GnssLocationController.this.lastLocationTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
                    }
                    z = false;
                }
                GnssLocationController.this.algoActive = z;
            }
        });
        loadDeviceKey();
    }

    /**
     * Removal and unsubscribing happen only while running, but running is cleared regardless, so
     * repeated calls do nothing more.
     */
    private void stopAlgo() {
        if (this.running) {
            GnssAlgoManager gnssAlgoManager = this.callback;
            if (gnssAlgoManager != null) {
                gnssAlgoManager.postRemoveAlgorithm(0);
            }
            this.algoActive = false;
            stopNetworkUpdates();
        }
        this.running = false;
    }

    private void startNetworkUpdates() {
        // networkRequested ensures the listener is registered at most once, at a 3000 ms interval,
        // until stopNetworkUpdates clears it.
        if (!this.networkRequested && this.handler != null) {
            this.networkListener.setInterval(3000);
            this.networkListener.setOnlayOnline(true);
            AmapContext.getNetworkLocator().requestLocationUpdates(this.networkListener, false, this.handler.getLooper());
            this.networkRequested = true;
        }
    }

    private void stopNetworkUpdates() {
        if (this.networkRequested) {
            AmapContext.getNetworkLocator().removeUpdates(this.networkListener);
        }
        this.networkRequested = false;
    }

    private void startAlgo() {
        // Only the first call after a stop configures the engine from the current fence and posts
        // it; lastLocationTime starts the silence timer used by processLocation.
        if (!this.running) {
            this.algoActive = false;
            this.lastLocationTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            this.algoEngine.setDataPath(this.filter.getCurrentFence().dataPath);
            this.algoEngine.setModelPath(this.filter.getCurrentFence().modelPath);
            this.algoEngine.setFenceId(this.filter.getCurrentFence().fenceCode);
            GnssAlgoManager gnssAlgoManager = this.callback;
            if (gnssAlgoManager != null) {
                gnssAlgoManager.postRequestAlgorithm(0, this.algoEngine);
            }
        }
        this.running = true;
    }

    private void loadDeviceKey() {
        String deviceMode = HeaderConfig.getDeviceMode();
        String brand = HeaderConfig.getBrand();
        // For example, brand "Foo" and model "Bar 2" give "foo.bar-2"; the key stays empty if
        // either value is empty.
        if (!TextUtils.isEmpty(deviceMode) && !TextUtils.isEmpty(brand)) {
            this.deviceKey = brand.toLowerCase() + "." + deviceMode.replaceAll(" ", "-").toLowerCase();
        }
    }

    public int processLocation(AmapLocation amapLocation) {
        if (!GnssAlgoConfig.filterEnabled || HeaderConfig.getSystemVersionInt() < 26 || amapLocation == null) {
            return 2;
        }
        if (!this.filter.checkInFence(amapLocation)) {
            // Zeroing lastLocationTime disables the timeout check until startAlgo sets it again.
            this.lastLocationTime = 0;
            stopAlgo();
            return 2;
        }
        // The model key joins the fence code and device key, e.g. "c1" and "foo.bar-2" give
        // "c1.foo.bar-2".
        String str = this.filter.getCurrentFence().fenceCode + "." + this.deviceKey;
        this.modelLoader.requestModelUpdate(this.filter.getCurrentFence().fenceCode, str);
        if (!this.modelLoader.isEnabled()) {
            return 2;
        }
        // If no code 2 has arrived and more than errorRetryMillis has passed since start or the
        // last active code 1, the engine is stopped and the filter suppressed.
        if (!this.algoActive && this.lastLocationTime != 0
                && AmapContext.getPlatformStatus().getCurrentTimeMillis() - this.lastLocationTime > GnssAlgoConfig.errorRetryMillis) {
            stopAlgo();
            this.filter.setSuppressed(true);
            return 2;
        }
        startAlgo();
        // Subtype 768 is left as is; any other subtype is relabelled 772 while the engine is
        // active.
        if (this.algoActive && amapLocation.getSubType() != 768) {
            amapLocation.setSubType(772);
        }
        // For a fence that is not enabled, network updates are started and 3 is returned before
        // any payload is reported.
        if (!this.filter.getCurrentFence().enabled) {
            startNetworkUpdates();
            return 3;
        }
        if (this.algoActive && this.filter.getCurrentFence() != null) {
            UpTunnel.reportBlockData(100772, this.filter.getCurrentFence().payload.getBytes());
        }
        // Returns 1 while the engine is active, otherwise 3.
        return !this.algoActive ? 3 : 1;
    }
}
