/*
 * Tracks the device's cells for collection: it caches the latest cell list from the telephony
 * layer and writes the most recent signal strength into the main cell. start() reads the
 * airplane-mode flag, then registers a phone-status listener and a cell listener on the handler's
 * looper. Each cell callback caches the list and hands it to the age estimator and, outside
 * airplane mode, to the scan recorder. getCells() serves the cache and re-reads it when it is
 * missing or stale. stop() unregisters both listeners and drops all pending handler work.
 */
package com.amap.location.signal;

import com.amap.location.collect.CollectConfig.FenceConfig;
import com.amap.location.collect.scan.ScanRecorder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.fpsage.AgeEstimatorManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.cell.AmapCellListener;
import com.amap.location.support.signal.status.PhoneStatListener;

import java.util.List;

import org.json.JSONObject;

public class CellScanner {

    /**
     * Kept current by the phone-status listener; while true, cell lists are not passed to the scan
     * recorder.
     */
    private boolean airplaneMode;
    /**
     * Last values from the signal callback; all zero until the first one arrives.
     */
    private CellSignals signalStrengths = new CellSignals();
    private List<AmapCell> cells;

    /**
     * Elapsed-realtime ms of the last cache fill, compared against the 20 s age limit in
     * getCells().
     */
    private long lastCellUpdate;
    private AmapHandler handler;
    private FenceConfig config;

    public CellScanner(FenceConfig config, AmapLooper looper) {
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        this.config = config;
    }

    private PhoneStatListener phoneStatListener = new PhoneStatListener() {
        @Override
        public long getAction() {
            return 2L;
        }

        @Override
        public void onChange(long action, JSONObject data) {
            // Only the action value this listener reports from getAction() refreshes the flag;
            // other actions are ignored.
            if (action == getAction()) {
                airplaneMode = AmapContext.getSignalManager().getPhoneStat().isAirplaneModeOn();
            }
        }
    };

    private AmapCellListener cellListener = new AmapCellListener() {

        @Override
        public void onCellInfoChanged(List<AmapCell> cells) {
            AgeEstimatorManager.getInstance().updateCell(cells);
            recordCells(cells);

            // Storing the list and its time here keeps getCells() from re-reading it for the next
            // 20 s.
            CellScanner.this.cells = cells;
            CellScanner.this.lastCellUpdate = AmapContext.getPlatformStatus().getElapsedRealtime();
            if (handler != null) {
                // On system version 29 or later the pending update request is removed and posted
                // again, so at most one waits and it fires 15 s after the latest cell callback.
                if (HeaderConfig.getSystemVersionInt() >= 29) {
                    handler.removeCallbacks(cellUpdateTask);
                    handler.postDelayed(cellUpdateTask, 15000L);
                }
            }
        }

        @Override
        public void onSignalStrengthsChanged(int gsmDbm, int cdmaDbm, int lteRsrp) {
            signalStrengths.gsm = gsmDbm;
            signalStrengths.cdma = cdmaDbm;
            signalStrengths.lte = lteRsrp;
            // Goes through getCells() rather than the field, so a stale or missing list is re-read
            // and the new strengths are written into its main cell before recording.
            recordCells(getCells());
        }

        @Override
        public void onDataConnectionStateChanged() {

        }

        private void recordCells(List<AmapCell> cells) {
            if (airplaneMode) {
                return;
            }
            ScanRecorder.onCellsScanned(cells);
        }

    };

    public void start() {
        // Read before registering so the flag is right even if no status change ever arrives.
        airplaneMode = AmapContext.getSignalManager().getPhoneStat().isAirplaneModeOn();
        AmapContext.getSignalManager().getPhoneStat().addStatusListener(phoneStatListener, handler.getLooper());
        AmapContext.getSignalManager().getTelephony().addCellStatusListener(cellListener, handler.getLooper());
        if (handler != null) {
            if (HeaderConfig.getSystemVersionInt() >= 29) {
                handler.removeCallbacks(cellUpdateTask);
                handler.postDelayed(cellUpdateTask, 15000L);
            }
        }
    }

    public List<AmapCell> getCells() {
        long elapsedRealtime = AmapContext.getPlatformStatus().getElapsedRealtime();
        // Example: last fill at 100000 ms and now 121000 ms gives 21000 > 20000, so the list is
        // re-read, the time reset and an update requested; a null cache always takes this path.
        if (cells == null || elapsedRealtime - lastCellUpdate > 20000L) {
            cells = AmapContext.getSignalManager().getTelephony().getCellList();
            lastCellUpdate = elapsedRealtime;
            AmapContext.getSignalManager().getTelephony().requestCellUpdate();
            ALLog.i("cellcl", "col getCellList from this");
        }
        List<AmapCell> cellList = cells;
        AgeEstimatorManager.getInstance().updateCell(cellList);
        if (cellList != null) {
            for (AmapCell c : cellList) {
                // Only the first main cell not from the new API gets a strength; the loop breaks
                // after it, and if it is none of GSM, CDMA or LTE it breaks without writing.
                if (c != null && c.main && !c.newApi) {
                    int signal;
                    if (c instanceof AmapCellGsm) {
                        signal = signalStrengths.gsm;
                    } else if (c instanceof AmapCellCdma) {
                        signal = signalStrengths.cdma;
                    } else if (c instanceof AmapCellLte) {
                        signal = signalStrengths.lte;
                    } else {
                        break;
                    }
                    c.signalStrength = signal;
                    break;
                }
            }
        }
        return cellList;
    }

    public boolean isAirplaneMode() {
        return airplaneMode;
    }

    public void stop() {
        AmapContext.getSignalManager().getTelephony().removeCellStatusListener(cellListener);
        AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneStatListener);
        handler.removeCallbacksAndMessages(null);
    }

    public class CellSignals {
        public int gsm;
        public int cdma;
        public int lte;

        private CellSignals() {}
    }

    private Runnable cellUpdateTask = new Runnable() {
        @Override
        public void run() {
            // One-shot: it does not post itself again; rescheduling happens in start() and
            // onCellInfoChanged.
            AmapContext.getSignalManager().getTelephony().requestCellUpdate();
        }
    };
}
