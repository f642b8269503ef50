/*
 * Fans GNSS navigation messages and status changes out from LazyGnssManager to registered
 * listeners. The dispatcher registers itself once with the manager on the work looper, but only
 * while at least one listener exists, and unregisters when the count reaches zero. Code 1 carries
 * the navigation object and code 2 carries the status. GnssNavigationListenerWrapper decodes both
 * codes.
 */
package app.location.gnss;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssNavigation;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapGnssNavigationListener;

import location.signal.provider.LazyGnssManager;

public class GnssNavigationDispatcher extends Dispatcher implements AmapGnssNavigationListener {

    public ListenerWrapper<AmapGnssNavigationListener> newListenerWrapper(AmapGnssNavigationListener amapGnssNavigationListener, AmapLooper amapLooper) {
        return new GnssNavigationListenerWrapper(amapGnssNavigationListener, amapLooper);
    }

    @Override
    public ListenerWrapper newListenInstance(Object obj, AmapLooper amapLooper) {
        return newListenerWrapper((AmapGnssNavigationListener) obj, amapLooper);
    }

    @Override
    public void onGnssNavigationMessageReceived(AmapGnssNavigation amapGnssNavigation) {
        callback(1, amapGnssNavigation);
    }

    @Override
    public void onListenChanged() {
        if (getSize() > 0 && !this.mHasStart) {
            // If registration returns false, mHasStart stays false, so the next change in
            // listeners retries it.
            this.mHasStart = LazyGnssManager.getInstance().registerGnssNavigationMessageCallback(this, AmapContext.getWorkLooper());
        } else if (getSize() == 0 && this.mHasStart) {
            this.mHasStart = false;
            LazyGnssManager.getInstance().unregisterGnssNavigationMessageCallback(this);
        }
    }

    @Override
    public void onStatusChanged(int i) {
        // The status travels in the first int argument, which the wrapper reads back as i2.
        callback(2, i, 0, null);
    }
}
