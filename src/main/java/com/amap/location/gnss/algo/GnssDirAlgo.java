package com.amap.location.gnss.algo;

import com.amap.location.support.AmapContext;
import com.amap.location.support.log.ALLog;

import java.util.List;

import app.gnss.observation.GnssMeasurementsEvent2;
import app.gnss.observation.PositionResult;
import app.gnss.observation.PositionSolver;

/**
 * Type 1: solves the newest epoch in mode 1 (which needs the GPS fix as reference) and hands a
 * solved location on as a soft GNSS result of type 1.
 */
public class GnssDirAlgo {

    public void process(GnssAlgoEngine engine) {
        List<GnssMeasurementsEvent2> epochs = engine.getEpochs();
        AlgoResultListener listener = engine.getResultListener();
        if (epochs == null || epochs.isEmpty() || listener == null || engine.getGpsLocation() == null) {
            return;
        }
        try {
            PositionResult result = PositionSolver.computeFix(1, AmapContext.getPlatformStatus().getCurrentTimeMillis(),
                    epochs.get(epochs.size() - 1), engine.getGpsLocation(), engine.getDriftParams(), false, 0, null);
            if (result == null) {
                return;
            }
            PositionSolver.reportStatus(result.status);
            if (result.location != null) {
                result.location.putOptAttr("softGnssType", 1);
                listener.onResult(-1, result.location);
            }
        } catch (Exception e) {
            ALLog.e("gnssdir", e);
        }
    }
}
