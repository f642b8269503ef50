package com.amap.location.networklocator;

/** Switches of the network locator. */
public class NetworkLocatorConfig {
    /** Whether light and pressure sensor values go with each request. */
    public static volatile boolean fpsSensorEnabled = false;
}
