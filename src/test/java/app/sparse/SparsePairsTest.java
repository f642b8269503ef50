/*
 * Checks the three sparse-pair helpers, each of which writes several values into one
 * SparseArray<Object> in a single call. Read from the asserts, each value in the argument list
 * comes before its key, and a key written twice keeps the value written later.
 */
package app.sparse;

import static org.junit.Assert.assertEquals;

import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sparse.ints.SparseIntPairs;
import app.sparse.ints.SparseIntStringPairs;
import app.sparse.mixed.SparseMixedPairs;

@RunWith(RobolectricTestRunner.class)
public class SparsePairsTest {

    @Test
    public void pairsLandUnderTheirKeys() {
        SparseArray<Object> array = new SparseArray<>();
        // The three calls add 2, 2 and 3 entries, which gives the size of 7.
        SparseIntPairs.putIntPairs(1, array, 10, 2, 20);
        SparseIntStringPairs.putIntAndString(3, array, 30, 40, "four");
        SparseMixedPairs.putMixedPairs(5, array, 50, 60, "six", 7, 70);
        assertEquals(7, array.size());
        assertEquals(2, array.get(20));
        assertEquals("four", array.get(40));
        assertEquals("six", array.get(60));
        assertEquals(7, array.get(70));
    }

    @Test
    public void aRepeatedKeyKeepsTheLaterValue() {
        SparseArray<Object> array = new SparseArray<>();
        // Key 5 gets 1 and then 2, so 2 remains.
        SparseIntPairs.putIntPairs(1, array, 5, 2, 5);
        assertEquals(2, array.get(5));
        SparseIntStringPairs.putIntAndString(3, array, 6, 6, "last");
        assertEquals("last", array.get(6));
        // Key 7 gets 4 first and 9 last; keys 5, 6, 7 and 8 make the size 4.
        SparseMixedPairs.putMixedPairs(4, array, 7, 8, "name", 9, 7);
        assertEquals(9, array.get(7));
        assertEquals(4, array.size());
    }
}
