package com.loc;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/** A byte blob of a WANXIANG reply (park info, extra). Slot 0: the bytes (vector of byte). */
public final class c4 extends Table {

    public c4 __assign(int i, ByteBuffer buffer) {
        bb_pos = i;
        bb = buffer;
        return this;
    }

    public int size() {
        int o = __offset(4);
        return o != 0 ? __vector_len(o) : 0;
    }

    public byte[] g() {
        byte[] bytes = new byte[size()];
        int start = bytes.length == 0 ? 0 : __vector(__offset(4));
        for (int j = 0; j < bytes.length; j++) {
            bytes[j] = bb.get(start + j);
        }
        return bytes;
    }
}
