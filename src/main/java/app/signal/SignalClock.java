/*
 * Holds a single static, non-volatile timestamp that any class can read or overwrite.
 */
package app.signal;

public class SignalClock {
    public static long timestamp;
}
