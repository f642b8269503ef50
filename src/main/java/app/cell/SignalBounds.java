package app.cell;

/**
 * Bounds of the unsigned 16-bit fields (cell age, pci) of the cell records.
 */
public class SignalBounds {

    public static class ClampBounds {
        public static final int MIN = 0;
        public static final int MAX = 0xFFFF;
    }
}
