/*
 * Sets up the withdrawal application screen. findIds looks up the reviewing, amount and complete
 * text views, sets the page title, and then calls init, which registers the activity as the click
 * listener for the complete view.
 */
package com.landelin.ygtool.activity.person;

import android.view.View;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

/**
 * 提现申请页面
 */
public class ApplyDepositActivity extends BaseProtocolActivity implements View.OnClickListener {

    TextView mTvReviewing;
    TextView mTvMoney;
    TextView mTvComplete;

    public ApplyDepositActivity() {
        super(R.layout.act_apply_deposit);
    }

    private void init() {
        // mTvComplete is only assigned in findIds, so init has to run after those lookups, which
        // is why findIds calls it last.
        mTvComplete.setOnClickListener(this);
    }

    /**
     * 从intent里获取传进来的数据
     */
    @Override
    public void getIntentData() {

    }

    @Override
    public void findIds() {
        super.findIds();
        mTvReviewing = (TextView) $(R.id.tv_reviewing);
        mTvMoney = (TextView) $(R.id.tv_money);
        mTvComplete = (TextView) $(R.id.tv_complete);
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("提现申请");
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
            case R.id.tv_complete:
                break;
        }
    }

    /**
     * 请求成功返回
     */
    @Override
    public void onTaskSuccess(BaseModel model) {

    }
}
