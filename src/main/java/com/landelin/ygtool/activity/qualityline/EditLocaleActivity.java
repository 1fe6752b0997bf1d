/*
 * Edits the name and instructions of one on-site acceptance item and saves it through
 * addOrUpdateTaskItem. The item arrives as the "data" extra. Both texts are edited in
 * ReturnTextActivity, written into that model and redrawn by upView. They reach the server only
 * when the title bar save button passes check. A successful rq_task_item_add reply closes the
 * screen with RESULT_OK.
 */
package com.landelin.ygtool.activity.qualityline;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.ReturnTextActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.InspectedShowModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.HashMap;

public class EditLocaleActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * Working copy of the item; text returned from the editors is written into it before being
     * shown.
     */
    private InspectedShowModel.PhotoDataModel pdm;
    private View llName;
    private View llInstructions;
    private TextView tvName;
    private TextView tvInstructions;
    private int currentId;
    private String process_id = "";
    private String task_id = "";
    /**
     * When no item is passed this stays an empty string, which makes save send an add request
     * instead of an update.
     */
    private String task_item_id = "";

    public EditLocaleActivity() {
        super(R.layout.act_edit_locale);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        pdm = (InspectedShowModel.PhotoDataModel) getIntent().getSerializableExtra("data");
        // With no extra, an empty model is used and the three ids keep their empty defaults.
        if (pdm == null)
            pdm = new InspectedShowModel.PhotoDataModel();
        else {
            process_id = pdm.getProcess_id();
            task_id = pdm.getTask_id();
            task_item_id = pdm.getId();
        }
    }

    @Override
    public void findIds() {
        super.findIds();
        llName = $(R.id.ll_name);
        tvName = (TextView) $(R.id.tv_name);
        llInstructions = $(R.id.ll_instructions);
        tvInstructions = (TextView) $(R.id.tv_instructions);

    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("编辑现场验收");
        mTitle.setRightText("保存");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is built from the labels rather than from pdm, so it sends exactly
                // what is on screen.
                if (check()) {
                    isControl.add(false);
                    showDialog();
                    // "1" adds a new item, "2" updates the existing one
                    ProtocolBill.getInstance().addOrUpdateTaskItem
                            (EditLocaleActivity.this, process_id, task_id, tvInstructions.getText().toString(),
                                    BaseActivity.getNowUser().getUserid(),
                                    task_item_id.isEmpty() ? "1" : "2", task_item_id, "1", tvName.getText().toString(),
                                    "1", "");
                }
            }
        });
        llName.setOnClickListener(this);
        llInstructions.setOnClickListener(this);
        // The text view is clickable as well as its row, and both open the same instructions
        // editor.
        tvInstructions.setOnClickListener(this);
        upView();
    }

    private void upView() {
        // Null fields are skipped so the labels keep their current text.
        if (pdm.getName() != null)
            tvName.setText(pdm.getName());
        if (pdm.getDescription() != null)
            tvInstructions.setText(pdm.getDescription());
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Only the add or update reply is handled. Closing with OK makes EditAcceptanceActivity
        // reload its lists.
        if ("rq_task_item_add".equals(model.getRequestcode())) {
            showToast((String) model.getResponse());
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        currentId = v.getId();
        switch (v.getId()) {
            case R.id.ll_name:
                HashMap<String, Object> map = new HashMap<>();
                map.put("name", tvName.getText().toString());
                map.put("title", "修改操作名称");
                map.put("inputType", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                // The name editor gets a maxLine of 250, while the instructions editor below gets
                // no limit.
                map.put("maxLine", 250);
                startActivityForResult(ReturnTextActivity.class, map, REQUEST_CODE_RETURN_TEXT);
                break;
            case R.id.tv_instructions:
            case R.id.ll_instructions:
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("name", tvInstructions.getText().toString());
                map1.put("title", "修改操作说明");
                map1.put("inputType", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                map1.put("maxLine", Integer.MAX_VALUE);
                startActivityForResult(ReturnTextActivity.class, map1, REQUEST_CODE_RETURN_TEXT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_RETURN_TEXT:
                    switch (currentId) {
                        case R.id.ll_name:
                            pdm.setName(data.getStringExtra("data"));
                            upView();
                            // The result becomes OK as soon as a field changes, so the caller
                            // reloads even if the user leaves without saving.
                            setResult(RESULT_OK, getIntent());
                            break;
                        case R.id.tv_instructions:
                        case R.id.ll_instructions:
                            pdm.setDescription(data.getStringExtra("data"));
                            upView();
                            setResult(RESULT_OK, getIntent());
                            break;
                    }
                    break;
            }
        }
    }

    private boolean check() {
        // Both fields must be non-empty. The first empty one is reported in a toast and the save
        // is skipped.
        if (tvName.getText().length() == 0) {
            showToast("请输入操作名称");
        } else if (tvInstructions.getText().length() == 0) {
            showToast("请输入操作说明");
        } else return true;
        return false;
    }


}
