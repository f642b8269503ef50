/*
 * Puts an int, a string and a second int into one SparseArray under three keys in that order, so a
 * repeated key ends up holding the later value.
 */
package app.sparse.mixed;

import android.util.SparseArray;

public final class SparseMixedPairs {

    public static void putMixedPairs(int x, SparseArray container, int key1, int key2, String name, int y, int key3) {
        container.put(key1, x);
        container.put(key2, name);
        container.put(key3, y);
    }
}
