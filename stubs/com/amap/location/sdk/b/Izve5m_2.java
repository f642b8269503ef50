// Stand-in for the telemetry up-tunnel to the location vendor's servers, which can't be had:
// counters, events, blocks and logs are accepted and dropped.
package com.amap.location.sdk.b;

import com.amap.location.support.uptunnel.IUpTunnel;

import org.json.JSONObject;

public class Izve5m_2 implements IUpTunnel {

    @Override
    public void addCount(int id) {
    }

    @Override
    public void reportEvent(int id, byte[] data) {
    }

    @Override
    public void reportEvent(int id, byte[] data, int type) {
    }

    @Override
    public void reportEvent(int id, byte[] data, String key) {
    }

    @Override
    public void reportEvent(int id, byte[] data, String key, int type) {
    }

    @Override
    public void reportBlockData(int id, byte[] data) {
    }

    @Override
    public void reportBlockData(int id, byte[] data, String key) {
    }

    @Override
    public void reportLog(int id, String log) {
    }

    @Override
    public void execCMD(JSONObject command) {
    }

    @Override
    public long getTableSize(int type) {
        return 0;
    }

    @Override
    public void uploadLogCmd() {
    }
}
