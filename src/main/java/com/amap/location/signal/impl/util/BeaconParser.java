package com.amap.location.signal.impl.util;

import android.bluetooth.le.ScanRecord;

/**
 * Reads the iBeacon frame from a BLE advertisement: Apple's manufacturer data (company 0x004C)
 * holding 0x02 0x15, a 16-byte UUID, a 2-byte major, a 2-byte minor and the signed TX power at 1 m.
 */
public class BeaconParser {

    private static final int APPLE_COMPANY_ID = 0x004C;

    /** The 23-byte iBeacon payload, or null when the record is not an iBeacon. */
    public static byte[] parseIBeaconData(ScanRecord scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        byte[] data = scanRecord.getManufacturerSpecificData(APPLE_COMPANY_ID);
        if (data == null || data.length < 23 || data[0] != 0x02 || data[1] != 0x15) {
            return null;
        }
        return data;
    }

    public static String parseUuid(byte[] data) {
        StringBuilder sb = new StringBuilder(36);
        for (int i = 2; i < 18; i++) {
            if (i == 6 || i == 8 || i == 10 || i == 12) {
                sb.append('-');
            }
            sb.append(String.format("%02x", data[i] & 0xFF));
        }
        return sb.toString();
    }

    public static int parseMajor(byte[] data) {
        return ((data[18] & 0xFF) << 8) | (data[19] & 0xFF);
    }

    public static int parseMinor(byte[] data) {
        return ((data[20] & 0xFF) << 8) | (data[21] & 0xFF);
    }

    public static int parseTxPower(byte[] data) {
        return data[22];
    }

    /** Metres estimated from the RSSI against the power measured at 1 m; -1 when unknown. */
    public static double calculateDistance(int txPower, int rssi) {
        if (rssi == 0 || txPower == 0) {
            return -1;
        }
        double ratio = rssi * 1.0 / txPower;
        if (ratio < 1.0) {
            return Math.pow(ratio, 10);
        }
        return 0.89976 * Math.pow(ratio, 7.7095) + 0.111;
    }
}
