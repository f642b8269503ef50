/*
 * Computes a soft GNSS fix for drift checking from the engine's latest measurement epochs and its
 * current GPS location. The fix is forwarded to the result listener only when both status flags
 * are 1 and both speed accuracies are positive. softAlgoName picks the solver path: "spp" solves
 * the newest epoch twice, while any other name solves across all epochs and takes the speed
 * confidence from that result. Outcomes are counted through UpTunnel, results are logged when
 * softLogDownload is nonzero or the status asks for a retry, and exceptions are logged and
 * swallowed.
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
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.CloudSdkUtils;

import java.util.List;

/**
 * GNSS软算法发微漂
 */
public class GnssDriftAlgo {
    /**
     * GNSS发微漂
     *
     * @param algoEngine 算法引擎
     */
    public void runDriftCheck(GnssAlgoEngine algoEngine) {
        int targetSdk = HeaderConfig.getSystemVersionInt();
        if (targetSdk < 26) {
            return;
        }
        try {
            final List<GnssMeasurementsEvent2> epochs = algoEngine.getEpochs();
            if (epochs == null || epochs.size() <= 0) {
                return;
            }
            // Only the newest epoch is checked for measurements and clock; the multi-epoch path
            // still receives the whole list.
            GnssMeasurementsEvent2 epoch = epochs.get(epochs.size() - 1);
            if (epoch == null || epoch.measurements == null || epoch.clock == null) {
                return;
            }
            AmapLocation gpsLocation = algoEngine.getGpsLocation();
            if (gpsLocation == null) {
                ALLog.i("gnssdrift", "gnss drift no gps");
                return;
            }
            PositionResult solveResult;
            // The -10 sentinel stays non-positive unless a solve supplies a value, which makes the
            // later > 0 check reject the result.
            double chipSpeedConfidence = -10.0d;
            CloudSdkUtils.addCount("request_agnss_drift_count");
            long epochTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            if ("spp".equals(GnssAlgoConfig.softAlgoName)) {
                solveResult = PositionSolver.computeFix(0, epochTime, epoch,
                        gpsLocation, null, false, 1, null);
                if (solveResult == null) {
                    return;
                }
                // 第二次解算只用于取速度精度
                PositionResult speedResult = PositionSolver.computeFix(0, epochTime, epoch,
                        gpsLocation, null, false, 2, null);
                // If this second solve returns null, nothing is delivered or logged even though
                // the first solve succeeded.
                if(speedResult == null) {
                    return;
                }
                if (speedResult.location != null) {
                    chipSpeedConfidence = speedResult.location.getSpeedAccuracyMetersPerSecond();
                }
            } else {
                solveResult = PositionSolver.computeFixFromEpochs(epochTime, epochs, gpsLocation, null, false, true);
                if(solveResult==null) {
                    return;
                }
                if (solveResult.location != null) {
                    chipSpeedConfidence = solveResult.chipSpeedConfidence;
                }
            }

            final AlgoResultListener callback = algoEngine.getResultListener();
            if (callback != null && solveResult.location != null && solveResult.status[0] == 1 && solveResult.status[1] == 1
                    && solveResult.location.getSpeedAccuracyMetersPerSecond() > 0 && chipSpeedConfidence > 0.0d) {
                String currentAlgoName = GnssAlgoConfig.softAlgoName;
                // With "tkf" and useType 0, the fix is dropped if speed accuracy exceeds 1 m/s,
                // fewer than 10 satellites were used, or speed times 3.6 exceeds 120 km/h; for
                // example, 35 m/s gives 126 km/h and is dropped.
                if ("tkf".equals(currentAlgoName) && solveResult.useType == 0 && (solveResult.location.getSpeedAccuracyMetersPerSecond() > 1.0 || solveResult.satelliteNumber < 10 || solveResult.location.getSpeed()*3.6 > 120)) {
                    UpTunnel.addCount(100740);
                } else {
                    solveResult.location.putOptAttr("chipSpeedConfidence", chipSpeedConfidence);
                    solveResult.location.putOptAttr("softGnssType", 2);
                    CloudSdkUtils.addCount("agnss_drift_count");
                    callback.onResult(-1, solveResult.location);
                    UpTunnel.addCount(100738);
                }
            } else {
                // Counted whenever any delivery condition fails, including a missing listener.
                UpTunnel.addCount(100739);
            }

            boolean isRetry = PositionSolver.isRetryStatus(solveResult.status);
            // Epochs are attached only for level 2 or a retry status; level 1 without a retry logs
            // the result with null epochs.
            if (GnssAlgoConfig.softLogDownload != 0 || isRetry) {
                GnssResultDispatcher.logDriftResult(epochTime, solveResult,
                        (GnssAlgoConfig.softLogDownload != 2 && !isRetry) ? null : epochs,
                        gpsLocation, algoEngine.getDriftParams(),
                        algoEngine.getAlgoContext(), chipSpeedConfidence
                );
            }
        } catch (Exception e) {
            ALLog.e("gnssdrift", e);
        }

    }

}
