package storage2;

/**
 * One stored value: the storage it belongs to, its key and its value.
 */
public class Device {
    private final String module;
    private final String key;
    private final String value;

    public Device(String module, String key, String value) {
        this.module = module;
        this.key = key;
        this.value = value;
    }

    public String getModule() {
        return module;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
