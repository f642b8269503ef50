/*
 * Builds a two-slot FlatBuffers table holding a byte tag and an offset. It also provides a
 * byte-vector writer whose result can serve as that offset.
 */
package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class NoteEntry extends Table {
    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    /**
     * Writes one-byte elements with one-byte alignment, in reverse, so data[0] ends up first. A
     * null array throws at data.length.
     */
    public static int createByteVector(FlatBufferBuilder builder, byte[] data) {
        int dataLength = data.length;
        builder.startVector(1, dataLength, 1);
        for (int i = dataLength - 1; i >= 0; i--) {
            builder.addByte(data[i]);
        }
        return builder.endVector();
    }

    /**
     * value must be built before the object opens. A value of 0 omits the offset slot, and a tag
     * of 0 omits the byte slot.
     */
    public static int createNoteEntry(FlatBufferBuilder builder, byte tag, int value) {
        builder.startObject(2);
        addOffset1(builder, value);
        addByte0(builder, tag);
        return endTable(builder);
    }

    public static void addOffset1(FlatBufferBuilder builder, int value) {
        builder.addOffset(1, value, 0);
    }

    public static void addByte0(FlatBufferBuilder builder, byte tag) {
        builder.addByte(0, tag, 0);
    }
}
