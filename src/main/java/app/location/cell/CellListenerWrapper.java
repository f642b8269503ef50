/*
 * Delivers cell events to one wrapped listener, on that listener's looper. Message 1 carries a
 * cell list, message 2 carries an int array of three signal values, and message 3 has no payload.
 */
package app.location.cell;

import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.cell.AmapCellListener;

import java.util.List;

public class CellListenerWrapper extends ListenerWrapper<AmapCellListener> {

    public CellListenerWrapper(AmapCellListener amapCellListener, AmapLooper amapLooper) {
        super(amapCellListener, amapLooper);
    }

    @Override
    public void handleMessage(int i, int i2, int i3, Object obj) {
        if (i == 1) {
            // A null list is dropped, so the listener never receives null from message 1.
            if (obj != null) {
                getListener().onCellInfoChanged((List) obj);
            }
        } else if (i == 2) {
            if (obj != null) {
                int[] signalStrengths = (int[]) obj;
                // An array shorter than three is ignored. The dispatcher always builds exactly
                // three values, in the order read here.
                if (signalStrengths.length >= 3) {
                    getListener().onSignalStrengthsChanged(signalStrengths[0], signalStrengths[1], signalStrengths[2]);
                }
            }
        } else if (i == 3) {
            getListener().onDataConnectionStateChanged();
        }
    }
}
