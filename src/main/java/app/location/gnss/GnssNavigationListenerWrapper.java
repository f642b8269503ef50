/*
 * Delivers navigation messages and status changes, unpacked from dispatcher messages, to one
 * wrapped GNSS navigation listener.
 */
package app.location.gnss;

import com.amap.location.support.bean.gnss.AmapGnssNavigation;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapGnssNavigationListener;

public class GnssNavigationListenerWrapper extends ListenerWrapper<AmapGnssNavigationListener> {

    public GnssNavigationListenerWrapper(AmapGnssNavigationListener amapGnssNavigationListener, AmapLooper amapLooper) {
        super(amapGnssNavigationListener, amapLooper);
    }

    @Override
    public void handleMessage(int i, int i2, int i3, Object obj) {
        if (i == 1) {
            // There is no null check here, unlike in the cell wrapper, so a null navigation object
            // reaches the listener.
            getListener().onGnssNavigationMessageReceived((AmapGnssNavigation) obj);
        } else if (i == 2) {
            getListener().onStatusChanged(i2);
        }
    }
}
