/*
 * A mutable long wrapper that can be used as a Number, compared with other instances and set
 * through MutableValue. Arithmetic on the single long field wraps on overflow, and Number
 * arguments are reduced with longValue first. No method is synchronized, so concurrent updates
 * need outside locking.
 */
package app.util.mutable;

import numbers.NumberCompare;

public class MutableLong extends Number implements Comparable<MutableLong>, MutableValue<Number> {
  private static final long serialVersionUID = 62986528375L;
  private long value;

  public MutableLong() {
    super();
  }

  public MutableLong(final long value) {
    super();
    this.value = value;
  }

  public MutableLong(final Number value) {
    super();
    this.value = value.longValue();
  }

  public MutableLong(final String value) throws NumberFormatException {
    super();
    // Throws NumberFormatException for text that is not a decimal integer or lies beyond long
    // range.
    this.value = Long.parseLong(value);
  }

  @Override
  public void setValue(final Number value) {
    this.value = value.longValue();
  }

  @Override
  public Long getValue() {
    // Autoboxes the current value, so the returned Long does not follow later changes.
    return this.value;
  }

  public void set(final long value) {
    this.value = value;
  }

  public Long boxedValue() {
    return this.longValue();
  }

  public long incrementAndGet() {
    return ++this.value;
  }

  public long decrementAndGet() {
    return --this.value;
  }

  public long getAndIncrement() {
    return this.value++;
  }

  public long getAndDecrement() {
    return this.value--;
  }

  public void increment() {
    ++this.value;
  }

  public long getAndAdd(final long delta) {
    final long result = this.value;
    this.value += delta;
    return result;
  }

  public long getAndAdd(final Number delta) {
    final long result = this.value;
    // A Double 2.9 adds 2, because longValue truncates toward zero.
    this.value += delta.longValue();
    return result;
  }

  public long addAndGet(final long delta) {
    return this.value += delta;
  }

  public long addAndGet(final Number delta) {
    return this.value += delta.longValue();
  }

  public void addNumber(final Number delta) {
    this.value += delta.longValue();
  }

  public void add(final long delta) {
    this.value += delta;
  }

  public void decrement() {
    --this.value;
  }

  public void subtractNumber(final Number delta) {
    this.value -= delta.longValue();
  }

  public void subtract(final long delta) {
    this.value -= delta;
  }

  @Override
  public int intValue() {
    // Keeps only the low 32 bits: 4294967297L (2^32 + 1) gives 1.
    return (int) this.value;
  }

  @Override
  public long longValue() {
    return this.value;
  }

  @Override
  public float floatValue() {
    // A float holds 24 significant bits, so large values round: 16777217L reads back as 16777216.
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
    // Folds the high half into the low half, the same formula Long.hashCode uses, so 4294967297L
    // hashes to 0.
    return (int) (this.value ^ this.value >>> 32);
  }

  @Override
  public boolean equals(final Object obj) {
    return obj instanceof MutableLong && this.value == ((MutableLong) obj).longValue();
  }

  @Override
  public int compareTo(final MutableLong other) {
    return NumberCompare.compareLongs(this.value, other.value);
  }

}
