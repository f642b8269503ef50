/*
 * Round-trips a location request through ApsV56Codec: buildResponse turns the request parameters
 * into a message, encode serialises it to a request body, and decode parses that body back. The
 * decoded body must carry the same position, cell and Wi-Fi data both with and without gzip. A
 * body of arbitrary bytes gives a decode error and no body.
 */
package com.autonavi.aps.protocol.aps.impl.v56.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.autonavi.aps.protocol.aps.request.model.message.ApsRequest;

import org.junit.Test;

import app.cell.GsmCell;
import body.ApsResponseBody;
import location.aps.ApsRequestParams;
import response.ApsResponse;
import status.ResultCode;
import util.StringUtils;
import wifi.MacAddress;
import wifi.MainWifi;
import wifi.NbWifiList;

public class ApsV56CodecTest {

    /**
     * Builds one request with a position, one GSM cell, the connected Wi-Fi and one nearby Wi-Fi,
     * each value distinct so it can be traced through the decoded body.
     */
    private static ApsRequestParams request() {
        ApsRequestParams params = new ApsRequestParams();
        // Degrees come back as integers scaled by a million: 116.397428 becomes 116397428 and
        // 39.9093 becomes 39909300.
        params.setLong(116.397428);
        params.setSens(39.9093);
        params.setMcc((short) 460);
        GsmCell cell = new GsmCell();
        cell.setMcc(460);
        cell.setMnc(0);
        cell.setLac(4301);
        cell.setCellId(20993);
        cell.setSignal((byte) -71);
        params.setCellLocation(cell);
        MainWifi connected = new MainWifi();
        connected.setMac(new MacAddress("aa:bb:cc:dd:ee:ff"));
        connected.setSsid("home");
        connected.setRssi((byte) -50);
        params.setWifiScan(connected);
        NbWifiList nearby = new NbWifiList();
        NbWifiList.NbWifi wifi = new NbWifiList.NbWifi();
        wifi.setMac(new MacAddress("11:22:33:44:55:66"));
        wifi.setRssi((byte) -80);
        wifi.setFreq((short) 2412);
        nearby.add(wifi);
        params.setCellScan(nearby);
        return params;
    }

    private static ApsResponse roundTrip(boolean gzip) {
        ApsV56Codec codec = ApsV56Codec.getInstance();
        ApsRequestParams params = request();
        // The gzip choice is set on the cell snapshot before building, so the same data travels
        // both compressed and plain.
        params.getCellSnapshot().setRequestGzipped(gzip);
        ApsResponse built = codec.buildResponse(params);
        assertEquals(ResultCode.SUCCESS, built.getResultCode());
        ApsRequest encoded = codec.encode(built);
        assertNotNull(encoded.getBody());
        return codec.decode(encoded);
    }

    @Test
    public void anEncodedRequestDecodesToTheSameCellsWifiAndLocation() {
        for (boolean gzip : new boolean[]{false, true}) {
            ApsResponse decoded = roundTrip(gzip);
            assertEquals(ResultCode.SUCCESS, decoded.getResultCode());
            ApsResponseBody body = decoded.getBody();
            assertEquals(116397428, body.baseInfo.longitude);
            assertEquals(39909300, body.baseInfo.latitude);
            assertEquals(460, body.baseInfo.mcc);

            assertEquals(1, body.cells.size());
            assertEquals(20993, body.cells.get(0).cellId);
            assertEquals(4301, body.cells.get(0).lac);
            assertEquals(460, body.cells.get(0).mcc);
            assertEquals(-71, body.cells.get(0).signal);

            // The connected Wi-Fi comes first and the nearby one second, giving two entries. MACs
            // are compared in the form StringUtils.parseMac produces.
            assertEquals(2, body.wifis.size());
            assertEquals(StringUtils.parseMac("aa:bb:cc:dd:ee:ff"), body.wifis.get(0).mac);
            assertEquals("home", body.wifis.get(0).ssid);
            assertEquals(-50, body.wifis.get(0).rssi);
            assertEquals(StringUtils.parseMac("11:22:33:44:55:66"), body.wifis.get(1).mac);
            assertEquals(2412, body.wifis.get(1).freq);
        }
    }

    @Test
    public void aBodyThatIsNoRequestFailsToDecode() {
        ApsRequest garbage = new ApsRequest();
        // A header is present, so decoding reaches the three-byte body, which cannot parse as a
        // request.
        garbage.setHeader(new ApsRequest.Header());
        garbage.setBody(new byte[]{1, 2, 3});
        ApsResponse decoded = ApsV56Codec.getInstance().decode(garbage);
        assertEquals(ResultCode.RES_DEC_ERROR, decoded.getResultCode());
        assertNull(decoded.getBody());
    }
}
