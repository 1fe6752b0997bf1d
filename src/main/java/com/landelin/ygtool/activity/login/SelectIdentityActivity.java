/*
 * Lets the user choose an identity before registering. Three of the six rows are hidden by hiding
 * their parent views, and only the other three get click listeners. A tap highlights that row,
 * maps it to a type code and opens RegisterActivity for a result with that code. A successful
 * registration result closes this screen with RESULT_OK too.
 */
package com.landelin.ygtool.activity.login;

import android.content.Intent;
import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

/**
 * 类描述：选择身份
 */
public class SelectIdentityActivity extends BaseProtocolActivity implements View.OnClickListener {
    private View ll_user_type1, ll_user_type2, ll_user_type3, ll_user_type4, ll_user_type5, ll_user_type6;

    @Override
    public void findIds() {
        super.findIds();
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("身份选择");
        ll_user_type1 = findViewById(R.id.ll_owner);
        ll_user_type2 = findViewById(R.id.ll_foreman);
        ll_user_type3 = findViewById(R.id.ll_designer);
        ll_user_type4 = findViewById(R.id.ll_company);
        ll_user_type5 = findViewById(R.id.ll_material);
        ll_user_type6 = findViewById(R.id.ll_worker);
    }

    public SelectIdentityActivity() {
        super(R.layout.act_select_identity);
    }

    @Override
    public void initViews() {
        ((View) ll_user_type1.getParent()).setVisibility(View.GONE);
        ((View) ll_user_type6.getParent()).setVisibility(View.GONE);
        ((View) ll_user_type5.getParent()).setVisibility(View.GONE);
        ll_user_type2.setOnClickListener(this);
        ll_user_type3.setOnClickListener(this);
        ll_user_type4.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel basemodel) {
    }


    @Override
    public void onClick(View view) {
        // Resets all six rows to the default background, then highlights the tapped one, so only
        // one looks selected.
        ll_user_type1.setBackgroundResource(R.color.bg_act);
        ll_user_type2.setBackgroundResource(R.color.bg_act);
        ll_user_type3.setBackgroundResource(R.color.bg_act);
        ll_user_type4.setBackgroundResource(R.color.bg_act);
        ll_user_type5.setBackgroundResource(R.color.bg_act);
        ll_user_type6.setBackgroundResource(R.color.bg_act);
        view.setBackgroundResource(R.color.tffffff);
        // The type stays 1 for any id not listed below. Company maps to 6, foreman to 2, designer
        // to 3; tapping designer starts registration with "3".
        int type = 1;
        switch (view.getId()) {

            case R.id.ll_company:
                type = 6;
                break;
            case R.id.ll_foreman:
                type = 2;
                break;
            case R.id.ll_designer:
                type = 3;
                break;
        }
        startActivityForResult(RegisterActivity.class, "" + type, REQUEST_CODE_REGISTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the register request closes this screen and passes RESULT_OK up.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_REGISTER:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
