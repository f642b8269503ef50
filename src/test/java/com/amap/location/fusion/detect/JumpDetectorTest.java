/*
 * Checks JumpDetector's jump counting and the GeoDistance and BearingCalculator helpers. setUp
 * installs a Counts uptunnel that records every addCount id in the counts list. It also clears
 * JumpDetector's static instance field by reflection, so getInstance in each test builds a fresh
 * detector. The jump tests feed GPS fixes with UTC times through addLocation and look for count
 * ids. The geometry tests compare distances and angles with known values.
 */
package com.amap.location.fusion.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.uptunnel.IUpTunnel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import sdkinit.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class JumpDetectorTest {
    private final List<Integer> counts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSdk.init();
        AmapContext.initUptunnel(new Counts());
        Field instance = JumpDetector.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Builds a GPS fix with a UTC time in milliseconds; the tests step the time by 2 s or 5 s.
     */
    private static AmapLocation gps(double lat, double lon, long utc) {
        AmapLocation location = new AmapLocation("gps", 1, 0);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setLocationUtcTime(utc);
        return location;
    }

    @Test
    public void aSpikeOutAndBackIsCountedAsAJump() {
        JumpDetector detector = JumpDetector.getInstance();
        detector.addLocation(gps(39.90, 116.40, 10_000));
        // 10 km east in 2 s (18,000 km/h): held as a possible jump.
        detector.addLocation(gps(39.90, 116.517, 12_000));
        // gps (5) to gps (5): cell 4 * 6 + 4 of the grid.
        assertTrue(counts.contains(100120 + 4 * 6 + 4));
        // 100700 is counted as well when the fix is held.
        assertTrue(counts.contains(100700));
        // The list is cleared so the next check sees only counts caused by the return fix.
        counts.clear();
        // Back where it was: the held fix is confirmed as a spike and counted by its type.
        detector.addLocation(gps(39.90, 116.40, 14_000));
        assertTrue(counts.contains(100204));
    }

    @Test
    public void steadyTravelIsNoJump() {
        JumpDetector detector = JumpDetector.getInstance();
        detector.addLocation(gps(39.90, 116.40, 10_000));
        // About 85 m in 5 s.
        detector.addLocation(gps(39.90, 116.401, 15_000));
        detector.addLocation(gps(39.90, 116.402, 20_000));
        assertFalse(counts.contains(100700));
        assertFalse(counts.contains(100204));
        // Beyond the jump ids, nothing at all is counted for steady travel.
        assertEquals(0, counts.size());
    }

    @Test
    public void distanceAndAngleOfKnownPoints() {
        // One degree of latitude at 40 N, on the radius this formula gives there.
        double r = 6356725 + (50 * 21412.0) / 90;
        // r = 6356725 + 1070600 / 90 ≈ 6,368,620.6 m, so one degree is about 111,153 m, and it is
        // checked to within 1 m.
        assertEquals(Math.toRadians(1) * r, GeoDistance.distance(116.0, 40.0, 116.0, 41.0), 1.0);
        assertEquals(0, GeoDistance.distance(116.0, 40.0, 116.0, 40.0), 1e-9);
        // North of the corner and east of it: a right angle; out and back along one line: 0.
        assertEquals(90.0, BearingCalculator.angleBetween(gps(0.01, 0, 0), gps(0, 0, 0), gps(0, 0.01, 0)), 1e-3);
        // The corner is at longitude 0.1, and both other points lie west of it along the equator.
        assertEquals(0.0, BearingCalculator.angleBetween(gps(0, 0, 0), gps(0, 0.1, 0), gps(0, 0.001, 0)), 1e-3);
    }

    @Test
    public void aStraightLineThroughTheCornerIs180Degrees() {
        // The two points lie on opposite sides of the origin along one straight line.
        assertEquals(180.0, BearingCalculator.angleBetween(gps(0.01, 0.03, 0), gps(0, 0, 0), gps(-0.01, -0.03, 0)), 1e-3);
    }

    @Test
    public void southOfTheEquatorTheRadiusIsThatOfTheSameNorthernLatitude() {
        // The distance from 34 S to 33 S must equal the distance from 34 N to 33 N to within 1e-6
        // m.
        assertEquals(GeoDistance.distance(151.0, 34.0, 151.0, 33.0), GeoDistance.distance(151.0, -34.0, 151.0, -33.0), 1e-6);
    }

    /**
     * Only addCount records anything; the other uptunnel calls do nothing.
     */
    private class Counts implements IUpTunnel {
        @Override public void addCount(int id) { counts.add(id); }
        @Override public void reportEvent(int id, byte[] data) { }
        @Override public void reportEvent(int id, byte[] data, int type) { }
        @Override public void reportEvent(int id, byte[] data, String tag) { }
        @Override public void reportEvent(int id, byte[] data, String tag, int type) { }
        @Override public void reportBlockData(int id, byte[] data) { }
        @Override public void reportBlockData(int id, byte[] data, String tag) { }
        @Override public void reportLog(int id, String log) { }
        @Override public void execCMD(JSONObject cmd) { }
        @Override public long getTableSize(int id) { return 0; }
        @Override public void uploadLogCmd() { }
    }
}
