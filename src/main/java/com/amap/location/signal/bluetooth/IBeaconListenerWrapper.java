/*
 * Delivers iBeacon results to one listener with the same type-bit filter as the Bluetooth wrapper,
 * and passes a result only when more than the listener's interval has gone by since the last
 * delivery.
 */
package com.amap.location.signal.bluetooth;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.bluetooth.AmapIBeaconListener;

import java.util.List;

public class IBeaconListenerWrapper extends ListenerWrapper<AmapIBeaconListener> {

    private long lastDeliveryTime = 0L;

    public IBeaconListenerWrapper(AmapIBeaconListener listener, AmapLooper looper) {
        super(listener, looper);
    }

    @Override
    public void handleMessage(int type, int arg1, int arg2, Object obj) {
        if (type != 1 || (getListener().getBluetoothType() & arg1) != arg1) {
            return;
        }

        long currentTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        // Uses wall-clock millis: with interval 1000, a result 1000 ms after the last delivery is
        // dropped and one 1001 ms after goes through; dropped results leave lastDeliveryTime
        // unchanged.
        if (currentTime - lastDeliveryTime > getListener().getInterval()) {
            List<AmapBluetooth> result = null;
            if (obj instanceof List) {
                result = (List<AmapBluetooth>) obj;
            }
            getListener().onBluetoothChanged(arg1, result);
            lastDeliveryTime = currentTime;
        }
    }
}
