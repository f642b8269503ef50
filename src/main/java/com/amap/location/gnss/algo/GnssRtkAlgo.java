/*
 * process runs on whichever thread calls it and reads the epochs, the GPS fix and the drift
 * parameters from the engine. The solver's status is reported before the listener is told, and the
 * listener hears nothing when the input is missing, the solver returns null or it throws.
 */
package com.amap.location.gnss.algo;

import com.amap.location.support.AmapContext;
import com.amap.location.support.log.ALLog;

import java.util.List;

import app.gnss.observation.GnssMeasurementsEvent2;
import app.gnss.observation.PositionResult;
import app.gnss.observation.PositionSolver;

/**
 * Type 0: solves the newest epoch in mode 0 and tells the requester whether the engine is active
 * (2, a location solved) or not (1).
 */
public class GnssRtkAlgo {

    public void process(GnssAlgoEngine engine) {
        List<GnssMeasurementsEvent2> epochs = engine.getEpochs();
        AlgoResultListener listener = engine.getResultListener();
        // Unlike mode 1, no GPS fix is required here; a null one is passed to the solver as it is.
        if (epochs == null || epochs.isEmpty() || listener == null) {
            return;
        }
        try {
            // Only the newest epoch is solved, stamped with the platform's current wall-clock
            // time.
            PositionResult result = PositionSolver.computeFix(0, AmapContext.getPlatformStatus().getCurrentTimeMillis(),
                    epochs.get(epochs.size() - 1), engine.getGpsLocation(), engine.getDriftParams(), false, 0, null);
            if (result == null) {
                return;
            }
            PositionSolver.reportStatus(result.status);
            listener.onResult(result.location != null ? 2 : 1, result.location);
        } catch (Exception e) {
            // A failed solve is only logged; the listener gets no inactive code for it.
            ALLog.e("gnssrtk", e);
        }
    }
}
