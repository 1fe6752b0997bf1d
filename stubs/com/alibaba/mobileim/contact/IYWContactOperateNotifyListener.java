// Stand-in for the instant-messaging SDK, which no registry serves: listener for changes to the contact list of the logged-in account.
package com.alibaba.mobileim.contact;

/**
 * Told about contact changes of the account of the kit it is registered with. Called on the main
 * thread.
 */
public interface IYWContactOperateNotifyListener {

    /** The contact was added to this account's list (by addContact). */
    void onContactAdded(IYWContact contact);

    /** The contact was removed from this account's list (by delContact). */
    void onContactDeleted(IYWContact contact);

    /** Another account asked to add this one; message is the text it sent with the request. */
    void onContactAddRequest(IYWContact contact, String message);
}
