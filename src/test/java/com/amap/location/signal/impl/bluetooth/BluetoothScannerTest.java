/*
 * Checks that BluetoothScanner can start discovery again after a stopScan that ran while the
 * adapter was off.
 */
package com.amap.location.signal.impl.bluetooth;

import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkinit.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class BluetoothScannerTest {

    @Test
    public void discoveryStartsAgainAfterItWasStoppedWithBluetoothOff() {
        TestSdk.init();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        BluetoothScanner scanner = new BluetoothScanner();
        assertTrue(scanner.startScan(1));

        // Switching Bluetooth off ends the discovery; the stop then finds the adapter off.
        adapter.disable();
        adapter.cancelDiscovery();
        scanner.stopScan(1);

        adapter.enable();
        // Once Bluetooth is back on, startScan must succeed and the shadow adapter must be
        // discovering again.
        assertTrue(scanner.startScan(1));
        assertTrue(adapter.isDiscovering());
    }
}
