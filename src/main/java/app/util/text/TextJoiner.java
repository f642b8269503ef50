/*
 * Builds one string from a sequence of text items, with the delimiter placed only between
 * neighbouring items.
 */
package app.util.text;

import java.util.Iterator;

public final class TextJoiner {

    /** Joins the items, each a CharSequence, with the delimiter between them. */
    public static String join(CharSequence delimiter, Iterable tokens) {
        StringBuilder builder = new StringBuilder();
        // A null Iterable throws NullPointerException here.
        Iterator iterator = tokens.iterator();
        if (iterator.hasNext()) {
            while (true) {
                builder.append((CharSequence) iterator.next());
                // The loop breaks before appending, so there is no trailing delimiter. For
                // example, ["a","b"] with "," gives "a,b", and a single item gives just that item.
                if (!iterator.hasNext()) {
                    break;
                }
                builder.append(delimiter);
            }
        }
        // Empty tokens skip the loop and yield an empty builder.
        return builder.toString();
    }
}
