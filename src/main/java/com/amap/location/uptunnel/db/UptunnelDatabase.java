/*
 * Keeps one upload-tunnel database per process as a lazily built singleton that opens the database
 * on construction and creates its count, event, key_log, log and data_block tables when the helper
 * reports creation or upgrade. Each data method forwards to the shared IDbHelper. On
 * TableNotExistException it logs, retries table creation (at most three times per instance) and
 * returns null, 0 or nothing. Callers must therefore read a null cursor or zero result as possibly
 * a missing table.
 */
package com.amap.location.uptunnel.db;

import com.amap.location.support.AmapContext;
import com.amap.location.support.db.AmapContentValues;
import com.amap.location.support.db.IAmapCursor;
import com.amap.location.support.db.IDbHelper;
import com.amap.location.support.db.OnInitDbListener;
import com.amap.location.support.db.TableNotExistException;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;

import db.schema.TableSchema;

import java.util.List;

public class UptunnelDatabase {

    // 创建table
    private synchronized void createTables(){
    // Any exception stops the remaining creates and is only logged, so a later retryCreateTables
    // call is the only way to finish the set.
    try {
      if (dbHelper != null) {
        // Only this table's SQL is written inline; the other four come from TableSchema.
        String sql = "create table if not exists count (ID integer PRIMARY KEY AUTOINCREMENT NOT NULL, type integer, value integer, time long)";
        dbHelper.createTable(sql);

        //create event table
        String eventSql = TableSchema.createTableSql("event");
        dbHelper.createTable(eventSql);

        // create keylog table
        eventSql = TableSchema.createTableSql("key_log");
        dbHelper.createTable(eventSql);

        // create log table
        eventSql = TableSchema.createTableSql("log");
        dbHelper.createTable(eventSql);

        // create dataBlock table
        eventSql = TableSchema.createTableSql("data_block");
        dbHelper.createTable(eventSql);
      }
    } catch (Exception e) {
      ALLog.e("DBProvider", "create uptunnel table error:", e);
    }
  }

    // 单例模式
    private static volatile UptunnelDatabase instance = null;
    private static Object LOCK = new Object();

    public static UptunnelDatabase getInstance() {
    try {
      // Double-checked locking relies on the volatile field so a half-built instance is never
      // seen.
      if (instance == null) {
        synchronized (LOCK) {
          if (instance == null) {
            instance = new UptunnelDatabase();
          }
        }
      }
    } catch (Throwable e) {
      // If construction throws, instance stays null and null is returned; the next call tries
      // again.
      ALLog.e("DBProvider", "uptunnel database error:", e);
    }
    return instance;
  }

  private UptunnelDatabase() {
    openDb();
  }

  // 打开db
  public void openDb() {
      // The file name is prefixed with the process name, so each process opens its own file at
      // schema version 2.
      dbHelper = AmapContext.getDbManager().getDbHelper(HeaderConfig.getProcessName() + "_uptunnel.db", 2);
      // Creation and upgrade both run the same table creation; a downgrade leaves the schema
      // untouched.
      dbHelper.initDb(new OnInitDbListener() {
        @Override
        public void onCreate() {
          ensureTables(UptunnelDatabase.this);
        }

        @Override
        public void onUpgrade(int oldVersion, int newVersion) {
          ensureTables(UptunnelDatabase.this);
        }

        @Override
        public void onDowngrade(int oldVersion, int newVersion) {

        }
      });
  }

  private void retryCreateTables() {
    // Caps retries at three; after that, missing-table errors are only logged.
    if (retryCount < 3) {
      retryCount++;
      createTables();
    }
  }

  /**
   * Unlike the other methods, this catches nothing, so every failure reaches the caller.
   */
  public void execSql(String sql) {
    dbHelper.execSQL(sql);
  }

  public IAmapCursor query(String table, String[] columns, String selection, String[] selectionArgs,
                           String groupBy,
                           String orderBy) {
    try {
      return dbHelper.query(table, columns, selection, selectionArgs, groupBy, orderBy);
    } catch (TableNotExistException e) {
      ALLog.e("DBProvider", e.getMessage(), e);
      retryCreateTables();
      // A null cursor here means the table was missing, not that it had no rows.
      return null;
    }
  }

  public IAmapCursor rawQuery(String sql, String orderBy, String[] params) {
    try {
      return dbHelper.rawQuery(sql, orderBy, params);
    } catch (TableNotExistException e) {
      ALLog.e("DBProvider", e.getMessage(), e);
      retryCreateTables();
      return null;
    }
  }

  public int delete(String table, String whereClause, String[] whereArgs) {
    try {
      return dbHelper.delete(table, whereClause, whereArgs);
    } catch (TableNotExistException e) {
      ALLog.e("DBProvider", e.getMessage(), e);
      retryCreateTables();
      return 0;
    }
  }

  public int update(String table, AmapContentValues values, String whereClause, String[] whereArgs) {
    try {
      return dbHelper.update(table, values, whereClause, whereArgs);
    } catch (TableNotExistException e) {
      ALLog.e("DBProvider", e.getMessage(), e);
      retryCreateTables();
      return 0;
    }
  }

  public <T> void insertAll(String table, List<T> values) {
    try {
      // No insert result is returned, so a missing table only shows up in the log.
      dbHelper.insert(table, values);
    } catch (TableNotExistException e) {
      ALLog.e("DBProvider", e.getMessage(), e);
      retryCreateTables();
    }
  }

  public long insert(String table, AmapContentValues values) {
    try {
      return dbHelper.insert(table, values);
    } catch (TableNotExistException e) {
      ALLog.e("DBProvider", e.getMessage(), e);
      retryCreateTables();
      return 0;
    }
  }

  public long getCount(String table) {
    try {
      return dbHelper.getTotalCount(table);
    } catch (TableNotExistException e) {
      ALLog.e("DBProvider", e.getMessage(), e);
      retryCreateTables();
      return 0;
    }
  }

  // 构建table
  public static void ensureTables(UptunnelDatabase database) {
    database.createTables();
  }

  /**
   * Counts retries over the instance's life and is never reset.
   */
  private int retryCount;
  private IDbHelper dbHelper;
}
