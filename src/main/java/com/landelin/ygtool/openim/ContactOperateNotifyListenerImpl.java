package com.landelin.ygtool.openim;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.landelin.ygtool.util.Logger;

/**
 * Logs the contact changes of the logged-in account; friend requests themselves are read from the
 * system conversation by FriendsRequestActivity.
 */
public class ContactOperateNotifyListenerImpl implements IYWContactOperateNotifyListener {
    private static final String TAG = "ContactOperateNotify";

    @Override
    public void onContactAdded(IYWContact contact) {
        Logger.logInfo(TAG, "contact added: " + contact.getUserId());
    }

    @Override
    public void onContactDeleted(IYWContact contact) {
        Logger.logInfo(TAG, "contact deleted: " + contact.getUserId());
    }

    @Override
    public void onContactAddRequest(IYWContact contact, String message) {
        Logger.logInfo(TAG, "contact request from " + contact.getUserId() + ": " + message);
    }
}
