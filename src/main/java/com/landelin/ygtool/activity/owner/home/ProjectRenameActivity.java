/*
 * A single-field name editor. It is prefilled with the string passed as the "data" extra. The
 * delete icon clears the field, and the title bar's confirm text returns the trimmed text under
 * "name" with RESULT_OK.
 */
package com.landelin.ygtool.activity.owner.home;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

public class ProjectRenameActivity extends BaseProtocolActivity implements View.OnClickListener {

    private EditText et_name;
    private String name;

    public ProjectRenameActivity() {
        super(R.layout.act_rename);
    }

    @Override
    public void getIntentData() {
        name = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("项目名称");
        mTitle.setRightText("确定");
        mTitle.getRightText().setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        // The delete icon clears the field but does not close the screen.
        findViewById(R.id.iv_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                Intent intent = new Intent();
                // The text is trimmed and may be empty. ProjectInfoEditActivity's check rejects an
                // empty name when saving.
                intent.putExtra("name", et_name.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_delete:
                et_name.setText("");
                break;
        }
    }

    @Override
    public void initViews() {
        et_name.setText(name);
    }

    @Override
    public void onTaskSuccess(BaseModel data) {

    }
}
