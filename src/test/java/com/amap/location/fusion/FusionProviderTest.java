/*
 * Checks FusionProvider against simulated GPS, a location server and shadow sensors. setUp starts
 * a LocationServiceServer, points the SDK at it, feeds two Wi-Fi MACs and enables the GPS
 * provider; the gps helper injects a fix and idles the SDK. The first test requests fixes, sees
 * the GPS fix delivered, waits for a network fix once GPS stops, and checks that removeFromMain
 * stops further deliveries. The second test registers an accelerometer and a magnetic sensor,
 * sends one reading of each and reads the resulting pitch and roll from a Tilt listener. Delivered
 * fixes collect in a Fixes listener.
 */
package com.amap.location.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.location.networklocator.NetworkLocatorClientTest;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.sensor.ISensorListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdkinit.TestSdk;
import servers.LocationServiceServer;

@RunWith(RobolectricTestRunner.class)
public class FusionProviderTest {
    private LocationServiceServer server;
    private ShadowLocationManager system;

    @Before
    public void setUp() throws Exception {
        server = new LocationServiceServer().start(0);
        Application app = TestSdk.init(server.baseAddress());
        NetworkLocatorClientTest.feedSignals(app, "0a:11:22:33:44:01", "0a:11:22:33:44:02");
        system = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        system.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void gps(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        system.simulateLocation(location);
        TestSdk.idle();
    }

    private static int count(List<AmapLocation> fixes, String provider) {
        int n = 0;
        // The loop iterates a copy because the synchronized list may be added to while the test
        // counts; the copy takes its contents in one synchronized call.
        for (AmapLocation fix : new ArrayList<>(fixes)) {
            if (provider.equals(fix.getProvider())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void gpsFixesComeFirstNetworkFixesWhenGpsIsLostAndRemovalStopsBoth() throws Exception {
        Fixes fixes = new Fixes();
        FusionProvider provider = new FusionProvider(fixes, false, AmapContext.getWorkLooper());
        provider.requestFromMain(3, 1000, 0, false, false);
        TestSdk.idle();

        gps(39.9, 116.4);
        assertEquals(1, count(fixes.fixes, "gps"));
        // The delivered GPS fix carries the simulated latitude unchanged.
        assertEquals(39.9, fixes.fixes.get(fixes.fixes.size() - 1).getLatitude(), 1e-9);

        // No more GPS: once the fused filter times out, the network locator takes over.
        for (int i = 0; i < 400 && count(fixes.fixes, "network") == 0; i++) {
            NetworkLocatorClientTest.pass(25);
        }
        assertTrue(count(fixes.fixes, "network") > 0);
        AmapLocation network = fixes.fixes.get(fixes.fixes.size() - 1);
        assertEquals(39.908792, network.getLatitude(), 1e-6);
        assertEquals(116.397577, network.getLongitude(), 1e-6);

        provider.removeFromMain();
        TestSdk.idle();
        NetworkLocatorClientTest.pass(200);
        // Deliveries are counted after removal and a 200 ms settle; a new GPS fix followed by 2 s
        // of passes must add none.
        int delivered = fixes.fixes.size();
        gps(39.91, 116.41);
        for (int i = 0; i < 40; i++) {
            NetworkLocatorClientTest.pass(50);
        }
        assertEquals(delivered, fixes.fixes.size());
    }

    @Test
    public void accelerometerAndCompassGiveTheDevicesTilt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(compass);
        float[] tilt = new float[3];
        FusionProvider provider = new FusionProvider(new Fixes(), false, AmapContext.getWorkLooper());
        provider.addSensorListener(new Tilt(tilt));
        // The fourth argument is true here and false in the other test. The loop below then waits
        // up to 2 s for both sensor listeners to register.
        provider.requestFromMain(3, 1000, 0, true, false);
        for (int i = 0; i < 100 && shadowOf(sensors).getListeners().size() < 2; i++) {
            NetworkLocatorClientTest.pass(20);
        }

        // Held upright by 30 degrees, screen up, not rolled.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[]{0f, 4.905f, 8.496f}).build(), accelerometer);
        // The main looper is idled for 150 ms between the two readings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(compass,
                new float[]{0f, 22f, -40f}).build(), compass);

        // Pitch must come out as -30 and roll as 0, each within 0.5 degrees.
        assertEquals(-30f, tilt[0], 0.5f);
        assertEquals(0f, tilt[1], 0.5f);
        provider.removeFromMain();
    }

    /**
     * Copies the pitch, roll and heading of each orientation callback into the array the test
     * reads, and ignores the raw sensor callbacks.
     */
    static class Tilt implements ISensorListener {
        private final float[] tilt;

        Tilt(float[] tilt) {
            this.tilt = tilt;
        }

        @Override
        public void onSetOrientation(long time, int interval, float pitch, float roll, float heading) {
            tilt[0] = pitch;
            tilt[1] = roll;
            tilt[2] = heading;
        }

        @Override
        public void onSetAccelerometer(long time, int interval, float x, float y, float z, float a, float b, float c) {
        }

        @Override
        public void onSetGyroscope(long time, int interval, float x, float y, float z, float a, float b, float c) {
        }

        @Override
        public void onSetMagnetic(long time, int interval, float x, float y, float z, float a, float b, float c) {
        }

        @Override
        public void onSetHeading(long time, int interval, float heading) {
        }

        @Override
        public void onSetPressure(long time, int interval, float pressure) {
        }

        @Override
        public void onSetTemperature(long time, int interval, float temperature) {
        }
    }

    /**
     * Collects every delivered location in a synchronized list, because the test reads the list
     * while deliveries may still add to it.
     */
    static class Fixes extends AmapLocationListener {
        final List<AmapLocation> fixes = Collections.synchronizedList(new ArrayList<>());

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
}
