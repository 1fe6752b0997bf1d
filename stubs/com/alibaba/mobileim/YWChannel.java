// Stand-in for the instant-messaging SDK, which no registry serves: process-wide settings: the application and the auto-login callback.
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wxlib.util.SysUtil;

public class YWChannel {
    private static Application sApplication;
    private static IWxCallback sAutoLoginCallBack;

    /** The application given to YWAPI.init, else the one given to SysUtil.setApplication. */
    public static Application getApplication() {
        return sApplication != null ? sApplication : SysUtil.getApplication();
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    /** Told (onSuccess) when a kit logs in by itself from a stored login. */
    public static void setAutoLoginCallBack(IWxCallback callback) {
        sAutoLoginCallBack = callback;
    }

    public static IWxCallback getAutoLoginCallBack() {
        return sAutoLoginCallBack;
    }
}
