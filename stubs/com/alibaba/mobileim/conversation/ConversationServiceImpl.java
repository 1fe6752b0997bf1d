// Stand-in for the instant-messaging SDK, which no registry serves: the in-memory conversation service of one kit.
package com.alibaba.mobileim.conversation;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.IMHub;
import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.lib.presenter.conversation.CustomViewConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the conversations of one kit. Sending stores the message here and hands a copy to every
 * kit in this process that is the receiver (IMHub); the receive methods store such copies, raise
 * the unread count and call the listeners.
 */
public class ConversationServiceImpl implements IYWConversationService {
    private final YWIMKit mKit;
    private final List<YWConversation> mConversations = new ArrayList<YWConversation>();
    private final List<IYWConversationListener> mListeners = new ArrayList<IYWConversationListener>();
    private final List<IYWP2PPushListener> mP2PListeners = new ArrayList<IYWP2PPushListener>();
    private final List<IYWTribePushListener> mTribeListeners = new ArrayList<IYWTribePushListener>();
    private final YWConversationCreater mCreater = new YWConversationCreater(this);

    public ConversationServiceImpl(YWIMKit kit) {
        mKit = kit;
    }

    static String p2pConversationId(String userId) {
        return "p2p:" + userId;
    }

    static String tribeConversationId(long tribeId) {
        return "tribe:" + tribeId;
    }

    @Override
    public YWConversation getConversationByConversationId(String conversationId) {
        for (YWConversation conversation : mConversations) {
            if (conversation.getConversationId().equals(conversationId)) {
                return conversation;
            }
        }
        return null;
    }

    @Override
    public YWConversation getConversationByUserId(String userId) {
        return userId == null ? null : getConversationByConversationId(p2pConversationId(userId));
    }

    @Override
    public YWConversation getConversation(String userId) {
        return getConversationByUserId(userId);
    }

    @Override
    public YWConversation getConversation(long id) {
        YWConversation tribe = getTribeConversation(id);
        return tribe != null ? tribe : getConversationByUserId(String.valueOf(id));
    }

    @Override
    public YWConversation getTribeConversation(long tribeId) {
        return getConversationByConversationId(tribeConversationId(tribeId));
    }

    @Override
    public YWConversation getCustomConversationByConversationId(String conversationId) {
        return conversationId == null ? null : openCustom(conversationId);
    }

    @Override
    public List<YWConversation> getConversationList() {
        List<YWConversation> list = new ArrayList<YWConversation>(mConversations);
        Collections.sort(list, new Comparator<YWConversation>() {
            @Override
            public int compare(YWConversation a, YWConversation b) {
                return Long.compare(b.getLastActive(), a.getLastActive());
            }
        });
        return list;
    }

    @Override
    public YWConversationCreater getConversationCreater() {
        return mCreater;
    }

    @Override
    public void markReaded(YWConversation conversation) {
        if (conversation != null && conversation.getUnreadCount() != 0) {
            conversation.setUnreadCount(0);
            fireConversationListeners();
        }
    }

    @Override
    public void deleteConversation(YWConversation conversation) {
        if (conversation != null && mConversations.remove(conversation)) {
            fireConversationListeners();
        }
    }

    @Override
    public int getAllUnreadCount() {
        int count = 0;
        for (YWConversation conversation : mConversations) {
            count += conversation.getUnreadCount();
        }
        return count;
    }

