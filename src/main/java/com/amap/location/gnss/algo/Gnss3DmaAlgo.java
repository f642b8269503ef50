/*
 * Runs the 3DMA position solve on the engine's buffered measurement epochs and passes a resulting
 * location to the engine's result listener. It does nothing below API 26. Once a location has been
 * delivered, calls less than 900 ms after the previous attempt are skipped. The solver status is
 * reported and logged according to dmaLogLevel before the location is tagged with softGnssType 3
 * and delivered. lastRunMillis and lastLocation carry state between calls, and product id 8 only
 * adds debug logs and event time attributes.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.Strings.GnssResultDispatcher;

import app.gnss.observation.GnssMeasurementsEvent2;
import app.gnss.observation.PositionResult;
import app.gnss.observation.PositionSolver;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.support.util.TestCaseUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 3dma纯软算法转化类
 */
public class Gnss3DmaAlgo {
    private long lastRunMillis;
    private AmapLocation lastLocation;
    /**
     * 执行3dma算法
     *
     * @param engine 算法引擎
     */
    public void runThreeDma(GnssAlgoEngine engine) {
        String TAG = "gnss3dma";
        TestCaseUtil.writeLog("3dma start");
        if(HeaderConfig.getProductId()== 8)
            ALLog.d(TAG, "gnssAlgo3DMA");
        if (HeaderConfig.getSystemVersionInt() < 26) {
            return;
        }
        long curtimeMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        // The throttle applies only after a first delivered result; before that every call solves.
        // Example: lastRunMillis 1000, now 1500, lastLocation set gives 500 < 900, so the call
        // returns.
        if (lastLocation != null && curtimeMillis - lastRunMillis < 900) {
            if(HeaderConfig.getProductId()== 8)
                ALLog.d(TAG,"return1");
            return;
        }
        // Updated before solving, so attempts that fail still restart the 900 ms window; the same
        // value is passed to the solver as its time.
        lastRunMillis = curtimeMillis;
        try {
            List<GnssMeasurementsEvent2> epochs = engine.getEpochs();
            if (epochs == null || epochs.size() <= 0) {
                if(HeaderConfig.getProductId()== 8)
                    ALLog.d(TAG,"return2");
                return;
            }
            CloudSdkUtils.addCount("request_3dma_count");
            PositionResult solveResult = PositionSolver.computeAgnssFix(lastRunMillis,
                    epochs, engine.getDmaData(), engine.getDmaParams(), engine.getGpsLocation(), engine.getAlgoContext());
            if (solveResult == null) {
                if(HeaderConfig.getProductId()== 8)
                    ALLog.d(TAG,"return3");
                return;
            }
            PositionSolver.reportStatus(solveResult.status);
            if(HeaderConfig.getProductId()== 8)
                ALLog.d(TAG,"RtkErrorCode:"+Arrays.toString(solveResult.status));
            boolean isFailed = PositionSolver.isFailedStatus(solveResult.status);
            // Level 0 logs only failures; upload happens for level 2 or any failure, so level 1
            // with a success logs without uploading.
            if (GnssAlgoConfig.dmaLogLevel != 0 || isFailed) {
                boolean upload = (GnssAlgoConfig.dmaLogLevel == 2 || isFailed);
                GnssResultDispatcher.logDmaResult(curtimeMillis, solveResult, engine, upload);
            }
            if (solveResult.location == null) {
                if(HeaderConfig.getProductId()== 8)
                    ALLog.d(TAG,"return4");
                return;
            }
            AlgoResultListener callback = engine.getResultListener();
            if (callback != null) {
                CloudSdkUtils.addCount("3dma_soft_count");
                if(HeaderConfig.getProductId()== 8) {
                    // Event times come from the newest epoch; the list was checked non-empty
                    // above.
                    solveResult.location.putOptAttr("eventUnixTime",engine.getEpochs().get(engine.getEpochs().size() - 1).systemTimeMillis);
                    solveResult.location.putOptAttr("eventTickTime",engine.getEpochs().get(engine.getEpochs().size() - 1).elapsedRealtimeMillis);
                }
                solveResult.location.putOptAttr("softGnssType", 3);
                TestCaseUtil.writeLog("3dma success");
                if(HeaderConfig.getProductId()== 8)
                    ALLog.d(TAG, "onGnssAlogComplete:"+solveResult.location);
                callback.onResult(-1, solveResult.location);
                // Set only after delivery, which is what arms the throttle check at the top.
                lastLocation = solveResult.location;
            }else {
                if(HeaderConfig.getProductId()== 8)
                    ALLog.d(TAG,"callback == null");
            }
        } catch (Exception e) {
            // Any exception from the solver or listener is logged and swallowed, so the caller
            // never sees it.
            ALLog.e(TAG, e);
        }
    }
}
