package com.loc;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Base result of a WANXIANG reply. Slots: 0 retype, 1 rdesc, 2 resubtype, 3 coord,
 * 4 scenario confidence (ints), 5 park info (c4), 6 main cell (string).
 */
public final class t6 extends Table {

    public t6 __assign(int i, ByteBuffer buffer) {
        bb_pos = i;
        bb = buffer;
        return this;
    }

    private int intAt(int slot) {
        int o = __offset(slot);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int w() {
        return intAt(4);
    }

    public int u() {
        return intAt(6);
    }

    public int v() {
        return intAt(8);
    }

    public int r() {
        return intAt(10);
    }

    public int q() {
        return intAt(12);
    }

    public c4 x() {
        int o = __offset(14);
        return o != 0 ? new c4().__assign(__indirect(o + bb_pos), bb) : null;
    }

    public String t() {
        int o = __offset(16);
        return o != 0 ? __string(o + bb_pos) : null;
    }
}
