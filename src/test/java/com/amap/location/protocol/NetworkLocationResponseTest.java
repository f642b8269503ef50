/*
 * Checks that a network location reply decodes into an AmapLocationNetwork under two wire formats,
 * picked by the protocol string handed to HeaderConfig before parsing. The STANDARD test builds a
 * LocationResponse and encodes it with PbResponseCodec. The WANXIANG test assembles the reply
 * table by table with FlatBufferBuilder. Both go through parse, which wraps the bytes in an
 * HttpResponse stream and reads NetworkLocationResponse.getNetwork. Park-info bytes are expected
 * in the static RequestParkInfo.parkInfo, and extra bytes under the opt attribute "parkInfo". The
 * last test expects null for a missing body and for failed replies in both formats.
 */
package com.amap.location.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.location.response.LocationResponse;
import com.amap.location.protocol.request.PbResponseCodec;
import com.amap.location.protocol.request.RequestParkInfo;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.network.HttpResponse;
import com.google.flatbuffers.FlatBufferBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;

import location.model.CellInfo;
import location.model.LocationResult;
import location.model.Position;
import sdkinit.TestSdk;
import status.ResultCode;

@RunWith(RobolectricTestRunner.class)
public class NetworkLocationResponseTest {

    @Before
    public void setUp() {
        TestSdk.init();
        // RequestParkInfo.parkInfo is static, so it is cleared here; otherwise a value left by one
        // test would satisfy the next test's parkInfo assertion even if decoding never set it.
        RequestParkInfo.parkInfo = null;
    }

    private static AmapLocationNetwork parse(String protocol, byte[] body) {
        // The protocol version is process-wide state rather than an argument, so it must be set
        // before NetworkLocationResponse is built; every call sets it, so test order does not
        // matter.
        HeaderConfig.setProtocolVer(protocol);
        HttpResponse http = new HttpResponse();
        // A null body gives a null stream rather than an empty one, and the null-body case in the
        // last test relies on that.
        http.stream = body == null ? null : new ByteArrayInputStream(body);
        return new NetworkLocationResponse(http).getNetwork();
    }

    @Test
    public void pbReplyGivesTheFirstCellAddressFloorAndParkInfo() throws Exception {
        LocationResponse reply = new LocationResponse();
        reply.applyInfoByte((byte) 1);
        reply.setCode((short) 0);
        // Only the first cell is expected back: 39.9086920, 116.3974770 and radius 30 become
        // latitude, longitude and accuracy, and the second cell at 31.23 must not change the
        // result.
        Position first = new Position();
        first.setLat(39.9086920);
        first.setLon(116.3974770);
        first.setRadius(30);
        Position second = new Position();
        second.setLat(31.23);
        reply.setCells(Arrays.asList(first, second));
        CellInfo address = new CellInfo();
        address.setCity("Beijing");
        address.setRoad(new CellInfo.Road("Chang'an Ave"));
        // Two POIs are given so the test can check that the first one, "Gate", becomes the POI
        // name.
        address.setPois(Arrays.asList(new CellInfo.Poi("Gate"), new CellInfo.Poi("Museum")));
        reply.setCellInfo(address);
        // The name "3F" is expected back as floor 3, and the tag as the POI id.
        reply.setName("3F");
        reply.setTag("B000A");
        // Park info and extra end up in different places: {7, 8} is expected in the static
        // RequestParkInfo.parkInfo and {9} under the opt attribute named "parkInfo".
        reply.setParkInfo(new byte[]{7, 8});
        reply.setExtra(new byte[]{9});
        // The neighbour's provider "mall" is expected as the scenes value, with source 0, in the
        // semantics JSON.
        LocationResult neighbor = new LocationResult();
        neighbor.setProvider("mall");
        reply.setNeighbors(Collections.singletonList(neighbor));
        reply.setEnabled(false);

        AmapLocationNetwork fix = parse("STANDARD", PbResponseCodec.getInstance().encode(reply));

        assertEquals(39.908692, fix.getLatitude(), 1e-9);
        assertEquals(116.397477, fix.getLongitude(), 1e-9);
        assertEquals(30f, fix.getAccuracy(), 0f);
        // The info byte 1 and code 0 come back as the strings "1" and "0".
        assertEquals("1", fix.getRetype());
        assertEquals("0", fix.getRdesc());
        assertEquals("Beijing", fix.getCity());
        assertEquals("Chang'an Ave", fix.getRoad());
        assertEquals("Gate", fix.getPoiname());
        assertEquals(3, fix.getFloor());
        assertEquals("B000A", fix.getPoiid());
        assertArrayEquals(new byte[]{7, 8}, RequestParkInfo.parkInfo);
        assertArrayEquals(new byte[]{9}, (byte[]) fix.getOptAttr("parkInfo"));
        assertEquals("[{\"source\":0,\"scenes\":\"mall\"}]", fix.getSemantics());
        // This format is expected to report coord 1, against 0 for the flatbuffer reply.
        assertEquals(1, fix.getCoord());
    }

