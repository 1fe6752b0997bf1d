// Stand-in for the instant-messaging SDK, which no registry serves: the in-memory contact list of one kit.
package com.alibaba.mobileim.contact;

import android.text.TextUtils;

import com.alibaba.mobileim.IMHub;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessageChannel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Contacts by user id. Adding needs no consent from the other side: the contact is in the list at
 * once, and the other account (if it has a kit here) gets the request in its friend-request
 * conversation and in onContactAddRequest.
 */
public class ContactServiceImpl implements IYWContactService {
    private final YWIMKit mKit;
    private final Map<String, ContactRecord> mContacts = new LinkedHashMap<String, ContactRecord>();
    private final List<IYWContactOperateNotifyListener> mOperateListeners = new ArrayList<IYWContactOperateNotifyListener>();
    private final List<IYWContactCacheUpdateListener> mCacheListeners = new ArrayList<IYWContactCacheUpdateListener>();

    public ContactServiceImpl(YWIMKit kit) {
        mKit = kit;
    }

    @Override
    public void addContact(String userId, String appKey, String nickName, String message, IWxCallback cb) {
        if (!mKit.isLoggedIn()) {
            IMHub.error(cb, IMHub.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            IMHub.error(cb, IMHub.ERR_BAD_ARGUMENT, "user id is empty");
            return;
        }
        ContactRecord contact = mContacts.get(userId);
        if (contact == null) {
            contact = new ContactRecord(userId, appKey, nickName);
            mContacts.put(userId, contact);
        } else {
            contact.setShowName(nickName);
        }
        IMHub.success(cb, contact);
        fireAdded(contact);
        String me = mKit.getIdentity();
        String text = TextUtils.isEmpty(message) ? me + " 请求添加好友" : message;
        for (YWIMKit other : IMHub.kitsOf(userId)) {
            IMHub.contacts(other).receiveAddRequest(me, mKit.getAppKey(), text);
        }
    }

    @Override
    public void delContact(String userId, String appKey, IWxCallback cb) {
        if (!mKit.isLoggedIn()) {
            IMHub.error(cb, IMHub.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            IMHub.error(cb, IMHub.ERR_BAD_ARGUMENT, "user id is empty");
            return;
        }
        final ContactRecord removed = mContacts.remove(userId);
        IMHub.success(cb, removed != null ? removed : getContactProfileInfo(userId, appKey));
        if (removed != null) {
            final List<IYWContactOperateNotifyListener> listeners = new ArrayList<IYWContactOperateNotifyListener>(mOperateListeners);
            IMHub.post(new Runnable() {
                @Override
                public void run() {
                    for (IYWContactOperateNotifyListener listener : listeners) {
                        listener.onContactDeleted(removed);
                    }
                }
            });
            fireCacheUpdate();
        }
    }

    @Override
    public IYWContact getContactProfileInfo(String userId, String appKey) {
        ContactRecord contact = userId == null ? null : mContacts.get(userId);
        return contact != null ? contact : new ContactRecord(userId, appKey == null ? mKit.getAppKey() : appKey, userId);
    }

    @Override
    public List<IYWDBContact> getContactsFromCache() {
        return new ArrayList<IYWDBContact>(mContacts.values());
    }

    @Override
    public void addContactOperateNotifyListener(IYWContactOperateNotifyListener listener) {
        if (listener != null && !mOperateListeners.contains(listener)) {
            mOperateListeners.add(listener);
        }
    }

    @Override
    public void removeContactOperateNotifyListener(IYWContactOperateNotifyListener listener) {
        mOperateListeners.remove(listener);
    }

    @Override
    public void addContactCacheUpdateListener(IYWContactCacheUpdateListener listener) {
        if (listener != null && !mCacheListeners.contains(listener)) {
            mCacheListeners.add(listener);
        }
    }

    @Override
    public void removeContactCacheUpdateListener(IYWContactCacheUpdateListener listener) {
        mCacheListeners.remove(listener);
    }

    /** Another account asked to add this one. */
    public void receiveAddRequest(String fromUserId, String fromAppKey, final String message) {
        final IYWContact from = getContactProfileInfo(fromUserId, fromAppKey);
        IMHub.conversations(mKit).receiveCustomMessage(IMHub.FRIEND_REQUEST_CONVERSATION, fromUserId,
                from.getShowName(), YWMessageChannel.createTextMessage(message));
        final List<IYWContactOperateNotifyListener> listeners = new ArrayList<IYWContactOperateNotifyListener>(mOperateListeners);
        IMHub.post(new Runnable() {
            @Override
            public void run() {
                for (IYWContactOperateNotifyListener listener : listeners) {
                    listener.onContactAddRequest(from, message);
                }
            }
        });
    }

    private void fireAdded(final IYWContact contact) {
        final List<IYWContactOperateNotifyListener> listeners = new ArrayList<IYWContactOperateNotifyListener>(mOperateListeners);
        IMHub.post(new Runnable() {
            @Override
            public void run() {
                for (IYWContactOperateNotifyListener listener : listeners) {
                    listener.onContactAdded(contact);
                }
            }
        });
        fireCacheUpdate();
    }

    private void fireCacheUpdate() {
        final List<IYWContactCacheUpdateListener> listeners = new ArrayList<IYWContactCacheUpdateListener>(mCacheListeners);
        final List<IYWDBContact> contacts = getContactsFromCache();
        IMHub.post(new Runnable() {
            @Override
            public void run() {
                for (IYWContactCacheUpdateListener listener : listeners) {
                    listener.onContactCacheUpdate(contacts);
                }
            }
        });
    }
}
