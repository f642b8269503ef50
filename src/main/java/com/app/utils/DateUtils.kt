/*
 * Reads the current clock and converts between timestamps and strings in the device's default time
 * zone. Each method builds its own SimpleDateFormat or Calendar per call, so no formatter state is
 * shared.
 */
package com.app.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateUtils {

    @JvmStatic
    fun getCurrentHour(): Int {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string. If parsing fails with ParseException, it returns the
     * current time instead of failing.
     */
    fun parseTimeMillis(time: String?): Long {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var date: Date = Date()
        try {
            date = simpleDateFormat.parse(time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date.time
    }

    fun getCurrentTime(): String {
        val sdf = SimpleDateFormat("HH:mm")
        return sdf.format(Date(System.currentTimeMillis()))
    }

    fun getCurrentDate(): String {
        val sdf = SimpleDateFormat("yyyy年MM月dd日")
        return sdf.format(Date(System.currentTimeMillis()))
    }

    /**
     * Maps DAY_OF_WEEK to a short weekday label. Any value not matched earlier falls to the
     * Saturday label, so in practice the result is never null.
     */
    fun getWeekdayName(timestamp: Long): String? {
        val date = Date(timestamp)
        val calendar = Calendar.getInstance()

        calendar.time = date

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) // Note: Calendar.MONTH is zero-indexed
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

        return when (dayOfWeek) {
            Calendar.SUNDAY -> "周日"
            Calendar.MONDAY -> "周一"
            Calendar.TUESDAY -> "周二"
            Calendar.WEDNESDAY -> "周三"
            Calendar.THURSDAY -> "周四"
            Calendar.FRIDAY -> "周五"
            else -> "周六"
        }
    }

}
