// Stand-in for the instant-messaging SDK, which no registry serves: base for customising new-message notifications.
package com.alibaba.mobileim.aop.custom;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.IMSmilyCache;

/**
 * Constructing one registers it with Pointcut. For each stored incoming message of a kit with
 * notifications enabled, notifyIncoming runs on the main thread: it asks the hooks below and posts
 * one system notification per conversation.
 */
public class IMNotification {
    private static final String CHANNEL_ID = "yw_messages";

    protected final Pointcut mPointcut;

    public IMNotification(Pointcut pointcut) {
        mPointcut = pointcut;
        Pointcut.get().setNotification(this);
    }

    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        return false;
    }

    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        return true;
    }

    public boolean needSound(YWConversation conversation, YWMessage message) {
        return true;
    }

    /** Text of the notification, null for the message's own text. */
    public CharSequence getNotificationTips(YWConversation conversation, YWMessage message,
                                            int conversationContentTotalNum, IMSmilyCache smilyCache) {
        return null;
    }

    /** Title of the notification, null for the application's label. */
    public String getAppName() {
        return null;
    }

    /** Small icon, 0 for a system chat icon. */
    public int getNotificationIconResID() {
        return 0;
    }

    /** Raw sound resource, 0 for the default sound. */
    public int getNotificationSoundResId() {
        return 0;
    }

    /** What a tap opens, null for the chat screen of the conversation. */
    public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message,
                                              int conversationContentTotalNum) {
        return null;
    }

    /** Ticker text, null for the notification text. */
    public String getTicker(YWConversation conversation, YWMessage message, int totalUnreadCount) {
        return null;
    }

    /** Called by the SDK; chatIntent opens the conversation in the plain chat screen. */
    public void notifyIncoming(Context context, YWConversation conversation, YWMessage message,
                               int totalUnreadCount, Intent chatIntent) {
        CharSequence tips = getNotificationTips(conversation, message, totalUnreadCount,
                IMSmilyCache.getInstance());
        if (needQuiet(conversation, message)) {
            return;
        }
        CharSequence text = tips != null ? tips : message.getContent();
        String ticker = getTicker(conversation, message, totalUnreadCount);
        String title = getAppName();
        if (title == null) {
            title = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        }
        Intent intent = getCustomNotificationIntent(conversation, message, totalUnreadCount);
        if (intent == null) {
            intent = chatIntent;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = getNotificationIconResID();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker != null ? ticker : text)
                .setAutoCancel(true);
        int defaults = 0;
        if (needVibrator(conversation, message)) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (needSound(conversation, message)) {
            int sound = getNotificationSoundResId();
            if (sound != 0) {
                builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + sound));
            } else {
                defaults |= Notification.DEFAULT_SOUND;
            }
        }
        builder.setDefaults(defaults);
        if (intent != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            builder.setContentIntent(PendingIntent.getActivity(context,
                    conversation.getConversationId().hashCode(), intent, flags));
        }
        try {
            manager.notify(conversation.getConversationId().hashCode(), builder.build());
        } catch (RuntimeException e) {
            // e.g. vibration without the VIBRATE permission: the notification is skipped
        }
    }
}
