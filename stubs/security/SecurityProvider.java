// Stand-in for the location library's native module (encryption, RTK, indoor/outdoor and 3DMA
// solvers in a .so that can't be had): every call reports "not available" and computes nothing,
// except the chip solve (rtknchip), which is a GPS single-point solution (SinglePointSolver) from
// the ephemeris file given to setupRTKnav.
package security;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.security.INativeAbility;
import com.amap.location.support.security.gnssrtk.GnssObservation;
import com.amap.location.support.security.gnssrtk.LinkInfo;
import com.amap.location.support.security.gnssrtk.RtkSolM;

import java.util.List;

public class SecurityProvider implements INativeAbility {
    private final SinglePointSolver solver = new SinglePointSolver();

    @Override
    public String ce(double value, int type) {
        return null;
    }

    @Override
    public int cd(int value) {
        return -1;
    }

    @Override
    public String saos(String a, String b, String c) {
        return null;
    }

    @Override
    public long encMac(String mac) {
        return 0;
    }

    @Override
    public byte[] xxt(byte[] data, int type) {
        return null;
    }

    @Override
    public String xxtAos(String data, String key, int type) {
        return null;
    }

    @Override
    public String gwl(String a, int b, int c, String d, int e) {
        return null;
    }

    @Override
    public String gcl(int a, int b, int c) {
        return null;
    }

    @Override
    public int rtkNativeInit() {
        return -1;
    }

    @Override
    public void rtkNativeUnInit() {
    }

    @Override
    public int initState() {
        return -1;
    }

    @Override
    public int setupRTKnav(String path) {
        try {
            // Gives 1 once the file yields at least one GPS record, else -1. A read or parse error
            // keeps the records of the previous load, but a readable file with no GPS records
            // empties them.
            return solver.load(path) > 0 ? 1 : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int rtknchip(GnssObservation observation, long time, double[] a, double[] b, int[] c, double[] d, RtkSolM sol, LinkInfo link) {
        return solver.solve(observation, b, c, sol);
    }

    @Override
    public void getIod(List<AmapSatellite> satellites, long time, int[] out) {
    }

    @Override
    public void getIodByRgm(List<AmapGnssMeasurement> measurements, AmapGnssClock clock, long time, double lat, double lon, double alt, int[] out) {
    }

    @Override
    public int initIod(String dir, double[] params) {
        return -1;
    }

    @Override
    public int sendChipGps(long utc, long elapsed, double lat, double lon, double alt, float speed, float bearing, float accuracy) {
        return -1;
    }

    @Override
    public void sendChipGps(long utc, double lat, double lon, float accuracy, List<String> extras) {
    }

    @Override
    public void inset_iod_2_hmm(long time, int a, int b) {
    }

    @Override
    public int init3DMA(String dir) {
        return -1;
    }

    @Override
    public void destroy3DMA() {
    }

    @Override
    public int get3DMA(GnssObservation observation, long time, int[] a, double[] b) {
        return -1;
    }

    @Override
    public int get3DMA1(GnssObservation observation, long time, List<AmapSatellite> satellites, long satTime, AmapLocation location, long locTime, int[] a, double[] b) {
        return -1;
    }

    @Override
    public int sendGnssStatus(List<AmapSatellite> satellites, long time) {
        return -1;
    }

    @Override
    public int getPcd(int type) {
        return 0;
    }

    @Override
    public void initPcd(String[] params) {
    }
}
