/*
 * Delivers a dispatched network location to one listener on its own looper, after filtering. Only
 * message 1 carrying [location, fps] is handled. Online-only listeners skip non-null results whose
 * location type is not 1, and other results are throttled by the listener's interval unless the
 * listener is one-shot. A one-shot listener is unregistered from the network locator right after
 * its delivery.
 */
package com.amap.location.networklocator;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.nl.NetworkLocationListener;

public class NetworkListenerWrapper extends ListenerWrapper<NetworkLocationListener> {
    public NetworkListenerWrapper(NetworkLocationListener listener, AmapLooper looper) {
        super(listener, looper);
    }

    /**
     * Payloads with fewer than two elements are logged and dropped; null elements are passed to
     * onLocationChanged as null arguments.
     */
    @Override
    public void handleMessage(int what, int arg1, int arg2, Object obj) {
        if (what != 1 || obj == null) {
            return;
        }
        Object[] objs = (Object[]) obj;
        if (objs.length < 2) {
            ALLog.w("nl", "objs size:" + objs.length);
            return;
        }
        AmapLocationNetwork network = objs[0] != null ? (AmapLocationNetwork) objs[0] : null;
        AmapFps fps = objs[1] != null ? (AmapFps) objs[1] : null;
        NetworkLocationListener listener = getListener();
        if (!listener.getOnlyOnline() || network == null || network.getLocType() == 1) {
            long currentTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            // The delivery time is recorded before the callback. With a 2000 ms interval and a
            // last delivery at 10000, a result at 11500 is skipped and one at 12000 is delivered.
            if (listener.isOnlyOnce() || currentTime - listener.getLastLocatonTime() >= listener.getInterval()) {
                listener.setLastLocationTime(currentTime);
                listener.onLocationChanged(network, fps);
                try {
                    // A failed removal is only logged, because the listener has already received
                    // its location.
                    if (listener.isOnlyOnce()) {
                        AmapContext.getNetworkLocator().removeUpdates(listener);
                    }
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        }
    }
}
