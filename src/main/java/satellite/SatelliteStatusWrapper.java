/*
 * Runs on the listener's looper and maps the dispatcher's event codes back to
 * AmapSatelliteStatusListener calls.
 */
package satellite;

import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;

import java.util.List;

public class SatelliteStatusWrapper extends ListenerWrapper<AmapSatelliteStatusListener> {
    public SatelliteStatusWrapper(AmapSatelliteStatusListener listener, AmapLooper looper) {
        super(listener, looper);
    }

    @Override
    public void handleMessage(int event, int param1, int param2, Object param3) {
        if (event == 1) {
            getListener().onStarted();
        } else if (event == 2) {
            getListener().onStopped();
        } else if (event == 3) {
            getListener().onFirstFix(param1);
        } else if (event == 4 && param3 != null) {
            getListener().onSatelliteChanged(param1, ((float)param2) / 100.0f, (List)param3);
        }
    }
}
