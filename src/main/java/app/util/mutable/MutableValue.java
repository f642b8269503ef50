/*
 * A generic get/set pair; the mutable number classes bind T to Number.
 */
package app.util.mutable;

public interface MutableValue<T> {

  public abstract T getValue();

  public abstract void setValue(T value);

}
