/*
 * Builds FlatBuffers tables with BlobRecordBuilder, RecordWriter and ContainerBuilder, then reads
 * them back through TableSlots by field slot index. Each test checks that values land in slots in
 * the order of the create or add calls. Nested objects (byte vectors, strings, string vectors, a
 * sub-record) are always built before the table that refers to them, because FlatBufferBuilder
 * does not allow one object to be started while another is open.
 */
package flatbuffers.generated;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.flat.builders.TableSlots;
import com.google.flatbuffers.FlatBufferBuilder;

import org.junit.Test;

public class GeneratedBuildersTest {
    @Test
    public void blobRecordHoldsIdBytesAndTimestamp() {
        // A 16-byte starting capacity is deliberately small; FlatBufferBuilder grows its buffer as
        // data is added.
        FlatBufferBuilder b = new FlatBufferBuilder(16);
        int data = BlobRecordBuilder.createBytesVector(b, new byte[]{1, 2, 3, 4, 5});
        TableSlots t = TableSlots.root(b, BlobRecordBuilder.createRecord(b, 77, data, 1700000000123L));
        assertEquals(77, t.getInt(0));
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, t.getBytes(1));
        assertEquals(1700000000123L, t.getLong(2));
    }

    @Test
    public void recordWriterHoldsIndexStatusAndTimestamp() {
        FlatBufferBuilder b = new FlatBufferBuilder(16);
        // Slot 1 gets -2 and slot 2 gets Long.MAX_VALUE, so negative ints and the full 64-bit
        // range must come back unchanged.
        TableSlots t = TableSlots.root(b, RecordWriter.createRecord(b, 3, -2, Long.MAX_VALUE));
        assertEquals(3, t.getInt(0));
        assertEquals(-2, t.getInt(1));
        assertEquals(Long.MAX_VALUE, t.getLong(2));
    }

    @Test
    public void containerHoldsNameKindMetaAndItems() {
        FlatBufferBuilder b = new FlatBufferBuilder(16);
        int name = b.createString("box");
        int items = ContainerBuilder.createItemsVector(b, new int[]{b.createString("i1"), b.createString("i2")});
        int meta = RecordWriter.createRecord(b, 1, 2, 3L);
        // From startRecord to endRecord only add calls may run; every offset passed in here was
        // created above.
        ContainerBuilder.startRecord(b);
        ContainerBuilder.addNameOffset(b, name);
        ContainerBuilder.addKind(b, (byte) 6);
        ContainerBuilder.addMetaOffset(b, meta);
        ContainerBuilder.addItemsOffset(b, items);
        TableSlots t = TableSlots.root(b, ContainerBuilder.endRecord(b));
        assertEquals("box", t.getString(0));
        assertEquals(6, t.getByte(1));
        // Slot 2 holds the nested record from createRecord(b, 1, 2, 3L), so its slot 1 reads back
        // the 2.
        assertEquals(2, t.getTable(2).getInt(1));
        assertArrayEquals(new String[]{"i1", "i2"}, t.getStrings(3));
    }
}
