// Stand-in for the Alibaba cloud push service, which no registry serves: it delivers no pushes and answers register, bind and unbind with success.
package com.alibaba.sdk.android.push;

import android.content.Context;

public class CloudPushService {

    public void register(Context context, CommonCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void bindAccount(String account, CommonCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void unbindAccount(CommonCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
