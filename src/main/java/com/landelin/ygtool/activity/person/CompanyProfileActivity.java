/*
 * Edits the company introduction from the CompanyInfoModel passed in the data extra: the text is
 * prefilled, and confirming sends it with addCompany. With no existing row, only the introduction
 * is sent and the other fields are blank; otherwise all stored fields are resent with the new
 * text, unless the text is unchanged. A successful save also updates the stored current user and
 * finishes with RESULT_OK.
 */
package com.landelin.ygtool.activity.person;

import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CompanyInfoModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

/**
 * 编辑公司简介
 *
 */
public class CompanyProfileActivity extends BaseProtocolActivity implements View.OnClickListener {
    private EditText et_content;
    private View tv_ok;
    private CompanyInfoModel cim;

    public CompanyProfileActivity() {
        super(R.layout.act_company_profile);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        cim = (CompanyInfoModel) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("公司简介");
        et_content = (EditText) findViewById(R.id.et_content);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        if (cim.getRow() != null) {
            et_content.setText(cim.getRow().getIntroduce());
            Editable ea = et_content.getText();
            // Puts the cursor after the prefilled text so that typing appends to it.
            Selection.setSelection(ea, ea.length());
        }
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_add_company".equals(model.getRequestcode())) {
            dissDialog();
            showToast((String) model.getResponse());
            UserModel um = getNowUser();
            // Keeps the locally stored user's introduction in step with what was saved, read from
            // the field when the reply arrives.
            um.setIntroduce(et_content.getText().toString());
            setNowUser(um);
            // RESULT_OK makes CompanyMainActivity reload the company info.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                if (cim.getRow() == null) {
                    isControl.add(false);
                    showDialog();
                    // First save: apart from the user id and the introduction, every value passed
                    // is a literal blank, "1", "0" or "2".
                    ProtocolBill.getInstance().addCompany(this, getNowUser().getUserid(), "1", "", "", "",
                            "", et_content.getText().toString(), "", "", "", "", "", "", "", "0", "","2");
                } else {
                    // Comparing with the stored text skips the request when nothing changed;
                    // identical text only shows a toast.
                    if (et_content.getText().toString().equals(cim.getRow().getIntroduce())) {
                        showToast("您还未修改");
                    } else {
                        isControl.add(false);
                        showDialog();
                        ProtocolBill.getInstance().addCompany(this, getNowUser().getUserid(), "1", cim.getRow().getName(), "",
                                cim.getRow().getAddress(), cim.getRow().getMobile(), et_content.getText().toString(), "",
                                cim.getRow().getCorporation(), cim.getRow().getProvince_id(), cim.getRow().getCity_id(), cim.getRow().getDistrict_id()
                                , cim.getRow().getZipcode(), cim.getRow().getCategory_id(), cim.getRow().getIs_softdecor(), cim.getTags(), cim.getType());
                    }
                }
                break;
        }
    }
}
