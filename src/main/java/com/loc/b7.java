package com.loc;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Address of a WANXIANG reply, all strings but the POIs. Slots: 0 adcode, 1 AOI name,
 * 2 citycode, 3 city, 4 country, 5 district, 6 desc, 7 POIs (vector of c7, named by q()),
 * 8 province, 9 road, 10 street, 11 number.
 */
public final class b7 extends Table {

    public b7 __assign(int i, ByteBuffer buffer) {
        bb_pos = i;
        bb = buffer;
        return this;
    }

    private String stringAt(int slot) {
        int o = __offset(slot);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public String q() {
        return stringAt(4);
    }

    public String r() {
        return stringAt(6);
    }

    public String s() {
        return stringAt(8);
    }

    public String t() {
        return stringAt(10);
    }

    public String u() {
        return stringAt(12);
    }

    public String w() {
        return stringAt(14);
    }

    public String x() {
        return stringAt(16);
    }

    public int y() {
        int o = __offset(18);
        return o != 0 ? __vector_len(o) : 0;
    }

    public c7 b(int j) {
        int o = __offset(18);
        return o != 0 ? new c7().__assign(__indirect(__vector(o) + j * 4), bb) : null;
    }

    public String z() {
        return stringAt(20);
    }

    public String A() {
        return stringAt(22);
    }

    public String B() {
        return stringAt(24);
    }

    public String C() {
        return stringAt(26);
    }
}
