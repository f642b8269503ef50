/*
 * Maps one-byte codes 0 to 8 onto algorithm kinds, each carrying a human-readable description.
 * Callers turn a text or numeric code back into a constant through parseCode or fromCode, and both
 * give null for codes they do not know.
 */
package location.model;

public enum AlgorithmType {
	NULL((byte) 0, "没有子算法类型"), 
	MPOS((byte) 1, "m算法"), 
	PDR_SUBWAY((byte) 2, "pdr或subway算法"), 
	INDOOR_SERVICE((byte) 3, "indoorService算法"), 
	INBUILDING_V1((byte) 4, "inbuilding算法"), 
	INBUILDING_V2((byte) 5, "inbuilding算法（版本2）"), 
	STORE_IDENTIFICATION((byte) 6, "到店识别"),
	SEMANTICS((byte) 7, "语义定位"), 
	BLUETOOTH((byte) 8, "蓝牙定位");
	
	private Byte code;
	private String description;

	private AlgorithmType(Byte code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * Returns null when the text is not a byte or names no constant: "8" gives BLUETOOTH, "9"
	 * falls to the default, and "128" overflows a byte and throws inside the try.
	 */
	public static AlgorithmType parseCode(String code) {
		try {
			return fromCode(Byte.parseByte(code));
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * The switch unboxes its argument, so code must be non-null. A new constant needs its own case
	 * here, or it is never returned.
	 */
	public static AlgorithmType fromCode(Byte code) {
		switch (code) {
		case 0:
			return NULL;

		case 1:
			return MPOS;

		case 2:
			return PDR_SUBWAY;

		case 3:
			return INDOOR_SERVICE;

		case 4:
			return INBUILDING_V1;

		case 5:
			return INBUILDING_V2;
			
		case 6:
			return STORE_IDENTIFICATION;	
			
		case 7:
			return SEMANTICS;
			
		case 8:
			return BLUETOOTH;

		default:
			return null;
		}
	}

	public String getDescription() {
		return description;
	}

	public Byte getCode() {
		return code;
	}
}
