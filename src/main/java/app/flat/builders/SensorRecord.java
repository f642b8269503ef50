/*
 * Builds a five-slot FlatBuffers sensor table with three bytes, a short and an offset to a data
 * object, through createSensorRecord or through the single add methods.
 */
package app.flat.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class SensorRecord extends Table {
    public static void addByte3(FlatBufferBuilder builder, byte sensorType) {
        builder.addByte(3, sensorType, 0);
    }

    public static void addByte1(FlatBufferBuilder builder, byte accuracy) {
        builder.addByte(1, accuracy, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addByte0(FlatBufferBuilder builder, byte flags) {
        builder.addByte(0, flags, 0);
    }

    /**
     * Adds the 4-byte offset first, then the short, then the bytes, falling in size to limit
     * padding. flags goes to slot 0, accuracy to 1, timestampShort to 2, sensorType to 3 and data
     * to 4. data must be built before this call.
     */
    public static int createSensorRecord(FlatBufferBuilder builder, byte flags, byte accuracy, short timestampShort, byte sensorType, int data) {
        builder.startObject(5);
        addOffset4(builder, data);
        addShort2(builder, timestampShort);
        addByte3(builder, sensorType);
        addByte1(builder, accuracy);
        addByte0(builder, flags);
        return endTable(builder);
    }

    public static void addShort2(FlatBufferBuilder builder, short timestampShort) {
        builder.addShort(2, timestampShort, 0);
    }

    public static void addOffset4(FlatBufferBuilder builder, int data) {
        builder.addOffset(4, data, 0);
    }
}
