/*
 * Simulates one epoch of GPS code measurements for a receiver at a fixed latitude, longitude and
 * height, and checks PositionSolver.computeFix against it. setUp builds GPS-like orbits, keeps the
 * first seven satellites at least 15 degrees above the horizon, writes their ephemerides as a
 * RINEX navigation file and loads that file through setupRTKnav. epoch() then turns each
 * satellite's signal travel time and clock offset into the transmit time a receiver reads, with a
 * clock whose full bias maps receiver time onto GPS time. The tests expect a fix near the true
 * place, no fix from three satellites, and given status codes in mode 2 with a reference location.
 */
package app.gnss.observation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.location.AmapLocation;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import sdkinit.TestSdk;
import security.SinglePointSolver;

/**
 * Measurements as a phone would report them for a receiver at a known place, from satellites whose
 * broadcast ephemerides the solver is given.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionSolverTest {
    /**
     * Speed of light in m/s, used to turn range into travel time.
     */
    private static final double C = 299792458.0;
    /**
     * Unix seconds at the start of GPS time, used to date the RINEX records.
     */
    private static final long GPS_EPOCH = 315964800L;
    /**
     * GPS week and time of week in seconds; 216000 s is 2.5 days into the week.
     */
    private static final int WEEK = 2400;
    private static final double TOW = 216000;
    private static final double LAT = 39.9087;
    private static final double LON = 116.3975;
    private static final double HEIGHT = 60;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<SinglePointSolver.Ephemeris> visible = new ArrayList<>();
    private double[] receiver;

    @Before
    public void setUp() throws Exception {
        TestSdk.init();
        GnssConverter.reset();
        receiver = ecef(LAT, LON, HEIGHT);
        // GPS-like orbits, keeping those at least 15 degrees above the receiver's horizon.
        double[] up = {receiver[0], receiver[1], receiver[2]};
        double norm = Math.sqrt(up[0] * up[0] + up[1] * up[1] + up[2] * up[2]);
        // Both loops stop once seven satellites pass the cut, so prn numbers run 1 to 7 in the
        // order they are accepted.
        for (int plane = 0; plane < 6 && visible.size() < 7; plane++) {
            for (int slot = 0; slot < 12 && visible.size() < 7; slot++) {
                SinglePointSolver.Ephemeris eph = new SinglePointSolver.Ephemeris();
                eph.prn = visible.size() + 1;
                eph.toc = TOW;
                eph.toe = TOW;
                eph.sqrtA = 5153.7;
                eph.e = 0.006;
                eph.i0 = Math.toRadians(55);
                eph.omega = 0.4;
                // Six planes 60 degrees apart in right ascension, each with twelve slots 30
                // degrees apart in mean anomaly.
                eph.omega0 = plane * Math.PI / 3;
                eph.m0 = slot * Math.PI / 6;
                // af0 cycles through -2.5e-5, 0 and +2.5e-5 s, so the solver must apply the
                // satellite clock correction.
                eph.af0 = 2.5e-5 * (slot % 3 - 1);
                eph.af1 = 1e-12;
                double[] s = SinglePointSolver.position(eph, TOW);
                double[] d = {s[0] - receiver[0], s[1] - receiver[1], s[2] - receiver[2]};
                double range = Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
                // The cosine between the line of sight and up is the sine of the elevation; a
                // satellite is kept when that is above sin 15°.
                if ((d[0] * up[0] + d[1] * up[1] + d[2] * up[2]) / (range * norm) > Math.sin(Math.toRadians(15))) {
                    visible.add(eph);
                }
            }
        }
        File nav = folder.newFile("brdc.nav");
        Files.write(nav.toPath(), rinex(visible).getBytes(StandardCharsets.US_ASCII));
        // Nothing runs past this point unless setupRTKnav returns 1.
        assertEquals(1, AmapContext.getNativeAbility().setupRTKnav(nav.getAbsolutePath()));
    }

    @Test
    public void aPositionComesOutOfTheMeasurementsOfAKnownPlace() {
        // setUp must have found exactly seven satellites, or the count below cannot hold.
        assertEquals(7, visible.size());
        PositionResult result = PositionSolver.computeFix(0, System.currentTimeMillis(), epoch(visible), null, null, false, 0, null);

        assertNotNull(result.location);
        // 2e-5 degrees of latitude is about 2 m.
        assertEquals(LAT, result.location.getLatitude(), 2e-5);
        assertEquals(LON, result.location.getLongitude(), 2e-5);
        assertEquals(256, result.location.getSubType());
        assertEquals(7, result.satelliteNumber);
    }

    @Test
    public void threeSatellitesGiveNoPosition() {
        // Three satellites cannot fix three coordinates and the receiver clock, so no location is
        // expected and status[0] must be -4.
        PositionResult result = PositionSolver.computeFix(0, System.currentTimeMillis(), epoch(visible.subList(0, 3)), null, null, false, 0, null);

        assertNull(result.location);
        assertEquals(-4, result.status[0]);
    }

    @Test
    public void aTimedOutLinkIsReportedInModeTwo() {
        long now = System.currentTimeMillis();
        // Reference fix at the true place, stamped with the current time, for mode 2.
        AmapLocation reference = new AmapLocation("gps", 0, -999);
        reference.setLatitude(LAT);
        reference.setLongitude(LON);
        reference.setLocationUtcTime(now);
        PositionResult result = PositionSolver.computeFix(2, now, epoch(visible), reference, null, false, 0, null);

        assertNull(result.location);
        assertEquals(-3, result.status[0]);
        assertEquals(3, result.status[1]);
    }

    private GnssMeasurementsEvent2 epoch(List<SinglePointSolver.Ephemeris> satellites) {
        // GPS time of the epoch in nanoseconds: 2400 weeks of 604800 s plus 216000 s.
        long gpsNanos = (long) ((WEEK * 604800L + TOW) * 1e9);
        AmapGnssClock clock = new AmapGnssClock();
        clock.timeNanos = 9_000_000_000L;
        // With fullBiasNanos = timeNanos - GPS time and biasNanos 0, timeNanos - fullBiasNanos -
        // biasNanos gives back exactly the GPS time.
        clock.fullBiasNanos = clock.timeNanos - gpsNanos;
        clock.biasNanos = 0;
        clock.setFlag(4);
        clock.setFlag(8);
        List<AmapGnssMeasurement> measurements = new ArrayList<>();
        for (SinglePointSolver.Ephemeris eph : satellites) {
            // Signal travel time, with the Earth turning under the satellite meanwhile.
            double tau = 0.07;
            for (int i = 0; i < 8; i++) {
                double[] s = SinglePointSolver.position(eph, TOW - tau);
                // The Earth turns by w = rate · tau during the flight, so the satellite's ECEF
                // position is rotated by w about the z axis.
                double w = 7.2921151467e-5 * tau;
                double x = s[0] * Math.cos(w) + s[1] * Math.sin(w) - receiver[0];
                double y = -s[0] * Math.sin(w) + s[1] * Math.cos(w) - receiver[1];
                double z = s[2] - receiver[2];
                tau = Math.sqrt(x * x + y * y + z * z) / C;
            }
            // Satellite clock reading at transmission: true transmit time plus the clock offset at
            // that moment.
            double sent = TOW - tau + SinglePointSolver.clockOffset(eph, TOW - tau);
            AmapGnssMeasurement m = new AmapGnssMeasurement();
            m.svid = eph.prn;
            m.constellationType = 1;
            m.state = 1 | 8;
            m.cn0DbHz = 45;
            m.carrierFrequencyHz = 1575.42e6f;
            m.setFlag(512);
            m.codeType = "C";
            m.setFlag(16384);
            // Rounding to whole nanoseconds changes the range by at most about 0.15 m.
            m.receivedSvTimeNanos = Math.round(sent * 1e9);
            measurements.add(m);
        }
        return new GnssMeasurementsEvent2(measurements, clock);
    }

    /**
     * Geodetic to ECEF on the WGS 84 ellipsoid: a is the semi-major axis, e2 the squared
     * eccentricity and n the prime-vertical radius.
     */
    private static double[] ecef(double lat, double lon, double h) {
        double a = 6378137.0;
        double e2 = 6.69437999014e-3;
        double phi = Math.toRadians(lat);
        double lambda = Math.toRadians(lon);
        double n = a / Math.sqrt(1 - e2 * Math.sin(phi) * Math.sin(phi));
        return new double[]{(n + h) * Math.cos(phi) * Math.cos(lambda), (n + h) * Math.cos(phi) * Math.sin(lambda),
                (n * (1 - e2) + h) * Math.sin(phi)};
    }

    /**
     * Writes a RINEX 3.04 GPS navigation file: a two-line header, then for each satellite an epoch
     * line with the clock terms and seven broadcast-orbit lines.
     */
    private static String rinex(List<SinglePointSolver.Ephemeris> ephemerides) {
        StringBuilder out = new StringBuilder();
        out.append(String.format("%9s%11s%-20s%-20s%-20s%n", "3.04", "", "N: GNSS NAV DATA", "G: GPS", "RINEX VERSION / TYPE"));
        out.append(String.format("%60s%-20s%n", "", "END OF HEADER"));
        // RINEX dates GPS records in GPS time, so the calendar fields come from GPS seconds
        // without leap seconds.
        LocalDateTime toc = LocalDateTime.ofEpochSecond(GPS_EPOCH + WEEK * 604800L + (long) TOW, 0, ZoneOffset.UTC);
        for (SinglePointSolver.Ephemeris e : ephemerides) {
            out.append(String.format("G%02d %04d %02d %02d %02d %02d %02d", e.prn, toc.getYear(), toc.getMonthValue(),
                    toc.getDayOfMonth(), toc.getHour(), toc.getMinute(), toc.getSecond()));
            out.append(values(e.af0, e.af1, e.af2)).append('\n');
            // Each row is one broadcast-orbit record in RINEX field order; row five carries the
            // GPS week and row seven the transmission time, and fields the simulation leaves unset
            // are written as 0.
            double[][] rows = {{0, e.crs, e.deltaN, e.m0}, {e.cuc, e.e, e.cus, e.sqrtA}, {e.toe, e.cic, e.omega0, e.cis},
                    {e.i0, e.crc, e.omega, e.omegaDot}, {e.idot, 0, WEEK, 0}, {0, 0, 0, 0}, {TOW, 4, 0, 0}};
            for (double[] row : rows) {
                out.append("    ").append(values(row)).append('\n');
            }
        }
        return out.toString();
    }

    /**
     * Each value is formatted as %19.12E with Locale.ROOT, so the decimal separator is '.'
     * whatever the default locale.
     */
    private static String values(double... values) {
        StringBuilder out = new StringBuilder();
        for (double v : values) {
            out.append(String.format(java.util.Locale.ROOT, "%19.12E", v));
        }
        return out.toString();
    }
}
