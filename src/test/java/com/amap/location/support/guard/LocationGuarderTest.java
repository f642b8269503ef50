/*
 * Checks the statuses LocationGuarder reports through the callback given to start, which appends
 * them to statuses. nextStatus advances the main looper by 5 s, expects exactly one new status in
 * that window and returns the latest one. setUp turns location on in the shadow LocationManager.
 * tearDown stops the singleton so its timing does not carry into the next test.
 */
package com.amap.location.support.guard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sdkinit.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class LocationGuarderTest {
    private Application app;
    private final List<LocationGuarderStatus> statuses = new ArrayList<>();

    @Before
    public void setUp() {
        app = TestSdk.init();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
    }

    @After
    public void tearDown() {
        LocationGuarder.getInstance().stop();
    }

    private LocationGuarderStatus nextStatus() {
        int before = statuses.size();
        // Five seconds of main-looper time is the window in which exactly one new status must
        // appear; zero or two fail the count check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(before + 1, statuses.size());
        return statuses.get(statuses.size() - 1);
    }

    @Test
    public void aFreshPreciseGpsFixIsReportedAsHealthy() {
        LocationGuarder guarder = LocationGuarder.getInstance();
        guarder.start(statuses::add);
        AmapLocation fix = new AmapLocation("gps", 0, -999);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAccuracy(5);
        // A fix stamped with the SDK's current time and accuracy 5 is expected to give typeCode
        // 201 and gnssErrorCode 1.
        fix.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());
        guarder.onSetLocation(fix);

        LocationGuarderStatus status = nextStatus();
        assertEquals(201, status.typeCode);
        assertEquals(1, status.gnssErrorCode);
        // The latest delivered status must also be what getGuarderStatus returns.
        assertEquals(status, guarder.getGuarderStatus());
    }

    @Test
    public void withoutLocationPermissionTheStatusSaysSo() {
        // Denying both fine and coarse permission is expected to give typeCode -1 and
        // gnssErrorCode -100.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationGuarder.getInstance().start(statuses::add);

        LocationGuarderStatus status = nextStatus();
        assertEquals(-1, status.typeCode);
        assertEquals(-100, status.gnssErrorCode);
    }
}
