package com.app.utils;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

/** The lunar date of a solar day, as the calendar shows it. */
public class CalendarDay {

    /** month is one-based. */
    public static DayInfo of(int year, int month, int day) {
        Solar solar = Solar.fromYmd(year, month, day);
        return new DayInfo(solar.getLunar(), solar.getWeekInChinese());
    }

    public static class DayInfo {
        private final Lunar lunar;
        private final String week;

        DayInfo(Lunar lunar, String week) {
            this.lunar = lunar;
            this.week = week;
        }

        /** e.g. 星期二 */
        public String getWeekday() {
            return "星期" + week;
        }

        /** The lunar year by stem and branch, e.g. 甲辰 */
        public String getYear() {
            return lunar.getYearInGanZhi();
        }

        /** e.g. 二月 */
        public String getMonth() {
            return lunar.getMonthInChinese() + "月";
        }

        /** e.g. 初五 */
        public String getDay() {
            return lunar.getDayInChinese();
        }

        /** Text under a day cell: the solar term on its day, the month on the first lunar day, else the day. */
        public String toDisplayString() {
            String jieQi = lunar.getJieQi();
            if (jieQi != null && !jieQi.isEmpty()) {
                return jieQi;
            }
            return lunar.getDay() == 1 ? getMonth() : getDay();
        }
    }
}
