/*
 * Returns a builder with pre, val and suf appended, so concat("id=", 42, ";") holds "id=42;".
 */
package util.string;

/**
 * Helper/tool for {@link StringBuilder}
 */
public final class StringBuilderUtil {

    public static StringBuilder concat(String pre, long val, String suf) {
        StringBuilder sb = new StringBuilder(pre);
        sb.append(val);
        sb.append(suf);
        return sb;
    }

}
