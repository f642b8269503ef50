/*
 * Stores two ints in a SparseArray under two keys in one call; if the keys are equal, y replaces
 * x.
 */
package app.sparse.ints;

import android.util.SparseArray;

public final class SparseIntPairs {

    public static void putIntPairs(int x, SparseArray container, int key1, int y, int key2) {
        container.put(key1, x);
        container.put(key2, y);
    }

}
