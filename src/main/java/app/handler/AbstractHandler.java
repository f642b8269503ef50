package app.handler;

import api.ByteSerializable;
import status.ResultCode;

public abstract class AbstractHandler implements ByteSerializable {
    private ResultCode resultCode = ResultCode.SUCCESS;

    /**
     * Records the outcome of encoding this message and hands it to handleEvent.
     */
    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
        handleEvent(resultCode);
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    /**
     * Does nothing by default; subclasses override it to react to result codes.
     */
    public void handleEvent(ResultCode resultCode) {
    }
}
