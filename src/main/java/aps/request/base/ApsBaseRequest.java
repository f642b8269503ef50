package aps.request.base;

import base.BaseMessage;

/**
 * A message a codec builds or decodes: a request built from ApsRequestParams, or a decoded
 * reply (ApsLocationResponse).
 */
public abstract class ApsBaseRequest implements BaseMessage {
}
