/*
 * Drives the city-list screen through its locate flow under Robolectric. It checks that the
 * location permissions are requested and that LocationService starts only after the permission
 * result grants them. The screen is built with the isCity extra, and a tap on tvGetPos then tv_ok
 * leads to the permission request. Two results are then fed back with request code 1: first a
 * denial, after which no service start is recorded, then a grant.
 */
package com.dorvotix.ybbdtqyb.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dorvotix.ybbdtqyb.AppDriver;
import com.dorvotix.ybbdtqyb.R;
import com.dorvotix.ybbdtqyb.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DDLocListActivityTest {

    @Test
    public void locatingAsksThenStartsTheLocationServiceOnlyWhenAllowed() throws Exception {
        AppDriver.start();
        DDLocListActivity list = Robolectric.buildActivity(DDLocListActivity.class,
                new Intent().putExtra("isCity", true)).setup().get();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        list.findViewById(R.id.tvGetPos).performClick();
        list.findViewById(R.id.tv_ok).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);

        list.onRequestPermissionsResult(1, location,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // getNextStartedService gives null when no startService call has been recorded, so the
        // denial must not have started anything.
        assertNull(shadowOf(list).getNextStartedService());

        list.onRequestPermissionsResult(1, location,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(LocationService.class.getName(),
                shadowOf(list).getNextStartedService().getComponent().getClassName());
    }
}
