/*
 * Feeds one successful fix straight into the service's location listener and checks that latitude
 * and longitude end up in their matching static settings fields.
 */
package com.dorvotix.ybbdtqyb.service;

import static org.junit.Assert.assertEquals;

import com.amap.api.location.AMapLocation;
import com.dorvotix.ybbdtqyb.utils.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Test
    public void aFixStoresLatitudeAndLongitudeEachInItsOwnField() {
        LocationService service = Robolectric.buildService(LocationService.class).get();
        AMapLocation fix = new AMapLocation("gps");
        // The two values differ, so a swap or a shared field fails at least one of the asserts.
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setErrorCode(0);
        service.locationListener.onLocationChanged(fix);
        assertEquals(39.9, AppSettings.latitude, 1e-9);
        assertEquals(116.4, AppSettings.longitude, 1e-9);
    }
}
