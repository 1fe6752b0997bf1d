/*
 * Runs the payment screen for an order, deposit, recharge or purchase, and lets the user pay from
 * balance, through Alipay or through WeChat. getIntentData copies the intent's "data" map into
 * fields. initViews preselects a payment method from the user's balance and shows one of three
 * panels based on isDeposit and secondPayType. Tapping btn_ok calls Pay, which dispatches on
 * payType to a method that sends one ProtocolBill request. onTaskSuccess then branches on the
 * request code: WeChat prepay XML becomes a PayReq, the Alipay order string goes to PayTask on a
 * worker thread, and a balance payment finishes with RESULT_OK.
 */
package com.landelin.ygtool.activity.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.pay.component.model.KeyLibs;
import com.landelin.ygtool.activity.pay.component.model.PayType;
import com.landelin.ygtool.activity.pay.component.pays.weixin.WeixinPay;
import com.landelin.ygtool.activity.person.MyRechargeActivity;
import com.landelin.ygtool.activity.setting.PayPasswordActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.DoalipayModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BasePayActivity implements View.OnClickListener {
    protected TextView tv_balance, tv_deposit, tv_payment_money;
    protected View ll_pay0, ll_pay1, ll_pay2, btn_ok, ll_payment, ll_info,
            ll_recharge;
    protected ImageView iv_pay0, iv_pay1, iv_pay2;
    protected EditText et_money;
    /**
     * Starts as BalancePay, but initViews overrides it from the balance and onClick changes it;
     * Pay dispatches on whatever it holds when btn_ok is tapped.
     */
    protected PayType payType = PayType.BalancePay;
    /**
     * Filled from the intent's "money" entry and rewritten by the et_money watcher on each edit;
     * it is sent as the amount whenever isDeposit is false.
     */
    protected Double money = 0.00;
    /**
     * Stays true if the intent has no extras, because getIntentData returns before assigning it;
     * otherwise it is true only when firstPayType equals "2".
     */
    protected boolean isDeposit = true;
    protected String deposit;
    /**
     * Written in onTaskSuccess from the rq_doalipay response and read later by the worker thread
     * that calls PayTask.pay.
     */
    protected String sign = "";
    protected String sum_months = "";
    protected String businessid = "";
    protected String sum_type = "";
    /**
     * Tag placed in msg.what for the Alipay result message that is posted to mHandler.
     */
    protected static final int PAY_FLAG = 1;


    public PayActivity() {
        super(R.layout.act_pay);
    }

    /**
     * Created in initViews, so PayWeixin and the WeChat branch of onTaskSuccess depend on
     * initViews having run first.
     */
    protected IWXAPI msgApi;

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Without extras every field keeps its default value, for example money 0.0 and empty
        // sum_months.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent()
                .getSerializableExtra("data");
        firstPayType = (String) data.get("firstPayType");
        // "2".equals is null-safe, so a missing firstPayType yields false rather than an
        // exception.
        isDeposit = "2".equals(firstPayType);
        secondPayType = (String) data.get("secondPayType");
        // A missing or empty value becomes "2", which initViews treats as a recharge and answers
        // with the editable amount panel.
        if (secondPayType == null || secondPayType.isEmpty()) {
            secondPayType = "2";
        }
        if (data.containsKey("order_id")) {
            order_id = (String) data.get("order_id");
        }
        if (data.containsKey("order_sn")) {
            order_sn = (String) data.get("order_sn");
        }
        if (data.containsKey("deposit")) {
            deposit = (String) data.get("deposit");
        }
        if (data.containsKey("money")) {
            // The entry must be a numeric string; "12.50" becomes 12.5 and is later displayed as
            // "12.5元". A non-numeric value makes parseDouble throw.
            money = Double.parseDouble((String) data.get("money")) * 1.0;
        }
        if (data.containsKey("sum_months")) {
            sum_months = (String) data.get("sum_months");
        }
        if (data.containsKey("businessid")) {
            businessid = (String) data.get("businessid");
        }
        if (data.containsKey("sum_type")) {
            sum_type = (String) data.get("sum_type");
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("付款");
        ll_pay0 = findViewById(R.id.ll_pay0);
        ll_pay1 = findViewById(R.id.ll_pay1);
        ll_pay2 = findViewById(R.id.ll_pay2);
        iv_pay0 = (ImageView) findViewById(R.id.iv_pay0);
        iv_pay1 = (ImageView) findViewById(R.id.iv_pay1);
        iv_pay2 = (ImageView) findViewById(R.id.iv_pay2);
        btn_ok = findViewById(R.id.btn_ok);
        et_money = (EditText) findViewById(R.id.et_money);
        tv_deposit = (TextView) findViewById(R.id.tv_deposit);
        tv_payment_money = (TextView) findViewById(R.id.tv_payment_money);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        ll_info = findViewById(R.id.ll_info);
        ll_payment = findViewById(R.id.ll_payment);
        ll_recharge = findViewById(R.id.ll_recharge);
    }

    @Override
    public void initViews() {
        // The API object is created without an app id, and the next line registers the id from
        // KeyLibs.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        msgApi.registerApp(KeyLibs.weixin_appId);
        ll_pay0.setOnClickListener(this);
        ll_pay1.setOnClickListener(this);
        ll_pay2.setOnClickListener(this);
        iv_pay0.setOnClickListener(this);
        iv_pay1.setOnClickListener(this);
        iv_pay2.setOnClickListener(this);
        tv_balance.setText("余额：" + getNowUser().getBalance() + "元");
        btn_ok.setOnClickListener(this);
        // The balance string is parsed as a number; "0.00" equals 0, so AliPay is preselected,
        // while any other value preselects the balance option.
        if (Double.parseDouble(getNowUser().getBalance()) == 0) {
            payType = PayType.AliPay;
            iv_pay1.setImageResource(R.drawable.choose);
        } else {
            payType = PayType.BalancePay;
            iv_pay0.setImageResource(R.drawable.choose);
        }

        if (et_money != null) {
            et_money.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field resets money to 0.0. A lone "." is rewritten to "0." with the
                    // cursor moved to the end; that setText fires this watcher again, and "0."
                    // then parses to 0.0. Other text parses directly, for example "15.5" gives
                    // 15.5.
                    if (et_money.getText().toString().isEmpty()) {
                        money = 0.00;
                    } else {
                        if (".".equals(et_money.getText().toString())) {
                            et_money.setText("0.");
                            et_money.setSelection(et_money.getText().length());
                        } else {
                            money = Double.parseDouble(et_money.getText()
                                    .toString());
                        }
                    }
                }
            });
        }

        // Panels are switched only when both views exist in the inflated layout.
        if (ll_payment != null && ll_recharge != null) {

            // The deposit case shows only the info row with the deposit text and hides both the
            // fixed-amount panel and the editable-amount panel.
            if (isDeposit) {
                mTitle.setTitle("缴纳定金");
                ll_info.setVisibility(View.VISIBLE);
                tv_deposit.setText(deposit + "元");
                ll_payment.setVisibility(View.GONE);
                ll_recharge.setVisibility(View.GONE);

            } else {
                // Types "1" and "7" show the amount as fixed, read-only text.
                if ("1".equals(secondPayType)) {
                    mTitle.setTitle("付款");
                    ll_info.setVisibility(View.GONE);
                    tv_payment_money.setText(money + "元");
                    ll_payment.setVisibility(View.VISIBLE);
                    ll_recharge.setVisibility(View.GONE);
                } else if ("7".equals(secondPayType)) {
                    mTitle.setTitle("付款");
                    ll_info.setVisibility(View.GONE);
                    tv_payment_money.setText(money + "元");
                    ll_payment.setVisibility(View.VISIBLE);
                    ll_recharge.setVisibility(View.GONE);
                } else {

                    // Any other type shows the editable amount. Only "2", "3" and "4" change the
                    // title; other values keep the title set in findIds.
                    if ("2".equals(secondPayType)) {
                        mTitle.setTitle("充值");
                    } else if ("3".equals(secondPayType)) {
                        mTitle.setTitle("购买vip");
                    } else if ("4".equals(secondPayType)) {
                        mTitle.setTitle("购买");
                    }
                    ll_info.setVisibility(View.GONE);
                    // Prefills the field, for example money 0.0 becomes "0.0"; the watcher fires
                    // on this setText and parses the same value back into money.
                    et_money.setText("" + money);
                    ll_payment.setVisibility(View.GONE);
                    ll_recharge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onTaskSuccess(BaseModel data) {
        // Decodes the prepay XML into a map. A result_code of "FAIL" shows err_code_des, or
        // err_code when the description is absent, and stops before WeChat is contacted.
        if ("rq_unifiedorder_xml".equals(data.getRequestcode())) {
            Logger.logErrorMessage("onTaskSuccess", data.getResponseData());
            Map<String, String> dataMap = null;
            dataMap = WeixinPay.DecodeXml(data.getResponseData());
            if (dataMap != null) {
                if ("FAIL".equals(dataMap.get("result_code"))) {
                    showToast(dataMap.get("err_code_des") == null ? dataMap
                            .get("err_code") : dataMap.get("err_code_des"));
                    return;
                }

                // The installation and API-support checks run again here, even though PayWeixin
                // already checked them before sending the request.
                if (!msgApi.isWXAppInstalled()) {
                    showToast("没有安装微信");
                    return;
                }

                if (!msgApi.isWXAppSupportAPI()) {
                    showToast("当前版本不支持支付功能");
                    return;
                }

                // Every field except packageValue comes from the decoded map; packageValue is the
                // fixed string "Sign=WXPay".
                PayReq req = new PayReq();
                req.appId = dataMap.get("appid");
                req.partnerId = dataMap.get("partnerid");
                req.prepayId = dataMap.get("prepayid");
                req.packageValue = "Sign=WXPay";
                req.nonceStr = dataMap.get("noncestr");
                req.timeStamp = dataMap.get("timestamp");
                req.sign = dataMap.get("sign");
                msgApi.registerApp(KeyLibs.weixin_appId);
                Toast.makeText(PayActivity.this, "正常调起支付", Toast.LENGTH_SHORT)
                        .show();
                msgApi.sendReq(req);
            }
        } else if ("rq_doalipay".equals(data.getRequestcode())) {
            // The info string is kept in sign for the worker thread, and out_trade_no is stored in
            // the inherited field.
            DoalipayModel value = (DoalipayModel) data.getResponse();
            sign = value.getInfo();
            out_trade_no = value.getOut_trade_no();
            Logger.logErrorMessage("onTaskSuccess", sign);
            // PayTask.pay runs on a new thread, and its result string is posted to mHandler in a
            // Message tagged PAY_FLAG rather than being handled on this thread.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象

                    PayTask alipay = new PayTask(PayActivity.this);
                    // 调用支付接口，获取支付结果

                    String result = alipay.pay(sign, true);
                    Message msg = new Message();
                    msg.what = PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if ("rq_balance_payment".equals(data.getRequestcode())) {
            // Shows the ts text from the returned UserModel, then returns RESULT_OK to the caller
            // and closes the screen.
            showToast(((UserModel) data.getResponse()).getTs());
            if ("3".equals(secondPayType)) {
            }
            setResult(Activity.RESULT_OK);
            finish();
        } else if ("rq_check_cancel".equals(data.getRequestcode())) {

        }
    }


    @Override
    public void onTaskFail(BaseModel data) {
        // The dialog appears only when the error text matches this exact string. "其他支付" has no
        // listener, so it just closes the dialog and leaves the user on the method picker; every
        // other error goes to the base handler.
        if ("余额不足，请选择其他支付方式！".equals(data.getError())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("余额不足，请充值或选择其他支付方式!")
                    .setNegativeButton("其他支付", null)
                    .setPositiveButton("立即充值",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // REQUEST_CODE_MY_RECHARGE is what onActivityResult uses to refresh the
                                    // balance after a recharge.
                                    startActivityForResult(
                                            MyRechargeActivity.class, null,
                                            REQUEST_CODE_MY_RECHARGE);
                                }
                            });
            builder.show();
        } else {
            super.onTaskFail(data);
        }
    }

    @Override
    public void onClick(View v) {
        // The row and its icon share one case. Each case sets payType and updates all three icons,
        // so exactly one icon shows choose.
        switch (v.getId()) {
            case R.id.btn_ok:
                Pay();
                break;
            case R.id.ll_pay0:
            case R.id.iv_pay0:
                payType = PayType.BalancePay;
                iv_pay0.setImageResource(R.drawable.choose);
                iv_pay1.setImageResource(R.drawable.unchoose);
                iv_pay2.setImageResource(R.drawable.unchoose);
                break;
            case R.id.ll_pay1:
            case R.id.iv_pay1:
                payType = PayType.AliPay;
                iv_pay0.setImageResource(R.drawable.unchoose);
                iv_pay1.setImageResource(R.drawable.choose);
                iv_pay2.setImageResource(R.drawable.unchoose);
                break;
            case R.id.ll_pay2:
            case R.id.iv_pay2:
                payType = PayType.WeixinPay;
                iv_pay0.setImageResource(R.drawable.unchoose);
                iv_pay1.setImageResource(R.drawable.unchoose);
                iv_pay2.setImageResource(R.drawable.choose);
                break;
            default:
                break;
        }
    }

    public void Pay() {
        switch (payType) {
            case BalancePay:
                PayBalance();
                break;
            case AliPay:
                PayAli();
                break;
            case WeixinPay:
                PayWeixin();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the payment password in a dialog; the neutral button opens PayPasswordActivity
     * instead. Confirming requires text that is not blank after trimming, but the untrimmed text
     * is sent. The amount is deposit when isDeposit is true and otherwise money as a string, for
     * example 12.5 becomes "12.5".
     */
    protected void PayBalance() {
        final EditText inputServer = new EditText(this);
        inputServer
                .setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入支付密码").setIcon(android.R.drawable.ic_dialog_info)
                .setView(inputServer)
                .setNegativeButton("取消", null);
        builder.setNeutralButton("设置支付密码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(PayPasswordActivity.class);
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(inputServer.getText().toString().trim())) {
                    // Each payment path adds false to isControl and calls showDialog before
                    // sending its request.
                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().addOrder(PayActivity.this,
                            getNowUser().getUserid(),
                            order_id,
                            order_sn,
                            firstPayType,
                            secondPayType,
                            isDeposit ? deposit + "" : money + "",
                            sum_months,
                            businessid,
                            sum_type,
                            inputServer.getText().toString());
                    // The dialog is dismissed only after a request was sent; a blank password
                    // shows a toast instead.
                    dialog.dismiss();
                } else {
                    showToast("请输入支付密码");
                }
            }
        });
        builder.show();
    }

    /**
     * Sends only the pay types and order identifiers, not an amount; the reply is handled in the
     * rq_doalipay branch of onTaskSuccess.
     */
    protected void PayAli() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().payWithAlipay(this, secondPayType,
                firstPayType, order_id, order_sn);
    }

    /**
     * These checks run before any request, so no WeChat order is requested when the app is missing
     * or unsupported. The reply is handled in the rq_unifiedorder_xml branch.
     */
    protected void PayWeixin() {
        if (!msgApi.isWXAppInstalled()) {
            showToast("没有安装微信");
            return;
        }

        if (!msgApi.isWXAppSupportAPI()) {

            showToast("当前版本不支持支付功能");
            return;
        }
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().createWechatOrderXml(this, getNowUser().getUserid(),
                order_id, order_sn, "127.0.0.1", firstPayType, secondPayType,
                isDeposit ? deposit + "" : money + "",
                sum_months, businessid, sum_type, "1");
    }




    @Override
    public void payCancel(String userID) {
        super.payCancel(userID);
    }

    /**
     * Only shows a toast; it neither finishes the screen nor sets a result.
     */
    public void Success() {
        if ("3".equals(secondPayType)) {
        }
        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void Warning() {
        Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();

    }

    public void Error() {
        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();

    }

    /**
     * 处理进行充值返回的请求
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. A return from the recharge screen refreshes the
        // balance text from getNowUser. Any other request code shows a toast at the top of the
        // screen and finishes the activity.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_MY_RECHARGE) {
                tv_balance.setText("余额：" + getNowUser().getBalance() + "元");
            } else {
                Logger.logErrorMessage("PayActivity", "onActivityResult");
                if ("3".equals(secondPayType)) {
                }
                Toast toast = Toast
                        .makeText(PayActivity.this, "onActivityResult支付成功",
                                Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();
                finish();
            }
        }
    }
}
