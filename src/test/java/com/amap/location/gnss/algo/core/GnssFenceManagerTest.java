/*
 * Feeds a fence file with one malformed entry and one valid entry into GnssFenceManager's private
 * FenceLoader and checks that only the valid fence is used. fence() Base64-encodes each entry's
 * text without line breaks, as the JSON "fence" field carries it. at() builds a gps fix at a given
 * latitude and longitude. The loader is reached by reflection, and parseFence is called directly
 * with the fence file and a fix.
 */
package com.amap.location.gnss.algo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fence.FenceLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import sdkinit.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class GnssFenceManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String fence(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static AmapLocation at(double lat, double lon) {
        AmapLocation location = new AmapLocation("gps", 1, 0);
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    @Test
    public void aBadEntryIsSkippedAndTheOtherFencesStay() throws Exception {
        TestSdk.init();
        // No download leaves this machine.
        GnssAlgoConfig.fenceUrl = "http://127.0.0.1:9/gnss-fence";
        GnssFenceManager manager = new GnssFenceManager(AmapContext.getWorkLooper());
        // Fields: name, type, then the south and north latitudes and the west and east longitudes.
        File file = folder.newFile("fences");
        // "short,1,2" has only a name, a type and one more number, fewer than the four bounds. The
        // second entry spans latitudes 39.5 to 40.5 and longitudes 116.0 to 117.0.
        String json = "[{\"fence\":\"" + fence("short,1,2") + "\",\"md5id\":\"bad\"},"
                + "{\"fence\":\"" + fence("city,1,39.5,40.5,116.0,117.0,-0.75,30,1") + "\",\"md5id\":\"m1\"}]";
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Reflection ties the test to the private field name fenceLoader, so renaming that field
        // breaks this lookup.
        Field loader = GnssFenceManager.class.getDeclaredField("fenceLoader");
        loader.setAccessible(true);
        ((FenceLoader) loader.get(manager)).parseFence(file, at(40.0, 116.5));

        // 40.0 lies within 39.5..40.5 and 116.5 lies within 116.0..117.0, so the point is inside
        // the one valid fence.
        assertTrue(manager.checkInFence(at(40.0, 116.5)));
        // The current fence's code comes from the entry's md5id, so "m1" shows that the valid
        // entry was chosen and the bad one was skipped.
        assertEquals("m1", manager.getCurrentFence().fenceCode);
        assertTrue(manager.getCurrentFence().enabled);
        // Latitude 30.0 is below the fence's southern bound of 39.5, so this point is outside
        // every loaded fence.
        assertFalse(manager.checkInFence(at(30.0, 100.0)));
    }
}
