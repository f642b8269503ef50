/*
 * Checks two nested parts of ApsRequest: that Params writes each typed setter into its string map
 * under a short key, and that Header renders its encryption and gzip flags into toString(). The
 * header checks toggle one flag at a time, so each assertion reads the combined result of every
 * earlier call.
 */
package com.autonavi.aps.protocol.aps.request.model.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import location.model.DataFormat;
import status.ConnectionStatus;

import org.junit.Test;

public class ApsRequestTest {
    @Test
    public void paramsMirrorTheirFieldsIntoTheMap() {
        ApsRequest.Params params = new ApsRequest().getParams();
        params.setResponseType(DataFormat.XML);
        assertEquals(DataFormat.XML.toString(), params.getParam("rt"));
        params.setResponseType(null);
        assertNull(params.getParam("rt"));
        // Only rt is mirrored here; the version setter keeps its value in the field and writes
        // nothing under ver.
        params.setVersion(ConnectionStatus.V30);
        assertEquals(ConnectionStatus.V30, params.getVersion());
        assertNull(params.getParam("ver"));
    }

    @Test
    public void headerFlagsTheEncryptionPositionsAndGzip() {
        ApsRequest.Header header = new ApsRequest.Header();
        header.setResponseXxteaEncrypted(true);
        assertTrue(header.toString().contains("et=101"));
        header.setRequestXxteaEncrypted(true);
        // Across these three strings, the middle digit follows the request flag and the last digit
        // the response flag.
        assertTrue(header.toString().contains("et=111"));
        header.setResponseXxteaEncrypted(false);
        assertTrue(header.toString().contains("et=110"));
        header.setRequestGzipped(true);
        assertTrue(header.isRequestGzipped());
        assertTrue(header.toString().contains("gzipped=1"));
        header.setRequestGzipped(false);
        assertFalse(header.toString().contains("gzipped"));
        // The priority entry stays last whether or not gzipped is present.
        assertTrue(header.toString().endsWith("currAppipPriority=99}"));
    }
}
