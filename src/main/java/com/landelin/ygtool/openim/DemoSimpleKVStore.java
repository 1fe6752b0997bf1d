package com.landelin.ygtool.openim;

import android.content.Context;
import android.content.SharedPreferences;

import com.landelin.ygtool.ApplicationEx;

/**
 * Small key/value store of the chat notification settings, kept in SharedPreferences. A stored 1
 * turns an option on; both options are on (1) until something else is stored.
 */
public class DemoSimpleKVStore {

    private static final String PREFS = "im_notification_settings";
    private static final String KEY_NEED_SOUND = "need_sound";
    private static final String KEY_NEED_VIBRATION = "need_vibration";

    private static SharedPreferences prefs() {
        return ApplicationEx.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 1 when a notification should play a sound, any other value when not. */
    public static int getNeedSound() {
        return prefs().getInt(KEY_NEED_SOUND, 1);
    }

    /** 1 when a notification should vibrate, any other value when not. */
    public static int getNeedVibration() {
        return prefs().getInt(KEY_NEED_VIBRATION, 1);
    }
}
