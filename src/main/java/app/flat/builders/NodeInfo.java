/*
 * Builds an eight-slot FlatBuffers table of int fields. createNodeInfo fills it in one call. The
 * add methods, each tied to one slot number, let a caller fill it by hand between startObject and
 * endTable.
 */
package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class NodeInfo extends Table {
    public static void addInt4(FlatBufferBuilder builder, int voltageMv) {
        builder.addInt(4, voltageMv, 0);
    }

    public static void addInt3(FlatBufferBuilder builder, int uptimeS) {
        builder.addInt(3, uptimeS, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addInt0(FlatBufferBuilder builder, int bootId) {
        builder.addInt(0, bootId, 0);
    }

    public static void addInt7(FlatBufferBuilder builder, int profileId) {
        builder.addInt(7, profileId, 0);
    }

    public static void addInt6(FlatBufferBuilder builder, int networkId) {
        builder.addInt(6, networkId, 0);
    }

    /**
     * Arguments map in order to slots 0 to 7, so bootId goes to 0, firmwareId to 1 and so on up to
     * profileId at 7. They are added from 7 down to 0. All fields are 4-byte ints, so the order
     * does not change padding. A value of 0, such as uptimeS of 0, is left out and reads back as
     * 0.
     */
    public static int createNodeInfo(FlatBufferBuilder builder, int bootId, int firmwareId, int hardwareId, int uptimeS, int voltageMv, int radioId, int networkId, int profileId) {
        builder.startObject(8);
        addInt7(builder, profileId);
        addInt6(builder, networkId);
        addInt5(builder, radioId);
        addInt4(builder, voltageMv);
        addInt3(builder, uptimeS);
        addInt2(builder, hardwareId);
        addInt1(builder, firmwareId);
        addInt0(builder, bootId);
        return endTable(builder);
    }

    public static void addInt2(FlatBufferBuilder builder, int hardwareId) {
        builder.addInt(2, hardwareId, 0);
    }

    public static void addInt5(FlatBufferBuilder builder, int radioId) {
        builder.addInt(5, radioId, 0);
    }

    public static void addInt1(FlatBufferBuilder builder, int firmwareId) {
        builder.addInt(1, firmwareId, 0);
    }
}
