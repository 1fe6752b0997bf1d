/*
 * Binds an Alipay account as a withdrawal method for the logged-in user, whose username serves as
 * the phone number. Both buttons run the same validation in checkIsNull: the code button then
 * starts a 60-second countdown and requests an SMS code, while the next button also requires the
 * code and sends the bind request. A successful bind shows the server's message, returns RESULT_OK
 * and closes the screen.
 */
package com.landelin.ygtool.activity.person;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.HashMap;
import java.util.Map;

// 添加支付宝的页面
public class AddAlipayActivity extends BaseProtocolActivity implements
        OnClickListener {
    EditText mEtVerificCode, mEtAccountAlipay, mEtAccountName;
    TextView mTvGetVerificCode, mTvNext;
    private String mUserPhoneNumber, mAlipayNumber, mAccountName,
            mVerificCode, mMoney, mRechargeMoney;

    public AddAlipayActivity() {
        super(R.layout.act_add_alipay);
    }

    @Override
    public void getIntentData() {
        // The "data" extra is cast to String, so any other Serializable type would throw
        // ClassCastException.
        mMoney = (String) getIntent().getSerializableExtra("data");
    }

    /**
     * Listeners are attached here because the views exist only after findIds has looked them up,
     * and findIds calls this last.
     */
    private void init() {
        mTvGetVerificCode.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
    }

    @Override
    public void findIds() {
        super.findIds();
        mEtAccountAlipay = (EditText) $(R.id.et_account_alipay);
        mEtAccountName = (EditText) $(R.id.et_account_name);
        mEtVerificCode = (EditText) $(R.id.et_verific_code);

        mTvGetVerificCode = (TextView) $(R.id.tv_get_verific_code);
        mTvNext = (TextView) $(R.id.tv_next);

        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("添加支付宝");

        init();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:// 下一步
                checkIsNull(false);
                break;
            case R.id.tv_get_verific_code:// 获取验证码
                checkIsNull(true);
                break;
        }
    }

    /**
     * Uses the values checkIsNull has just trimmed and stored, so it must only run after that
     * validation passes.
     */
    private void bindDepositWay() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().bindWithdrawMethod(this, getNowUser().getUserid(),
                mUserPhoneNumber, "1", mVerificCode, mAlipayNumber,
                mAccountName, "", "", "");
    }

    private void checkIsNull(boolean isGetSmsCode) {

        // Every tap re-reads and trims all inputs, so both buttons see the current text.
        mUserPhoneNumber = getNowUser().getUsername().trim();
        mAlipayNumber = this.mEtAccountAlipay.getText().toString().trim();
        mAccountName = mEtAccountName.getText().toString().trim();
        mVerificCode = mEtVerificCode.getText().toString().trim();
        if (TextUtils.isEmpty(mAlipayNumber)) {
            showToast("请输入正确的支付宝账号");
            return;
        }

        // The username must be exactly 11 characters; e.g. a 10-character username stops here with
        // a dialog rather than a toast.
        if (TextUtils.isEmpty(mUserPhoneNumber)
                || mUserPhoneNumber.length() != 11) {
            showDialog("登录账号错误");
            return;
        }

        if (TextUtils.isEmpty(mAccountName)) {
            showToast("请输入账户姓名");
            return;
        }
        // Requesting a code skips the code check, so the code field may still be empty here.
        if (isGetSmsCode) {
            // 60000 ms counted in 1000 ms steps gives a 60-second countdown on the code button.
            timeCountDown(60000L, 1000L, mTvGetVerificCode);
            Map<String, String> s = new HashMap<>();
            s.put("recnum", mUserPhoneNumber);
            sendVerificMsg(
                    "6",
                    mGson.toJson(s));
            return;
        }
        if (TextUtils.isEmpty(mVerificCode)) {
            showToast("请输入验证码");
            return;
        }
        bindDepositWay();
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        switch (bm.getRequestcode()) {
            case "rq_send_message":
                showToast((String) bm.getResponse());
                break;
            case "rq_bind_deposit_way":
                UserModel response = (UserModel) bm.getResponse();
                showToast(response.getTs());
                // Next is made unclickable before finishing, so a further tap cannot send a second
                // bind.
                mTvNext.setClickable(false);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
