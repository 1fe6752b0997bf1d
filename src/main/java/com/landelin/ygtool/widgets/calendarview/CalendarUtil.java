package com.landelin.ygtool.widgets.calendarview;

import android.os.Build;

import java.util.GregorianCalendar;

/**
 * Month arithmetic for the calendar, and the lunar (Chinese) date of a day. The lunar date comes
 * from the platform's ICU Chinese calendar, which Android has from 7.0 (API 24); older devices
 * get no lunar date.
 */
public final class CalendarUtil {

    private static final String[] DAY_DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private CalendarUtil() {
    }

    /**
     * The lunar date of a day (month 1 to 12): {lunar year, lunar month 1 to 12, lunar day 1 to
     * 30, 1 if the lunar month is a leap month else 0}. Where the device has no Chinese calendar
     * every field is 0.
     */
    public static int[] convertDate(int year, int month, int day) {
        if (Build.VERSION.SDK_INT < 24) {
            return new int[]{0, 0, 0, 0};
        }
        return Lunar.convert(year, month, day);
    }

    /**
     * The lunar name of day 1 to 30: 初一 to 初十, 十一 to 十九, 二十, 廿一 to 廿九, 三十. Any other
     * number gives "".
     */
    public static String getDayName(int day) {
        if (day < 1 || day > 30) {
            return "";
        }
        if (day <= 10) {
            return "初" + DAY_DIGITS[day - 1];
        }
        if (day < 20) {
            return "十" + DAY_DIGITS[day - 11];
        }
        if (day == 20) {
            return "二十";
        }
        if (day < 30) {
            return "廿" + DAY_DIGITS[day - 21];
        }
        return "三十";
    }

    /** Days in a month (1 to 12). */
    static int getMonthDays(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1)
                .getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Weekday of the month's first day: 0 for Sunday to 6 for Saturday. */
    static int getFirstWeekday(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    /** Kept apart so that older devices never load the ICU classes. */
    private static final class Lunar {
        static int[] convert(int year, int month, int day) {
            // Noon keeps the day the same in any time zone offset of a few hours.
            GregorianCalendar solar = new GregorianCalendar(year, month - 1, day, 12, 0);
            android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();
            lunar.setTimeInMillis(solar.getTimeInMillis());
            return new int[]{
                    lunar.get(android.icu.util.ChineseCalendar.EXTENDED_YEAR) - 2637,
                    lunar.get(android.icu.util.ChineseCalendar.MONTH) + 1,
                    lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH),
                    lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH)};
        }
    }
}
