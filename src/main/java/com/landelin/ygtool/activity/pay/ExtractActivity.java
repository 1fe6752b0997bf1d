/*
 * Withdrawal screen. It collects an account and an amount and keeps the amount from exceeding the
 * inherited money value while typing. On btn_mention it validates both fields and asks
 * ProtocolBill.generateOrderSn for an order with the parsed amount. BasePayActivity.onTaskSuccess
 * handles the response.
 */
package com.landelin.ygtool.activity.pay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.landelin.ygtool.R;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

/**
 * 提现页面
 */
public class ExtractActivity extends BasePayActivity implements
        View.OnClickListener {
    private Button btn_mention;
    private EditText et_monery;
    private EditText et_account;

    public ExtractActivity() {
        super(R.layout.act_extract);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("提现");
        et_account = (EditText) findViewById(R.id.et_account);
        et_monery = (EditText) findViewById(R.id.et_monery);
        btn_mention = (Button) findViewById(R.id.btn_mention);

    }

    @Override
    public void initViews() {
        btn_mention.setOnClickListener(this);
        et_monery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is left alone, so clearing the input is allowed.
                if (s.length() > 0) {
                    if (".".equals(s.toString())) {
                        // A lone "." becomes "0." with the cursor at the end. setText re-enters
                        // this watcher, which then sees "0." and only runs the cap check.
                        et_monery.setText("0.");
                        et_monery.setSelection(et_monery.getText().length());
                    } else if (money.doubleValue() < Double.parseDouble(s.toString())) {
                        et_monery.setText(money + "");
                        et_monery.setSelection(et_monery.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        super.onTaskSuccess(baseModel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mention:
                // Both fields must be filled before the amount is parsed, so parseDouble never
                // sees an empty string.
                if (et_account.getText().toString().isEmpty()) {
                    showToast("请输入支付宝账号");
                    return;
                }
                if (et_monery.getText().toString().isEmpty()) {
                    showToast("请输入提现金额");
                    return;
                }
                // Amounts below 100 are rejected; for example 99.5 fails and 100 passes.
                if (100 > Double.parseDouble(et_monery.getText()
                        .toString())) {
                    showToast("提现金额最少100");
                    return;
                } else {
                    // The amount is re-parsed and sent as its double string, so "150" is sent as
                    // "150.0".
                    ProtocolBill.getInstance().generateOrderSn(this, getNowUser().getUserid(), "2", "1", "", "" + Double.parseDouble(et_monery.getText().toString()));
                }
                break;
        }
    }
}
