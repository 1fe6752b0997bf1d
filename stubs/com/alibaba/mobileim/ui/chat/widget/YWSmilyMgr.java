// Stand-in for the instant-messaging SDK, which no registry serves: smiley set-up.
package com.alibaba.mobileim.ui.chat.widget;

/**
 * The stand-in has no smiley pictures to prepare, so a notifier is told at once that they are
 * ready, on the caller's thread, from inside setSmilyInitNotify.
 */
public class YWSmilyMgr {
    private static SmilyInitNotify sNotify;

    public interface SmilyInitNotify {
        void onDefaultSmilyInitOk();
    }

    public static void setSmilyInitNotify(SmilyInitNotify notify) {
        sNotify = notify;
        if (notify != null) {
            notify.onDefaultSmilyInitOk();
        }
    }

    public static SmilyInitNotify getSmilyInitNotify() {
        return sNotify;
    }
}
