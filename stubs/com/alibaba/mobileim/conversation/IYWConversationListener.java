// Stand-in for the instant-messaging SDK, which no registry serves: listener for the conversation list.
package com.alibaba.mobileim.conversation;

/**
 * Called on the main thread whenever a conversation of the kit was created, deleted, got or lost a
 * message, or had its unread count changed.
 */
public interface IYWConversationListener {

    void onItemUpdated();
}
