/*
 * Declares a field annotation that carries an int array and is kept at runtime, so reflection can
 * read it.
 */
package MelviRel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD) @Retention(RetentionPolicy.RUNTIME)
public @interface FieldIndices {
	int[] value();
}
