package com.amap.location.sdk.api;

/**
 * The options SdkInitializer.initSdk reads.
 */
public class SdkOptions {
    /** Product id 12 instead of 6. */
    public boolean useProductId12;
    /** Protocol of the network-location replies. */
    public Protocol protocol = Protocol.STANDARD;
    /** Device id (adiu). */
    public String adiu;
    /** Terminal id. */
    public String tid;
    /** oaid. */
    public String oaid;
    /** Licence. */
    public String we86C3MT66;
    /** App key, also used as the map key. */
    public String appKey;
    /** Whether the library's log goes to logcat. */
    public boolean logToLogcat;
    /** Base address that every network request is sent to instead of its own host; null keeps the host. */
    public String networkBaseAddress;

    public enum Protocol {
        STANDARD, WANXIANG
    }
}
