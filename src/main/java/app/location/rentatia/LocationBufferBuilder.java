/*
 * build resets the shared builder, serializes a location fix, an optional cell snapshot and an
 * optional Wi-Fi list as child tables, then assembles a ChartData root and returns the finished
 * bytes, or null if anything throws. Before serializing, cells receive ages and Wi-Fis receive
 * freshness from FingerprintAges, which writes into the caller's objects. LTE and NR signal values
 * are packed into one int only when the cloud switch "newapicol" is on; the switch is read once
 * and cached in a static field. Every child is created before ChartData is started, as FlatBuffers
 * requires.
 */
package app.location.rentatia;

import app.flat.builders.ChartData;
import app.flat.builders.CdmaCellIdWriter;
import app.flat.builders.CdmaCellWriter;
import app.flat.builders.CounterSample;
import app.flat.builders.EventLog;
import app.flat.builders.IdList;
import app.flat.builders.LabelEntry;
import app.flat.builders.MetricSample;
import app.flat.builders.NodeInfo;
import app.flat.builders.NrCellIdWriter;
import app.flat.builders.PathList;
import app.flat.builders.SensorRecord;
import app.flat.builders.StatSummary;
import app.flat.builders.TagEntry;
import app.flat.builders.TraceSpan;

import com.amap.location.a.e.FingerprintAges;
import com.amap.location.collect.CellCollector;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.log.ALLog;

import java.util.List;

/**
 * 建造定位消息
 */
public class LocationBufferBuilder extends BufferBuilderBase {

    /**
     * Cached cloud switch shared by all instances; null means it hasn't been read yet, and the
     * first packing call fills it.
     */
    private static Boolean newApiCloud;

    /**
     * 2 KB initial buffer.
     */
    public LocationBufferBuilder() {
        super(2 * 1024);
    }

    /**
     * 为基站填充age字段
     *
     * @param cells 基站列表
     */
    private void addCells(List<AmapCell> cells) {
        if (cells == null || cells.size() == 0) {
            return;
        }
        // The key is built from each radio type's area code and cell id; unknown subtypes are
        // skipped and keep their existing age.
        for (AmapCell c : cells) {
            int lac, cellid;

            if (c instanceof AmapCellGsm) {
                AmapCellGsm gsm = (AmapCellGsm) c;
                lac = gsm.lac;
                cellid = gsm.cid;
            } else if (c instanceof AmapCellLte) {
                AmapCellLte lte = (AmapCellLte) c;
                lac = lte.tac;
                cellid = lte.ci;
            } else if (c instanceof AmapCellWcdma) {
                AmapCellWcdma wcdma = (AmapCellWcdma) c;
                lac = wcdma.lac;
                cellid = wcdma.cid;
            } else if (c instanceof AmapCellCdma) {
                AmapCellCdma cdma = (AmapCellCdma) c;
                lac = cdma.nid;
                cellid = cdma.bid;
            } else if (c instanceof AmapCellNr) {
                AmapCellNr nr = (AmapCellNr) c;
                lac = nr.tac;
                // nci is a long; the cast keeps only its low 32 bits for the key.
                cellid = (int) nr.nci;
            } else {
                continue;
            }
            // The age written here onto the caller's cell is later emitted in that cell's
            // SensorRecord.
            c.age = FingerprintAges.cellAge(FingerprintAges.cellKey(lac, cellid));
        }
    }

    /**
     * Serializes the fix as a TraceSpan; both time fields receive the same UTC time.
     */
    private int packLocation(AmapLocation amaplocation) {
        long millis = amaplocation.getLocationUtcTime();
        long gpsTime = amaplocation.getLocationUtcTime();
        // Degrees are scaled to micro-degrees and truncated toward zero, e.g. 120.5 becomes
        // 120500000.
        int longitude = (int) (amaplocation.getLongitude() * 1000000);
        int latitude = (int) (amaplocation.getLatitude() * 1000000);
        int altitude = (int) amaplocation.getAltitude();
        int accuracy = (int) amaplocation.getAccuracy();
        int speed = (int) amaplocation.getSpeed();
        short bearing = (short) amaplocation.getBearing();
        // Satellite count comes from an optional attribute, defaults to 0 and is narrowed to a
        // byte.
        byte nsv = (byte) amaplocation.getOptAttrInt("satelliteCount", 0);
        return TraceSpan.createTraceSpan(builder, millis, gpsTime, longitude, latitude, altitude, accuracy, speed,
                bearing, nsv);
    }

