/*
 * Gives the location code one shared GNSS manager whose implementation is created by the
 * AmapContext signal provider on first use. Each interface method forwards to that cached delegate
 * and returns its result as is, so location, NMEA, satellite, measurement and navigation listeners
 * all end up registered on a single implementation. Creation is deferred until the first forwarded
 * call, so the signal provider only has to be set up before that call, not before getInstance.
 */
package location.signal.provider;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapGnssNavigationListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.signal.gnss.IGnssManager;

import java.util.List;

/**
 * GNSS模块信息管理
 */
public class LazyGnssManager extends LazyDelegate<IGnssManager> implements IGnssManager {
    /**
     * Built when the class loads; the private constructor leaves this as the only instance, so all
     * callers see one delegate.
     */
    private static final LazyGnssManager instance = new LazyGnssManager();

    private LazyGnssManager() {
        super();
    }

    public static LazyGnssManager getInstance() {
        return instance;
    }

    /**
     * Invoked by getDelegate under its lock, so the GNSS provider is queried only while no
     * delegate is cached.
     */
    @Override
    public IGnssManager createDelegate() {
        return createGnssManager();
    }

    @Override
    public boolean addNmeaListener(AmapNmeaListener listener, AmapLooper looper) {
        return getDelegate().addNmeaListener(listener, looper);
    }

    @Override
    public Object[] getAmapMeasurements() {
        return getDelegate().getAmapMeasurements();
    }

    @Override
    public List<AmapSatellite> getAmapSatellites() {
        return getDelegate().getAmapSatellites();
    }

    @Override
    public int getCn0Count(int threshold, int constellation) {
        return getDelegate().getCn0Count(threshold, constellation);
    }

    @Override
    public String[] getGGA(long time) {
        return getDelegate().getGGA(time);
    }

    @Override
    public String getGnssUpdatesSystemListenerId() {
        return getDelegate().getGnssUpdatesSystemListenerId();
    }

    @Override
    public int getGnssUpdatesSystemListenerIdentityHashCode() {
        return getDelegate().getGnssUpdatesSystemListenerIdentityHashCode();
    }

    /**
     * Plain status queries like this one still create the delegate if none exists yet, so the
     * first caller of any method pays for building the GNSS provider.
     */
    @Override
    public boolean isGnssEnable() {
        return getDelegate().isGnssEnable();
    }

    @Override
    public boolean isNetworkLocationBySystemEnable() {
        return getDelegate().isNetworkLocationBySystemEnable();
    }

    @Override
    public boolean isOnGnssRequest() {
        return getDelegate().isOnGnssRequest();
    }

    /**
     * Void forwarders return nothing, so whether the delegate acted on the call cannot be seen
     * from here.
     */
    @Override
    public void onListenChanged() {
        getDelegate().onListenChanged();
    }

    /**
     * Each register call and its matching unregister reach the same cached delegate, which keeps a
     * pair made through this wrapper on one implementation.
     */
    @Override
    public boolean registerGnssMeasurementsCallback(AmapGnssMeasurementListener listener, AmapLooper looper) {
        return getDelegate().registerGnssMeasurementsCallback(listener, looper);
    }

    @Override
    public boolean registerGnssNavigationMessageCallback(AmapGnssNavigationListener listener, AmapLooper looper) {
        return getDelegate().registerGnssNavigationMessageCallback(listener, looper);
    }

    @Override
    public boolean registerSatelliteStatusCallback(AmapSatelliteStatusListener listener, AmapLooper looper) {
        return getDelegate().registerSatelliteStatusCallback(listener, looper);
    }

    /**
     * removeGnssUpdates pairs with requestGnssUpdates and removePassiveUpdates with
     * requestPassiveUpdates; the wrapper only forwards, so the delegate decides which listener set
     * is touched.
     */
    @Override
    public boolean removeGnssUpdates(AmapLocationListener listener) {
        return getDelegate().removeGnssUpdates(listener);
    }

    @Override
    public boolean removeNmeaListener(AmapNmeaListener listener) {
        return getDelegate().removeNmeaListener(listener);
    }

    @Override
    public boolean removePassiveUpdates(AmapLocationListener listener) {
        return getDelegate().removePassiveUpdates(listener);
    }

    @Override
    public boolean requestGnssUpdates(AmapLocationListener listener, AmapLooper looper) {
        return getDelegate().requestGnssUpdates(listener, looper);
    }

    @Override
    public boolean requestPassiveUpdates(AmapLocationListener listener, AmapLooper looper) {
        return getDelegate().requestPassiveUpdates(listener, looper);
    }

    @Override
    public void resetGnssRequest() {
        getDelegate().resetGnssRequest();
    }

    @Override
    public void setFilterGps(boolean filter) {
        getDelegate().setFilterGps(filter);
    }

    @Override
    public boolean unregisterGnssMeasurementsCallback(AmapGnssMeasurementListener listener) {
        return getDelegate().unregisterGnssMeasurementsCallback(listener);
    }

    @Override
    public boolean unregisterGnssNavigationMessageCallback(AmapGnssNavigationListener listener) {
        return getDelegate().unregisterGnssNavigationMessageCallback(listener);
    }

    @Override
    public boolean unregisterSatelliteStatusCallback(AmapSatelliteStatusListener listener) {
        return getDelegate().unregisterSatelliteStatusCallback(listener);
    }

    /**
     * Asks the signal provider directly on each call, bypassing the cached delegate that the
     * forwarding methods use.
     */
    public IGnssManager createGnssManager() {
        return AmapContext.getSignalProvider().createGnssProvider();
    }
}
