package com.landelin.ygtool.storage;

import java.util.Locale;

/**
 * The locales the app offers, matched by BaseActivity against the cached or system locale:
 * simplified Chinese first, then traditional Chinese, then English. Any other system locale falls
 * back to DEFAULT_LOCALE.
 */
public class LocaleConfig {
    public static final Locale PRIMARY_LOCALE = Locale.SIMPLIFIED_CHINESE;
    public static final Locale SECONDARY_LOCALE = Locale.TRADITIONAL_CHINESE;
    public static final Locale TERTIARY_LOCALE = Locale.ENGLISH;
    public static final Locale DEFAULT_LOCALE = PRIMARY_LOCALE;
}
