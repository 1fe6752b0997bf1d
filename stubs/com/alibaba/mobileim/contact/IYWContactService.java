// Stand-in for the instant-messaging SDK, which no registry serves: the contact service of a kit.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

public interface IYWContactService {

    /**
     * Adds userId to this account's contacts under nickName, and sends message as a friend request
     * to that account. cb.onSuccess(contact) follows; needs login.
     */
    void addContact(String userId, String appKey, String nickName, String message, IWxCallback cb);

    /** Removes userId from the contacts; cb.onSuccess(contact) follows even if it was not there. */
    void delContact(String userId, String appKey, IWxCallback cb);

    /** The contact, or a new record named by the user id when it is not in the list; never null. */
    IYWContact getContactProfileInfo(String userId, String appKey);

    /** A copy of the contact list. */
    List<IYWDBContact> getContactsFromCache();

    void addContactOperateNotifyListener(IYWContactOperateNotifyListener listener);

    void removeContactOperateNotifyListener(IYWContactOperateNotifyListener listener);

    void addContactCacheUpdateListener(IYWContactCacheUpdateListener listener);

    void removeContactCacheUpdateListener(IYWContactCacheUpdateListener listener);
}
