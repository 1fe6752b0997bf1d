/*
 * Shows the deposit records of a capital-info model in a divided vertical list, inside a
 * CapitalInfoActivity host. The fragment never loads data itself: pull-to-refresh calls the host's
 * getUserCapitalInfo, and initData hands the model's withdraw-deposit list to the adapter.
 */
package com.landelin.ygtool.activity.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.FundRecordAdapter;
import com.landelin.ygtool.util.DividerItemDecoration;
import com.landelin.ygtool.model.BaseCapitalInfoModel;

/**
 * 保证金信息
 */
public class DepositInfoFragment extends Fragment {
    /**
     * 保证金RecyclerView列表
     */
    private RecyclerView mRvDepositInfo;

    private FundRecordAdapter mAdapter;

    private LinearLayoutManager mManager;

    /**
     * 下拉刷新
     */
    public SwipeRefreshLayout mRefreshView;

    private CapitalInfoActivity mCapitalInfoAct;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_deposit_info, container, false);

        mRvDepositInfo = findChildView(view, R.id.rv_deposit_info);
        mRefreshView = findChildView(view, R.id.pull_refresh_view);

        init();

        return view;
    }

    /**
     * 初始化数据
     */
    private void init() {
        // The cast requires the host to be a CapitalInfoActivity; any other host throws
        // ClassCastException as soon as the view is created.
        mCapitalInfoAct = (CapitalInfoActivity) getActivity();
        mAdapter = new FundRecordAdapter(getActivity(), this);
        mManager = new LinearLayoutManager(getActivity());
        mManager.setOrientation(OrientationHelper.VERTICAL);
        mRvDepositInfo.setLayoutManager(mManager);
        mRvDepositInfo.setAdapter(mAdapter);
        mRvDepositInfo.addItemDecoration(new DividerItemDecoration(
                getActivity(), 0
                , 2,
                ContextCompat
                        .getColor(getActivity(), R.color.line)
        ));

        // Nothing in this fragment calls setRefreshing(false); the spinner is left to other code
        // through the public mRefreshView.
        mRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCapitalInfoAct.getUserCapitalInfo();
            }
        });
    }

    /***
     * 设置数据
     */
    public void initData(BaseCapitalInfoModel model) {
        // mAdapter is only created in init, so initData must not be called before onCreateView has
        // run.
        mAdapter.setData(model.getWithdraw_deposit());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findChildView(View view, int viewId) {
        return (T) view.findViewById(viewId);
    }
}
