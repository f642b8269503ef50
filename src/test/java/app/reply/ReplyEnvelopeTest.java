/*
 * Checks that setting a result code on a reply status also sets its result kind, and that an
 * envelope keeps the payload and connection status it is given. Both limit codes map to CITY,
 * XML_NULL maps to FAILUR, and OK keeps the earlier kind. ResultType.fromCode maps a known code
 * back to its constant and an unknown one to null.
 */
package app.reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import location.model.ResultCode;
import location.model.ResultType;
import status.ConnectionStatus;

import org.junit.Test;

public class ReplyEnvelopeTest {
    @Test
    public void resultCodeSetsTheResultKind() {
        // getStatus2 gives the envelope's ReplyStatus, which is a different object from the
        // ConnectionStatus returned by getStatus.
        ReplyEnvelope.ReplyStatus status = new ReplyEnvelope().getStatus2();
        status.setResultCode(ResultCode.LICENSE_LIMIT.getCode());
        assertEquals(ResultType.CITY.getCode(), status.getResultKind());
        status.setResultCode(ResultCode.KEY_LIMIT.getCode());
        assertEquals(ResultType.CITY.getCode(), status.getResultKind());
        status.setResultCode(ResultCode.XML_NULL.getCode());
        assertEquals(ResultType.FAILUR.getCode(), status.getResultKind());
        // OK leaves the kind as it was.
        status.setResultCode(ResultCode.OK.getCode());
        assertEquals(ResultType.FAILUR.getCode(), status.getResultKind());
        assertEquals(ResultCode.OK.getCode(), status.getResultCode());
        // A null code is accepted and read back as null.
        status.setResultCode(null);
        assertNull(status.getResultCode());
    }

    @Test
    public void envelopeKeepsPayloadAndStatus() {
        ReplyEnvelope envelope = new ReplyEnvelope();
        // A new envelope starts with UNKNOWN, not null.
        assertSame(ConnectionStatus.UNKNOWN, envelope.getStatus());
        byte[] payload = {1, 2};
        envelope.setPayload(payload);
        envelope.setStatus(ConnectionStatus.V30);
        // The same array instance comes back, so later changes to payload show through the
        // envelope.
        assertSame(payload, envelope.getPayload());
        assertSame(ConnectionStatus.V30, envelope.getStatus());
        assertSame(ResultType.GPS, ResultType.fromCode(ResultType.GPS.getCode()));
        // Code 100 matches no ResultType and gives null instead of throwing.
        assertNull(ResultType.fromCode((byte) 100));
    }
}
