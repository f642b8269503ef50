package com.dorvotix.ybbdtqyb.widget.gregorianlunarcalendar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.app.utils.CalendarDay
import com.app.utils.CalendarUtils
import java.util.Calendar

/**
 * Year, month and day wheels for a Gregorian date, with the lunar date of the chosen day shown
 * beneath them. The day wheel follows the length of the chosen month.
 */
class GregorianLunarCalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    class CalendarData(val calendar: Calendar)

    private val yearPicker = NumberPicker(context)
    private val monthPicker = NumberPicker(context)
    private val dayPicker = NumberPicker(context)
    private val lunarText = TextView(context)
    private var givenDate: Calendar = Calendar.getInstance()

    init {
        orientation = VERTICAL
        val wheels = LinearLayout(context)
        yearPicker.minValue = 1901
        yearPicker.maxValue = 2099
        monthPicker.minValue = 1
        monthPicker.maxValue = 12
        dayPicker.minValue = 1
        for (picker in arrayOf(yearPicker, monthPicker, dayPicker)) {
            picker.setOnValueChangedListener { _, _, _ -> onWheelChanged() }
            wheels.addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        addView(wheels, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        lunarText.gravity = Gravity.CENTER
        addView(lunarText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        show(givenDate)
    }

    /** The chosen day, at midnight. */
    val calendarData: CalendarData
        get() = CalendarData(Calendar.getInstance().apply {
            clear()
            set(yearPicker.value, monthPicker.value - 1, dayPicker.value)
        })

    /** Puts the wheels on this day; reset() comes back to it. */
    fun setDate(calendar: Calendar) {
        givenDate = calendar.clone() as Calendar
        show(givenDate)
    }

    /** Puts the wheels back on the day given to setDate. */
    fun reset() {
        show(givenDate)
    }

    /** Shows the wheels, in step with the chosen day. */
    fun showCalendar() {
        visibility = VISIBLE
        onWheelChanged()
    }

    private fun show(calendar: Calendar) {
        yearPicker.value = calendar[Calendar.YEAR]
        monthPicker.value = calendar[Calendar.MONTH] + 1
        dayPicker.maxValue = CalendarUtils.getMaxDayOfMonth(yearPicker.value, monthPicker.value - 1)
        dayPicker.value = calendar[Calendar.DAY_OF_MONTH]
        onWheelChanged()
    }

    private fun onWheelChanged() {
        // A shorter month pulls the day wheel back to its last day (e.g. 31 January -> February).
        dayPicker.maxValue = CalendarUtils.getMaxDayOfMonth(yearPicker.value, monthPicker.value - 1)
        val day = CalendarDay.of(yearPicker.value, monthPicker.value, dayPicker.value)
        lunarText.text = "农历 " + day.getYear() + "年 " + day.getMonth() + day.getDay()
    }
}
