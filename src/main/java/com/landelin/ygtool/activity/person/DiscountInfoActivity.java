/*
 * Lists the current user's promotion entries and lets the user add, edit or delete them. The title
 * button opens AddDiscountInfoActivity empty for a new entry, and a row tap opens it with that
 * row's model. Both use the same request code, so a RESULT_OK from either reloads the list. A long
 * press asks for confirmation and then deletes by id. currentPosition records which row was tapped
 * and is read again when the delete response arrives. discountList is shared with the adapter and
 * is only changed in place.
 */
package com.landelin.ygtool.activity.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.DiscountInfoAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.DiscountInfoModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;

/**
 * 优惠券信息
 */
public class DiscountInfoActivity extends BaseProtocolActivity {
    private RecyclerView rv_discount;
    private SwipeRefreshLayout pull_refresh_view;

    private DiscountInfoAdapter mAdapter;

    //优惠信息列表
    private ArrayList<DiscountInfoModel> discountList;

    //点击Item的位置
    private int currentPosition = -1;

    public DiscountInfoActivity() {
        super(R.layout.act_discount_info);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("促销信息");
        mTitle.setRightButton(R.drawable.ic_add_material, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null payload opens the editor for a new entry.
                startActivityForResult(AddDiscountInfoActivity.class,
                        null, REQUEST_CODE_ADD_DISCOUNT_INFO);
            }
        });
        pull_refresh_view = (SwipeRefreshLayout) findViewById(R.id.pull_refresh_view);
        rv_discount = (RecyclerView) findViewById(R.id.rv_discount);
    }

    @Override
    public void initViews() {
        discountList = new ArrayList<>();
        rv_discount.setLayoutManager(new LinearLayoutManager(this));
        rv_discount.setAdapter(mAdapter = new DiscountInfoAdapter(this, discountList));
        mAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's tag must hold its Integer position; it is unboxed here, so a row
                // without a tag would throw.
                currentPosition = (int) view.getTag();
                startActivityForResult(AddDiscountInfoActivity.class,
                        discountList.get(currentPosition), REQUEST_CODE_ADD_DISCOUNT_INFO);
            }
        });
        mAdapter.setOnItemLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The index is stored so the confirmation dialog and the later delete response
                // both refer to the same row.
                currentPosition = (int) view.getTag();
                showDeleteDialog();
                return true;
            }
        });
        pull_refresh_view.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getData();
                        // The spinner stops as soon as the request is sent; showDialog in getData
                        // shows progress instead.
                        pull_refresh_view.setRefreshing(false);
                    }
                });
        getData();
    }

    /***
     * 删除优惠券
     */
    private void showDeleteDialog() {
        DialogUtil.createConfirmDialog(this, "删除",
                "确认删除当前优惠信息", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isControl.add(false);
                        showDialog();
                        // The server deletes by the coupon id of the row at currentPosition.
                        ProtocolBill.getInstance().deleteCouponInfo(DiscountInfoActivity.this,
                                getNowUser().getUserid(), discountList.get(currentPosition).getId());
                    }
                }).show();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getCouponInfo(this, getNowUser().getUserid(), "");
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_get_coupon_info".equals(model.getRequestcode())) {
            // Cleared and refilled in place because the adapter holds this same list instance.
            discountList.clear();
            discountList.addAll((ArrayList<DiscountInfoModel>) model.getResponse());
            mAdapter.notifyDataSetChanged();
        } else if ("rq_del_coupon_info".equals(model.getRequestcode())) {
            showToast((String) model.getResponse());
            // The local row is removed by index, so currentPosition must still point at the
            // deleted coupon when this response arrives.
            discountList.remove(currentPosition);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Any other result, or a cancelled editor, leaves the list as it is.
            if (REQUEST_CODE_ADD_DISCOUNT_INFO == requestCode) {
                getData();
            }
        }
    }
}
