package app.crypto;

import java.util.List;

/**
 * Joins values into one string with a separator; a null value prints as "null".
 */
public class ArrayJoiner {

    public static String join(Object[] values, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(values[i]);
        }
        return builder.toString();
    }

    public static String joinList(List<?> values, String separator) {
        return join(values.toArray(), separator);
    }
}
