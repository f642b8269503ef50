/*
 * Builds server replies byte by byte with ByteWriter, seals them with ReplySealer and checks what
 * ApsV56ReplyCodec makes of them. decodeResponse opens and parses the envelope into a message, and
 * buildResult turns that message into a LocationResponse. The tests cover a reply with every
 * section, one with empty lists, blank text and oversized codes, and replies that fail to decrypt
 * or are cut short.
 */
package com.autonavi.aps.protocol.aps.impl.v56.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.autonavi.aps.amapapi.utils.LogUtil;

import org.junit.Test;

import java.util.Arrays;

import app.location.response.LocationResponse;
import app.reply.ReplyEnvelope;
import body.ByteWriter;
import location.model.LocationResult;
import message.ApsMessage;
import status.ResultCode;
import util.ReplySealer;

public class ApsV56ReplyCodecTest {
    private static final String KEY = "reply-key-1";

    private static void putDouble(ByteWriter out, double v) {
        out.putLong(Double.doubleToLongBits(v));
    }

    /** One entry of the neighbour list; a strength below 0 leaves out the indoor part. */
    private static void putEntry(ByteWriter out, String provider, int indoorStrength, boolean cell) {
        // The 52.5 and the 3 written here come back as the result's altitude and floor.
        putDouble(out, 52.5);
        putDouble(out, 90.0);
        out.putString(provider);
        out.putInt(3);
        putDouble(out, 25.0);
        // Four optional signal parts follow, in the order indoor, cell, Wi-Fi and one more. Each
        // starts with a presence byte; when present it carries a tag, a label, two doubles (the
        // second read as the score), a source, an int and a strength.
        for (boolean present : new boolean[]{indoorStrength >= 0, cell, false, false}) {
            out.putByte(present ? 1 : 0);
            if (present) {
                out.putString("t-" + provider);
                out.putString("label");
                putDouble(out, 0.5);
                putDouble(out, 0.75);
                out.putString("src");
                out.putInt(2);
                // Here the strength is always written, clamped to 0 when negative.
                out.putInt(Math.max(indoorStrength, 0));
            }
        }
    }

    /** A reply with every section, as the server sends it before encryption. */
    private static byte[] fullReply() {
        ByteWriter out = new ByteWriter();
        // A presence byte for the cell section, then its eleven strings. The seventh, "20993",
        // becomes the cell id and the last, "main", becomes the record type.
        out.putByte(1);
        for (String s : new String[]{"LTE", "-85", "13", "460", "00", "4301", "20993", "1765000000", "CMCC", "x", "main"}) {
            out.putString(s);
        }
        out.putShort(1);
        out.putString("nb-1");
        out.putShort(2);
        // The first two ints are degrees times a million and the third is the radius: 39908692
        // gives 39.908692.
        for (int v : new int[]{39908692, 116397477, 30, 1, 2, 3}) {
            out.putInt(v);
        }
        out.putByte(1);
        out.putString("home");
        out.putString("poi");
        out.putByte(1);
        // Four codes, matched by the assertions below as result code, marker, result kind and
        // error code, in that order.
        for (int v : new int[]{12, 7, 3, 0}) {
            out.putInt(v);
        }
        out.putString("payload");
        out.putByte(1);
        out.putString("a*b*c");
        out.putByte(0);
        out.putShort(2);
        // The Wi-Fi entry has indoor strength 7 and a cell part; the cell entry has indoor
        // strength 0 and no cell part.
        putEntry(out, "wifi", 7, true);
        putEntry(out, "cell", 0, false);
        out.putBytes(new byte[]{9, 8});
        return out.toBytes();
    }

    private static LocationResponse decode(ReplyEnvelope envelope) {
        ApsV56ReplyCodec codec = ApsV56ReplyCodec.getInstance();
        return codec.buildResult(codec.decodeResponse(envelope));
    }

