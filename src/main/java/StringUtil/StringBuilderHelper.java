package StringUtil;

public final class StringBuilderHelper {
	/**
	 * A builder that starts with the given text, for callers that keep appending.
	 */
	public static StringBuilder create(String start) {
		return new StringBuilder(start);
	}
}
