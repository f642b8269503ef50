/*
 * Checks that WifiScanFilter.copyTopWifis copies scan results into the given list without
 * repeating a MAC. Three entries of equal strength, two of which share a MAC, leave two networks.
 */
package com.amap.location.collect;

import static org.junit.Assert.assertEquals;

import com.amap.location.support.bean.wifi.AmapWifi;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WifiScanFilterTest {

    private static AmapWifi wifi(String mac, int rssi) {
        AmapWifi wifi = new AmapWifi();
        // MACs go through AmapWifi.macToLong, so entries with the same text become the same long
        // value.
        wifi.mac = AmapWifi.macToLong(mac);
        wifi.rssi = rssi;
        wifi.ssid = "net";
        return wifi;
    }

    @Test
    public void distinctNetworksOfEqualStrengthAreAllKept() {
        List<AmapWifi> copy = new ArrayList<>();
        new WifiScanFilter().copyTopWifis(copy, Arrays.asList(wifi("00:11:22:33:44:55", -60),
                wifi("00:11:22:33:44:66", -60), wifi("00:11:22:33:44:55", -60)));
        assertEquals(2, copy.size());
    }
}
