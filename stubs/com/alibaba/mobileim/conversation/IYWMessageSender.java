// Stand-in for the instant-messaging SDK, which no registry serves: sends messages into one conversation.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWMessageSender {

    /**
     * Sends the message as the logged-in account; the timeout (seconds) is not needed in memory.
     * On success cb.onSuccess(message) follows, otherwise cb.onError; cb may be null.
     */
    void sendMessage(YWMessage message, long timeoutSeconds, IWxCallback cb);
}