    @Override
    public void addConversationListener(IYWConversationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeConversationListener(IYWConversationListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void addP2PPushListener(IYWP2PPushListener listener) {
        if (listener != null && !mP2PListeners.contains(listener)) {
            mP2PListeners.add(listener);
        }
    }

    @Override
    public void removeP2PPushListener(IYWP2PPushListener listener) {
        mP2PListeners.remove(listener);
    }

    @Override
    public void addTribePushListener(IYWTribePushListener listener) {
        if (listener != null && !mTribeListeners.contains(listener)) {
            mTribeListeners.add(listener);
        }
    }

    @Override
    public void removeTribePushListener(IYWTribePushListener listener) {
        mTribeListeners.remove(listener);
    }

    YWConversation openP2P(String userId) {
        YWConversation conversation = getConversationByUserId(userId);
        if (conversation == null) {
            IYWContact contact = mKit.getContactService().getContactProfileInfo(userId, mKit.getAppKey());
            conversation = new YWConversation(this, p2pConversationId(userId), YWConversationType.P2P,
                    new YWP2PConversationBody(contact));
            add(conversation);
        }
        return conversation;
    }

    YWConversation openTribe(long tribeId) {
        YWConversation conversation = getTribeConversation(tribeId);
        if (conversation == null) {
            YWTribe tribe = IMHub.getTribe(tribeId);
            if (tribe == null) {
                tribe = new YWTribe(tribeId, String.valueOf(tribeId));
            }
            conversation = new YWConversation(this, tribeConversationId(tribeId), YWConversationType.Tribe,
                    new YWTribeConversationBody(tribe));
            add(conversation);
        }
        return conversation;
    }

    YWConversation openCustom(String conversationId) {
        YWConversation conversation = getConversationByConversationId(conversationId);
        if (conversation == null) {
            conversation = new CustomViewConversation(this, conversationId);
            add(conversation);
        }
        return conversation;
    }

    private void add(YWConversation conversation) {
        mConversations.add(conversation);
        fireConversationListeners();
    }

    /** Called by the conversation's sender. */
    void send(YWConversation conversation, YWMessage message, IWxCallback cb) {
        if (message == null) {
            IMHub.error(cb, IMHub.ERR_BAD_ARGUMENT, "no message");
            return;
        }
        String me = mKit.getIdentity();
        message.setMsgId(IMHub.nextMessageId());
        message.setAuthor(me, me, mKit.getAppKey());
        message.setConversationId(conversation.getConversationId());
        message.setTime(System.currentTimeMillis());
        if (!mKit.isLoggedIn()) {
            message.setHasSend(YWMessageType.SendState.failed);
            if (!message.isTransparent()) {
                conversation.append(message, false);
            }
            IMHub.error(cb, IMHub.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        message.setHasSend(YWMessageType.SendState.sended);
        if (!message.isTransparent()) {
            conversation.append(message, false);
        }
        YWConversationBody body = conversation.getConversationBody();
        if (body instanceof YWP2PConversationBody) {
            IMHub.deliverP2P(mKit, ((YWP2PConversationBody) body).getContact().getUserId(), message);
        } else if (body instanceof YWTribeConversationBody) {
            YWTribe tribe = ((YWTribeConversationBody) body).getTribe();
            for (YWTribeMember member : tribe.getMembers()) {
                if (!member.getUserId().equals(me)) {
                    IMHub.deliverTribe(mKit, member.getUserId(), tribe.getTribeId(), message);
                }
            }
        }
        IMHub.success(cb, message);
    }

    /** A message another account sent to this one: stored (unless transparent), then pushed. */
    public void receiveP2PMessage(String fromUserId, YWMessage message) {
        if (fromUserId == null || message == null) {
            return;
        }
        final YWConversation conversation = openP2P(fromUserId);
        final YWMessage copy = copyFor(conversation, fromUserId, message);
        store(conversation, copy);
        final IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
        final List<IYWP2PPushListener> listeners = new ArrayList<IYWP2PPushListener>(mP2PListeners);
        IMHub.post(new Runnable() {
            @Override
            public void run() {
                for (IYWP2PPushListener listener : listeners) {
                    listener.onPushMessage(contact, copy);
                }
            }
        });
    }

    /** A message another member sent to a tribe: stored (unless transparent), then pushed. */
    public void receiveTribeMessage(long tribeId, String fromUserId, YWMessage message) {
        if (fromUserId == null || message == null) {
            return;
        }
        final YWConversation conversation = openTribe(tribeId);
        final YWMessage copy = copyFor(conversation, fromUserId, message);
        store(conversation, copy);
        final YWTribe tribe = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe();
        final List<IYWTribePushListener> listeners = new ArrayList<IYWTribePushListener>(mTribeListeners);
        IMHub.post(new Runnable() {
            @Override
            public void run() {
                for (IYWTribePushListener listener : listeners) {
                    listener.onPushMessage(tribe, copy);
                }
            }
        });
    }

    /** A system message (friend request, tribe news) put into a custom conversation. */
    public void receiveCustomMessage(String conversationId, String fromUserId, String fromName,
                                     YWMessage message) {
        if (conversationId == null || message == null) {
            return;
        }
        YWConversation conversation = openCustom(conversationId);
        YWMessage copy = copyFor(conversation, fromUserId, message);
        copy.setAuthor(fromUserId, fromName, mKit.getAppKey());
        store(conversation, copy);
    }

    private YWMessage copyFor(YWConversation conversation, String fromUserId, YWMessage message) {
        YWMessage copy = message.copyForReceiver();
        if (copy.getMsgId() == 0) {
            copy.setMsgId(IMHub.nextMessageId());
        }
        if (copy.getAuthorId().length() == 0) {
            copy.setAuthor(fromUserId, fromUserId, mKit.getAppKey());
        }
        copy.setConversationId(conversation.getConversationId());
        return copy;
    }

    private void store(final YWConversation conversation, final YWMessage message) {
        if (message.isTransparent()) {
            return;
        }
        conversation.append(message, true);
        if (!mKit.isEnableNotification()) {
            return;
        }
        final int unread = getAllUnreadCount();
        IMHub.post(new Runnable() {
            @Override
            public void run() {
                IMNotification notification = Pointcut.get().getNotification();
                Context context = YWChannel.getApplication();
                if (notification != null && context != null) {
                    Intent intent = mKit.getConversationIntent(conversation);
                    notification.notifyIncoming(context, conversation, message, unread, intent);
                }
            }
        });
    }

    void fireConversationListeners() {
        final List<IYWConversationListener> listeners = new ArrayList<IYWConversationListener>(mListeners);
        if (listeners.isEmpty()) {
            return;
        }
        IMHub.post(new Runnable() {
            @Override
            public void run() {
                for (IYWConversationListener listener : listeners) {
                    listener.onItemUpdated();
                }
            }
        });
    }
}
