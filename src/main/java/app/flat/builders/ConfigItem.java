/*
 * Builds a six-slot FlatBuffers table of four byte fields and one short. createConfigItem does it
 * in one call, or a caller can open an object with six slots, call the add methods and close it
 * with endTable.
 */
package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ConfigItem extends Table {
    public static void addByte4(FlatBufferBuilder builder, byte flags) {
        builder.addByte(4, flags, 0);
    }

    public static void addByte2(FlatBufferBuilder builder, byte keyType) {
        builder.addByte(2, keyType, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addByte0(FlatBufferBuilder builder, byte itemType) {
        builder.addByte(0, itemType, 0);
    }

    /**
     * Adds the short first and the bytes after it, larger values before smaller, to keep padding
     * low. valueType lands in slot 1, keyType in 2, keyIndex in 3 and flags in 4. Any argument
     * equal to 0 is left out of the table and reads back as 0.
     */
    public static int createConfigItem(FlatBufferBuilder builder, byte itemType, byte valueType, byte keyType, short keyIndex, byte flags) {
        builder.startObject(6);
        addShort3(builder, keyIndex);
        addByte4(builder, flags);
        addByte2(builder, keyType);
        addByte1(builder, valueType);
        addByte0(builder, itemType);
        return endTable(builder);
    }

    public static void addByte1(FlatBufferBuilder builder, byte valueType) {
        builder.addByte(1, valueType, 0);
    }

    public static void addShort3(FlatBufferBuilder builder, short keyIndex) {
        builder.addShort(3, keyIndex, 0);
    }
}
