package db.schema;

import androidx.room.ErFp5bX80QtY_2;
import sql.SqlColumnWriter;

public class TableSchema {

    public static final String[] columnNames = new String[] {"ID", "type", "value", "time", "size"};

    /**
     * Columns go in the order of columnNames: ID, type, value, time and size. Keep the two in step
     * if a column is added or moved.
     */
    public static String createTableSql(String tableName) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ").append(tableName)
                .append(" (")
                .append("ID").append(" integer PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        ErFp5bX80QtY_2.KAw5WGn(sb, "type", " integer, ", "value", " blob, ");
        return SqlColumnWriter.writeColumns(sb, "time", " long, ", "size", " integer);");
    }
}
