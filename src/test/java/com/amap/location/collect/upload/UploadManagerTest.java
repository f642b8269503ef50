/*
 * Checks when UploadManager sends cached records, given the daily mobile quota, whether mobile
 * data is allowed, an active Wi-Fi network, cloud peak windows and a server that does not answer.
 * Each test calls start, which builds an UploadServer, puts the device on LTE and optionally on
 * Wi-Fi, and caches two 100-byte type 1 records through a 60 s flush. start then sets the static
 * peak times and creates and resumes the manager. Outcomes are read from the server's received
 * uploads, the cache's record count and getRemainingQuota.
 */
package com.amap.location.collect.upload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.amap.location.cache.CacheManager;
import com.amap.location.collect.CollectConfig;
import com.amap.location.networklocator.NetworkLocatorClientTest;
import com.amap.location.support.AmapContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Base64;
import java.util.concurrent.TimeUnit;

import sdkinit.TestSdk;
import servers.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
    private UploadServer server;
    private CacheManager cache;

    /** The library on mobile data, pointed at the upload stand-in, with two 117-byte records cached. */
    private UploadManager start(long mobileLimit, boolean mobileAllowed, boolean serverUp) throws Exception {
        return start(mobileLimit, mobileAllowed, serverUp, false, "");
    }

    /** peakTimes: the cloud's peak windows, base64 of "from,to;..." in seconds of the day (UTC+8). */
    private UploadManager start(long mobileLimit, boolean mobileAllowed, boolean serverUp, boolean wifi,
            String peakTimes) throws Exception {
        server = new UploadServer().start(0);
        String address = server.baseAddress();
        // Stopping the server right after taking its address leaves the SDK pointed at an address
        // that no longer answers, so its uploads fail.
        if (!serverUp) {
            server.stop();
        }
        Application app = TestSdk.init(address);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        if (wifi) {
            // This reports a connected Wi-Fi network as the active one.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                            0, true, NetworkInfo.State.CONNECTED));
        }
        cache = new CacheManager(AmapContext.getWorkLooper());
        cache.start();
        cache.addRecord(1, new byte[100]);
        cache.addRecord(1, new byte[100]);
        // This runs the cache's timed flush, so both records are stored before the manager starts.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // Peak times are static, so the peak-window test clears them again in its finally block.
        UploadManager.updatePeakTimes(peakTimes);
        UploadManager uploads = new UploadManager(AmapContext.getWorkLooper(), cache, new CollectConfig(null, null,
                false, new CollectConfig.UploadConfig(100000, mobileLimit, mobileAllowed, false, 0)));
        uploads.resume();
        return uploads;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theDayQuotaCapsWhatIsSentAndTheRestWaits() throws Exception {
        // A mobile limit of 117 is exactly one 117-byte record.
        UploadManager uploads = start(117, true, true);
        NetworkLocatorClientTest.await(() -> uploads.getRemainingQuota(1) == 0);
        // Two more half-second passes show that nothing else goes out once the quota is spent.
        NetworkLocatorClientTest.pass(500);
        NetworkLocatorClientTest.pass(500);
        assertEquals(1, server.uploads.size());
        // The record that would exceed the quota stays cached.
        assertEquals(1, cache.getRecordCount());
    }

    @Test
    public void nothingGoesOverMobileDataUnlessAllowed() throws Exception {
        start(100000, false, true);
        NetworkLocatorClientTest.pass(1000);
        assertEquals(0, server.uploads.size());
        assertEquals(2, cache.getRecordCount());
    }

    @Test
    public void wifiCarriesTheBatchesWhenMobileDataMayNot() throws Exception {
        // Wi-Fi is active while mobile data is still disallowed, and the cache empties.
        start(100000, false, true, true, "");
        NetworkLocatorClientTest.await(() -> cache.getRecordCount() == 0);
        assertEquals(0, cache.getRecordCount());
        assertEquals(false, server.uploads.isEmpty());
    }

    @Test
    public void nothingIsSentInsideAPeakWindow() throws Exception {
        try {
            // "0,86400" spans the whole day in seconds, so every time of day falls inside the
            // window.
            start(100000, true, true, false, Base64.getEncoder().encodeToString("0,86400".getBytes()));
            NetworkLocatorClientTest.pass(1000);
            assertEquals(0, server.uploads.size());
            assertEquals(2, cache.getRecordCount());
        } finally {
            UploadManager.updatePeakTimes("");
        }
    }

    @Test
    public void aFailedUploadKeepsItsBatchAndCountsItsBytes() throws Exception {
        UploadManager uploads = start(100000, true, false);
        NetworkLocatorClientTest.await(() -> uploads.getRemainingQuota(1) < 100000);
        // 234 is 2 × 117, so both records were counted against the quota even though the server
        // never received them.
        assertEquals(100000 - 234, uploads.getRemainingQuota(1));
        assertEquals(2, cache.getRecordCount());
    }
}
