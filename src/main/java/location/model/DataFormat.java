package location.model;

/**
 * Names the payload formats, each with a lowercase code that toString also returns.
 */
public enum DataFormat {
	BIN("bin"),
    JSON("json"),
    XML("xml"),
    PB("pb");
    
    private String code = null;
    
    private DataFormat(String code) {
        this.code = code;
    }
    
    /**
     * Any unrecognised or null code falls back to XML. The match is case-sensitive after trimming:
     * " json " gives JSON, but "JSON" gives XML. Passing toString() output back in returns the
     * same constant.
     */
    public static DataFormat fromCode(String code) {
        if (code == null) {
            return XML;
        }
        
        code = code.trim();
        
        if ("json".equals(code)) {
            return JSON;
        } else if ("bin".equals(code)) {
            return BIN;
        } else if ("pb".equals(code)) {
        	return PB;
        } else {
            return XML;
        }
    }
    
    public String getCode() {
        return code;
    }
    
    @Override
    public String toString() {
        return code;
    }
}
