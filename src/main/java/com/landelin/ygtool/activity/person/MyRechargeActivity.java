/*
 * Takes a recharge amount from the user and opens AffirmRechargeActivity for a result. When that
 * screen reports RESULT_OK, this one reports RESULT_OK to its own caller and closes. The layout
 * goes to the base class in the constructor, and the amount field and the next button are bound in
 * findIds.
 */
package com.landelin.ygtool.activity.person;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

/**
 * 充值：输入金额后到确认支付页；充值完成时以 RESULT_OK 返回，调用者据此刷新余额。
 */
public class MyRechargeActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * Ties the confirmation screen's answer to the check in onActivityResult.
     */
    private static final int REQUEST_AFFIRM_RECHARGE = 1;

    private EditText moneyEdit;

    public MyRechargeActivity() {
        super(R.layout.act_my_recharge);
    }

    @Override
    public void findIds() {
        super.findIds();
        new CommonTitleBar(this).setTitle("充值");
        moneyEdit = (EditText) findViewById(R.id.et_money);
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onClick(View v) {
        String money = moneyEdit.getText().toString().trim();
        double amount;
        try {
            // Empty, non-numeric, zero and negative input all end with amount <= 0. For example,
            // "abc" throws, falls back to 0, and gets the toast.
            amount = TextUtils.isEmpty(money) ? 0 : Double.parseDouble(money);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (TextUtils.isEmpty(money) || amount <= 0) {
            showToast("请输入充值金额");
            return;
        }
        // The trimmed text is passed on as typed, not the parsed double, so "50.0" stays "50.0".
        startActivityForResult(AffirmRechargeActivity.class, money, REQUEST_AFFIRM_RECHARGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves this screen open with the typed amount still
        // in the field.
        if (requestCode == REQUEST_AFFIRM_RECHARGE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
    }
}
