package location.model;

import com.autonavi.aps.protocol.aps.response.model.vo.fields.Retype;

/**
 * Result type ("retype") of a fix or a reply, with the location library's codes.
 */
public enum ResultType {
    GPS(Retype.GPS),
    CITY(Retype.CITY),
    FAILUR(Retype.FAILUR);

    private final Byte code;

    ResultType(Retype retype) {
        this.code = retype.getCode();
    }

    public Byte getCode() {
        return code;
    }

    /** The type with this code, or null for a code none has. */
    public static ResultType fromCode(byte code) {
        for (ResultType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
