package text;

/**
 * 文本格式化工具类
 */
public final class TextFormatter {

    /**
     * 拼接前缀字符串、整数值和后缀字符串。
     *
     * @param prefix 前缀字符串
     * @param value  要插入的整数值
     * @param suffix 后缀字符串
     * @return 拼接后的字符串
     */
    public static String joinWithInt(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }
}
