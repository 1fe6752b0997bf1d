// Stand-in for the instant-messaging SDK, which no registry serves: turns message text into displayable text with smileys.
package com.alibaba.mobileim.utility;

import android.content.Context;

/**
 * The stand-in knows no smiley codes, so text comes back as it is.
 */
public class IMSmilyCache {
    private static final IMSmilyCache sInstance = new IMSmilyCache();

    public static IMSmilyCache getInstance() {
        return sInstance;
    }

    public CharSequence getSmilySpan(Context context, String text, int smilySize, boolean gif) {
        return text == null ? "" : text;
    }
}
