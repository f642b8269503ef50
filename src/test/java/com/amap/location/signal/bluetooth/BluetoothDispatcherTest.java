/*
 * Checks that the Bluetooth manager from AmapContext hands discovered devices to its registered
 * listeners, filtered by each listener's Bluetooth type. discover drives one full cycle: it starts
 * a type-1 scan and broadcasts ACTION_FOUND for a named classic device with an RSSI. It then lets
 * the work looper run, stops the scan and idles again. Classic records every list it receives, so
 * the tests count deliveries per cycle and check that a removed listener gets no more.
 */
package com.amap.location.signal.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.signal.bluetooth.AmapBluetoothListener;
import com.amap.location.support.signal.bluetooth.IBluetoothManager;
import com.amap.location.support.util.MacUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sdkinit.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class BluetoothDispatcherTest {
    private Application app;
    private BluetoothAdapter adapter;
    private IBluetoothManager bluetooth;

    @Before
    public void setUp() {
        app = TestSdk.init();
        adapter = BluetoothAdapter.getDefaultAdapter();
        // This enabled shadow adapter is the setup under which discover expects startScan(1) to
        // return true.
        shadowOf(adapter).setEnabled(true);
        bluetooth = AmapContext.getSignalManager().getBluetooth();
    }

    static class Classic implements AmapBluetoothListener {
        final List<List<AmapBluetooth>> scans = new ArrayList<>();

        @Override
        public void onBluetoothChanged(int type, List<AmapBluetooth> list) {
            scans.add(list);
        }

        @Override
        public int getBluetoothType() {
            // Type 1 matches the scan type discover starts and the classic devices it reports.
            return 1;
        }
    }

    private void discover(String mac, short rssi) {
        assertTrue(bluetooth.startScan(1));
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(device).setName("headset");
        // EXTRA_RSSI is sent as a short, as the platform sends it, which is why discover takes a
        // short.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_RSSI, rssi));
        // The first idle delivers the broadcast and the second lets the stop finish; each listener
        // is expected to get exactly one list per cycle.
        TestSdk.idle();
        bluetooth.stopScan(1);
        TestSdk.idle();
    }

    @Test
    public void discoveredDevicesReachEveryListenerUntilRemoved() {
        Classic a = new Classic();
        Classic b = new Classic();
        assertTrue(bluetooth.addBluetoothChangedListener(a, AmapContext.getWorkLooper()));
        assertTrue(bluetooth.addBluetoothChangedListener(b, AmapContext.getWorkLooper()));

        discover("00:11:22:33:44:55", (short) -60);
        assertEquals(1, a.scans.size());
        assertEquals(1, b.scans.size());
        AmapBluetooth found = b.scans.get(0).get(0);
        // The MAC string is stored as a number, so it is compared through MacUtils.macToLong.
        assertEquals(MacUtils.macToLong("00:11:22:33:44:55"), found.mac);
        assertEquals(-60, found.rssi);
        assertEquals("headset", found.name);

        // After a is removed, only b should count the second discovery.
        bluetooth.removeBluetoothChangedListener(a);
        discover("00:11:22:33:44:66", (short) -70);
        assertEquals(1, a.scans.size());
        assertEquals(2, b.scans.size());

        bluetooth.removeBluetoothChangedListener(b);
        // With no listeners left, b's count must stay at 2.
        discover("00:11:22:33:44:77", (short) -80);
        assertEquals(2, b.scans.size());
    }

    @Test
    public void aListenerOnlyGetsTheTypesItAskedFor() {
        final List<Integer> beacons = new ArrayList<>();
        AmapBluetoothListener bleOnly = new AmapBluetoothListener() {
            @Override
            public void onBluetoothChanged(int type, List<AmapBluetooth> list) {
                beacons.add(type);
            }

            @Override
            public int getBluetoothType() {
                return 2;
            }
        };
        Classic classic = new Classic();
        // Both listeners are registered, but a classic discovery must reach only the type-1 one.
        bluetooth.addBluetoothChangedListener(bleOnly, AmapContext.getWorkLooper());
        bluetooth.addBluetoothChangedListener(classic, AmapContext.getWorkLooper());

        discover("00:11:22:33:44:55", (short) -60);
        assertEquals(1, classic.scans.size());
        assertTrue(beacons.isEmpty());
    }
}
