package com.amap.location.fusion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.signal.gnss.AmapLocationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkinit.TestSdk;

/**
 * The location library's example (see README): the host's part is an Android context under
 * Robolectric with the library started on it, and a GPS location fed through the location
 * manager; the fused provider hands the fix to its listener, which prints it. Run it with
 * mvn -B -o test -Dtest=FusionExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class FusionExample {

    @Test
    public void printAFusedFix() {
        Application app = TestSdk.init();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        FusionProvider provider = new FusionProvider(new AmapLocationListener() {
            @Override
            public void onLocationChanged(AmapLocation location) {
                System.out.println("fused fix: " + location.getProvider() + " " + location.getLatitude() + ","
                        + location.getLongitude() + " accuracy " + location.getAccuracy() + " m");
            }

            @Override
            public void onStatusChanged(String provider, int status) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, false, AmapContext.getWorkLooper());
        // 1: the fused GNSS source, at most one fix a second.
        provider.requestFromMain(1, 1000, 0, false, false);
        TestSdk.idle();

        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(39.9087);
        gps.setLongitude(116.3975);
        gps.setAccuracy(4);
        gps.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(gps);
        TestSdk.idle();

        provider.removeFromMain();
        TestSdk.idle();
    }
}
