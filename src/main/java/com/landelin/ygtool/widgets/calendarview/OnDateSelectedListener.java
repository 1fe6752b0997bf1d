package com.landelin.ygtool.widgets.calendarview;

/**
 * Told when a day of the calendar is tapped.
 */
public interface OnDateSelectedListener {

    /**
     * @param lunarText the lunar day name of that day, such as "初五"; empty where the device
     *                  cannot work it out
     * @param extraText further text about the day; may be empty
     */
    void onDateSelected(int year, int month, int day, String lunarText, String extraText);
}
