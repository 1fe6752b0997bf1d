package com.landelin.ygtool.openim;

import android.app.Application;

/**
 * Starts the IM SDK in the main process, before any login.
 */
public class InitHelper {
    public static void initYWSDK(Application application) {
        LoginSampleHelper.getInstance().initSDK_Sample(application);
    }
}
