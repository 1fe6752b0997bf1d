// Stand-in for the instant-messaging SDK, which no registry serves: listener for messages received in one-to-one conversations.
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;

/**
 * Called on the main thread for every message another account sends to this one, including
 * transparent custom messages, which are not stored in the conversation.
 */
public interface IYWP2PPushListener {

    void onPushMessage(IYWContact contact, YWMessage message);
}
