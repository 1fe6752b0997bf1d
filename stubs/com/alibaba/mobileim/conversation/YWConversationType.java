// Stand-in for the instant-messaging SDK, which no registry serves: kinds of conversation.
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    /** One-to-one chat with another account. */
    P2P,
    /** Chat in a tribe (group). */
    Tribe,
    /** Local conversation named by the app or the SDK, e.g. system messages. */
    Custom
}
