// Stand-in for the instant-messaging SDK, which no registry serves: body of a custom conversation.
package com.alibaba.mobileim.conversation;

public class YWCustomConversationBody extends YWConversationBody {
    private final String mIdentity;
    private String mExtraData = "";

    public YWCustomConversationBody(String identity) {
        mIdentity = identity;
    }

    /** The conversation id the custom conversation was made with. */
    public String getIdentity() {
        return mIdentity;
    }

    public String getExtraData() {
        return mExtraData;
    }

    public void setExtraData(String extraData) {
        mExtraData = extraData == null ? "" : extraData;
    }
}
