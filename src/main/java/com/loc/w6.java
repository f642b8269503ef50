package com.loc;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/** Control info of a WANXIANG reply. Slots: 0 control type (string), 1 enabled (bool). */
public final class w6 extends Table {

    public w6 __assign(int i, ByteBuffer buffer) {
        bb_pos = i;
        bb = buffer;
        return this;
    }

    public String q() {
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public boolean s() {
        int o = __offset(6);
        return o != 0 && bb.get(o + bb_pos) != 0;
    }
}
