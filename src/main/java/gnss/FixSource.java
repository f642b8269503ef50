/*
 * Decodes a one-byte fix-source code from a binary buffer into an enum constant with a Chinese
 * label. read advances the buffer by one byte and hands the value to fromCode.
 */
package gnss;

import java.nio.ByteBuffer;

/**
 * 定位方式。
 */
public enum FixSource {
    /**
     * 未定义。
     */
    Undefined((byte) -1, "未定义"),
    /**
     * 没有定位。
     */
    None((byte) 0, "没有"),
    /**
     * 由硬件获得。
     */
    Hardware((byte) 1, "硬件"),
    /**
     * 第三方位置提供者。
     */
    ThirdParty((byte) 2, "第三方");


    private byte code = 0;
    private String label = null;

    FixSource(byte code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * 从二进制缓存区读取定位方式。
     *
     * @param buf 二进制缓存区。
     * @return 定位方式。
     */
    public static FixSource read(ByteBuffer buf) {
        byte b = buf.get();
        return fromCode(b);
    }

    /**
     * @param code 单字节代码。
     * @return 定位方式。
     */
    public static FixSource fromCode(byte code) {
        // Only 0, 1 and 2 have matching constants; every other byte, including Undefined's own -1,
        // falls through to Undefined.
        switch (code) {
            case 0:
                return None;
            case 1:
                return Hardware;
            case 2:
                return ThirdParty;
        }
        return Undefined;
    }

    public byte getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }


}
