/*
 * Decodes the cell radio technology from one byte of a binary buffer into an enum constant with a
 * label. read consumes a single byte and passes it to fromCode, which looks only at the low three
 * bits.
 */
package gnss;

import java.nio.ByteBuffer;

/**
 * 基站无线类型。
 */
public enum RadioType {
    /**
     * 未定义。
     */
    Undefined((byte) -1, "未定义"),
    /**
     * GSM。
     */
    Gsm((byte) 1, "Gsm"),

    /**
     * CDMA。
     */
    Cdma((byte) 2, "Cdma"),
    /**
     * LTE。
     */
    Lte((byte) 3, "Lte"),
    /**
     * WCDMA。
     */
    Wcdma((byte) 4, "Wcdma"),
    /**
     * NR（5G）。
     */
    Nr((byte) 5, "Nr");

    private byte code = 0;
    private String label = null;

    RadioType(byte code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * 从二进制缓存区读取无线类型。
     *
     * @param buf 二进制缓存区。
     * @return 无线类型。
     */
    public static RadioType read(ByteBuffer buf) {
        byte b = buf.get();
        return fromCode(b);
    }

    /**
     * 按低3位转换为枚举项；无法识别时返回 Undefined。
     *
     * @param code 单字节代码。
     * @return 无线类型。
     */
    public static RadioType fromCode(byte code) {
        // Upper bits are ignored, so 9 (binary 1001) decodes as Gsm; 0, 6 and 7 have no constant,
        // and -1 masks to 7, giving Undefined.
        switch (code & 7) {
            case 1:
                return Gsm;
            case 2:
                return Cdma;
            case 3:
                return Lte;
            case 4:
                return Wcdma;
            case 5:
                return Nr;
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
