/*
 * Shows the membership center, whose OK button opens the payment screen with a fixed set of
 * parameters under request code 13. No view state feeds those parameters, and onTaskSuccess does
 * nothing.
 */
package com.landelin.ygtool.activity.person;

import android.view.View;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.pay.PayActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.HashMap;
import java.util.Map;

public class VIPManagerActivity extends BaseProtocolActivity implements
		View.OnClickListener {
	private TextView tv_day;
	private View btn_ok;

	public VIPManagerActivity() {
		super(R.layout.act_vip_manager);
	}

	@Override
	public void findIds() {
		super.findIds();
		tv_day = (TextView) findViewById(R.id.tv_day);
		btn_ok = findViewById(R.id.btn_ok);
	}

	@Override
	public void initViews() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("会员中心");
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onTaskSuccess(BaseModel model) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// Fixed values: pay types "1" and "3", order_id "0", and empty deposit, order_sn and
			// businessid.
			Map<String, String> data = new HashMap<String, String>();
			data.put("firstPayType", "1");
			data.put("secondPayType", "3");
			data.put("deposit", "");
			data.put("order_id", "0");
			data.put("order_sn", "");
			data.put("businessid", "");
			startActivityForResult(PayActivity.class, data, 13);
			break;

		default:
			break;
		}
	}

}
