/*
 * Lets the current user edit their self-introduction text. The field is prefilled from the stored
 * user, and OK sends the text as the "introduce" field keyed by the user's child id. Only after
 * the "rq_up_userdata" reply does it copy the text into the stored user, return RESULT_OK and
 * close.
 */
package com.landelin.ygtool.activity.person;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

public class SelfRecommendActivity extends BaseProtocolActivity implements
		View.OnClickListener {
	private EditText tv_content;
	private View tv_ok;

	public SelfRecommendActivity() {
		super(R.layout.act_self_recommend);
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("自我推荐");
		tv_content = (EditText) findViewById(R.id.tv_content);
		tv_ok = findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		tv_content.setText(getNowUser().getIntroduce());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {// 如果点击其他地方 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null) {
				if (getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		if ("rq_up_userdata".equals(model.getRequestcode())) {
			dissDialog();
			// The toast shows the message text carried in the server's response.
			showToast(((UserModel) model.getResponse()).getTs());
			UserModel user = getNowUser();
			// The local user is changed only after the server confirms, then written back with
			// setNowUser so other screens see it.
			user.setIntroduce(tv_content.getText().toString());
			setNowUser(user);
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			ProtocolBill.getInstance().updateUserData(this,
					getNowUser().getChildId(), "introduce",
					tv_content.getText().toString());
			showDialog();
			break;

		default:
			break;
		}
	}
}
