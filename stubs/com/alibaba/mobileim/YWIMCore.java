// Stand-in for the instant-messaging SDK, which no registry serves: the core of a kit, telling who is logged in.
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.login.YWLoginState;

public class YWIMCore {
    private final YWIMKit mKit;

    YWIMCore(YWIMKit kit) {
        mKit = kit;
    }

    public IYWConversationService getConversationService() {
        return mKit.getConversationService();
    }

    public IYWContactService getContactService() {
        return mKit.getContactService();
    }

    /** The logged-in user id, "" while logged out. */
    public String getLoginUserId() {
        return mKit.isLoggedIn() ? mKit.getIdentity() : "";
    }

    public String getAppKey() {
        return mKit.getAppKey();
    }

    public YWLoginState getLoginState() {
        return mKit.getLoginState();
    }
}
