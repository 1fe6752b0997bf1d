package com.landelin.ygtool.openim;

import android.app.Application;

import com.alibaba.mobileim.aop.Pointcut;

/**
 * Starts the IM SDK in the main process, before any login, and registers the app's notification
 * settings with it.
 */
public class InitHelper {
    public static void initYWSDK(Application application) {
        LoginSampleHelper.getInstance().initSDK_Sample(application);
        new NotificationInitSampleHelper(Pointcut.get());
        NotificationInitSampleHelper.init();
    }
}
