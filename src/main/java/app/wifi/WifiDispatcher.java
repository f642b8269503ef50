/*
 * Serves as the app-facing IWifiManager and as the single AmapWifiListener that registers with
 * LazyWifiManager. The onListenChanged override subscribes this object to the provider once the
 * listener list is non-empty and unsubscribes once it is empty, with the inherited mHasStart flag
 * tracking which. Each provider update reaches onWifiInfoChanged and goes to callback as one
 * message, which each listener's wrapper unpacks.
 */
package app.wifi;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.wifi.AmapDhcpInfo;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.wifi.AmapWifiListener;
import com.amap.location.support.signal.wifi.IWifiManager;

import java.util.List;

import location.signal.provider.LazyWifiManager;

/**
 * Shares one Wi-Fi scan subscription among many listeners, each called on its own looper. The
 * queries pass straight through to the provider.
 */
public class WifiDispatcher extends Dispatcher<AmapWifiListener> implements IWifiManager, AmapWifiListener {

    /**
     * Each wrapper decodes the message built in onWifiInfoChanged: obj is the scan list and an
     * arg1 of 1 means updated; what and arg2 are ignored.
     */
    @Override
    public ListenerWrapper<AmapWifiListener> newListenInstance(AmapWifiListener listener, AmapLooper looper) {
        return new ListenerWrapper<AmapWifiListener>(listener, looper) {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(int what, int arg1, int arg2, Object obj) {
                getListener().onWifiInfoChanged((List<AmapWifi>) obj, arg1 == 1);
            }
        };
    }

    /**
     * synchronized keeps concurrent list changes from both subscribing, or both unsubscribing,
     * between the size check and the flag update.
     */
    @Override
    public synchronized void onListenChanged() {
        if (getSize() > 0 && !mHasStart) {
            // The flag takes the provider's return, so a failed subscribe stays false and the next
            // list change tries again.
            mHasStart = LazyWifiManager.getInstance().addWifiChangedListener(this, AmapContext.getWorkLooper());
        } else if (getSize() == 0 && mHasStart) {
            mHasStart = false;
            LazyWifiManager.getInstance().removeWifiChangedListener(this);
        }
    }

    @Override
    public void onWifiInfoChanged(List<AmapWifi> wifis, boolean updated) {
        // Example: an updated scan of three networks goes out as what 1, arg1 1, arg2 0, with obj
        // the list of three.
        callback(1, updated ? 1 : 0, 0, wifis);
    }

    @Override
    public boolean addWifiChangedListener(AmapWifiListener listener, AmapLooper looper) {
        return addListener(listener, looper);
    }

    @Override
    public boolean removeWifiChangedListener(AmapWifiListener listener) {
        return removeListener(listener);
    }

    /**
     * Queries skip the listener list and ask the provider directly, so they work with no listener
     * registered.
     */
    @Override
    public List<AmapWifi> getScanResults() {
        return LazyWifiManager.getInstance().getScanResults();
    }

    @Override
    public AmapWifi getConnectionInfo() {
        return LazyWifiManager.getInstance().getConnectionInfo();
    }

    @Override
    public String getConnectionMacAddress() {
        return LazyWifiManager.getInstance().getConnectionMacAddress();
    }

    @Override
    public boolean startScan() {
        return LazyWifiManager.getInstance().startScan();
    }

    @Override
    public boolean isWifiEnabled() {
        return LazyWifiManager.getInstance().isWifiEnabled();
    }

    @Override
    public boolean enableWifiAlwaysScan() {
        return LazyWifiManager.getInstance().enableWifiAlwaysScan();
    }

    @Override
    public boolean isScanAlwaysAvailable() {
        return LazyWifiManager.getInstance().isScanAlwaysAvailable();
    }

    @Override
    public AmapDhcpInfo getDhcpInfo() {
        return LazyWifiManager.getInstance().getDhcpInfo();
    }

    @Override
    public int getWifiStandard() {
        return LazyWifiManager.getInstance().getWifiStandard();
    }
}
