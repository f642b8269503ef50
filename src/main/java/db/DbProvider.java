/*
 * Adapts Android SQLite to the location library's database interfaces. getDbHelper hands out one
 * DbHelper per name; it opens its SQLiteOpenHelper lazily on first use and forwards create,
 * upgrade and downgrade to the listener given to initDb. Data calls turn the library's value maps
 * into ContentValues, and results return wrapped in AmapCursor. SQLiteExceptions other than a
 * missing table pass through unchanged.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.amap.location.support.AmapContext;
import com.amap.location.support.db.AmapContentValues;
import com.amap.location.support.db.IAmapCursor;
import com.amap.location.support.db.IDbHelper;
import com.amap.location.support.db.IDbManager;
import com.amap.location.support.db.OnInitDbListener;
import com.amap.location.support.db.TableNotExistException;
import com.amap.location.support.db.annotation.Column;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The location library's databases: one SQLite file per name in the app's database folder, one
 * helper per file. A statement on a missing table throws TableNotExistException, so that the
 * caller can create its tables again.
 */
public class DbProvider implements IDbManager {
    /**
     * Keyed by database name; only touched under getDbHelper's lock.
     */
    private final Map<String, DbHelper> helpers = new HashMap<>();

    @Override
    public synchronized IDbHelper getDbHelper(String name, int version) {
        // The version counts only when a name's helper is first made; a later call with another
        // version gets the existing helper and no upgrade.
        DbHelper helper = helpers.get(name);
        if (helper == null) {
            // AmapContext.getContext is cast to an Android Context, so it must hold one before the
            // first call.
            helper = new DbHelper((Context) AmapContext.getContext(), name, version);
            helpers.put(name, helper);
        }
        return helper;
    }

    static class DbHelper implements IDbHelper {
        private final SQLiteOpenHelper openHelper;
        /**
         * Must be set through initDb before the first db() call, because onCreate and onUpgrade
         * run inside the first getWritableDatabase; with no listener they only keep the database.
         */
        private OnInitDbListener listener;
        /** Set while the open helper creates or upgrades, so that the listener's calls reach that database. */
        private SQLiteDatabase db;

        DbHelper(Context context, String name, int version) {
            openHelper = new SQLiteOpenHelper(context, name, null, version) {
                @Override
                public void onCreate(SQLiteDatabase database) {
                    // SQLiteOpenHelper rejects a nested getWritableDatabase while it is opening,
                    // so assigning here lets the listener's createTable and similar calls use this
                    // database; db()'s lock is reentrant, so the same thread passes it.
                    db = database;
                    if (listener != null) {
                        listener.onCreate();
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                    db = database;
                    if (listener != null) {
                        listener.onUpgrade(oldVersion, newVersion);
                    }
                }

                @Override
                public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                    db = database;
                    if (listener != null) {
                        listener.onDowngrade(oldVersion, newVersion);
                    }
                }
            };
        }

        /**
         * Opens the database once and reuses it until close; the lock keeps two threads from
         * opening it at once.
         */
        private synchronized SQLiteDatabase db() {
            if (db == null) {
                db = openHelper.getWritableDatabase();
            }
            return db;
        }

        /**
         * Returns the mapped exception for the caller to throw; any other SQLiteException is
         * rethrown from here, so a caller's throw only ever sees the mapped one.
         */
        private static TableNotExistException missingTable(SQLiteException e) throws SQLiteException {
            String message = e.getMessage();
            if (message != null && message.contains("no such table")) {
                return new TableNotExistException(message);
            }
            throw e;
        }

        @Override
        public void initDb(OnInitDbListener onInitDbListener) {
            // Setting the listener before db() lets a first open create or upgrade tables; if the
            // database is already open, the listener gets no callback.
            listener = onInitDbListener;
            db();
        }

        @Override
        public void beginTransaction() {
            db().beginTransaction();
        }

        @Override
        public void setTransactionSuccessful() {
            db().setTransactionSuccessful();
        }

        @Override
        public void endTransaction() {
            db().endTransaction();
        }

        @Override
        public void createTable(String sql) {
            db().execSQL(sql);
        }

        @Override
        public void dropTable(String table) {
            // The name is joined into the SQL text as given, so it must be a plain table name.
            db().execSQL("DROP TABLE IF EXISTS " + table);
        }

