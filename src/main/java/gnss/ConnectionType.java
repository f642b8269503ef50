/*
 * Maps a single byte from a binary buffer to the connection kind it encodes, with a Chinese
 * display label for each constant. read consumes exactly one byte and passes it to fromCode, which
 * treats any byte other than 0, 1 or 2 as Undefined.
 */
package gnss;

import java.nio.ByteBuffer;

/**
 * 连接类型。
 */
public enum ConnectionType {
    /**
     * 未定义。
     */
    Undefined((byte) -1, "未定义"),
    /**
     * 未知。
     */
    Unknown((byte) 0, "未知"),
    /**
     * 蜂窝网络。
     */
    Cellular((byte) 1, "蜂窝网络"),
    /**
     * Wifi。
     */
    Wifi((byte) 2, "Wifi");

    /**
     * Byte code of the constant; Undefined holds -1, which fromCode never matches, so a byte of -1
     * also decodes as Undefined.
     */
    private byte code = 0;
    private String label = null;

    ConnectionType(byte code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * 从二进制缓存区读取数据连接方式。
     *
     * @param buf 二进制缓存区。
     * @return 数据连接方式。
     */
    public static ConnectionType read(ByteBuffer buf) {
        byte b = buf.get();
        return fromCode(b);
    }

    /**
     * @param code 单字节代码。
     * @return 数据连接方式。
     */
    public static ConnectionType fromCode(byte code) {
        switch (code) {
            case 0:
                return Unknown;
            case 1:
                return Cellular;
            case 2:
                return Wifi;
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
