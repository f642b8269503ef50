/*
 * Hosts the calendar fragment in a bare activity and checks the month title and the texts the
 * custom calendar view draws. It also covers month paging across a year end, the date picker, and
 * which grid cells a tap selects. Drawn text is captured by drawing the view onto a recording
 * canvas, and taps are sent as a down and up pair at one point.
 */
package com.dorvotix.ybbdtqyb.view.fragment

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.utils.CalendarDay
import com.dorvotix.ybbdtqyb.R
import com.dorvotix.ybbdtqyb.widget.CustomCalendarView1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DDCalendarNewFragmentTest {

    private fun host(): DDCalendarNewFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DDCalendarNewFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    private fun text(fragment: DDCalendarNewFragment, id: Int) =
        fragment.requireView().findViewById<TextView>(id).text.toString()

    private fun calendarView(fragment: DDCalendarNewFragment) =
        fragment.requireView().findViewById<CustomCalendarView1>(R.id.custom_calendar)

    /** Every text the view draws, in order. */
    private fun drawnTexts(view: View): List<String> {
        val texts = ArrayList<String>()
        // The anonymous Canvas has no bitmap and records only this drawText overload, so text
        // drawn through other overloads is not captured.
        view.draw(object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                texts.add(text)
            }
        })
        return texts
    }

    private fun tap(view: View, x: Float, y: Float) {
        // A down at time 0 and an up at time 10 at the same point, so the view sees a short tap
        // with no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun <T : View> find(root: View, type: Class<T>): List<T> {
        if (type.isInstance(root)) return listOf(type.cast(root)!!)
        if (root !is ViewGroup) return emptyList()
        return (0 until root.childCount).flatMap { find(root.getChildAt(it), type) }
    }

    @Test
    fun showsCurrentMonthWithLunarDayNames() {
        val fragment = host()
        val now = Calendar.getInstance()
        val year = now[Calendar.YEAR]
        // Calendar.MONTH is 0-based, hence month + 1 in the title and in the lunar lookups.
        val month = now[Calendar.MONTH]
        assertEquals("${year}年${month + 1}月", text(fragment, R.id.tv_title_date))
        val texts = drawnTexts(calendarView(fragment))
        val days = now.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Seven weekday names, then a day number and its lunar name for each day of the month.
        assertEquals(7 + 2 * days, texts.size)
        for (day in 1..days) {
            // Day d's number sits at 7 + 2(d - 1) = 5 + 2d, with its lunar name right after it;
            // for day 1 these are indexes 7 and 8.
            assertEquals(day.toString(), texts[5 + 2 * day])
            assertEquals(CalendarDay.of(year, month + 1, day).toDisplayString(), texts[6 + 2 * day])
        }
        val today = CalendarDay.of(year, month + 1, now[Calendar.DAY_OF_MONTH])
        // The description ends with today's lunar month and day names joined.
        assertTrue(text(fragment, R.id.tv_desc).endsWith(today.getMonth() + today.getDay()))
    }

    @Test
    fun movesToAnotherMonthAcrossTheYear() {
        val fragment = host()
        // setDate takes a 0-based Calendar month, so DECEMBER with day 31 puts the view on the
        // last day of 2024 before paging.
        calendarView(fragment).setDate(2024, Calendar.DECEMBER, 31)
        fragment.requireView().findViewById<View>(R.id.btn_next_month).performClick()
        assertEquals("2025年1月", text(fragment, R.id.tv_title_date))
        // January 2025 starts on a Wednesday; its first lunar name is 腊月初二.
        assertEquals("初二", drawnTexts(calendarView(fragment))[8])
        fragment.requireView().findViewById<View>(R.id.btn_prev_month).performClick()
        // Two steps back from January 2025 land on November 2024, crossing the year in the other
        // direction.
        fragment.requireView().findViewById<View>(R.id.btn_prev_month).performClick()
        assertEquals("2024年11月", text(fragment, R.id.tv_title_date))
    }

    @Test
    fun takesDateFromPicker() {
        val fragment = host()
        fragment.requireView().findViewById<View>(R.id.ll_title_data).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val root = dialog.window!!.decorView
        val (yearWheel, monthWheel, dayWheel) = find(root, NumberPicker::class.java)
        yearWheel.value = 2023
        monthWheel.value = 4
        dayWheel.value = 19
        find(root, TextView::class.java).first { it.text == "确定" }.performClick()
        assertEquals("2023年4月", text(fragment, R.id.tv_title_date))
        assertEquals("2023-04-19", text(fragment, R.id.tv_data))
        // 2023 has a leap second lunar month; 19 April is its last day.
        assertEquals("星期三 癸卯年 闰二月廿九", text(fragment, R.id.tv_desc))
        assertEquals(2023, calendarView(fragment).currentYear)
        // The month wheel is 1-based (4 for April), while the view keeps a 0-based Calendar month,
        // so currentMonth equals Calendar.APRIL.
        assertEquals(Calendar.APRIL, calendarView(fragment).currentMonth)
    }

    @Test
    fun failedFestivalLoadLeavesCalendarUsable() {
        val fragment = host()
        // The app API client throws before sending, so the festival list stays empty.
        val festivals = fragment.requireView().findViewById<RecyclerView>(R.id.festival_recyclerView)
        assertEquals(0, festivals.adapter!!.itemCount)
        val view = calendarView(fragment)
        view.setDate(2024, Calendar.MARCH, 1)
        // The grid spans the full width in seven columns and the height below an 80-pixel header
        // in six rows; each tap aims at a cell centre.
        val cellWidth = view.width / 7f
        val cellHeight = (view.height - 80f) / 6f
        // March 2024 starts on a Friday (column 5); taps on the first five cells select nothing.
        tap(view, cellWidth * 2.5f, 80f + cellHeight / 2)
        assertTrue(text(fragment, R.id.tv_data) != "2024-03-01")
        tap(view, cellWidth * 5.5f, 80f + cellHeight / 2)
        assertEquals("2024-03-01", text(fragment, R.id.tv_data))
        assertEquals("星期五 甲辰年 正月廿一", text(fragment, R.id.tv_desc))
        // The last row holds day 31 in its first cell; the cell after it is past the month.
        tap(view, cellWidth * 1.5f, 80f + cellHeight * 5.5f)
        assertEquals("2024-03-01", text(fragment, R.id.tv_data))
        tap(view, cellWidth * 0.5f, 80f + cellHeight * 5.5f)
        assertEquals("2024-03-31", text(fragment, R.id.tv_data))
    }
}
