package app.handler;

import api.ByteSerializable;
import status.ResultCode;

public abstract class AbstractHandler implements ByteSerializable {

    /**
     * Does nothing by default; subclasses override it to react to result codes.
     */
    public void handleEvent(ResultCode resultCode) {
    }
}
