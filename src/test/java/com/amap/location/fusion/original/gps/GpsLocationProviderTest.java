/*
 * Checks that an HmsLocator which is started and then stopped while the adcode differs from its
 * cloud-configured city does not start a locator once the adcode changes to that city. The test
 * registers CountingLocator with LocatorFactory under the key "9", sets the cloud "hms" city to
 * 310000 and the header adcode to 110000, then runs start, stop, the adcode change and the
 * "adcode" command in that order. It expects zero calls to startLocation.
 */
package com.amap.location.fusion.original.gps;

import static org.junit.Assert.assertEquals;

import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.location.AbstractLocator;
import com.amap.location.support.location.LocatorFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkinit.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class GpsLocationProviderTest {

    public static class CountingLocator extends AbstractLocator {
        /**
         * Static, so the count outlives any one locator instance and the test can read it without
         * a reference to whatever instance the factory creates.
         */
        static int starts;

        @Override
        public void startLocation() {
            starts++;
        }

        @Override
        public void stopLocation() {
        }

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }

        @Override
        public boolean isRunning() {
            // Running is whatever the base class's hasStart() reports.
            return hasStart();
        }
    }

    @Test
    public void hmsStoppedWhileWaitingForItsCityStaysStoppedWhenTheCityComes() throws Exception {
        TestSdk.init();
        // Reset because the static count would otherwise carry over from any earlier test in the
        // same JVM.
        CountingLocator.starts = 0;
        LocatorFactory.getInstance().put("9", CountingLocator.class);
        AmapCloudManager.getInstance().updateCloud(new JSONObject().put("hms", new JSONObject().put("city", "310000")));
        HeaderConfig.setAdCode("110000");
        GpsLocationProvider provider = new GpsLocationProvider(false, AmapContext.getWorkLooper());
        GpsLocationProvider.HmsLocator hms = provider.new HmsLocator();

        hms.start();
        hms.stop();
        // The header adcode is set before the command is sent, so anything that reads the header
        // while handling the command sees 310000.
        HeaderConfig.setAdCode("310000");
        MessageCenter.sendCommand("adcode", 0, 0, "310000");
        // Gives queued work a chance to run, so any start triggered by the command would have
        // happened before the count is checked.
        TestSdk.idle();

        assertEquals(0, CountingLocator.starts);
    }
}
