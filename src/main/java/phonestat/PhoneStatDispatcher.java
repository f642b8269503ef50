/*
 * Listeners are added through the Dispatcher base. onListenChanged then keeps this object's
 * registration with the provider in line with them: it registers when there are listeners and
 * either no registration is active or the combined action mask has changed, and it unregisters
 * when no listeners remain. Changes from the provider arrive in onChange, are packed as an array
 * of action and extras, and are passed to callback. Each wrapper then checks them against its own
 * listener's mask. The state queries go directly to LazyPhoneStatManager.
 */
package phonestat;

import com.amap.location.support.AmapContext;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.status.IPhoneStatManager;
import com.amap.location.support.signal.status.PhoneStatListener;

import org.json.JSONObject;

import location.signal.provider.LazyPhoneStatManager;

/**
 * Shares the phone-state provider, which holds one listener, among many: it registers itself
 * there for the union of its listeners' actions, and hands each change only to the listeners
 * that asked for that action, each on its own looper. The queries pass straight through.
 */
public class PhoneStatDispatcher extends Dispatcher<PhoneStatListener> implements IPhoneStatManager, PhoneStatListener {
    /**
     * The combined action mask from the last successful registration, or 0 when no registration is
     * active.
     */
    private long registeredAction;

    @Override
    public ListenerWrapper<PhoneStatListener> newListenInstance(PhoneStatListener listener, AmapLooper looper) {
        return new ListenerWrapper<PhoneStatListener>(listener, looper) {
            @Override
            public void handleMessage(int what, int arg1, int arg2, Object obj) {
                // obj is the two-element array built in onChange: the action first, then the
                // extras.
                Object[] change = (Object[]) obj;
                long action = (Long) change[0];
                // Bit test against the listener's current mask. For example, with a listener mask
                // of 0b0101, a change of 0b0100 is delivered and a change of 0b0010 is skipped.
                if ((getListener().getAction() & action) != 0) {
                    getListener().onChange(action, (JSONObject) change[1]);
                }
            }
        };
    }

    @Override
    public synchronized void onListenChanged() {
        long action = getAction();
        // For example, with 0b01 registered, a new listener asking for 0b10 makes the union 0b11,
        // which differs from 0b01, so this object registers again.
        if (getSize() > 0 && (!mHasStart || action != registeredAction)) {
            // The provider replaces its listener on each add, so a new union registers again.
            mHasStart = LazyPhoneStatManager.getInstance().addStatusListener(this, AmapContext.getWorkLooper());
            // If the add fails, the mask is recorded as 0 and mHasStart stays false, so the next
            // call tries again.
            registeredAction = mHasStart ? action : 0;
        } else if (getSize() == 0 && mHasStart) {
            mHasStart = false;
            registeredAction = 0;
            // The state is cleared before the provider is told, so the removal happens only once.
            LazyPhoneStatManager.getInstance().removeStatusListener(this);
        }
    }

    @Override
    public synchronized long getAction() {
        // The OR of every listener's mask, which is 0 when there are no listeners.
        long action = 0;
        for (PhoneStatListener listener : getListeners()) {
            action |= listener.getAction();
        }
        return action;
    }

    @Override
    public void onChange(long action, JSONObject extras) {
        // Sent with what code 1 to every wrapper. Each wrapper filters by its own mask on its own
        // looper.
        callback(1, new Object[]{action, extras});
    }

    @Override
    public boolean addStatusListener(PhoneStatListener listener, AmapLooper looper) {
        // This only changes the listener set. The provider registration is updated in
        // onListenChanged.
        return addListener(listener, looper);
    }

    @Override
    public boolean removeStatusListener(PhoneStatListener listener) {
        return removeListener(listener);
    }

    @Override
    public boolean isAirplaneModeOn() {
        return LazyPhoneStatManager.getInstance().isAirplaneModeOn();
    }

    @Override
    public boolean isLocationOn() {
        return LazyPhoneStatManager.getInstance().isLocationOn();
    }

    @Override
    public boolean isScreenOn() {
        return LazyPhoneStatManager.getInstance().isScreenOn();
    }

    @Override
    public boolean hasCoarseLocationPermission() {
        return LazyPhoneStatManager.getInstance().hasCoarseLocationPermission();
    }

    @Override
    public boolean hasFineLocationPermission() {
        return LazyPhoneStatManager.getInstance().hasFineLocationPermission();
    }

    @Override
    public boolean hasLocationPermission() {
        return LazyPhoneStatManager.getInstance().hasLocationPermission();
    }

    @Override
    public boolean hasStoragePermission() {
        return LazyPhoneStatManager.getInstance().hasStoragePermission();
    }

    @Override
    public boolean hasReadPhoneStatePermission() {
        return LazyPhoneStatManager.getInstance().hasReadPhoneStatePermission();
    }

    @Override
    public boolean isActiveNetworkMetered() {
        return LazyPhoneStatManager.getInstance().isActiveNetworkMetered();
    }

    @Override
    public boolean isLocationDim() {
        return LazyPhoneStatManager.getInstance().isLocationDim();
    }

    @Override
    public int getProcessImportance() {
        return LazyPhoneStatManager.getInstance().getProcessImportance();
    }

    @Override
    public int getProcessImportance(String processName) {
        return LazyPhoneStatManager.getInstance().getProcessImportance(processName);
    }
}
