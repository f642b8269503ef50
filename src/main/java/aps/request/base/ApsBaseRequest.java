package aps.request.base;

import base.BaseMessage;

/**
 * A request message built from ApsRequestParams.
 */
public abstract class ApsBaseRequest implements BaseMessage {
}
