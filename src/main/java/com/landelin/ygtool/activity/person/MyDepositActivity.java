package com.landelin.ygtool.activity.person;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.widgets.CommonTitleBar;

/**
 * "提现", the first step of a withdrawal: the "data" extra is the wallet balance as the server gave
 * it (a number text, or null before the wallet loaded). The user types an amount or takes the whole
 * balance; an amount above 0 and not above the balance, at most two decimals, goes on to
 * AccountSelectActivity, which picks the account, asks for the pay password and sends the request.
 * When that screen answers RESULT_OK this one does too and closes, so the wallet reloads.
 */
public class MyDepositActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_ACCOUNT = REQUEST_CODE_MY_WELLET;

    private TextView tv_balance;
    private EditText et_money;
    private TextView tv_all;
    private TextView tv_next;

    private BigDecimal balance = BigDecimal.ZERO;

    public MyDepositActivity() {
        super(R.layout.act_my_deposit);
    }

    @Override
    public void getIntentData() {
        Object data = getIntent().getSerializableExtra("data");
        balance = parse(data == null ? null : data.toString());
        if (balance == null || balance.signum() < 0) {
            balance = BigDecimal.ZERO;
        }
    }

    @Override
    public void findIds() {
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        et_money = (EditText) findViewById(R.id.et_money);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_next = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("提现");
        tv_balance.setText("可提现余额 " + money(balance) + " 元");
        tv_all.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_next.setEnabled(false);
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_next.setEnabled(s.toString().trim().length() > 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                et_money.setText(money(balance));
                et_money.setSelection(et_money.getText().length());
                break;
            case R.id.tv_next: {
                String error = checkAmount(et_money.getText().toString().trim(), balance);
                if (error != null) {
                    showToast(error);
                    return;
                }
                startActivityForResult(AccountSelectActivity.class,
                        money(parse(et_money.getText().toString().trim())), REQUEST_ACCOUNT);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Why the amount cannot be withdrawn, or null when it can.
     */
    static String checkAmount(String text, BigDecimal balance) {
        BigDecimal amount = parse(text);
        if (amount == null) {
            return "请输入正确的提现金额";
        }
        if (amount.signum() <= 0) {
            return "提现金额须大于0";
        }
        if (amount.scale() > 2 && amount.stripTrailingZeros().scale() > 2) {
            return "提现金额最多两位小数";
        }
        if (amount.compareTo(balance) > 0) {
            return "提现金额不能超过可提现余额";
        }
        return null;
    }

    /**
     * The number in text, or null when there is none.
     */
    static BigDecimal parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Two decimals, rounded half up, with no grouping: 1234.5 gives "1234.50".
     */
    static String money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACCOUNT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
