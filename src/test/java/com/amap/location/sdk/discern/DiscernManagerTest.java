/*
 * Runs DiscernManager against a LocationServiceServer with a real NetworkLocatorClient, checking
 * how a GPS fix is scored against the network fix. setUp enables the GPS provider on the shadow
 * LocationManager and registers the client with AmapContext before init. tearDown stops the
 * singleton manager before the client and server go away. evaluate returns an immediate
 * ResultHandler, while Results collects any result delivered later through ResultDelivery. The
 * cases are a first run with no network fix, a passing fix and a jumping fix, the delayed
 * no-network outcome, and out-of-range coordinates.
 */
package com.amap.location.sdk.discern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import com.amap.location.networklocator.LocationConfig;
import com.amap.location.networklocator.NetworkLocatorClient;
import com.amap.location.networklocator.NetworkLocatorClientTest;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import location.base.ResultDelivery;
import result.ResultHandler;
import sdkinit.TestSdk;
import servers.LocationServiceServer;

@RunWith(RobolectricTestRunner.class)
public class DiscernManagerTest {
    private LocationServiceServer server;
    private NetworkLocatorClient client;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new LocationServiceServer().start(0);
        app = TestSdk.init(server.baseAddress());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        client = new NetworkLocatorClient(new LocationConfig());
        AmapContext.initNetworkLocator(client);
        client.init();
    }

    @After
    public void tearDown() {
        // DiscernManager is a singleton, so it is stopped here to keep a delayed run from one test
        // from firing in the next.
        DiscernManager.getInstance().stopDiscern();
        client.destroy();
        server.stop();
    }

    private static AmapLocation gpsFix(double lat, double lng) {
        AmapLocation fix = new AmapLocation("gps", 0, -999);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        // The UTC time is read from the SDK's own platform clock, so the fix's age is near zero by
        // the clock the SDK uses.
        fix.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());
        return fix;
    }

    static class Results implements ResultDelivery {
        final List<ResultHandler> results = new ArrayList<>();

        @Override
        public String getName() {
            return "test";
        }

        @Override
        public void deliverResult(ResultHandler result) {
            results.add(result);
        }
    }

    @Test
    public void aFixNearTheNetworkFixPassesAndAJumpScores() throws Exception {
        NetworkLocatorClientTest.feedSignals(app, "0a:11:22:33:44:01", "0a:11:22:33:44:02");
        Results results = new Results();
        DiscernManager manager = DiscernManager.getInstance();
        // No network fix yet: the stages start (stage 31 asks for network fixes) and a second run is due.
        assertEquals(9, manager.evaluate(gpsFix(39.9088, 116.3976), results).code);
        // The first evaluate started network requests; waiting here lets a network fix arrive
        // before the next calls.
        NetworkLocatorClientTest.await(() -> client.getLastAmapLocationNetwork() != null);

        // The same point as the first call is expected to pass with code 0.
        ResultHandler good = manager.evaluate(gpsFix(39.9088, 116.3976), results);
        assertEquals(0, good.code);

        // 39.95 lies 0.0412 degrees north of 39.9088, about 4.6 km at roughly 111 km per degree.
        // For that jump the test expects code 3, type 31, score 60 and a first comma-separated
        // detail value above 4000.
        ResultHandler jump = manager.evaluate(gpsFix(39.95, 116.3976), results);
        assertEquals(3, jump.code);
        assertEquals(31, jump.type);
        assertEquals(60, jump.score);
        assertTrue(Integer.parseInt(jump.detail.split(",")[0]) > 4000);
    }

    @Test
    public void withoutANetworkFixTheDelayedRunReportsNoNetworkFix() throws Exception {
        // A single unknown MAC and an empty cell list leave the client with nothing to locate
        // from.
        NetworkLocatorClientTest.feedSignals(app, "0a:99:99:99:99:99");
        android.telephony.TelephonyManager telephony = (android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setAllCellInfo(new ArrayList<>());
        Results results = new Results();
        assertEquals(9, DiscernManager.getInstance().evaluate(gpsFix(39.9088, 116.3976), results).code);
        NetworkLocatorClientTest.await(() -> !results.results.isEmpty());

        // Exactly one delayed result is expected, with code 8.
        assertEquals(1, results.results.size());
        assertEquals(8, results.results.get(0).code);
    }

    @Test
    public void aFixWithoutValidCoordinatesIsRejectedFirst() {
        // Latitude 200 and longitude 400 fall outside ±90 and ±180. Rejection with code 1 and type
        // 11 is expected even though no signals were fed.
        ResultHandler result = DiscernManager.getInstance().evaluate(gpsFix(200, 400), new Results());
        assertEquals(1, result.code);
        assertEquals(11, result.type);
    }
}
