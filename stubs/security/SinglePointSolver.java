// Part of the stand-in for the location library's native module (see SecurityProvider): in place of
// its RTK engine, a plain GPS single-point solution from broadcast ephemerides (RINEX 3 navigation
// file) and code pseudoranges, by least squares; no corrections beyond the satellite clock and the
// Earth's rotation.
package security;

import com.amap.location.support.security.gnssrtk.GnssObservation;
import com.amap.location.support.security.gnssrtk.RtkSolM;
import com.amap.location.support.security.gnssrtk.SatObservation;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

public class SinglePointSolver {
    static final double C = 299792458.0;
    private static final double MU = 3.986005e14;
    private static final double OMEGA_E = 7.2921151467e-5;
    private static final long GPS_EPOCH = 315964800L;
    private static final int WEEK = 604800;

    /** One GPS broadcast ephemeris; times are seconds of the GPS week. */
    public static class Ephemeris {
        public int prn;
        public double toc, af0, af1, af2, crs, deltaN, m0, cuc, e, cus, sqrtA, toe, cic, omega0, cis, i0, crc,
                omega, omegaDot, idot;
    }

    private final List<Ephemeris> ephemerides = new ArrayList<>();

    /** Reads the GPS records of a RINEX 3 navigation file; returns how many were read. */
    public synchronized int load(String path) throws IOException {
        List<Ephemeris> read = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            String line;
            boolean header = true;
            while ((line = in.readLine()) != null) {
                if (header) {
                    header = !line.contains("END OF HEADER");
                    continue;
                }
                if (!line.startsWith("G")) {
                    continue;
                }
                double[] v = new double[31];
                v[0] = value(line, 23);
                v[1] = value(line, 42);
                v[2] = value(line, 61);
                for (int row = 0; row < 7; row++) {
                    String next = in.readLine();
                    for (int col = 0; col < 4 && next != null; col++) {
                        v[3 + row * 4 + col] = value(next, 4 + col * 19);
                    }
                }
                Ephemeris eph = new Ephemeris();
                eph.prn = Integer.parseInt(line.substring(1, 3).trim());
                long seconds = LocalDateTime.of(Integer.parseInt(line.substring(4, 8).trim()),
                        Integer.parseInt(line.substring(9, 11).trim()), Integer.parseInt(line.substring(12, 14).trim()),
                        Integer.parseInt(line.substring(15, 17).trim()), Integer.parseInt(line.substring(18, 20).trim()),
                        Integer.parseInt(line.substring(21, 23).trim())).toEpochSecond(ZoneOffset.UTC);
                // Record epochs are read as calendar time and folded to seconds of the GPS week
                // (604800 s), so a toc of Monday 00:00:00 gives 86400.
                eph.toc = (seconds - GPS_EPOCH) % WEEK;
                eph.af0 = v[0];
                eph.af1 = v[1];
                eph.af2 = v[2];
                eph.crs = v[4];
                eph.deltaN = v[5];
                eph.m0 = v[6];
                eph.cuc = v[7];
                eph.e = v[8];
                eph.cus = v[9];
                eph.sqrtA = v[10];
                eph.toe = v[11];
                eph.cic = v[12];
                eph.omega0 = v[13];
                eph.cis = v[14];
                eph.i0 = v[15];
                eph.crc = v[16];
                eph.omega = v[17];
                eph.omegaDot = v[18];
                eph.idot = v[19];
                read.add(eph);
            }
        }
        ephemerides.clear();
        ephemerides.addAll(read);
        return read.size();
    }

    private static double value(String line, int start) {
        if (line.length() <= start) {
            return 0;
        }
        String text = line.substring(start, Math.min(line.length(), start + 19)).trim().replace('D', 'E');
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    private static double sinceEpoch(double t, double epoch) {
        double dt = t - epoch;
        // Folds a time difference into plus or minus half a week, so t = 10 against an epoch of
        // 604790 gives 20 s, not -604780.
        if (dt > WEEK / 2.0) {
            dt -= WEEK;
        } else if (dt < -WEEK / 2.0) {
            dt += WEEK;
        }
        return dt;
    }

    /** The satellite clock's offset from GPS time at t (seconds). */
    public static double clockOffset(Ephemeris eph, double t) {
        double dt = sinceEpoch(t, eph.toc);
        return eph.af0 + eph.af1 * dt + eph.af2 * dt * dt;
    }

    /** The satellite's Earth-fixed position at GPS time of week t (IS-GPS-200 user algorithm). */
    public static double[] position(Ephemeris eph, double t) {
        double a = eph.sqrtA * eph.sqrtA;
        double tk = sinceEpoch(t, eph.toe);
        double n = Math.sqrt(MU / (a * a * a)) + eph.deltaN;
        double m = eph.m0 + n * tk;
        double ecc = m;
        // Solves Kepler's equation by 30 fixed-point steps, starting from the mean anomaly.
        for (int i = 0; i < 30; i++) {
            ecc = m + eph.e * Math.sin(ecc);
        }
        double nu = Math.atan2(Math.sqrt(1 - eph.e * eph.e) * Math.sin(ecc), Math.cos(ecc) - eph.e);
        double phi = nu + eph.omega;
        double u = phi + eph.cus * Math.sin(2 * phi) + eph.cuc * Math.cos(2 * phi);
        double r = a * (1 - eph.e * Math.cos(ecc)) + eph.crs * Math.sin(2 * phi) + eph.crc * Math.cos(2 * phi);
        double inc = eph.i0 + eph.idot * tk + eph.cis * Math.sin(2 * phi) + eph.cic * Math.cos(2 * phi);
        double x = r * Math.cos(u);
        double y = r * Math.sin(u);
        double node = eph.omega0 + (eph.omegaDot - OMEGA_E) * tk - OMEGA_E * eph.toe;
        return new double[]{x * Math.cos(node) - y * Math.cos(inc) * Math.sin(node),
                x * Math.sin(node) + y * Math.cos(inc) * Math.cos(node), y * Math.sin(inc)};
    }

    private synchronized Ephemeris find(int prn, double t) {
        Ephemeris best = null;
        for (Ephemeris eph : ephemerides) {
            // Among a satellite's records, the one whose toe lies nearest t, counting the week
            // wrap, wins; on a tie the record read first stays.
            if (eph.prn == prn && (best == null
                    || Math.abs(sinceEpoch(t, eph.toe)) < Math.abs(sinceEpoch(t, best.toe)))) {
                best = eph;
            }
        }
        return best;
    }

    /**
     * Solves position and receiver clock from the observation's full (decoded) GPS pseudoranges.
     * Fills solution with x, y, z (m), height (m), longitude, latitude (degrees); 1 when solved,
     * -1 with status -3/5 when fewer than four satellites have an ephemeris.
     */
    public int solve(GnssObservation observation, double[] solution, int[] status, RtkSolM sol) {
        double tow = ((observation.gpsTime.time - GPS_EPOCH) % WEEK) + observation.gpsTime.sec;
        List<double[]> sats = new ArrayList<>();
        List<Double> ranges = new ArrayList<>();
        for (SatObservation obs : observation.satObservations) {
            if (obs.isCT != 0 || !obs.satId.startsWith("G") || obs.pseudorange <= 0) {
                continue;
            }
            Ephemeris eph = find(Integer.parseInt(obs.satId.substring(1)), tow);
            if (eph == null) {
                continue;
            }
            // The transmission time is the reception time minus the raw travel time. The position
            // is taken at that time corrected by the satellite clock offset, and the range gets
            // the same offset added back as C times dt.
            double tsv = tow - obs.pseudorange / C;
            double dt = clockOffset(eph, tsv);
            double[] pos = position(eph, tsv - dt);
            sats.add(new double[]{pos[0], pos[1], pos[2]});
            ranges.add(obs.pseudorange + C * dt);
        }
        sol.total_sat_nums = observation.satNums;
        if (sats.size() < 4) {
            status[0] = -3;
            status[1] = 5;
            return -1;
        }
        double[] x = new double[4];
        double[][] normal = null;
        double rss = 0;
        // Runs ten Gauss-Newton steps, starting from the Earth's centre with zero clock bias; the
        // normal matrix of the last step is kept for PDOP.
        for (int iteration = 0; iteration < 10; iteration++) {
            normal = new double[4][4];
            double[] rhs = new double[4];
            rss = 0;
            for (int i = 0; i < sats.size(); i++) {
                double[] s = sats.get(i);
                // The Earth turns while the signal travels: the satellite's position in the frame
                // at reception.
                double tau = distance(s, x) / C;
                double sx = s[0] * Math.cos(OMEGA_E * tau) + s[1] * Math.sin(OMEGA_E * tau);
                double sy = -s[0] * Math.sin(OMEGA_E * tau) + s[1] * Math.cos(OMEGA_E * tau);
                double[] rotated = {sx, sy, s[2]};
                double rho = distance(rotated, x);
                double[] row = {(x[0] - sx) / rho, (x[1] - sy) / rho, (x[2] - s[2]) / rho, 1};
                double residual = ranges.get(i) - (rho + x[3]);
                rss += residual * residual;
                for (int j = 0; j < 4; j++) {
                    rhs[j] += row[j] * residual;
                    for (int k = 0; k < 4; k++) {
                        normal[j][k] += row[j] * row[k];
                    }
                }
            }
            double[] step = solveLinear(copy(normal), rhs);
            for (int j = 0; j < 4; j++) {
                x[j] += step[j];
            }
        }
        double[][] inverse = invert(normal);
        double pdop = Math.sqrt(inverse[0][0] + inverse[1][1] + inverse[2][2]);
        // With exactly four satellites rms is 0, so the radius falls to PDOP times 5 m.
        double rms = sats.size() > 4 ? Math.sqrt(rss / (sats.size() - 4)) : 0;
        double[] geodetic = geodetic(x);
        solution[0] = x[0];
        solution[1] = x[1];
        solution[2] = x[2];
        solution[3] = geodetic[2];
        solution[4] = geodetic[1];
        solution[5] = geodetic[0];
        status[0] = 1;
        status[1] = 0;
        sol.valid_sat_nums = sats.size();
        sol.pos = new double[]{x[0], x[1], x[2]};
        // A 5 m ranging error unless the residuals show a larger one.
        sol.radius = pdop * Math.max(rms, 5.0);
        sol.gpstime = (observation.gpsTime.time - 18 + observation.gpsTime.sec) * 1000.0;
        sol.useType = 0;
        return 1;
    }

    private static double distance(double[] a, double[] b) {
        double dx = a[0] - b[0];
        double dy = a[1] - b[1];
        double dz = a[2] - b[2];
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    private static double[][] copy(double[][] m) {
        double[][] c = new double[m.length][];
        for (int i = 0; i < m.length; i++) {
            c[i] = m[i].clone();
        }
        return c;
    }

    private static double[] solveLinear(double[][] a, double[] b) {
        int n = b.length;
        for (int p = 0; p < n; p++) {
            int max = p;
            for (int i = p + 1; i < n; i++) {
                if (Math.abs(a[i][p]) > Math.abs(a[max][p])) {
                    max = i;
                }
            }
            double[] t = a[p];
            a[p] = a[max];
            a[max] = t;
            double tb = b[p];
            b[p] = b[max];
            b[max] = tb;
            for (int i = p + 1; i < n; i++) {
                double f = a[i][p] / a[p][p];
                b[i] -= f * b[p];
                for (int j = p; j < n; j++) {
                    a[i][j] -= f * a[p][j];
                }
            }
        }
        double[] x = new double[n];
        for (int i = n - 1; i >= 0; i--) {
            double s = b[i];
            for (int j = i + 1; j < n; j++) {
                s -= a[i][j] * x[j];
            }
            x[i] = s / a[i][i];
        }
        return x;
    }

    private static double[][] invert(double[][] m) {
        int n = m.length;
        double[][] inverse = new double[n][n];
        for (int col = 0; col < n; col++) {
            double[] unit = new double[n];
            unit[col] = 1;
            double[] x = solveLinear(copy(m), unit);
            for (int row = 0; row < n; row++) {
                inverse[row][col] = x[row];
            }
        }
        return inverse;
    }

    /** WGS84 latitude and longitude (degrees) and height (m) of an Earth-fixed point. */
    static double[] geodetic(double[] x) {
        double a = 6378137.0;
        double e2 = 6.69437999014e-3;
        double p = Math.sqrt(x[0] * x[0] + x[1] * x[1]);
        // Latitude starts from a first guess corrected by the ellipsoid's eccentricity and is
        // refined ten times together with height.
        double lat = Math.atan2(x[2], p * (1 - e2));
        double h = 0;
        for (int i = 0; i < 10; i++) {
            double n = a / Math.sqrt(1 - e2 * Math.sin(lat) * Math.sin(lat));
            h = p / Math.cos(lat) - n;
            lat = Math.atan2(x[2], p * (1 - e2 * n / (n + h)));
        }
        return new double[]{Math.toDegrees(lat), Math.toDegrees(Math.atan2(x[1], x[0])), h};
    }
}
