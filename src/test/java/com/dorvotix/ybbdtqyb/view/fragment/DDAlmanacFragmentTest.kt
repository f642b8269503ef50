/*
 * Hosts the almanac fragment in a bare activity. It checks the shown date, lunar name and zodiac
 * year against the lunar calendar library, and it covers day stepping and the date dialog. It also
 * checks that day details come from a stored month of JSON, or stay empty when the request fails.
 * Helpers advance the main looper, click past the day-button debounce and set the wheels of the
 * latest dialog.
 */
package com.dorvotix.ybbdtqyb.view.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.app.utils.AppSettings
import com.app.utils.SPUtils
import com.dorvotix.ybbdtqyb.R
import com.nlf.calendar.Solar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class DDAlmanacFragmentTest {

    private fun host(): DDAlmanacFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DDAlmanacFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Idling runs work the fragment posted during creation, so the first texts are set before
        // any assert.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    private fun text(fragment: DDAlmanacFragment, id: Int) =
        fragment.requireView().findViewById<TextView>(id).text.toString()

    /** Clicks past the one-second debounce of the day buttons. */
    private fun click(fragment: DDAlmanacFragment, id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        fragment.requireView().findViewById<View>(id).performClick()
    }

    /**
     * Depth-first search that returns matching views in child order; a matching view is returned
     * alone, without looking inside it.
     */
    private fun <T : View> find(root: View, type: Class<T>): List<T> {
        if (type.isInstance(root)) return listOf(type.cast(root)!!)
        if (root !is ViewGroup) return emptyList()
        return (0 until root.childCount).flatMap { find(root.getChildAt(it), type) }
    }

    private fun pick(fragment: DDAlmanacFragment, year: Int, month: Int, day: Int) {
        fragment.requireView().findViewById<View>(R.id.tv_data_selection).performClick()
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        // Destructuring takes the first three pickers in tree order as year, month and day, and
        // fewer than three throws. Month values are 1-based, so pick(2024, 2, 9) shows 2024-02-09.
        val (yearWheel, monthWheel, dayWheel) = find(root, NumberPicker::class.java)
        yearWheel.value = year
        monthWheel.value = month
        dayWheel.value = day
        root.findViewById<View>(R.id.tv_button_get_data).performClick()
    }

    @Test
    fun showsTodaysLunarDate() {
        val fragment = host()
        val today = LocalDate.now()
        assertEquals(today.toString(), text(fragment, R.id.tv_data_selection))
        // Expected texts come from the lunar calendar library for today's date, so the test holds
        // on whatever day it runs.
        val lunar = Solar.fromYmd(today.year, today.monthValue, today.dayOfMonth).lunar
        assertEquals(lunar.yearInGanZhi + "年" + lunar.monthInChinese + "月" + lunar.dayInChinese,
            text(fragment, R.id.tv_lunar_date))
        assertEquals(lunar.yearShengXiao + "年", text(fragment, R.id.tv_chinese_era))
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.ll_chinese_era_bg).visibility)
    }

    @Test
    fun stepsADayForwardAndBack() {
        val fragment = host()
        val today = LocalDate.now()
        click(fragment, R.id.iv_add_data)
        assertEquals(today.plusDays(1).toString(), text(fragment, R.id.tv_data_selection))
        // One step forward and two back land on yesterday; each click first advances two seconds
        // of looper time.
        click(fragment, R.id.iv_reduce_data)
        click(fragment, R.id.iv_reduce_data)
        assertEquals(today.minusDays(1).toString(), text(fragment, R.id.tv_data_selection))
    }

    @Test
    fun takesDateFromDialogAndStepsOverTheLunarNewYear() {
        val fragment = host()
        pick(fragment, 2024, 2, 9)
        assertEquals("2024-02-09", text(fragment, R.id.tv_data_selection))
        // 9 February 2024 is the last day of the lunar year, so one step forward changes the year,
        // month and zodiac texts together.
        assertEquals("癸卯年腊月三十", text(fragment, R.id.tv_lunar_date))
        assertEquals("兔年", text(fragment, R.id.tv_chinese_era))
        click(fragment, R.id.iv_add_data)
        assertEquals("甲辰年正月初一", text(fragment, R.id.tv_lunar_date))
        assertEquals("龙年", text(fragment, R.id.tv_chinese_era))
    }

    @Test
    fun failedDayLoadLeavesAlmanacUsable() {
        val fragment = host()
        // The app API client throws before sending: no details arrive, the page still steps.
        assertEquals("", text(fragment, R.id.tv_should))
        // 1 January 2025 still falls in the lunar 甲辰 year, so the lunar date keeps that prefix
        // even though no details load.
        pick(fragment, 2024, 12, 31)
        click(fragment, R.id.iv_add_data)
        assertEquals("2025-01-01", text(fragment, R.id.tv_data_selection))
        assertEquals("", text(fragment, R.id.tv_lunar_detail))
        assertTrue(text(fragment, R.id.tv_lunar_date).startsWith("甲辰年"))
    }

    @Test
    fun storedMonthFillsTheChosenDaysDetails() {
        // Clearing the cached SPUtils singleton by reflection makes the next access build a fresh
        // one for this test's application, not one left from an earlier test.
        SPUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Only the month keyed "2024/05" is stored. The entry for the 16th lacks most fields and
        // must be ignored when the 6th is shown.
        AppSettings.setCalendarYearMonthDayData("""{"2024/05":{"data":{"data":[
            {"nian":2024,"yue":5,"ri":16,"gz_nian":"甲辰","gz_yue":"己巳","gz_ri":"庚午"},
            {"nian":2024,"yue":5,"ri":6,"gz_nian":"甲辰","gz_yue":"己巳","gz_ri":"庚申","shengxiao":"龙",
             "dddd":"星期一","yi":["祭祀","出行"],"ji":["动土"],"wx_ri":"石榴木","jieqi_link":"立夏",
             "jieqi_pass":2,"jieqi_next_link":"小满","jieqi_next":14}]}}}""")
        val fragment = host()
        pick(fragment, 2024, 5, 6)
        shadowOf(Looper.getMainLooper()).idle()
        // Only the entry whose zero-padded date matches the shown day is used.
        assertEquals("甲辰年 己巳月 庚申日 [属龙] 星期一 第19周", text(fragment, R.id.tv_lunar_detail))
        assertEquals("祭祀 出行", text(fragment, R.id.tv_should))
        assertEquals("动土", text(fragment, R.id.tv_avoid))
        assertEquals("石榴木", text(fragment, R.id.tv_riwuxin))
        // Without a festival field, the festival text falls back to a dash.
        assertEquals("-", text(fragment, R.id.tv_festival))
        // jieqi_link and jieqi_pass 2 give 立夏第2天, and jieqi_next_link and jieqi_next 14 give
        // 距离小满还有14天.
        assertEquals("立夏第2天 · 距离小满还有14天", text(fragment, R.id.tv_solar_term_bottom))
    }

    @Test
    fun aDayThatFailsToLoadClearsTheDetailsOfThePreviousDay() {
        SPUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AppSettings.setCalendarYearMonthDayData("""{"2024/05":{"data":{"data":[
            {"nian":2024,"yue":5,"ri":6,"yi":["祭祀","出行"],"ji":["动土"],
             "jieqi_link":"立夏","jieqi_next_link":"小满"}]}}}""")
        val fragment = host()
        pick(fragment, 2024, 5, 6)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("祭祀 出行", text(fragment, R.id.tv_should))
        // June is not stored and its request fails: nothing of 6 May stays under the new date.
        pick(fragment, 2024, 6, 6)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2024-06-06", text(fragment, R.id.tv_data_selection))
        // The failed June request must blank both lists instead of keeping the values shown for 6
        // May.
        assertEquals("", text(fragment, R.id.tv_should))
        assertEquals("", text(fragment, R.id.tv_avoid))
    }
}
