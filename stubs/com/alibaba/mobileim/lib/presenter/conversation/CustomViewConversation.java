// Stand-in for the instant-messaging SDK, which no registry serves: a custom conversation that the list UI may draw with its own view.
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.conversation.ConversationServiceImpl;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWMessage;

/**
 * Every conversation of type Custom is one of these.
 */
public class CustomViewConversation extends YWConversation {
    private String mConversationName;

    public CustomViewConversation(ConversationServiceImpl service, String conversationId) {
        super(service, conversationId, YWConversationType.Custom,
                new YWCustomConversationBody(conversationId));
    }

    /** Name given with setConversationName, null when none was given. */
    public String getConversationName() {
        return mConversationName;
    }

    public void setConversationName(String conversationName) {
        mConversationName = conversationName;
    }

    /** Text of the newest message, "" when there is none. */
    public String getLatestContent() {
        YWMessage latest = getLastestMessage();
        return latest == null ? "" : latest.getContent();
    }
}
