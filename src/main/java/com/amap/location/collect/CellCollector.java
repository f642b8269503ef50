/*
 * Turns a raw cell scan into a checked snapshot, decides whether the scan is worth recording, and
 * keeps a short history of main cells. collect drives the flow: it refills the one shared
 * CellSnapshot through fill, returns null when there is no main cell or when neither the position
 * nor the main cells changed, and otherwise records the cells through ScanRecorder and merges the
 * main cells into the history. The returned snapshot is the same object on every call, so the next
 * collect call overwrites its contents.
 */
package com.amap.location.collect;

import com.amap.location.collect.scan.ScanRecorder;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.log.ALLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CellCollector {


    /**
     * Holds one scan: the radio and operator passed in, the accepted cells, the main cell chosen
     * from them and a copy of the main-cell history. The lists are copy-on-write, so iterating
     * them does not throw while a refill runs.
     */
    public static class CellSnapshot {
        public byte radio;
        public String operator;
        public AmapCell mainCell;
        public AmapCell mainOldInterCell;
        public AmapCell mainNewInterCell;
        public CopyOnWriteArrayList<AmapCell> cells;
        public CopyOnWriteArrayList<AmapCell> historyMainCellList;

        public CellSnapshot() {
            this.cells = new CopyOnWriteArrayList<>();
            this.historyMainCellList = new CopyOnWriteArrayList<>();
        }

        /**
         * Compares only the network identity fields for each radio type: lac and cid for GSM and
         * WCDMA, bid, nid and sid for CDMA, tac and ci for LTE, tac and nci for NR. Cells of
         * different types never match.
         */
        public static boolean isSameCell(AmapCell cell1, AmapCell cell2) {
            if (cell1 != null && cell2 != null) {
                if (cell1 instanceof AmapCellGsm && cell2 instanceof AmapCellGsm) {
                    AmapCellGsm gsm1 = (AmapCellGsm) cell1;
                    AmapCellGsm gsm2 = (AmapCellGsm) cell2;
                    return gsm1.lac == gsm2.lac && gsm1.cid == gsm2.cid;
                }

                if (cell1 instanceof AmapCellCdma && cell2 instanceof AmapCellCdma) {
                    AmapCellCdma cdma1 = (AmapCellCdma) cell1;
                    AmapCellCdma cdma2 = (AmapCellCdma) cell2;
                    return cdma1.bid == cdma2.bid && cdma1.nid == cdma2.nid && cdma1.sid == cdma2.sid;
                }

                if (cell1 instanceof AmapCellLte && cell2 instanceof AmapCellLte) {
                    AmapCellLte lte1 = (AmapCellLte) cell1;
                    AmapCellLte lte2 = (AmapCellLte) cell2;
                    return lte1.tac == lte2.tac && lte1.ci == lte2.ci;
                }

                if (cell1 instanceof AmapCellWcdma && cell2 instanceof AmapCellWcdma) {
                    AmapCellWcdma wcdma1 = (AmapCellWcdma) cell1;
                    AmapCellWcdma wcdma2 = (AmapCellWcdma) cell2;
                    return wcdma1.lac == wcdma2.lac && wcdma1.cid == wcdma2.cid;
                }

                if (cell1 instanceof AmapCellNr && cell2 instanceof AmapCellNr) {
                    AmapCellNr nr1 = (AmapCellNr) cell1;
                    AmapCellNr nr2 = (AmapCellNr) cell2;
                    return nr1.tac == nr2.tac && nr1.nci == nr2.nci;
                }
                return false;
            }
            // Reached when at least one side is null. Two nulls count as the same cell, and one
            // null against a cell does not, so collect can compare an absent main cell with an
            // absent previous one.
            return (cell1 == null) == (cell2 == null);
        }

        public void reset() {
            this.radio = 0;
            this.operator = "";
            this.mainCell = null;
            this.mainOldInterCell = null;
            this.mainNewInterCell = null;
            this.cells.clear();
            this.historyMainCellList.clear();
        }

        /**
         * Resets first, so nothing from the previous scan survives. A null list leaves an empty
         * snapshot with no main cell.
         */
        public void fill(byte radio, String operator, List<AmapCell> cells) {
            this.reset();
            this.radio = radio;
            this.operator = operator;
            if(cells != null) {
                for(AmapCell cell : cells) {
                    try {
                        boolean valid = true;
                        if (TrackResult.Settings.validateCells) {
                            if (cell instanceof AmapCellGsm) {
                                AmapCellGsm gsm = (AmapCellGsm) cell;
                                // GSM lac and cid must fit 16 bits (0 to 65535), and mcc and mnc
                                // must parse as integers from 0 to 999. A non-numeric or null code
                                // makes Integer.parseInt throw, which lands in the catch below.
                                if (gsm.lac < 0 || gsm.lac > 65535
                                        || gsm.cid < 0 || gsm.cid > 65535
                                        || Integer.parseInt(gsm.mcc) < 0 || Integer.parseInt(gsm.mcc) > 999
                                        || Integer.parseInt(gsm.mnc) < 0 || Integer.parseInt(gsm.mnc) > 999){
                                    valid = false;
                                }
                            } else if (cell instanceof AmapCellCdma) {
                                AmapCellCdma cdma = (AmapCellCdma) cell;
                                // CDMA has no mcc or mnc check. A sid of zero is rejected, while
                                // nid and bid may be zero.
                                if (cdma.sid <= 0 || cdma.sid > 32767
                                        || cdma.nid < 0 || cdma.nid > 65535
                                        || cdma.bid < 0 || cdma.bid > 65535){
                                    valid = false;
                                }
                            } else if (cell instanceof AmapCellWcdma) {
                                AmapCellWcdma wcdma = (AmapCellWcdma) cell;
                                // WCDMA allows a cid up to 268435455 (28 bits), while lac stays
                                // within 16 bits.
                                if (wcdma.lac < 0 || wcdma.lac > 65535
                                        || wcdma.cid < 0 || wcdma.cid > 268435455
                                        || Integer.parseInt(wcdma.mcc) < 0 || Integer.parseInt(wcdma.mcc) > 999
                                        || Integer.parseInt(wcdma.mnc) < 0 || Integer.parseInt(wcdma.mnc) > 999){
                                    valid = false;
                                }
                            } else if (cell instanceof AmapCellLte) {
                                AmapCellLte lte = (AmapCellLte) cell;
                                if (lte.tac < 0 || lte.tac > 65535
                                        || lte.ci < 0 || lte.ci > 268435455
                                        || Integer.parseInt(lte.mcc) < 0 || Integer.parseInt(lte.mcc) > 999
                                        || Integer.parseInt(lte.mnc) < 0 || Integer.parseInt(lte.mnc) > 999){
                                    valid = false;
                                }
                            } else if (cell instanceof AmapCellNr) {
                                AmapCellNr nr = (AmapCellNr) cell;
                                // NR widens both fields: tac up to 16777215 (24 bits) and nci up
                                // to 68719476735L (36 bits), which is why nci is compared as a
                                // long.
                                if (nr.tac < 0 || nr.tac > 16777215
                                        || nr.nci < 0L || nr.nci > 68719476735L
                                        || Integer.parseInt(nr.mcc) < 0 || Integer.parseInt(nr.mcc) > 999
                                        || Integer.parseInt(nr.mnc) < 0 || Integer.parseInt(nr.mnc) > 999){
                                    valid = false;
                                }
                            }
                        }
                        // invalid cells are skipped entirely, including the main cell checks
                        if (!valid) {
                            continue;
                        }
                        this.cells.add(cell);
                    }catch (Exception e){
                        ALLog.e("cellcl", e);
                    }
                    // A cell flagged main is sorted by newApi into the old-interface or
                    // new-interface slot. If several cells qualify, the last one in the list wins.
                    if (!cell.newApi && cell.main){
                        this.mainOldInterCell = cell;
                    } else if (cell.newApi && cell.main){
                        this.mainNewInterCell = cell;
                    }
                }
            }
            // The old-interface main cell is preferred, and the new-interface one is used only
            // when no old one exists. mainCell stays null when neither exists.
            this.mainCell = this.mainOldInterCell != null ? this.mainOldInterCell : this.mainNewInterCell;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("CellInfo{radio=");
            sb.append(this.radio);
            sb.append(", operator='");
            sb.append(this.operator).append('\'');
            sb.append(", mainCell=").append(this.mainCell);
            sb.append(", mainOldInterCell=").append(this.mainOldInterCell);
            sb.append(", mainNewInterCell=").append(this.mainNewInterCell);
            sb.append(", cells=").append(this.cells);
            sb.append(", historyMainCellList=").append(this.historyMainCellList);
            sb.append('}');
            return sb.toString();
        }
    }

    private CellSnapshot snapshot;
    /**
     * Main cells and position of the last recorded scan. They change only when collect records a
     * scan, and a null lastLocation makes the first scan with a main cell always recorded.
     */
    private AmapCell lastInterCell;
    private AmapCell lastMainCell;
    private AmapLocation lastLocation;

    public CellCollector() {
        this.snapshot = new CellSnapshot();
    }

    /**
     * Each main cell is cloned and stamped with the current elapsed realtime, so the history holds
     * the clones rather than the scan's own objects. The whole history is then copied into
     * this.snapshot, which collect passes in as the parameter.
     */
    private void updateHistory(CellSnapshot snapshot) {
        // The lock covers both the merge and the copy, so the copied list matches what this call
        // added. addCellHistory takes no lock of its own.
        synchronized (this.cellHistory) {
            for (AmapCell cell : snapshot.cells) {
                if (cell != null && cell.main) {
                    AmapCell clone = cell.clone();
                    clone.lastUpdateSystemMills = AmapContext.getPlatformStatus().getElapsedRealtime();
                    addCellHistory(clone);
                }
            }
            this.snapshot.historyMainCellList.clear();
            this.snapshot.historyMainCellList.addAll(this.cellHistory);
        }
    }


    /**
     * The move threshold grows with speed: 100 by default, 500 above speed 2 and 2000 above speed
     * 10. For example, at speed 5 a distance of 300 does not count as moved, but at speed 1 it
     * does. The method needs lastLocation to be set, which collect checks first.
     */
    private boolean isMoved(AmapLocation location) {
        float d = 100;
        if (location.getSpeed() > 10.0f) {
            d = 2000;
        } else if (location.getSpeed() > 2.0f) {
            d = 500;
        }
        return location.distanceTo(lastLocation) > d;
    }

    /**
     * With reset true, only the snapshot is cleared; the last recorded cells and location are
     * kept.
     */
    public CellSnapshot collect(AmapLocation location, boolean reset, byte radio, String operator, List<AmapCell> cells) {
        boolean collected = true;
        if (reset) {
            this.snapshot.reset();
            return null;
        }
        this.snapshot.fill(radio, operator, cells);
        // The snapshot stays filled with this scan, but the last recorded state does not change.
        if (snapshot.mainCell == null) {
            return null;
        }
        // A scan is skipped only when all three hold: a previous position exists, the movement
        // stays under the speed-based threshold, and both main cells match the last recorded ones.
        // A change in either main cell forces a record even without movement.
        if (this.lastLocation != null && !isMoved(location)
                        && CellSnapshot.isSameCell(snapshot.mainOldInterCell, this.lastMainCell)
                        && CellSnapshot.isSameCell(snapshot.mainNewInterCell, this.lastInterCell)) {
            collected = false;
        }
        if (collected) {
            this.lastMainCell = snapshot.mainOldInterCell;
            this.lastInterCell = snapshot.mainNewInterCell;
            this.lastLocation = location;
            ScanRecorder.recordCells(snapshot.cells);
            updateHistory(this.snapshot);
            return this.snapshot;
        }
        return null;
    }

    /**
     * Up to three main cells in insertion order, with the oldest replaced. updateHistory reads and
     * writes the list under its own monitor.
     */
    private final List<AmapCell> cellHistory = new ArrayList<>(3);

    /**
     * Keeps at most 3 main cells; a new cell replaces the one with the oldest update time.
     */
    public void addCellHistory(AmapCell cell) {
        if (cell == null) {
            return;
        }
        int size = this.cellHistory.size();
        if (size != 0) {
            long oldest = Long.MAX_VALUE;
            int indexOldest = -1;
            int indexSame = -1;
            int i = 0;
            while (true) {
                if (i >= size) {
                    // Reached only when no match was found. indexSame takes the index of the
                    // oldest entry, which is always set, because at i = 0 the first entry's time
                    // equals the minimum.
                    indexSame = indexOldest;
                    break;
                }
                AmapCell history = this.cellHistory.get(i);
                // A cell already present by AmapCell.equals is not added again. Its time and
                // signal are refreshed only when the signal changed, and indexSame stays -1, so
                // the method returns below.
                if (cell.equals(history)) {
                    if (cell.signalStrength != history.signalStrength) {
                        history.lastUpdateUtcMills = cell.lastUpdateUtcMills;
                        history.signalStrength = cell.signalStrength;
                    }
                    break;
                }
                // Tracks the smallest lastUpdateUtcMills. On a tie the later index wins, because
                // the equality test passes again.
                oldest = Math.min(oldest, history.lastUpdateUtcMills);
                if (oldest == history.lastUpdateUtcMills) {
                    indexOldest = i;
                }
                ++i;
            }

            if (indexSame < 0) {
                return;
            }

            // In a full history, a cell no newer than the oldest entry is dropped. Otherwise the
            // oldest is removed and the new cell appended. For example, entries at 100, 50 and 80
            // plus a new cell at 70 give 100, 80, 70, while a new cell at 40 is ignored.
            if (size >= 3) {
                if (cell.lastUpdateUtcMills <= oldest) {
                    return;
                }
                if (indexSame >= size) {
                    return;
                }
                this.cellHistory.remove(indexSame);
            }
        }
        this.cellHistory.add(cell);
    }
}
