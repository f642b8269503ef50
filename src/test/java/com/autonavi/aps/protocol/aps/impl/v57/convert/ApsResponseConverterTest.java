/*
 * Checks ApsResponseConverter on sealed server replies: handleRequest opens an envelope into an
 * ApsLocationResponse, and toResponseModel maps that into a LocationResponse. The reply helper
 * writes one layout, with switches for the cell section, name, payload, hint and one signal
 * strength, so each test varies only what it checks. A wrong sealing value gives a decode error,
 * and a message of another type is refused with ClassCastException.
 */
package com.autonavi.aps.protocol.aps.impl.v57.convert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.autonavi.aps.amapapi.utils.LogUtil;
import com.autonavi.aps.protocol.aps.request.model.message.ApsRequest;

import org.junit.Test;

import app.location.response.LocationResponse;
import aps.request.location.ApsLocationResponse;
import body.ByteWriter;
import location.model.LocationResult;
import status.ResultCode;
import util.ReplySealer;

public class ApsResponseConverterTest {
    private static final String KEY = "reply-key-2";

    private static void putDouble(ByteWriter out, double v) {
        out.putLong(Double.doubleToLongBits(v));
    }

    /** A signal section; a strength below 0 writes a plain signal without one. */
    private static void putSignal(ByteWriter out, String tag, int strength) {
        out.putByte(1);
        out.putString(tag);
        out.putString("label");
        putDouble(out, 0.5);
        putDouble(out, 0.25);
        out.putString("src");
        // The int after the source is read back as the part's index, as the GPS part's 4 shows.
        out.putInt(4);
        if (strength >= 0) {
            out.putInt(strength);
        }
    }

    /** Cell, points, status, error and hint sections as given, then one scan record. */
    private static byte[] reply(boolean cell, String name, String payload, String hint, int cellStrength) {
        ByteWriter out = new ByteWriter();
        out.putByte(cell ? 1 : 0);
        if (cell) {
            // Eleven cell strings; the fifth, "20993", is the cell id and the last, "main", is the
            // record type.
            for (String s : new String[]{"NR", "460", "01", "4301", "20993", "7", "-90", "1765000000", "31", "2", "main"}) {
                out.putString(s);
            }
            out.putShort(1);
            out.putString("nb-1");
        }
        out.putShort(2);
        // Degrees times a million, then the radius: 31230416 gives 31.230416, and 45 is the
        // radius.
        for (int v : new int[]{31230416, 121473701, 45, 1, 2, 3}) {
            out.putInt(v);
        }
        out.putByte(1);
        out.putString(name);
        out.putString("poi");
        out.putByte(1);
        // Result code, marker, result kind and error code. 70000 keeps its low 16 bits as 4464,
        // and 200 read as a signed byte is -56.
        for (int v : new int[]{70000, 200, 2, 5}) {
            out.putInt(v);
        }
        out.putString(payload);
        out.putByte(1);
        out.putString(hint);
        out.putByte(1);
        // One scan record: altitude 12.0, heading 180.0, provider "gps" and floor -1, then a
        // double and four signal parts in the order indoor, cell, Wi-Fi, GPS.
        out.putShort(1);
        putDouble(out, 12.0);
        putDouble(out, 180.0);
        out.putString("gps");
        out.putInt(-1);
        putDouble(out, 8.0);
        putSignal(out, "indoor", 0);
        putSignal(out, "cell", cellStrength);
        // A zero presence byte leaves the Wi-Fi part out, so getWifi() is null.
        out.putByte(0);
        // The GPS part is written with no strength int, yet the extra byte 5 still reads back, so
        // this part is parsed without one.
        putSignal(out, "gps", -1);
        out.putBytes(new byte[]{5});
        return out.toBytes();
    }

    private static LocationResponse convert(byte[] wire, String secret) throws Exception {
        ApsResponseConverter converter = ApsResponseConverter.getInstance();
        // The envelope is sealed with the given value; only LogUtil.getWorkDirectory() lets it
        // open, as the last test shows.
        return converter.toResponseModel((ApsLocationResponse) converter.handleRequest(ReplySealer.seal(wire, KEY, secret)));
    }

    @Test
    public void aServerReplyConvertedGivesTheFixCellAndAddressItCarries() throws Exception {
        LocationResponse r = convert(reply(true, "office", "p", "a*b", 6), LogUtil.getWorkDirectory());

        assertEquals(ResultCode.SUCCESS, r.getResult());
        assertEquals(1, r.getCells().size());
        assertEquals(31.230416, r.getCells().get(0).getLat(), 0);
        assertEquals(121.473701, r.getCells().get(0).getLon(), 0);
        assertEquals(45, r.getCells().get(0).getRadius());
        assertEquals("460", r.getCellInfo().getMcc());
        assertEquals("20993", r.getCellInfo().getCid());
        assertEquals("main", r.getCellInfo().getRecord().getType());
        assertEquals("nb-1", r.getCellInfo().getNeighbors().get(0).getKey());
        assertEquals("office", r.getName());
        assertEquals("poi", r.getTag());
        // Codes keep their low bits only.
        assertEquals(Short.valueOf((short) 4464), r.getInfo().getResultCode());
        assertEquals(Byte.valueOf((byte) -56), r.getMarker());
        assertEquals(Byte.valueOf((byte) 2), r.getInfo().getResultKind());
        assertEquals(5, r.getErrorCode());
        assertEquals("p", r.getPayload());
        assertEquals("eab:a*ctl:b*suc:1", r.getAddress());
        assertArrayEquals(new byte[]{5}, r.getExtra());

        LocationResult record = r.getNeighbors().get(0);
        assertEquals("gps", record.getProvider());
        assertEquals(-1, record.getFloor());
        assertEquals(180.0, record.getHeading(), 0);
        assertEquals(Integer.valueOf(6), record.getCell().getStrength());
        assertEquals("cell", record.getCell().getTag());
        assertEquals(4, record.getGps().getIndex());
        assertNull(record.getWifi());
        // A zero strength keeps the default.
        assertNull(record.getIndoor().getStrength());
        assertEquals("indoor", record.getIndoor().getTag());
    }

    @Test
    public void blankNamesKeepTheirPlaceWhitespacePayloadsStayAndANullHintClearsTheAddress() throws Exception {
        LocationResponse r = convert(reply(false, " ", " ", null, 0), LogUtil.getWorkDirectory());

        assertNull(r.getCellInfo());
        assertNull(r.getName());
        assertEquals(" ", r.getPayload());
        assertNull(r.getAddress());
        assertNull(r.getNeighbors().get(0).getCell().getStrength());
        // A hint whose first part is empty still expands, with nothing after "eab:".
        assertEquals("eab:*ctl:b*suc:1", convert(reply(false, "x", "", "*b", 0), LogUtil.getWorkDirectory()).getAddress());
    }

    @Test
    public void aReplyUnderAnotherSecretGivesTheDecodeErrorAndAnotherMessageTypeIsRefused() throws Exception {
        // Any sealing value other than the work directory breaks decryption.
        LocationResponse r = convert(reply(true, "office", "p", "a*b", 6), "another secret");
        assertEquals(ResultCode.RES_DEC_ERROR, r.getResult());
        assertNull(r.getCells());
        assertNull(r.getCellInfo());

        // A bare ApsRequest is not a sealed reply, so handleRequest itself throws on the cast
        // rather than returning an error result.
        assertThrows(ClassCastException.class, () -> ApsResponseConverter.getInstance().handleRequest(new ApsRequest()));
    }
}
