/*
 * Creates and upgrades the SQLite schema for one download_info table: one row per download with
 * url, path, name, child task count, byte progress, percentage, status and timestamps.
 */
package download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDatabaseHelper extends SQLiteOpenHelper {
    public static final String CREATE_TABLE_SQL = "create table download_info (id integer primary key autoincrement, url text, path text, name text, child_task_count integer, current_length integer, total_length integer, percentage real, status integer, last_modify text, date text)";

    public DownloadDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only a version-1 database gains the status column; new databases already get it from
        // CREATE_TABLE_SQL.
        if (oldVersion == 1) {
            database.execSQL("alter table download_info add column status integer");
        }
    }
}
