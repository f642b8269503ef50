/*
 * Translates legacy GpsStatus events into GnssManagerImpl's notify methods. Start and stop pass
 * straight through. First-fix and satellite-status events first refresh the manager's shared
 * gpsStatus by passing it back into getGpsStatus for reuse. If that throws SecurityException, the
 * error is logged and the previously held status, if any, is still read. Other event codes are
 * ignored.
 */
package com.amap.location.signal.impl.bluetooth;

import android.location.GpsStatus;

import com.amap.location.support.log.ALLog;

import com.amap.location.signal.impl.sysservice.LocationManagerProxy;

class GpsStatusRelay implements GpsStatus.Listener {

    public final GnssManagerImpl manager;

    public GpsStatusRelay(GnssManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        if (event == GpsStatus.GPS_EVENT_STARTED) {
            manager.notifyStarted();
            return;
        }

        if (event == GpsStatus.GPS_EVENT_STOPPED) {
            manager.notifyStopped();
            return;
        }

        if (event == GpsStatus.GPS_EVENT_FIRST_FIX) {
            try {
                manager.gpsStatus = LocationManagerProxy.getLocationManager().getGpsStatus(manager.gpsStatus);

            } catch (SecurityException e) {
                ALLog.w("sysgnssprd", "", e);
            }

            // Nothing is sent while no status has ever been obtained.
            if (manager.gpsStatus != null) {
                manager.notifyFirstFix(manager.gpsStatus.getTimeToFirstFix());
            }

            return;
        }

        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            try {
                manager.gpsStatus = LocationManagerProxy.getLocationManager().getGpsStatus(manager.gpsStatus);

            } catch (SecurityException e) {
                ALLog.w("sysgnssprd", "", e);
            }

            if (manager.gpsStatus != null) {
                manager.notifyGpsSatellites(manager.gpsStatus.getSatellites());
            }
        }
    }

}
