// Stand-in for the instant-messaging SDK, which no registry serves: process helpers.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /** The stand-in runs no separate push-service process, so this is always false. */
    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }
}
