// Stand-in for the instant-messaging SDK, which no registry serves: the in-memory "server" shared by all kits of the process.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.ContactServiceImpl;
import com.alibaba.mobileim.conversation.ConversationServiceImpl;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Kits of this process (one per user id and app key), the tribes, and id counters. A message sent
 * to an account is handed to every kit whose identity (YWIMKit.getIdentity) is that account; an
 * account with no kit here simply gets nothing. All callbacks and listeners are posted to the main
 * thread through post().
 */
public final class IMHub {
    public static final int ERR_NOT_LOGGED_IN = 1;
    public static final int ERR_BAD_ARGUMENT = 2;
    public static final int ERR_NOT_FOUND = 3;

    /** Custom conversation that holds friend requests. */
    public static final String FRIEND_REQUEST_CONVERSATION = "sysfrdreq";
    /** Custom conversation that holds tribe news (invitations). */
    public static final String TRIBE_SYSTEM_CONVERSATION = "sysTribe";

    private static Handler sMainHandler;
    private static long sNextMessageId = 1;
    private static long sNextTribeId = 100001;
    private static final Map<String, YWIMKit> sKits = new LinkedHashMap<String, YWIMKit>();
    private static final Map<Long, YWTribe> sTribes = new LinkedHashMap<Long, YWTribe>();

    private IMHub() {
    }

    /** Runs r later on the main thread. */
    public static synchronized void post(Runnable r) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(r);
    }

    public static void success(final IWxCallback cb, final Object... result) {
        if (cb == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(result);
            }
        });
    }

    public static void error(final IWxCallback cb, final int code, final String info) {
        if (cb == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, info);
            }
        });
    }

    public static synchronized long nextMessageId() {
        return sNextMessageId++;
    }

    public static synchronized long nextTribeId() {
        return sNextTribeId++;
    }

    private static String key(String userId, String appKey) {
        return userId + "\n" + appKey;
    }

    public static synchronized YWIMKit findKit(String userId, String appKey) {
        return sKits.get(key(userId, appKey));
    }

    static synchronized YWIMKit addKit(YWIMKit kit) {
        sKits.put(key(kit.getUserId(), kit.getAppKey()), kit);
        return kit;
    }

    /** Kits whose identity is this account. */
    public static synchronized List<YWIMKit> kitsOf(String userId) {
        List<YWIMKit> list = new ArrayList<YWIMKit>();
        for (YWIMKit kit : sKits.values()) {
            if (kit.getIdentity().equals(userId)) {
                list.add(kit);
            }
        }
        return list;
    }

    public static synchronized YWTribe getTribe(long tribeId) {
        return sTribes.get(tribeId);
    }

    public static synchronized void putTribe(YWTribe tribe) {
        sTribes.put(tribe.getTribeId(), tribe);
    }

    /** Tribes that have this account as a member. */
    public static synchronized List<YWTribe> tribesOf(String userId) {
        List<YWTribe> list = new ArrayList<YWTribe>();
        for (YWTribe tribe : sTribes.values()) {
            if (tribe.isMember(userId)) {
                list.add(tribe);
            }
        }
        return list;
    }

    public static void deliverP2P(YWIMKit from, String toUserId, YWMessage message) {
        for (YWIMKit kit : kitsOf(toUserId)) {
            if (kit != from) {
                conversations(kit).receiveP2PMessage(from.getIdentity(), message);
            }
        }
    }

    public static void deliverTribe(YWIMKit from, String toUserId, long tribeId, YWMessage message) {
        for (YWIMKit kit : kitsOf(toUserId)) {
            if (kit != from) {
                conversations(kit).receiveTribeMessage(tribeId, from.getIdentity(), message);
            }
        }
    }

    /** Puts a text into the custom conversation conversationId of every kit of toUserId. */
    public static void deliverSystem(String toUserId, String conversationId, String fromUserId,
                                     String fromName, String text) {
        for (YWIMKit kit : kitsOf(toUserId)) {
            YWMessage message = YWMessageChannel.createTextMessage(text);
            conversations(kit).receiveCustomMessage(conversationId, fromUserId, fromName, message);
        }
    }

    /**
     * Delivers a message to toUserId as if account fromUserId (which need not have a kit here, e.g.
     * a system account) had sent it. Build the message with YWMessageChannel.
     */
    public static void sendAs(String fromUserId, String toUserId, YWMessage message) {
        for (YWIMKit kit : kitsOf(toUserId)) {
            conversations(kit).receiveP2PMessage(fromUserId, message);
        }
    }

    public static ConversationServiceImpl conversations(YWIMKit kit) {
        return (ConversationServiceImpl) kit.getConversationService();
    }

    public static ContactServiceImpl contacts(YWIMKit kit) {
        return (ContactServiceImpl) kit.getContactService();
    }

    /** Forgets every kit and tribe (for tests). */
    public static synchronized void reset() {
        sKits.clear();
        sTribes.clear();
        sMainHandler = null;
    }
}
