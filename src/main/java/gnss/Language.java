/*
 * Maps a language code string to one of two enum constants, defaulting to Chinese.
 */
package gnss;

/**
 * 语言。
 *
 */
public enum Language {
    /**
     * 中文。
     */
    CHINESE("zh"),
    /**
     * 英文。
     */
    ENGLISH("en");

    private String code = null;

    Language(String code) {
        this.code = code;
    }

    /**
     * 通过代码转化为对应的枚举项。
     *
     * @param code 语言代码。
     * @return 枚举项。
     */
    public static Language fromCode(String code) {
        if (code == null) {
            return CHINESE;
        }
        // Trims and lowercases before comparing, so " EN " yields ENGLISH; any other text, like
        // null above, falls back to CHINESE.
        code = code.trim().toLowerCase();
        if (ENGLISH.code.equals(code)) {
            return ENGLISH;
        } else {
            return CHINESE;
        }
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
