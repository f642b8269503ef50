/*
 * Holds the header, params and body of an APS v5.6 message as plain fields with getters and
 * setters. It also holds a result code that starts at SUCCESS. An instance therefore reports
 * success until a builder or decoder that hit a failure calls setResultCode.
 */
package response;

import aps.request.base.ApsBaseRequest;
import body.ApsResponseBody;
import com.autonavi.aps.protocol.aps.request.model.message.ApsRequest;
import status.ResultCode;

/**
 * Header, params and body of an APS v5.6 message, with the outcome of building or decoding it.
 */
public class ApsResponse extends ApsBaseRequest {
    private ApsRequest.Header header;
    private ApsRequest.Params params;
    private ApsResponseBody body;
    /**
     * Only setResultCode changes this value, so a failed encode or decode must set one of the
     * error codes itself.
     */
    private ResultCode resultCode = ResultCode.SUCCESS;

    public ApsRequest.Header getHeader() {
        return header;
    }

    public void setHeader(ApsRequest.Header header) {
        this.header = header;
    }

    public ApsRequest.Params getParams() {
        return params;
    }

    public void setParams(ApsRequest.Params params) {
        this.params = params;
    }

    public ApsResponseBody getBody() {
        return body;
    }

    public void setBody(ApsResponseBody body) {
        this.body = body;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }
}
