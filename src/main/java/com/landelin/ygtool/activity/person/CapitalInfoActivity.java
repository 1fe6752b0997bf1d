/*
 * Shows the user's capital details in two tabs, recharge and withdrawal, each a fragment held in a
 * ViewPager with a PagerSlidingTabStrip. getUserCapitalInfo asks ProtocolBill for the details.
 * When the "rq_get_user_capital_info" reply has result "ok", the same model is handed to both
 * fragments and their refresh indicators are stopped.
 */
package com.landelin.ygtool.activity.person;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.FragmentTabAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.BaseCapitalInfoModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金明细
 */
public class CapitalInfoActivity extends BaseProtocolActivity implements View.OnClickListener {

    PagerSlidingTabStrip mTabLayoutTabs;
    ViewPager mViewPager;

    private FragmentTabAdapter mFragmentAdapter;
    private List<Fragment> mFragments;
    private List<String> mFragmentTitles;

    private RechargeInfoFragment mRechargeInfoFragment;
    private DepositInfoFragment mDepositInfoFragment;

    private BaseCapitalInfoModel mCapitalInfo;

    public CapitalInfoActivity() {
        super(R.layout.act_capital_info);
    }


    @Override
    public void findIds() {
        super.findIds();

        mTabLayoutTabs = (PagerSlidingTabStrip) $(R.id.tabLayoutTabs);
        mViewPager = (ViewPager) $(R.id.inner_view_pager);

        // init uses mViewPager and mTabLayoutTabs, so it must come after both lookups.
        this.init();

        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("资金明细");
    }

    private void init() {
        mFragments = new ArrayList<>();
        mFragmentTitles = new ArrayList<>();

        mRechargeInfoFragment = new RechargeInfoFragment();
        mDepositInfoFragment = new DepositInfoFragment();

        // Fragment order must match the title order: index 0 is recharge, index 1 is withdrawal.
        mFragments.add(mRechargeInfoFragment);
        mFragments.add(mDepositInfoFragment);

        mFragmentTitles.add("充值");
        mFragmentTitles.add("提现");

        mFragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), mFragments, mFragmentTitles);
        mViewPager.setAdapter(mFragmentAdapter);
        // The strip reads its tabs from the pager's adapter, so the adapter has to be set first;
        // PagerSlidingTabStrip throws IllegalStateException for a pager with no adapter.
        mTabLayoutTabs.setViewPager(mViewPager);
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        switch (baseModel.getRequestcode()) {
            case "rq_get_user_capital_info":
                // Any result other than "ok" leaves the fragments' data and spinners untouched.
                if (baseModel.getResult().equals("ok")) {
                    mCapitalInfo = (BaseCapitalInfoModel) baseModel.getResponse();

                    // Both tabs get the same model object, so each picks out its own part of it.
                    mRechargeInfoFragment.initData(mCapitalInfo);
                    mDepositInfoFragment.initData(mCapitalInfo);

                    // This dereferences each fragment's mRefreshView, so both fragments must have
                    // set that field before a reply arrives.
                    mRechargeInfoFragment.mRefreshView.setRefreshing(false);
                    mDepositInfoFragment.mRefreshView.setRefreshing(false);
                }
                break;
        }
    }

    /**
     * 获取用户资金情况信息
     */
    public void getUserCapitalInfo() {
        // Requests details for the current user's id, passing this activity as the receiver of the
        // reply.
        ProtocolBill.getInstance().getCapitalDetails(this, getNowUser()
                .getUserid());
    }
}
