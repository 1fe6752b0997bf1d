/*
 * Login prompt shown over a BaseActivity. getDialog inflates and wires the dialog on its first
 * call and returns the same instance afterwards. Each button click opens a login or registration
 * screen and then dismisses the dialog.
 */
package com.landelin.ygtool.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.login.LoginActivity;
import com.landelin.ygtool.activity.login.RegisterActivity;
import com.landelin.ygtool.activity.login.WorkerLoginActivity;

public class LoginDialog implements View.OnClickListener {

	private final String TAG = getClass().getName();

	private Dialog dialog;
	private BaseActivity activity;

	private TextView btn_cancel;
	private TextView btn_ok;
	private ImageView iv_close;

	public LoginDialog(BaseActivity baseActivity) {
		this.activity = baseActivity;

	}

	/**
	 * Views and listeners are set up only here, so initViews must not run before the first
	 * getDialog call, while the button fields are still null.
	 */
	public Dialog getDialog() {
		if (dialog == null) {
			View contentview = LayoutInflater.from(activity).inflate(
					R.layout.dialog_login, null);
			btn_cancel = findView(contentview, R.id.btn_cancel);
			btn_ok = findView(contentview, R.id.btn_ok);
			iv_close = findView(contentview, R.id.iv_close);
			initViews();
			dialog = new Dialog(activity, R.style.MyDialogStyleBottom);
			dialog.setCancelable(true);
			dialog.getWindow().setContentView(contentview);
			dialog.getWindow().setGravity(Gravity.CENTER);
		}
		return dialog;
	}

	@SuppressWarnings({ "unchecked" })
	private <T extends View> T findView(View v, int id) {
		return (T) v.findViewById(id);
	}

	public void initViews() {
		btn_cancel.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		iv_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// Worker accounts get the worker login screen, and all others get the normal one; both
			// return under REQUEST_CODE_LOGIN.
			if (activity.getNowType() == BaseActivity.USER_TYPE_WORKERS) {
				activity.startActivityForResult(WorkerLoginActivity.class, null,
						BaseActivity.REQUEST_CODE_LOGIN);
			} else {
				activity.startActivityForResult(LoginActivity.class, null, BaseActivity.REQUEST_CODE_LOGIN);
			}
			break;
		case R.id.btn_cancel:
			// The cancel button opens registration and passes the current user type as text, e.g.
			// type 2 becomes "2", with request code 0.
			activity.startActivityForResult(RegisterActivity.class,
					activity.getNowType() + "", 0);
			break;
		default:
			break;
		}
		// Every click, the close icon included, dismisses the dialog.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
