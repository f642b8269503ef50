package message;

import app.reply.ReplyEnvelope;
import status.ConnectionStatus;
import status.ResultCode;
import wire.Reply;

/**
 * An APS v5.6 reply as ApsV56ReplyCodec decodes it: the parsed reply and the outcome of decoding.
 * The callback id and common info keep their defaults, as nothing in the decoder sets them.
 */
public class ApsMessage {
    private final ConnectionStatus callbackId = ConnectionStatus.UNKNOWN;
    private final ReplyEnvelope.ReplyStatus commonInfo = new ReplyEnvelope.ReplyStatus();
    private Reply reply;
    private ResultCode resultCode = ResultCode.SUCCESS;

    public ConnectionStatus getCallbackId() {
        return callbackId;
    }

    public ReplyEnvelope.ReplyStatus getCommonInfo() {
        return commonInfo;
    }

    public Reply getReply() {
        return reply;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }
}
