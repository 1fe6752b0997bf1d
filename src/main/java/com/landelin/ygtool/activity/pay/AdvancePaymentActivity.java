/*
 * Sets up the advance-payment screen, titled "预付款金" with a "交易明细" right-side text action. The
 * screen builds no views, handles no network replies, and its right-action click does nothing.
 */
package com.landelin.ygtool.activity.pay;

import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

public class AdvancePaymentActivity extends BaseProtocolActivity {

    @Override
    public void onTaskSuccess(BaseModel model) {

    }

    public AdvancePaymentActivity() {
        super(R.layout.act_advance_payment);
    }

    @Override
    public void findIds() {
        // The title bar is built in findIds rather than initViews, and initViews is empty.
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("预付款金");
        mTitle.setRightText("交易明细");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void initViews() {

    }


}
