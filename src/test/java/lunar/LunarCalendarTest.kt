/*
 * Checks LunarCalendar's conversion of Gregorian dates at two boundaries: the repeated second
 * lunar month of 2023 and the lunar new year of 2025. lunarDate gives month and day text, marking
 * the repeated month with a 闰 prefix. ganZhi gives the cyclic year name and chineseEra the zodiac
 * year.
 */
package lunar

import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDate

class LunarCalendarTest {

    @Test
    fun leapMonthIsMarked() {
        // 2023 repeats its second lunar month from 22 March to 19 April.
        assertEquals("二月三十", LunarCalendar(LocalDate.of(2023, 3, 21)).lunarDate())
        // The regular second month ends on its thirtieth day, 21 March. The next day starts the
        // repeated month at its first day.
        assertEquals("闰二月初一", LunarCalendar(LocalDate.of(2023, 3, 22)).lunarDate())
        assertEquals("闰二月廿九", LunarCalendar(LocalDate.of(2023, 4, 19)).lunarDate())
        assertEquals("三月初一", LunarCalendar(LocalDate.of(2023, 4, 20)).lunarDate())
    }

    @Test
    fun yearChangesAtLunarNewYearNotOnFirstOfJanuary() {
        // The year name stays 甲辰年 through 28 January 2025, even across 1 January. It switches to
        // 乙巳年 on 29 January, the first day of the first lunar month, where the era becomes 蛇年.
        val newYearsEve = LunarCalendar(LocalDate.of(2024, 12, 31))
        val firstOfJanuary = LunarCalendar(LocalDate.of(2025, 1, 1))
        assertEquals("甲辰年", newYearsEve.ganZhi())
        assertEquals("甲辰年", firstOfJanuary.ganZhi())
        assertEquals("腊月初二", firstOfJanuary.lunarDate())
        assertEquals("甲辰年", LunarCalendar(LocalDate.of(2025, 1, 28)).ganZhi())
        val springFestival = LunarCalendar(LocalDate.of(2025, 1, 29))
        assertEquals("乙巳年", springFestival.ganZhi())
        assertEquals("正月初一", springFestival.lunarDate())
        assertEquals("蛇年", springFestival.chineseEra())
    }
}
