/*
 * Shows a refreshable list under the title "交易记录". The list view is built in code with this
 * activity as its refresh listener. initViews removes the dividers, initializes the list and calls
 * refreshEvent, which only shows the dialog.
 */
package com.landelin.ygtool.activity.pay;

import android.content.Intent;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullRefreshListView;

public class TransactionRecordActivity extends BaseProtocolActivity implements
        PullRefreshListView.RefreshListener {
    private PullRefreshListView listView;
    private int page = 1;

    public TransactionRecordActivity() {
        super(R.layout.act_refreshlist);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("交易记录");
        // Passing this as the last argument routes the list's refresh and load-more events to
        // refreshEvent and loadMoreEvent.
        listView = new PullRefreshListView(this, null, null, this);
    }

    @Override
    public void initViews() {
        listView.getListView().setDividerHeight(0);
        listView.init();
        refreshEvent();
    }

    @Override
    public void onTaskSuccess(BaseModel data) {
        // Only the rq_get_order_info request code is recognized here; its branch does nothing.
        if ("rq_get_order_info".equals(data.getRequestcode())) {

        }
    }

    @Override
    public void refreshEvent() {
        showDialog();
    }

    @Override
    public void loadMoreEvent() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
