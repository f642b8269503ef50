/*
 * Increments a shared atomic counter and appends the new count to a caller-supplied builder, e.g.
 * counter 4 and builder "id" give "id5".
 */
package Calmebex;

import java.util.concurrent.atomic.AtomicInteger;

public final class SequenceAppender {
	public static String appendNext(AtomicInteger atomicInteger, StringBuilder operand) {
		// The builder passed in is changed in place, so repeat calls keep adding numbers: "id5"
		// then "id56".
		operand.append(atomicInteger.incrementAndGet());
		return operand.toString();
	}
}
