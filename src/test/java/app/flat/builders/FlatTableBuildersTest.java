/*
 * Builds each FlatBuffers table through its create method, finishes it as the root with
 * TableSlots.root, and reads every field back by slot index to see which argument lands in which
 * field. Slots need not follow argument order; for example, MetricSample's compact form puts its
 * four arguments in slots 2, 3, 4 and 8. Since root() finishes the builder it is given, each table
 * gets its own FlatBufferBuilder. Fields equal to their default are not written, and has() reports
 * that.
 */
package app.flat.builders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.flatbuffers.FlatBufferBuilder;

import org.junit.Test;

/** Each builder's table, finished as the root, reads back slot by slot. */
public class FlatTableBuildersTest {
    /**
     * Builder for the first table of each test; every other table gets a fresh one.
     */
    private final FlatBufferBuilder b = new FlatBufferBuilder(64);

    /**
     * Writes each string into b and returns the offsets in argument order, ready for a vector of
     * strings.
     */
    private int[] strings(String... values) {
        int[] offsets = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            offsets[i] = b.createString(values[i]);
        }
        return offsets;
    }

    @Test
    public void traceSpanFullFillsTenSlotsAndShortFormLeavesReservedOut() {
        // 1L << 40 needs more than 32 bits, so slot 0 must be a 64-bit field.
        TableSlots t = TableSlots.root(b, TraceSpan.createTraceSpanFull(b, 1L << 40, 2L, 3, 4, 5, 6, 7, (short) 8, (byte) 9, (short) 10));
        assertEquals(1L << 40, t.getLong(0));
        assertEquals(2L, t.getLong(1));
        int[] ints = {t.getInt(2), t.getInt(3), t.getInt(4), t.getInt(5), t.getInt(6)};
        assertArrayEquals(new int[]{3, 4, 5, 6, 7}, ints);
        assertEquals(8, t.getShort(7));
        assertEquals(9, t.getByte(8));
        assertEquals(10, t.getShort(9));

        FlatBufferBuilder b2 = new FlatBufferBuilder(64);
        // The short form takes one argument fewer and never adds slot 9.
        TableSlots s = TableSlots.root(b2, TraceSpan.createTraceSpan(b2, 1L, 2L, 3, 4, 5, 6, 7, (short) 8, (byte) 9));
        assertEquals(9, s.getByte(8));
        // has is false because the field was never added, not because it holds 0.
        assertFalse(s.has(9));
    }

    @Test
    public void intTablesWriteEachArgumentToItsPositionAndCompactMetricLeavesTheRestOut() {
        // Expected values per table, indexed by slot: argument i must land in slot i.
        int[] counter = {10, 11, 12, 13, 14, 15, 16, 17, 18};
        int[] metric = {20, 21, 22, 23, 24, 25, 26, 27, 28, 29};
        int[] node = {30, 31, 32, 33, 34, 35, 36, 37};
        FlatBufferBuilder b2 = new FlatBufferBuilder(64);
        FlatBufferBuilder b3 = new FlatBufferBuilder(64);
        TableSlots[] tables = {
                TableSlots.root(b, CounterSample.createCounterSample(b, 10, 11, 12, 13, 14, 15, 16, 17, 18)),
                TableSlots.root(b2, MetricSample.createMetricSample(b2, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29)),
                TableSlots.root(b3, NodeInfo.createNodeInfo(b3, 30, 31, 32, 33, 34, 35, 36, 37))};
        int[][] expected = {counter, metric, node};
        for (int table = 0; table < tables.length; table++) {
            for (int slot = 0; slot < expected[table].length; slot++) {
                assertEquals(expected[table][slot], tables[table].getInt(slot));
            }
        }

        FlatBufferBuilder b4 = new FlatBufferBuilder(64);
        // Only slots 2, 3, 4 and 8 are filled; slot 0 stays absent.
        TableSlots c = TableSlots.root(b4, MetricSample.createMetricSampleCompact(b4, 1, 2, 3, 4));
        assertEquals(1, c.getInt(2));
        assertEquals(2, c.getInt(3));
        assertEquals(3, c.getInt(4));
        assertEquals(4, c.getInt(8));
        assertFalse(c.has(0));
    }

    @Test
    public void statSummaryKeepsTheLongSumInSlotFour() {
        // 5L << 33 only fits in a long, so slot 4 is 64 bits wide, and -3 checks that slot 2 keeps
        // its sign.
        TableSlots t = TableSlots.root(b, StatSummary.createStatSummary(b, 1, 2, -3, 4, 5L << 33, 6, 7, 8));
        assertEquals(-3, t.getInt(2));
        assertEquals(5L << 33, t.getLong(4));
        assertEquals(8, t.getInt(7));
    }

    @Test
    public void configItemSensorRecordTagEntryAndEventLogSmallFields() {
        // (byte) -1 reads back as -1, so slot 4 is a signed byte.
        TableSlots c = TableSlots.root(b, ConfigItem.createConfigItem(b, (byte) 1, (byte) 2, (byte) 3, (short) 400, (byte) -1));
        assertEquals(1, c.getByte(0));
        assertEquals(2, c.getByte(1));
        assertEquals(3, c.getByte(2));
        assertEquals(400, c.getShort(3));
        assertEquals(-1, c.getByte(4));

        FlatBufferBuilder b2 = new FlatBufferBuilder(64);
        // The string is created before createSensorRecord starts its table, because FlatBuffers
        // does not allow building an object while a table is open.
        int data = b2.createString("raw");
        TableSlots s = TableSlots.root(b2, SensorRecord.createSensorRecord(b2, (byte) 5, (byte) 6, (short) 700, (byte) 8, data));
        assertEquals(5, s.getByte(0));
        assertEquals(6, s.getByte(1));
        assertEquals(700, s.getShort(2));
        assertEquals(8, s.getByte(3));
        assertEquals("raw", s.getString(4));

        FlatBufferBuilder b3 = new FlatBufferBuilder(64);
        // Slot 0 takes the byte 1; -4 checks that slot 3 is a signed short.
        TableSlots g = TableSlots.root(b3, TagEntry.createTagEntry(b3, (byte) 1, 22, 33, (short) -4));
        assertEquals(22, g.getInt(1));
        assertEquals(33, g.getInt(2));
        assertEquals(-4, g.getShort(3));

        FlatBufferBuilder b4 = new FlatBufferBuilder(64);
        int payload = b4.createString("evt");
        // true is stored as the byte 1 in slot 0, and 123456789012 lies beyond int range, so slot
        // 1 is a long.
        TableSlots e = TableSlots.root(b4, EventLog.createEventLog(b4, true, 123456789012L, (short) 3, payload, (short) 5, (short) 6));
        assertEquals(1, e.getByte(0));
        assertEquals(123456789012L, e.getLong(1));
        assertEquals(3, e.getShort(2));
        assertEquals("evt", e.getString(3));
        assertEquals(5, e.getShort(4));
        assertEquals(6, e.getShort(5));
    }

    @Test
    public void offsetVectorsKeepArrayOrder() {
        // Strings first, then the vector of their offsets, then the table that refers to it: each
        // object is finished before the next one starts.
        int ids = IdList.createIdVector(b, strings("a", "b", "c"));
        TableSlots t = TableSlots.root(b, IdList.createIdList(b, ids));
        assertArrayEquals(new String[]{"a", "b", "c"}, t.getStrings(0));

        FlatBufferBuilder b2 = new FlatBufferBuilder(64);
        int[] n = {b2.createString("n1"), b2.createString("n2")};
        int nodes = PathList.createOffsetVector(b2, n);
        // The cell offset vector also holds string offsets here and reads back as strings.
        int links = PathList.createCellOffsetVector(b2, new int[]{b2.createString("l1")});
        // An empty vector is still written, so has(3) is true while its length is 0.
        int blocked = PathList.createOffsetVector(b2, new int[0]);
        TableSlots p = TableSlots.root(b2, PathList.createPathList(b2, nodes, (byte) 7, links, blocked));
        assertArrayEquals(new String[]{"n1", "n2"}, p.getStrings(0));
        assertEquals(7, p.getByte(1));
        assertArrayEquals(new String[]{"l1"}, p.getStrings(2));
        assertTrue(p.has(3));
        assertEquals(0, p.vectorLength(3));
    }

    @Test
    public void groupRefAndRouteTableHoldTheirVectors() {
        int guid = b.createString("guid");
        int ctx = GroupRef.createOffsetVector(b, strings("x", "y"));
        TableSlots g = TableSlots.root(b, GroupRef.createGroupRef(b, guid, ctx, (byte) 2));
        assertEquals("guid", g.getString(0));
        assertArrayEquals(new String[]{"x", "y"}, g.getStrings(1));
        assertEquals(2, g.getByte(2));

        FlatBufferBuilder b2 = new FlatBufferBuilder(64);
        int realm = RouteTable.createByteVector(b2, new byte[]{1, 2, 3});
        int bindings = RouteTable.createOffsetVector(b2, new int[]{b2.createString("bind")});
        // The payload vector of (byte) 0xFF reads back as that same byte.
        int conditions = RouteTable.createPayloadVector(b2, new byte[]{(byte) 0xFF});
        TableSlots r = TableSlots.root(b2, RouteTable.createRouteTable(b2, realm, bindings, conditions));
        assertArrayEquals(new byte[]{1, 2, 3}, r.getBytes(0));
        assertArrayEquals(new String[]{"bind"}, r.getStrings(1));
        assertArrayEquals(new byte[]{(byte) 0xFF}, r.getBytes(2));
    }

    @Test
    public void labelNoteAndChartDataReferenceTheirValues() {
        int value = b.createString("label");
        TableSlots l = TableSlots.root(b, LabelEntry.createLabelEntry(b, (byte) 4, value));
        assertEquals(4, l.getByte(0));
        assertEquals("label", l.getString(1));

        FlatBufferBuilder b2 = new FlatBufferBuilder(64);
        int bytes = NoteEntry.createByteVector(b2, new byte[]{9, 8});
        TableSlots n = TableSlots.root(b2, NoteEntry.createNoteEntry(b2, (byte) 1, bytes));
        assertEquals(1, n.getByte(0));
        assertArrayEquals(new byte[]{9, 8}, n.getBytes(1));

        FlatBufferBuilder b3 = new FlatBufferBuilder(64);
        int labels = b3.createString("L");
        int data = b3.createString("D");
        int series = b3.createString("S");
        // This table is built step by step with start, three add calls and end, which puts the
        // offsets in slots 0, 1 and 2.
        ChartData.startChartData(b3);
        ChartData.addOffset0(b3, labels);
        ChartData.addOffset1(b3, data);
        ChartData.addOffset2(b3, series);
        TableSlots c = TableSlots.root(b3, ChartData.endChartData(b3));
        assertEquals("L", c.getString(0));
        assertEquals("D", c.getString(1));
        assertEquals("S", c.getString(2));
    }

    @Test
    public void defaultValuesAreNotWritten() {
        // The 0 equals the default, so slot 0 is omitted while the 1 in slot 1 is written.
        TableSlots t = TableSlots.root(b, NodeInfo.createNodeInfo(b, 0, 1, 0, 0, 0, 0, 0, 0));
        assertFalse(t.has(0));
        assertEquals(1, t.getInt(1));
    }
}
