package com.landelin.ygtool.widgets.calendarview;

import java.io.Serializable;

/**
 * One day of the calendar (month 1 to 12) with an optional scheme: the note shown under the day.
 */
public class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;
    private String scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /** Whether this is the given day, whatever the scheme. */
    boolean isDay(int year, int month, int day) {
        return this.year == year && this.month == month && this.day == day;
    }
}
