package com.loc;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * One fix of a WANXIANG reply, all ints. Slots: 0 altitude (m), 1 bearing (degrees),
 * 2 latitude and 3 longitude (degrees x 1e6), 4 accuracy (m), 5 speed (km/h x 100).
 */
public final class z6 extends Table {

    public z6 __assign(int i, ByteBuffer buffer) {
        bb_pos = i;
        bb = buffer;
        return this;
    }

    private int intAt(int slot) {
        int o = __offset(slot);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int q() {
        return intAt(4);
    }

    public int r() {
        return intAt(6);
    }

    public int s() {
        return intAt(8);
    }

    public int t() {
        return intAt(10);
    }

    public int u() {
        return intAt(12);
    }

    public int v() {
        return intAt(14);
    }
}
