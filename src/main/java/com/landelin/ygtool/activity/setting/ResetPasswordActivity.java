/*
 * Lets a logged-in user change their account password from two masked fields and a show-password
 * checkbox. The confirm button runs check(), and only if it passes does onClick show a progress
 * dialog and ask ProtocolBill to send the update. The reply comes back through onTaskSuccess.
 * There the new password is copied into the cached current user before the screen closes.
 */
package com.landelin.ygtool.activity.setting;

import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.KeyboardUtil;
import com.landelin.ygtool.widgets.CommonTitleBar;

public class ResetPasswordActivity extends BaseProtocolActivity implements View.OnClickListener {
    private EditText et_old, et_new;
    private TextView tv_ok;
    private CheckBox cb_show_pwd;

    public ResetPasswordActivity() {
        super(R.layout.act_reset_psd);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("修改密码");
        et_old = (EditText) findViewById(R.id.et_old);
        et_new = (EditText) findViewById(R.id.et_new);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        cb_show_pwd = (CheckBox) findViewById(R.id.cb_show_pwd);
    }

    @Override
    public void initViews() {
        tv_ok.setOnClickListener(this);
        // Both fields are capped at 16 characters while typing, so the upper bound in check() is
        // mostly a second guard; the lower bound of 6 is enforced only in check().
        et_old.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
        et_new.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
        cb_show_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows both passwords as plain text and unchecked masks them again; one
                // checkbox always drives both fields together.
                if (isChecked) {
                    et_old.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_new.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_old.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_new.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Runs on every touch anywhere on the screen, before super passes the event on, so both
        // fields get KeyboardUtil.hideKeyboard even when the touch lands on one of them.
        KeyboardUtil.hideKeyboard(this, et_old);
        KeyboardUtil.hideKeyboard(this, et_new);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        // Only the password update reply is handled; the new password is read from et_new at reply
        // time and saved into the stored user so later requests use it.
        if ("rq_up_password".equals(baseModel.getRequestcode())) {
            UserModel user=getNowUser();
            user.setUserPassword(et_new.getText().toString());
            setNowUser(user);
            showToast((String) baseModel.getResponse());
            dissDialog();
            finish();
        }
    }

    private boolean check() {
        boolean valid = false;
         if (TextUtils.isEmpty(et_old.getText().toString().trim())) {
            showToast(R.string.ui_old_password_hint);
        } else if (TextUtils.isEmpty(et_new.getText().toString().trim())) {
            showToast(R.string.ui_new_password_hint);
        } else {
             // Emptiness is tested on trimmed text but length on the raw text, so "  ab  " passes
             // the empty test and counts as 6 characters; "abcde" (5) fails with the 6-16 toast.
             if(et_old.length() < 6||et_old.length()>16||et_new.length()< 6||et_new.length()>16) {
                 showToast("密码由6-16位字符组成");
             }
             else {
                 valid = true;
             }
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_ok:
            if (check()) {
                showDialog("修改中...");
                isControl.add(false);
                // Sends the raw, untrimmed field text together with the current user's child id
                // and username; success arrives in onTaskSuccess.
                ProtocolBill.getInstance().updatePassword(ResetPasswordActivity.this, getNowUser().getChildId(),getNowUser().getUsername(), et_old.getText().toString(), et_new.getText().toString());
            }
            break;
        }
    }
}
