/*
 * Edits one construction-process step held in an InspectedShowModel.StandStepModel, which comes
 * from the "data" extra or starts empty. The user changes the step's name and description through
 * ReturnTextActivity. Those edits only update the in-memory model and the views. Nothing is sent
 * until Save calls ProtocolBill.addOrUpdateTaskItem, and its "rq_task_item_add" success returns
 * RESULT_OK and closes the screen.
 */
package com.landelin.ygtool.activity.qualityline;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.ReturnTextActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.InspectedShowModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.HashMap;

public class EditProcessActivity extends BaseProtocolActivity implements
		View.OnClickListener {
	private InspectedShowModel.StandStepModel ssm;
	private View llName,llInstructions;
	private TextView tvName,tvInstructions;
	/**
	 * These default to empty strings so that a new step leaves task_item_id empty, which the save
	 * step turns into the mode value "1". A passed-in model supplies all three ids instead.
	 */
	private String process_id="",task_id="",task_item_id="";
	public EditProcessActivity() {
		super(R.layout.act_edit_process);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		ssm = (InspectedShowModel.StandStepModel) getIntent().getSerializableExtra("data");
		if(ssm==null){
			ssm = new InspectedShowModel.StandStepModel();
		}else{
			process_id = ssm.getProcess_id();
			task_id = ssm.getTask_id();
			task_item_id = ssm.getId();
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
		// 顶部标题
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("编辑施工工序");
		mTitle.setRightText("保存");
		mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(check()){
					isControl.add(false);
					showDialog();
					// The name and description are read from the TextViews, not from ssm. An empty
					// task_item_id sends "1" and a known id sends "2".
					ProtocolBill.getInstance().addOrUpdateTaskItem(EditProcessActivity.this, process_id, task_id, tvInstructions.getText().toString(), getNowUser().getUserid(), task_item_id.isEmpty() ? "1" : "2", task_item_id, "2", tvName.getText().toString(), "1", "");
				}
			}
		});
		llName.setOnClickListener(this);
		llInstructions.setOnClickListener(this);
		tvInstructions.setOnClickListener(this);

		// Fills the views from the incoming model; fields that are null leave the layout's own
		// text in place.
		upView();
	}
	
	private void upView(){
		if(ssm.getName()!=null)
			tvName.setText(ssm.getName());
		if(ssm.getDescription()!=null)
			tvInstructions.setText(ssm.getDescription());
	}

	@Override
	public void onTaskSuccess(BaseModel mode) {
		// Results with any other request code are ignored, so only a successful item save ends the
		// activity.
		if ("rq_task_item_add".equals(mode.getRequestcode())) {
			showToast((String)mode.getResponse());
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Both editors use REQUEST_CODE_RETURN_TEXT, so onActivityResult reads this id to decide whether the
	 * name or the description came back.
	 */
	private int currentId;
	@Override
	public void onClick(View v) {
		currentId = v.getId();
		switch(v.getId()){
		case R.id.ll_name:
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("name", tvName.getText().toString());
			map.put("title", "修改小标题");
			map.put("inputType", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			// The heading editor gets a "maxLine" of 250, while the description editor below gets
			// Integer.MAX_VALUE.
			map.put("maxLine", 250);
			startActivityForResult(ReturnTextActivity.class, map, REQUEST_CODE_RETURN_TEXT);
			break;
		case R.id.ll_instructions:
		// The description row and the description text both open the same editor, so
		// onActivityResult has to accept either id.
		case R.id.tv_instructions:
			map = new HashMap<String,Object>();
			map.put("name", tvInstructions.getText().toString());
			map.put("title", "修改施工工序");
			map.put("inputType", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			map.put("maxLine", Integer.MAX_VALUE);
			startActivityForResult(ReturnTextActivity.class, map, REQUEST_CODE_RETURN_TEXT);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled editor leaves the model and the views unchanged.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CODE_RETURN_TEXT:// 俩个页面返回
			switch(currentId){
			case R.id.ll_name:
				ssm.setName(data.getStringExtra("data"));
				upView();
				// RESULT_OK is set as soon as a field changes, so closing the screen before Save
				// still reports a change to the caller.
				setResult(RESULT_OK, getIntent());
				break;
			case R.id.ll_instructions:
			case R.id.tv_instructions:
				ssm.setDescription(data.getStringExtra("data"));
				upView();
				setResult(RESULT_OK, getIntent());
				break;
			}
			break;
		}
	}
	private boolean check(){
		// Always returns true, so Save is never stopped by a local check.
		return true;
	}
}
