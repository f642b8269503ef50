/*
 * Declares a class-level annotation that carries one int and is kept at runtime. Because it is
 * @Inherited, subclasses report it too.
 */
package MelviRel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeId {
    int value();
}
