/*
 * Wraps the IM SDK behind one shared instance. initSDK_Sample keeps the Application and
 * initializes the SDK with an app key chosen by environment. When an earlier login left a user id
 * and app key in storage, it rebuilds the IM kit from them and registers the auto-login callback,
 * which records each state and broadcasts it locally. initIMKit creates the kit and attaches the
 * push and contact listeners. login_Sample and loginOut_Sample do nothing until a kit exists. The
 * push listeners read JSON from custom messages and either start call screens through the stored
 * Application or send message 1 to the handlers of the call screens.
 */
package com.landelin.ygtool.openim;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.mobileim.ui.chat.widget.YWSmilyMgr;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.tcms.env.YWEnvManager;
import com.alibaba.tcms.env.YWEnvType;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.person.CallInActivity;
import com.landelin.ygtool.activity.person.CallOutActivity;
import com.landelin.ygtool.agora.ChannelActivity;
import com.landelin.ygtool.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对OpenIM的SDK接口进行封装
 */
public class LoginSampleHelper {
    private static final String TAG = "LoginSampleHelper";
    public static final String APP_KEY_TEST = "YOUR_TEST_APP_KEY";
    public static String APP_KEY = "YOUR_APP_KEY";
    /**
     * Created eagerly, so every caller of getInstance shares this one helper and the kit, login
     * state and listeners it holds.
     */
    private static LoginSampleHelper sInstance = new LoginSampleHelper();
    /**
     * Starts as ONLINE and is overwritten by initSDK_Sample with the environment read from the
     * Application.
     */
    public static YWEnvType sEnvType = YWEnvType.ONLINE;
    private Application mApp;
    private YWIMKit mIMKit;
    private List<Map<YWTribe, YWTribeMember>> mTribeInviteMessages = new ArrayList<Map<YWTribe, YWTribeMember>>();
    /**
     * Begins as idle and changes only through the auto-login callback or setAutoLoginState.
     */
    private YWLoginState mAutoLoginState = YWLoginState.idle;

    public static LoginSampleHelper getInstance() {
        return sInstance;
    }

    /**
     * 获取OpenIM的IMKit对象
     */
    public YWIMKit getIMKit() {
        return mIMKit;
    }


    public void setIMKit(YWIMKit IMKit) {
        mIMKit = IMKit;
    }

    /**
     * 初始化YWIMKit
     */
    public YWIMKit initIMKit(String userId, String appKey) {
        // 根据appKey和userId初始化YWIMKit
        mIMKit = YWAPI.getIMKitInstance(userId, appKey);
        // Runs on every call, so a new kit always gets the listeners. Both add methods remove the
        // same listener objects first, so calling initIMKit again does not register them twice.
        addPushMessageListener();
        addContactListeners();
        return mIMKit;
    }

    public YWLoginState getAutoLoginState() {
        return mAutoLoginState;
    }

    public void setAutoLoginState(YWLoginState autoLoginState) {
        mAutoLoginState = autoLoginState;
    }

