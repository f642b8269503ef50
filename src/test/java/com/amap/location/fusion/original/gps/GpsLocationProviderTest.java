package com.amap.location.fusion.original.gps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.location.AbstractLocationCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import sdkinit.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class GpsLocationProviderTest {
    private ShadowLocationManager system;

    @Before
    public void setUp() {
        Context context = TestSdk.init();
        system = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        system.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private void report(double lat, double lon, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setTime(time);
        system.simulateLocation(location);
        TestSdk.idle();
    }

    @Test
    public void aGpsFixFedToAndroidIsReportedUntilStopped() {
        GpsLocationProvider provider = new GpsLocationProvider(false, AmapContext.getWorkLooper());
        Fixes fixes = new Fixes();
        provider.setCallback(fixes);
        provider.start();

        report(39.9, 116.4, System.currentTimeMillis());
        assertEquals(1, fixes.fixes.size());
        assertEquals("gps", fixes.fixes.get(0).getProvider());
        assertEquals(39.9, fixes.fixes.get(0).getLatitude(), 1e-9);
        assertEquals(116.4, fixes.fixes.get(0).getLongitude(), 1e-9);

        provider.stop();
        report(39.91, 116.41, System.currentTimeMillis() + 2000);
        assertEquals(1, fixes.fixes.size());
    }

    static class Fixes extends AbstractLocationCallback {
        final List<AmapLocation> fixes = new ArrayList<>();

        @Override
        public void onLocationChanged(AmapLocation location) {
            fixes.add(location);
        }

        @Override
        public void onSubLocationChanged(AmapLocation location) {
        }

        @Override
        public void onStatusChanged(String provider, int status) {
        }
    }
}
