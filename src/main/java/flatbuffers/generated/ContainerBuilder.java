/*
 * Writes a four-slot FlatBuffers table: name offset, kind byte, meta offset and an offset vector
 * of items. The name, meta and vector must exist before startRecord; the caller then adds fields,
 * calls endRecord, and passes its result to finishBuffer to make the table the buffer root.
 */
package flatbuffers.generated;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class ContainerBuilder extends Table {
  public ContainerBuilder() { }
  public static void startRecord(FlatBufferBuilder builder) { builder.startObject(4); }
  public static void addNameOffset(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(0, nameOffset, 0); }
  public static void addKind(FlatBufferBuilder builder, byte kind) { builder.addByte(1, kind, 0); }
  public static void addItemsOffset(FlatBufferBuilder builder, int itemsOffset) { builder.addOffset(3, itemsOffset, 0); }
  /**
   * Each element is a 4-byte offset aligned to 4, added in reverse so readers see data in order;
   * createIdsVector builds the same layout.
   */
  public static int createItemsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void addMetaOffset(FlatBufferBuilder builder, int metaOffset) { builder.addOffset(2, metaOffset, 0); }
  public static int endRecord(FlatBufferBuilder builder) {
    int o = builder.endObject();

    return o;
  }

  public static int createIdsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void finishBuffer(FlatBufferBuilder builder,int offset) { builder.finish(offset); }
}
