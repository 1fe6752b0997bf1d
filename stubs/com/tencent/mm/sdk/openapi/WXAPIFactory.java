// Stand-in for the WeChat API factory (billing), which no registry serves under this package: it hands out a WeChat API that never completes a payment.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new UnpaidWXAPI(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new UnpaidWXAPI(context);
    }
}
