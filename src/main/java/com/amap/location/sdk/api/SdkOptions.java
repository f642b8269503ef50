package com.amap.location.sdk.api;

/**
 * The options SdkInitializer.initSdk reads.
 */
public class SdkOptions {
    /** Product id 12 instead of 6. */
    public boolean Tmd4rhXNIT;
    /** Protocol of the network-location replies. */
    public Protocol DXNxqR8Fq = Protocol.STANDARD;
    /** Device id (adiu). */
    public String KAw5WGn;
    /** Terminal id. */
    public String ewIS0AwU;
    /** oaid. */
    public String M4Y3OA6rk15;
    /** Licence. */
    public String we86C3MT66;
    /** App key, also used as the map key. */
    public String i341GmTB;
    /** Whether the library's log goes to logcat. */
    public boolean Izve5m;
    /** Base address that every network request is sent to instead of its own host; null keeps the host. */
    public String AvIkMIwl0;

    public enum Protocol {
        STANDARD, WANXIANG
    }
}
