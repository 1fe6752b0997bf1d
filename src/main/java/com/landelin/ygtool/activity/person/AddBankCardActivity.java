/*
 * Collects the details of a bank account to bind for withdrawals: bank, branch, account type, card
 * number, holder name and an SMS verification code. findIds looks up the views and then calls
 * init, which registers the click listeners and creates the dialog builder. The get-code and
 * complete buttons both go through checkValues, which copies the field text into member strings
 * that bindDepositWay reads later. Its flag decides whether a verification message is requested or
 * the binding is submitted. Server replies arrive in onTaskSuccess keyed by request code, and a
 * successful bind returns RESULT_OK and closes the screen.
 */
package com.landelin.ygtool.activity.person;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.InputUtil;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.HashMap;
import java.util.Map;

public class AddBankCardActivity extends BaseProtocolActivity implements OnClickListener {

    EditText mEtAccountAlipay;
    EditText mEtBankArea;
    TextView mTvAccountType;
    LinearLayout mLlAccountType;
    EditText mEtBankNumber;
    EditText mEtAccountName;
    EditText mEtVerificCode;
    TextView mTvGetVerificCode;
    TextView mTvComplete;
    /**
     * Dialog choices for the account type; a choice at index i is stored in mAccountType as i + 1,
     * so "个人账号" gives 1 and "公司账号" gives 2.
     */
    private String[] mItems = {"个人账号", "公司账号"};
    /**
     * Stays 0 until a choice is made in the account-type dialog, then holds 1 or 2; bindDepositWay
     * sends it as a string, for example "2".
     */
    private int mAccountType = 0;
    private AlertDialog mAlertDialog;
    private String mOpenAccountBank;
    private String mOpenAccountBranchBank;
    private String mAccountAccountType;
    private String mBankCardNumber;
    private String mOpenAccountName;
    private String mVerificCode;
    /**
     * Created once in init and reused for every account-type tap; its items and cancel button are
     * set again before each show.
     */
    private Builder builder;


    public AddBankCardActivity() {
        super(R.layout.act_add_bank_card);
    }

    @Override
    public void getIntentData() {

    }

    /**
     * Must run after the views are looked up, since it registers listeners on them; findIds calls
     * it only after every lookup.
     */
    private void init() {
        mTvComplete.setOnClickListener(this);
        mLlAccountType.setOnClickListener(this);
        mTvGetVerificCode.setOnClickListener(this);
        builder = new Builder(this);
    }

    @Override
    public void findIds() {
        super.findIds();
        mEtAccountAlipay = (EditText) $(R.id.et_account_alipay);
        mEtBankArea = (EditText) $(R.id.et_bank_area);
        mTvAccountType = (TextView) $(R.id.tv_account_type);
        mLlAccountType = (LinearLayout) $(R.id.ll_account_type);
        mEtBankNumber = (EditText) $(R.id.et_bank_number);
        mEtAccountName = (EditText) $(R.id.et_account_name);
        mEtVerificCode = (EditText) $(R.id.et_verific_code);
        mTvGetVerificCode = (TextView) $(R.id.tv_get_verific_code);
        mTvComplete = (TextView) $(R.id.tv_complete);
        init();
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("添加银行卡");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_verific_code:
                // Runs the same validation as submit, but with flag true a valid form starts the
                // countdown and requests a code instead of binding.
                checkValues(true);
                break;
            case R.id.ll_account_type:
                builder.setTitle("账号类型");
                builder.setItems(mItems, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTvAccountType.setText(mItems[which]);
                        // For example, tapping the second row gives which = 1, so the label shows
                        // "公司账号" and mAccountType becomes 2.
                        mAccountType = which + 1;
                    }
                });
                //设置取消项
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                //显示选项框
                builder.show();
                break;
            case R.id.tv_complete:
                checkValues(false);
                break;
        }
    }

    /**
     * Reads the member strings captured by the latest checkValues call, so it must only run from
     * there after every check has passed.
     */
    private void bindDepositWay() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().bindWithdrawMethod(this, getNowUser().getUserid(),
                getNowUser().getUsername(), "2", mVerificCode, mBankCardNumber,
                mOpenAccountName, mOpenAccountBank, mOpenAccountBranchBank,
                mAccountType + "");
    }

    /**
     * Only the first failing check shows a toast, in the order bank, branch, type, card number,
     * name, then a Luhn check of the card number. Both paths need all of these, but only the
     * submit path also needs a non-empty code. For example, a card number that fails the Luhn
     * check stops both paths with "请填写正确的银行卡号" before any request is sent.
     */
    private void checkValues(boolean flag) {
        mOpenAccountBank = mEtAccountAlipay.getText().toString().trim();
        mOpenAccountBranchBank = mEtBankArea.getText().toString().trim();
        mAccountAccountType = mTvAccountType.getText().toString().trim();
        mBankCardNumber = mEtBankNumber.getText().toString().trim();
        mOpenAccountName = mEtAccountName.getText().toString().trim();
        mVerificCode = mEtVerificCode.getText().toString().trim();

        if (TextUtils.isEmpty(mOpenAccountBank)) {
            showToast("请填写开户银行");
        } else if (TextUtils.isEmpty(mOpenAccountBranchBank)) {
            showToast("请填写开户支行");
        } else if (TextUtils.isEmpty(mAccountAccountType)) {
            showToast("请填写账户类型");
        } else if (TextUtils.isEmpty(mBankCardNumber)) {
            showToast("请填写银行卡号");
        } else if (TextUtils.isEmpty(mOpenAccountName)) {
            showToast("请填写开户人姓名");
        } else if (!InputUtil.isValidLuhn(mBankCardNumber)) {
            showToast("请填写正确的银行卡号");
        } else if (flag) {
            // Counts down 60 seconds in 1-second steps on the get-code view, and starts before the
            // message request is sent.
            timeCountDown(60 * 1000, 1000, mTvGetVerificCode);
            Map<String, String> map = new HashMap<>();
            // The recipient is the current user's username, sent as the JSON object {"recnum":
            // username}.
            map.put("recnum", getNowUser().getUsername());
            sendVerificMsg("6", mGson.toJson(map));
        } else if (TextUtils.isEmpty(mVerificCode)) {
            showToast("请填写验证码");
        } else {
            bindDepositWay();
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // A reply whose result is not "ok" falls through without any message.
        switch (result.getRequestcode()) {
            case "rq_bind_deposit_way":
                if (result.getResult().equals("ok")) {
                    // The bind reply carries a UserModel, and its getTs text is shown before the
                    // result is set.
                    showToast(((UserModel) result.getResponse()).getTs());
                    setResult(RESULT_OK);
                    finish();

                }
                break;
            case "rq_send_message":
                if (result.getResult().equals("ok")) {
                    showToast((String) result.getResponse());
                }
                break;
        }
    }
}
