/*
 * Round-trips a ContextCodec: it sets an anchor TrackPoint, a MeasurementHistory of TrackPointLite
 * points and a recent svid/time pair, serializes them with toBytes, decodes them into a new codec
 * and reads them back. A second test shows that iterating a history skips a point more than 240
 * time units before a later one.
 */
package app.gnss.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ContextCodecTest {

    @Test
    public void anchorHistoryAndRecentSvidsReadBack() {
        ContextCodec codec = new ContextCodec();
        codec.setAnchor(new TrackPoint(39.90123, 116.40456, 100, (byte) 2, 1.2, 50));
        MeasurementHistory history = new MeasurementHistory();
        history.addMeasurement(new TrackPointLite(39.90001, 116.40002, 90, 0.5));
        history.addMeasurement(new TrackPointLite(39.91001, 116.39002, 95, 0.7));
        codec.setHistory(history);
        // Stores svid 12 at time 98, which is read back from the head of entries.
        codec.getRecent().add(12, 98);

        ContextCodec back = new ContextCodec();
        // A fresh codec is filled only from the bytes, so the checks below test the round trip and
        // not shared objects.
        back.decode(codec.toBytes());

        // The anchor has no getter here, so it is read by reflection.
        TrackPoint anchor = readAnchor(back);
        assertEquals(39.90123, anchor.getLatitude(), 1e-5);
        assertEquals(116.40456, anchor.getLongitude(), 1e-5);
        assertEquals(100, anchor.getTime());
        assertEquals(2, anchor.getFixType());
        assertEquals(1.2, anchor.getSpeed(), 1e-9);
        // The sixth value, the elevation, comes back through the 32768 offset.
        assertEquals(50, anchor.getSequence());

        List<TrackPointLite> points = new ArrayList<>();
        // Iteration follows insertion order, so index 1 is the second point added.
        for (TrackPointLite point : back.getHistory()) {
            points.add(point);
        }
        assertEquals(2, points.size());
        assertEquals(39.91001, points.get(1).getLatitude(), 1e-5);
        assertEquals(116.39002, points.get(1).getLongitude(), 1e-5);
        assertEquals(95, points.get(1).getTime());

        // peek reads the first entry without removing it.
        SvidTime recent = back.getRecent().entries.peek();
        assertEquals(12, recent.svid);
        assertEquals(98, recent.time);
    }

    @Test
    public void iteratingAHistoryDropsPointsMoreThan240Behind() {
        MeasurementHistory history = new MeasurementHistory();
        history.addMeasurement(new TrackPointLite(39.9, 116.4, 0, 0.5));
        // The second point is 300 after the first, more than 240, so only it is returned.
        history.addMeasurement(new TrackPointLite(39.91, 116.41, 300, 0.5));
        List<TrackPointLite> points = new ArrayList<>();
        for (TrackPointLite point : history) {
            points.add(point);
        }
        assertEquals(1, points.size());
        assertEquals(300, points.get(0).getTime());
    }

    /**
     * Throws IllegalStateException if ContextCodec has no readable anchor field, so the test fails
     * instead of comparing null.
     */
    private static TrackPoint readAnchor(ContextCodec codec) {
        try {
            java.lang.reflect.Field anchor = ContextCodec.class.getDeclaredField("anchor");
            anchor.setAccessible(true);
            return (TrackPoint) anchor.get(codec);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
