// Stand-in for the instant-messaging SDK, which no registry serves: the stored login used for auto-login.
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.mobileim.YWChannel;

/**
 * The user id and app key of the last successful login, until logout. Kept in memory and, once an
 * application is known (YWChannel), in its shared preferences so it outlives the process.
 */
public class IMAutoLoginInfoStoreUtil {
    private static final String PREFS = "yw_auto_login";
    private static String sUserId;
    private static String sAppKey;

    /** "" when nothing is stored. */
    public static String getLoginUserId() {
        load();
        return sUserId == null ? "" : sUserId;
    }

    /** "" when nothing is stored. */
    public static String getAppkey() {
        load();
        return sAppKey == null ? "" : sAppKey;
    }

    public static void store(String userId, String appKey) {
        sUserId = userId == null ? "" : userId;
        sAppKey = appKey == null ? "" : appKey;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString("userId", sUserId).putString("appKey", sAppKey).apply();
        }
    }

    public static void clear() {
        store("", "");
    }

    private static void load() {
        if (sUserId == null) {
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                sUserId = prefs.getString("userId", "");
                sAppKey = prefs.getString("appKey", "");
            }
        }
    }

    private static SharedPreferences prefs() {
        Context context = YWChannel.getApplication();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
