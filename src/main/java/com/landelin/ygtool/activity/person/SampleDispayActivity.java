/*
 * Shows the sample entries for the user id passed as the "data" extra. Company and material users
 * can open the editor, pick several entries and delete them, while other users get a full-screen
 * image viewer. getData requests the list, and onTaskSuccess either replaces the rows or drops the
 * selected rows after a delete. An OK result from the editor triggers a reload.
 */
package com.landelin.ygtool.activity.person;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.adapter.ModelDisplayAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.SampleModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SampleDispayActivity extends BaseProtocolActivity
		implements
			View.OnClickListener {
	private ListView lv_list;
	private View ll_edit, btn_delete, btn_edit;
	private String userid;
	private ArrayList<SampleModel> data;
	private ModelDisplayAdapter adapter;
	private int currentPosition = -1;
	private LinearLayout ll_empty ;

	public SampleDispayActivity() {
		super(R.layout.act_model_dispay);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		// The extra holds a bare user id string, not a map.
		userid = (String) getIntent().getSerializableExtra("data");
	}

	@Override
	public void findIds() {
		super.findIds();
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("样板展示");
		mTitle.setRightText("添加");
		mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(SampleEditActivity.class, null, REQUEST_CODE_SAMPLE_EDIT);
			}
		});
		lv_list = (ListView) findViewById(R.id.lv_list);
		ll_edit = findViewById(R.id.ll_edit);
		btn_delete = findViewById(R.id.btn_delete);
		btn_edit = findViewById(R.id.btn_edit);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty) ;
	}

	@Override
	public void initViews() {
		data = new ArrayList<SampleModel>();
		adapter = new ModelDisplayAdapter(this, data);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For company and material users a tap toggles the row's selection in select mode,
				// or opens the editor for that entry otherwise.
				if(getNowType() == USER_TYPE_COMPANY || getNowType() == USER_TYPE_MATERIAL){
					if (adapter.selectMode) {
						data.get(position).setSelect(!data.get(position).isSelect());
					} else {
						startActivityForResult(SampleEditActivity.class, data.get(position), REQUEST_CODE_SAMPLE_EDIT);
					}
					adapter.notifyDataSetChanged();			
				}
				else{
					// Other users get every entry's image plus the tapped index, so the viewer can
					// open on that image.
					Map<String, Object> map = new HashMap<String, Object>();
					List<String> filelist = new ArrayList<String>();
					for (SampleModel sampleModel : data) {
						filelist.add(sampleModel.getImage());
					}
					map.put("list", filelist);
					map.put("position", position);
					startActivity(ViewBigPicActivity.class, map);
				}
			}
		});
		btn_delete.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		getData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_edit :
				// Toggling select mode does not clear the rows' selection flags.
				adapter.selectMode = !adapter.selectMode;
				adapter.notifyDataSetChanged();
				break;
			case R.id.btn_delete :
				// Builds a JSON array text from the selected ids; for ids 5 and 7 it becomes
				// [{"id":"5"},{"id":"7"}] once the trailing comma is cut at 514.
				String param = "";
				for (SampleModel sampleModel : data) {
					if (sampleModel.isSelect()) {
						param += "{\"id\":\"" + sampleModel.getId() + "\"},";
					}
				}
				// The select-mode check comes first, so flags left over from an earlier session
				// are ignored while select mode is off.
				if (!adapter.selectMode) {
					showToast("请先点击选择，然后选择要删除的项目");
				} else if (param.isEmpty()) {
					showToast("请先选择至少1项");
				} else {
					param = "[" + param.substring(0, param.length() - 1) + "]";

					isControl.add(false);
					showDialog();
					ProtocolBill.getInstance().deleteTemplet(this,
							getNowUser().getUserid(), param);
				}
				break;
		}

	}

	@Override
	public void onTaskSuccess(BaseModel dataBeans) {
		if ("rq_templet".equals(dataBeans.getRequestcode())) {
			data.clear();

			data.addAll((ArrayList<SampleModel>) dataBeans.getResponse());
			if (data.size() < 1) {
				ll_empty.setVisibility(View.VISIBLE);
			} else {
				ll_empty.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		} else if ("rq_templet_delete".equals(dataBeans.getRequestcode())) {
			// Removes whatever is still flagged, which relies on the selection staying the same
			// while the delete request is running.
			ArrayList<SampleModel> temp = new ArrayList<SampleModel>();
			for (SampleModel sampleModel : data) {
				if (sampleModel.isSelect()) {
					temp.add(sampleModel);
				}
			}
			data.removeAll(temp);
			// The empty view is only shown here; a later list load is what hides it again.
			if (data.size() < 1) {
				ll_empty.setVisibility(View.VISIBLE);
			}
			// Leaves select mode after the removal.
			adapter.selectMode = false;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any OK result from the editor reloads the full list, whether an entry was added or
		// edited.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_SAMPLE_EDIT :

					getData();
					break;
			}

		}
	}

	public void getData() {
		isControl.add(false);
		showDialog();
		ProtocolBill.getInstance().queryTemplet(this, userid);
	}
}
