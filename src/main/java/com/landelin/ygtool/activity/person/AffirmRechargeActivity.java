/*
 * Runs the recharge confirmation screen, which pays a fixed amount through either Alipay or WeChat
 * Pay. Tapping the pay label first requests an order number; when it arrives, onTaskSuccess picks
 * a path from mIsAlipay. The Alipay path asks the server for a signed order string, then runs
 * PayTask on a worker thread and posts the result to mHandler. The WeChat path asks the server for
 * an order XML, decodes it into a PayReq and sends it through msgApi. The two check boxes act as
 * one choice and set mIsAlipay.
 */
package com.landelin.ygtool.activity.person;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.pay.BasePayActivity;
import com.landelin.ygtool.activity.pay.component.model.KeyLibs;
import com.landelin.ygtool.activity.pay.component.model.PayType;
import com.landelin.ygtool.activity.pay.component.pays.weixin.WeixinPay;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.DoalipayModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class AffirmRechargeActivity extends BasePayActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The message "what" code used when the Alipay result string is posted to mHandler.
     */
    protected static final int PAY_FLAG = 1;
    CheckBox mRbtnSelectAlipay;
    CheckBox mRbtnSelectWechat;
    TextView mTvAffirmPay;
    protected IWXAPI msgApi;

    /**
     * Starts true, so Alipay is preselected; onTaskSuccess reads it again when the order number
     * comes back.
     */
    private boolean mIsAlipay = true;
    private String mMoney;
    private PayType mPayType;
    private String sign;

    public AffirmRechargeActivity() {
        super(R.layout.act_affirm_recharge);
    }

    /**
     * 从intent里获取传进来的数据
     */
    @Override
    public void getIntentData() {

    }

    private void init() {
        // msgApi is created and registered once here, then reused for the install and support
        // checks and for sendReq.
        msgApi = WXAPIFactory.createWXAPI(this, KeyLibs.weixin_appId,true);
        msgApi.registerApp(KeyLibs.weixin_appId);
        // The initial check is applied before the listeners are attached below, so setting it does
        // not call onCheckedChanged.
        mRbtnSelectAlipay.setChecked(mIsAlipay);
        // The amount arrives as a String extra under "data" and is used unchanged in the label and
        // in both order requests.
        mMoney = (String) getIntent().getSerializableExtra("data");

        mTvAffirmPay.setText("确认支付" + "\u00a5" + mMoney + "元");
        mRbtnSelectAlipay.setOnCheckedChangeListener(this);
        mRbtnSelectWechat.setOnCheckedChangeListener(this);
        mTvAffirmPay.setOnClickListener(this);
    }


    @Override
    public void findIds() {
        super.findIds();
        mRbtnSelectAlipay = (CheckBox) $(R.id.rbtn_select_alipay);
        mRbtnSelectWechat = (CheckBox) $(R.id.rbtn_select_wechat);
        mTvAffirmPay = (TextView) $(R.id.tv_affirm_pay);
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("确认充值");
        // init runs last because it sets text and listeners on the views assigned just above.
        init();

    }

    /**
     * 初始化控件
     */
    @Override
    public void initViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_affirm_pay:

                // Both branches send the same order number request; the payment path is chosen
                // only when the reply reaches onTaskSuccess.
                if (mIsAlipay) {

                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().generateOrderSn(this, getNowUser().getUserid(), "2", "1", "", mMoney);
                } else {

                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().generateOrderSn(this, getNowUser().getUserid(), "2", "1", "", mMoney);

                }
                break;

        }
    }

    /**
     * 请求成功返回
     */
    @Override
    public void onTaskSuccess(BaseModel model) {
        switch (model.getRequestcode()) {
            case "rq_generate_order_sn":
                // The order number is stored in the inherited order_sn field, which PayAli and
                // PayWeixin then read.
                order_sn = (String) model.getResponse();
                // 根据接口判断调用接口
                if (mIsAlipay) {
                    PayAli();
                } else {
                    PayWeixin();
                }
                break;
            case "rq_doalipay":
                DoalipayModel dam = (DoalipayModel) model.getResponse();
                // The server-signed order string is kept in the sign field so the Runnable below
                // can read it; out_trade_no is stored alongside it.
                sign = dam.getInfo();
                out_trade_no = dam.getOut_trade_no();
                Logger.logErrorMessage("onTaskSuccess", sign);
                // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread
                // instead of the main thread.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(AffirmRechargeActivity.this);
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(sign, true);

                        // The result is handed back through mHandler under PAY_FLAG, because this
                        // code runs off the main thread.
                        Message msg = new Message();
                        msg.what = PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                // 在后台线程中调用支付
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
            case "rq_unifiedorder_xml":
                Logger.logErrorMessage("onTaskSuccess", model.getResponseData());
                // The raw XML reply becomes a key/value map; if decoding yields null, the user
                // sees a toast and no request is built.
                Map map = WeixinPay.DecodeXml(model.getResponseData());
                if (map == null) {
                    showToast("xml为" + map);
                    return;
                }
                Logger.logErrorMessage("onTaskSuccess", map.toString());

                // On a "FAIL" result_code, err_code_des is shown if present, otherwise err_code.
                if ("FAIL".equals(map.get("result_code"))) {

                    showToast(map.get("err_code_des") == null ? (String) map.get("err_code") : (String) map.get("err_code_des"));
                    return;
                }


                // WeChat availability is checked again because time has passed since PayWeixin
                // checked it.
                if (!msgApi.isWXAppInstalled()) {
                    showToast("没有安装微信");
                } else if (!msgApi.isWXAppSupportAPI()) {
                    showToast("当前版本不支持支付功能");
                } else {
                    /**
                     * 库方法获取页面数据开始支付
                     */

                    PayReq req = new PayReq();

                    req.appId = (String) map.get("appid");
                    req.partnerId = (String) map.get("partnerid");
                    req.prepayId = (String) map.get("prepayid");
                    // packageValue is a fixed literal; the other PayReq fields are copied from the
                    // decoded reply.
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = (String) map.get("noncestr");
                    req.timeStamp = (String) map.get("timestamp");
                    req.sign = (String) map.get("sign");
                    msgApi.registerApp(KeyLibs.weixin_appId);
                    // checkArgs validates the request before it is sent; the toast then reports
                    // whether sendReq returned true.
                    if (req.checkArgs()) {
                        Toast.makeText(AffirmRechargeActivity.this, msgApi.sendReq(req) ? "正常调起支付" : "调起失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AffirmRechargeActivity.this, "微信签名错误", Toast.LENGTH_SHORT).show();

                    }

                }
                break;
            case "rq_check_cancel":
                // A cancel-check reply is shown only when its result is "ok"; any other result
                // does nothing.
                if(model.getResult().equals("ok")) {
                    showToast((String) model.getResponse());
                }


        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both boxes are cleared first, and then only the one that fired gets isChecked, so they
        // act as a single choice. mIsAlipay follows which box fired, not isChecked.
        mRbtnSelectAlipay.setChecked(false);
        mRbtnSelectWechat.setChecked(false);
        switch (buttonView.getId()) {
            case R.id.rbtn_select_alipay:
                mRbtnSelectAlipay.setChecked(isChecked);
                mIsAlipay = true;
                break;

            case R.id.rbtn_select_wechat:
                mRbtnSelectWechat.setChecked(isChecked);
                mIsAlipay = false;
                break;
            default:
                break;
        }
    }

    /**
     * 支付宝
     */
    protected void PayAli() {
        // Asks the server for the signed Alipay order for order_sn; the reply comes back as
        // "rq_doalipay".
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().payWithAlipay(AffirmRechargeActivity.this, secondPayType, firstPayType, "0", order_sn);
    }

    /**
     * 微信支付
     */
    protected void PayWeixin() {
        // The request is sent only if WeChat is installed and supports the pay API; otherwise a
        // toast explains why and nothing is sent.
        if (!msgApi.isWXAppInstalled()) {
            showToast("没有安装微信");
        } else if (!msgApi.isWXAppSupportAPI()) {
            showToast("当前版本不支持支付功能");
        } else {

            isControl.add(false);
            showDialog();
            // The reply arrives as "rq_unifiedorder_xml" and is handled in onTaskSuccess.
            ProtocolBill.getInstance().createWechatOrderXml(this, getNowUser().getUserid(), "0", order_sn, "127.0.0.1", firstPayType, secondPayType, mMoney + "", "", KeyLibs.ali_partner, "", "1");

        }
    }


}
