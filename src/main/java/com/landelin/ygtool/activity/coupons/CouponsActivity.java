/*
 * Shows a pull-to-refresh list of coupons whose source and item actions depend on the current user
 * type. A material-type user loads listDiscounts and can open CouponsInfoActivity to add or edit a
 * coupon. Any other user loads listUserDiscounts, can delete a coupon by long press through
 * deleteUserDiscount, and can tap one to open CommodityMainActivity. Replies come back through
 * onTaskSuccess, which picks a branch by request code, fills the shared adapter, toggles the empty
 * placeholder and stops the refresh spinner. Each list or delete call first pushes false onto the
 * inherited isControl list and then shows the progress dialog.
 */
package com.landelin.ygtool.activity.coupons;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CouponsAdapter;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.commodity.CommodityMainActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.CouponsInfoModel;
import com.landelin.ygtool.model.CouponsModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Views, lists and adapter are set up in findIds and initViews; getData and onTaskSuccess then
 * refill the one adapter on every load.
 */
public class CouponsActivity extends BaseProtocolActivity {
    private SwipeRefreshLayout mPullRefreshView;
    private RecyclerView mRvList;
    private CouponsAdapter mAdapter;
    /**
     * Holds the last rq_user_discount_list reply, while cimList holds the last rq_discount_list
     * reply; each load replaces the whole list.
     */
    private List<CouponsModel> cmList;
    private List<CouponsInfoModel> cimList;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    private TextView tv_button;

    public CouponsActivity() {
        super(R.layout.act_coupons);
    }

    @Override
    public void findIds() {
        super.findIds();
        mPullRefreshView = (SwipeRefreshLayout) $(R.id.pull_refresh_view);
        mRvList = (RecyclerView) $(R.id.rv_list);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_button = (TextView) findViewById(R.id.tv_button);

    }

    @Override
    public void initViews() {
        // mTitle is the inherited title bar field; it must exist before setRightText below, which
        // only runs for the material type.
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("优惠券");
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CouponsAdapter(this);
        // Type 5 can add and edit coupons; other users can delete theirs and open the linked commodity
        if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_MATERIAL){
            mTitle.setRightText("添加");
            mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // REQUEST_CODE_COUPONS_INFO is shared by the add button, item edit and the
                    // empty-state button, so onActivityResult reloads the list after any of them.
                    startActivityForResult(CouponsInfoActivity.class, null, REQUEST_CODE_COUPONS_INFO);
                }
            });
            mAdapter.setOnItemClickListener(new CouponsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, Object model, int pos) {
                    startActivityForResult(CouponsInfoActivity.class, model,REQUEST_CODE_COUPONS_INFO);
                }
            });
        }else {
            mAdapter.setOnItemLongClickListener(new CouponsAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(RecyclerView.ViewHolder holder, final Object model, int pos) {
                    DialogUtil.createConfirmDialog(CouponsActivity.this,
                            "删除",
                            "确认删除当前优惠券",
                            "确定", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Follows the same steps as getData: push false onto
                                    // isControl, show the dialog, then send the request.
                                    isControl.add(false);
                                    showDialog();
                                    // The reply is not read here; onTaskSuccess receives it under
                                    // rq_user_del_discount, shows a toast and reloads the list.
                                    ProtocolBill.getInstance().deleteUserDiscount(CouponsActivity.this,BaseActivity.getNowUser().getUserid(),((CouponsInfoModel) model).getId());
                                    dissDialog();
                                }
                            }).show();
                }
            });
            mAdapter.setOnItemClickListener(new CouponsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, Object model, int pos) {
                    // Passes the coupon's material id as the single extra, so the commodity screen
                    // opens for the item the coupon belongs to.
                    startActivity(CommodityMainActivity.class,((CouponsInfoModel) model).getMaterial_id());
                }
            });
        }
        // The adapter is attached only after the listeners for the user type are set, so every row
        // it binds gets the matching click behaviour.
        mRvList.setAdapter(mAdapter);
        mPullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // First load runs once, at the end of setup; later loads come from pull-to-refresh, a
        // finished delete or a RESULT_OK return.
        getData();
    }

    /**
     * Picks the request by user type, and that choice decides the onTaskSuccess branch:
     * listDiscounts answers as rq_discount_list and listUserDiscounts as rq_user_discount_list.
     */
    private void getData() {
        isControl.add(false);
        showDialog();
        if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_MATERIAL){
            ProtocolBill.getInstance().listDiscounts(this,BaseActivity.getNowUser().getUserid());
        }else {
            ProtocolBill.getInstance().listUserDiscounts(this,BaseActivity.getNowUser().getUserid());
        }
    }

    @Override
    public void onTaskSuccess(BaseModel model) {

        if ("rq_discount_list".equals(model.getRequestcode())) {
            // A fresh List<Object> is built so that the typed reply list can be handed to the
            // adapter's setItems.
            List<Object> data = new ArrayList<>();
            cimList = (ArrayList<CouponsInfoModel>) model
                    .getResponse();
            data.addAll(cimList);
            // An empty response shows the placeholder. Only this branch wires tv_button, to the
            // same editor and REQUEST_CODE_COUPONS_INFO.
            if(data.size()<1){
                tv_empty.setText("一券在手，销量我有");
                tv_button.setText("添加优惠券");
                tv_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(CouponsInfoActivity.class, null, REQUEST_CODE_COUPONS_INFO);
                    }
                });
                ll_empty.setVisibility(View.VISIBLE);
            } else{
                ll_empty.setVisibility(View.GONE);
            }
            // setItems replaces the adapter contents, so an empty reply clears any rows shown
            // before.
            mAdapter.setItems(data);
        }else if("rq_user_discount_list".equals(model.getRequestcode())){
            List<Object> data = new ArrayList<>();
            cmList = (ArrayList<CouponsModel>) model
                    .getResponse();
            data.addAll(cmList);
            // Same rule as the branch above: zero items shows the placeholder with its own text,
            // one or more hides it. This branch sets no button action.
            if(data.size()<1){
                tv_empty.setText("优惠券总会有的，只要你愿意去领");
                ll_empty.setVisibility(View.VISIBLE);
            } else{
                ll_empty.setVisibility(View.GONE);
            }
            mAdapter.setItems(data);
        }else if("rq_user_del_discount".equals(model.getRequestcode())){
            // For a delete the reply body is a message string, shown as is before the list
            // reloads.
            showToast((String) model
                    .getResponse());
            getData();
        }
        // Runs after every request code, even unmatched ones, so the swipe spinner stops after any
        // reply.
        mPullRefreshView.setRefreshing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the coupon editor reloads the list; a cancel or any other
        // request code leaves the rows unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_COUPONS_INFO:
                    getData();
                    break;
            }
        }
    }

}
