/*
 * Checks that TrackCollector turns GPS fixes into track frames only when the fix has moved from
 * the last taken one and enough time has passed. Satellite state is given through onSatellites
 * first. After that, onLocation returns either a frame of type 1 with a non-empty payload or null.
 * The test advances the shadow looper's clock between fixes to control the time since the last
 * frame.
 */
package com.amap.location.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import sdkinit.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class TrackCollectorTest {

    /**
     * Each fix has 5 m accuracy; latitude steps of 0.0002 degrees are about 22 m.
     */
    private static AmapLocation fix(double lat) {
        AmapLocation fix = new AmapLocation("gps", 0, -999);
        fix.setLatitude(lat);
        fix.setLongitude(116.4);
        fix.setAccuracy(5);
        return fix;
    }

    @Test
    public void makesTrackSamplesFromFixesThatMovedAndAfterTheInterval() {
        TestSdk.init();
        TrackCollector track = new TrackCollector(new TrackConfig(true, (byte) 1));
        track.onSatellites(8, 35.5f, Collections.singletonList(
                new AmapSatellite(1, 12, 40f, true, 45f, 120f, true, true, false, 0f)));

        // The first fix yields a frame.
        TrackResult.Frame first = track.onLocation(fix(39.9));
        assertNotNull(first);
        assertEquals(1, first.getType());
        assertTrue(first.getPayload().length > 0);

        // In place 3 s on: not taken; 22 m away a second later: taken; another 22 m at once: too soon.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(track.onLocation(fix(39.9)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(track.onLocation(fix(39.9002)));
        assertNull(track.onLocation(fix(39.9004)));
    }
}
