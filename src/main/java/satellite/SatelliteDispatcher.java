/*
 * Fans GNSS satellite status out to registered listeners and caches the latest satellite list. It
 * registers itself with LazyGnssManager on the work looper only while it has listeners. Each
 * status callback is forwarded through callback with an event code (1 started, 2 stopped, 3 first
 * fix, 4 satellites changed), which SatelliteStatusWrapper turns back into listener calls. The
 * cached list and its elapsed-realtime stamp let callers read recent satellites without
 * registering.
 */
package satellite;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;

import java.util.List;

import location.signal.provider.LazyGnssManager;

public class SatelliteDispatcher extends Dispatcher implements AmapSatelliteStatusListener {
    private List<AmapSatellite> satellites;
    private long lastUpdateTime;

    public SatelliteDispatcher() {
        super();
        this.lastUpdateTime = 0;
    }

    public ListenerWrapper<AmapSatelliteStatusListener> createWrapper(AmapSatelliteStatusListener listener, AmapLooper looper) {
        return new SatelliteStatusWrapper(listener, looper);
    }

    /**
     * Counts cached satellites with CN0 strictly above minDbHz, or returns 0 when the last update
     * is more than timeoutMillis away in either direction; with CN0 values 20, 30, 35 and minDbHz
     * 30 the result is 1.
     */
    public int countRecentSatellitesAbove(int minDbHz, int timeoutMillis) {
        if (Math.abs(AmapContext.getPlatformStatus().getElapsedRealtime() - this.lastUpdateTime) > timeoutMillis) {
            return 0;
        }
        int counted = 0;
        List<AmapSatellite> list = this.satellites;
        if (list != null) {
            for (AmapSatellite satellite : list) {
                if (satellite.getCn0() > minDbHz) {
                    counted += 1;
                }
            }
        }
        return counted;
    }

    @Override // com.amap.location.support.dispatch.Dispatcher
    public ListenerWrapper newListenInstance(Object listener, AmapLooper looper) {
        return createWrapper((AmapSatelliteStatusListener) listener, looper);
    }

    @Override // com.amap.location.support.signal.gnss.AmapSatelliteStatusListener
    public void onFirstFix(int reachTime) {
        callback(3, reachTime, 0, null);
    }

    @Override // com.amap.location.support.dispatch.Dispatcher
    public void onListenChanged() {
        if (getSize() > 0 && !this.mHasStart) {
            // mHasStart takes the registration result, so a failed registration is tried again on
            // the next listener change.
            this.mHasStart = LazyGnssManager.getInstance().registerSatelliteStatusCallback(this, AmapContext.getWorkLooper());
        } else if (getSize() == 0 && this.mHasStart) {
            this.mHasStart = false;
            LazyGnssManager.getInstance().unregisterSatelliteStatusCallback(this);
        }
    }

    @Override // com.amap.location.support.signal.gnss.AmapSatelliteStatusListener
    public void onSatelliteChanged(int satelliteCount, float avgCn, List<AmapSatellite> satelliteList) {
        this.satellites = satelliteList;
        this.lastUpdateTime = AmapContext.getPlatformStatus().getElapsedRealtime();
        // avgCn is scaled by 100 and truncated to fit an int argument; 23.456 becomes 2345, which
        // the wrapper divides back to 23.45.
        callback(4, satelliteCount, (int) (100.0f * avgCn), satelliteList);
    }

    @Override // com.amap.location.support.signal.gnss.AmapSatelliteStatusListener
    public void onStarted() {
        callback(1, null);
    }

    @Override // com.amap.location.support.signal.gnss.AmapSatelliteStatusListener
    public void onStopped() {
        callback(2, null);
    }

    public List<AmapSatellite> getRecentSatellites() {
        // Unlike countRecentSatellitesAbove, this uses a fixed 5000 ms window and returns null
        // rather than an empty list when the data is stale.
        if (AmapContext.getPlatformStatus().getElapsedRealtime() - this.lastUpdateTime > 5000) {
            return null;
        }
        return this.satellites;
    }
}
