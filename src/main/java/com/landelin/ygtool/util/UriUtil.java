package com.landelin.ygtool.util;

/**
 * Uri scheme prefixes by type: 0 "http://", 1 "https://", 2 "file://", 3 "content://",
 * 4 "assets://", 5 "drawable://". ImageUtil builds file Uris with type 2.
 */
public class UriUtil {

    private static final String[] PREFIXES = { "http://", "https://", "file://", "content://",
            "assets://", "drawable://" };

    /**
     * The prefix of the type, or "" for an unknown type.
     */
    public static String getUriPrefix(int type) {
        return type >= 0 && type < PREFIXES.length ? PREFIXES[type] : "";
    }
}
