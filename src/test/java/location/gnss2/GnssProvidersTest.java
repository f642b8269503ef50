/*
 * Drives the GNSS manager that AmapContext.getSignalManager() returns, using Robolectric's
 * ShadowLocationManager as the platform source. Each test registers two listeners on the work
 * looper and feeds one fix, satellite status or NMEA sentence through the shadow. It then calls
 * TestSdk.idle so the looper delivers before the counts are checked. Listeners are removed one at
 * a time: the removed one must stop receiving while the other carries on. Once both are gone,
 * nothing more arrives.
 */
package location.gnss2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.signal.gnss.IGnssManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import sdkinit.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class GnssProvidersTest {
    private ShadowLocationManager system;
    private IGnssManager gnss;

    @Before
    public void setUp() {
        // TestSdk.init runs first and supplies the context. The GNSS manager is fetched from
        // AmapContext only after that.
        Context context = TestSdk.init();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        system = shadowOf(lm);
        // GPS is enabled before any request, and every registration below is expected to return
        // true.
        system.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gnss = AmapContext.getSignalManager().getGnss();
    }

    /**
     * Records each fix in arrival order; the status and provider callbacks are left empty because
     * no test looks at them.
     */
    static class Fixes extends AmapLocationListener {
        final List<AmapLocation> fixes = new ArrayList<>();

        Fixes() {
            super("test");
        }

        @Override
        public void onLocationChanged(AmapLocation location) {
            fixes.add(location);
        }

        @Override
        public void onStatusChanged(String provider, int status) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    /**
     * Sends one GPS fix with 5 m accuracy and the given time through the shadow. TestSdk.idle then
     * lets the work looper deliver it, so each assertion after a report sees that fix. Successive
     * calls use rising times of 1000, 3000 and 5000.
     */
    private void report(double lat, double lon, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setTime(time);
        system.simulateLocation(location);
        TestSdk.idle();
    }

    @Test
    public void gnssFixesReachEveryListenerUntilRemoved() {
        Fixes a = new Fixes();
        Fixes b = new Fixes();
        assertTrue(gnss.requestGnssUpdates(a, AmapContext.getWorkLooper()));
        assertTrue(gnss.requestGnssUpdates(b, AmapContext.getWorkLooper()));

        report(39.9, 116.4, 1000);
        assertEquals(1, a.fixes.size());
        assertEquals(1, b.fixes.size());
        assertEquals(39.9, b.fixes.get(0).getLatitude(), 1e-9);
        assertEquals(116.4, b.fixes.get(0).getLongitude(), 1e-9);
        assertEquals("gps", b.fixes.get(0).getProvider());

        // After a is removed, the second fix reaches only b: a stays at one fix and b has two.
        gnss.removeGnssUpdates(a);
        report(39.95, 116.45, 3000);
        assertEquals(1, a.fixes.size());
        assertEquals(2, b.fixes.size());

        gnss.removeGnssUpdates(b);
        // With both listeners gone the manager reports no active GNSS request, and the third fix
        // reaches no one.
        assertFalse(gnss.isOnGnssRequest());
        report(40.0, 116.5, 5000);
        assertEquals(2, b.fixes.size());
    }

    @Test
    public void satelliteStatusReachesEveryListenerUntilRemoved() {
        final List<List<AmapSatellite>> a = new ArrayList<>();
        final List<List<AmapSatellite>> b = new ArrayList<>();
        AmapSatelliteStatusListener la = satellites(a);
        AmapSatelliteStatusListener lb = satellites(b);
        assertTrue(gnss.registerSatelliteStatusCallback(la, AmapContext.getWorkLooper()));
        assertTrue(gnss.registerSatelliteStatusCallback(lb, AmapContext.getWorkLooper()));

        // Two satellites: GPS svid 7 at 40 dB-Hz, used in the fix, and BeiDou svid 12 at 25 dB-Hz,
        // not used in the fix. Both have ephemeris and almanac, and neither has a carrier
        // frequency or a baseband CN0.
        GnssStatus status = new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 40f, 30f, 120f, true, true, true, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_BEIDOU, 12, 25f, 60f, 200f, true, true, false, false, 0f, false, 0f)
                .build();
        system.simulateGnssStatus(status);
        TestSdk.idle();
        assertEquals(1, a.size());
        assertEquals(1, b.size());
        assertEquals(2, b.get(0).size());
        assertEquals(7, b.get(0).get(0).getSvid());
        assertEquals(40f, b.get(0).get(0).getCn0(), 0.01f);
        // Of the two satellites one is counted: the GPS one, at 40, above the threshold of 30. The
        // BeiDou one, at 25, is below it.
        assertEquals(1, gnss.getCn0Count(30, 5000));

        gnss.unregisterSatelliteStatusCallback(la);
        system.simulateGnssStatus(status);
        TestSdk.idle();
        assertEquals(1, a.size());
        assertEquals(2, b.size());

        gnss.unregisterSatelliteStatusCallback(lb);
        system.simulateGnssStatus(status);
        TestSdk.idle();
        assertEquals(2, b.size());
    }

    /**
     * Builds a listener that appends each delivered satellite list to into and ignores the start,
     * stop and first-fix callbacks.
     */
    private static AmapSatelliteStatusListener satellites(final List<List<AmapSatellite>> into) {
        return new AmapSatelliteStatusListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onFirstFix(int ttff) {
            }

            @Override
            public void onSatelliteChanged(int count, float avgCn0, List<AmapSatellite> list) {
                into.add(list);
            }
        };
    }

    @Test
    public void nmeaReachesEveryListenerUntilRemovedAndKeepsTheLastGga() {
        final List<String> a = new ArrayList<>();
        final List<String> b = new ArrayList<>();
        AmapNmeaListener la = new AmapNmeaListener() {
            @Override
            public void onNmeaReceived(long time, String nmea) {
                // Time and sentence are joined into one string so a single assertion checks both
                // delivered values.
                a.add(time + " " + nmea);
            }
        };
        AmapNmeaListener lb = new AmapNmeaListener() {
            @Override
            public void onNmeaReceived(long time, String nmea) {
                b.add(time + " " + nmea);
            }
        };
        assertTrue(gnss.addNmeaListener(la, AmapContext.getWorkLooper()));
        assertTrue(gnss.addNmeaListener(lb, AmapContext.getWorkLooper()));

        String gga = "$GPGGA,092750.000,5321.6802,N,00630.3372,W,1,8,1.03,61.7,M,55.2,M,,*76";
        system.simulateNmeaMessage(gga, 1700000000123L);
        TestSdk.idle();
        assertEquals(1, a.size());
        assertEquals("1700000000123 " + gga, b.get(0));
        // Asked 377 ms after the sentence's timestamp, getGGA returns an array whose first element
        // is the sentence's first comma-separated field.
        assertEquals("$GPGGA", gnss.getGGA(1700000000500L)[0]);

        gnss.removeNmeaListener(la);
        // This sentence is a GSA rather than a GGA. Here it only tracks delivery: a no longer
        // receives, and b does.
        system.simulateNmeaMessage("$GPGSA,A,3", 1700000001000L);
        TestSdk.idle();
        assertEquals(1, a.size());
        assertEquals(2, b.size());

        gnss.removeNmeaListener(lb);
        system.simulateNmeaMessage("$GPGSA,A,3", 1700000002000L);
        TestSdk.idle();
        assertEquals(2, b.size());
    }
}
