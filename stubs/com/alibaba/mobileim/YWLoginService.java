// Stand-in for the instant-messaging SDK, which no registry serves: login and logout of a kit.
package com.alibaba.mobileim;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;

/**
 * No password is checked: any non-empty user id logs in. A successful login is stored for
 * auto-login (IMAutoLoginInfoStoreUtil); logout forgets it.
 */
public class YWLoginService {
    private final YWIMKit mKit;

    YWLoginService(YWIMKit kit) {
        mKit = kit;
    }

    public void login(YWLoginParam param, IWxCallback cb) {
        if (param == null || TextUtils.isEmpty(param.getUserId())) {
            mKit.setLoginState(YWLoginState.fail, null);
            IMHub.error(cb, IMHub.ERR_BAD_ARGUMENT, "user id is empty");
            return;
        }
        mKit.setLoginState(YWLoginState.success, param.getUserId());
        IMAutoLoginInfoStoreUtil.store(param.getUserId(), mKit.getAppKey());
        IMHub.success(cb);
    }

    public void logout(IWxCallback cb) {
        mKit.setLoginState(YWLoginState.idle, null);
        IMAutoLoginInfoStoreUtil.clear();
        IMHub.success(cb);
    }

    public YWLoginState getLoginState() {
        return mKit.getLoginState();
    }

    /** Logs the kit in from the stored login and tells the auto-login callback (YWChannel). */
    void autoLogin(String userId) {
        mKit.setLoginState(YWLoginState.success, userId);
        IMHub.post(new Runnable() {
            @Override
            public void run() {
                IWxCallback cb = YWChannel.getAutoLoginCallBack();
                if (cb != null) {
                    cb.onSuccess();
                }
            }
        });
    }
}
