/*
 * Creates a sub-account, or edits an existing one when a ChildUserModel arrives under the "data"
 * extra. In edit mode the name and both password fields are filled in, and the title and action
 * text change. The title bar's right text submits the form. After checking that no field is empty,
 * it sends the name, password and repeated password with the account's uid, or "" for a new
 * account. A reply for "rq_account_child_add" shows its message, sets RESULT_OK and closes the
 * screen.
 */
package com.landelin.ygtool.activity.person;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.model.ChildUserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

public class AddChildAccountActivity extends BaseProtocolActivity {
	/**
	 * Null selects add mode, and its uid, or "" when null, tells the request which account to
	 * change.
	 */
	private ChildUserModel u;
	private TextView et_name;
	private TextView et_password;
	private TextView et_password_re;
	public AddChildAccountActivity() {
		super(R.layout.act_add_child_account);
	}

	@Override
	public void getIntentData() {
		u = (ChildUserModel) getIntent().getSerializableExtra("data");
	}

	@Override
	public void findIds() {
		super.findIds();
		et_name = (TextView) findViewById(R.id.et_name);
		et_password = (TextView) findViewById(R.id.et_password);
		et_password_re = (TextView) findViewById(R.id.et_password_re);
	}

	@Override
	public void initViews() {
		mTitle = new CommonTitleBar(this);
		if (u == null) {
			mTitle.setTitle("子帐号添加");
			mTitle.setRightText("添加");
		} else {
			mTitle.setTitle("子帐号编辑");
			mTitle.setRightText("完成");
			et_name.setText(u.getName());
			et_password.setText(u.getPassword());
			et_password_re.setText(u.getPassword_re());
		}
		mTitle.getRightText().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked, in the order name, password, repeat, and only the
				// first empty field is reported.
				if (et_name.getText().toString().isEmpty()) {
					showToast("请输入子账号");
				} else if (et_password.getText().toString().isEmpty()) {
					showToast("请输入密码");
				} else if (et_password_re.getText().toString().isEmpty()) {
					showToast("请再次输入密码");
				} else {
					isControl.add(false);
					showDialog();
					ProtocolBill.getInstance().addChildAccount(AddChildAccountActivity.this, getNowUser().getUserid(),
							u == null ? "" : u.getUid(), et_name.getText().toString(), et_password.getText().toString(),
							et_password_re.getText().toString());
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 获取InputMethodManager，隐藏软键盘
		InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}


	@Override
	public void onTaskSuccess(BaseModel model) {
		if ("rq_account_child_add".equals(model.getRequestcode())){
			ToastUtils.show(this,(String)model.getResponse());
			setResult(RESULT_OK);
			finish();
		}
	}
}
