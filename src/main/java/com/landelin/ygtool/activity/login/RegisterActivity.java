/*
 * Registers a new account. The user enters phone, password and SMS code, keeps the agreement box
 * ticked, and submits them with the user type passed in, any cached install AppData and the device
 * id. The code button follows the same enable rule as the reset screen and restyles itself while
 * counting. On registration success the cached AppData is cleared, the returned user is cached and
 * an init-data request follows; its success finishes with RESULT_OK so callers can close as well.
 * A login success instead caches the user and moves on to the reset-password screen.
 */
package com.landelin.ygtool.activity.login;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.setting.ResetPasswordActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.KeyboardUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.util.NetworkUtil;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CountDownButton;
import com.fm.openinstall.model.AppData;

/**
 * 类描述：注册
 */
public class RegisterActivity extends BaseProtocolActivity implements View.OnClickListener, CountDownButton.ClickListener {
    private EditText et_phone, et_code;
    private EditText et_password;
    private TextView tv_agreement, tv_register_and_login;
    private CountDownButton cd_btn;
    private ImageView im_check, iv_back;
    private String currentCode = "";
    /**
     * The default "1" is replaced in getIntentData by the "data" extra. If that extra is missing
     * the field becomes null, and the "" + userType concatenation on submit sends the text "null".
     */
    private String userType = "1";

