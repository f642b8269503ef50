/*
 * Binds one calendar entry per row: the entry's yyyy-MM-dd string is parsed into a Calendar, its
 * day of month, name and raw date are shown, and the gap to today is rendered as a day count
 * followed by "天". daysBetween is the only helper and is called once per bound row with a fresh
 * "now" Calendar and the parsed one.
 */
package com.dorvotix.ybbdtqyb.adapter

import android.annotation.SuppressLint
import android.icu.text.SimpleDateFormat
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorvotix.ybbdtqyb.R
import com.dorvotix.ybbdtqyb.bean.CalendarConfigBean
import java.util.Calendar
import java.util.Locale

class CalendarAdapter(
    res: Int,
    data: List<CalendarConfigBean.DataBean.CalendarCfgVOListDTO?>?
) : BaseQuickAdapter<CalendarConfigBean.DataBean.CalendarCfgVOListDTO?, BaseViewHolder>(
    res,
    data as MutableList<CalendarConfigBean.DataBean.CalendarCfgVOListDTO?>?
) {

    @SuppressLint("SetTextI18n")
    @RequiresApi(Build.VERSION_CODES.N)
    public override fun convert(
        holder: BaseViewHolder,
        item: CalendarConfigBean.DataBean.CalendarCfgVOListDTO?
    ) {
        // The ICU formatter returns a java.util.Date, which is then assigned into a
        // java.util.Calendar so both dates go through the same day arithmetic below.
        val sdf = SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(item?.ymd)
        val calendarNew = Calendar.getInstance()
        val calendarOld = Calendar.getInstance()
        calendarOld.time = sdf
        val month = calendarOld.get(Calendar.MONTH)
        val day = calendarOld.get(Calendar.DAY_OF_MONTH)

        holder.getView<AppCompatTextView>(R.id.tv_day).text = day.toString()
        holder.getView<AppCompatTextView>(R.id.tv_name).text = item?.name
        holder.getView<AppCompatTextView>(R.id.tv_date).text = item?.ymd
        // Argument order does not matter because daysBetween swaps them, so past and future
        // entries both show a non-negative count.
        val daysBetween = daysBetween(calendarNew, calendarOld)
        holder.getView<AppCompatTextView>(R.id.tv_a_few_days).text = daysBetween.toString()+"天"
    }

    /**
     * Both Calendars are changed in place: they may be swapped and are truncated to midnight, so
     * callers should pass instances they do not reuse.
     */
    fun daysBetween(date1: Calendar, date2: Calendar): Int {
        var date1 = date1
        var date2 = date2
        if (date1.after(date2)) {
            val swap = date1
            date1 = date2
            date2 = swap
        }
        date1[Calendar.HOUR_OF_DAY] = 0
        date1[Calendar.MINUTE] = 0
        date1[Calendar.SECOND] = 0
        date1[Calendar.MILLISECOND] = 0
        date2[Calendar.HOUR_OF_DAY] = 0
        date2[Calendar.MINUTE] = 0
        date2[Calendar.SECOND] = 0
        date2[Calendar.MILLISECOND] = 0
        // Adding each side's zone and DST offset compares local wall-clock midnights; across a DST
        // change three days can be 255,600,000 ms, which would truncate to 2, while the offsets
        // restore 259,200,000.
        val between = (date2.timeInMillis + date2[Calendar.ZONE_OFFSET] + date2[Calendar.DST_OFFSET]) -
                (date1.timeInMillis + date1[Calendar.ZONE_OFFSET] + date1[Calendar.DST_OFFSET])
        // Integer division truncates, e.g. 259,200,000 / 86,400,000 = 3.
        return (between / (1000 * 3600 * 24)).toInt() // 转化成天
    }


}