        private static ContentValues toContentValues(AmapContentValues values) {
            // Maps each value to the nearest ContentValues type: Float 1.5f becomes the double
            // 1.5, Integer 7 the long 7, and anything else, such as a Character, its toString.
            ContentValues cv = new ContentValues();
            for (Map.Entry<String, Object> entry : values.mValues.entrySet()) {
                Object value = entry.getValue();
                // A null value becomes an explicit SQL NULL, not a left-out column.
                if (value == null) {
                    cv.putNull(entry.getKey());
                } else if (value instanceof byte[]) {
                    cv.put(entry.getKey(), (byte[]) value);
                } else if (value instanceof Boolean) {
                    cv.put(entry.getKey(), (Boolean) value);
                } else if (value instanceof Double || value instanceof Float) {
                    cv.put(entry.getKey(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    cv.put(entry.getKey(), ((Number) value).longValue());
                } else {
                    cv.put(entry.getKey(), value.toString());
                }
            }
            return cv;
        }

        @Override
        public long insert(String table, AmapContentValues values) throws TableNotExistException {
            return insertWithOnConflict(table, null, values, CONFLICT_NONE);
        }

        @Override
        public long insertWithOnConflict(String table, String nullColumnHack, AmapContentValues values, int conflict) throws TableNotExistException {
            try {
                // conflict goes to SQLiteDatabase unchanged, so it is read as one of
                // SQLiteDatabase's CONFLICT_ codes.
                return db().insertWithOnConflict(table, nullColumnHack, toContentValues(values), conflict);
            } catch (SQLiteException e) {
                throw missingTable(e);
            }
        }

        /** Each item's @Column fields become one row, in one transaction. */
        @Override
        public <T> void insert(String table, List<T> items) throws TableNotExistException {
            SQLiteDatabase database = db();
            database.beginTransaction();
            try {
                for (T item : items) {
                    ContentValues cv = new ContentValues();
                    // Only fields declared on the item's own class are read, not inherited ones;
                    // each goes through toContentValues, so types map as in single inserts.
                    for (Field field : item.getClass().getDeclaredFields()) {
                        Column column = field.getAnnotation(Column.class);
                        if (column == null) {
                            continue;
                        }
                        field.setAccessible(true);
                        Object value = field.get(item);
                        AmapContentValues one = new AmapContentValues();
                        one.mValues.put(column.name(), value);
                        cv.putAll(toContentValues(one));
                    }
                    // insertOrThrow makes a failed row raise instead of returning -1, so the whole
                    // list is rolled back.
                    database.insertOrThrow(table, null, cv);
                }
                database.setTransactionSuccessful();
            } catch (SQLiteException e) {
                throw missingTable(e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } finally {
                // If setTransactionSuccessful has not run, ending the transaction rolls back every
                // row inserted in it.
                database.endTransaction();
            }
        }

        @Override
        public int update(String table, AmapContentValues values, String where, String[] args) throws TableNotExistException {
            try {
                return db().update(table, toContentValues(values), where, args);
            } catch (SQLiteException e) {
                throw missingTable(e);
            }
        }

        @Override
        public int delete(String table, String where, String[] args) throws TableNotExistException {
            try {
                return db().delete(table, where, args);
            } catch (SQLiteException e) {
                throw missingTable(e);
            }
        }

        /** orderBy may carry a LIMIT clause after the ordering. */
        @Override
        public IAmapCursor query(String table, String[] columns, String selection, String[] args, String orderBy, String limit) throws TableNotExistException {
            try {
                // Group-by and having are always null, so grouping needs rawQuery.
                return new AmapCursor(db().query(table, columns, selection, args, null, null, orderBy, limit));
            } catch (SQLiteException e) {
                throw missingTable(e);
            }
        }

        @Override
        public IAmapCursor rawQuery(String sql, String orderBy, String[] args) throws TableNotExistException {
            try {
                // orderBy is appended after the statement: "SELECT * FROM t" with "id DESC"
                // becomes "SELECT * FROM t ORDER BY id DESC"; null leaves the SQL as given.
                return new AmapCursor(db().rawQuery(orderBy == null ? sql : sql + " ORDER BY " + orderBy, args));
            } catch (SQLiteException e) {
                throw missingTable(e);
            }
        }

        @Override
        public void execSQL(String sql) {
            // No table mapping here; any SQLiteException reaches the caller as is.
            db().execSQL(sql);
        }

        @Override
        public void execSQL(String sql, Object[] args) {
            db().execSQL(sql, args);
        }

        @Override
        public long getTotalCount(String table) throws TableNotExistException {
            // try-with-resources closes the cursor on every path; no row gives 0.
            try (Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM " + table, null)) {
                return cursor.moveToFirst() ? cursor.getLong(0) : 0;
            } catch (SQLiteException e) {
                throw missingTable(e);
            }
        }

        @Override
        public synchronized void close() {
            // Clearing db makes the next call reopen through getWritableDatabase.
            openHelper.close();
            db = null;
        }
    }

    /**
     * Forwards each call to the wrapped Android cursor; the caller owns it and must close it to
     * release the underlying cursor.
     */
    static class AmapCursor implements IAmapCursor {
        private final Cursor cursor;

        AmapCursor(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public boolean moveToFirst() {
            return cursor.moveToFirst();
        }

        @Override
        public boolean moveToNext() {
            return cursor.moveToNext();
        }

        @Override
        public int getColumnIndex(String name) {
            // Gives -1 for a missing column, as Cursor does.
            return cursor.getColumnIndex(name);
        }

        @Override
        public byte[] getBlob(int i) {
            return cursor.getBlob(i);
        }

        @Override
        public String getString(int i) {
            return cursor.getString(i);
        }

        @Override
        public short getShort(int i) {
            return cursor.getShort(i);
        }

        @Override
        public int getInt(int i) {
            return cursor.getInt(i);
        }

        @Override
        public long getLong(int i) {
            return cursor.getLong(i);
        }

        @Override
        public float getFloat(int i) {
            return cursor.getFloat(i);
        }

        @Override
        public double getDouble(int i) {
            return cursor.getDouble(i);
        }

        @Override
        public boolean isAfterLast() {
            return cursor.isAfterLast();
        }

        @Override
        public int getCount() {
            return cursor.getCount();
        }

        @Override
        public void close() {
            cursor.close();
        }
    }
}
