package aps.request.location;

import app.reply.ReplyEnvelope;
import aps.request.base.ApsBaseRequest;
import proto.ApsProtoResponse;
import status.ConnectionStatus;
import status.ResultCode;

/**
 * An APS v5.7 reply as ApsResponseConverter decodes it: the parsed state and the outcome of
 * decoding. The connection status and info keep their defaults, as nothing in the converter sets
 * them.
 */
public class ApsLocationResponse extends ApsBaseRequest {
    private final ConnectionStatus connectionStatus = ConnectionStatus.UNKNOWN;
    private final ReplyEnvelope.ReplyStatus info = new ReplyEnvelope.ReplyStatus();
    private ApsProtoResponse state;
    private ResultCode result = ResultCode.SUCCESS;

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public ReplyEnvelope.ReplyStatus getInfo() {
        return info;
    }

    public ApsProtoResponse getState() {
        return state;
    }

    public void setState(ApsProtoResponse state) {
        this.state = state;
    }

    public ResultCode getResult() {
        return result;
    }

    public void setResult(ResultCode result) {
        this.result = result;
    }
}
