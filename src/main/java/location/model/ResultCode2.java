package location.model;

import com.autonavi.aps.protocol.aps.response.model.vo.fields.Retype;

/**
 * Result type ("retype") of a fix or a reply, with the location library's codes.
 */
public enum ResultCode2 {
    GPS(Retype.GPS),
    CITY(Retype.CITY),
    FAILUR(Retype.FAILUR);

    private final Byte code;

    ResultCode2(Retype retype) {
        this.code = retype.getCode();
    }

    public Byte getCode() {
        return code;
    }

    /** The type with this code, or null for a code none has. */
    public static ResultCode2 fromCode(byte code) {
        for (ResultCode2 type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