    public RegisterActivity() {
        super(R.layout.act_register);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        userType = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        et_phone = (EditText) findViewById(R.id.et_mobile);
        et_password = (EditText) findViewById(R.id.et_password);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        im_check = (ImageView) findViewById(R.id.im_check);
        cd_btn = (CountDownButton) findViewById(R.id.cd_btn);
        tv_register_and_login = (TextView) findViewById(R.id.tv_register_and_login);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    /**
     * Tests in order and toasts only the first failure: blank phone, phone length not 11, blank
     * password, blank code, agreement unticked.
     */
    private boolean check() {
        boolean flag = false;
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showToast(R.string.ui_phone_hint);
        } else if (et_phone.getText().toString().length() != 11) {
            showToast(R.string.ui_phone_format_hint);
        } else if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
            showToast(R.string.ui_register_password_hint);
        } else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            showToast(R.string.ui_register_code_hint);
        } else if (!im_check.isSelected()) {
            showToast(R.string.ui_agree_agreement);
        } else {

            flag = true;
        }
        return flag;
    }

    @Override
    public void initViews() {
        iv_back.setOnClickListener(this);
        // The agreement box starts ticked. check() refuses to submit while it is cleared.
        im_check.setSelected(true);
        tv_agreement.setOnClickListener(this);
        im_check.setOnClickListener(this);
        // Caps the phone at 11, the password at 18 and the code at 6 characters.
        et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        et_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        et_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the code button only when 11 characters are typed and the count is 60.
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
        cd_btn.setEnabled(false);
        cd_btn.setClickEvent(this);
        // While counting, the button gets the counting background and shows the remaining seconds.
        // When counting ends, it goes back to the outlined background and the get-code label.
        // Padding is set again each time because a new background drawable can change the view's
        // padding.
        cd_btn.setshowText(new CountDownButton.TickListener() {
            @Override
            public void showing() {
                showBtn(false);
                String showStr = "(" + cd_btn.getCount() + "s".toLowerCase() + ")" + getResources().getString(R.string.ui_get_code_hint);
                cd_btn.setText(showStr);
                cd_btn.setBackgroundResource(R.drawable.btn_bg_status_change3);
                cd_btn.setPadding(10, 0, 10, 0);

            }

            @Override
            public void endshow() {
                if (et_phone.getText().toString().length() == 11 && cd_btn.getCount() == 60) {
                    showBtn(true);
                } else {
                    showBtn(false);
                }
                cd_btn.setText(R.string.ui_get_password_hint);
                cd_btn.setBackgroundResource(R.drawable.shape_stroke_t1dcc1d);
                cd_btn.setPadding(10, 0, 10, 0);
            }
        });
        tv_register_and_login.setOnClickListener(this);
    }


    private void showBtn(boolean flag) {
        if (flag) {
            cd_btn.setEnabled(true);
        } else {
            cd_btn.setEnabled(false);
        }
    }

    @Override
    public void onTaskSuccess(BaseModel basemodel) {
        if ("rq_send_message".equals(basemodel.getRequestcode())) {
        } else if ("rq_regist".equals(basemodel.getRequestcode())) {
            // Clears the cached AppData once registration succeeds, so it is not sent again with a
            // later registration.
            CacheUtil.saveObject(this, "OpenInstallAppData", null);

            UserModel userModel = (UserModel) (basemodel.getResponse());
            // Stores the typed password on the cached user model.
            userModel.setUserPassword(et_password.getText().toString());
            CacheUtil.saveObject(this, "key_userinfo", userModel);
            showToast(basemodel.getMsg());
            isControl.add(false);
            // The progress dialog opened on submit stays up until this init-data request succeeds.
            ProtocolBill.getInstance().initData(
                    RegisterActivity.this,
                    getNowUser().getChildId(), "1");
        } else if ("rq_initdata".equals(basemodel.getRequestcode())) {
            Logger.logErrorMessage("onTaskSuccess", "rq_initdata");
            dissDialog();
            RegisterActivity.this.setResult(RESULT_OK);
            RegisterActivity.this.finish();
        } else if ("rq_login".equals(basemodel.getRequestcode())) {
            // Caches the returned user and closes this screen. Calling finish before startActivity
            // still opens the reset-password screen, because finish only schedules this activity's
            // teardown.
            UserModel userModel = (UserModel) (basemodel.getResponse());
            userModel.setUserPassword(et_password.getText().toString());
            CacheUtil.saveObject(this, "key_userinfo", userModel);
            showToast(basemodel.getMsg());
            dissDialog();
            RegisterActivity.this.finish();

            startActivity(ResetPasswordActivity.class);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_check:
                // Tapping the box flips its selected state, which check() reads as agreement.
                if (im_check.isSelected()) {
                    im_check.setSelected(false);
                } else {
                    im_check.setSelected(true);
                }
                break;
            case R.id.tv_agreement:
                startActivity(AgreementActivity.class);
                break;
            case R.id.tv_register_and_login:
                // Runs before check(): an empty phone (not trimmed) or a password shorter than 6
                // or longer than 18 is refused here. For example, "abc12" has length 5 and shows
                // the 6-18 toast.
                if (et_phone.getText().toString().isEmpty()) {
                    showToast("请输入手机号码");
                } else if (et_password.getText().toString().length() > 18 || et_password.getText().toString().length() < 6) {
                    showToast("请输入6-18位之间的密码");
                } else {
                    if (check()) {
                        showDialog("正在注册...");
                        isControl.add(false);
                        // When no AppData is cached, channel and app data stay empty strings. The
                        // stored time is passed as read, so it is null if nothing was stored.
                        AppData data = (AppData) CacheUtil.readObject(RegisterActivity.this, "OpenInstallAppData");
                        String openInstallAppDataTime = (String) CacheUtil.readObject(RegisterActivity.this, "OpenInstallAppDataTime");
                        String channel = "";
                        String appData = "";
                        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        String imei = tm.getDeviceId();
                        if (data != null) {
                            channel = data.getChannel();
                            appData = data.getData();
                        }
                        // Sends the registration through editOrderAddress with phone, password,
                        // code, user type, channel, app data, device id and AppData time, in that
                        // order.
                        ProtocolBill.getInstance().editOrderAddress(this, et_phone.getText()
                                .toString(), et_password.getText().toString(), et_code
                                .getText().toString(), "" + userType, channel, appData, imei, openInstallAppDataTime);
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Hides the keyboard for the phone and password fields on every touch.
        KeyboardUtil.hideKeyboard(RegisterActivity.this, et_phone);
        KeyboardUtil.hideKeyboard(RegisterActivity.this, et_password);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void buttonClick() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            ProtocolBill.getInstance().sendMessage(this, "1", "{\"recnum\":\"" + et_phone.getText()
                    .toString() + "\"}");
            cd_btn.start();
        } else {
            showToast("请连接网络后重试！！！");
        }

    }

}
