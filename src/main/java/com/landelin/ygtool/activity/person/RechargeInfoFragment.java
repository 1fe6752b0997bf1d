/*
 * Lists the user's expense records inside CapitalInfoActivity, which does the fetching. The
 * fragment asks the host to load when its view is built and on each swipe refresh, and the host
 * passes the reply back through initData.
 */
package com.landelin.ygtool.activity.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.FundRecordAdapter;
import com.landelin.ygtool.util.DividerItemDecoration;
import com.landelin.ygtool.model.BaseCapitalInfoModel;

public class RechargeInfoFragment extends Fragment {
    private RecyclerView mRvRechargeInfo;
    private CapitalInfoActivity mCapitalInfoAct;
    private FundRecordAdapter mAdapter;
    private LinearLayoutManager mManager;
    public SwipeRefreshLayout mRefreshView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_recharge_info, container, false);
        mRvRechargeInfo = $(view, R.id.rv_recharge_info);
        mRefreshView = $(view, R.id.pull_refresh_view);
        init();
        return view;
    }

    private void init() {
        // The host must be CapitalInfoActivity; any other host makes this cast throw.
        mCapitalInfoAct = (CapitalInfoActivity) getActivity();
        mAdapter = new FundRecordAdapter(getActivity(), this);
        mManager = new LinearLayoutManager(getActivity());
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvRechargeInfo.setLayoutManager(mManager);
        mRvRechargeInfo.setAdapter(mAdapter);
        mRvRechargeInfo.addItemDecoration(new DividerItemDecoration(getActivity(), 0,
                2, ContextCompat.getColor(getActivity(), R.color.line)));
        // The first load is requested while the view is being built; the host answers later
        // through initData, which needs mAdapter, so the adapter is created above this line.
        mCapitalInfoAct.getUserCapitalInfo();
        mRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCapitalInfoAct.getUserCapitalInfo();
            }
        });
    }

    public void initData(BaseCapitalInfoModel response) {
        // Only the expenses part of the capital info is shown, and the adapter receives it through
        // setData.
        mAdapter.setData(response.getExpenses());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Finds a view inside the given view and returns it typed to whatever the caller assigns it
     * to.
     */
    protected <T extends View> T $(View view, int res) {
        return view.findViewById(res);
    }
}
