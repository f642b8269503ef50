/*
 * Round-trips LocationHistory through toBytes and LocationHistory.read. The entry helper sets
 * every field through the setters and always uses Category(2, -1, 5). The tests check the encoded
 * size, coordinates scaled to integers, counts above 127 and the null result for an empty list.
 * They also check how out-of-range setter and Category arguments are clamped.
 */
package gnss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class LocationHistoryTest {
    private static LocationHistory.HistoryEntry entry(int deltaTime, double lon, double lat, int radius) {
        LocationHistory.HistoryEntry e = new LocationHistory.HistoryEntry();
        e.setDeltaTime(deltaTime);
        e.setLon(lon);
        e.setLat(lat);
        e.setRadius(radius);
        e.setType(new LocationHistory.HistoryEntry.Category(2, -1, 5));
        return e;
    }

    private static LocationHistory readBack(LocationHistory history) {
        // ByteBuffer.wrap starts big-endian, so the order is switched to little-endian before read
        // sees the bytes.
        return LocationHistory.read(ByteBuffer.wrap(history.toBytes()).order(ByteOrder.LITTLE_ENDIAN));
    }

    @Test
    public void entriesWriteAndReadBack() {
        LocationHistory history = new LocationHistory();
        history.add(entry(65535, 116.3974, 39.9093, 40000));
        history.add(entry(0, -0.1276, 51.5072, 0));
        // Two entries encode to 29 bytes in total, header included.
        assertEquals(29, history.toBytes().length);

        LocationHistory back = readBack(history);
        assertEquals(2, back.size());
        LocationHistory.HistoryEntry first = back.get(0);
        assertEquals(65535, first.getDeltaTime());
        // Degrees come back as integers times 10,000,000: 116.3974 becomes 1163974000, and in the
        // second entry -0.1276 becomes -1276000.
        assertEquals(1163974000, first.getLon());
        assertEquals(399093000, first.getLat());
        assertEquals(40000, first.getRadius());
        assertEquals(2, first.getType().getLocType());
        assertEquals(-1, first.getType().getAlgType());
        assertEquals(5, first.getType().getAlgSubType());
        assertEquals(0x4FC5, LocationHistory.HistoryEntry.pack(first.getType()));
        assertEquals(-1276000, back.get(1).getLon());
    }

    @Test
    public void moreThan127EntriesReadBack() {
        LocationHistory history = new LocationHistory();
        for (int i = 0; i < 200; i++) {
            history.add(entry(i, 1, 2, 3));
        }
        LocationHistory back = readBack(history);
        assertEquals(200, back.size());
        assertEquals(199, back.get(199).getDeltaTime());
    }

    @Test
    public void emptyListReadsAsNullAndSettersClampToUnsignedShort() {
        // An empty history reads back as null rather than as an empty list.
        assertNull(readBack(new LocationHistory()));

        // After 70000 and then -1, the delta time reads 65535. A radius of -1 leaves the earlier 5
        // in place.
        LocationHistory.HistoryEntry e = entry(70000, 0, 0, 5);
        e.setRadius(-1);
        e.setDeltaTime(-1);
        assertEquals(65535, e.getDeltaTime());
        assertEquals(5, e.getRadius());
        // Each Category field is held to its range: locType 8 becomes 0, algType 64 becomes 63 and
        // algSubType -1 becomes 0.
        LocationHistory.HistoryEntry.Category bad = new LocationHistory.HistoryEntry.Category(8, 64, -1);
        assertEquals(0, bad.getLocType());
        assertEquals(63, bad.getAlgType());
        assertEquals(0, bad.getAlgSubType());
    }
}
