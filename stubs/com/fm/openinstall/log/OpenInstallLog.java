// Stand-in for the install-attribution service's logger, which no registry serves: info lines only while debug is on, warnings always, both to the Android log.
package com.fm.openinstall.log;

import android.util.Log;

public final class OpenInstallLog {

    private static final String TAG = "OpenInstall";

    public static volatile boolean debug = false;

    private OpenInstallLog() {
    }

    public static void logInfo(String message) {
        if (debug) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void logWarning(String message) {
        Log.w(TAG, String.valueOf(message));
    }
}
