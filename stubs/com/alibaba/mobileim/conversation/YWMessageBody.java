// Stand-in for the instant-messaging SDK, which no registry serves: the body of a message.
package com.alibaba.mobileim.conversation;

public class YWMessageBody {
    private String mContent = "";

    public YWMessageBody() {
    }

    public YWMessageBody(String content) {
        setContent(content);
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content == null ? "" : content;
    }
}
