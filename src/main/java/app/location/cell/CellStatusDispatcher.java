/*
 * Fans cell updates out from LazyTelephonyManager to any number of registered listeners, and
 * forwards the query methods straight to that manager. The dispatcher registers itself with the
 * manager as a single listener on the work looper. Each manager callback is turned into a numbered
 * message through callback, and every CellListenerWrapper unpacks it. The codes 1, 2 and 3 used
 * here must match CellListenerWrapper.handleMessage. onListenChanged ties the manager registration
 * to the listener count.
 */
package app.location.cell;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.cell.AmapCellListener;
import com.amap.location.support.signal.cell.ITelephonyManager;

import java.util.List;

import location.signal.provider.LazyTelephonyManager;

public class CellStatusDispatcher extends Dispatcher implements AmapCellListener, ITelephonyManager {

    public ListenerWrapper<AmapCellListener> newCellListenerWrapper(AmapCellListener amapCellListener, AmapLooper amapLooper) {
        return new CellListenerWrapper(amapCellListener, amapLooper);
    }

    @Override
    public boolean addCellStatusListener(AmapCellListener amapCellListener, AmapLooper amapLooper) {
        return addListener(amapCellListener, amapLooper);
    }

    @Override
    public List<AmapCell> getCellList() {
        return LazyTelephonyManager.getInstance().getCellList();
    }

    @Override
    public int getNetworkCoarseType() {
        return LazyTelephonyManager.getInstance().getNetworkCoarseType();
    }

    @Override
    public int getNetworkFineType() {
        return LazyTelephonyManager.getInstance().getNetworkFineType();
    }

    @Override
    public String getNetworkOperator() {
        return LazyTelephonyManager.getInstance().getNetworkOperator();
    }

    @Override
    public int getNetworkType() {
        return LazyTelephonyManager.getInstance().getNetworkType();
    }

    @Override
    public boolean isBadNetwork() {
        return LazyTelephonyManager.getInstance().isBadNetwork();
    }

    @Override
    public ListenerWrapper newListenInstance(Object obj, AmapLooper amapLooper) {
        return newCellListenerWrapper((AmapCellListener) obj, amapLooper);
    }

    @Override
    public void onCellInfoChanged(List<AmapCell> list) {
        callback(1, list);
    }

    @Override
    public void onDataConnectionStateChanged() {
        // No payload is sent, because the wrapper ignores the object for code 3.
        callback(3, (Object) null);
    }

    @Override
    public void onListenChanged() {
        // mHasStart takes the manager's return value. If the add fails, the flag stays false and a
        // later onListenChanged with listeners tries again.
        if (getSize() > 0 && !this.mHasStart) {
            this.mHasStart = LazyTelephonyManager.getInstance().addCellStatusListener(this, AmapContext.getWorkLooper());
        } else if (getSize() == 0 && this.mHasStart) {
            // The flag is cleared before removal, so a failing remove still leaves the dispatcher
            // marked as stopped.
            this.mHasStart = false;
            LazyTelephonyManager.getInstance().removeCellStatusListener(this);
        }
    }

    @Override
    public void onSignalStrengthsChanged(int i, int i2, int i3) {
        // The three values are packed into one array because callback carries a single object.
        // Index 0, 1 and 2 must stay in this order for the wrapper.
        callback(2, new int[]{i, i2, i3});
    }

    @Override
    public boolean removeCellStatusListener(AmapCellListener amapCellListener) {
        return removeListener(amapCellListener);
    }

    @Override
    public boolean requestCellUpdate() {
        return LazyTelephonyManager.getInstance().requestCellUpdate();
    }
}
