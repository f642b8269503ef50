/*
 * Delivers Bluetooth results to one listener, passing on only type-1 messages whose type bits the
 * listener asked for.
 */
package com.amap.location.signal.bluetooth;

import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.bluetooth.AmapBluetoothListener;

import java.util.List;

public class BluetoothListenerWrapper extends ListenerWrapper<AmapBluetoothListener> {

    public BluetoothListenerWrapper(AmapBluetoothListener listener, AmapLooper looper) {
        super(listener, looper);
    }

    @Override
    public void handleMessage(int type, int arg1, int arg2, Object obj) {
        try {
            // Every bit of arg1 must be in the listener's flags: listener flags 3 with arg1 2 give
            // 3&2=2 and deliver, flags 1 give 0 and skip.
            if (type != 1 || (getListener().getBluetoothType() & arg1) != arg1) {
                return;
            }

            List<AmapBluetooth> result = null;
            if (obj instanceof List) {
                result = (List<AmapBluetooth>) obj;
            }
            getListener().onBluetoothChanged(arg1, result);
        } catch (Exception e) {
            ALLog.e("BluetoothListenerWrapper", e);
        }
    }
}
