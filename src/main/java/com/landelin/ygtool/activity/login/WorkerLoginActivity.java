/*
 * Handles worker sign-in by phone number and SMS code. Typing a phone number enables the countdown
 * button, which requests a code and runs its timer. The login click checks the fields and sends
 * the login request. Results come back through onTaskSuccess. A login response stores and caches
 * the user, binds the push account, sets up the shared IM objects once, and then requests init
 * data. The activity closes with RESULT_OK only when that init-data response arrives, so the calls
 * must finish in that order.
 */
package com.landelin.ygtool.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.openim.LoginSampleHelper;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CountDownButton;
import com.testin.agent.TestinAgent;

public class WorkerLoginActivity extends BaseProtocolActivity implements View.OnClickListener, CountDownButton.ClickListener {

    private EditText et_phone, et_code;
    private CountDownButton cd_btn;
    private TextView tv_register_and_login;
    private ImageView iv_back;
    private String currentCode = "";

    /**
     * The base activity is given the layout here, and findIds and initViews then wire up the views
     * it contains.
     */
    public WorkerLoginActivity() {
        super(R.layout.activity_worker_login);
    }

    @Override
    public void findIds() {
        super.findIds();
        et_phone = (EditText) findViewById(R.id.et_mobile);
        et_code = (EditText) findViewById(R.id.et_code);
        cd_btn = (CountDownButton) findViewById(R.id.cd_btn);
        tv_register_and_login = (TextView) findViewById(R.id.tv_register_and_login);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void initViews() {
        iv_back.setOnClickListener(this);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button is enabled only when the field holds exactly 11 characters and
                // the button's count reads 60. A 10-character number leaves it disabled.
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
        // Starts disabled, because the phone field is empty until the watcher above sees 11
        // characters.
        cd_btn.setEnabled(false);
        cd_btn.setClickEvent(this);
        cd_btn.setshowText(new CountDownButton.TickListener() {
            @Override
            public void showing() {
                // Each tick keeps the button disabled and shows the remaining count before the
                // hint, for example "(42s)" followed by the get-code text.
                showBtn(false);
                String tempTxt = "(" + cd_btn.getCount() + "s" + ")"+getResources().getString(R.string.ui_get_code_hint);
                cd_btn.setText(tempTxt);
            }

            @Override
            public void endshow() {
                // When the countdown ends, the same 11-character and count-of-60 rule is checked
                // again, so a valid number re-enables the button without further typing.
                if (et_phone.getText().toString().length() == 11 && cd_btn.getCount() == 60) {
                    showBtn(true);
                } else {
                    showBtn(false);
                }
                cd_btn.setText(R.string.ui_get_password_hint);
            }
        });
        tv_register_and_login.setOnClickListener(this);
    }

    private void showBtn(boolean isShow) {
        if (isShow) {
            cd_btn.setEnabled(true);
        } else {
            cd_btn.setEnabled(false);
        }
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // A login response saves the user in memory and in the cache under "key_userinfo", then
        // binds the child id to push. Both push callbacks ignore their result.
        if ("rq_worker_login".equals(model.getRequestcode())) {
            UserModel mModel = (UserModel) model.getResponse();
            setNowUser(mModel);
            TestinAgent.setUserInfo("Username" + mModel.getUsername() + ";nickname" + mModel.getNickname());
            CacheUtil.saveObject(this, "key_userinfo", mModel);
            showToast(model.getMsg());
            //阿里推送
            CloudPushService pushService = AlibabaSDK.getService(CloudPushService.class);
            pushService.bindAccount(mModel.getChildId(), new CommonCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {

                }
            });
            // The IM kit and the services taken from it are static on ApplicationEx. They are
            // built only on the first login in the process, and later logins reuse them.
            if (ApplicationEx.imKit == null) {
                ApplicationEx.imKit = LoginSampleHelper.getInstance().initIMKit(getNowUser().getUserid(), appkey);
                ApplicationEx.contactService = ApplicationEx.imKit.getContactService();
                ApplicationEx.conversationCreater = ApplicationEx.imKit.getIMCore().getConversationService().getConversationCreater();
            }
            // An entry is added to the inherited isControl list before each request, as the login
            // click also does.
            isControl.add(false);
            ProtocolBill.getInstance().initData(this, getNowUser().getChildId(), "1");
        } else if ("rq_initdata".equals(model.getRequestcode())) {
            Logger.logErrorMessage("onTaskSuccess", "rq_initdata");
            // This branch clears the "logging in" dialog opened by the login click, which stays on
            // screen through both the login and init-data requests.
            dissDialog();
            setResult(RESULT_OK);
            finish();
        } else if ("rq_send_message".equals(model.getRequestcode())) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_and_login:
                if (check()) {
                    // Opens the progress dialog that stays up until the init-data response closes
                    // it.
                    showDialog("正在登录...");
                    isControl.add(false);
                    ProtocolBill.getInstance().workerLogin(this, et_phone.getText().toString(), et_code.getText().toString(), "1");
                }

                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * The checks run in order: a blank phone, then a phone length other than 11, then a blank
     * code. Only the first failure is shown. The length check uses the untrimmed text, so spaces
     * count toward the 11.
     */
    private boolean check() {
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showToast(R.string.ui_phone_hint);
            return false;
        } else if (et_phone.getText().toString().length() != 11) {
            showToast(R.string.ui_phone_format_hint);
            return false;
        } else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            showToast(R.string.ui_register_code_hint);
            return false;
        }
        return true;
    }

    @Override
    public void buttonClick() {
        //发送短信
        ProtocolBill.getInstance().sendMessage(this, "7", "{\"recnum\":\"" + et_phone.getText().toString() + "\"}");
        cd_btn.start();
    }
}