    @Test
    public void wanxiangReplyIsReadFromTheFlatbuffer() {
        // FlatBuffers builds back to front: strings, vectors and child tables must be finished
        // before the table that refers to them is started, so each child is created just ahead of
        // its parent. In addInt and addOffset the arguments are slot, value and default, and a
        // value equal to the default is not written.
        FlatBufferBuilder b = new FlatBufferBuilder();
        int parkInfo = blob(b, new byte[]{7, 8});
        int mainCell = b.createString("460-00-4321-12345");
        // Base table with seven slots: slot 0 holds 1, which is expected back as retype "1"; slot
        // 5 holds the park-info blob and slot 6 the main cell string.
        b.startObject(7);
        b.addInt(0, 1, 0);
        b.addOffset(5, parkInfo, 0);
        b.addOffset(6, mainCell, 0);
        int base = b.endObject();
        b.startObject(6);
        // Coordinates travel as integers scaled by one million, so 39908692 must read back as
        // 39.908692 and 116397477 as 116.397477; a speed of 10 is also expected from this table.
        b.addInt(2, 39908692, 0);
        b.addInt(3, 116397477, 0);
        b.addInt(4, 30, 0);
        b.addInt(5, 3600, 0);
        int gps = b.endObject();
        int gpsList = b.createVectorOfTables(new int[]{gps});
        int poi = item(b, "Gate", 0);
        int pois = b.createVectorOfTables(new int[]{poi});
        int city = b.createString("Beijing");
        // Address table with twelve slots; only slot 3 (city) and slot 7 (POI list) are filled,
        // and the rest read as defaults.
        b.startObject(12);
        b.addOffset(3, city, 0);
        b.addOffset(7, pois, 0);
        int address = b.endObject();
        int floor = b.createString("3F");
        // The indoor table carries the floor as the string "3F", which is expected back as floor
        // 3.
        b.startObject(2);
        b.addOffset(0, floor, 0);
        int indoor = b.endObject();
        b.startObject(2);
        b.addBoolean(1, true, false);
        int control = b.endObject();
        // The scene item has source 2, so the semantics JSON must read source 2 with scenes
        // "parking".
        int scenes = b.createVectorOfTables(new int[]{item(b, "parking", 2)});
        int extra = blob(b, new byte[]{9});
        // Root table: slot 0 must be 1 for a fix, and slots 1 to 7 point to the tables above;
        // finish marks it as the buffer's root.
        b.startObject(8);
        b.addInt(0, 1, 0);
        b.addOffset(1, base, 0);
        b.addOffset(2, gpsList, 0);
        b.addOffset(3, address, 0);
        b.addOffset(4, indoor, 0);
        b.addOffset(5, control, 0);
        b.addOffset(6, scenes, 0);
        b.addOffset(7, extra, 0);
        b.finish(b.endObject());

        // sizedByteArray copies only the used tail of the builder's buffer, so the reader finds
        // the root offset at index 0.
        AmapLocationNetwork fix = parse("WANXIANG", b.sizedByteArray());

        assertEquals(39.908692, fix.getLatitude(), 1e-9);
        assertEquals(116.397477, fix.getLongitude(), 1e-9);
        assertEquals(10f, fix.getSpeed(), 1e-5f);
        assertEquals("1", fix.getRetype());
        assertEquals("460-00-4321-12345", fix.getMainCell());
        assertEquals("Beijing", fix.getCity());
        assertEquals("Gate", fix.getPoiname());
        assertEquals(3, fix.getFloor());
        assertEquals(0, fix.getCoord());
        assertEquals("[{\"source\":2,\"scenes\":\"parking\"}]", fix.getSemantics());
        assertArrayEquals(new byte[]{7, 8}, RequestParkInfo.parkInfo);
        assertArrayEquals(new byte[]{9}, (byte[]) fix.getOptAttr("parkInfo"));
    }

    @Test
    public void emptyOrFailedRepliesGiveNoNetwork() throws Exception {
        // Three ways to get no fix: no body at all, a protobuf reply whose result is
        // RES_DEC_ERROR, and a flatbuffer root whose slot 0 holds 2 instead of 1 with every other
        // slot empty.
        assertNull(parse("STANDARD", null));
        LocationResponse failed = new LocationResponse();
        failed.setResult(ResultCode.RES_DEC_ERROR);
        assertNull(parse("STANDARD", PbResponseCodec.getInstance().encode(failed)));
        FlatBufferBuilder b = new FlatBufferBuilder();
        b.startObject(8);
        b.addInt(0, 2, 0);
        b.finish(b.endObject());
        assertNull(parse("WANXIANG", b.sizedByteArray()));
    }

    /**
     * Wraps a byte array in a one-slot table, the shape used here for both park info and extra
     * bytes.
     */
    private static int blob(FlatBufferBuilder b, byte[] bytes) {
        int vector = b.createByteVector(bytes);
        b.startObject(1);
        b.addOffset(0, vector, 0);
        return b.endObject();
    }

    /**
     * Builds a two-slot table of name and source. With source 0 the slot is left out because it
     * equals the default, and it reads back as 0.
     */
    private static int item(FlatBufferBuilder b, String name, int source) {
        int text = b.createString(name);
        b.startObject(2);
        b.addOffset(0, text, 0);
        b.addInt(1, source, 0);
        return b.endObject();
    }
}
