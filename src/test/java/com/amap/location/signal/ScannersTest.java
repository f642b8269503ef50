/*
 * Checks the collection-side CellScanner and WifiScanner on the SDK work looper, using signals fed
 * through NetworkLocatorClientTest.feedSignals. Cells are expected right after start. The Wi-Fi
 * snapshot fills in later and is therefore awaited. Stopping must clear the Wi-Fi snapshot to an
 * empty list with timestamp 0, and a start queued right after a stop must still end in a fresh
 * scan.
 */
package com.amap.location.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amap.location.collect.CollectConfig.FenceConfig;
import com.amap.location.networklocator.NetworkLocatorClientTest;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import sdkinit.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class ScannersTest {

    @Test
    public void collectionScannersGatherTheCellsAndTheWifiScan() throws Exception {
        Application app = TestSdk.init();
        NetworkLocatorClientTest.feedSignals(app, "00:11:22:33:44:55", "00:11:22:33:44:66");
        FenceConfig config = new FenceConfig(true, true, 5000);

        CellScanner cells = new CellScanner(config, AmapContext.getWorkLooper());
        cells.start();
        // getCells is read right after start without waiting; exactly one cell is expected, and it
        // must be flagged main.
        List<AmapCell> list = cells.getCells();
        assertEquals(1, list.size());
        assertTrue(list.get(0).main);

        WifiScanner wifi = new WifiScanner(config, AmapContext.getWorkLooper());
        wifi.start();
        // Two MACs were fed, so the snapshot is complete once it holds two entries.
        NetworkLocatorClientTest.await(() -> wifi.getSnapshot().wifis.size() == 2);
        assertEquals(2, wifi.getSnapshot().wifis.size());
        assertTrue(wifi.getSnapshot().timestamp > 0);

        // Stopping forgets the scan.
        wifi.stop();
        cells.stop();
        NetworkLocatorClientTest.await(() -> wifi.getSnapshot().wifis.isEmpty());
        assertEquals(0, wifi.getSnapshot().timestamp);
    }

    @Test
    public void aStartRightAfterAStopScansAgain() throws Exception {
        Application app = TestSdk.init();
        NetworkLocatorClientTest.feedSignals(app, "00:11:22:33:44:55", "00:11:22:33:44:66");
        WifiScanner wifi = new WifiScanner(new FenceConfig(true, true, 5000), AmapContext.getWorkLooper());
        wifi.start();
        NetworkLocatorClientTest.await(() -> wifi.getSnapshot().wifis.size() == 2);

        // Both are queued before the looper handles the stop.
        wifi.stop();
        wifi.start();
        // idle lets the looper process the queued stop and start in order before the test waits
        // for results.
        TestSdk.idle();
        NetworkLocatorClientTest.await(() -> wifi.getSnapshot().wifis.size() == 2);
        assertEquals(2, wifi.getSnapshot().wifis.size());
    }
}
