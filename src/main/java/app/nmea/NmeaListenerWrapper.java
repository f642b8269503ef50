/*
 * Delivers NMEA messages posted by NmeaDispatcher to one AmapNmeaListener on the given looper.
 */
package app.nmea;

import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.util.DataTypeUtils;

public class NmeaListenerWrapper extends ListenerWrapper<AmapNmeaListener> {
    public NmeaListenerWrapper(AmapNmeaListener listener, AmapLooper looper) {
        super(listener, looper);
    }

    @Override
    public void handleMessage(int action, int arg1, int arg2, Object data) {
        // Action 1 is the code NmeaDispatcher uses for NMEA, and other actions are ignored. A null
        // sentence is dropped, so the listener never receives null.
        if (action == 1) {
            long timestamp = DataTypeUtils.getLong(arg1, arg2);
            if (data != null) {
                getListener().onNmeaReceived(timestamp, (String) data);
            }
        }
    }
}
