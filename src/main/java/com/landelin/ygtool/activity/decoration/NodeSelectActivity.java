/*
 * Two-level picker: the left list holds quality categories, the right list the processes of the
 * chosen category, and tapping a process returns it with result code 115. initViews fetches the
 * categories when a user is signed in; on "rq_quality_details" each category's process list is
 * emptied and indexed by id in qdmMap, then the category named by the categoryId extra, or else
 * the first, is selected and processes are fetched. On "rq_get_process" the processes are sorted
 * into their categories and the right list shows the selected one. The settings button opens
 * EditQualityLineActivity, and coming back from it with request code 1 reloads everything.
 */
package com.landelin.ygtool.activity.decoration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.qualityline.EditQualityLineActivity;
import com.landelin.ygtool.adapter.NodeOneAdapter;
import com.landelin.ygtool.adapter.NodeTwoAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.qualityline.ProcessModel;
import com.landelin.ygtool.model.qualityline.QualityDetailsModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NodeSelectActivity extends BaseProtocolActivity {

	private ArrayList<QualityDetailsModel> data;
	private NodeOneAdapter oneAdapter;
	private NodeTwoAdapter twoAdapter;
	private ListView list_one, list_two;
	private String categoryId;
	/**
	 * Holds the same model objects as data, keyed by id, so adding processes through the map fills
	 * the rows the adapters show.
	 */
	private HashMap<String, QualityDetailsModel> qdmMap;
	/**
	 * Id of the category whose processes list_two shows; null until a category is selected or
	 * tapped.
	 */
	private String key;
	private String process_id;
	private String project_id;
	/**
	 * Index in data of the category picked on load; -1 while none is picked.
	 */
	private int currentGroupPosition = -1;
	private HashMap<String, String> map;

	public NodeSelectActivity() {
		super(R.layout.act_node_select);
	}

	@Override
	public void findIds() {
		mTitle=new CommonTitleBar(this);
		mTitle.setTitle("选择当前节点");
		mTitle.setRightButton(R.drawable.setting,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				map = new HashMap<String, String>();
				map.put("process_id",process_id);
				map.put("project_id",project_id);
				startActivityForResult(EditQualityLineActivity.class, map, 1);
			}
		});
		list_one = (ListView) findViewById(R.id.list_one);
		list_two = (ListView) findViewById(R.id.list_two);
	}

	@Override
	public void getIntentData() {
		// categoryId may be absent or empty, in which case the first category is picked on load.
		HashMap<String,String>  intentMap=(HashMap<String, String>) getIntent().getSerializableExtra("data");
		categoryId=intentMap.get("categoryId");
		process_id=intentMap.get("process_id");
		project_id=intentMap.get("project_id");
	}

	private void getData() {
		isControl.add(false);
		showDialog();
		ProtocolBill.getInstance().getQualityDetails(this);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_quality_details".equals(result.getRequestcode())) {
			Logger.logErrorMessage("rq_quality_details", "成功");
			// Clearing first makes a reload replace the categories rather than append to them.
			data.clear();
			List<QualityDetailsModel> list = (ArrayList<QualityDetailsModel>) result.getResponse();
			data.addAll(list);
			for (QualityDetailsModel model : data) {
				// Each process list is emptied so a new process fetch does not duplicate entries
				// from the previous one.
				if (model.getProcess() == null) {
					model.setProcess(new ArrayList<ProcessModel>());
				} else {
					model.getProcess().clear();
				}
				qdmMap.put(model.getId(), model);
			}
			oneAdapter.notifyDataSetChanged();
			// Example: if the categoryId extra equals the id at index 2, currentGroupPosition
			// becomes 2 and processes are fetched; if no id matches, no process fetch is made and
			// currentGroupPosition keeps its earlier value.
			if(!TextUtils.isEmpty(categoryId)){
				for (int i = 0; i < data.size(); i++) {
					QualityDetailsModel model=data.get(i);
					if(model.getId().equals(categoryId)){
						currentGroupPosition=i;
						getProcessData(categoryId);
						break;
					}
				}
			}else if(!data.isEmpty()){
				currentGroupPosition = 0;
				getProcessData(data.get(currentGroupPosition).getId());
			}
		}else if ("rq_get_process".equals(result.getRequestcode())) {
			Logger.logErrorMessage("rq_get_process", "成功"); 
			ArrayList<ProcessModel> list = (ArrayList<ProcessModel>) result.getResponse();
			for (ProcessModel p : list) {
				// processes with id 2, 3 and 4 are not offered for selection
				if("2".equals(p.getId())||"3".equals(p.getId())||"4".equals(p.getId())){
					
				}else{
					// Each process is added to the category named by its category_id; the lookup
					// expects that category to be among those loaded.
					qdmMap.get(p.getCategory_id()).getProcess().add(p);
				}
			}
			if (currentGroupPosition != -1) {
				twoAdapter.setDetails(data.get(currentGroupPosition));
				key = data.get(currentGroupPosition).getId();
			}
			twoAdapter.notifyDataSetChanged();
			if (currentGroupPosition != -1) {
				// Scrolls the left list to the selected category.
				list_one.setSelection(currentGroupPosition);
			}
			// Once a process fetch is made, the dialog is only dismissed here, so it stays up
			// through both the category and the process fetches.
			dissDialog();
		}
	}

	private void getProcessData(String categoryId) {
		// The categoryId argument is not sent: the request carries an empty string and process_id,
		// and the results are sorted into categories by category_id when they arrive.
		showDialog();
		isControl.add(false);
		ProtocolBill.getInstance().fetchProcess(this,"",process_id);
	}

	@Override
	public void initViews() {
		data = new ArrayList<QualityDetailsModel>();
		qdmMap = new HashMap<String, QualityDetailsModel>();
		oneAdapter = new NodeOneAdapter(this, data);
		twoAdapter = new NodeTwoAdapter(this);
		list_one.setAdapter(oneAdapter);
		list_two.setAdapter(twoAdapter);
		// With no signed-in user nothing is fetched and both lists stay empty.
		if (getNowUser()!=null)getData();

		list_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The tapped position indexes data, and the map returns the same model object, so
				// its processes are the ones filled by the last fetch.
				String mid = data.get(position).getId();
				QualityDetailsModel qdm = qdmMap.get(mid);
				twoAdapter.setDetails(qdm);
				twoAdapter.notifyDataSetChanged();
				// list_two reads its rows through key, which is set by a tap on the left list or
				// when processes arrive for a matched category.
				key = mid;
			}
		});
		list_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				// position is taken as an index into the process list of the category in key, so
				// key must already be set when a row is tapped.
				ProcessModel model = qdmMap.get(key).getProcess().get(position);
				ToastUtils.show(getApplicationContext(),model.getName());
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("select", model);
				// The chosen ProcessModel goes into a Bundle under "select", inside the "code"
				// extra, and the result code is 115 rather than RESULT_OK, so the caller has to
				// check for 115.
				intent.putExtra("code", bundle);
				setResult(115,intent);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Reloads after the editor returns, whatever its result code, so edits to the quality line
		// show up.
		if (1 == requestCode) {
			getData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
