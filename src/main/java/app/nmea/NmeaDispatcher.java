/*
 * Receives NMEA sentences from LazyGnssManager and passes them to registered listeners through the
 * Dispatcher base class. It registers itself with the GNSS manager only while at least one
 * listener is present. It also caches the latest sentence containing "GGA" with its timestamp,
 * which splitRecentNmea reads. Each sentence goes out as action 1, with its timestamp split into
 * two ints that NmeaListenerWrapper joins back together.
 */
package app.nmea;

import com.amap.location.support.AmapContext;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.util.DataTypeUtils;
import com.amap.location.support.util.TextUtils;

import location.signal.provider.LazyGnssManager;

public class NmeaDispatcher extends Dispatcher implements AmapNmeaListener {

    private String tag = "nmeamgr";

    private long lastNmeaTime = 0;

    private String lastNmea;

    /**
     * Returns fields only when a GGA sentence is cached and its timestamp lies within 1000 of
     * oriTime, in whatever units the timestamps carry. For example, with a sentence cached at
     * 5000, an oriTime of 5800 gives the fields and 6200 gives null, so callers must handle null.
     */
    public String[] splitRecentNmea(long oriTime) {
        if (!TextUtils.isEmpty(lastNmea) && Math.abs(oriTime - lastNmeaTime) <= 1000) {
            return lastNmea.split(",");
        } else {
            return null;
        }
    }

    public ListenerWrapper<AmapNmeaListener> createWrapper(AmapNmeaListener listener, AmapLooper looper) {
        return new NmeaListenerWrapper(listener, looper);
    }

    @Override
    public ListenerWrapper newListenInstance(Object listener, AmapLooper looper) {
        return createWrapper((AmapNmeaListener) listener, looper);
    }

    /**
     * Registers when the first listener arrives and unregisters after the last one leaves.
     * mHasStart takes the result of addNmeaListener, so a failed registration leaves it false and
     * the next listener change tries again.
     */
    @Override
    public void onListenChanged() {
        if (getSize() > 0 && !mHasStart) {
            mHasStart = LazyGnssManager.getInstance().addNmeaListener(this, AmapContext.getWorkLooper());
        } else if (getSize() == 0 && mHasStart) {
            mHasStart = false;
            LazyGnssManager.getInstance().removeNmeaListener(this);
        }
    }

    @Override
    public void onNmeaReceived(long timestamp, String nmea) {
        // Only sentences containing GGA update the cache, but every sentence, even an empty or
        // null one, is still forwarded below.
        if (!TextUtils.isEmpty(nmea) && nmea.contains("GGA")) {
            lastNmea = nmea;
            lastNmeaTime = timestamp;
        }
        // The timestamp cannot fit in one int message argument, so it is split here and joined
        // again by DataTypeUtils.getLong in NmeaListenerWrapper.handleMessage.
        int[] timstampParts = DataTypeUtils.parseInt(timestamp);
        callback(1, timstampParts[0], timstampParts[1], nmea);
    }
}
