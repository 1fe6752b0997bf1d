/*
 * Sets a payment password after a code is sent to the user's phone. The number shown, and sent in
 * both requests, is the current username. Tapping the CountDownButton shows a dialog, requests an
 * SMS of type "5" and starts the countdown. The checkbox shows or masks both password fields
 * together. OK runs check and then setPayPassword with user id, phone, code and both passwords. On
 * "rq_set_paypassword" or "rq_up_password" the dialog closes and the screen finishes.
 */
package com.landelin.ygtool.activity.setting;

import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.CountDownButton;

public class PayPasswordActivity extends BaseProtocolActivity implements View.OnClickListener, CountDownButton.ClickListener {
    /**
     * tv_phone is bound to R.id.tv_mobile. Its text, not a typed value, is the phone sent with the
     * code and password requests.
     */
    private TextView tv_phone, tv_ok;
    private CheckBox cb_show_pwd;
    private EditText et_code, et_new_pay, et_confirm_pay;
    private CountDownButton cd_btn;

    public PayPasswordActivity() {
        super(R.layout.act_pay_passwrd);
    }

    @Override
    public void findIds() {
        super.findIds();
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("支付密码");
        tv_phone = findViewById(R.id.tv_mobile);
        et_code = findViewById(R.id.et_code);
        cd_btn = findViewById(R.id.cd_btn);
        et_new_pay = findViewById(R.id.et_new_pay);
        et_confirm_pay = findViewById(R.id.et_confirm_pay);
        tv_ok = findViewById(R.id.tv_ok);
        cb_show_pwd = findViewById(R.id.cb_show_pwd);

    }

    @Override
    public void initViews() {
        tv_phone.setText(getNowUser().getUsername());
        tv_ok.setOnClickListener(this);
        // These caps are 6 for the code and 16 for each password. The 16 matches the upper bound
        // in check, so typing can never exceed it.
        et_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        et_new_pay.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        et_confirm_pay.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        cb_show_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // HideReturnsTransformationMethod shows the text plainly and
                    // PasswordTransformationMethod masks it. Both fields always switch together.
                    et_new_pay.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_confirm_pay.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_new_pay.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_confirm_pay.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        cd_btn.setEnabled(true);
        cd_btn.setClickEvent(this);
        cd_btn.setshowText(new CountDownButton.TickListener() {
            @Override
            public void showing() {
                showBtn(false);
                // The label format is the same as on the bind screen, for example "(45s)" followed
                // by the hint.
                String text = "(" + cd_btn.getCount() + "s".toLowerCase() + ")" + getResources().getString(R.string.ui_get_code_hint);
                cd_btn.setText(text);
            }

            @Override
            public void endshow() {
                // When the countdown ends, the button is enabled only if getCount returns 60. Any
                // other count leaves it disabled.
                if (cd_btn.getCount() == 60) {
                    showBtn(true);
                } else {
                    showBtn(false);
                }

                cd_btn.setText(R.string.ui_get_password_hint);

            }
        });


    }

    private void showBtn(boolean show) {
        if (show) {
            cd_btn.setEnabled(true);
        } else {
            cd_btn.setEnabled(false);
        }
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // "rq_up_password" and "rq_set_paypassword" both close the dialog and finish.
        // "rq_set_paypassword" first shows the server message.
        if ("rq_up_password".equals(model.getRequestcode())) {
            showToast(((UserModel) model.getResponse()).getTs());
            dissDialog();
            finish();
        } else if ("rq_set_paypassword".equals(model.getRequestcode())) {

            // For this request code the response is a String message. For "rq_up_password" it is a
            // UserModel whose getTs gives the message.
            showToast((String) model.getResponse());
            dissDialog();
            finish();
        }

    }

    /**
     * The checks run in order: new password not empty, confirmation not empty, both lengths from 6
     * to 16, then both equal. Lengths count untrimmed characters. For example, "abc12" (5
     * characters) fails the range check and "abc123" passes it.
     */
    private boolean check() {
        if (TextUtils.isEmpty(et_new_pay.getText().toString().trim())) {
            showToast(R.string.ui_new_pay_password_hint);
            return false;
        } else if (TextUtils.isEmpty(et_confirm_pay.getText().toString().trim())) {
            showToast(R.string.ui_confirm_pay_password_hint);
            return false;
        } else if (!(et_new_pay.length() >= 6 && et_new_pay.length() <= 16 && et_confirm_pay.length() >= 6 && et_confirm_pay.length() <= 16)) {
            showToast("密码由6-16位字符组成");
            return false;
        } else if (!et_new_pay.getText().toString().equals(et_confirm_pay.getText().toString())) {
            showToast("两次输入不相同请重新输入");
            // On a mismatch both fields are cleared, so the user retypes the pair from scratch.
            et_new_pay.setText("");
            et_confirm_pay.setText("");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                if (check()) {
                    showDialog("修改中...");
                    isControl.add(false);
                    ProtocolBill.getInstance().setPayPassword(this, getNowUser().getUserid(), tv_phone.getText().toString(),
                            et_code.getText().toString(), et_new_pay.getText().toString(),
                            et_confirm_pay.getText().toString());
                }
                break;

        }
    }

    @Override
    public void buttonClick() {
        isControl.add(false);
        showDialog("正在获取...");
        // tv_phone.getText() is concatenated as its string form, giving for example
        // {"recnum":"13800000000"}. The countdown starts right after, without waiting for the
        // reply.
        ProtocolBill.getInstance().sendMessage(this, "5", "{\"recnum\":\"" + tv_phone.getText() + "\"}");

        cd_btn.start();
    }
}
