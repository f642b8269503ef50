/*
 * Public array of four column names, in the order ID, type, time, value.
 */
package db.schema;

public class ColumnNames {
        public static final String[] orderedColumns =
                new String[]{
                        "ID",
                        "type",
                        "time",
                        "value"
                };
}
