/*
 * Shows a read-only order form for one group-buy item passed in as the "data" extra, and places
 * the order when the add button is tapped. getIntentData must run before initViews, because
 * initViews fills the name, a fixed quantity of 1, the group price and a matching total from that
 * item. The order is placed through the item's addGroupOrder. On the "rq_add_group_order"
 * response, onTaskSuccess opens the order details with the returned string and closes this screen.
 */
package com.landelin.ygtool.activity.groupbuy;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.model.GroupInfoModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.widgets.CommonTitleBar;

public class GroupAddCommodityActivity extends BaseProtocolActivity implements View.OnClickListener {
    private TextView et_name;
    private LinearLayout ll_model;
    private EditText et_count;
    private EditText et_price;
    private TextView tv_money;
    private View tv_add;
    private GroupInfoModel groupInfo;

    public GroupAddCommodityActivity() {
        super(R.layout.act_add_commodity);
    }

    @Override
    public void getIntentData() {
        if (null != getIntent() && null != getIntent().getExtras()) {
            groupInfo = (GroupInfoModel) getIntent().getSerializableExtra("data");
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("添加商品");
        et_name = (TextView) findViewById(R.id.et_name);
        ll_model = (LinearLayout) findViewById(R.id.ll_model);
        et_count = (EditText) findViewById(R.id.et_count);
        et_price = (EditText) findViewById(R.id.et_price);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_add = findViewById(R.id.tv_add);
    }

    @Override
    public void initViews() {
        // Every input is disabled, so the quantity stays at 1 and the total is just the group
        // price; for example, a price of "99" shows "总价：￥99".
        ll_model.setVisibility(View.GONE);
        et_name.setEnabled(false);
        et_price.setEnabled(false);
        et_count.setEnabled(false);
        et_name.setText(groupInfo.getName());
        et_count.setText("1");
        et_price.setText(groupInfo.getGroup_price());
        tv_money.setText("总价：￥" + groupInfo.getGroup_price());
        tv_add.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_add_group_order".equals(model.getRequestcode())) {
            ToastUtils.show(this, "下单成功");
            startActivity(GroupOrderDetailsActivity.class, (String) model.getResponse());
            // Finishing returns to the starter. GroupBuyDetailsActivity opens this screen with
            // request code 39 and closes itself on any result for that code.
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                groupInfo.addGroupOrder(this, "");
                break;
        }
    }
}
