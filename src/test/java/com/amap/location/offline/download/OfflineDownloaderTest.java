/*
 * Runs OfflineDownloader against a local OfflineDataServer and checks what it stores in
 * MiniOfflineDatabase. setUp reports an LTE data network through the telephony shadow and clears
 * the database singleton by reflection, so each test starts from a fresh instance. Only then is
 * the downloader built. passSeconds advances the main looper's clock one second at a time with
 * short real sleeps. One test checks a normal first download, and the other checks that a limit
 * answer from the server holds the download back.
 */
package com.amap.location.offline.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.amap.location.offlinedb.LocationRecords;
import com.amap.location.offlinedb.MiniOfflineDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import app.location.settings.FallbackOptions;
import app.location.settings.LocationParams;
import sdkinit.TestSdk;
import servers.OfflineDataServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineDownloaderTest {
    private OfflineDataServer server;
    private OfflineDownloader downloader;

    @Before
    public void setUp() throws Exception {
        server = new OfflineDataServer().start(0);
        Application app = TestSdk.init(server.baseAddress());
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        Field instance = MiniOfflineDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance field makes getInstance build a new database instead of
        // reusing one from an earlier test.
        instance.set(null, null);
        downloader = new OfflineDownloader(new LocationParams(), new FallbackOptions());
    }

    @After
    public void tearDown() {
        downloader.release();
        server.stop();
    }

    /** Lets seconds pass on the clock the downloader's looper reads, giving it real time to run. */
    private static void passSeconds(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // 30 ms of wall time for each simulated second, plus 300 ms at the end, lets
            // background work finish before the assertions.
            Thread.sleep(30);
        }
        Thread.sleep(300);
    }

    private static List<LocationRecords.LocationRecord> stored() {
        // The three ids the tests expect the served data file to hold, with no neighbour list and
        // a minimum confidence of 0.
        return MiniOfflineDatabase.getInstance().queryRecords("12345,12346,20002", null, 0);
    }

    @Test
    public void theFirstDownloadStoresTheDataFile() throws Exception {
        downloader.start();
        passSeconds(12);

        assertEquals(1, server.downloads);
        List<LocationRecords.LocationRecord> records = stored();
        assertEquals(3, records.size());
        for (LocationRecords.LocationRecord record : records) {
            if (record.id == 12345) {
                assertEquals(39915000, record.lat);
                assertEquals(116404000, record.lng);
            }
        }
    }

    @Test
    public void aLimitAnswerPostponesTheDownloadByItsDelay() throws Exception {
        // The server is told to answer with a limit of 30 before the downloader starts.
        server.limit(30);
        downloader.start();
        passSeconds(12);
        // After 12 simulated seconds, nothing has been downloaded or stored while the limit is in
        // force.
        assertEquals(0, server.downloads);
        assertEquals(0, stored().size());

        server.limit(0);
        // Total simulated time is now 32 s, and the postponed attempt has not yet come due.
        passSeconds(20);
        assertEquals(0, server.downloads);
        passSeconds(12);
        // By 44 s the postponed attempt has run and, with the limit lifted, stores all three
        // records.
        assertEquals(1, server.downloads);
        assertEquals(3, stored().size());
    }
}