    /**
     * With the switch off, the raw rssi argument (the caller passes the ASU level) is returned
     * unchanged. Otherwise each metric is clamped one step past its range, shifted to be positive
     * and packed as rsrp, rsrq, rssnr, rssi from the high byte down.
     */
    private static int packLteSignal(int rsrp, int rsrq, int rssnr, int rssi) {
        if (newApiCloud == null) {
            newApiCloud = AmapCloudManager.getInstance().getCloud("newapicol", false);
        }
        if (!newApiCloud) {
            return rssi;
        }
        // rsrp range -140..-43 becomes -141..-42, then +142 gives 1..100, e.g. -100 becomes 42.
        if (rsrp < -140) {
            rsrp = -141;
        } else if (rsrp > -43) {
            rsrp = -42;
        }
        rsrp += 142;
        if (rsrq < -44) {
            rsrq = -45;
        } else if (rsrq > 3) {
            rsrq = 4;
        }
        // rsrq maps to 1..50 and rssnr below to 1..73.
        rsrq += 46;
        if (rssnr < -30) {
            rssnr = -31;
        } else if (rssnr > 40) {
            rssnr = 41;
        }
        rssnr += 32;

        if (rssi < 0) {
            rssi = -1;
        } else if (rssi > 99) {
            rssi = 100;
        }
        // rssi maps to 1..102; every field stays between 1 and 102, so no byte spills into its
        // neighbour and the result is positive. Example: rsrp -100, rsrq -10, rssnr 10, rssi 20
        // give 42, 36, 42, 22, packed as 0x2A242A16.
        rssi += 2;
        return (rsrp << 24) | (rsrq << 16) | (rssnr << 8) | rssi;
    }

    /**
     * 填充wifi的freshness字段
     *
     * @param wifis wifi列表
     */
    private void fillWifiFreshness(List<AmapWifi> wifis) {
        // The list must be non-null; the only caller checks before calling.
        for (AmapWifi awifi : wifis) {
            awifi.freshness = FingerprintAges.wifiFreshness(awifi.mac);
        }
    }

    /**
     * Same scheme with three bytes: the first argument maps to 1..100 at bits 16-23, sinr to
     * 1..126 at bits 8-15 and rssi to 1..100 at bits 0-7.
     */
    private static int packNrSignal(int rsrp, int sinr, int rssi) {
        if (newApiCloud == null) {
            newApiCloud = AmapCloudManager.getInstance().getCloud("newapicol", false);
        }
        if (!newApiCloud) {
            return rssi;
        }
        if (rsrp < -140) {
            rsrp = -141;
        } else if (rsrp > -43) {
            rsrp = -42;
        }
        rsrp += 142;
        if (sinr < -23) {
            sinr = -24;
        } else if (sinr > 100) {
            sinr = 101;
        }
        sinr += 25;

        if (rssi < 0) {
            rssi = -1;
        } else if (rssi > 97) {
            rssi = 98;
        }
        rssi += 2;
        return (rsrp << 16) | (sinr << 8) | rssi;
    }

