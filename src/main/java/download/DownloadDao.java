/*
 * Keeps one row per download url in a SQLite table and maps rows back to DownloadData. Every write
 * goes through upsert, which updates the row for the url and inserts one only when no row matched,
 * stamping the write with the current time. Every read goes through query, ordered by id. The
 * public read and write methods are synchronized on the single shared instance, so calls from
 * different threads run one at a time.
 */
package download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import per.wsj.commonlib.downloader.data.DownloadData;

/**
 * Reads and writes the download_info table of {@link DownloadDatabaseHelper}, one row per url.
 */
public class DownloadDao {
    private static final String DB_NAME = "download.db";
    private static final String TABLE = "download_info";
    /**
     * Volatile, so the double-checked lock in getInstance never hands out a reference before the
     * constructor has finished.
     */
    private static volatile DownloadDao instance;
    private final DownloadDatabaseHelper helper;

    private DownloadDao(Context context) {
        // The application context is used so the singleton never holds on to the Activity or
        // Service that first asked for it.
        helper = new DownloadDatabaseHelper(context.getApplicationContext(), DB_NAME, null, 2);
    }

    public static DownloadDao getInstance(Context context) {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from building two instances. The context of any call after
        // the first is ignored.
        if (instance == null) {
            synchronized (DownloadDao.class) {
                if (instance == null) {
                    instance = new DownloadDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * The saved record of a url, or null when there is none.
     */
    public synchronized DownloadData getData(String url) {
        List<DownloadData> list = query("url=?", new String[]{url});
        // Only the first row by id is returned if a url somehow has more than one.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Same result as getData, including null for an unknown url.
     */
    public DownloadData queryData(String url) {
        return getData(url);
    }

    /**
     * No selection, so every row comes back, ordered by id. The list is empty, not null, when the
     * table has no rows.
     */
    public synchronized List<DownloadData> getAllData() {
        return query(null, null);
    }

    /**
     * Saves where and how a url is downloaded, its total length and Last-Modified (kept when empty).
     */
    public synchronized void saveData(DownloadData data) {
        ContentValues values = new ContentValues();
        values.put("path", data.getPath());
        values.put("name", data.getFileName());
        values.put("child_task_count", data.getThreadCount());
        values.put("total_length", data.getTotalLength());
        values.put("status", data.getStatus());
        // A null or empty Last-Modified is left out, so an update keeps the value already stored
        // for the url.
        if (data.getLastModify() != null && !data.getLastModify().isEmpty()) {
            values.put("last_modify", data.getLastModify());
        }
        // current_length and percentage are not written here, so saving an existing url keeps its
        // progress.
        upsert(data.getUrl(), values);
    }

    /**
     * Starts the progress of a url again from zero.
     */
    public synchronized void resetData(String url) {
        ContentValues values = new ContentValues();
        values.put("current_length", 0);
        // Only the progress columns change, so the row's status and other columns stay as they
        // were.
        values.put("percentage", 0f);
        upsert(url, values);
    }

    public synchronized void updateProgress(long currentLength, int percentage, int status, String url) {
        ContentValues values = new ContentValues();
        values.put("current_length", currentLength);
        values.put("percentage", percentage);
        values.put("status", status);
        upsert(url, values);
    }

    /**
     * The date column gets the current epoch milliseconds as text. update returns the number of
     * rows changed. For the first write of a url that is 0, so the url is added and a row is
     * inserted. A later write updates 1 row and inserts nothing.
     */
    private void upsert(String url, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        values.put("date", String.valueOf(System.currentTimeMillis()));
        if (db.update(TABLE, values, "url=?", new String[]{url}) == 0) {
            values.put("url", url);
            db.insert(TABLE, null, values);
        }
    }

    private List<DownloadData> query(String selection, String[] args) {
        List<DownloadData> list = new ArrayList<>();
        // try-with-resources closes the cursor even when getColumnIndexOrThrow throws for a
        // missing column.
        try (Cursor c = helper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "id")) {
            while (c.moveToNext()) {
                // The constructor takes the url, path, name and thread count. The remaining
                // columns are set on the object afterwards.
                DownloadData data = new DownloadData(c.getString(c.getColumnIndexOrThrow("url")),
                        c.getString(c.getColumnIndexOrThrow("path")), c.getString(c.getColumnIndexOrThrow("name")),
                        c.getInt(c.getColumnIndexOrThrow("child_task_count")));
                data.setCurrentLength(c.getLong(c.getColumnIndexOrThrow("current_length")));
                data.setTotalLength(c.getLong(c.getColumnIndexOrThrow("total_length")));
                // percentage is read as a float, although updateProgress stores whole numbers.
                data.setProgress(c.getFloat(c.getColumnIndexOrThrow("percentage")));
                data.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
                data.setLastModify(c.getString(c.getColumnIndexOrThrow("last_modify")));
                list.add(data);
            }
        }
        return list;
    }
}
