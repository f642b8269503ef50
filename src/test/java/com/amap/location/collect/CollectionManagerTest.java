/*
 * Drives CollectionManager end to end under Robolectric. Simulated GPS fixes through the shadow
 * location manager, fed cells, two Wi-Fi MACs and screen broadcasts decide whether a fix becomes a
 * fingerprint sample (type 0), a track point (type 1) or nothing, which the tests read back
 * through getLastSample. setUp starts an UploadServer and points the SDK at it, and recordTypes
 * decodes what that server received. tearDown turns the cloud hot-area setting and the static
 * FenceConfig state back off, because both outlive a single test.
 */
package com.amap.location.collect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.amap.location.collect.CollectConfig.FenceConfig;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.util.GZipUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.flat.builders.TableSlots;
import sdkinit.TestSdk;
import servers.UploadServer;

import static com.amap.location.networklocator.NetworkLocatorClientTest.await;
import static com.amap.location.networklocator.NetworkLocatorClientTest.feedSignals;
import static com.amap.location.networklocator.NetworkLocatorClientTest.pass;

@RunWith(RobolectricTestRunner.class)
public class CollectionManagerTest {
    private UploadServer server;
    private Application app;
    private LocationManager locations;

    @Before
    public void setUp() throws Exception {
        // The server's base address is handed to TestSdk.init, so the library's uploads reach this
        // server.
        server = new UploadServer().start(0);
        app = TestSdk.init(server.baseAddress());
        feedSignals(app, "00:11:22:33:44:55", "00:11:22:33:44:66");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // The cloud setting and FenceConfig's static state are reset, so hot-area settings made by
        // one test do not carry into the next.
        AmapCloudManager.getInstance().updateCloud(hotArea(new JSONObject().put("enable", false)));
        FenceConfig.setHotAreaEnabled(false);
        FenceConfig.setScaleFactor(0);
    }

    private static JSONObject hotArea(JSONObject settings) throws Exception {
        return new JSONObject().put("c", new JSONObject().put("hot_area", settings));
    }

    private void fix(double metresNorth) throws Exception {
        fix(metresNorth, 5, 1);
    }

    private void fix(double metresNorth, float accuracy, float speed) throws Exception {
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        // The factor 111320 m per degree of latitude turns metres into degrees; 20 m north adds
        // about 0.00018 degrees.
        gps.setLatitude(39.9087 + metresNorth / 111320.0);
        gps.setLongitude(116.3975);
        gps.setAccuracy(accuracy);
        gps.setSpeed(speed);
        gps.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(gps);
        pass(200);
    }

    /** The record types of one upload: gzip over the upload table, whose third slot lists the records. */
    private static byte[] recordTypes(UploadServer.Upload upload) throws Exception {
        // The int at offset 0 gives the root table's position in the decompressed little-endian
        // buffer, and slot 0 of each record table holds the record's type byte.
        ByteBuffer bb = ByteBuffer.wrap(GZipUtils.decompress(upload.body)).order(ByteOrder.LITTLE_ENDIAN);
        TableSlots[] records = new TableSlots(bb.getInt(0), bb).getTables(2);
        byte[] types = new byte[records.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = records[i].getByte(0);
        }
        return types;
    }

    @Test
    public void collectsCellsWifiAndTrackPointsAndUploadsThemOnceTheQuotaAnswerAllows() throws Exception {
        // Both upload limits are 1 << 20 (1,048,576) and mobile data is allowed, so the server's
        // answer decides when data goes out.
        CollectionManager collection = new CollectionManager(new CollectConfig(new FenceConfig(true, true, 1000),
                new TrackConfig(true, (byte) 1), false, new CollectConfig.UploadConfig(1 << 20, 1 << 20, true, false, 0)));
        collection.start();
        pass(300);

        fix(0);      // the cells: a fingerprint
        pass(1000);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        pass(200);
        fix(20);     // moved 20 m with a fresh Wi-Fi scan, same cells: a fingerprint of the Wi-Fi
        pass(2000);
        fix(26);     // nothing new to a fingerprint: a track point
        assertEquals(1, collection.getLastSample().getType());

        // The server refuses the next request, so the first upload check after the cache has
        // written the samples sends nothing.
        server.refuseNext(1, 1);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);   // the cache writes the samples
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(300, TimeUnit.SECONDS);  // the uploader's next check: refused
        Thread.sleep(1000);
        assertEquals(0, server.uploads.size());

        await(() -> server.uploads.size() == 2);             // sent once the 1 s the answer asked for has passed
        // The two fingerprints go together in the first upload and the track point goes alone in
        // the second.
        assertArrayEquals(new byte[]{0, 0}, recordTypes(server.uploads.get(0)));
        assertArrayEquals(new byte[]{1}, recordTypes(server.uploads.get(1)));
    }

    private void screen(boolean on) throws Exception {
        // The PowerManager's interactive state is set as well as broadcast, so a query of it
        // agrees with the broadcast.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
        app.sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
        pass(1200);     // the phone state reaches listeners a second after the last change
    }

    @Test
    public void anImplausibleFixIsOnlyATrackPointAndTheScreenSwitchesCollectionOffAndOnAgain() throws Exception {
        CollectionManager collection = new CollectionManager(new CollectConfig(new FenceConfig(true, true, 1000),
                new TrackConfig(true, (byte) 1), true, new CollectConfig.UploadConfig(0, 0, false, false, 0)));
        collection.start();
        pass(300);

        fix(5000, 50, 0);    // 50 m with no speed, height or bearing: kept out of the fingerprints
        CollectData.Sample trackPoint = collection.getLastSample();
        assertEquals(1, trackPoint.getType());

        screen(false);
        fix(9000);
        // With the screen off, the fix 4 km further on makes no sample, so the last sample is
        // still the same object.
        assertSame(trackPoint, collection.getLastSample());

        screen(true);
        fix(9000);
        // After the screen comes back on, a fix at the same position yields a fingerprint.
        assertEquals(0, collection.getLastSample().getType());
    }

    @Test
    public void outsideHotAreasTheCloudIntervalsThinTheFingerprints() throws Exception {
        // Intervals 2000 ms outside hot areas against the 1000 ms base: every second fingerprint.
        AmapCloudManager.getInstance().updateCloud(hotArea(new JSONObject().put("enable", true)
                .put("scene_dist", "1000;1000;2000;2000")));
        CollectionManager collection = new CollectionManager(new CollectConfig(new FenceConfig(true, true, 1000),
                new TrackConfig(false, (byte) 1), false, new CollectConfig.UploadConfig(0, 0, false, false, 0)));
        collection.start();
        pass(300);

        // A set is used because getLastSample keeps returning the same object until a new sample
        // is made; the four fixes give two distinct samples.
        Set<CollectData.Sample> samples = new HashSet<>();
        for (int i = 1; i <= 4; i++) {
            fix(20000 + 300 * i);   // 300 m apart: new cells each time
            if (collection.getLastSample() != null) {
                samples.add(collection.getLastSample());
            }
        }
        assertEquals(2, samples.size());
    }
}
