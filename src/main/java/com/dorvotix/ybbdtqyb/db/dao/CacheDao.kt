package com.dorvotix.ybbdtqyb.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entity.CacheEntry

/**
 * 数据存储Dao
 */
@Dao
interface CacheDao {
    /**
     * 插入或者更新数据
     * @param cache 待更新的数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(cache: CacheEntry): Long

    /**
     * 根据键值删除数据
     * @param cache 实体对象
     */
    @Delete
    fun delete(cache: CacheEntry): Int

    /**
     * 根据键值查找数据
     * @param key 键值
     * @return CacheEntry 实体对象
     */
    @Query("select *from cache where `key`=:key")
    fun getByKey(key: String): CacheEntry?
}
