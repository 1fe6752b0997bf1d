/*
 * Shows the user's wallet balance and links to recharge, withdrawal, transaction details and
 * payment-password screens. findIds wires the click listeners and at once requests wallet info,
 * and the "rq_user_wallet_info" reply stores the balance in mMoney and shows it with a 元 suffix.
 * Recharge and withdrawal are started for result; when either returns RESULT_OK this screen also
 * sets RESULT_OK and fetches the balance again.
 */
package com.landelin.ygtool.activity.person;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.setting.PayPasswordActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.MalletInfoModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullRefreshListView;

public class WalletActivity extends BaseProtocolActivity implements
		View.OnClickListener, PullRefreshListView.RefreshListener {
	TextView mTvBalanceNumber;
	LinearLayout mLlPay;
	LinearLayout mLlDeposit;
	LinearLayout mLlMoneyInfo;
	private View llPayPassword;
	private MalletInfoModel mMalletInfo;
	/**
	 * Balance string from the last reply; null until the first reply arrives.
	 */
	private String mMoney;

	public WalletActivity() {
		super(R.layout.act_my_wallet);
	}

	/**
	 * Needs the views found first, so it runs at the end of findIds.
	 */
	private void init() {
		mLlPay.setOnClickListener(this);
		mLlDeposit.setOnClickListener(this);
		mLlMoneyInfo.setOnClickListener(this);
		llPayPassword.setOnClickListener(this);
		// The first balance request is sent during findIds, before initViews.
		getUserWalletInfo();
	}

	@Override
	public void findIds() {
		super.findIds();
		mTvBalanceNumber = (TextView) $(R.id.tv_balance_number);
		mLlPay = (LinearLayout) $(R.id.ll_pay);
		mLlDeposit = (LinearLayout) $(R.id.ll_deposit);
		mLlMoneyInfo = (LinearLayout) $(R.id.ll_money_info);
		llPayPassword = $(R.id.ll_pay_password);

		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("我的钱包");
		init();
	}

	@Override
	public void initViews() {

	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		switch (model.getRequestcode()) {
		case "rq_user_wallet_info":
			mMalletInfo = (MalletInfoModel) model.getResponse();
				mMoney = mMalletInfo.getBalance();
			mTvBalanceNumber.setText(mMalletInfo.getBalance() + "元");
			break;
		}
	}

	@Override
	public void refreshEvent() {
	}

	@Override
	public void loadMoreEvent() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_pay:// 充值
			startActivityForResult(MyRechargeActivity.class, null, REQUEST_CODE_MY_WELLET);
			break;
		case R.id.ll_deposit:// 提现
			// Passes the last fetched balance, which is null if no reply has come yet.
			startActivityForResult(MyDepositActivity.class, mMoney, REQUEST_CODE_MY_WELLET);
			break;
		case R.id.ll_money_info:// 资金明细
			startActivity(CapitalInfoActivity.class);
			break;
		case R.id.ll_pay_password:// 支付密码
			startActivity(PayPasswordActivity.class);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_MY_WELLET:
				// Tells this screen's caller that the wallet changed.
				setResult(RESULT_OK);
				// Fetch again so the shown balance reflects the recharge or withdrawal.
				getUserWalletInfo();
				break;
			}
		}
	}

	private void getUserWalletInfo() {
		isControl.add(false);
		showDialog();
		ProtocolBill.getInstance().getWalletInfo(this,
				getNowUser().getUserid(), getNowUser().getUsername());
	}
}
