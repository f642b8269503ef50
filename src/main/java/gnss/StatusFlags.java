/*
 * Holds a 16-bit status word whose four low bits are set or cleared one at a time by the setFlag
 * methods.
 */
package gnss;

/**
 * 状态位，2字节。
 */
public class StatusFlags {
    /**
     * Starts at zero; the setters touch only bits 0 to 3, so the higher bits stay clear.
     */
    private short flags = 0;

    public short getFlags() {
        return flags;
    }

    /**
     * 为假时置位值为2的位，为真时清除该位。
     *
     * @param flag 标志。
     */
    public void setFlag2(boolean flag) {
        if (!flag) {
            flags |= 1 << 1;
        } else {
            flags &= ~(1 << 1);
        }
    }

    /**
     * 设置或清除值为1的位。
     *
     * @param flag 标志。
     */
    public void setFlag1(boolean flag) {
        if (flag) {
            flags |= 1 << 0;
        } else {
            flags &= ~(1 << 0);
        }
    }

    /**
     * 设置或清除值为8的位。
     *
     * @param flag 标志。
     */
    public void setFlag8(boolean flag) {
        if (flag) {
            flags |= 1 << 3;
        } else {
            flags &= ~(1 << 3);
        }
    }

    @Override
    public String toString() {
        // Prints the word in decimal; after setFlag1(true) and setFlag2(false) on a new instance
        // it prints 3.
        return String.valueOf(flags);
    }

    /**
     * 设置或清除值为4的位。
     *
     * @param flag 标志。
     */
    public void setFlag4(boolean flag) {
        if (flag) {
            flags |= 1 << 2;
        } else {
            flags &= ~(1 << 2);
        }
    }

}
