package com.amap.location.fusion;

import com.amap.location.gnss.GnssAlgoManager;
import com.amap.location.gnss.algo.AlgoResultListener;
import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.gnss.algo.GnssAlgoEngine;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapLocationListener;

/**
 * Takes over with the soft GNSS algorithms when the chip's fixes stop: on a soft timeout it asks
 * the algorithm manager for the enabled types (1 soft, 2 drift, 3 3DMA) and hands every solved
 * location to the sub-location listener; a new chip fix, stop or reset withdraws them.
 */
public class FusionEngine {
    private final GnssAlgoManager algoManager;
    private final AmapLocationListener subListener;
    private final AmapHandler handler;
    private final GnssAlgoEngine algoEngine = new GnssAlgoEngine();
    private boolean running;
    private boolean requested;

    public FusionEngine(GnssAlgoManager algoManager, AmapLocationListener subListener, AmapLooper looper) {
        this.algoManager = algoManager;
        this.subListener = subListener;
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        this.algoEngine.setResultListener(new AlgoResultListener() {
            @Override
            public void onResult(int code, final AmapLocation location) {
                if (code != -1 || location == null) {
                    return;
                }
                // Results come on the algorithm thread; the listener gets them on the locator's.
                FusionEngine.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (FusionEngine.this.running && FusionEngine.this.requested) {
                            FusionEngine.this.subListener.onLocationChanged(location);
                        }
                    }
                });
            }
        });
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
        withdraw();
    }

    public void reset() {
        withdraw();
    }

    public void release() {
        stop();
    }

    /**
     * A chip fix: the soft algorithms are not needed while the chip delivers.
     */
    public void onLocation(AmapLocation location) {
        withdraw();
    }

    /**
     * No chip fix for the soft timeout: request each enabled soft algorithm.
     */
    public void onTimeout() {
        if (!running || requested) {
            return;
        }
        if (GnssAlgoConfig.softEnabled) {
            algoManager.postRequestAlgorithm(1, algoEngine);
            requested = true;
        }
        if (GnssAlgoConfig.driftEnabled) {
            algoManager.postRequestAlgorithm(2, algoEngine);
            requested = true;
        }
        if (GnssAlgoConfig.dmaEnabled) {
            algoManager.postRequestAlgorithm(3, algoEngine);
            requested = true;
        }
    }

    private void withdraw() {
        if (requested) {
            algoManager.postRemoveAlgorithm(1);
            algoManager.postRemoveAlgorithm(2);
            algoManager.postRemoveAlgorithm(3);
            requested = false;
        }
    }
}
