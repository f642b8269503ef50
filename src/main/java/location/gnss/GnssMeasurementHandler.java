/*
 * Delivers dispatcher messages to one AmapGnssMeasurementListener on its looper: code 1 carries a
 * {measurements, clock} array, code 2 a status in arg1, and other codes are ignored.
 */
package location.gnss;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;

import java.util.List;

public class GnssMeasurementHandler extends ListenerWrapper<AmapGnssMeasurementListener> {
    public GnssMeasurementHandler(AmapGnssMeasurementListener listener, AmapLooper looper) {
        super(listener, looper);
    }

    @Override
    public void handleMessage(int what, int arg1, int arg2, Object obj) {
        List list = null;
        if (what != 1) {
            if (what == 2) {
                getListener().onStatusChanged(arg1);
            }
        } else if (obj != null) {
            // Null slots pass through as null arguments. A cast failure or an exception thrown by
            // the listener is logged through ALLog instead of escaping the looper.
            try {
                Object[] args = (Object[]) obj;
                if (args[0] != null) {
                    list = (List) args[0];
                }
                AmapGnssClock amapGnssClock = args[1] != null ? (AmapGnssClock) args[1] : null;
                getListener().onGnssMeasurementsReceived(list, amapGnssClock);
            } catch (Exception e) {
                ALLog.d(e);
            }
        }
    }
}
