package flatbuffers.generated;

import com.loc.w3;
import com.loc.x3;

@SuppressWarnings("unused")
public final class BlobRecordBuilder extends x3 {
  public BlobRecordBuilder() { }
  public static void addId(w3 builder, int id) { builder.addInt(0, id, 0); }
  public static void addDataOffset(w3 builder, int dataOffset) { builder.addOffset(1, dataOffset, 0); }
  public static void addTimestamp(w3 builder, long timestamp) { builder.addLong(2, timestamp, 0L); }
  public static int endRecord(w3 builder) {
    int o = builder.endObject();

    return o;
  }

  /**
   * One byte per element with 1-byte alignment; bytes are added from the last index back to index
   * 0.
   */
  public static int createBytesVector(w3 builder, byte[] data) { builder.startVector(1, data.length, 1); for (int i = data.length - 1; i >= 0; i--) builder.addByte(data[i]); return builder.endVector(); }
  public static int createRecord(w3 builder,
  int id,
  int dataOffset,
  long timestamp) {
    builder.startObject(3);
    // The timestamp is added first, so the 8-byte field goes in ahead of the 4-byte offset and id.
    BlobRecordBuilder.addTimestamp(builder, timestamp);
    BlobRecordBuilder.addDataOffset(builder, dataOffset);
    BlobRecordBuilder.addId(builder, id);
    return BlobRecordBuilder.endRecord(builder);
  }
}