    /**
     * Must run before the push listeners fire, because they start activities through the mApp
     * stored here.
     */
    public void initSDK_Sample(Application app) {
        //初始化IM SDK
        mApp = app;
        sEnvType = YWEnvManager.getEnv(mApp);
        String uId = IMAutoLoginInfoStoreUtil.getLoginUserId();
        String lastAppKey = IMAutoLoginInfoStoreUtil.getAppkey();


        // The environment picks the init path. For ONLINE or PRE it uses the last stored app key,
        // or APP_KEY when none is stored. For TEST it uses aliInit with APP_KEY_TEST. For any
        // other environment type no init call is made.
        TcmsEnvType tcmsEnvType = EnvManager.getInstance().getCurrentEnvType(mApp);

        if (tcmsEnvType == TcmsEnvType.ONLINE || tcmsEnvType == TcmsEnvType.PRE) {
            if (TextUtils.isEmpty(lastAppKey)) {
                YWAPI.init(mApp, APP_KEY);
            } else {
                YWAPI.init(mApp, lastAppKey);
            }
        } else if (tcmsEnvType == TcmsEnvType.TEST) {
            YWAPI.aliInit(mApp, APP_KEY_TEST, "cnhhupan");
        }
        // The kit is rebuilt only when both the stored user id and app key are non-empty. On a
        // first run mIMKit stays null until initIMKit is called elsewhere, and login_Sample is
        // then a no-op.
        if (!TextUtils.isEmpty(uId) && !TextUtils.isEmpty(lastAppKey)) {
            LoginSampleHelper.getInstance().initIMKit(uId, lastAppKey);
        }
        // Registered after SDK init so that later auto-login results update mAutoLoginState and
        // reach the broadcast receivers.
        initAutoLoginStateCallback();
        YWSmilyMgr.setSmilyInitNotify(new YWSmilyMgr.SmilyInitNotify() {
            @Override
            public void onDefaultSmilyInitOk() {
                // Clears the notifier inside its own callback, so it acts only on the first notice
                // that the default smileys are ready.
                YWSmilyMgr.setSmilyInitNotify(null);
            }
        });
    }


    private void sendAutoLoginState(YWLoginState state) {
        // LocalBroadcastManager delivers only inside this process, to receivers registered for
        // this exact action string. The "state" extra carries getValue() of the state.
        Intent intent = new Intent("com.openim.autoLoginStateActionn");
        intent.putExtra("state", state.getValue());
        LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(intent);
    }

    /**
     * 使用IMKit的loginService登录OpenIM服务器
     */
    public void login_Sample(String userId, String password, String appKey, IWxCallback callback) {
        // With no kit, the method returns without calling the callback, so the caller gets no
        // success or error.
        if (mIMKit != null) {
            final YWLoginParam loginParam = YWLoginParam.createLoginParam(userId, password);

            // An empty app key, or either of the two listed keys, gets server type 0 and the plain
            // password type. Any other key keeps the defaults of createLoginParam.
            if (!TextUtils.isEmpty(appKey) && !"cntaobao".equals(appKey) && !"cnhhupan".equals(appKey)) {

            } else {
                loginParam.setServerType(0);
                loginParam.setPwdType(YWPwdType.pwd);
            }
            mIMKit.getLoginService().login(loginParam, callback);
        }
    }

