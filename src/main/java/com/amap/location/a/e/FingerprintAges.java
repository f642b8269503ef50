package com.amap.location.a.e;

import com.amap.location.support.AmapContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Read side of the fingerprint ages that collection frames carry: how long, in seconds, a cell or a
 * Wi-Fi access point has been heard. The first look-up of a key marks when it was first heard, so
 * a signal seen frame after frame grows older. Values are capped at 32767, the frames' short.
 */
public final class FingerprintAges {
    private static final Map<Long, Long> CELLS = new ConcurrentHashMap<>();
    private static final Map<Long, Long> WIFIS = new ConcurrentHashMap<>();

    /** The key of a cell: its area code in the high 32 bits and its cell id in the low 32. */
    public static long cellKey(int lac, int cid) {
        return ((long) lac << 32) | (cid & 0xFFFFFFFFL);
    }

    /** The age of the cell with this key. */
    public static int cellAge(long key) {
        return secondsHeard(CELLS, key);
    }

    /** The freshness of the access point with this MAC. */
    public static short wifiFreshness(long mac) {
        return (short) secondsHeard(WIFIS, mac);
    }

    private static int secondsHeard(Map<Long, Long> firstHeard, long key) {
        long now = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        Long first = firstHeard.putIfAbsent(key, now);
        long seconds = first == null ? 0 : (now - first) / 1000;
        return (int) Math.max(0, Math.min(seconds, Short.MAX_VALUE));
    }
}
