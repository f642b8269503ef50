package lunar

import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import java.time.LocalDate

/**
 * The lunar reading of one Gregorian day, as the almanac header shows it. The lunar year (and its
 * stem-branch and zodiac) changes at the lunar new year, not on 1 January.
 */
class LunarCalendar(date: LocalDate) {
    private val lunar: Lunar = Solar.fromYmd(date.year, date.monthValue, date.dayOfMonth).lunar

    /** The lunar year by stem and branch, e.g. "甲辰年". */
    fun ganZhi(): String = lunar.yearInGanZhi + "年"

    /** The lunar month and day, e.g. "二月初五"; a leap month reads "闰二月初五". */
    fun lunarDate(): String = lunar.monthInChinese + "月" + lunar.dayInChinese

    /** The zodiac year of the twelve-year cycle, e.g. "龙年". */
    fun chineseEra(): String = lunar.yearShengXiao + "年"
}
