/*
 * Serializes a three-field FlatBuffers table with an int index, an int status and a long timestamp
 * in slots 0 to 2, written in one createRecord call.
 */
package flatbuffers.generated;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class RecordWriter extends Table {
  public RecordWriter() { }
  public static void addIndex(FlatBufferBuilder builder, int index) { builder.addInt(0, index, 0); }
  public static void addStatus(FlatBufferBuilder builder, int status) { builder.addInt(1, status, 0); }
  /**
   * A timestamp of 0 equals the default, so unless the builder forces defaults it is left out and
   * readers get 0.
   */
  public static void addTimestamp(FlatBufferBuilder builder, long timestamp) { builder.addLong(2, timestamp, 0L); }
  public static int endRecord(FlatBufferBuilder builder) {
    int o = builder.endObject();

    return o;
  }

  public static int createRecord(FlatBufferBuilder builder,
  int index,
  int status,
  long timestamp) {
    builder.startObject(3);
    RecordWriter.addTimestamp(builder, timestamp);
    RecordWriter.addStatus(builder, status);
    RecordWriter.addIndex(builder, index);
    return RecordWriter.endRecord(builder);
  }
}
