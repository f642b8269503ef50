package com.app.utils

import java.util.Calendar

object TimeUtils {
    private const val ONE_DAY_MILLIS = 24L * 60 * 60 * 1000

    /** More than 24 hours lie between the time (ms) and now; a time never stored (0) is older. */
    fun isOlderThanOneDay(time: Long?): Boolean = System.currentTimeMillis() - (time ?: 0L) > ONE_DAY_MILLIS

    /** The time (ms) falls on today's calendar day in the default time zone. */
    fun isToday(time: Long): Boolean {
        val day = Calendar.getInstance().apply { timeInMillis = time }
        return CalendarUtils.isSameDay(day, Calendar.getInstance())
    }

    /** "yyyy-MM-dd" */
    fun getFormatedDateTime(time: Long): String = per.wsj.commonlib.utils.DateUtils.formatDate(time)
}
