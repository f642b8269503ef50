/*
 * Drives the SDK's Wi-Fi manager under Robolectric. The shadow WifiManager holds one scan result,
 * and each scanFinished call broadcasts SCAN_RESULTS_AVAILABLE_ACTION and then lets TestSdk run
 * pending work. Registered listeners get the scan converted into AmapWifi entries together with
 * the broadcast's updated flag, and a removed listener gets nothing further.
 */
package app.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.signal.wifi.AmapWifiListener;
import com.amap.location.support.signal.wifi.IWifiManager;
import com.amap.location.support.util.MacUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdkinit.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class WifiDispatcherTest {
    private Application app;
    private IWifiManager wifi;

    @Before
    public void setUp() {
        // TestSdk.init gives the Application the SDK runs in; the broadcasts below are sent
        // through it.
        app = TestSdk.init();
        ScanResult result = new ScanResult();
        result.BSSID = "aa:bb:cc:dd:ee:01";
        result.SSID = "office";
        result.level = -55;
        result.frequency = 2412;
        WifiManager system = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The one scan result every listener will see: BSSID, SSID, level and frequency.
        shadowOf(system).setScanResults(Collections.singletonList(result));
        wifi = AmapContext.getSignalManager().getWifi();
    }

    /**
     * Records each callback's list and fresh flag in call order, so the same index in both lists
     * belongs to one callback.
     */
    static class Scans implements AmapWifiListener {
        final List<List<AmapWifi>> scans = new ArrayList<>();
        final List<Boolean> updated = new ArrayList<>();

        @Override
        public void onWifiInfoChanged(List<AmapWifi> list, boolean fresh) {
            scans.add(list);
            updated.add(fresh);
        }
    }

    private void scanFinished(boolean updated) {
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                .putExtra(WifiManager.EXTRA_RESULTS_UPDATED, updated));
        // Listeners were registered with the work looper, and idle is called here before any
        // assert reads what they received.
        TestSdk.idle();
    }

    @Test
    public void scanResultsReachEveryListenerUntilRemoved() {
        Scans a = new Scans();
        Scans b = new Scans();
        assertTrue(wifi.addWifiChangedListener(a, AmapContext.getWorkLooper()));
        assertTrue(wifi.addWifiChangedListener(b, AmapContext.getWorkLooper()));

        scanFinished(false);
        assertEquals(1, a.scans.size());
        assertEquals(1, b.scans.size());
        AmapWifi office = b.scans.get(0).get(0);
        // The BSSID text becomes a long through MacUtils.macToLong, and level becomes rssi.
        assertEquals(MacUtils.macToLong("aa:bb:cc:dd:ee:01"), office.mac);
        assertEquals(-55, office.rssi);
        assertEquals("office", office.ssid);
        // fresh mirrors EXTRA_RESULTS_UPDATED from the broadcast.
        assertEquals(Boolean.FALSE, b.updated.get(0));

        wifi.removeWifiChangedListener(a);
        scanFinished(true);
        // a was removed, so it stays at one scan while b gets the second.
        assertEquals(1, a.scans.size());
        assertEquals(2, b.scans.size());
        assertEquals(Boolean.TRUE, b.updated.get(1));

        wifi.removeWifiChangedListener(b);
        scanFinished(true);
        // With no listener left, the third broadcast reaches nobody.
        assertEquals(2, b.scans.size());
    }
}
