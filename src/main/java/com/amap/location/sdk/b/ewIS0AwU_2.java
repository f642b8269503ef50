package com.amap.location.sdk.b;

/**
 * Version of the collection data format, sent in the request header.
 */
public class ewIS0AwU_2 {

    public static String ZFmq8fdY() {
        return "1";
    }
}
