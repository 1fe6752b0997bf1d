/*
 * Binds a new phone number to the current user. Tapping the CountDownButton sends an SMS request
 * of type "1" and starts the countdown. The TickListener rewrites the button label on each tick
 * and decides at the end whether the button is clickable again. Tapping OK runs check, shows a
 * dialog and calls bindPhone. On "rq_bound_phone" the new number becomes the stored user's
 * username, RESULT_OK is set and the screen closes.
 */
package com.landelin.ygtool.activity.setting;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.KeyboardUtil;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.CountDownButton;

public class BindPhoneActivity extends BaseProtocolActivity implements View.OnClickListener, CountDownButton.ClickListener {
    private TextView tv_phone;
    private EditText et_phone, et_code;
    private CountDownButton cd_btn;
    private View btn_ok;

    public BindPhoneActivity() {
        super(R.layout.act_bind_phone);
    }

    @Override
    public void getIntentData() {

    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("绑定手机");

        tv_phone = findViewById(R.id.tv_phone);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        btn_ok = findViewById(R.id.btn_ok);
        cd_btn = findViewById(R.id.cd_btn);

    }

    /**
     * The checks run in order: phone not empty after trim, untrimmed phone length exactly 11, then
     * code not empty after trim. The first failure shows its toast and returns false. For example,
     * "138 0000 000" is 12 characters and fails the length check.
     */
    private boolean check() {
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showToast(R.string.ui_phone_hint);
            return false;
        } else if (et_phone.getText().toString().length() != 11) {
            showToast(R.string.ui_phone_format_hint);
            return false;
        } else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            showToast(R.string.ui_register_password_hint);
            return false;
        }
        return true;
    }

    @Override
    public void initViews() {

        tv_phone.setText(getNowUser().getUsername());
        cd_btn.setEnabled(true);
        cd_btn.setClickEvent(this);
        cd_btn.setshowText(new CountDownButton.TickListener() {
            @Override
            public void showing() {
                showBtn(false);
                // With a count of 45 the label reads "(45s)" followed by the get-code hint string.
                String text = "(" + cd_btn.getCount() + "s".toLowerCase() + ")" + getResources().getString(R.string.ui_get_code_hint);
                cd_btn.setText(text);
                cd_btn.setTextColor(getResources().getColor(R.color.t868686));
            }

            @Override
            public void endshow() {
                // The button stays disabled only when the phone field has exactly 11 characters
                // and getCount returns 60. Any other combination enables it again.
                if (et_phone.getText().toString().length() == 11 && cd_btn.getCount() == 60) {
                    showBtn(false);
                } else {
                    showBtn(true);
                }
                cd_btn.setText(R.string.ui_get_password_hint);
                cd_btn.setTextColor(getResources().getColor(R.color.t1dcc1d));


            }
        });

        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_bound_phone".equals(model.getRequestcode())) {
            showToast(((UserModel) model.getResponse()).getTs());
            UserModel userModel = getNowUser();
            // The username holds the phone number, as tv_phone shows. The new number therefore
            // replaces it before setNowUser stores the user.
            userModel.setUsername(et_phone.getText().toString());
            // RESULT_OK is set before finish so the calling screen can react to the new binding.
            setResult(RESULT_OK);
            setNowUser(userModel);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (check()) {
                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().bindPhone(this, getNowUser().getUserid(), et_phone.getText().toString(), et_code.getText().toString());
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch, including one on an input field, hides the keyboard tied to et_phone before
        // normal dispatch.
        KeyboardUtil.hideKeyboard(BindPhoneActivity.this, et_phone);
        return super.dispatchTouchEvent(ev);
    }

    private void showBtn(boolean show) {
        if (show) {
            cd_btn.setEnabled(true);
        } else {
            cd_btn.setEnabled(false);
        }
    }

    @Override
    public void buttonClick() {
        // This needs at least 11 characters, while check, run on OK, needs exactly 11.
        if (et_phone.length() >= 11) {
            //开始取消息发请求
            ProtocolBill.getInstance().sendMessage(this, "1", "{\"recnum\":\"" + et_phone.getText().toString() + "\"}");
            cd_btn.start();
        } else {
            showToast("请输入新手机号");
        }
    }

}
