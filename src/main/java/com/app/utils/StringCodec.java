package com.app.utils;

/**
 * Read-side codec of some stored settings (AppSettings). The values are stored as their setters
 * receive them (device id from the server, install time, ad json), so reading gives them back
 * unchanged; null stays null.
 */
public class StringCodec {
    public static String decode(String value) {
        return value;
    }
}
