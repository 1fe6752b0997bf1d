// Stand-in for the instant-messaging SDK, which no registry serves: message sub-type numbers and send states.
package com.alibaba.mobileim.conversation;

/**
 * Sub-types as the app reads them from YWMessage.getSubType().
 */
public class YWMessageType {
    public static final int TEXT = 0;
    public static final int IMAGE = 1;
    public static final int AUDIO = 2;
    public static final int VIDEO = 3;
    public static final int GIF = 4;
    public static final int TRIBE_CUSTOM = 17;
    public static final int CARD = 20;
    public static final int P2P_CUSTOM = 66;

    public enum SendState {
        /** Created, not sent yet. */
        init,
        /** Delivered by this account. */
        sended,
        /** Sending failed, e.g. the kit was not logged in. */
        failed,
        /** Received from another account. */
        received
    }
}
