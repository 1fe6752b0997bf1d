/*
 * Collects feedback text and a contact string and submits them. Tapping the OK view runs check,
 * shows a dialog and calls submitFeedback. On "rq_feedback" the server message is shown, the
 * dialog closes and the screen finishes.
 */
package com.landelin.ygtool.activity.setting;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

public class FeedbackActivity extends BaseProtocolActivity implements View.OnClickListener {
    private View tv_ok;
    private TextView et_content, et_phone;

    public FeedbackActivity() {
        super(R.layout.act_feedback);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        tv_ok = findViewById(R.id.tv_ok);
        et_content = findViewById(R.id.et_content);
        et_phone = findViewById(R.id.et_phone);
    }

    @Override
    public void initViews() {
        mTitle.setTitle("意见反馈");
        tv_ok.setOnClickListener(this);
        // Content is capped at 140 characters while typing, and contact at 11 characters whatever
        // kind of contact is entered.
        et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_feedback".equals(model.getRequestcode())) {
            showToast(((UserModel) model.getResponse()).getTs());
            dissDialog();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                if (check()) {
                    showDialog();
                    ProtocolBill.getInstance().submitFeedback(this,
                            getNowUser() == null ? "" : getNowUser().getUserid(), et_content.getText().toString(), et_phone.getText().toString());
                }
                break;
        }
    }

    private boolean check() {
        // Both checks trim first, so whitespace-only input counts as empty. Content is checked
        // before contact.
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            showToast("请输入内容");
            return false;
        } else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showToast("请输入QQ、邮箱、手机号码...");
            return false;
        }
        return true;
    }
}
