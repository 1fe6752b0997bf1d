/*
 * Builds the account security screen, with rows that open the pay-password, reset-password and
 * bind-phone screens, plus a login-protection switch. findIds reads getNowUser() without a null
 * check, so a logged-in user is required. The name labels are filled by updateView, which also
 * runs again when a result returns.
 */
package com.landelin.ygtool.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.widgets.CommonTitleBar;

public class SettingUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private Switch sw_setting_login_protect;
    private TextView tv_setting_username, tv_setting_phone;

    public SettingUserInfoActivity() {
        super(R.layout.act_setting_userinfo);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("账号安全");
        sw_setting_login_protect = (Switch) findViewById(R.id.sw_setting_login_protect);
        findViewById(R.id.ll_setting_username).setOnClickListener(this);
        findViewById(R.id.ll_setting_pwd).setOnClickListener(this);
        findViewById(R.id.ll_setting_phone).setOnClickListener(this);
        // The phone row keeps its click listener but is hidden, so BindPhoneActivity cannot be
        // reached from here.
        findViewById(R.id.ll_setting_phone).setVisibility(View.GONE);//隐藏绑定手机
        findViewById(R.id.ll_setting_login_protect).setOnClickListener(this);
        findViewById(R.id.ll_pay_password).setOnClickListener(this);

        // Child accounts cannot see or open the pay-password screen.
        if (getNowUser().isChildId()) {
            findViewById(R.id.ll_pay_password).setVisibility(View.GONE);
        }

        tv_setting_username = (TextView) findViewById(R.id.tv_setting_username);
        tv_setting_phone = (TextView) findViewById(R.id.tv_setting_phone);
        updateView();

    }

    @Override
    public void initViews() {
        sw_setting_login_protect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch only shows a toast; its state is neither saved nor sent anywhere.
                showToast(isChecked ? "打开通知" : "关闭通知");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pay_password:
                startActivity(PayPasswordActivity.class);
                break;
            case R.id.ll_setting_pwd:
                startActivity(ResetPasswordActivity.class);
                break;
            case R.id.ll_setting_phone:
                startActivity(BindPhoneActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes only for request code 1 returning RESULT_OK; other results leave the labels
        // unchanged.
        if (RESULT_OK == resultCode) {
            if (requestCode == 1)
                updateView();
        }
    }

    private void updateView() {
        tv_setting_username.setText(getNowUser().getUsername());
        // Both labels are filled from the username; the phone label does not show a phone number.
        tv_setting_phone.setText(getNowUser().getUsername());
    }

}
