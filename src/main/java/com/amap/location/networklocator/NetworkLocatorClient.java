/*
 * Implements INetworkLocator by forwarding to one LocationScheduler that exists between init and
 * destroy. Both of those methods are synchronized and idempotent: init builds and starts a
 * scheduler only when none exists, and destroy stops and drops it. The other methods read the
 * volatile field once into a local, so a concurrent destroy cannot null it between the check and
 * the call. Before init or after destroy they do nothing or return null.
 */
package com.amap.location.networklocator;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.log.StartTimeConsumingLog;
import com.amap.location.support.nl.INetworkLocator;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.nl.NetworkLocatorParam;

import java.util.Map;

import app.text.StringBuilderFactory;

public class NetworkLocatorClient implements INetworkLocator {

    /**
     * volatile so the lock-free readers see the scheduler that was set or cleared under the lock.
     */
    private volatile com.amap.location.networklocator.LocationScheduler locator;
    private LocationConfig settings;

    public NetworkLocatorClient(LocationConfig settings) {
        this.settings = settings;
    }

    public synchronized void init() {
        ALLog.i("nlclient", "nl init");
        if (locator == null) {
            locator = new com.amap.location.networklocator.LocationScheduler(settings);
            locator.start();
        }
    }

    public synchronized void destroy() {
        boolean destroyed = false;
        if (locator != null) {
            locator.stop();
            locator = null;
            destroyed = true;
        }
        // Logs whether a scheduler was actually stopped, so repeated destroy calls log false.
        ALLog.i("nlclient", "nl destroy:" + destroyed);
    }

    @Override
    public AmapLocationNetwork getLastAmapLocationNetwork() {
        com.amap.location.networklocator.LocationScheduler locator = this.locator;
        if (locator == null) {
            return null;
        }
        return locator.getLastNetworkLocation();
    }

    @Override
    public void removeUpdates(NetworkLocationListener listener) {
        // The startup timing log is cancelled whether or not a scheduler exists.
        StartTimeConsumingLog.getInstance().cancel();
        com.amap.location.networklocator.LocationScheduler locator = this.locator;
        ALLog.i("nlclient", "remove:" + locator);
        if (locator != null) {
            locator.unregisterListener(listener);
        }
    }

    @Override
    public void requestLocationOnce(NetworkLocationListener listener, AmapLooper looper, Map<String, String> args) {
        // The arguments are merged into the shared NetworkLocatorParam instance rather than kept
        // per request.
        if (args != null) {
            NetworkLocatorParam.getInstance().putAll(args);
        }
        // The listener, which must be non-null, is marked one-shot with interval 0 and registered
        // without the other-permission path.
        listener.setOnlyOnce(true);
        listener.setInterval(0);
        requestLocationUpdates(listener, false, looper);
    }

    @Override
    public void requestLocationUpdates(NetworkLocationListener listener, boolean isUseOtherPermission, AmapLooper looper) {
        com.amap.location.networklocator.LocationScheduler locator = this.locator;
        // Records the "ncr" step in the startup timing log; once that log has finished, a missing
        // fine location permission cancels it.
        StartTimeConsumingLog.getInstance().put("ncr");
        if (StartTimeConsumingLog.getInstance().isHasFinish() && !AmapContext.getSignalManager().getPhoneStat().hasFineLocationPermission()) {
            StartTimeConsumingLog.getInstance().cancel();
        }

        ALLog.i("nlclient",
                StringBuilderFactory.create("request:")
                        .append(listener.getInterval())
                        .append(" ")
                        .append(isUseOtherPermission)
                        .toString());
        // Without a scheduler the request is dropped silently after logging.
        if (locator != null) {
            locator.registerListener(listener, isUseOtherPermission, looper);
        }
    }
}
