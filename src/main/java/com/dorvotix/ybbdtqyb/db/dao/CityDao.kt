package com.dorvotix.ybbdtqyb.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entity.City

/**
 * 城市管理dao
 */
@Dao
interface CityDao {
    /**
     * 插入城市
     * @param city 城市对象
     * @return 插入的id
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertCity(city: City): Long

    /**
     * 删除指定的城市
     * @param id 城市id
     */
    @Query("delete from city where cityId=:id")
    fun deleteCity(id: String)

    /**
     * 删除所有的城市
     */
    @Query("delete from city")
    fun deleteAllCities()

    /**
     * 查询所有的城市对象
     * @return 城市列表
     */
    @Query("select * from city")
    fun getAllCities(): List<City>
}
