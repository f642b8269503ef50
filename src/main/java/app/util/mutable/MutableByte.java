/*
 * A mutable byte wrapper that can be used as a Number, compared with other instances and set
 * through MutableValue. All arithmetic runs on the single byte field through Java's narrowing
 * compound assignment, so results wrap instead of failing, and Number arguments are first reduced
 * with byteValue. No method is synchronized, so concurrent updates need outside locking.
 */
package app.util.mutable;

import numbers.NumberCompare;

public class MutableByte extends Number implements Comparable<MutableByte>, MutableValue<Number> {
  private static final long serialVersionUID = -1585823265L;
  private byte value;

  public MutableByte() {
    super();
  }

  public MutableByte(final byte value) {
    super();
    this.value = value;
  }

  public MutableByte(final Number value) {
    super();
    // A null value throws NullPointerException here, as it does in setValue and in the Number
    // overloads below.
    this.value = value.byteValue();
  }

  public MutableByte(final String value) throws NumberFormatException {
    super();
    // Throws NumberFormatException for text outside -128..127, such as "200".
    this.value = Byte.parseByte(value);
  }

  @Override
  public void setValue(final Number value) {
    this.value = value.byteValue();
  }

  @Override
  public Byte getValue() {
    return this.value;
  }

  public void set(final byte value) {
    this.value = value;
  }

  public Byte boxedValue() {
    return this.byteValue();
  }

  public byte incrementAndGet() {
    // Wraps at the byte limits: 127 increments to -128.
    return ++this.value;
  }

  public byte decrementAndGet() {
    return --this.value;
  }

  public byte getAndIncrement() {
    return this.value++;
  }

  public byte getAndDecrement() {
    return this.value--;
  }

  public void increment() {
    ++this.value;
  }

  public byte getAndAdd(final byte delta) {
    final byte result = this.value;
    this.value += delta;
    return result;
  }

  public byte getAndAdd(final Number delta) {
    final byte result = this.value;
    // The delta is truncated first: 300 becomes 44 (300 - 256), so adding 300 to 0 gives 44.
    this.value += delta.byteValue();
    return result;
  }

  public byte addAndGet(final byte delta) {
    return this.value += delta;
  }

  public byte addAndGet(final Number delta) {
    return this.value += delta.byteValue();
  }

  public void addNumber(final Number delta) {
    this.value += delta.byteValue();
  }

  public void add(final byte delta) {
    this.value += delta;
  }

  public void decrement() {
    --this.value;
  }

  public void subtractNumber(final Number delta) {
    this.value -= delta.byteValue();
  }

  public void subtract(final byte delta) {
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
    // The hash is the value itself, matching equals, which accepts only a MutableByte and never a
    // Byte.
    return this.value;
  }

  @Override
  public boolean equals(final Object obj) {
    return obj instanceof MutableByte && this.value == ((MutableByte) obj).byteValue();
  }

  @Override
  public byte byteValue() {
    return this.value;
  }

  @Override
  public int compareTo(final MutableByte other) {
    return NumberCompare.compareBytes(this.value, other.value);
  }

}
