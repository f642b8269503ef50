/*
 * Turns the current network fix into offline data-file lines while collection is switched on, and
 * buffers them until flush passes them to OfflineReporter. All methods synchronize on the one
 * shared instance, so collect and flush never interleave on pending.
 */
package com.amap.location.offline.core.collect;

import com.amap.location.offline.report.OfflineReporter;
import com.amap.location.offline.util.NetworkStateHelper;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocationNetwork;

import java.util.ArrayList;
import java.util.List;

/**
 * While collecting, each collect() pairs the registered cell with the last network fix into a
 * data-file line ("id,1,latE6,lngE6,acc,100,"); flush() hands the gathered lines to the reporter.
 */
public class LocationCollector {
    private static final LocationCollector instance = new LocationCollector();
    private final List<String> pending = new ArrayList<>();
    private boolean collecting;

    public static LocationCollector getInstance() {
        return instance;
    }

    public synchronized void startCollecting() {
        collecting = true;
    }

    public synchronized void stopCollecting() {
        collecting = false;
    }

    /**
     * Does nothing when collection is off, when there is no network locator or last fix, or when
     * the cell list is null; only the first cell flagged main yields a line.
     */
    public synchronized void collect() {
        if (!collecting) {
            return;
        }
        AmapLocationNetwork fix = AmapContext.getNetworkLocator() == null ? null
                : AmapContext.getNetworkLocator().getLastAmapLocationNetwork();
        List<AmapCell> cells = AmapContext.getSignalManager().getTelephony().getCellList();
        if (fix == null || cells == null) {
            return;
        }
        for (AmapCell cell : cells) {
            if (cell.main) {
                // Coordinates are scaled by a million and rounded, e.g. latitude 39.9087 becomes
                // 39908700; confidence is fixed at 100 and the trailing comma leaves nb empty.
                pending.add(cell.getCellID() + ",1," + Math.round(fix.getLatitude() * 1e6) + ","
                        + Math.round(fix.getLongitude() * 1e6) + "," + Math.round(fix.getAccuracy()) + ",100,");
                // Records the collect time that NetworkStateHelper.isCollectAllowed measures its
                // interval from.
                NetworkStateHelper.onCollected();
                break;
            }
        }
    }

    public synchronized void flush() {
        if (!pending.isEmpty()) {
            // A copy is handed over because pending is cleared right after.
            OfflineReporter.getInstance().add(new ArrayList<>(pending));
            pending.clear();
        }
    }
}
