package com.amap.location.sdk.b;

/**
 * Version of the collection data format, sent in the request header.
 */
public class CollectionVersion {

    public static String get() {
        return "1";
    }
}
