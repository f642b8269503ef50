package com.amap.location.protocol;

/** One network-location request as it was sent: the body and when it was sent. */
public class ProtocolLocationRequest {
    public final byte[] body;
    public final long sentAt;

    public ProtocolLocationRequest(byte[] body, long sentAt) {
        this.body = body;
        this.sentAt = sentAt;
    }
}
