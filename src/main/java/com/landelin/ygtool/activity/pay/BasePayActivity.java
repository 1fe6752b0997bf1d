/*
 * Base for payment screens. Each constructor registers the new instance with
 * WXPayEntryActivity.setPayCallback as a PayListener. mHandler takes SDK_PAY_FLAG messages whose
 * String payload is parsed by PayResult and routed to onAliPaySuccess or onAliPayError. Successful
 * ends set RESULT_OK and finish; failures and cancels go through cancelPay, which checks the order
 * held in the static order_sn and out_trade_no. onTaskSuccess reacts to the extract and recharge
 * request codes and dismisses the dialog afterwards.
 */
package com.landelin.ygtool.activity.pay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.listener.PayListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.wxapi.WXPayEntryActivity;

import java.math.BigDecimal;

public class BasePayActivity extends BaseProtocolActivity implements PayListener {
    public static final int SDK_PAY_FLAG = 1;

    public BasePayActivity(int layoutId) {
        super(layoutId);
        WXPayEntryActivity.setPayCallback(this);
    }

    public BasePayActivity(int layoutId, boolean hasTitleBar) {
        super(layoutId, hasTitleBar);
        WXPayEntryActivity.setPayCallback(this);
    }

    public BasePayActivity(int layoutId, int titleId) {
        super(layoutId, titleId);
        WXPayEntryActivity.setPayCallback(this);
    }

    public BasePayActivity(int layoutId, boolean hasTitleBar, int titleId,
                           int menuId) {
        super(layoutId, hasTitleBar, titleId, menuId);
        WXPayEntryActivity.setPayCallback(this);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // order_sn is static, so clearing it here also clears it for every other pay activity, and
        // cancelPay then sends no status check until it is set again.
        order_sn = "";
        firstPayType = "1";
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if ("rq_extract".equals(baseModel.getRequestcode())) {
            // Success is signalled by getSuccess() equal to "t"; anything else shows the server's
            // error message and keeps the screen open.
            if (baseModel.getSuccess().equals("t")) {
                showToast("提现申请已提交");
                setResult(RESULT_OK);
                finish();
            } else {
                showToast(baseModel.getError_msg());
            }
        } else if ("rq_recharge".equals(baseModel.getRequestcode())) {
            if (baseModel.getSuccess().equals("t")) {
                setResult(RESULT_OK);
                // The recharge response body is kept as mySign and the screen stays open, unlike
                // the extract branch, which finishes.
                mySign = (String) baseModel.getResponse();
            } else {
                showToast(baseModel.getError_msg());
            }
        } else if ("rq_payment".equals(baseModel.getRequestcode())) {
        } else if ("rq_check_cancel".equals(baseModel.getRequestcode())) {
        }
        // Runs for every request code, including rq_payment, rq_check_cancel and unknown ones, so
        // the dialog is dismissed whatever the outcome.
        dissDialog();
    }

    private AlertDialog payDialog;
    private View payView;
    private int Type = 1;

    protected final int MONEY_TYPE_EXTRACT = 0;
    protected final int MONEY_TYPE_RECHARGE = 1;
    protected final int MONEY_TYPE_PAYMENT = 2;
    /**
     * Defaults to 2, the value of MONEY_TYPE_PAYMENT.
     */
    protected int payType = 2;
    protected String mySign = "";
    protected StringBuffer prodouctparam = new StringBuffer();
    protected String orderidlist = "";
    /**
     * Upper limit for the amount typed in ExtractActivity; it starts at exactly zero.
     */
    protected BigDecimal money = new BigDecimal(0.0);
    protected String account = "";
    protected String pay_type = "1";
    protected String type = "1";
    protected String firstPayType = "1";
    /**
     * Passed to checkPaymentStatus before firstPayType, so the argument order there matters.
     */
    protected String secondPayType = "2";

    public void getExtractSign() {
    }

    public void getRechargeSign() {
    }

    public void getPaymentSign() {

    }

    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj must be a String, or this cast throws ClassCastException.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onAliPaySuccess(resultStatus);
                    } else {
                        // Any status other than "9000", including null, counts as a failure and
                        // triggers the order status check.
                        onAliPayError(resultStatus);
                    }
                    break;
                }
            }
        }
    };

    protected void onAliPaySuccess(String resultStatus) {
        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    protected void onAliPayError(String resultStatus) {
        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        cancelPay();
    }

    protected void Warning() {
        Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void payOk(String result) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void payCancel(String result) {
        cancelPay();
    }

    private void cancelPay() {
        // order_sn must not be null, because isEmpty() would throw; an empty value means no order
        // was stored, so no check is sent.
        if (!order_sn.isEmpty()) {
            ProtocolBill.getInstance().checkPaymentStatus(this,
                    order_sn,
                    out_trade_no, secondPayType, firstPayType, "3");
        }
    }

    /**
     * Static, so these order identifiers are shared by all pay activities and outlive any single
     * screen.
     */
    public static String order_id = "";
    public static String order_sn = "";
    public static String out_trade_no = "";
}
