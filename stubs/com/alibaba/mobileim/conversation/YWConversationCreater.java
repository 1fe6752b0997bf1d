// Stand-in for the instant-messaging SDK, which no registry serves: opens conversations, creating them when missing.
package com.alibaba.mobileim.conversation;

public class YWConversationCreater {
    private final ConversationServiceImpl mService;

    YWConversationCreater(ConversationServiceImpl service) {
        mService = service;
    }

    /** The one-to-one conversation with this user, created (empty) if missing. */
    public YWConversation createConversationIfNotExist(String userId) {
        return mService.openP2P(userId);
    }

    public YWConversation createTribeConversationIfNotExist(long tribeId) {
        return mService.openTribe(tribeId);
    }

    public YWConversation createCustomConversationIfNotExist(String conversationId) {
        return mService.openCustom(conversationId);
    }
}
