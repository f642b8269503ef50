/*
 * Gives callers one shared Wi-Fi manager for scans, the current connection, DHCP data, standard
 * and scan-always settings, and change listeners. The implementation comes from the AmapContext
 * signal provider the first time any method forwards through getDelegate, and results are returned
 * unchanged.
 */
package location.signal.provider;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.wifi.AmapDhcpInfo;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.wifi.AmapWifiListener;
import com.amap.location.support.signal.wifi.IWifiManager;

import java.util.List;

/**
 * wifi模块信息获取
 */
public class LazyWifiManager extends LazyDelegate<IWifiManager> implements IWifiManager {
    /**
     * Created at class load; the private constructor keeps all callers on this instance and its
     * single delegate.
     */
    private static final LazyWifiManager instance = new LazyWifiManager();

    private LazyWifiManager() {
        super();
    }

    public static LazyWifiManager getInstance() {
        return instance;
    }

    /**
     * Called by getDelegate under its lock, so the provider is asked only while no delegate
     * exists.
     */
    @Override
    public IWifiManager createDelegate() {
        return createWifiManager();
    }

    @Override
    public boolean addWifiChangedListener(AmapWifiListener listener, AmapLooper looper) {
        return getDelegate().addWifiChangedListener(listener, looper);
    }

    @Override
    public boolean enableWifiAlwaysScan() {
        return getDelegate().enableWifiAlwaysScan();
    }

    @Override
    public AmapWifi getConnectionInfo() {
        return getDelegate().getConnectionInfo();
    }

    @Override
    public String getConnectionMacAddress() {
        return getDelegate().getConnectionMacAddress();
    }

    @Override
    public AmapDhcpInfo getDhcpInfo() {
        return getDelegate().getDhcpInfo();
    }

    @Override
    public List<AmapWifi> getScanResults() {
        return getDelegate().getScanResults();
    }

    @Override
    public int getWifiStandard() {
        return getDelegate().getWifiStandard();
    }

    @Override
    public boolean isScanAlwaysAvailable() {
        return getDelegate().isScanAlwaysAvailable();
    }

    @Override
    public boolean isWifiEnabled() {
        return getDelegate().isWifiEnabled();
    }

    @Override
    public boolean removeWifiChangedListener(AmapWifiListener listener) {
        return getDelegate().removeWifiChangedListener(listener);
    }

    /**
     * Takes no scan type here, unlike the Bluetooth scan methods; the request and its result
     * belong wholly to the delegate.
     */
    @Override
    public boolean startScan() {
        return getDelegate().startScan();
    }

    /**
     * Asks the signal provider directly on each call; only the forwarding methods share the cached
     * delegate.
     */
    public IWifiManager createWifiManager() {
        return AmapContext.getSignalProvider().createWifiProvider();
    }
}
