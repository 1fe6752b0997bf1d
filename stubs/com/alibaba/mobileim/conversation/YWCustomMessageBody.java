// Stand-in for the instant-messaging SDK, which no registry serves: the body of a custom message.
package com.alibaba.mobileim.conversation;

/**
 * Custom content, usually JSON text. A transparent flag of 1 makes the message a signal: it reaches
 * the receiver's push listeners but is stored in no conversation and counts as no unread.
 */
public class YWCustomMessageBody extends YWMessageBody {
    private int mTransparentFlag;

    public int getTransparentFlag() {
        return mTransparentFlag;
    }

    public void setTransparentFlag(int transparentFlag) {
        mTransparentFlag = transparentFlag;
    }
}
