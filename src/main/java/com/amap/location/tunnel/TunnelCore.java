package com.amap.location.tunnel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.location.support.AmapContext;

import java.util.concurrent.ConcurrentHashMap;

/**
 * State shared by the tunnel's channels: the network state (0 none, 1 mobile, 2 Wi-Fi), read
 * live from Android, and counters that queryValue reads: records sent per channel (keys 1 to 5)
 * and the last tunnel command type run (key COMMAND_KEY).
 */
public class TunnelCore {
    public static final int COMMAND_KEY = 100;
    private final ConcurrentHashMap<Integer, Long> values = new ConcurrentHashMap<>();

    public int getState() {
        try {
            ConnectivityManager manager = (ConnectivityManager) ((Context) AmapContext.getContext())
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
        } catch (Exception e) {
            return 0;
        }
    }

    public long getValue(int key) {
        Long value = values.get(key);
        return value == null ? 0 : value;
    }

    public void addValue(int key, long delta) {
        values.merge(key, delta, Long::sum);
    }

    public void setValue(int key, long value) {
        values.put(key, value);
    }
}
