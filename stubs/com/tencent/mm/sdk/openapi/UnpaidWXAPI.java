// Stand-in for the WeChat API (billing), which no registry serves under this package: it answers unpaid. sendReq accepts a payment request (returns true) and, like a user who backs out in WeChat, answers it with "cancelled" (errCode -2) through the app's <package>.wxapi.WXPayEntryActivity when the manifest declares one; no payment ever succeeds.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

final class UnpaidWXAPI implements IWXAPI {

    /** Intent extra that carries the answer to the pay entry screen. */
    static final String EXTRA_ERR_CODE = "com.tencent.mm.sdk.openapi.stub.errCode";
    static final int ERR_USER_CANCEL = -2;

    private final Context context;

    UnpaidWXAPI(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req instanceof PayReq && context != null) {
            String pkg = context.getPackageName();
            Intent answer = new Intent();
            answer.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
            answer.putExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
            if (!(context instanceof Activity)) {
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (context.getPackageManager().resolveActivity(answer, 0) != null) {
                try {
                    context.startActivity(answer);
                } catch (ActivityNotFoundException e) {
                    // No entry screen: the request simply gets no answer.
                }
            }
        }
        return true;
    }

    /** Hands the "cancelled" answer carried by the intent to the handler; other intents are not WeChat's. */
    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        int errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
        if (errCode == 0) {
            // Never a payment: nothing here may report success.
            errCode = ERR_USER_CANCEL;
        }
        handler.onResp(new BaseResp(errCode, "cancelled"));
        return true;
    }
}
