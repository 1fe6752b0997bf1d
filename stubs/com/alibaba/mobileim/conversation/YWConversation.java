// Stand-in for the instant-messaging SDK, which no registry serves: one conversation with its messages, unread count and message listeners.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IMHub;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation of one kit. All its messages live in memory here, oldest first; the loader hands
 * out a live window on them. Made only by the conversation service of a kit.
 */
public class YWConversation {
    private static final int PAGE = 20;

    private final ConversationServiceImpl mService;
    private final String mConversationId;
    private final YWConversationType mType;
    private final YWConversationBody mBody;
    private final List<YWMessage> mMessages = new ArrayList<YWMessage>();
    private final List<YWMessage> mLoaded = new ArrayList<YWMessage>();
    private final List<IYWMessageListener> mMessageListeners = new ArrayList<IYWMessageListener>();
    private int mUnreadCount;
    private long mLastActive = System.currentTimeMillis();

    private final IYWMessageLoader mLoader = new IYWMessageLoader() {
        @Override
        public List<YWMessage> loadMessage(int count, IWxCallback cb) {
            mLoaded.clear();
            int from = Math.max(0, mMessages.size() - Math.max(0, count));
            mLoaded.addAll(mMessages.subList(from, mMessages.size()));
            IMHub.success(cb, mLoaded);
            return mLoaded;
        }

        @Override
        public void loadMoreMessage(IWxCallback cb) {
            int end = mLoaded.isEmpty() ? mMessages.size() : indexOf(mLoaded.get(0));
            if (end < 0) {
                end = mMessages.size();
            }
            int from = Math.max(0, end - PAGE);
            mLoaded.addAll(0, mMessages.subList(from, end));
            IMHub.success(cb, mLoaded);
        }

        @Override
        public void deleteMessage(YWMessage message) {
            int index = indexOf(message);
            if (index < 0) {
                return;
            }
            YWMessage stored = mMessages.remove(index);
            mLoaded.remove(stored);
            changed(false);
        }

        @Override
        public void deleteAllMessage() {
            mMessages.clear();
            mLoaded.clear();
            mUnreadCount = 0;
            changed(false);
        }

        @Override
        public void addMessageListener(IYWMessageListener listener) {
            if (listener != null && !mMessageListeners.contains(listener)) {
                mMessageListeners.add(listener);
            }
        }

        @Override
        public void removeMessageListener(IYWMessageListener listener) {
            mMessageListeners.remove(listener);
        }
    };

    private final IYWMessageSender mSender = new IYWMessageSender() {
        @Override
        public void sendMessage(YWMessage message, long timeoutSeconds, IWxCallback cb) {
            mService.send(YWConversation.this, message, cb);
        }
    };

    protected YWConversation(ConversationServiceImpl service, String conversationId,
                             YWConversationType type, YWConversationBody body) {
        mService = service;
        mConversationId = conversationId;
        mType = type;
        mBody = body;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public YWConversationType getConversationType() {
        return mType;
    }

    public YWConversationBody getConversationBody() {
        return mBody;
    }

    /** The newest message, or null when there is none. */
    public YWMessage getLastestMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public IYWMessageLoader getMessageLoader() {
        return mLoader;
    }

    public IYWMessageSender getMessageSender() {
        return mSender;
    }

    /** Name to show: contact name, tribe name, or the id of a custom conversation. */
    public String getShowName() {
        if (mBody instanceof YWP2PConversationBody) {
            IYWContact contact = ((YWP2PConversationBody) mBody).getContact();
            return contact == null ? "" : contact.getShowName();
        }
        if (mBody instanceof YWTribeConversationBody) {
            YWTribe tribe = ((YWTribeConversationBody) mBody).getTribe();
            return tribe == null ? "" : tribe.getTribeName();
        }
        return mConversationId;
    }

    /**
     * Marks the message with this id as read by the peer, in the given conversation (this one when
     * null). Message listeners get onItemUpdated if it changed.
     */
    public void updateMessageReadStatus(YWConversation conversation, long msgId) {
        YWConversation target = conversation == null ? this : conversation;
        for (YWMessage message : target.mMessages) {
            if (message.getMsgId() == msgId && !message.isMsgRead()) {
                message.setRead(true);
                target.changed(false);
                return;
            }
        }
    }

    long getLastActive() {
        return mLastActive;
    }

    void setUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }

    /** Adds a message at the end of the conversation and of the loaded list. */
    void append(YWMessage message, boolean incoming) {
        mMessages.add(message);
        mLoaded.add(message);
        if (incoming) {
            mUnreadCount++;
        }
        mLastActive = System.currentTimeMillis();
        changed(true);
    }

    private int indexOf(YWMessage message) {
        if (message == null) {
            return -1;
        }
        int index = mMessages.indexOf(message);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < mMessages.size(); i++) {
            if (mMessages.get(i).getMsgId() == message.getMsgId()) {
                return i;
            }
        }
        return -1;
    }

    /** Tells message listeners (coming or updated) and the service's conversation listeners. */
    private void changed(final boolean coming) {
        final List<IYWMessageListener> listeners = new ArrayList<IYWMessageListener>(mMessageListeners);
        IMHub.post(new Runnable() {
            @Override
            public void run() {
                for (IYWMessageListener listener : listeners) {
                    if (coming) {
                        listener.onItemComing();
                    } else {
                        listener.onItemUpdated();
                    }
                }
            }
        });
        mService.fireConversationListeners();
    }
}
