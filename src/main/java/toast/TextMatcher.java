package toast;

/**
 * 文本匹配器
 */

public interface TextMatcher {

    /**
     * 判断当前文本数据是否匹配
     *
     * @param data 文本数据
     * @return 是否匹配
     */
    boolean matches(CharSequence data);
}
