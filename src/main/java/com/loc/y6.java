package com.loc;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/** Indoor info of a WANXIANG reply. Slots: 0 floor name (string, "3F"), 1 POI id (string). */
public final class y6 extends Table {

    public y6 __assign(int i, ByteBuffer buffer) {
        bb_pos = i;
        bb = buffer;
        return this;
    }

    public String r() {
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public String s() {
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    }
}
