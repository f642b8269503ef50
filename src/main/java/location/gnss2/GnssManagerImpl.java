/*
 * Implements the location library's GNSS manager by sending each kind of request to its own
 * object. GPS fixes and passive fixes go to two GnssLocationManager instances. Satellite status,
 * NMEA, raw measurements and navigation messages go to their dispatchers. Register and unregister
 * calls return whatever those objects report, and the getters read the data they keep. Queries
 * about the system itself (enable state, listener ids, the GPS filter) skip these objects and go
 * to the shared LazyGnssManager singleton. onListenChanged passes the retry on to all six objects.
 */
package location.gnss2;

import android.location.LocationManager;

import com.amap.location.signal.gnss.GnssLocationManager;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapGnssNavigationListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.signal.gnss.IGnssManager;

import java.util.List;

import app.location.gnss.GnssNavigationDispatcher;
import app.nmea.NmeaDispatcher;
import location.gnss.GnssMeasurementDispatcher;
import location.signal.provider.LazyGnssManager;
import satellite.SatelliteDispatcher;

/**
 * The GNSS manager that the signal manager hands out: each kind of GNSS signal has its own
 * dispatcher, which shares one system registration among all of its listeners.
 */
public class GnssManagerImpl implements IGnssManager {
    /**
     * Fixes from the GPS provider. isOnGnssRequest and resetGnssRequest look only at this manager,
     * not at the passive one.
     */
    private final GnssLocationManager gnss = new GnssLocationManager(LocationManager.GPS_PROVIDER);
    /**
     * Fixes from the passive provider, reached only through the request and remove passive calls
     * and the retry.
     */
    private final GnssLocationManager passive = new GnssLocationManager(LocationManager.PASSIVE_PROVIDER);
    /**
     * Besides its listeners, this dispatcher answers getAmapSatellites and getCn0Count from the
     * satellites it saw recently.
     */
    private final SatelliteDispatcher satellites = new SatelliteDispatcher();
    private final NmeaDispatcher nmea = new NmeaDispatcher();
    private final GnssMeasurementDispatcher measurements = new GnssMeasurementDispatcher();
    private final GnssNavigationDispatcher navigation = new GnssNavigationDispatcher();

    @Override
    public boolean requestGnssUpdates(AmapLocationListener listener, AmapLooper looper) {
        return gnss.addListener(listener, looper);
    }

    @Override
    public boolean removeGnssUpdates(AmapLocationListener listener) {
        return gnss.removeListener(listener);
    }

    @Override
    public int getGnssUpdatesSystemListenerIdentityHashCode() {
        // The hash and the id come from LazyGnssManager, not from the gnss field, so they describe
        // that singleton's system listener.
        return LazyGnssManager.getInstance().getGnssUpdatesSystemListenerIdentityHashCode();
    }

    @Override
    public String getGnssUpdatesSystemListenerId() {
        return LazyGnssManager.getInstance().getGnssUpdatesSystemListenerId();
    }

    @Override
    public boolean requestPassiveUpdates(AmapLocationListener listener, AmapLooper looper) {
        return passive.addListener(listener, looper);
    }

    @Override
    public boolean removePassiveUpdates(AmapLocationListener listener) {
        return passive.removeListener(listener);
    }

    @Override
    public boolean registerSatelliteStatusCallback(AmapSatelliteStatusListener listener, AmapLooper looper) {
        return satellites.addListener(listener, looper);
    }

    @Override
    public boolean unregisterSatelliteStatusCallback(AmapSatelliteStatusListener listener) {
        return satellites.removeListener(listener);
    }

    @Override
    public List<AmapSatellite> getAmapSatellites() {
        return satellites.getRecentSatellites();
    }

    @Override
    public boolean registerGnssMeasurementsCallback(AmapGnssMeasurementListener listener, AmapLooper looper) {
        return measurements.addListener(listener, looper);
    }

    @Override
    public boolean unregisterGnssMeasurementsCallback(AmapGnssMeasurementListener listener) {
        return measurements.removeListener(listener);
    }

    @Override
    public Object[] getAmapMeasurements() {
        // Returned as the untyped array the measurement dispatcher caches. No conversion happens
        // here.
        return measurements.getCachedData();
    }

    @Override
    public boolean registerGnssNavigationMessageCallback(AmapGnssNavigationListener listener, AmapLooper looper) {
        return navigation.addListener(listener, looper);
    }

    @Override
    public boolean unregisterGnssNavigationMessageCallback(AmapGnssNavigationListener listener) {
        return navigation.removeListener(listener);
    }

    @Override
    public boolean addNmeaListener(AmapNmeaListener listener, AmapLooper looper) {
        return nmea.addListener(listener, looper);
    }

    @Override
    public boolean removeNmeaListener(AmapNmeaListener listener) {
        return nmea.removeListener(listener);
    }

    @Override
    public String[] getGGA(long time) {
        // The time is passed unchanged to the NMEA dispatcher, which splits its recent sentences
        // and returns them.
        return nmea.splitRecentNmea(time);
    }

    @Override
    public boolean isOnGnssRequest() {
        // True only while the GPS manager is started. A running passive request does not count.
        return gnss.isStarted();
    }

    @Override
    public boolean isGnssEnable() {
        return LazyGnssManager.getInstance().isGnssEnable();
    }

    @Override
    public boolean isNetworkLocationBySystemEnable() {
        return LazyGnssManager.getInstance().isNetworkLocationBySystemEnable();
    }

    /** A retry: each dispatcher registers again if it has listeners and is not registered. */
    @Override
    public void onListenChanged() {
        // Called in a fixed order. Each object decides for itself whether it needs to register
        // again.
        gnss.onListenChanged();
        passive.onListenChanged();
        satellites.onListenChanged();
        nmea.onListenChanged();
        measurements.onListenChanged();
        navigation.onListenChanged();
    }

    /** Satellites above minDbHz seen within timeoutMillis. */
    @Override
    public int getCn0Count(int minDbHz, int timeoutMillis) {
        return satellites.countRecentSatellitesAbove(minDbHz, timeoutMillis);
    }

    @Override
    public void setFilterGps(boolean filter) {
        // The flag is set on the shared LazyGnssManager singleton, not on the managers held in
        // this object.
        LazyGnssManager.getInstance().setFilterGps(filter);
    }

    @Override
    public void resetGnssRequest() {
        // Resets only the GPS request. The passive manager and the dispatchers are left untouched.
        gnss.resetRequest();
    }
}
