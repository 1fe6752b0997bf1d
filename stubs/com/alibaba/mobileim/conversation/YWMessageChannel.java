// Stand-in for the instant-messaging SDK, which no registry serves: factory for messages to send.
package com.alibaba.mobileim.conversation;

public class YWMessageChannel {

    public static YWMessage createTextMessage(String text) {
        return new YWMessage(YWMessageType.TEXT, new YWMessageBody(text));
    }

    /** Custom message for a one-to-one conversation (sub-type 66). */
    public static YWMessage createCustomMessage(YWCustomMessageBody body) {
        return new YWMessage(YWMessageType.P2P_CUSTOM, body);
    }

    /** Custom message for a tribe conversation (sub-type 17). */
    public static YWMessage createTribeCustomMessage(YWCustomMessageBody body) {
        return new YWMessage(YWMessageType.TRIBE_CUSTOM, body);
    }
}
