/*
 * Checks that an ApsResponseBody written with writeTo and read back with readFrom keeps its
 * fields, and that reading too few bytes fails. The readBack helper serializes a body into a
 * ByteWriter, can pass the bytes through CompressUtils.compress and decompress, and parses them
 * into a fresh body through a ByteReader. The first test fills one cell and one Wi-Fi entry, sets
 * some parts empty and leaves others unset, to show which come back empty and which stay null. The
 * second test starts from a default body and then from a two-byte buffer.
 */
package body;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.BufferUnderflowException;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

import status.ConnectionStatus;
import util.CompressUtils;
import util.StringUtils;

public class ApsResponseBodyTest {
    private static ApsResponseBody readBack(ApsResponseBody body, boolean gzip) throws Exception {
        ByteWriter out = new ByteWriter();
        body.writeTo(out);
        // The compress branch only shows that the bytes survive a compress and decompress
        // unchanged; parsing works on the plain bytes either way.
        byte[] bytes = gzip ? CompressUtils.decompress(CompressUtils.compress(out.toBytes())) : out.toBytes();
        return new ApsResponseBody().readFrom(ByteReader.wrap(bytes, 0, bytes.length));
    }

    @Test
    public void cellsWifiAndLocationRoundTrip() throws Exception {
        ApsResponseBody body = new ApsResponseBody();
        body.baseInfo = new ApsResponseBody.BaseInfo();
        body.baseInfo.longitude = 116397428;
        body.baseInfo.latitude = -39909300;
        body.baseInfo.key = "key";
        body.baseInfo.mcc = (short) 460;
        ApsResponseBody.CellRecord cell = new ApsResponseBody.CellRecord();
        // 68719476735 is 2^36 - 1, so a cell id wider than 32 bits must survive the write and the
        // read.
        cell.cellId = 68719476735L;
        // 65535 is the largest unsigned 16-bit value.
        cell.lac = 65535;
        cell.signal = -85;
        // These flags read back as 0x35, and the Wi-Fi flags from packInts(1, 1, 6) read back as
        // 0x603, so the test pins the packing these helpers produce.
        cell.typeFlags = StringUtils.packFlags((byte) 5, (byte) 1, (byte) 1);
        cell.cdmaExtra = new ApsResponseBody.CdmaExtra();
        cell.cdmaExtra.sid = 13824;
        body.cells.add(cell);
        ApsResponseBody.WifiEntry wifi = new ApsResponseBody.WifiEntry();
        wifi.mac = StringUtils.parseMac("aa:bb:cc:dd:ee:ff");
        wifi.ssid = "网络";
        wifi.rssi = -60;
        wifi.flags = StringUtils.packInts((byte) 1, (byte) 1, (short) 6);
        body.wifis.add(wifi);
        body.beacons = new ArrayList<ApsResponseBody.BeaconEntry>();
        body.locationInfo = new ApsResponseBody.LocationInfo();
        body.locationInfo.cellHistory = Collections.emptyList();
        body.commonInfo = new ApsResponseBody.CommonInfo();
        body.commonInfo.status = ConnectionStatus.V30;
        // An empty raw array comes back as an empty array, while the default body in the next test
        // keeps rawData null.
        body.rawData = new byte[0];

        ApsResponseBody back = readBack(body, true);
        assertEquals(116397428, back.baseInfo.longitude);
        assertEquals(-39909300, back.baseInfo.latitude);
        assertEquals("key", back.baseInfo.key);
        // license is never set, so it must read back as null.
        assertNull(back.baseInfo.license);
        assertEquals(460, back.baseInfo.mcc);
        assertEquals(68719476735L, back.cells.get(0).cellId);
        assertEquals(-85, back.cells.get(0).signal);
        assertEquals(0x35, back.cells.get(0).typeFlags);
        assertEquals(13824, back.cells.get(0).cdmaExtra.sid);
        assertEquals(0xaabbccddeeffL, back.wifis.get(0).mac);
        assertEquals("网络", back.wifis.get(0).ssid);
        assertEquals(0x603, back.wifis.get(0).flags);
        // beacons was set to an empty list and comes back empty, while gpsEntries and locator were
        // never set and come back null, so the format keeps null apart from empty.
        assertTrue(back.beacons.isEmpty());
        assertTrue(back.locationInfo.cellHistory.isEmpty());
        assertNull(back.locationInfo.gpsEntries);
        assertNull(back.locator);
        assertEquals(ConnectionStatus.V30, back.commonInfo.status);
        assertArrayEquals(new byte[0], back.rawData);
    }

    @Test
    public void emptyBodyKeepsNullsAndTruncatedBytesFail() throws Exception {
        // This round trip skips compression. cells starts as an empty list in a new body, while
        // baseInfo, beacons and rawData stay null.
        ApsResponseBody back = readBack(new ApsResponseBody(), false);
        assertNull(back.baseInfo);
        assertTrue(back.cells.isEmpty());
        assertNull(back.beacons);
        assertNull(back.rawData);
        try {
            // These two bytes end before a body does, so readFrom must throw
            // BufferUnderflowException; if it returns, the AssertionError fails the test.
            new ApsResponseBody().readFrom(ByteReader.wrap(new byte[]{1, 0}, 0, 2));
            throw new AssertionError("a truncated body was read");
        } catch (BufferUnderflowException expected) {
        }
    }
}
