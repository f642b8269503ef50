/*
 * Value record of six string fields that all start empty. Only the key has accessors.
 */
package location.model;

public class LongRecord {
    private String key = "";
    private String type = "";
    private String value = "";
    private String time = "";
    private String size = "";
    private String extra = "";

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Joins the fields with commas in declaration order and escapes nothing. A fresh record prints
     * ",,,,," and a field holding a comma shifts the apparent columns. A key set to null prints as
     * "null".
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.key);
        stringBuilder.append(",");
        stringBuilder.append(this.type);
        stringBuilder.append(",");
        stringBuilder.append(this.value);
        stringBuilder.append(",");
        stringBuilder.append(this.time);
        stringBuilder.append(",");
        stringBuilder.append(this.size);
        stringBuilder.append(",");
        stringBuilder.append(this.extra);

        return stringBuilder.toString();
    }
}
