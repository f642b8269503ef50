package protocol;

import app.location.response.LocationResponse;

/**
 * A reply codec of one APS version: I is what travels, O the decoded message.
 */
public abstract class ApsCodec<I, O> {
    public abstract O decodeResponse(I reply);

    public abstract I encodeRequest(O message);

    public abstract LocationResponse buildResult(O message);
}
