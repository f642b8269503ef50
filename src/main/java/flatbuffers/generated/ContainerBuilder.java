package flatbuffers.generated;

import com.loc.w3;
import com.loc.x3;

@SuppressWarnings("unused")
public final class ContainerBuilder extends x3 {
  public ContainerBuilder() { }
  /**
   * Four slots: name 0, kind 1, meta 2, items 3.
   */
  public static void startRecord(w3 builder) { builder.startObject(4); }
  public static void addNameOffset(w3 builder, int nameOffset) { builder.addOffset(0, nameOffset, 0); }
  public static void addKind(w3 builder, byte kind) { builder.addByte(1, kind, 0); }
  public static void addItemsOffset(w3 builder, int itemsOffset) { builder.addOffset(3, itemsOffset, 0); }
  /**
   * Walks the array backwards, last offset first; an empty array adds no elements.
   */
  public static int createItemsVector(w3 builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void addMetaOffset(w3 builder, int metaOffset) { builder.addOffset(2, metaOffset, 0); }
  public static int endRecord(w3 builder) {
    int o = builder.endObject();

    return o;
  }

  /**
   * Same layout as createItemsVector; both build vectors of 4-byte offsets.
   */
  public static int createIdsVector(w3 builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void finishBuffer(w3 builder,int offset) { builder.finish(offset); }
}
