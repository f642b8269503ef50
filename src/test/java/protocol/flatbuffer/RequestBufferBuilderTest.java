/*
 * Builds request flatbuffers with RequestBufferBuilder and reads them back through TableSlots and
 * THeader, checking the root table's slots, the header fields and both vectors. The clock is a
 * dynamic proxy installed in AmapContext, so the stored timestamp is fixed, and clearClock removes
 * it after each test. The second test covers null inputs and a failing clock.
 */
package protocol.flatbuffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import app.flat.builders.TableSlots;
import com.amap.location.support.AmapContext;
import com.amap.location.support.common.IPlatformStatus;
import com.amap.location.support.header.THeader;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;

public class RequestBufferBuilderTest {
    /**
     * Installs a proxy whose getCurrentTimeMillis returns millis; any other method returns null.
     */
    private static void clockAt(long millis) {
        AmapContext.initPlatformStatus((IPlatformStatus) Proxy.newProxyInstance(IPlatformStatus.class.getClassLoader(),
                new Class<?>[]{IPlatformStatus.class},
                (proxy, method, args) -> "getCurrentTimeMillis".equals(method.getName()) ? millis : null));
    }

    /**
     * Flatbuffers are little-endian and start with the root table's offset, which TableSlots takes
     * together with the buffer.
     */
    private static TableSlots read(byte[] bytes) {
        ByteBuffer bb = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        return new TableSlots(bb.getInt(0), bb);
    }

    @After
    public void clearClock() {
        AmapContext.initPlatformStatus(null);
    }

    @Test
    public void buildsEnvelopeWithHeaderTableAndVectors() {
        clockAt(12345678L);
        RequestBufferBuilder builder = new RequestBufferBuilder();
        byte[] bytes = builder.buildRequest((byte) 2, "payload", (byte) 5, "com.pkg", "1.0", (byte) 29, "imei", "imsi",
                "utd", "adiu", 0x112233445566L, "brand", "model", "lic", "key",
                Arrays.asList(10L, null, 30L), Arrays.asList("h1", "h2"));
        TableSlots root = read(bytes);
        assertEquals(2, root.getByte(0));
        assertEquals("payload", root.getString(1));
        // The clock's 12,345,678 ms appears as 12,345, i.e. divided by 1000.
        assertEquals(12345L, root.getLong(2));
        TableSlots meta = root.getTable(3);
        // The header is a nested table, read by assigning THeader at the position of slot 3's
        // table in the same buffer.
        THeader header = new THeader().__assign(meta.position(), meta.getByteBuffer());
        assertEquals(5, header.productId());
        assertEquals("com.pkg", header.packageName());
        assertEquals(29, header.osVer());
        // A 48-bit value, so the field must hold more than 32 bits.
        assertEquals(0x112233445566L, header.deviceMac());
        assertEquals("key", header.mapkey());
        // The null in the long list comes back as 0 and keeps its place.
        assertArrayEquals(new long[]{10L, 0L, 30L}, root.getLongs(4));
        assertArrayEquals(new String[]{"h1", "h2"}, root.getStrings(5));

        // The shared buffer is reset between requests; empty lists leave both vectors out.
        TableSlots second = read(builder.buildRequest((byte) 0, "p2", (byte) 0, "", "", (byte) 0, "", "", "", "", 0L,
                "", "", "", "", Collections.emptyList(), null));
        assertEquals("p2", second.getString(1));
        // Slot 4 came from an empty list and slot 5 from null; both must be absent.
        assertFalse(second.has(4));
        assertFalse(second.has(5));
    }

    @Test
    public void nullStringsBecomeEmptyAndAFailureGivesNull() {
        clockAt(0L);
        // Passes a null payload, a null long list and a string list holding one null.
        TableSlots root = read(new RequestBufferBuilder().buildRequest((byte) 0, null, (byte) 0, "", "", (byte) 0, "", "",
                "", "", 0L, "", "", "", "", null, Arrays.asList((String) null)));
        assertEquals("", root.getString(1));
        // The null string entry is kept as one empty string rather than dropped.
        assertArrayEquals(new String[]{""}, root.getStrings(5));

        // Now every proxy call throws, so the builder's clock lookup fails.
        AmapContext.initPlatformStatus((IPlatformStatus) Proxy.newProxyInstance(IPlatformStatus.class.getClassLoader(),
                new Class<?>[]{IPlatformStatus.class}, (proxy, method, args) -> {
                    throw new IllegalStateException("no clock");
                }));
        // The failure must come back as a null result, not as a thrown exception.
        assertNull(new RequestBufferBuilder().buildRequest((byte) 0, "p", (byte) 0, "", "", (byte) 0, "", "", "", "",
                0L, "", "", "", "", null, null));
    }
}
