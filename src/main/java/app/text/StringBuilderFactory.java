package app.text;

/**
 * A StringBuilder that starts with the given text.
 */
public class StringBuilderFactory {

    public static StringBuilder create(String text) {
        return new StringBuilder(text == null ? "" : text);
    }
}
