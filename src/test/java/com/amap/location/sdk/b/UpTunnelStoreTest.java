/*
 * Drives the static UpTunnel reporting calls against an UploadServer and checks what arrives there
 * and what stays in the local tables. Before each test, the static instance fields of
 * UptunnelDatabase and JumpDetector are cleared by reflection, so the objects an earlier test left
 * there are dropped. received parses every upload body, a JSON object with a table name and a rows
 * array, into comparable strings. Uploads are triggered either by a large location jump fed to
 * JumpDetector or by uploadLogCmd. A refused upload must leave the rows in place for the next try.
 */
package com.amap.location.sdk.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.location.fusion.detect.JumpDetector;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.tunnel.TunnelCore;
import com.amap.location.tunnel.UpTunnel2;
import com.amap.location.uptunnel.db.UptunnelDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import sdkinit.TestSdk;
import servers.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class UpTunnelStoreTest {
    private UploadServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started first because its address has to be passed to TestSdk.init.
        server = new UploadServer().start(0);
        TestSdk.init(server.baseAddress());
        // Both classes keep their singleton in a static field named instance; nulling it drops
        // whatever rows or locations the object from an earlier test held.
        for (Class<?> type : new Class<?>[]{UptunnelDatabase.class, JumpDetector.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static AmapLocation gps(double lat, double lon, long utc) {
        AmapLocation location = new AmapLocation("gps", 1, 0);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setLocationUtcTime(utc);
        return location;
    }

    /** table:type=value of every row that reached the stand-in. */
    private List<String> received() throws Exception {
        List<String> rows = new ArrayList<>();
        for (UploadServer.Upload upload : server.uploads) {
            JSONObject body = new JSONObject(new String(upload.body, StandardCharsets.UTF_8));
            JSONArray list = body.getJSONArray("rows");
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.getJSONObject(i);
                // Count rows carry their value as it is. Other tables carry Base64 text, decoded
                // with flags 0 (DEFAULT) and read as UTF-8, so "no grv" comes back exactly as
                // reported.
                Object value = "count".equals(body.getString("table")) ? row.get("value")
                        : new String(android.util.Base64.decode(row.getString("value"), 0), StandardCharsets.UTF_8);
                rows.add(body.getString("table") + ":" + row.getInt("type") + "=" + value);
            }
        }
        return rows;
    }

    @Test
    public void aFarJumpUploadsWhatTheLibraryReported() throws Exception {
        // Three reports go to three different tables, but only table sizes 2 and 4 are pinned at
        // one row each before any upload.
        UpTunnel.reportEvent(110143, "system gps request:1000,0".getBytes());
        UpTunnel.reportLog(0, "a log line");
        UpTunnel.reportBlockData(100225, "no grv".getBytes());
        assertEquals(1, UpTunnel.getTableSize(2));
        assertEquals(1, UpTunnel.getTableSize(4));

        // 60 km east in 2 s: a jump over 50 km is counted and asks for an upload.
        JumpDetector.getInstance().addLocation(gps(39.90, 116.40, 10_000));
        JumpDetector.getInstance().addLocation(gps(39.90, 117.10, 12_000));

        List<String> rows = received();
        // rows.toString() is the failure message, so a missing row prints everything that did
        // arrive.
        assertTrue(rows.toString(), rows.contains("count:100701=1"));
        // The expected count type is 100120 + 4 * 6 + 4 = 100148.
        assertTrue(rows.contains("count:" + (100120 + 4 * 6 + 4) + "=1"));
        assertTrue(rows.contains("event:110143=system gps request:1000,0"));
        assertTrue(rows.contains("log:0=a log line"));
        assertTrue(rows.contains("data_block:100225=no grv"));
        // After the upload every table from 1 to 5 must be empty, so each uploaded row has to be
        // removed locally.
        for (int type = 1; type <= 5; type++) {
            assertEquals(0, UpTunnel.getTableSize(type));
        }
    }

    @Test
    public void countsAddUpAndARefusedUploadKeepsTheRows() throws Exception {
        // Two adds of the same count type are expected to merge into one row with value 2, not two
        // rows.
        UpTunnel.addCount(106);
        UpTunnel.addCount(106);
        // Passing a key routes the event to the key_log table instead of event, as the final
        // string shows.
        UpTunnel.reportEvent(110169, "kept".getBytes(), "key");
        assertEquals(1, UpTunnel.getTableSize(1));
        assertEquals(1, UpTunnel.getTableSize(3));

        // With the next upload refused, the command must upload nothing and keep both rows; the
        // second command then sends them.
        server.refuseNext(2, 60);
        UpTunnel.uploadLogCmd();
        assertTrue(server.uploads.isEmpty());
        assertEquals(1, UpTunnel.getTableSize(1));
        assertEquals(1, UpTunnel.getTableSize(3));

        UpTunnel.uploadLogCmd();
        // Both rows arrive, and the whole list is compared as one string, so count must come
        // before key_log.
        assertEquals("[count:106=2, key_log:110169=kept]", received().toString());
        assertEquals(0, UpTunnel.getTableSize(1) + UpTunnel.getTableSize(3));
    }

    @Test
    public void aTunnelCommandReachesTheTunnel() throws Exception {
        UpTunnelStore upTunnel = new UpTunnelStore();
        upTunnel.execCMD(new JSONObject("{\"commandType\":1,\"cmdBody\":{\"tunnelType\":4}}"));
        Field field = UpTunnelStore.class.getDeclaredField("tunnel");
        field.setAccessible(true);
        UpTunnel2 tunnel = (UpTunnel2) field.get(upTunnel);
        // The command may take effect later, so the private tunnel field is polled every 20 ms for
        // up to 5 s until COMMAND_KEY reads 4.
        long deadline = System.currentTimeMillis() + 5000;
        while (tunnel.queryValue(TunnelCore.COMMAND_KEY) != 4 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // The final assertion turns a timeout into a clear failure instead of a silent pass.
        assertEquals(4, tunnel.queryValue(TunnelCore.COMMAND_KEY));
    }
}
