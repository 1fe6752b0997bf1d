/*
 * Lets the user edit the delivery person's name, phone and date on an order's logistics record and
 * save them. getIntentData reads the record from the "data" extra and setEditData prefills the
 * fields from it. The date picker writes the chosen day as year/month/day text. Save checks the
 * three fields in order, sends the date as Unix seconds through ProtocolBill, and a success reply
 * shows the server's message and closes the screen.
 */
package com.landelin.ygtool.activity.commodity;

import android.app.DatePickerDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.util.InputUtil;
import com.landelin.ygtool.model.LogisticalModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SendGoodsInfoEditActivity extends BaseProtocolActivity implements View.OnClickListener {

	EditText mTvSendGoodsName;
	EditText mTvSendNumber;
	TextView mTvSendGoodsTime;

	private LogisticalModel mLogistical;

	private String mOrderId;
	private String mName;
	private String mNumber;
	private String mTime;

	@Override
	public void getIntentData() {
		mLogistical = (LogisticalModel) getIntent().getSerializableExtra("data");
		// The order id falls back to "" when the record or its id is missing, so the update
		// request gets an empty string rather than null.
		mOrderId = mLogistical == null ? "" : (TextUtils.isEmpty(mLogistical.getOrder_id()) ? "" : mLogistical
						.getOrder_id());
	}

	public SendGoodsInfoEditActivity() {
		super(R.layout.act_send_goods_info_edit);
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("编辑送货信息");
		mTitle.setRightText("保存");

		mTvSendGoodsName = (EditText) $(R.id.tv_send_goods_name);
		mTvSendNumber = (EditText) $(R.id.tv_send_number);
		mTvSendGoodsTime = (TextView) $(R.id.tv_send_goods_time);

		mTitle.getRightText().setOnClickListener(this);
		mTvSendGoodsTime.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		setEditData();

		// 最多输入11位
		mTvSendNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		InputUtil.blockSpecialChars(mTvSendGoodsName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_send_goods_time:
				showTime();
				break;
			case R.id.tv_right:
				mName = mTvSendGoodsName.getText().toString();
				mNumber = mTvSendNumber.getText().toString();
				mTime = mTvSendGoodsTime.getText().toString();

				// The checks run in order and only the first missing field is reported; the
				// request is sent only when all three are filled.
				if (TextUtils.isEmpty(mName))
					showToast("请输入送货人姓名");
				else if (TextUtils.isEmpty(mNumber))
					showToast("请输入送货人电话");
				else if (TextUtils.isEmpty(mTime))
					showToast("请选择送货时间");
				else
					orderSendGoddsInfoEdit();

				break;
			default:
				break;
		}
	}

	private void setEditData() {
		if (mLogistical == null)
			return;
		mTvSendGoodsName.setText(TextUtils.isEmpty(mLogistical.getName()) ? "" : mLogistical.getName());
		mTvSendNumber.setText(TextUtils.isEmpty(mLogistical.getTelephone()) ? "" : mLogistical.getTelephone());

		// The stored time is read as whole seconds in an int; text that is not numeric makes
		// parseInt throw here.
		mTvSendGoodsTime.setText(TextUtils.isEmpty(mLogistical.getTime()) ? "" : DateUtil
						.formatSecondsDate(Integer.parseInt(mLogistical.getTime())));
	}

	private void orderSendGoddsInfoEdit() {
		// Dividing the parsed date's milliseconds by 1000 with integer division sends whole
		// seconds as a string.
		ProtocolBill.getInstance().updateOrderLogistics(this, mOrderId, mName, mNumber,
						DateUtil.parseDate(mTime).getTime() / 1000 + "");
	}

	@Override
	public void onTaskSuccess(BaseModel taskModel) {
		switch (taskModel.getRequestcode()) {
			case "rq_order_send_goods_info_edit":
				showToast((String) taskModel.getResponse());
				finish();
				break;
		}
	}

	public void showTime() {
		// Today's date sets both the picker's starting day and its lower bound.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		Date myDate = new Date();
		calendar.setTime(myDate);

		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Builds today as year/MM/dd with zero padding; month is zero-based, so month < 9 tests
		// whether month + 1 has one digit: for 5 March, month 2 and day 5 give "/03" and "/05".
		String minDate = year + (month < 9 ? "/0" : "/") + (month + 1) + (day < 10 ? "/0" : "/") + day;

		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Picked dates are not padded, so 5 March shows as year/3/5; the same string is
				// later parsed on save.
				mTime = (year) + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
				mTvSendGoodsTime.setText(mTime);
			}
		}, year, month, day);
		// The minimum date keeps the user from picking any day before today.
		dialog.getDatePicker().setMinDate(DateUtil.parseToMillis(minDate));
		dialog.show();
	}
}
