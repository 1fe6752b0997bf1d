/*
 * Resets a forgotten password by phone. The user types an 11-character phone number, requests a
 * verification code through the countdown button, then submits the phone, new password, code and
 * the user type passed in by the caller. The phone field's text watcher and the countdown's tick
 * and end callbacks use one rule to decide whether the code button is enabled: eleven characters
 * typed and the countdown count equal to 60. Both requests go through ProtocolBill with this
 * activity as the callback, and onTaskSuccess closes the screen once the reset request succeeds.
 */
package com.landelin.ygtool.activity.login;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.KeyboardUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.CountDownButton;

/**
 * 类描述：忘记密码
 */
public class ForgetActivity extends BaseProtocolActivity implements View.OnClickListener, CountDownButton.ClickListener {
    private EditText et_phone;
    private EditText et_password, et_code;
    private View tv_ok;
    private CountDownButton cd_btn;
    private LinearLayout ll_bottom;
    /**
     * Replaced in getIntentData by the "data" extra and sent unchanged with the reset request.
     * Callers in these screens start it with "1".
     */
    private String userType = "";

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The cast needs a String under "data". If the extra is absent this is null, and null is
        // what forgetPassword receives.
        userType = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("找回密码");
        et_phone = (EditText) findViewById(R.id.et_mobile);
        et_password = (EditText) findViewById(R.id.et_password);
        et_code = (EditText) findViewById(R.id.et_code);
        cd_btn = (CountDownButton) findViewById(R.id.cd_btn);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // INVISIBLE rather than GONE, so the hidden bottom bar still takes up its space in the
        // layout.
        ll_bottom.setVisibility(View.INVISIBLE);
        tv_ok = findViewById(R.id.tv_ok);
    }

    public ForgetActivity() {
        super(R.layout.act_forget);
    }

    @Override
    public void initViews() {
        cd_btn.setText(R.string.ui_get_password_hint);
        // Caps the phone at 11 characters, the code at 6 and the password at 18. check() rejects
        // any phone that is not exactly 11 long.
        et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        et_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        et_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with 10 digits typed the button stays disabled. Typing the 11th while
                // the count is 60 enables it. Any edit while the count is below 60 keeps it
                // disabled.
                if (et_phone.getText().toString().length() == 11 && cd_btn.getCount() == 60) {
                    showBtn(true);
                } else {
                    showBtn(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Starts disabled because the phone field is empty. Before the first countdown, only the
        // watcher above can enable it.
        cd_btn.setEnabled(false);
        cd_btn.setClickEvent(this);
        // showing runs while counting. It keeps the button disabled and shows the remaining
        // seconds; a count of 42 gives "(42s)" followed by the code hint text.
        cd_btn.setshowText(new CountDownButton.TickListener() {
            @Override
            public void showing() {
                showBtn(false);
                String showStr = "(" + cd_btn.getCount() + "s".toLowerCase() + ")" + getResources().getString(R.string.ui_get_code_hint);
                cd_btn.setText(showStr);
            }

            @Override
            public void endshow() {
                if (et_phone.getText().toString().length() == 11 && cd_btn.getCount() == 60) {
                    showBtn(true);
                } else {
                    showBtn(false);
                }
                cd_btn.setText(R.string.ui_get_new_password);
            }
        });
        tv_ok.setOnClickListener(this);
    }

    /**
     * Maps the flag straight onto the code button's enabled state.
     */
    private void showBtn(boolean flag) {
        if (flag) {
            cd_btn.setEnabled(true);
        } else {
            cd_btn.setEnabled(false);
        }
    }

    /**
     * Tests in order and toasts only the first failure: blank phone, phone length not exactly 11,
     * blank code, blank password. Returns true only when every test passes. The blank tests trim
     * whitespace but the length test does not.
     */
    private boolean check() {
        boolean flag = false;
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showToast(R.string.ui_phone_hint);
        } else if (et_phone.getText().toString().length() != 11) {
            showToast(" 输入正确的手机格式");
        } else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            showToast(R.string.ui_register_password_hint);
        } else if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
            showToast(R.string.ui_forget_password_hint);
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onTaskSuccess(BaseModel basemodel) {
        // No UI action follows a sent code. For the reset request the response is cast to String,
        // shown as a toast, and the screen closes.
        if ("rq_send_message".equals(basemodel.getRequestcode())) {
        } else if ("rq_forget_password".equals(basemodel.getRequestcode())) {
            showToast((String) basemodel.getResponse());
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_ok:
                if (check()) {
                    // Adds false to the inherited isControl list before the request, as the other
                    // requests in these screens do.
                    isControl.add(false);
                    showDialog("正在修改...");
                    // Arguments go in the order phone, new password, code, user type.
                    ProtocolBill.getInstance().forgetPassword(this, et_phone.getText()
                            .toString(), et_password.getText().toString(), et_code
                            .getText().toString(), userType);


                }
                break;
        }
    }

    @Override
    public void buttonClick() {
        isControl.add(false);
        showDialog("正在获取...");
        ProtocolBill.getInstance().sendMessage(this, "2", "{\"recnum\":\"" + et_phone.getText()
                .toString() + "\"}");
        cd_btn.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        KeyboardUtil.hideKeyboard(ForgetActivity.this, et_phone);
        KeyboardUtil.hideKeyboard(ForgetActivity.this, et_code);
        KeyboardUtil.hideKeyboard(ForgetActivity.this, et_password);
        return super.dispatchTouchEvent(ev);
    }

}
