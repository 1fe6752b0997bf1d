/*
 * Screen titled for binding a bank card, using the act_binding_card layout and routing its next
 * button to onClick. The btn_next case only breaks, and onTaskSuccess ignores every result.
 */
package com.landelin.ygtool.activity.pay;

import android.view.View;
import android.widget.Button;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

public class BindingCardActivity extends BaseProtocolActivity implements View.OnClickListener{
    private Button btn_next;

    public BindingCardActivity() {
        super(R.layout.act_binding_card);
    }

    @Override
    public void findIds() {
        // The base class's findIds runs first, then the title bar is built on this activity.
        super.findIds();
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("绑定银行卡");
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void initViews() {
        // btn_next must already be set by findIds, or this call throws a NullPointerException.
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
