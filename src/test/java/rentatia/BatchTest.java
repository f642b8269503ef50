/*
 * Writes Batch buffers directly with FlatBufferBuilder and reads them back through Batch's
 * accessors. header lays out a five-field Header table and vector an offset vector; the root table
 * puts two such vectors in slots 0 and 1. The second test writes a root with no fields to check
 * that absent vectors read as empty.
 */
package rentatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;

import org.junit.Test;

/** Batch reads the layout it describes (two vectors of Header tables), written here by hand. */
public class BatchTest {
    /**
     * Each add passes 0 as the default, and the builder omits a field equal to its default, so
     * zero values are never written and must read back from the default.
     */
    private static int header(FlatBufferBuilder b, long timestamp, int count, int length, short s, byte flags) {
        b.startObject(5);
        b.addLong(0, timestamp, 0L);
        b.addInt(1, count, 0);
        b.addInt(2, length, 0);
        b.addShort(3, s, 0);
        b.addByte(4, flags, 0);
        return b.endObject();
    }

    private static int vector(FlatBufferBuilder b, int... tables) {
        // Offset elements are 4 bytes with 4-byte alignment.
        b.startVector(4, tables.length, 4);
        // The builder writes back to front, so adding in reverse leaves tables[0] as element 0.
        for (int i = tables.length - 1; i >= 0; i--) {
            b.addOffset(tables[i]);
        }
        return b.endVector();
    }

    @Test
    public void readsHeadersAndRecords() {
        FlatBufferBuilder b = new FlatBufferBuilder(64);
        // Every table is finished before any vector starts, since a flatbuffer object cannot be
        // built while a vector is open.
        int h0 = header(b, 42L, 7, 100, (short) -1, (byte) 3);
        int h1 = header(b, 43L, 8, 0, (short) 0, (byte) 0);
        // 1L << 40 is beyond the int range, so the timestamp must be read as a full long.
        int r0 = header(b, 1L << 40, 0, 5, (short) 9, (byte) 1);
        int headers = vector(b, h0, h1);
        int records = vector(b, r0);
        b.startObject(2);
        b.addOffset(0, headers, 0);
        b.addOffset(1, records, 0);
        b.finish(b.endObject());

        Batch batch = Batch.getRootAs(ByteBuffer.wrap(b.sizedByteArray()));
        assertEquals(2, batch.getHeadersLength());
        Header first = batch.getHeader(0);
        assertEquals(42L, first.getTimestamp());
        assertEquals(7, first.getCount());
        assertEquals(100, first.getLength());
        assertEquals(-1, first.getShortField());
        assertEquals(3, first.getFlags());
        assertEquals(43L, batch.getHeader(1).getTimestamp());
        // This length of 0 was never written, so it reads back from the default.
        assertEquals(0, batch.getHeader(1).getLength());
        assertEquals(1, batch.getRecordsLength());
        assertEquals(1L << 40, batch.getRecordAt(0).getTimestamp());
        assertEquals(9, batch.getRecordAt(0).getShortField());
    }

    @Test
    public void absentVectorsReadAsEmpty() {
        FlatBufferBuilder b = new FlatBufferBuilder(16);
        // A root table with room for two fields but none set.
        b.startObject(2);
        b.finish(b.endObject());
        Batch batch = Batch.getRootAs(ByteBuffer.wrap(b.sizedByteArray()));
        assertEquals(0, batch.getHeadersLength());
        assertEquals(0, batch.getRecordsLength());
        // Asking for an element of an absent vector gives null rather than throwing.
        assertNull(batch.getHeader(0));
    }
}
