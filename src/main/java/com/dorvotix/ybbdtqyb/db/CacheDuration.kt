package com.dorvotix.ybbdtqyb.db

/**
 * 数据缓存的时长
 */
object CacheDuration {
    /**
     * 一个小时对应的秒数
     */
    const val HOUR_IN_SECONDS = 60 * 60

    /**
     * 一天对应的秒数
     */
    const val DAY_IN_SECONDS = HOUR_IN_SECONDS * 24
}
