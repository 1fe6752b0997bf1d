/*
 * Shows a material supplier's after-sales service text and lets only that supplier edit it. The
 * intent's "data" extra holds the supplier's id, and initViews compares it with the signed-in user
 * to choose edit or read-only mode, wires the save button, then always requests the current text.
 * onTaskSuccess fills the box from the loaded model and keeps it in ssm, which later decides
 * whether a save creates a new entry or updates the existing one.
 */
package com.landelin.ygtool.activity.material;

import android.view.View;
import android.widget.EditText;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.SalesServiceModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

/**
 * 描述：售后服务界面
 */
public class MaterialAfterSalesSupportActiovity extends
        BaseProtocolActivity {
    private EditText et_content;
    private String mMaterialId;
    /**
     * Null until the show request returns. While it stays null, a save goes out with an empty id.
     */
    private SalesServiceModel ssm;

    public MaterialAfterSalesSupportActiovity() {
        super(R.layout.act_after_sales_support);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        mMaterialId = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        super.findIds();
        et_content = (EditText) findViewById(R.id.et_content);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("售后服务");
        et_content.setHint("该材料商暂无售后服务");

        // Edit mode applies only when a user is signed in and their id equals the supplier id from
        // the intent. Otherwise the box is disabled and keeps the no-service hint.
        if (getNowUser() != null && getNowUser().getUserid().equals(mMaterialId)) {
            et_content.setHint("请输入售后服务内容");
            mTitle.setRightText("保存");
            mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ssm == null) {
                        isControl.add(false);
                        showDialog();
                        ProtocolBill.getInstance().editSalesService(MaterialAfterSalesSupportActiovity.this,
                                "",
                                mMaterialId,
                                "",
                                et_content.getText().toString());
                    } else {
                        // Saving the loaded text unchanged only shows a toast and sends nothing.
                        // Any edit goes out with the loaded entry's id.
                        if (ssm.getContent().equals(et_content.getText().toString())) {
                            showToast("请先修改后再保存");
                        } else {
                            isControl.add(false);
                            showDialog();
                            ProtocolBill.getInstance().editSalesService(MaterialAfterSalesSupportActiovity.this,
                                    ssm.getId(),
                                    mMaterialId,
                                    "",
                                    et_content.getText().toString());
                        }
                    }
                }
            });
        } else {
            et_content.setEnabled(false);
        }
        // This request runs in both modes, so read-only viewers also see the stored text.
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().showSalesService(this,
                mMaterialId);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_show_sales_service".equals(result.getRequestcode())) {//查看售后服务 - 接口
            ssm = (SalesServiceModel) result.getResponse();
            et_content.setText(ssm.getContent());
        } else if ("rq_edit_sales_service".equals(result.getRequestcode())) {//编辑售后服务 - 接口
            showToast((String) result.getResponse());
        }
    }
}
