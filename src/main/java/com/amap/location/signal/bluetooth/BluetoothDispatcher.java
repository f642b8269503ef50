/*
 * Fans Bluetooth scan results out to registered listeners while keeping one combined registration
 * of this object with LazyBluetoothManager. Whenever the listener set changes, onListenChanged ORs
 * the listeners' type flags and adds or removes that registration. It then has the nested
 * IBeaconDispatcher recompute its request. That dispatcher keeps a single internal listener
 * requested at the fastest interval its own listeners ask for, and registers a phone-status
 * listener that re-requests on mode changes. Results are posted as message type 1 and filtered per
 * listener by the wrapper classes.
 */
package com.amap.location.signal.bluetooth;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.bluetooth.AmapBluetoothListener;
import com.amap.location.support.signal.bluetooth.AmapIBeaconListener;
import com.amap.location.support.signal.bluetooth.IBluetoothManager;
import com.amap.location.support.signal.status.PhoneStatListener;
import location.signal.provider.LazyBluetoothManager;

import java.util.List;

import org.json.JSONObject;

public class BluetoothDispatcher extends Dispatcher<AmapBluetoothListener> implements AmapBluetoothListener,
        IBluetoothManager {

    /**
     * Type union applied by the previous onListenChanged; a new union that differs from it
     * triggers re-registration even when already started.
     */
    private int lastListenType = 0;
    /**
     * Current OR of all listener type flags, recomputed on every onListenChanged and returned by
     * getBluetoothType.
     */
    private int bluetoothType = 0;

    private final IBeaconDispatcher iBeaconDispatcher = new IBeaconDispatcher();
    /**
     * Registered and unregistered only by forced reconcileRequests passes, following whether
     * iBeacon listeners exist.
     */
    private final BluetoothModeListener modeListener = new BluetoothModeListener();

    public ListenerWrapper<AmapBluetoothListener> createBluetoothWrapper(
            AmapBluetoothListener listener, AmapLooper looper) {
        return new BluetoothListenerWrapper(listener, looper);
    }

    @Override
    public ListenerWrapper newListenInstance(AmapBluetoothListener listener, AmapLooper looper) {
        return createBluetoothWrapper((AmapBluetoothListener) listener, looper);
    }

    /**
     * This and the following query and scan methods pass straight to the LazyBluetoothManager
     * singleton; no scan state is kept here.
     */
    @Override
    public boolean isSupportBle() {
        return LazyBluetoothManager.getInstance().isSupportBle();
    }

    @Override
    public boolean hasBluetoothPermission() {
        return LazyBluetoothManager.getInstance().hasBluetoothPermission();
    }

    @Override
    public boolean isBluetoothOn() {
        return LazyBluetoothManager.getInstance().isBluetoothOn();
    }

    @Override
    public boolean isBluetoothEnable() {
        return LazyBluetoothManager.getInstance().isBluetoothEnable();
    }

    @Override
    public List<AmapBluetooth> getClassicBluetoothNow(int filterSystemDev) {
        return LazyBluetoothManager.getInstance().getClassicBluetoothNow(filterSystemDev);
    }

    @Override
    public List<AmapBluetooth> getBondBluetooth() {
        return LazyBluetoothManager.getInstance().getBondBluetooth();
    }

    @Override
    public boolean startScan(int bluetoothType) {
        return LazyBluetoothManager.getInstance().startScan(bluetoothType);
    }

    @Override
    public boolean stopScan(int bluetoothType) {
        return LazyBluetoothManager.getInstance().stopScan(bluetoothType);
    }

    @Override
    public List<AmapBluetooth> getIBeaconNow(int filterSystemDev) {
        return LazyBluetoothManager.getInstance().getIBeaconNow(filterSystemDev);
    }

    @Override
    public boolean addBluetoothChangedListener(AmapBluetoothListener listener,
            AmapLooper looper) {
        return addListener(listener, looper);
    }

    @Override
    public boolean removeBluetoothChangedListener(AmapBluetoothListener listener) {
        return removeListener(listener);
    }

    @Override
    public int getBluetoothType() {
        return bluetoothType;
    }

    // Union of the bluetooth types requested by all registered listeners
    private int computeBluetoothType() {
        int callFlags = 0;

        // Example: listeners asking for flags 1 and 2 give 1|2 = 3; with no listeners the result
        // is 0.
        for (AmapBluetoothListener listener : getListeners()) {
            callFlags |= listener.getBluetoothType();
        }

        return callFlags;
    }

    @Override
    public void onListenChanged() {
        bluetoothType = computeBluetoothType();

        // Registers when some type is wanted and either nothing is running or the union differs
        // from last time; an unchanged union after a successful start does nothing.
        if (bluetoothType > 0 && (!mHasStart || bluetoothType != lastListenType)) {
            // mHasStart takes the manager's result, so a failed add leaves it false and the next
            // listener change tries again.
            mHasStart = LazyBluetoothManager.getInstance().addBluetoothChangedListener(this,
                    AmapContext.getWorkLooper());
        } else if (bluetoothType == 0) {
            mHasStart = false;
            LazyBluetoothManager.getInstance().removeBluetoothChangedListener(this);
        }

        lastListenType = bluetoothType;

        // The iBeacon side is reconciled with force on every change here too, so it skips work
        // when its request and interval already match.
        iBeaconDispatcher.onListenChanged();
    }

    @Override
    public void onBluetoothChanged(int bluetoothType, List<AmapBluetooth> bluetooths) {
        // arg1 carries the scan's type so each BluetoothListenerWrapper can drop results its
        // listener did not ask for.
        callback(1, bluetoothType, 0, bluetooths);
    }

    @Override
    public boolean requestIBeaconUpdate(AmapIBeaconListener listener, AmapLooper looper) {
        return iBeaconDispatcher.addIBeaconListener(listener, looper);
    }

    @Override
    public boolean removeIBeaconUpdate(AmapIBeaconListener listener) {
        return iBeaconDispatcher.removeIBeaconListener(listener);
    }

    public class BluetoothModeListener implements PhoneStatListener {

        private boolean registered;

        public void register() {
            if (registered) {
                return;
            }

            AmapContext.getSignalManager().getPhoneStat()
                    .addStatusListener(this, AmapContext.getWorkLooper());
            registered = true;
        }

        public void unregister() {
            if (!registered) {
                return;
            }

            AmapContext.getSignalManager().getPhoneStat().removeStatusListener(this);
            registered = false;
        }

        // Phone status action watched for bluetooth mode changes
        @Override
        public long getAction() {
            return 256L;
        }

        @Override
        public void onChange(long statusType, JSONObject extras) {
            if (statusType != 256L) {
                return;
            }
            ALLog.i("bluemgr", "bluetooth mode change");
            // An unforced reconcile removes and re-requests the iBeacon update whenever listeners
            // exist, even with an unchanged interval, and leaves this listener registered.
            IBeaconDispatcher.updateRequest(iBeaconDispatcher, false);
        }
    }

    public class IBeaconDispatcher extends Dispatcher<AmapIBeaconListener> {

        /**
         * True once LazyBluetoothManager accepted the last request; cleared when the last listener
         * goes.
         */
        private boolean requested = false;
        /**
         * Fastest interval across listeners, or Long.MAX_VALUE when none remain.
         */
        private long interval = Long.MAX_VALUE;

        /**
         * Single listener requested from LazyBluetoothManager for all iBeacon listeners;
         * getInterval reads the field above, so setting interval before requesting changes what
         * the manager is given.
         */
        private AmapIBeaconListener beaconListener = new AmapIBeaconListener() {
            @Override
            public int getBluetoothType() {
                return 2;
            }

            @Override
            public long getInterval() {
                return interval;
            }

            @Override
            public void onBluetoothChanged(int bluetoothType, List<AmapBluetooth> bluetooths) {
                // Type 1 is the only message type IBeaconListenerWrapper handles; each wrapper
                // then throttles by its own listener's interval.
                callback(1, bluetoothType, 0, bluetooths);
            }
        };

        @Override
        public void onListenChanged() {
            // Listener changes reconcile with force, so nothing is redone when the fastest
            // interval and request state already match.
            reconcileRequests(true);
        }

        public boolean addIBeaconListener(AmapIBeaconListener listener, AmapLooper looper) {
            return addListener(listener, looper);
        }

        public boolean removeIBeaconListener(AmapIBeaconListener listener) {
            return removeListener(listener);
        }

        @Override
        public ListenerWrapper newListenInstance(AmapIBeaconListener listener, AmapLooper looper) {
            return createIBeaconWrapper((AmapIBeaconListener) listener, looper);
        }

        public ListenerWrapper<AmapIBeaconListener> createIBeaconWrapper(
                AmapIBeaconListener listener, AmapLooper looper) {
            return new IBeaconListenerWrapper(listener, looper);
        }

        // Re-requests iBeacon updates at the fastest interval wanted by the listeners,
        // or drops the request when none are left. With force, the mode listener follows.
        private void reconcileRequests(boolean force) {
            final boolean needRequest;

            long fastestInterval = Long.MAX_VALUE;

            // Example: intervals 5000 and 2000 give 2000; with force, an accepted request already
            // at 2000 is left alone, while adding a 1000 listener sets interval to 1000 and
            // re-requests.
            if (getSize() > 0) {
                for (AmapIBeaconListener listener : getListeners()) {
                    fastestInterval = Math.min(fastestInterval, listener.getInterval());
                }

                if (!force || !requested || fastestInterval != this.interval) {
                    this.interval = fastestInterval;
                    needRequest = true;
                } else {
                    needRequest = false;
                }
            } else {
                if (!force || requested) {
                    this.interval = Long.MAX_VALUE;
                    needRequest = true;
                } else {
                    needRequest = false;
                }

                requested = false;
            }

            if (needRequest) {
                // Removing first means each pass starts from no request before deciding whether to
                // request again.
                LazyBluetoothManager.getInstance().removeIBeaconUpdate(beaconListener);
                if (getSize() > 0) {
                    requested = LazyBluetoothManager.getInstance().requestIBeaconUpdate(
                            beaconListener, AmapContext.getWorkLooper());
                    // Only forced passes move the mode listener; the unforced pass from
                    // BluetoothModeListener keeps it registered.
                    if (force) {
                        modeListener.register();
                    }
                } else {
                    if (force) {
                        modeListener.unregister();
                    }
                }
            }
        }

        public static void updateRequest(IBeaconDispatcher dispatcher, boolean force) {
            dispatcher.reconcileRequests(force);
        }
    }
}
