/*
 * Runs NetworkLocatorClient against a local LocationServiceServer and checks what a listener
 * receives. Fake cell and Wi-Fi signals are fed through Robolectric's telephony and Wi-Fi shadows.
 * setUp starts the server, initializes the SDK with its address, registers the client with
 * AmapContext and only then calls init. tearDown destroys the client before stopping the server.
 * The public static helpers feedSignals, await and pass are also used by other tests in this
 * suite. The tests cover a single request, repeating updates that stop after removal, and a failed
 * lookup.
 */
package com.amap.location.networklocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.nl.NetworkLocationListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkinit.TestSdk;
import servers.LocationServiceServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkLocatorClientTest {
    private LocationServiceServer server;
    private Application app;
    private NetworkLocatorClient client;

    static class Fixes extends NetworkLocationListener {
        /**
         * Callbacks arrive on the work looper while the test thread reads, hence the synchronized
         * lists.
         */
        final List<AmapLocationNetwork> fixes = Collections.synchronizedList(new ArrayList<>());
        final List<AmapFps> fps = Collections.synchronizedList(new ArrayList<>());

        Fixes() {
            super(1);
        }

        @Override
        public void onLocationChanged(AmapLocationNetwork network, AmapFps amapFps) {
            // Both lists grow on every callback, so index i of fixes and fps always belongs to the
            // same delivery. A null fix is stored as well.
            fixes.add(network);
            fps.add(amapFps);
        }
    }

    /** Feeds Android's cell list (one registered LTE cell) and Wi-Fi scan results through the shadows. */
    public static void feedSignals(Application app, String... macs) {
        CellInfo cell = CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("00").setTac(4321).setCi(12345).build())
                .build();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setAllCellInfo(Collections.singletonList(cell));
        List<ScanResult> results = new ArrayList<>();
        // One scan result per MAC, each with the SSID "net" and a level of -60. With no MACs, the
        // scan list is empty.
        for (String mac : macs) {
            ScanResult result = new ScanResult();
            result.BSSID = mac;
            result.SSID = "net";
            result.level = -60;
            results.add(result);
        }
        WifiManager wifi = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(results);
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times, 25 ms each, so up to about 5 s on both clocks. It returns without
        // failing when the condition never holds, so callers assert on the outcome themselves.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            pass(25);
        }
        // A final idle runs whatever has already come due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass, on the clock the library's loopers read and on the wall. */
    public static void pass(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // The real sleep gives the library's background threads wall time that matches the
        // advanced looper clock.
        Thread.sleep(millis);
    }

    @Before
    public void setUp() throws Exception {
        // Started first because its address is what TestSdk.init is given.
        server = new LocationServiceServer().start(0);
        app = TestSdk.init(server.baseAddress());
        client = new NetworkLocatorClient(new LocationConfig());
        AmapContext.initNetworkLocator(client);
        client.init();
    }

    @After
    public void tearDown() {
        client.destroy();
        server.stop();
    }

    @Test
    public void onceRequestDeliversOneWifiFixFromTheService() throws Exception {
        // Two Wi-Fi MACs plus the single LTE cell that feedSignals always sets.
        feedSignals(app, "0a:11:22:33:44:01", "0a:11:22:33:44:02");
        Fixes listener = new Fixes();
        client.requestLocationOnce(listener, AmapContext.getWorkLooper(), null);
        await(() -> !listener.fixes.isEmpty());

        AmapLocationNetwork fix = listener.fixes.get(0);
        // Coordinates come from the server's answer to this scan.
        assertEquals(39.908792, fix.getLatitude(), 1e-6);
        assertEquals(116.397577, fix.getLongitude(), 1e-6);
        assertEquals("1", fix.getRetype()); // Retype.WIFI
        // The fps passed with the fix records what was scanned: one cell and two Wi-Fi entries.
        assertEquals(1, listener.fps.get(0).cells.size());
        assertEquals(2, listener.fps.get(0).wifis.size());
        // The first request the server saw carries the first fed MAC.
        assertTrue(server.requests.get(0).contains("0a:11:22:33:44:01"));
        // The client keeps the delivered fix as its last network location.
        assertEquals(fix, client.getLastAmapLocationNetwork());

        // 10 × 50 ms gives 500 ms more, and neither a second request nor a second fix may appear
        // after a once request.
        for (int i = 0; i < 10; i++) {
            pass(50);
        }
        assertEquals(1, listener.fixes.size());
        assertEquals(1, server.requests.size());
    }

    @Test
    public void updatesRepeatUntilRemoved() throws Exception {
        // No MACs, so only the LTE cell is scanned.
        feedSignals(app);
        Fixes listener = new Fixes();
        // Asks for an update every 200 ms.
        listener.setInterval(200);
        client.requestLocationUpdates(listener, false, AmapContext.getWorkLooper());
        await(() -> listener.fixes.size() >= 2);

        assertTrue(listener.fixes.size() >= 2);
        assertEquals(39.915, listener.fixes.get(0).getLatitude(), 1e-9);
        assertEquals("3", listener.fixes.get(1).getRetype()); // Retype.CELL

        // The 100 ms that follows lets work already in flight settle before the counts are taken.
        client.removeUpdates(listener);
        pass(100);
        int requests = server.requests.size();
        int delivered = listener.fixes.size();
        // 12 × 50 ms gives 600 ms, enough for three 200 ms intervals. Counts that stay unchanged
        // show that updates really stopped.
        for (int i = 0; i < 12; i++) {
            pass(50);
        }
        assertEquals(requests, server.requests.size());
        assertEquals(delivered, listener.fixes.size());
    }

    @Test
    public void unknownSignalsReachTheListenerAsAFailure() throws Exception {
        feedSignals(app, "0a:99:99:99:99:99");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Empties the cell list, leaving only the one Wi-Fi entry.
        shadowOf(telephony).setAllCellInfo(Collections.emptyList());
        Fixes listener = new Fixes();
        client.requestLocationOnce(listener, AmapContext.getWorkLooper(), null);
        // This waits on fps rather than fixes because a failure delivers a null fix alongside its
        // fps.
        await(() -> !listener.fps.isEmpty());

        assertNull(listener.fixes.get(0));
        // The failure shows up as a nonzero error code in the fps's locResultInfo.
        assertFalse(listener.fps.get(0).locResultInfo.getErrorCode() == 0);
    }
}
