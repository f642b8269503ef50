/*
 * Concatenates five strings, in argument order, into a new StringBuilder.
 */
package SYROLIN;

public final class StringJoinBuilder {
	public static StringBuilder join(String header, String payload, String separator, String payloadInfo, String itemCount) {
		// A null header throws NullPointerException, while a null in any later argument is
		// appended as "null".
		return new StringBuilder(header).append(payload).append(separator).append(payloadInfo).append(itemCount);
	}
}
