/*
 * Lists the coupons available for the material id passed in the "data" extra, and lets the current
 * user claim one by tapping it. getData requests the list through ProtocolBill, both on open and
 * on each pull-to-refresh. onTaskSuccess fills the adapter from the response and toggles the empty
 * view. Tapping an item sends a claim request, and its result only shows a toast.
 */
package com.landelin.ygtool.activity.coupons;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CouponsAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CouponsInfoModel;
import com.landelin.ygtool.model.CouponsModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.TipsView;

import java.util.ArrayList;
import java.util.List;

public class GetCouponsActivity extends BaseProtocolActivity {
    private SwipeRefreshLayout mPullRefreshView;

    private RecyclerView mRvList;

    private LinearLayout ll_empty;

    private TextView tv_empty;

    private TextView tv_button;

    private TipsView tips;

    private CouponsAdapter mAdapter;

    private List<CouponsModel> cmList;

    /**
     * Last loaded coupons, in the same order as the adapter's items. The click handler indexes
     * into it by adapter position.
     */
    private List<CouponsInfoModel> cimList;

    private String material_id;

    public GetCouponsActivity() {
        super(R.layout.act_coupons);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        material_id = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        super.findIds();
        mPullRefreshView = (SwipeRefreshLayout) $(R.id.pull_refresh_view);
        mRvList = (RecyclerView) $(R.id.rv_list);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_button = (TextView) findViewById(R.id.tv_button);
        tips = (TipsView) findViewById(R.id.tips);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("优惠券");
        tips.setVisibility(View.VISIBLE);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CouponsAdapter(this);
        mAdapter.setOnItemClickListener(new CouponsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, Object item, int position) {
                isControl.add(false);
                showDialog();
                // cimList is only set by a list response, and the adapter is only filled from that
                // same list. So position here always refers to cimList.
                ProtocolBill.getInstance().receiveDiscount(GetCouponsActivity.this, getNowUser().getUserid(), cimList.get(position).getId());
            }
        });
        mRvList.setAdapter(mAdapter);
        mPullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        getData();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().listDiscounts(this, material_id);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_discount_list".equals(model.getRequestcode())) {
            List<Object> list=new ArrayList<>();
            cimList=(ArrayList<CouponsInfoModel>)model.getResponse();
            // The list is copied into a List<Object> because that is the type setItems receives.
            list.addAll(cimList);
            ll_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            mAdapter.setItems(list);
        } else if ("rq_user_del_discount".equals(model.getRequestcode())) {
            showToast((String) model.getResponse());
            // This response triggers a full reload so the list reflects the server.
            getData();
        }else if("rq_receive_discount".equals(model.getRequestcode())){
            showToast((String) model.getResponse());
        }
        // Runs for every handled response, so the refresh spinner stops whether or not it was a
        // pull-to-refresh that started the request.
        mPullRefreshView.setRefreshing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Any result with this request code and RESULT_OK reloads the list.
                case 91:
                    getData();
                    break;
            }
        }
    }
}
