package location.model;

/**
 * Record of five string fields that start empty and line up with the five names in
 * TableSchema.columnNames. Only type has accessors.
 */
public class ShortRecord {
    private String key = "";
    private String type = "";
    private String value = "";
    private String time = "";
    private String size = "";

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Joins the fields with commas in declaration order, without escaping. A fresh record prints
     * ",,,,".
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

        return stringBuilder.toString();
    }
}
