package com.amap.location.sdk.b;

import android.util.Base64;

import app.command.CommandParser;

import com.amap.location.collect.upload.UploadResult;
import com.amap.location.support.db.AmapContentValues;
import com.amap.location.support.db.IAmapCursor;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.uptunnel.IUpTunnel;
import com.amap.location.tunnel.TunnelOptions;
import com.amap.location.tunnel.UpTunnel2;
import com.amap.location.uptunnel.db.UptunnelDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import transfer.UploadSender;

/**
 * The library's up-tunnel: counters, events, key logs, logs and data blocks are kept in
 * UptunnelDatabase (one table each, type = the report id) until uploadLogCmd posts them, table by
 * table, as {"table":..,"rows":[{"type","value","time"}]} (blobs in Base64), to the upload service
 * (UploadSender); only when it took them are the sent rows removed. Commands go to UpTunnel2.
 */
public class UpTunnelStore implements IUpTunnel {

    private static final String URL = "https://collect-upload.example/uptunnel/upload";
    /** getTableSize's type is the position in this list, from 1. */
    private static final String[] TABLES = {"count", "event", "key_log", "log", "data_block"};
    private UpTunnel2 tunnel;

    @Override
    public synchronized void addCount(int id) {
        UptunnelDatabase db = UptunnelDatabase.getInstance();
        if (db == null) {
            return;
        }
        String[] args = {String.valueOf(id)};
        long value = 0;
        IAmapCursor cursor = db.query("count", new String[]{"value"}, "type=?", args, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getLong(0);
            }
            cursor.close();
        }
        AmapContentValues values = new AmapContentValues();
        values.put("type", id);
        values.put("value", value + 1);
        values.put("time", System.currentTimeMillis());
        if (value == 0) {
            db.insert("count", values);
        } else {
            db.update("count", values, "type=?", args);
        }
    }

    @Override
    public void reportEvent(int id, byte[] data) {
        store("event", id, data);
    }

    @Override
    public void reportEvent(int id, byte[] data, int type) {
        store("event", id, data);
    }

    @Override
    public void reportEvent(int id, byte[] data, String key) {
        store("key_log", id, data);
    }

    @Override
    public void reportEvent(int id, byte[] data, String key, int type) {
        store("key_log", id, data);
    }

    @Override
    public void reportBlockData(int id, byte[] data) {
        store("data_block", id, data);
    }

    @Override
    public void reportBlockData(int id, byte[] data, String key) {
        store("data_block", id, data);
    }

    @Override
    public void reportLog(int id, String log) {
        store("log", id, log == null ? null : log.getBytes(StandardCharsets.UTF_8));
    }

    private void store(String table, int id, byte[] data) {
        UptunnelDatabase db = UptunnelDatabase.getInstance();
        if (db == null) {
            return;
        }
        byte[] value = data == null ? new byte[0] : data;
        AmapContentValues values = new AmapContentValues();
        values.put("type", id);
        values.put("value", value);
        values.put("time", System.currentTimeMillis());
        values.put("size", value.length);
        db.insert(table, values);
    }

    @Override
    public void execCMD(JSONObject command) {
        if (command == null) {
            return;
        }
        synchronized (this) {
            if (tunnel == null) {
                tunnel = new UpTunnel2(new TunnelOptions.TunnelConfig());
            }
        }
        tunnel.sendCommand(CommandParser.parseCommand(command));
    }

    @Override
    public long getTableSize(int type) {
        UptunnelDatabase db = UptunnelDatabase.getInstance();
        if (db == null || type < 1 || type > TABLES.length) {
            return 0;
        }
        return db.getCount(TABLES[type - 1]);
    }

    @Override
    public synchronized void uploadLogCmd() {
        UptunnelDatabase db = UptunnelDatabase.getInstance();
        if (db == null) {
            return;
        }
        for (String table : TABLES) {
            try {
                upload(db, table);
            } catch (Exception e) {
                ALLog.e("uptunnel", e);
            }
        }
    }

    private void upload(UptunnelDatabase db, String table) throws Exception {
        boolean count = "count".equals(table);
        JSONArray rows = new JSONArray();
        long lastId = -1;
        IAmapCursor cursor = db.query(table, new String[]{"ID", "type", "value", "time"}, null, null, "ID ASC", null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            lastId = cursor.getLong(0);
            JSONObject row = new JSONObject();
            row.put("type", cursor.getInt(1));
            row.put("value", count ? cursor.getLong(2) : Base64.encodeToString(cursor.getBlob(2), Base64.NO_WRAP));
            row.put("time", cursor.getLong(3));
            rows.put(row);
        }
        cursor.close();
        if (rows.length() == 0) {
            return;
        }
        HttpRequest request = new HttpRequest();
        request.url = URL + "?table=" + table;
        request.body = new JSONObject().put("table", table).put("rows", rows).toString().getBytes(StandardCharsets.UTF_8);
        request.timeout = 15000;
        if (UploadSender.post(request) != UploadResult.SUCCESS) {
            return;
        }
        db.delete(table, "ID<=?", new String[]{String.valueOf(lastId)});
    }
}
