/*
 * Signs the user in with phone and password, then loads initial data before closing with
 * RESULT_OK. A login tap validates the fields and sends the request on the io scheduler, observed
 * on the main thread. When the "rq_login" result arrives, onTaskSuccess stores the user, binds the
 * push account, creates the IM kit once per process and sends an init-data request. Success of
 * that second request, "rq_initdata", closes the dialog and finishes. The forget and register
 * links open those screens, and an OK result from register or identity selection also closes this
 * one with RESULT_OK.
 */
package com.landelin.ygtool.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.util.KeyboardUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.openim.LoginSampleHelper;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.testin.agent.TestinAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 类描述：登录
 */
public class LoginActivity extends BaseProtocolActivity implements View.OnClickListener {


    private TextView tv_register, tv_forget, tv_login;
    private EditText et_account, et_password;
    /**
     * Set to "1" in getIntentData whatever the intent carries.
     */
    private String userType = "";
    private static final String TAG = "LoginActivity";

    public LoginActivity() {
        super(R.layout.act_login);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        userType = "1";
    }

    @Override
    public void findIds() {
        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
    }


    /**
     * Only checks that both fields are non-blank after trimming. Unlike the register and reset
     * screens, it does not check the phone length.
     */
    private boolean check() {
        boolean flag = false;
        if (TextUtils.isEmpty(et_account.getText().toString().trim())) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
            showToast("请输入密码");
        } else {
            flag = true;
        }

        return flag;
    }

    @Override
    public void initViews() {
        tv_forget.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel basemodel) {
        Log.e("onTaskSuccess", "login===>onTaskSuccess!!");
        if ("rq_login".equals(basemodel.getRequestcode())) {
            UserModel userModel = (UserModel) (basemodel.getResponse());
            // Puts the typed password on the returned user model before it is cached, so the
            // cached copy holds it too.
            userModel.setUserPassword(et_password.getText().toString());
            // This must run before the IM setup and the init-data call below, because both read
            // the user back through getNowUser().
            setNowUser(userModel);
            TestinAgent.setUserInfo("Username" + userModel.getUsername() + ";nickname" + userModel.getNickname());
            CacheUtil.saveObject(this, "key_userinfo", userModel);
            showToast(basemodel.getMsg());
            // Binds the push service to the user's child id. The outcome is only logged and does
            // not hold up the login flow.
            final CloudPushService pushService = AlibabaSDK.getService(CloudPushService.class);
            pushService.bindAccount(userModel.getChildId(), new CommonCallback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "bind account success");
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Log.d(TAG, "bind account failerr:" + errorCode + " - message:" + errorMessage);
                }
            });
            // The IM kit and its contact and conversation services are kept in static application
            // fields. They are created only when the kit is still null, so later logins in the
            // same process reuse them.
            if (ApplicationEx.imKit == null) {
                //初始化IMKit
                ApplicationEx.imKit = LoginSampleHelper.getInstance().initIMKit(getNowUser().getUserid(), appkey);
                ApplicationEx.contactService = ApplicationEx.imKit.getContactService();
                ApplicationEx.conversationCreater = ApplicationEx.imKit.getIMCore().getConversationService().getConversationCreater();
            }
            // The login progress dialog stays open through this init-data request. It is closed
            // only in the "rq_initdata" branch below.
            isControl.add(false);
            ProtocolBill.getInstance().initData(
                    LoginActivity.this,
                    getNowUser().getChildId(), "1");
        } else if ("rq_initdata".equals(basemodel.getRequestcode())) {
            Logger.logErrorMessage("onTaskSuccess", "rq_initdata");
            dissDialog();
            // RESULT_OK tells the caller that login and data loading both finished.
            LoginActivity.this.setResult(RESULT_OK);
            LoginActivity.this.finish();
        }
    }

    @Override
    public void onTaskFail(BaseModel basemodel) {
        // The base failure handling runs first. Only an error text that exactly matches the
        // wrong-password message also opens a dialog that leads to password recovery with user
        // type "1".
        super.onTaskFail(basemodel);
        Log.e("onTaskFail", "login===>onTaskFail!!");

        if ("密码错误，找回或重置密码".equals(basemodel.getError())) {
            DialogUtil.createMessageDialog(LoginActivity.this, basemodel.getError(), "找回密码", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startActivity(ForgetActivity.class, "1");
                }
            }).show();

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_login:
                if (check()) {
                    isControl.add(false);
                    showDialog("正在登录...");
                    // The first argument "rq_login" is the same request code onTaskSuccess tests
                    // for. Results are delivered on the main thread, so the handlers can touch
                    // views.
                    getProtocolBillService().login(
                            "rq_login",
                            et_account.getText().toString(),
                            et_password.getText().toString(), "1"
                            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(getObserver());
                }
                break;
            case R.id.tv_forget:
                startActivity(ForgetActivity.class, "1");
                break;
            case R.id.tv_register:
                // Registration is started for a result so that finishing it can also close this
                // screen; see onActivityResult.
                startActivityForResult(RegisterActivity.class, "1", REQUEST_CODE_REGISTER);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Hides the keyboard for both fields on any touch before normal dispatch.
        KeyboardUtil.hideKeyboard(LoginActivity.this, et_account);
        KeyboardUtil.hideKeyboard(LoginActivity.this, et_password);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // OK results from registration or identity selection are passed upward and this screen
        // closes. Any other request code, or a cancelled result, leaves login open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_REGISTER:
                case REQUEST_CODE_SELECT_IDENTITY:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }

    }

}
