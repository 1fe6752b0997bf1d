// Stand-in for the Umeng WeChat share handler, which no registry serves: it accepts its settings and adds nothing, since no WeChat share is made.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
    }

    public void addToSocialSDK() {
    }
}
