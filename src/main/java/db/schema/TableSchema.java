/*
 * Builds the create-table statement for a five-column table whose column order matches
 * columnNames.
 */
package db.schema;

public class TableSchema {

    public static final String[] columnNames = new String[] {"ID", "type", "value", "time", "size"};

    /**
     * The name is concatenated unquoted, so createTableSql("t") gives "create table if not exists
     * t (ID integer PRIMARY KEY AUTOINCREMENT NOT NULL, type integer, value blob, time long, size
     * integer);".
     */
    public static String createTableSql(String tableName) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ").append(tableName)
                .append(" (")
                .append("ID").append(" integer PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        sb.append("type").append(" integer, ").append("value").append(" blob, ");
        return sb.append("time").append(" long, ").append("size").append(" integer);").toString();
    }
}
