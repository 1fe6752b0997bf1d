// Stand-in for the instant-messaging SDK, which no registry serves: the place where the app's UI and notification customisations plug in.
package com.alibaba.mobileim.aop;

import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.aop.custom.IMNotification;

/**
 * One shared instance. Creating an IMConversationListUI or IMNotification (whatever Pointcut is
 * passed, even null) registers it here; the one created last is used.
 */
public class Pointcut {
    private static final Pointcut sShared = new Pointcut();

    private IMConversationListUI mConversationListUI;
    private IMNotification mNotification;

    public static Pointcut get() {
        return sShared;
    }

    public synchronized IMConversationListUI getConversationListUI() {
        return mConversationListUI;
    }

    public synchronized void setConversationListUI(IMConversationListUI conversationListUI) {
        mConversationListUI = conversationListUI;
    }

    public synchronized IMNotification getNotification() {
        return mNotification;
    }

    public synchronized void setNotification(IMNotification notification) {
        mNotification = notification;
    }
}
