/*
 * A mutable int wrapper that can be used as a Number, compared with other instances and set
 * through MutableValue. Arithmetic on the single int field wraps on overflow, and Number arguments
 * are reduced with intValue first. byteValue and shortValue come from Number's defaults, which
 * narrow intValue. No method is synchronized, so concurrent updates need outside locking.
 */
package app.util.mutable;

import numbers.NumberCompare;

public class MutableInt extends Number implements Comparable<MutableInt>, MutableValue<Number> {
  private static final long serialVersionUID = 512176391864L;
  private int value;

  public MutableInt() {
    super();
  }

  public MutableInt(final int value) {
    super();
    this.value = value;
  }

  public MutableInt(final Number value) {
    super();
    this.value = value.intValue();
  }

  public MutableInt(final String value) throws NumberFormatException {
    super();
    // Throws NumberFormatException for non-decimal text or for values beyond int range.
    this.value = Integer.parseInt(value);
  }

  @Override
  public void setValue(final Number value) {
    this.value = value.intValue();
  }

  @Override
  public Integer getValue() {
    // Autoboxes the current value, so the returned Integer does not follow later changes.
    return this.value;
  }

  public void set(final int value) {
    this.value = value;
  }

  public Integer boxedValue() {
    return this.intValue();
  }

  public int incrementAndGet() {
    // Integer.MAX_VALUE increments to Integer.MIN_VALUE.
    return ++this.value;
  }

  public int decrementAndGet() {
    return --this.value;
  }

  public int getAndIncrement() {
    return this.value++;
  }

  public int getAndDecrement() {
    return this.value--;
  }

  public void increment() {
    ++this.value;
  }

  public int getAndAdd(final int delta) {
    final int result = this.value;
    this.value += delta;
    return result;
  }

  public int getAndAdd(final Number delta) {
    final int result = this.value;
    // A fractional Number is truncated toward zero: a Double 2.9 adds 2, and -2.9 adds -2.
    this.value += delta.intValue();
    return result;
  }

  public int addAndGet(final int delta) {
    return this.value += delta;
  }

  public int addAndGet(final Number delta) {
    return this.value += delta.intValue();
  }

  public void addNumber(final Number delta) {
    this.value += delta.intValue();
  }

  public void add(final int delta) {
    this.value += delta;
  }

  public void decrement() {
    --this.value;
  }

  public void subtractNumber(final Number delta) {
    this.value -= delta.intValue();
  }

  public void subtract(final int delta) {
    this.value -= delta;
  }

  @Override
  public int intValue() {
    return this.value;
  }

  @Override
  public long longValue() {
    return this.value;
  }

  @Override
  public float floatValue() {
    return this.value;
  }

  @Override
  public double doubleValue() {
    return this.value;
  }

  @Override
  public String toString() {
    return String.valueOf(this.value);
  }

  @Override
  public int hashCode() {
    return this.value;
  }

  @Override
  public boolean equals(final Object obj) {
    // equals and hashCode both use the raw int, so equal wrappers hash alike; an Integer is never
    // equal to a MutableInt.
    return obj instanceof MutableInt && this.value == ((MutableInt) obj).intValue();
  }

  @Override
  public int compareTo(final MutableInt other) {
    return NumberCompare.compareInts(this.value, other.value);
  }

}
