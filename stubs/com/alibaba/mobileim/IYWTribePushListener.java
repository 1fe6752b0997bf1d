// Stand-in for the instant-messaging SDK, which no registry serves: listener for messages received in tribe (group) conversations.
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

/**
 * Called on the main thread for every message another member sends to a tribe this account is in,
 * including transparent custom messages, which are not stored in the conversation.
 */
public interface IYWTribePushListener {

    void onPushMessage(YWTribe tribe, YWMessage message);
}
