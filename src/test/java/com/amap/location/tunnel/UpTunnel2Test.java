/*
 * Checks UpTunnel2 end to end against an UploadServer, with channels two and four configured.
 * Records sent through sendBytes or sendString are expected to go out as uploads. A send while
 * paused is expected to be dropped, and a held record is expected to go out once a command flushes
 * it. Sending happens asynchronously, so tests wait on queryValue or let 200 ms pass before
 * counting uploads.
 */
package com.amap.location.tunnel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.amap.location.networklocator.NetworkLocatorClientTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.charset.StandardCharsets;

import app.command.CommandParser;
import sdkinit.TestSdk;
import servers.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class UpTunnel2Test {
    private UploadServer server;
    private UpTunnel2 tunnel;

    @Before
    public void setUp() throws Exception {
        server = new UploadServer().start(0);
        TestSdk.init(server.baseAddress());
        // Only channels two and four are configured, and uploads are expected only on the paths
        // /ch2 and /ch4.
        TunnelOptions.TunnelConfig config = new TunnelOptions.TunnelConfig();
        config.channelTwoConfig = new TunnelOptions.ChannelConfig("http://tunnel.example/ch2", 1);
        config.channelFourConfig = new TunnelOptions.ChannelConfig("http://tunnel.example/ch4", 2);
        tunnel = new UpTunnel2(config);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aRecordReachesTheUploadService() throws Exception {
        tunnel.sendBytes(7, new byte[]{1, 2, 3});
        // queryValue(2) reaching 1 is the signal that the upload on channel two has finished.
        NetworkLocatorClientTest.await(() -> tunnel.queryValue(2) == 1);

        assertEquals(1, server.uploads.size());
        assertEquals("/ch2", server.uploads.get(0).path);
        // The body is read as big-endian ints: 2, then the type 7, then the length 3, then that
        // many bytes. For {1, 2, 3} that is 12 bytes of header plus 3 of data.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(server.uploads.get(0).body));
        assertEquals(2, in.readInt());
        assertEquals(7, in.readInt());
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        assertArrayEquals(new byte[]{1, 2, 3}, data);
    }

    @Test
    public void pausedSendsAreDroppedAndBatchesWaitUntilFullOrACommandFlushes() throws Exception {
        // The send between pause and resume is the one expected to be dropped. After resume,
        // "first" must be held, with nothing uploaded within 200 ms.
        tunnel.pause();
        tunnel.sendBytes(1, new byte[]{9});
        tunnel.resume();
        tunnel.sendString(5, "first");
        NetworkLocatorClientTest.pass(200);
        assertEquals(0, server.uploads.size());

        // The command with tunnelType 4 flushes the held batch, and COMMAND_KEY reading 4 marks
        // that the command was handled.
        tunnel.sendCommand(CommandParser.parseCommand(new JSONObject("{\"commandType\":1,\"cmdBody\":{\"tunnelType\":4}}")));
        NetworkLocatorClientTest.await(() -> tunnel.queryValue(TunnelCore.COMMAND_KEY) == 4);

        // A single upload on /ch4, a count of 1 from queryValue(4), and a body ending in "first"
        // confirm the flush.
        assertEquals(1, server.uploads.size());
        assertEquals("/ch4", server.uploads.get(0).path);
        assertEquals(1, tunnel.queryValue(4));
        String body = new String(server.uploads.get(0).body, StandardCharsets.UTF_8);
        assertEquals(true, body.endsWith("first"));
    }

    @Test
    public void aClosedTunnelSendsNothingMore() throws Exception {
        tunnel.sendBytes(7, new byte[]{1});
        NetworkLocatorClientTest.await(() -> tunnel.queryValue(2) == 1);
        // After close, a second send must produce no upload within 200 ms, which leaves the count
        // at 1.
        tunnel.close();
        tunnel.sendBytes(7, new byte[]{2});
        NetworkLocatorClientTest.pass(200);
        assertEquals(1, server.uploads.size());
    }
}
