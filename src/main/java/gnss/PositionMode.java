/*
 * Decodes the one-byte positioning mode, real or mocked, from a binary buffer into an enum
 * constant with a Chinese label.
 */
package gnss;

import java.nio.ByteBuffer;

/**
 * 定位模式。
 */
public enum PositionMode {
    /**
     * 未定义。
     */
    Undefined((byte) -1, "未定义"),
    /**
     * 真实定位。
     */
    Real((byte) 0, "真实定位"),
    /**
     * 模拟GPS。
     */
    Mocking((byte) 1, "模拟GPS");

    private byte code = 0;
    private String label = null;

    PositionMode(byte code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * 从二进制缓存区读取定位模式。
     *
     * @param buf 二进制缓存区。
     * @return 定位模式。
     */
    public static PositionMode read(ByteBuffer buf) {
        // Consumes exactly one byte, advancing the buffer position.
        byte b = buf.get();
        return fromCode(b);
    }

    /**
     * @param code 单字节代码。
     * @return 定位模式。
     */
    public static PositionMode fromCode(byte code) {
        // Only 0 and 1 are recognised; any other byte, such as 2 or -1, returns Undefined.
        switch (code) {
            case 0:
                return Real;
            case 1:
                return Mocking;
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
