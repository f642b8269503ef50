/*
 * Unchecked exception carrying the key and the rejected value, with a message built from both when
 * it is created.
 */
package error;

/**
 * 无效值异常
 *
 * 当为某个键设置了无效的值时抛出此异常。
 */

public class InvalidValueException extends RuntimeException {

    private String key = null;
    private Object value = null;

    public InvalidValueException(String key, Object value) {
        
        // String concatenation prints a null key or value as "null", so construction never fails
        // on null input.
        super("Invalid value set for '" + key + "', value is '" + value + "'.");
        
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * The message was fixed in the constructor, so later setKey or setValue calls leave getMessage
     * showing the old pair.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
