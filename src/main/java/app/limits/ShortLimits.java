package app.limits;

/**
 * Range of the unsigned 16-bit fields of the cell records, applied before they are narrowed to a
 * short and read back unsigned.
 */
public class ShortLimits {
    public static final Integer MIN = 0;
    public static final Integer MAX = 0xFFFF;
}
