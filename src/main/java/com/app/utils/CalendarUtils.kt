/*
 * Builds, compares and formats java.util.Calendar values. Month arguments use Calendar's
 * zero-based MONTH; only toCalendarDay converts to one-based for CalendarDay. Each builder starts
 * from Calendar.getInstance(), so any field it does not set keeps the current time in the default
 * time zone. getFirstDayOfMonth and daysBetween zero the time of day, while getMaxDayOfMonth does
 * not need to. The four formatters are created once with the default locale and shared by every
 * formatting call.
 */
package com.app.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object CalendarUtils {
    
    /**
     * Returns a new Calendar on each call, so callers can change it without affecting anyone else.
     */
    fun getToday(): Calendar {
        return Calendar.getInstance()
    }
    
    /**
     * The month is zero-based, so January is 0. The time is cleared to midnight so that two
     * results for the same month have equal timeInMillis.
     */
    fun getFirstDayOfMonth(year: Int, month: Int): Calendar {
        return Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }
    
    /**
     * The result depends on the year. For example, month 1 (February) gives 29 in a leap year and
     * 28 otherwise.
     */
    fun getMaxDayOfMonth(year: Int, month: Int): Int {
        return Calendar.getInstance().apply {
            // start from day 1 so a long current month does not roll into the next one
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
        }.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
    
    /**
     * Compares only the date fields, each read in that Calendar's own time zone. The time of day
     * is ignored.
     */
    fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
               cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
               cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
    }
    
    fun isToday(calendar: Calendar): Boolean {
        return isSameDay(calendar, getToday())
    }
    
    /**
     * These formatters are built once when the object is initialised, so they keep the locale that
     * was active then.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val monthYearFormat = SimpleDateFormat("yyyy年MM月", Locale.getDefault())
    private val dayFormat = SimpleDateFormat("d", Locale.getDefault())
    private val weekdayFormat = SimpleDateFormat("E", Locale.getDefault())
    
    fun formatDate(calendar: Calendar): String {
        return dateFormat.format(calendar.time)
    }
    
    fun formatMonthYear(calendar: Calendar): String {
        return monthYearFormat.format(calendar.time)
    }
    
    fun formatDayOfMonth(calendar: Calendar): String {
        return dayFormat.format(calendar.time)
    }
    
    fun formatWeekday(calendar: Calendar): String {
        return weekdayFormat.format(calendar.time)
    }
    
    /**
     * Returns 0 when the month starts on Sunday and 6 when it starts on Saturday. For example, a
     * first day of Wednesday (DAY_OF_WEEK 4) gives 4 − 1 = 3.
     */
    fun getFirstWeekdayOffset(year: Int, month: Int): Int {
        val firstDay = getFirstDayOfMonth(year, month)
        return firstDay.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
    }
    
    // month is passed one-based
    fun toCalendarDay(calendar: Calendar): CalendarDay.DayInfo {
        return CalendarDay.of(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }
    
    fun formatCalendarDay(calendar: Calendar): String {
        return toCalendarDay(calendar).toDisplayString()
    }
    
    /**
     * Both ends are truncated to local midnight first, so the times of day do not count. The
     * result is negative when end is before start.
     */
    fun daysBetween(start: Calendar, end: Calendar): Int {
        val startDay = Calendar.getInstance().apply {
            set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val endDay = Calendar.getInstance().apply {
            set(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val diffMillis = endDay.timeInMillis - startDay.timeInMillis
        // Rounding absorbs daylight-saving days of 23 or 25 hours. For example, 25 hours gives
        // 25/24 ≈ 1.04, which rounds to 1 day.
        return Math.round(diffMillis / (1000.0 * 60 * 60 * 24)).toInt()
    }
}
