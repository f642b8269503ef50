package app.text;

/**
 * The same factory under the name some callers use (Strings.StringBuilderFactory).
 */
public class Strings {

    public static class StringBuilderFactory {

        public static StringBuilder create(String text) {
            return app.text.StringBuilderFactory.create(text);
        }
    }
}
