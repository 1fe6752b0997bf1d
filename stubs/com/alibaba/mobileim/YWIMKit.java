// Stand-in for the instant-messaging SDK, which no registry serves: one account's entry point: services, login state and chat screens.
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.contact.ContactServiceImpl;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.ConversationServiceImpl;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.TribeServiceImpl;
import com.alibaba.mobileim.ui.ChattingActivity;

/**
 * Made by YWAPI.getIMKitInstance, one per user id and app key. Until login the kit acts as the
 * user id it was made for; after login as the user id that logged in.
 */
public class YWIMKit {
    private final String mUserId;
    private final String mAppKey;
    private String mLoginUserId;
    private YWLoginState mLoginState = YWLoginState.idle;
    private boolean mEnableNotification = true;
    private final ContactServiceImpl mContactService;
    private final ConversationServiceImpl mConversationService;
    private final TribeServiceImpl mTribeService;
    private final YWLoginService mLoginService;
    private final YWIMCore mIMCore;

    YWIMKit(String userId, String appKey) {
        mUserId = userId == null ? "" : userId;
        mAppKey = appKey == null ? "" : appKey;
        mContactService = new ContactServiceImpl(this);
        mConversationService = new ConversationServiceImpl(this);
        mTribeService = new TribeServiceImpl(this);
        mLoginService = new YWLoginService(this);
        mIMCore = new YWIMCore(this);
    }

    /** The user id the kit was made for. */
    public String getUserId() {
        return mUserId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    /** The account this kit acts as: the logged-in user id, else the one it was made for. */
    public String getIdentity() {
        return mLoginUserId != null ? mLoginUserId : mUserId;
    }

    public boolean isLoggedIn() {
        return mLoginState == YWLoginState.success;
    }

    public YWLoginState getLoginState() {
        return mLoginState;
    }

    void setLoginState(YWLoginState state, String loginUserId) {
        mLoginState = state;
        mLoginUserId = loginUserId;
    }

    public IYWContactService getContactService() {
        return mContactService;
    }

    public IYWConversationService getConversationService() {
        return mConversationService;
    }

    public IYWTribeService getTribeService() {
        return mTribeService;
    }

    public YWLoginService getLoginService() {
        return mLoginService;
    }

    public YWIMCore getIMCore() {
        return mIMCore;
    }

    public void setEnableNotification(boolean enable) {
        mEnableNotification = enable;
    }

    public boolean isEnableNotification() {
        return mEnableNotification;
    }

    /** Opens the plain chat screen on the one-to-one conversation with userId. */
    public Intent getChattingActivityIntent(String userId, String appKey) {
        Intent intent = baseIntent();
        intent.putExtra(ChattingActivity.EXTRA_TARGET_USER, userId);
        return intent;
    }

    /** Opens the plain chat screen on the conversation of a tribe. */
    public Intent getTribeChattingActivityIntent(long tribeId) {
        Intent intent = baseIntent();
        intent.putExtra(ChattingActivity.EXTRA_TRIBE_ID, tribeId);
        return intent;
    }

    /** Opens the plain chat screen on any conversation of this kit. */
    public Intent getConversationIntent(YWConversation conversation) {
        if (conversation.getConversationBody() instanceof YWP2PConversationBody) {
            return getChattingActivityIntent(
                    ((YWP2PConversationBody) conversation.getConversationBody()).getContact().getUserId(), mAppKey);
        }
        if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
            return getTribeChattingActivityIntent(
                    ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeId());
        }
        Intent intent = baseIntent();
        intent.putExtra(ChattingActivity.EXTRA_CUSTOM_ID,
                ((YWCustomConversationBody) conversation.getConversationBody()).getIdentity());
        return intent;
    }

    private Intent baseIntent() {
        Context context = YWChannel.getApplication();
        Intent intent = context != null ? new Intent(context, ChattingActivity.class) : new Intent();
        intent.putExtra(ChattingActivity.EXTRA_KIT_USER, mUserId);
        intent.putExtra(ChattingActivity.EXTRA_KIT_APP_KEY, mAppKey);
        return intent;
    }
}
