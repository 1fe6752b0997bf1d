/*
 * Edits a company introduction text received under the "content" key of the HashMap passed as the
 * "data" extra. Saving returns the text as the "text" extra with RESULT_OK and closes the screen
 * without any server request, which is why onTaskSuccess is empty. initViews reads both content
 * and et_name, so getIntentData and findIds must run before it.
 */
package com.landelin.ygtool.activity.person;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.HashMap;

/**
 * 修改公司介绍
 */

public class EditProfileActivity extends BaseProtocolActivity implements View.OnClickListener {
    private EditText et_name;
    private String content;

    public EditProfileActivity() {
        super(R.layout.act_edit_company);
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                HashMap<String, String> map = (HashMap<String, String>) getIntent()
                        .getExtras().getSerializable("data");
                // When the intent has no extras, content stays null.
                content = map.get("content");
            }
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("修改公司介绍");
        mTitle.setRightText("保存");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Whatever is in the box is returned, including an empty string after the delete
                // button was used.
                intent.putExtra("text", et_name.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        et_name = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        // Together with the next two calls, this makes the box wrap long text over several lines
        // instead of scrolling sideways.
        et_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_name.setSingleLine(false);
        et_name.setHorizontallyScrolling(false);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {

    }

    @Override
    public void initViews() {
        et_name.setText(content);
        // Places the cursor after the preloaded text.
        et_name.setSelection(et_name.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                et_name.setText("");
                break;
        }
    }
}
