package com.loc;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/** A named item of a WANXIANG reply (a semantic scene or a POI). Slots: 0 name (string), 1 source (int). */
public final class c7 extends Table {

    public c7 __assign(int i, ByteBuffer buffer) {
        bb_pos = i;
        bb = buffer;
        return this;
    }

    public String q() {
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public int r() {
        int o = __offset(6);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }
}
