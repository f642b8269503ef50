/*
 * Builds location frames from one fixed GPS location, a cell snapshot and a Wi-Fi scan, then reads
 * them back slot by slot through TableSlots. Each test pins the clock with clockAt before
 * building, because history ages and heard-for durations are measured against that clock; the
 * After method removes it again. The first test checks values, scaling and type codes in the span,
 * Wi-Fi and cell blocks, then builds a second frame with the same builder 30 s later. The second
 * test shows a block being left out when its input is unusable or empty.
 */
package app.location.rentatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.flat.builders.TableSlots;

import com.amap.location.collect.CellCollector;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.common.IPlatformStatus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

public class LocationBufferBuilderTest {
    /**
     * Fixed wall clock in milliseconds; the history cells' last update times below are set
     * relative to it.
     */
    private static final long NOW = 1_700_000_100_000L;

    /**
     * Replaces the platform status with a dynamic proxy whose methods returning long all give
     * millis and whose other methods give null, so any long-returning call on the platform status
     * reads as this instant.
     */
    private static void clockAt(long millis) {
        AmapContext.initPlatformStatus((IPlatformStatus) Proxy.newProxyInstance(IPlatformStatus.class.getClassLoader(),
                new Class<?>[]{IPlatformStatus.class},
                (proxy, method, args) -> method.getReturnType() == long.class ? millis : null));
    }

    /**
     * Opens a built frame little-endian; the int at offset 0 is passed as the position of the root
     * table.
     */
    private static TableSlots read(byte[] bytes) {
        ByteBuffer bb = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        return new TableSlots(bb.getInt(0), bb);
    }

    /**
     * A location whose numbers make the scaling visible: 39.9 and 116.4 become 39900000 and
     * 116400000, and altitude 50.7 comes back as 50, so it is cut down, not rounded.
     */
    private static AmapLocation fix() {
        AmapLocation fix = new AmapLocation("gps", 0, -999);
        fix.setLocationUtcTime(1_700_000_000_000L);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAltitude(50.7);
        fix.setAccuracy(12.5f);
        fix.putOptAttr("satelliteCount", 9);
        return fix;
    }

    /**
     * Gives every cell the same MCC and MNC and sets its newApi flag and last update time; the
     * generic return lets each caller keep setting fields of the concrete cell type.
     */
    private static <T extends AmapCell> T cell(T c, boolean newApi, long lastUpdate) {
        c.mcc = "460";
        c.mnc = "1";
        c.newApi = newApi;
        c.lastUpdateUtcMills = lastUpdate;
        return c;
    }

    /**
     * Every access point gets frequency 2412; only MAC, SSID and RSSI differ between them.
     */
    private static AmapWifi wifi(long mac, String ssid, int rssi) {
        AmapWifi w = new AmapWifi();
        w.mac = mac;
        w.ssid = ssid;
        w.rssi = rssi;
        w.frequency = 2412;
        return w;
    }

    /**
     * Each test starts at NOW with the newapicol cloud switch set to true.
     */
    @Before
    public void setUp() throws Exception {
        clockAt(NOW);
        AmapCloudManager.getInstance().updateCloud(new JSONObject().put("newapicol", true));
    }

    /**
     * Drops the proxied clock so it does not carry over into other tests.
     */
    @After
    public void clearClock() {
        AmapContext.initPlatformStatus(null);
    }

