// Stand-in for the instant-messaging SDK, which no registry serves: what a login needs.
package com.alibaba.mobileim;

import com.alibaba.mobileim.login.YWPwdType;

public class YWLoginParam {
    private final String mUserId;
    private final String mPassword;
    private int mServerType = 1;
    private YWPwdType mPwdType = YWPwdType.token;

    private YWLoginParam(String userId, String password) {
        mUserId = userId;
        mPassword = password;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }

    public String getUserId() {
        return mUserId;
    }

    public String getPassword() {
        return mPassword;
    }

    public int getServerType() {
        return mServerType;
    }

    public void setServerType(int serverType) {
        mServerType = serverType;
    }

    public YWPwdType getPwdType() {
        return mPwdType;
    }

    public void setPwdType(YWPwdType pwdType) {
        mPwdType = pwdType;
    }
}
