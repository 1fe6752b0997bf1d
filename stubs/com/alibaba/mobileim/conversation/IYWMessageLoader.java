// Stand-in for the instant-messaging SDK, which no registry serves: reads and deletes the messages of one conversation.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

/**
 * Each conversation has one loader and one loaded list, oldest message first. loadMessage returns
 * that list itself: it stays live, so messages sent or received later are appended to it, deleted
 * ones leave it, and loadMoreMessage puts older ones in front.
 */
public interface IYWMessageLoader {

    /** Fills the list with the newest count messages and returns it; cb.onSuccess(list) follows. */
    List<YWMessage> loadMessage(int count, IWxCallback cb);

    /** Puts up to 20 older messages in front of the list; cb.onSuccess(list) follows. */
    void loadMoreMessage(IWxCallback cb);

    void deleteMessage(YWMessage message);

    void deleteAllMessage();

    void addMessageListener(IYWMessageListener listener);

    void removeMessageListener(IYWMessageListener listener);
}
