// Stand-in for the instant-messaging SDK, which no registry serves: SDK start-up and the kit factory.
package com.alibaba.mobileim;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;

public class YWAPI {
    private static String sAppKey;

    public static void init(Application application, String appKey) {
        YWChannel.setApplication(application);
        sAppKey = appKey;
    }

    /** Same as init; the prefix is not needed in memory. */
    public static void aliInit(Application application, String appKey, String prefix) {
        init(application, appKey);
    }

    public static String getAppKey() {
        return sAppKey;
    }

    /**
     * The kit for this user id and app key, made on first use. A new kit for the login stored by
     * the last successful login (and not logged out) is logged in at once, and the auto-login
     * callback set on YWChannel is told.
     */
    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        YWIMKit kit = IMHub.findKit(userId == null ? "" : userId, appKey == null ? "" : appKey);
        if (kit == null) {
            kit = IMHub.addKit(new YWIMKit(userId, appKey));
            String storedUser = IMAutoLoginInfoStoreUtil.getLoginUserId();
            if (!TextUtils.isEmpty(storedUser) && storedUser.equals(kit.getUserId())
                    && kit.getAppKey().equals(IMAutoLoginInfoStoreUtil.getAppkey())) {
                kit.getLoginService().autoLogin(storedUser);
            }
        }
        return kit;
    }
}
