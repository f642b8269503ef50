package com.amap.location.protocol.request;

/** The park info of the latest reply that carried one, kept for the requests that follow. */
public class RequestParkInfo {
    public static byte[] parkInfo;
}
