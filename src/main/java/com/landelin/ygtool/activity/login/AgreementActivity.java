/*
 * Shows the user agreement screen. The base activity inflates the agreement layout, findIds builds
 * a grey-titled title bar and finds the text view, and initViews fills that view with the
 * agreement string resource.
 */
package com.landelin.ygtool.activity.login;

import android.text.Html;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.widgets.CommonTitleBar;

/**
 * 类描述：用户协议
 */
public class AgreementActivity extends BaseActivity {
    private TextView agreement;

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("用户协议");
        mTitle.getTitleText().setTextColor(0XFF555555);
        agreement = (TextView) findViewById(R.id.agreement);
    }

    public AgreementActivity() {
        super(R.layout.act_agreement);
    }

    @Override
    public void initViews() {
        // Running the string through Html.fromHtml shows any markup in the resource as styling,
        // not as raw tags.
        agreement.setText(Html.fromHtml(getString(R.string.ui_agreement_details)));
    }

}
