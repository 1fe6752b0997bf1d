// Stand-in for the instant-messaging SDK, which no registry serves: what a conversation is about.
package com.alibaba.mobileim.conversation;

/** Base of the three bodies; test with instanceof. */
public abstract class YWConversationBody {
}
