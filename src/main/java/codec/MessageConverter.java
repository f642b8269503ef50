package codec;

import api.ByteSerializable;
import app.location.response.LocationResponse;
import aps.request.base.ApsBaseRequest;
import base.BaseMessage;
import com.autonavi.aps.amapapi.utils.LogUtil;

/**
 * A reply converter of one APS version: bytes to a message and back, and a message to the
 * location model.
 */
public abstract class MessageConverter {
    public abstract BaseMessage handleRequest(ByteSerializable request);

    public abstract ByteSerializable handleResponse(BaseMessage response);

    public abstract LocationResponse toResponseModel(ApsBaseRequest message);

    /**
     * The client's half of the reply key: the SDK's work directory, the value the v5.6 decoder
     * hands its cipher too.
     */
    protected String getSecret() {
        return LogUtil.getWorkDirectory();
    }
}