    /**
     * 基站信息
     *
     * @return 偏移量
     */
    private int addCellInfo(CellCollector.CellSnapshot cellSnapshot) {
        // cells and historyMainCellList must not be null. The caller only checks cells.
        addCells(cellSnapshot.cells);
        int size = cellSnapshot.cells.size();
        // SensorRecord offsets are collected first because the vector holding them can only be
        // built once every child is finished.
        int[] sensorVec = new int[size];
        for (int i = 0; i < size; ++i) {
            AmapCell c = cellSnapshot.cells.get(i);
            int offset = -1;
            int type = 0;

            // Type codes for current cells: GSM 1, CDMA 2, LTE 3, WCDMA 4, NR 5.
            if (c instanceof AmapCellGsm) {
                AmapCellGsm gsm = (AmapCellGsm) c;
                type = 1;
                // Cells from the older API get the compact record without MCC/MNC, ARFCN, BSIC,
                // ASU or timing advance.
                if (gsm.newApi == false) {
                    offset = MetricSample.createMetricSampleCompact(builder, gsm.lac, gsm.cid, gsm.signalStrength,
                            gsm.psc);
                } else {
                    offset = MetricSample.createMetricSample(builder, gsm.getMccInt(), gsm.getMncInt(), gsm.lac,
                            gsm.cid, gsm.signalStrength, gsm.arfcn, gsm.bsic, gsm.asuLevel, gsm.psc, gsm.timingAdvance);
                }
            } else if (c instanceof AmapCellLte) {
                AmapCellLte lte = (AmapCellLte) c;
                type = 3;
                offset = CounterSample.createCounterSample(builder, lte.getMccInt(), lte.getMncInt(), lte.tac, lte.ci,
                        lte.pci, lte.signalStrength, lte.earfcn, packLteSignal(lte.rsrp, lte.rsrq, lte.rssnr, lte.asuLevel), lte.timingAdvance);
            } else if (c instanceof AmapCellCdma) {
                AmapCellCdma cdma = (AmapCellCdma) c;
                type = 2;
                boolean newapi = cdma.newApi;
                if (!newapi) {
                    offset = CdmaCellWriter.createCdmaCell(builder, cdma.sid, cdma.nid, cdma.bid, cdma.latitude, cdma.longitude,
                            cdma.signalStrength);
                } else {
                    offset = CdmaCellWriter.createCdmaCellWithAsu(builder, cdma.sid, cdma.nid, cdma.bid, cdma.latitude, cdma.longitude,
                            cdma.signalStrength, cdma.asuLevel);
                }
            } else if (c instanceof AmapCellWcdma) {
                AmapCellWcdma wcdma = (AmapCellWcdma) c;
                type = 4;
                offset = NodeInfo.createNodeInfo(builder, wcdma.getMccInt(), wcdma.getMncInt(), wcdma.lac, wcdma.cid, wcdma.psc,
                        wcdma.signalStrength, wcdma.uarfcn, wcdma.asuLevel);
            } else if (c instanceof AmapCellNr) {
                AmapCellNr nr = (AmapCellNr) c;
                type = 5;
                offset = StatSummary.createStatSummary(builder, nr.getMccInt(), nr.getMncInt(), nr.tac, nr.pci,
                        nr.nci, nr.signalStrength, packNrSignal(nr.ssRsrq, nr.ssSinr, nr.asuLevel), nr.nrarfcn);

            }
            // An unrecognised cell subtype leaves offset at -1 and drops the whole cell section;
            // build then omits it because -1 fails its > 0 check.
            if (offset == -1) {
                return -1;
            }
            // main and newApi become 0/1 bytes, and age is narrowed to a short.
            sensorVec[i] = SensorRecord.createSensorRecord(builder, (byte) (c.main ? 1 : 0),
                    (byte) (c.newApi ? 1 : 0), (short) c.age, (byte) type, offset);
        }
        // If the operator string can't be written, RobustFlatBufferBuilder writes an empty string
        // instead.
        int operatorOffset = builder.createString(cellSnapshot.operator);
        int sensorVecOffset = PathList.createOffsetVector(builder, sensorVec);

        int historyCellCount = cellSnapshot.historyMainCellList.size();
        int[] historyCellsVec = new int[historyCellCount];
        for (int i = 0; i < historyCellCount; i++) {
            AmapCell c = cellSnapshot.historyMainCellList.get(i);
            int cellType = 0;
            int offset = 0;
            // Seconds since the cell's last update, e.g. 90,500 ms ago gives 90.
            long age = (AmapContext.getPlatformStatus().getCurrentTimeMillis() - c.lastUpdateUtcMills) / 1000;
            // A negative age, or one over 32767 seconds, is pinned at 32767, the short maximum, so
            // the later cast cannot wrap.
            if (age > 32767 || age < 0) {
                age = 32767;
            }
            // History type codes: GSM, LTE and WCDMA share 1 with an area-code/cell-id TagEntry,
            // CDMA is 2 and NR is 3 with the full long nci.
            if (c instanceof AmapCellGsm) {
                AmapCellGsm gsm = (AmapCellGsm) c;
                cellType = 1;
                offset = TagEntry.createTagEntry(builder, (byte) 1, gsm.lac, gsm.cid,
                        (short) age);
            } else if (c instanceof AmapCellLte) {
                AmapCellLte lte = (AmapCellLte) c;
                cellType = 1;
                offset = TagEntry.createTagEntry(builder, (byte) 1, lte.tac, lte.ci, (short) age);
            } else if (c instanceof AmapCellCdma) {
                AmapCellCdma cdma = (AmapCellCdma) c;
                cellType = 2;
                offset = CdmaCellIdWriter.createCdmaCellId(builder, (byte) 2, cdma.sid, cdma.nid,
                        cdma.bid, (short) age);
            } else if (c instanceof AmapCellWcdma) {
                AmapCellWcdma wcdma = (AmapCellWcdma) c;
                cellType = 1;
                offset = TagEntry.createTagEntry(builder, (byte) 1, wcdma.lac, wcdma.cid,
                        (short) age);
            } else if (c instanceof AmapCellNr) {
                AmapCellNr nr = (AmapCellNr) c;
                cellType = 3;
                offset = NrCellIdWriter.createCellId(builder, (byte) 3, nr.tac, nr.nci, (short) age);
            }

            // Unlike the loop over current cells, an unrecognised subtype here is still emitted,
            // with type 0 and offset 0.
            historyCellsVec[i] = LabelEntry.createLabelEntry(builder, (byte) cellType, offset);
        }
        int historyCellsVecOffset = PathList.createCellOffsetVector(builder, historyCellsVec);
        // Root of the cell section: operator, radio, current-cell vector and history vector.
        return PathList.createPathList(builder, operatorOffset, cellSnapshot.radio,
                sensorVecOffset, historyCellsVecOffset);
    }

