// Stand-in for the instant-messaging SDK, which no registry serves: the conversation service of a kit.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWTribePushListener;

import java.util.List;

public interface IYWConversationService {

    YWConversation getConversationByConversationId(String conversationId);

    /** The one-to-one conversation with this user, or null. */
    YWConversation getConversationByUserId(String userId);

    /** Same as getConversationByUserId. */
    YWConversation getConversation(String userId);

    /** The tribe conversation with this id, else the one-to-one one with user String.valueOf(id). */
    YWConversation getConversation(long id);

    /** The conversation of this tribe, or null. */
    YWConversation getTribeConversation(long tribeId);

    /** The custom conversation with this id; it is created (empty) when missing. */
    YWConversation getCustomConversationByConversationId(String conversationId);

    /** All conversations, the one active last first. */
    List<YWConversation> getConversationList();

    YWConversationCreater getConversationCreater();

    /** Sets the unread count to 0. */
    void markReaded(YWConversation conversation);

    /** Removes the conversation and its messages; null is ignored. */
    void deleteConversation(YWConversation conversation);

    int getAllUnreadCount();

    void addConversationListener(IYWConversationListener listener);

    void removeConversationListener(IYWConversationListener listener);

    void addP2PPushListener(IYWP2PPushListener listener);

    void removeP2PPushListener(IYWP2PPushListener listener);

    void addTribePushListener(IYWTribePushListener listener);

    void removeTribePushListener(IYWTribePushListener listener);
}
