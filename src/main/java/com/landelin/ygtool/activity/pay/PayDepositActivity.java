/*
 * Reuses the whole payment flow for deposits, switching to the act_pay_deposit layout before the
 * inherited view lookups run so that they and tv_money come from that layout. After the inherited
 * initViews, it shows money in tv_money.
 */
package com.landelin.ygtool.activity.pay;

import android.widget.TextView;

import com.landelin.ygtool.R;

public class PayDepositActivity extends PayActivity {
    private TextView tv_money;

    @Override
    public void findIds() {
        setContentView(R.layout.act_pay_deposit);
        super.findIds();
        mTitle.setTitle("缴纳定金");
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money = (TextView) findViewById(R.id.tv_money);
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_money.setText(money + "元");
    }

}
