/*
 * Fans GNSS measurement batches out to registered listeners. It registers itself with
 * LazyGnssManager when the first listener arrives and unregisters when the last one leaves.
 * Accepted batches are cached and posted with code 1 as a {measurements, clock} array, and status
 * changes with code 2; GnssMeasurementHandler unpacks these codes on each listener's looper.
 * Batches that arrive closer together than minInterval are dropped.
 */
package location.gnss;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;

import java.util.List;

import location.signal.provider.LazyGnssManager;

public class GnssMeasurementDispatcher extends Dispatcher implements AmapGnssMeasurementListener {

    private long lastCallbackTime;

    private Object[] cachedData = new Object[2];

    private long minInterval = 500;

    public Object[] getCachedData() {
        long now = AmapContext.getPlatformStatus().getElapsedRealtime();
        // Returns the shared cache array itself, and returns null once more than 5000 ms have
        // passed since the last accepted batch.
        if (now - lastCallbackTime > 5000) {
            return null;
        }
        return cachedData;
    }

    public ListenerWrapper<AmapGnssMeasurementListener> createListenerWrapper(AmapGnssMeasurementListener listener, AmapLooper looper) {
        return new GnssMeasurementHandler(listener, looper);
    }

    @Override
    public ListenerWrapper newListenInstance(Object o, AmapLooper looper) {
        return createListenerWrapper((AmapGnssMeasurementListener) o, looper);
    }

    @Override
    public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> measurements, AmapGnssClock clock) {
        long now = AmapContext.getPlatformStatus().getElapsedRealtime();
        // With minInterval 500 and the last batch at 1000 ms, a batch at 1300 is dropped and one
        // at 1600 is delivered. A lastCallbackTime of 0 lets the first batch through, and a
        // non-positive interval turns the check off.
        if (minInterval > 0 && lastCallbackTime > 0 && (now - lastCallbackTime < minInterval)) {
            return;
        }

        cachedData[0] = measurements;
        cachedData[1] = clock;

        lastCallbackTime = now;
        callback(1, new Object[]{measurements, clock});
    }

    @Override
    public void onListenChanged() {
        if (getSize() > 0 && !mHasStart) {
            // The interval is re-read from cloud config, default 500 ms, each time registration
            // starts. mHasStart takes the register result, so a failed registration is tried again
            // on the next listener change.
            minInterval = AmapCloudManager.getInstance().getCloud("maxrgminter", 500);

            mHasStart = LazyGnssManager.getInstance().registerGnssMeasurementsCallback(this, AmapContext.getWorkLooper());
        } else if (getSize() == 0 && mHasStart) {
            mHasStart = false;
            LazyGnssManager.getInstance().unregisterGnssMeasurementsCallback(this);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        callback(2, status, 0, null);
    }
}
