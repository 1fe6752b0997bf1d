/*
 * Receives WeChat payment results. initViews creates the API with the app id and hands it the
 * launching intent. onNewIntent does the same for intents sent to a running instance. The SDK then
 * calls onResp, which turns the error code into a message, tells the static PayListener if one is
 * set, shows a toast and finishes.
 */
package com.landelin.ygtool.wxapi;

import android.content.Intent;
import android.widget.Toast;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.pay.component.model.KeyLibs;
import com.landelin.ygtool.listener.PayListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 *
 * 微信支付的回调界面
 *
 */
public class WXPayEntryActivity extends BaseProtocolActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    private String tag = getClass().getName();
    /**
     * Static so payment code can register it with setPayCallback before this activity exists; it
     * stays set after the activity ends.
     */
    private static PayListener payCallback;

    public static void setPayCallback(PayListener payCallback) {
        WXPayEntryActivity.payCallback = payCallback;
    }

    public WXPayEntryActivity() {
        super(R.layout.pay_result);
    }

    @Override
    public void initViews() {
        api = WXAPIFactory.createWXAPI(this, KeyLibs.weixin_appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent rather than the one that started the
        // activity.
        setIntent(intent);
        // Relies on api having been created in initViews.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.logErrorMessage(tag, "onPayFinish, errCode = " + resp.errCode);

        // Codes other than 0, -1 and -2 keep this empty text and call no listener.
        String result = "";

        if (resp.errCode == 0) {
            result = "支付成功";
            // Only success sets RESULT_OK; other outcomes keep the default result.
            setResult(RESULT_OK);
            if (payCallback != null) {
                payCallback.payOk(resp.errCode + "");
            }
        } else if (resp.errCode == -1) {
            result = "支付失败";
            if (payCallback != null) {
                // Failure and cancel both go to payCancel with the code as text, for example "-1".
                payCallback.payCancel(resp.errCode + "");
            }
        } else if (resp.errCode == -2) {
            result = "已取消支付";
            if (payCallback != null) {
                payCallback.payCancel(resp.errCode + "");
            }
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        // Runs for every code, so the activity closes after any result.
        finish();
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {

    }

}
