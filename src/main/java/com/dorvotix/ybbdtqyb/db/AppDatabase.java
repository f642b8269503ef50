/*
 * A Room database over the CacheEntry and City tables that hands out their two DAOs from one
 * instance per process. It is at version 1 and does not export its schema, and the builder is
 * given no migrations.
 */
package com.dorvotix.ybbdtqyb.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dorvotix.ybbdtqyb.db.dao.CacheDao;
import com.dorvotix.ybbdtqyb.db.dao.CityDao;

import entity.CacheEntry;
import entity.City;

/**
 * Room 数据库：缓存表与城市表（实现由 room-compiler 生成）
 */
@Database(entities = {CacheEntry.class, City.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // volatile, so a thread that reads this outside the lock sees the fully built instance once
    // another thread has set it.
    private static volatile AppDatabase INSTANCE;

    public abstract CacheDao cacheDao();

    public abstract CityDao cityDao();

    // Double-checked locking. The outer null check skips the lock once the database exists; the
    // inner check stops two threads that both saw null from each building a database. The
    // application context is used so the instance does not hold on to an Activity.
    public static AppDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database").build();
                }
            }
        }
        return INSTANCE;
    }
}
