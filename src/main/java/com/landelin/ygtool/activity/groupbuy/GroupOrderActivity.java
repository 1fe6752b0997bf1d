/*
 * Shows the current user's group-buy orders and opens an order's details screen when its row is
 * tapped. getData sends the request, and onTaskSuccess replaces the adapter-backed list in place
 * and toggles the empty view. The list reloads whenever one of two request codes returns, whatever
 * the result code.
 */
package com.landelin.ygtool.activity.groupbuy;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.MaterialOrderListAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.GroupOrderDeatilsModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupOrderActivity extends BaseProtocolActivity {
    private LinearLayout ll_empty;
    private ListView lv_list;

    private List<GroupOrderDeatilsModel> list;
    private MaterialOrderListAdapter adapter;

    public GroupOrderActivity() {
        super(R.layout.act_group_order);
    }

    @Override
    public void findIds() {
        lv_list = (ListView) findViewById(R.id.lv_list);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle(("团购订单"));
        list = new ArrayList<>();
        adapter = new MaterialOrderListAdapter(this, list);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Passes the tapped order's id to the details screen, so returning from it reloads
                // the list.
                startActivityForResult(GroupOrderDetailsActivity.class,
                        list.get(position).getId(), REQUEST_CODE_ORDER_INFO);
            }
        });
        getData();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        // Only the user id is filled in; the two extra arguments are sent as empty strings.
        ProtocolBill.getInstance().getOrderGroupList(this,
                getNowUser().getUserid(), "", "");

    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if ("rq_order_group_list".equals(baseModel.getRequestcode())) {
            list.clear();
            // Unchecked cast: the response for this request code is assumed to be a collection of
            // GroupOrderDeatilsModel.
            list.addAll((Collection<GroupOrderDeatilsModel>) baseModel.getResponse());
            if (list.size() < 1) {
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for request code 13 or REQUEST_CODE_ORDER_INFO, even when the result was
        // cancelled; any other request code is ignored.
        switch (requestCode) {
            case 13:
                getData();
                break;
            case REQUEST_CODE_ORDER_INFO:
                getData();
                break;
        }
    }

}
