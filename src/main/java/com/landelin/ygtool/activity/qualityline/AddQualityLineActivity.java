/*
 * Edits one process node passed in through the "data" extra. It shows the node's name, description
 * and two on/off flags, and sends the whole node back to the server through
 * ProtocolBill.updateProcess whenever any of them changes. Name and description are edited in
 * ReturnTextActivity. The row that was tapped is kept in currentId so onActivityResult knows which
 * label the returned text belongs to. A successful update shows the server message and sets the
 * result to OK, but the screen stays open for further edits.
 */
package com.landelin.ygtool.activity.qualityline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.ReturnTextActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.qualityline.CustomProcessModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.HashMap;

public class AddQualityLineActivity extends BaseProtocolActivity implements View.OnClickListener {

    private View ll_name;
    private TextView tv_name;
    private View ll_describe;
    private TextView tv_describe;
    private Switch sw_enable;
    private Switch sw_default;
    private View btn_edit_check;
    /**
     * Both switches share this listener, so toggling either one resends the full current state of
     * the node, not only the switch that changed.
     */
    private CompoundButton.OnCheckedChangeListener saveListener;
    /**
     * The node being edited. It must be present in the intent, because initViews reads its fields
     * directly.
     */
    private CustomProcessModel cpm;
    /**
     * View id of the last tapped row. It is saved and restored across recreation so that a text
     * result arriving after the activity is rebuilt still goes to the right field.
     */
    private int currentId;

    public AddQualityLineActivity() {
        super(R.layout.act_add_quality_line);

    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        cpm = (CustomProcessModel) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        super.findIds();
        ll_name = $(R.id.ll_name);
        tv_name = (TextView) $(R.id.tv_name);
        ll_describe = $(R.id.ll_describe);
        tv_describe = (TextView) $(R.id.tv_describe);
        sw_enable = (Switch) $(R.id.sw_enable);
        sw_default = (Switch) $(R.id.sw_default);
        btn_edit_check = $(R.id.btn_edit_check);

    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("设置节点");
        tv_name.setText(cpm.getName());
        tv_describe.setText(cpm.getDescription());
        // Flags are stored as strings and only "1" counts as on, so null or any other value shows
        // the switch off.
        sw_enable.setChecked("1".equals(cpm.getIs_start()));
        sw_default.setChecked("1".equals(cpm.getIs_default()));

        ll_name.setOnClickListener(this);
        ll_describe.setOnClickListener(this);
        // The listeners are attached only after the switches have been set from the model, so
        // those initial setChecked calls do not trigger a save.
        saveListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                savaData();
            }
        };
        sw_enable.setOnCheckedChangeListener(saveListener);
        sw_default.setOnCheckedChangeListener(saveListener);
        btn_edit_check.setOnClickListener(this);
    }

    private void savaData() {
        isControl.add(false);
        showDialog();
        // Every field is sent at once. Name and description are read back from the labels and each
        // switch becomes "1" or "0", so a single change resends the whole node.
        ProtocolBill.getInstance().updateProcess(this, cpm.getId(), getNowUser().getUserid(),
                tv_name.getText().toString(), tv_describe.getText().toString(),
                sw_enable.isChecked() ? "1" : "0", sw_default.isChecked() ? "1" : "0");
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_process_update".equals(model.getRequestcode())) {
            showToast((String) model.getResponse());
            // The result becomes OK while the activity stays open, so the caller sees that
            // something changed once the user leaves.
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        currentId = v.getId();
        switch (v.getId()) {
            case R.id.ll_name:
                HashMap<String, Object> map = new HashMap<>();
                map.put("name", tv_name.getText().toString());
                map.put("title", "修改名称");
                startActivityForResult(ReturnTextActivity.class, map, REQUEST_CODE_RETURN_TEXT);
                break;
            case R.id.ll_describe:
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("name", tv_describe.getText().toString());
                map1.put("title", "修改描述");
                startActivityForResult(ReturnTextActivity.class, map1, REQUEST_CODE_RETURN_TEXT);
                break;
            case R.id.btn_edit_check:
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("process_id", cpm.getId());
                startActivity(EditQualityLineActivity.class, map2);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentId", currentId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        currentId = savedInstanceState.getInt("currentId", currentId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_RETURN_TEXT:
                    switch (currentId) {
                        case R.id.ll_name:
                            // The returned text is put on the label first, because savaData reads
                            // the value back from the label rather than from cpm.
                            tv_name.setText(data.getStringExtra("data"));
                            savaData();
                            break;
                        case R.id.ll_describe:
                            tv_describe.setText(data.getStringExtra("data"));
                            savaData();
                            break;
                    }
                    break;
            }
        }
    }
}
