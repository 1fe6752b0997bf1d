package com.landelin.ygtool.widgets.calendarview;

/**
 * Told when the calendar shows another month or day, and when the year picker turns to another
 * year.
 */
public interface OnDateChangeListener {

    /**
     * @param lunarText the lunar day name of that day, such as "初五"; empty where the device
     *                  cannot work it out
     * @param extraText further text about the day; may be empty
     */
    void onDateChange(int year, int month, int day, String lunarText, String extraText);

    void onYearChange(int year);
}
