/*
 * Checks the mutable number holders: add and count operations that return the value before or
 * after the change, two's-complement wrapping on overflow and narrowing, parsing from text, and
 * equals, hashCode and ordering by value.
 */
package app.util.mutable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class MutableValuesTest {

    @Test
    public void countersAddAndReportBeforeOrAfter() {
        MutableInt count = new MutableInt(5);
        // 5 is returned and 8 kept; incrementAndGet then gives 9, and getAndDecrement returns 9
        // and leaves 8.
        assertEquals(5, count.getAndAdd(3));
        assertEquals(9, count.incrementAndGet());
        assertEquals(9, count.getAndDecrement());
        // 8 minus 2.9 gives 6, so 2.9 is cut to 2 before subtracting; subtracting first would give
        // 5.1 and then 5.
        count.subtractNumber(2.9);
        assertEquals(6, count.intValue());
        MutableLong total = new MutableLong("40");
        total.addNumber(2);
        assertEquals(Long.valueOf(42), total.getValue());
    }

    @Test
    public void arithmeticWrapsAndNumbersNarrow() {
        MutableInt max = new MutableInt(Integer.MAX_VALUE);
        max.increment();
        assertEquals(Integer.MIN_VALUE, max.intValue());
        // 4294967297 is 2^32 + 1, and its low 32 bits are 1.
        assertEquals(1, new MutableInt(4294967297L).intValue());
        // 300 minus 256 is 44; 100 + 100 = 200 likewise wraps to -56 below.
        assertEquals(44, new MutableByte(300).byteValue());
        MutableByte b = new MutableByte((byte) 100);
        b.add((byte) 100);
        assertEquals(-56, b.byteValue());
        assertEquals(1, new MutableLong(4294967297L).intValue());
    }

    @Test(expected = NumberFormatException.class)
    public void textOutsideTheRangeIsRefused() {
        // 200 is above 127, and the text constructor throws instead of wrapping as the number
        // constructor does.
        new MutableByte("200");
    }

    @Test
    public void equalOnlyToTheSameKindAndOrderedByValue() {
        assertTrue(new MutableInt(7).equals(new MutableInt(7)));
        assertFalse(new MutableInt(7).equals(Integer.valueOf(7)));
        assertEquals(new MutableLong(7).hashCode(), new MutableLong(7).hashCode());
        List<MutableLong> longs = Arrays.asList(new MutableLong(3), new MutableLong(-1), new MutableLong(2));
        longs.sort(null);
        assertEquals("[-1, 2, 3]", longs.toString());
        assertTrue(new MutableByte((byte) -1).compareTo(new MutableByte((byte) 1)) < 0);
        // Comparing MIN_VALUE and 1 by subtraction would overflow, yet the result must still come
        // out negative.
        assertTrue(new MutableInt(Integer.MIN_VALUE).compareTo(new MutableInt(1)) < 0);
    }
}
