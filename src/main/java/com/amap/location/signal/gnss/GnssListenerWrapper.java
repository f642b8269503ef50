/*
 * Delivers location-provider events to one listener by message type 1 to 4, dropping fixes with a
 * positive diagnosis type when the listener filters mock, and throttling fixes by the listener's
 * minimum time and distance.
 */
package com.amap.location.signal.gnss;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapLocationListener;

public class GnssListenerWrapper extends ListenerWrapper<AmapLocationListener> {

    private long lastDeliveryTime = 0;
    private AmapLocation lastLocation;

    public GnssListenerWrapper(AmapLocationListener listener, AmapLooper looper) {
        super(listener, looper);
    }

    @Override
    public void handleMessage(int type, int arg1, int arg2, Object obj) {
        switch (type) {
            case 1:
                if (obj == null) {
                    return;
                }
                AmapLocation location = (AmapLocation) obj;

                if (getListener().isFilterMock() && location.getDiagnosisType() > 0) {
                    return;
                }

                // Throttle delivery by the listener's minimum time and distance
                if (getListener().getMinTime() > 1000L ||
                        !(getListener().getMinDistance() <= 1.0)) {
                    // Reached only when minTime is over 1000 ms or minDistance is over 1 (or NaN);
                    // otherwise every fix goes straight to the listener.
                    long currentTime = AmapContext.getPlatformStatus().getElapsedRealtime();
                    long duration = currentTime - lastDeliveryTime;
                    // Example: minTime 5000 and minDistance 0; a fix 3000 ms and 0 m after the
                    // last delivered one fails both tests and is not delivered. Only delivered
                    // fixes move the baseline time and location.
                    if (location.distanceTo(lastLocation) > getListener().getMinDistance()
                            || duration > getListener().getMinTime()) {
                        lastDeliveryTime = AmapContext.getPlatformStatus().getElapsedRealtime();
                        lastLocation = location;
                    } else {
                        break;
                    }
                }
                getListener().onLocationChanged(location);
                break;
            case 2:
                // Status events carry the status in arg1 and the provider name as the payload.
                getListener().onStatusChanged((String) obj, arg1);
                break;
            case 3:
                getListener().onProviderEnabled((String) obj);
                break;
            case 4:
                getListener().onProviderDisabled((String) obj);
                break;
        }
    }
}
