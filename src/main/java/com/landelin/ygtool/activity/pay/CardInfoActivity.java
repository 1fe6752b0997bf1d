/*
 * Screen for entering bank card details, using the act_card_info layout. Its next button is routed
 * to onClick, where the btn_next case only breaks; network results are ignored.
 */
package com.landelin.ygtool.activity.pay;

import android.view.View;
import android.widget.Button;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

public class CardInfoActivity extends BaseProtocolActivity implements View.OnClickListener{
    private Button btn_next;

    public CardInfoActivity() {
        super(R.layout.act_card_info);
    }

    @Override
    public void findIds() {
        // The title bar is created here without first calling the base class's findIds.
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("填写银行卡信息");
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void initViews() {
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                break;
        }
    }
}
