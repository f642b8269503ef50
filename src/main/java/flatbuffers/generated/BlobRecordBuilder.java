/*
 * Serializes one FlatBuffers table with an int id in slot 0, a byte-vector offset in slot 1 and a
 * long timestamp in slot 2. Build the vector with createBytesVector before createRecord opens the
 * table, because the builder cannot nest objects, then pass its offset as dataOffset.
 */
package flatbuffers.generated;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class BlobRecordBuilder extends Table {
  public BlobRecordBuilder() { }
  public static void addId(FlatBufferBuilder builder, int id) { builder.addInt(0, id, 0); }
  public static void addDataOffset(FlatBufferBuilder builder, int dataOffset) { builder.addOffset(1, dataOffset, 0); }
  public static void addTimestamp(FlatBufferBuilder builder, long timestamp) { builder.addLong(2, timestamp, 0L); }
  public static int endRecord(FlatBufferBuilder builder) {
    int o = builder.endObject();

    return o;
  }

  /**
   * Bytes are added from last to first because the builder writes back to front, so the finished
   * vector reads in the original order.
   */
  public static int createBytesVector(FlatBufferBuilder builder, byte[] data) { builder.startVector(1, data.length, 1); for (int i = data.length - 1; i >= 0; i--) builder.addByte(data[i]); return builder.endVector(); }
  public static int createRecord(FlatBufferBuilder builder,
  int id,
  int dataOffset,
  long timestamp) {
    builder.startObject(3);
    BlobRecordBuilder.addTimestamp(builder, timestamp);
    BlobRecordBuilder.addDataOffset(builder, dataOffset);
    BlobRecordBuilder.addId(builder, id);
    return BlobRecordBuilder.endRecord(builder);
  }
}