    /**
     * Acts only on messages with sub-type 66 whose body is a YWCustomMessageBody with transparent
     * flag 1. Every other push is only logged.
     */
    private IYWP2PPushListener mP2PListener = new IYWP2PPushListener() {
        @Override
        public void onPushMessage(IYWContact iywContact, YWMessage ywMessage) {
            Logger.logErrorMessage("mP2PListener.onPushMessage", ywMessage.getMessageBody().getContent());
            Logger.logErrorMessage("mP2PListener.onPushMessage", "" + ywMessage.getSubType());
            if (ywMessage.getSubType() == 66) {
                if (ywMessage.getMessageBody() instanceof YWCustomMessageBody) {
                    final YWCustomMessageBody ywCustomMessageBody = (YWCustomMessageBody) ywMessage.getMessageBody();
                    Logger.logErrorMessage("mP2PListener.onPushMessage：点对点消息处理" + ywCustomMessageBody.getTransparentFlag(), ywCustomMessageBody.getContent());
                    if (ywCustomMessageBody.getTransparentFlag() == 1) {
                        String channelId = "";
                        String calltype = "";
                        JSONObject object = null;
                        try {
                            object = new JSONObject(ywCustomMessageBody.getContent());
                            // optString yields an empty string for an absent key. Content without
                            // "calltype" therefore leaves calltype empty and ends in the final
                            // return below.
                            channelId = object.optString("channel");
                            calltype = object.optString("calltype");
                            if (object.has("text")) {
                                object.getString("text");
                            } else if (object.has("customizeMessageType")) {
                                String customizeMessageType = object.getString("customizeMessageType");
                                if (!TextUtils.isEmpty(customizeMessageType)) {
                                    if (customizeMessageType.equals("PrivateImageRecvRead")) {//私有图片发送已读
                                        // A missing "PrivateImageRecvReadMessageId" key makes
                                        // getString throw a JSONException, caught below. A
                                        // non-numeric id is caught here, so channelId and calltype
                                        // keep whatever was already read.
                                        YWConversation conversation = mIMKit.getConversationService().getConversationByConversationId(ywMessage.getConversationId());
                                        try {
                                            conversation.updateMessageReadStatus(conversation, Long.parseLong(object.getString("PrivateImageRecvReadMessageId")));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Logger.logErrorMessage("JSONObject", "channelId" + channelId);
                        Logger.logErrorMessage("JSONObject", "calltype" + calltype);
                        // Dispatch by calltype. "video" opens CallInActivity. "openvideo" opens
                        // ChannelActivity with calling type 256 and also sends message 1 to the
                        // CallOutActivity handler. "closevideo" only signals a handler and
                        // returns. Any other value, including the empty default, returns without
                        // starting anything.
                        final Intent intent;
                        if ("video".equals(calltype)) {
                            intent = new Intent(mApp, CallInActivity.class);
                            // NEW_TASK is needed because the activity is started from the
                            // Application context rather than from an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else if ("openvideo".equals(calltype)) {
                            intent = new Intent(mApp, ChannelActivity.class);
                            intent.putExtra("EXTRA_CALLING_TYPE", 256);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (CallOutActivity.handler != null) {
                                CallOutActivity.handler.sendEmptyMessage(1);
                            }
                        } else if ("closevideo".equals(calltype)) {
                            // When the channel id equals the current user's id, the
                            // CallOutActivity handler gets message 1; otherwise the CallInActivity
                            // handler gets it. For example, channel "42" with current user "42"
                            // signals CallOutActivity.
                            if (channelId.equals(BaseActivity.getNowUser().getUserid())) {
                                if (CallOutActivity.handler != null) {
                                    CallOutActivity.handler.sendEmptyMessage(1);
                                }
                            } else {
                                if (CallInActivity.handler != null) {
                                    CallInActivity.handler.sendEmptyMessage(1);
                                }
                            }
                            return;
                        } else {
                            return;
                        }
                        // The caller is identified by the sender contact's user id, and the
                        // channel id goes along for joining the call.
                        intent.putExtra("user_id", iywContact.getUserId());
                        intent.putExtra("EXTRA_CHANNEL_ID", channelId);
                        mApp.startActivity(intent);
                    }
                }
            }
        }
    };

    // 监听群消息
    private IYWTribePushListener mTribeListener = new IYWTribePushListener() {

        @Override
        public void onPushMessage(final YWTribe tribe, YWMessage ywMessage) {
            Logger.logErrorMessage("mTribeListener.onPushMessage", ywMessage.getMessageBody().getContent());
            Logger.logErrorMessage("mTribeListener.onPushMessage", "" + ywMessage.getSubType());
            if (ywMessage.getSubType() == 17) {
                if (ywMessage.getMessageBody() instanceof YWCustomMessageBody) {
                    final YWCustomMessageBody ywCustomMessageBody = (YWCustomMessageBody) ywMessage.getMessageBody();
                    Logger.logErrorMessage("mTribeListener.onPushMessage：点对群消息处理" + ywCustomMessageBody.getTransparentFlag(), ywCustomMessageBody.getContent());
                    if (ywCustomMessageBody.getTransparentFlag() == 1) {
                        String channelId = "";
                        JSONObject object;
                        String contentString = ywCustomMessageBody.getContent();
                        try {
                            object = new JSONObject(contentString);
                            if (object.has("channel")) {
                                // Uses get().toString(), so a numeric channel such as 123 becomes
                                // "123" instead of failing.
                                channelId = object.get("channel").toString();
                            }
                        String callType = "";
                        if (object.has("calltype")) {
                            callType = object.get("calltype").toString();
                        }
                        if (object.has("text")) {
                            object.getString("text");
                        } else if (object.has("customizeMessageType")) {
                            String customizeMessageType = object.getString("customizeMessageType");
                            if (!TextUtils.isEmpty(customizeMessageType)) {
                                if (customizeMessageType.equals("PrivateImageRecvRead")) {//私有图片发送已读
                                    YWConversation conversation = mIMKit.getConversationService().getConversationByConversationId(ywMessage.getConversationId());
                                    try {
                                        conversation.updateMessageReadStatus(conversation, Long.parseLong(object.getString("PrivateImageRecvReadMessageId")));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        final Intent intent;
                        if ("video".equals(callType)) {
                            intent = new Intent(mApp, CallInActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else if ("openvideo".equals(callType)) {
                            return;
                        } else if ("closevideo".equals(callType)) {
                            return;
                        } else {
                            return;
                        }
                        intent.putExtra("user_id", tribe.getTribeId());
                        intent.putExtra("EXTRA_CHANNEL_ID", channelId);
                        mApp.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    }
                }
            }
        }
    };


    /**
     * Removing before adding keeps a single registration of each listener object when this runs
     * again for the same kit.
     */
    private void addPushMessageListener() {
        if (mIMKit != null) {
            IYWConversationService conversationService = mIMKit.getConversationService();
            conversationService.removeP2PPushListener(mP2PListener);
            conversationService.addP2PPushListener(mP2PListener);

            conversationService.removeTribePushListener(mTribeListener);
            conversationService.addTribePushListener(mTribeListener);
        }
    }

    /**
     * Each listener object is created once per helper and reused for every kit passed through
     * addContactListeners.
     */
    private IYWContactOperateNotifyListener mContactOperateNotifyListener = new ContactOperateNotifyListenerImpl();
    private IYWContactCacheUpdateListener mContactCacheUpdateListener = new ContactCacheUpdateListenerImpl();


    private void removeContactListeners() {
        if (mIMKit != null) {
            if (mContactOperateNotifyListener != null) {
                mIMKit.getContactService().removeContactOperateNotifyListener(mContactOperateNotifyListener);
            }
            if (mContactCacheUpdateListener != null) {
                mIMKit.getContactService().removeContactCacheUpdateListener(mContactCacheUpdateListener);
            }
        }
    }

    private void addContactListeners() {
        // Clears any earlier registration of the same objects first, so repeated initIMKit calls
        // do not stack listeners.
        removeContactListeners();
        if (mIMKit != null) {
            if (mContactOperateNotifyListener != null) {
                mIMKit.getContactService().addContactOperateNotifyListener(this.mContactOperateNotifyListener);
            }
            if (mContactCacheUpdateListener != null) {
                mIMKit.getContactService().addContactCacheUpdateListener(this.mContactCacheUpdateListener);
            }
        }
    }

    public void loginOut_Sample() {
        if (mIMKit != null) {
            // The logout callbacks are empty, so callers learn nothing of the logout's success or
            // failure.
            mIMKit.getLoginService().logout(new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onError(int errCode, String description) {

                }
            });
        }

    }

    private void initAutoLoginStateCallback() {
        // Maps the SDK's auto-login progress to logining, success to success and error to fail.
        // Each change is stored first and then broadcast, so readers of getAutoLoginState match
        // the last broadcast.
        YWChannel.setAutoLoginCallBack(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                mAutoLoginState = YWLoginState.success;
                sendAutoLoginState(mAutoLoginState);
            }

            @Override
            public void onProgress(int progress) {
                mAutoLoginState = YWLoginState.logining;
                sendAutoLoginState(mAutoLoginState);
            }

            @Override
            public void onError(int errCode, String description) {
                mAutoLoginState = YWLoginState.fail;
                sendAutoLoginState(mAutoLoginState);
            }
        });
    }

    public List<Map<YWTribe, YWTribeMember>> getTribeInviteMessages() {
        return mTribeInviteMessages;
    }
}
