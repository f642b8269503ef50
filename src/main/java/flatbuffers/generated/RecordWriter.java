package flatbuffers.generated;

import com.loc.w3;
import com.loc.x3;

@SuppressWarnings("unused")
public final class RecordWriter extends x3 {
  public RecordWriter() { }
  public static void addIndex(w3 builder, int index) { builder.addInt(0, index, 0); }
  public static void addStatus(w3 builder, int status) { builder.addInt(1, status, 0); }
  public static void addTimestamp(w3 builder, long timestamp) { builder.addLong(2, timestamp, 0L); }
  public static int endRecord(w3 builder) {
    int o = builder.endObject();

    return o;
  }

  public static int createRecord(w3 builder,
  int index,
  int status,
  long timestamp) {
    // Reserves three slots, matching the field ids 0 to 2 used by the add methods.
    builder.startObject(3);
    // Added largest first: the 8-byte timestamp goes in before the 4-byte ints.
    RecordWriter.addTimestamp(builder, timestamp);
    RecordWriter.addStatus(builder, status);
    RecordWriter.addIndex(builder, index);
    return RecordWriter.endRecord(builder);
  }
}
