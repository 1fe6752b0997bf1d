// Stand-in for the instant-messaging SDK, which no registry serves: body of a one-to-one conversation.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

public class YWP2PConversationBody extends YWConversationBody {
    private final IYWContact mContact;

    public YWP2PConversationBody(IYWContact contact) {
        mContact = contact;
    }

    /** The other account. */
    public IYWContact getContact() {
        return mContact;
    }
}
