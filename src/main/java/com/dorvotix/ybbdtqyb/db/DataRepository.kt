/*
 * Keeps string-keyed values as Java-serialized bytes in a Room cache table with an optional expiry
 * in epoch seconds, and passes city reads and writes through to the city DAO. One shared instance
 * comes from getOrCreate, and both DAOs are fetched when it is built, so App.instance must already
 * be set. Writes store an absolute deadline, or 0 for no expiry, and get checks that deadline on
 * each read; expired rows are not deleted.
 */
package com.dorvotix.ybbdtqyb.db

import com.dorvotix.ybbdtqyb.App
import com.dorvotix.ybbdtqyb.db.dao.CacheDao
import com.dorvotix.ybbdtqyb.db.dao.CityDao
import entity.CacheEntry
import entity.City
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * 数据存储仓库类
 * 该类根据key的唯一性保存指定值，并管理城市数据
 */
class DataRepository {

    /**
     * The !! throws a NullPointerException if App.instance is still null when the repository is
     * first built.
     */
    private val cacheDao: CacheDao = AppDatabase.getDatabase(App.instance!!.applicationContext).cacheDao()
    private val cityDao: CityDao = AppDatabase.getDatabase(App.instance!!.applicationContext).cityDao()

    companion object {
        @Volatile
        private var INSTANCE: DataRepository? = null

        /**
         * 获取数据仓库的单例对象
         * @return 仓库类对象
         */
        @JvmStatic
        fun getOrCreate(): DataRepository = INSTANCE ?: synchronized(this) {
            // Reading INSTANCE again inside the lock stops two threads that both saw null from
            // each building a repository.
            var helper = INSTANCE
            if (helper == null) {
                helper = DataRepository()
                INSTANCE = helper
            }
            helper
        }
    }

    /**
     * ObjectOutputStream throws NotSerializableException if the value does not implement
     * Serializable.
     */
    private fun <T> serialize(data: T): ByteArray {
        val baos = ByteArrayOutputStream()
        val oos = ObjectOutputStream(baos)
        oos.writeObject(data)
        oos.flush()
        oos.close()
        return baos.toByteArray()
    }

    /**
     * 设置带有过期时长的缓存
     * @param key 键值
     * @param value 值
     * @param expiry 过期时长（秒），0表示永不过期
     */
    fun <T> putWithExpiry(key: String, value: T, expiry: Int) {
        val entry = CacheEntry()
        entry.key = key
        entry.value = serialize(value)
        if (expiry == 0) {
            entry.expiry = 0
        } else {
            // A relative expiry becomes absolute: at 1,000,000 s with expiry 3600 the stored
            // deadline is 1,003,600; a negative expiry is already past.
            entry.expiry = System.currentTimeMillis() / 1000 + expiry
        }
        // REPLACE overwrites any row that conflicts with this entry.
        cacheDao.insert(entry)
    }

    /**
     * 设置缓存
     * @param key 键值
     * @param value 值
     */
    fun <T> put(key: String, value: T) {
        putWithExpiry(key, value, 0)
    }

    private fun deserialize(byteArray: ByteArray): Any? {
        val bais = ByteArrayInputStream(byteArray)
        val ois = ObjectInputStream(bais)
        val obj = ois.readObject()
        ois.close()
        return obj
    }

    /**
     * 获取缓存对象
     * @param key 键值
     * @return object 缓存对象
     */
    fun <T> get(key: String): T? {
        val cache = cacheDao.getByKey(key)
        return if (null != cache && null != cache.value) {
            if (cache.expiry == 0L) { //表示永不过期
                // The unchecked cast defers a type mismatch to where the caller uses the result.
                return deserialize(cache.value!!) as T
            } else {
                // The comparison is strict, so a read in the deadline second itself returns null.
                if (cache.expiry > System.currentTimeMillis() / 1000) {
                    deserialize(cache.value!!) as T
                } else {
                    null
                }
            }
        } else {
            null
        }
    }

    /**
     * 从缓存中移除数据
     * @param key 待移除的键值
     */
    fun remove(key: String) {
        val entry = CacheEntry()
        entry.key = key
        cacheDao.delete(entry)
    }

    /**
     * 获取所有的城市
     * @return 城市列表
     */
    fun getCities(): List<City> {
        return cityDao.getAllCities()
    }

    /**
     * 添加城市
     * @param city 城市对象
     */
    fun addCity(city: City) {
        // IGNORE keeps the existing row if this city conflicts with it.
        cityDao.insertCity(city)
    }

    /**
     * 清除存储的所有的城市对象
     */
    fun clearCities() {
        cityDao.deleteAllCities()
    }

    /**
     * 移除指定的城市对象
     * @param cityId 城市id
     */
    fun removeCity(cityId: String) {
        cityDao.deleteCity(cityId)
    }
}
