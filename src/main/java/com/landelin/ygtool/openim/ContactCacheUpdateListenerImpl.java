/*
 * Receives the chat SDK's contact-cache updates and logs only how many contacts there are, not the
 * contacts themselves.
 */
package com.landelin.ygtool.openim;

import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.landelin.ygtool.util.Logger;

import java.util.List;

/**
 * Logs each refresh of the logged-in account's contact list.
 */
public class ContactCacheUpdateListenerImpl implements IYWContactCacheUpdateListener {
    @Override
    public void onContactCacheUpdate(List<IYWDBContact> contacts) {
        // The list must be non-null, since size() on null would throw.
        Logger.logInfo("ContactCacheUpdate", "contacts: " + contacts.size());
    }
}
