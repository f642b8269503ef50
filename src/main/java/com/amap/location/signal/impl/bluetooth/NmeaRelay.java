/*
 * Passes legacy GpsStatus NMEA callbacks unchanged to GnssManagerImpl.notifyNmea, which delivers
 * them to the current NMEA listener.
 */
package com.amap.location.signal.impl.bluetooth;

import android.location.GpsStatus;

class NmeaRelay implements GpsStatus.NmeaListener {

    public final GnssManagerImpl manager;

    public NmeaRelay(GnssManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onNmeaReceived(long timestamp, String nmea) {
        manager.notifyNmea(timestamp, nmea);
    }

}
