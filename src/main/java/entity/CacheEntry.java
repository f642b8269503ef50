/*
 * Room entity for the cache table: a unique string key, its value as bytes, and an expiry.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 缓存条目：键、序列化后的值、过期时间（秒，0 表示永不过期）
 */
@Entity(tableName = "cache")
public class CacheEntry {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "key")
    public String key = "";

    public byte[] value;

    public long expiry;
}
