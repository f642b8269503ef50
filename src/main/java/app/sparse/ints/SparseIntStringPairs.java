/*
 * Stores an int and a string in one SparseArray under two keys; if the keys are equal, the string
 * replaces the int.
 */
package app.sparse.ints;

import android.util.SparseArray;

public final class SparseIntStringPairs {

    public static void putIntAndString(int x, SparseArray container, int key1, int key2, String value) {
        container.put(key1, x);
        container.put(key2, value);
    }
}
