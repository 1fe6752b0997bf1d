/*
 * Registers this app with the WeChat SDK each time the broadcast arrives, building a new IWXAPI
 * from the receiving context and the app id held in KeyLibs.
 */
package com.landelin.ygtool.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landelin.ygtool.activity.pay.component.model.KeyLibs;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信api监听器
 *
 */
public class WXAPIReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(KeyLibs.weixin_appId);


    }

}
