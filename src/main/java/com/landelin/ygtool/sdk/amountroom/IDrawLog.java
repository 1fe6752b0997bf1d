/*
 * Logs an error message; returning this lets calls be chained.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.util.Log;

class IDrawLog
{
    IDrawLog error(String message)
    {
        Log.e("", message);
        return this;
    }
}
