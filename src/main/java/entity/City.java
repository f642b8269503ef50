/*
 * Room entity for the city table, one row per saved city id.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 已保存的城市
 */
@Entity(tableName = "city")
public class City {
    @PrimaryKey
    @NonNull
    public String cityId = "";
}
