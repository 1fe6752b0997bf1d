// Stand-in for the instant-messaging SDK, which no registry serves: one message of a conversation.
package com.alibaba.mobileim.conversation;

/**
 * A message. Sender, ids and time are filled in when it is sent or received; each account that
 * holds the message has its own copy with the same message id.
 */
public class YWMessage {
    private long mMsgId;
    private final int mSubType;
    private final YWMessageBody mBody;
    private String mAuthorId = "";
    private String mAuthorUserName = "";
    private String mAuthorAppKey = "";
    private String mConversationId = "";
    private long mTime;
    private YWMessageType.SendState mHasSend = YWMessageType.SendState.init;
    private boolean mRead;

    YWMessage(int subType, YWMessageBody body) {
        mSubType = subType;
        mBody = body == null ? new YWMessageBody() : body;
        mTime = System.currentTimeMillis();
    }

    public long getMsgId() {
        return mMsgId;
    }

    public int getSubType() {
        return mSubType;
    }

    public YWMessageBody getMessageBody() {
        return mBody;
    }

    public String getContent() {
        return mBody.getContent();
    }

    public String getAuthorId() {
        return mAuthorId;
    }

    public String getAuthorUserId() {
        return mAuthorId;
    }

    public String getAuthorUserName() {
        return mAuthorUserName;
    }

    public String getAuthorAppKey() {
        return mAuthorAppKey;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public long getTimeInMillisecond() {
        return mTime;
    }

    public YWMessageType.SendState getHasSend() {
        return mHasSend;
    }

    /** True once the peer has reported it read (see YWConversation.updateMessageReadStatus). */
    public boolean isMsgRead() {
        return mRead;
    }

    boolean isTransparent() {
        return mBody instanceof YWCustomMessageBody
                && ((YWCustomMessageBody) mBody).getTransparentFlag() == 1;
    }

    void setMsgId(long msgId) {
        mMsgId = msgId;
    }

    void setAuthor(String authorId, String authorUserName, String authorAppKey) {
        mAuthorId = authorId == null ? "" : authorId;
        mAuthorUserName = authorUserName == null ? mAuthorId : authorUserName;
        mAuthorAppKey = authorAppKey == null ? "" : authorAppKey;
    }

    void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    void setTime(long time) {
        mTime = time;
    }

    void setHasSend(YWMessageType.SendState hasSend) {
        mHasSend = hasSend;
    }

    void setRead(boolean read) {
        mRead = read;
    }

    /** The copy another account keeps: same id, author, body and time, state "received". */
    YWMessage copyForReceiver() {
        YWMessage copy = new YWMessage(mSubType, mBody);
        copy.mMsgId = mMsgId;
        copy.mAuthorId = mAuthorId;
        copy.mAuthorUserName = mAuthorUserName;
        copy.mAuthorAppKey = mAuthorAppKey;
        copy.mTime = mTime;
        copy.mHasSend = YWMessageType.SendState.received;
        return copy;
    }
}
