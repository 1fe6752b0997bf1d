package com.landelin.ygtool.util;

import java.util.regex.Pattern;

/**
 * Checks phone numbers typed by the user.
 */
public final class PhoneUtil {
    /** A mainland mobile number: 11 digits, "1" then 3 to 9, e.g. "13812345678". */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneUtil() {
    }

    /**
     * True for a mainland mobile number; surrounding spaces are ignored, and null or any other text
     * is false.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }
}
