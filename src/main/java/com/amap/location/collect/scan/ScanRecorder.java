package com.amap.location.collect.scan;

import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.List;

/**
 * Counts, since the last reset (collection stop), the cell and Wi-Fi scans that reach collection
 * and the cells that go into collected samples.
 */
public class ScanRecorder {

    private static int cellScans;
    private static int wifiScans;
    private static int recordedCells;

    public static synchronized void onCellsScanned(List<AmapCell> cells) {
        cellScans++;
    }

    public static synchronized void onWifisScanned(List<AmapWifi> wifis) {
        wifiScans++;
    }

    public static synchronized void recordCells(List<AmapCell> cells) {
        recordedCells += cells == null ? 0 : cells.size();
    }

    public static synchronized void reset() {
        cellScans = 0;
        wifiScans = 0;
        recordedCells = 0;
    }
}