    /**
     * wifi信息
     *
     * @param connectedMac 连接的wifiMac地址
     * @return 偏移量
     */
    private int addWifis(long connectedMac, List<AmapWifi> wifis) {
        fillWifiFreshness(wifis);
        // -1 is returned for an empty list, although build only calls this when the list is
        // non-empty.
        int wifisOffset = -1;
        int size = wifis.size();
        if (size > 0) {
            int[] wifiOffset = new int[size];
            for (int i = 0; i < size; ++i) {
                AmapWifi w = wifis.get(i);
                // The SSID string must exist before its EventLog table is started.
                int ssidOff = builder.createString(w.ssid);
                // 与传入的连接mac相同即视为已连接
                boolean connected = w.mac == connectedMac && w.mac != -1;
                // rssi and frequency are narrowed to shorts.
                wifiOffset[i] = EventLog.createEventLog(builder, connected, w.mac, (short) w.rssi,
                        ssidOff, w.freshness, (short) w.frequency);
            }
            int vecOffset = IdList.createIdVector(builder, wifiOffset);
            wifisOffset = IdList.createIdList(builder, vecOffset);
        }
        return wifisOffset;
    }

    public byte[] build(AmapLocation amaplocation, CellCollector.CellSnapshot cellSnapshot, long connectedMac, List<AmapWifi> wifis) {
        // Required because the builder is shared across calls; without it, new data would be
        // appended after the previous message.
        reset();
        byte[] sbfCompat = null;
        try {
            int traceSpanOffset = packLocation(amaplocation);
            // -1 marks an absent section.
            int cellInfoOffset = -1;

            if (cellSnapshot != null && cellSnapshot.cells != null && cellSnapshot.cells.size() > 0) {
                cellInfoOffset = addCellInfo(cellSnapshot);
            }

            int wifisOffset = -1;
            if (wifis != null && wifis.size() > 0) {
                wifisOffset = addWifis(connectedMac, wifis);
            }

            // Started only after every child table and vector is complete.
            ChartData.startChartData(builder);
            ChartData.addOffset0(builder, traceSpanOffset);
            // A section that is absent or that failed carries -1 and is left out of the root.
            if (cellInfoOffset > 0) {
                ChartData.addOffset2(builder, cellInfoOffset);
            }
            if (wifisOffset > 0) {
                ChartData.addOffset1(builder, wifisOffset);
            }
            int compat = ChartData.endChartData(builder);

            builder.finish(compat);

            // Copies just the finished message out of the reusable buffer.
            sbfCompat = builder.sizedByteArray();
        } catch (Throwable e) {
            ALLog.e("fpsbld", e);
        }
        return sbfCompat;
    }
}
