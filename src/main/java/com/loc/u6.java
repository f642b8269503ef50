/*
 * Reads a location reply stored as a little-endian FlatBuffer. a wraps the bytes and finds the
 * root table; each accessor then reads its slot lazily from that same buffer and gives 0, null or
 * an empty list when the slot is absent. Child tables get the same ByteBuffer with their own start
 * position, so nothing is copied.
 */
package com.loc;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Root table of a WANXIANG location reply (flatbuffer). Slots: 0 code (int, 1 is success),
 * 1 base result (t6), 2 fixes (vector of z6), 3 address (b7), 4 indoor (y6), 5 control (w6),
 * 6 semantics (vector of c7), 7 extra (c4).
 */
public final class u6 extends Table {

    public static u6 a(byte[] data) {
        // The first four bytes hold the root table's offset; a fresh wrap has position 0, so a
        // leading int of 12 puts the root table at byte 12.
        ByteBuffer bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        return new u6().__assign(bb.getInt(bb.position()) + bb.position(), bb);
    }

    public u6 __assign(int i, ByteBuffer buffer) {
        bb_pos = i;
        bb = buffer;
        return this;
    }

    public int r() {
        // Vtable offsets run 4 + 2 × slot, so 4 is slot 0 and 18 is slot 7.
        int o = __offset(4);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public t6 q() {
        int o = __offset(6);
        return o != 0 ? new t6().__assign(__indirect(o + bb_pos), bb) : null;
    }

    public int v() {
        int o = __offset(8);
        return o != 0 ? __vector_len(o) : 0;
    }

    /**
     * j is not checked here; callers keep it below v().
     */
    public z6 b(int j) {
        int o = __offset(8);
        return o != 0 ? new z6().__assign(__indirect(__vector(o) + j * 4), bb) : null;
    }

    public b7 w() {
        int o = __offset(10);
        return o != 0 ? new b7().__assign(__indirect(o + bb_pos), bb) : null;
    }

    public y6 u() {
        int o = __offset(12);
        return o != 0 ? new y6().__assign(__indirect(o + bb_pos), bb) : null;
    }

    public w6 s() {
        int o = __offset(14);
        return o != 0 ? new w6().__assign(__indirect(o + bb_pos), bb) : null;
    }

    /**
     * Unlike b, an absent vector gives an empty list, not null.
     */
    public List<c7> x() {
        int o = __offset(16);
        List<c7> items = new ArrayList<>();
        for (int j = 0; o != 0 && j < __vector_len(o); j++) {
            items.add(new c7().__assign(__indirect(__vector(o) + j * 4), bb));
        }
        return items;
    }

    public c4 t() {
        int o = __offset(18);
        return o != 0 ? new c4().__assign(__indirect(o + bb_pos), bb) : null;
    }
}
