package com.landelin.ygtool.util;

import android.content.Context;

/**
 * Converts dp to pixels with the context's display density.
 */
public class DensityUtil {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same conversion as dpToPx, rounded to the nearest pixel: 10 dp at density 1.5 gives 15 px,
     * 3 dp at 1.5 gives 5 px.
     */
    public static int dip2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }
}