    @Test
    public void aServerReplyDecodesToTheFixCellAndAddressItCarries() throws Exception {
        // Sealing with LogUtil.getWorkDirectory() as the third argument is what lets the codec
        // open the envelope.
        LocationResponse r = decode(ReplySealer.seal(fullReply(), KEY, LogUtil.getWorkDirectory()));

        assertEquals(ResultCode.SUCCESS, r.getResult());
        assertEquals(1, r.getCells().size());
        assertEquals(39.908692, r.getCells().get(0).getLat(), 0);
        assertEquals(116.397477, r.getCells().get(0).getLon(), 0);
        assertEquals(30, r.getCells().get(0).getRadius());
        assertEquals("460", r.getCellInfo().getMcc());
        assertEquals("20993", r.getCellInfo().getCid());
        assertEquals("main", r.getCellInfo().getRecord().getType());
        assertEquals("nb-1", r.getCellInfo().getNeighbors().get(0).getKey());
        assertEquals("home", r.getName());
        assertEquals("poi", r.getTag());
        assertEquals(Short.valueOf((short) 12), r.getInfo().getResultCode());
        assertEquals(Byte.valueOf((byte) 3), r.getInfo().getResultKind());
        assertEquals(Byte.valueOf((byte) 7), r.getMarker());
        assertEquals(0, r.getErrorCode());
        assertEquals("payload", r.getPayload());
        // Parts past the second are dropped.
        assertEquals("eab:a*ctl:b*suc:1", r.getAddress());
        assertEquals(false, r.isEnabled());
        assertArrayEquals(new byte[]{9, 8}, r.getExtra());

        LocationResult first = r.getNeighbors().get(0);
        assertEquals("wifi", first.getProvider());
        assertEquals(52.5, first.getAltitude(), 0);
        assertEquals(3, first.getFloor());
        assertEquals(Integer.valueOf(7), first.getIndoor().getStrength());
        assertEquals("t-wifi", first.getCell().getTag());
        assertEquals(0.75, first.getCell().getScore(), 0);
        assertNull(first.getWifi());
        // A zero strength is not copied; a part the reply leaves out stays null.
        LocationResult second = r.getNeighbors().get(1);
        assertNull(second.getIndoor().getStrength());
        assertEquals("t-cell", second.getIndoor().getTag());
        assertNull(second.getCell());
    }

    @Test
    public void emptyListsBlankTextAndOutOfRangeCodesFollowTheReplyRules() throws Exception {
        ByteWriter out = new ByteWriter();
        // No cell section and a zero count: an empty cell list comes back as null, not as an empty
        // list.
        out.putByte(0);
        out.putShort(0);
        out.putByte(1);
        // A name of only spaces and a null tag both read back as null.
        out.putString("  ");
        out.putString(null);
        out.putByte(1);
        // Each code keeps only its low bits: 70000 minus 65536 gives 4464, 300 minus 256 gives 44,
        // and 65534 read as a signed short is -2.
        for (int v : new int[]{70000, 300, 0, 65534}) {
            out.putInt(v);
        }
        // A blank payload reads as null here, whereas the v57 converter keeps a whitespace
        // payload.
        out.putString(" ");
        out.putByte(1);
        // With nothing after the star there is no second part, so the hint is kept as written
        // instead of being expanded.
        out.putString("a*");
        out.putByte(1);
        out.putShort(0);
        // Zero neighbour entries and zero extra bytes both come back as null.
        out.putBytes(new byte[0]);
        LocationResponse r = decode(ReplySealer.seal(out.toBytes(), KEY, LogUtil.getWorkDirectory()));

        assertEquals(ResultCode.SUCCESS, r.getResult());
        assertNull(r.getCellInfo());
        assertNull(r.getCells());
        assertNull(r.getName());
        assertNull(r.getTag());
        // Codes keep their low bits only.
        assertEquals(Short.valueOf((short) 4464), r.getInfo().getResultCode());
        assertEquals(Byte.valueOf((byte) 44), r.getMarker());
        assertEquals(-2, r.getErrorCode());
        assertNull(r.getPayload());
        assertEquals("a*", r.getAddress());
        assertNull(r.getNeighbors());
        assertNull(r.getExtra());
    }

    @Test
    public void aReplyThatDoesNotDecryptOrParseGivesTheDecodeError() throws Exception {
        byte[] wire = fullReply();
        ReplyEnvelope wrongKey = ReplySealer.seal(wire, KEY, LogUtil.getWorkDirectory());
        // Changing the envelope key after sealing makes decryption fail. The second envelope is
        // sealed correctly but is three bytes short, so parsing fails.
        wrongKey.setKey("other-key");
        ReplyEnvelope cut = ReplySealer.seal(Arrays.copyOf(wire, wire.length - 3), KEY, LogUtil.getWorkDirectory());
        for (ReplyEnvelope envelope : new ReplyEnvelope[]{wrongKey, cut}) {
            ApsMessage message = ApsV56ReplyCodec.getInstance().decodeResponse(envelope);
            assertEquals(ResultCode.RES_DEC_ERROR, message.getResultCode());
            assertNull(message.getReply());
            LocationResponse r = ApsV56ReplyCodec.getInstance().buildResult(message);
            assertEquals(ResultCode.RES_DEC_ERROR, r.getResult());
            assertNull(r.getCells());
        }
    }
}
