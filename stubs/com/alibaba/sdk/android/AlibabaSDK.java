// Stand-in for the Alibaba cloud SDK entry point (push service), which no registry serves: init always succeeds and getService hands out a local push service.
package com.alibaba.sdk.android;

import android.content.Context;

import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.push.CloudPushService;

public final class AlibabaSDK {

    private static final CloudPushService PUSH_SERVICE = new CloudPushService();

    private AlibabaSDK() {
    }

    /** Reports success to the callback at once; there is nothing to set up. */
    public static void asyncInit(Context context, InitResultCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Returns the push service for CloudPushService.class, null for any other type. */
    public static <T> T getService(Class<T> type) {
        if (type != null && type.isInstance(PUSH_SERVICE)) {
            return type.cast(PUSH_SERVICE);
        }
        return null;
    }
}
