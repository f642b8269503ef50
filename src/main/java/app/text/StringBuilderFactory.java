package app.text;

/**
 * Starts the StringBuilder that toString() methods and log lines append to.
 */
public final class StringBuilderFactory {
    private StringBuilderFactory() {
    }

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }
}
