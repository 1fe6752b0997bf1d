// Stand-in for the instant-messaging SDK, which no registry serves: listener for the messages of one conversation.
package com.alibaba.mobileim.conversation;

/**
 * Registered on a conversation's message loader; called on the main thread.
 */
public interface IYWMessageListener {

    /** A message changed (read status) or was deleted. */
    void onItemUpdated();

    /** A message was added to the conversation, sent from here or received. */
    void onItemComing();

    /** The peer's typing state; the stand-in never reports one. */
    void onInputStatus(byte status);
}
