package com.landelin.ygtool.widgets.calendarview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date fields as numbers.
 */
public final class DateFormatUtil {

    private DateFormatUtil() {
    }

    /**
     * The date formatted with a numeric pattern, read as an int: "MM" gives 1 to 12.
     */
    public static int formatToInt(String pattern, Date date) {
        return Integer.parseInt(new SimpleDateFormat(pattern, Locale.CHINA).format(date));
    }
}
