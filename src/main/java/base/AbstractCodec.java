package base;

import api.ByteSerializable;
import aps.request.base.ApsBaseRequest;
import location.aps.ApsRequestParams;

/**
 * A protocol version's codec: request parameters to a message, and a message to and from bytes.
 */
public abstract class AbstractCodec {
    public abstract BaseMessage decode(ByteSerializable response);

    public abstract ByteSerializable encode(BaseMessage requestParams);

    public abstract ApsBaseRequest handleRequest(ApsRequestParams params);
}