    @Test
    public void framesAFixWithItsCellsAndWifisThatReadBack() {
        AmapCellGsm gsm = cell(new AmapCellGsm(), true, 0);
        gsm.main = true;
        gsm.lac = 4100;
        gsm.cid = 20001;
        gsm.signalStrength = -70;
        AmapCellLte lte = cell(new AmapCellLte(), true, 0);
        lte.tac = 4200;
        lte.ci = 30002;
        lte.rsrp = -100;
        lte.rsrq = -10;
        lte.rssnr = 5;
        lte.asuLevel = 20;
        AmapCellCdma cdma = cell(new AmapCellCdma(), false, 0);
        cdma.sid = 13824;
        cdma.nid = 2;
        cdma.bid = 3;
        cdma.signalStrength = -80;
        AmapCellNr nr = cell(new AmapCellNr(), true, 0);
        nr.tac = 5000;
        nr.nci = (1L << 35) | 7;
        nr.ssRsrq = -10;
        nr.ssSinr = 10;
        nr.asuLevel = 30;
        nr.nrarfcn = 630000;
        // Main cells go in the order GSM, LTE, CDMA, NR; operator and radio come back unchanged
        // from slots 0 and 1 of the cell block.
        CellCollector.CellSnapshot snapshot = new CellCollector.CellSnapshot();
        snapshot.operator = "46001";
        snapshot.radio = 13;
        snapshot.cells.addAll(Arrays.asList(gsm, lte, cdma, nr));
        // History ages: 90.5 s ago is written as 90 whole seconds, while the zero time on oldCdma
        // and the future time on oldNr both come back as 32767.
        AmapCellGsm oldGsm = cell(new AmapCellGsm(), true, NOW - 90_500);
        oldGsm.lac = 1;
        oldGsm.cid = 2;
        AmapCellCdma oldCdma = cell(new AmapCellCdma(), true, 0);
        oldCdma.sid = 7;
        oldCdma.bid = 9;
        AmapCellNr oldNr = cell(new AmapCellNr(), true, NOW + 5_000);
        oldNr.tac = 8;
        oldNr.nci = 1L << 34;
        snapshot.historyMainCellList.addAll(Arrays.asList(oldGsm, oldCdma, oldNr));
        AmapWifi home = wifi(0x112233445566L, "home", -50);
        AmapWifi cafe = wifi(0xAABBCCDDEEFFL, "cafe", -70);

        LocationBufferBuilder builder = new LocationBufferBuilder();
        // home.mac is passed as the connected access point, which marks the first Wi-Fi entry with
        // 1 and the second with 0.
        TableSlots frame = read(builder.build(fix(), snapshot, home.mac, Arrays.asList(home, cafe)));

        TableSlots span = frame.getTable(0);
        // Span slot 0 holds the location time, slots 2 and 3 longitude and latitude in millionths
        // of a degree, slot 4 whole metres of altitude, and slot 8 the satelliteCount attribute.
        assertEquals(1_700_000_000_000L, span.getLong(0));
        assertEquals(116400000, span.getInt(2));
        assertEquals(39900000, span.getInt(3));
        assertEquals(50, span.getInt(4));
        assertEquals(9, span.getByte(8));

        TableSlots cells = frame.getTable(2);
        assertEquals("46001", cells.getString(0));
        assertEquals(13, cells.getByte(1));
        TableSlots[] main = cells.getTables(2);
        assertEquals(4, main.length);
        // Only the GSM cell was flagged main, and its entry carries 1 in slot 0.
        assertEquals(1, main[0].getByte(0));
        // Slot 3 is each main cell's type code, in snapshot order: GSM 1, LTE 3, CDMA 2, NR 5.
        assertArrayEquals(new byte[]{1, 3, 2, 5}, new byte[]{main[0].getByte(3), main[1].getByte(3), main[2].getByte(3), main[3].getByte(3)});
        TableSlots g = main[0].getTable(4);
        // The MCC string "460" is stored as the integer 460.
        assertEquals(460, g.getInt(0));
        assertEquals(20001, g.getInt(3));
        assertEquals(-70, g.getInt(4));
        assertEquals(0x2A242516, main[1].getTable(4).getInt(7));
        TableSlots c = main[2].getTable(4);
        assertEquals(13824, c.getInt(0));
        assertEquals(3, c.getInt(2));
        assertEquals(-80, c.getInt(5));
        // The CDMA cell is the only main cell built with newApi false, and its block has no slot
        // 6.
        assertFalse(c.has(6));
        TableSlots n = main[3].getTable(4);
        // The NR cell identity sets bit 35, so it needs a long slot; an int would cut it short.
        assertEquals((1L << 35) | 7, n.getLong(4));
        // ssRsrq -10 is past the upper edge (-43): code 100; sinr 10 gives 35 and asu 30 gives 32.
        assertEquals(0x642320, n.getInt(6));

        TableSlots[] history = cells.getTables(3);
        assertEquals(3, history.length);
        TableSlots h0 = history[0].getTable(1);
        // History entries use their own type codes, 1 GSM, 2 CDMA and 3 NR, so NR differs from its
        // main-cell code 5.
        assertEquals(1, history[0].getByte(0));
        assertEquals(2, h0.getInt(2));
        // NOW minus 90_500 ms is 90.5 s old, written as 90.
        assertEquals(90, h0.getShort(3));
        TableSlots h1 = history[1].getTable(1);
        assertEquals(2, history[1].getByte(0));
        assertEquals(9, h1.getInt(3));
        // A last update time of 0 gives 32767, the largest short.
        assertEquals(32767, h1.getShort(4));
        TableSlots h2 = history[2].getTable(1);
        assertEquals(3, history[2].getByte(0));
        assertEquals(1L << 34, h2.getLong(2));
        // A last update 5 s after NOW also gives 32767 rather than a negative age.
        assertEquals(32767, h2.getShort(3));

        TableSlots[] wifis = frame.getTable(1).getTables(0);
        assertEquals(2, wifis.length);
        // Wi-Fi entries keep the scan order: home first, cafe second.
        assertEquals(1, wifis[0].getByte(0));
        assertEquals(0x112233445566L, wifis[0].getLong(1));
        assertEquals("home", wifis[0].getString(3));
        assertEquals(0, wifis[1].getByte(0));
        assertEquals(-70, wifis[1].getShort(2));

        // The next frame, 30 s on, carries how long the main cells and access points have been heard.
        clockAt(NOW + 30_000);
        // The same builder is reused, and its first build ran at NOW, so the 30_000 ms gap reads
        // back as 30 in the main GSM cell's slot 2 and in the second access point's slot 4.
        frame = read(builder.build(fix(), snapshot, home.mac, Arrays.asList(home, cafe)));
        assertEquals(30, frame.getTable(2).getTables(2)[0].getShort(2));
        assertEquals(30, frame.getTable(1).getTables(0)[1].getShort(4));
    }

    @Test
    public void aCellOfUnknownTypeDropsTheCellBlockAndEmptyWifisAreLeftOut() {
        CellCollector.CellSnapshot snapshot = new CellCollector.CellSnapshot();
        snapshot.cells.add(cell(new AmapCellGsm(), true, 0));
        snapshot.cells.add(new AmapCell() {
            public boolean valid() {
                return true;
            }

            public String getKey() {
                return "other";
            }

            public AmapCell clone() {
                return this;
            }
        });

        // No connected access point (-1) and an empty scan list.
        TableSlots frame = read(new LocationBufferBuilder().build(fix(), snapshot, -1, new ArrayList<>()));

        // The span block stays even when both other blocks are left out.
        assertTrue(frame.has(0));
        assertFalse(frame.has(1));
        assertFalse(frame.has(2));
    }
}
