/*
 * Shows the quality line as a drag-and-drop expandable list in which each group is a
 * QualityDetailsModel and its children are the ProcessModel entries attached to it. Loading needs
 * two requests in a fixed order. First "rq_quality_details" replaces the groups and indexes them
 * by id in qdmMap. Then "rq_get_process" attaches each type-2 process to its group through that
 * map. A success for "rq_task_add", "rq_task_del" or "rq_task_order" shows the server message and
 * reloads everything. Preview mode changes the title and turns off long-press dragging.
 */
package com.landelin.ygtool.activity.qualityline;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.QualityLineAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.qualityline.ProcessModel;
import com.landelin.ygtool.model.qualityline.QualityDetailsModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.dragndrop.DragNDropListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class EditQualityLineActivity extends BaseProtocolActivity {
	private DragNDropListView elv_list;
	private QualityLineAdapter adapter;
	private ArrayList<QualityDetailsModel> data;
	/**
	 * A value of -1 means no group has been opened yet. The click handler uses this field to keep
	 * only the last tapped group expanded.
	 */
	private int currentGroupPosition = -1;
	private String process_id;
	private boolean isPreview = false;
	/**
	 * Maps a category id to its group. It is refilled on every details load and is used to route
	 * fetched processes to their group.
	 */
	private HashMap<String, QualityDetailsModel> qdmMap;

	public EditQualityLineActivity() {
		super(R.layout.act_edit_quality_line);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		HashMap<String, Object> map = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
		// Only the exact string "true" turns on preview. The map itself is read without a null
		// check, so the caller must always pass it.
		isPreview = "true".equals(map.get("isPreview"));
		process_id = (String) map.get("process_id");
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("质量纵贯线" + (isPreview ? "预览" : "编辑"));
		elv_list = (DragNDropListView) $(R.id.elv_list);
	}

	@Override
	public void initViews() {
		elv_list.setDividerHeight(0);
		elv_list.setGroupIndicator(null);
		elv_list.setSelectedBackgroud(getResources().getColor(R.color.white));
		elv_list.setDragOnLongPress(!isPreview);
		data = new ArrayList<QualityDetailsModel>();
		adapter = new QualityLineAdapter(this, data, process_id, isPreview, process_id);
		adapter.setListener(new QualityLineAdapter.ProcessListener() {
			
			@Override
			public void addProcess(int position, String name, String description) {
				isControl.add(false);
				showDialog();
				// The group's id is sent as the parent of the new task. An empty description sends
				// "1" and a non-empty one sends "2".
				ProtocolBill.getInstance().addOrUpdateTask(EditQualityLineActivity.this, process_id, data.get(position).getId(), name, getNowUser().getUserid(), description.isEmpty() ? "1" : "2", description);
			}
			
			@Override
			public void delProcess(int firstIndex, int secondIndex) {
				isControl.add(false);
				showDialog();
				// Deletes child secondIndex of group firstIndex, so both indexes must still match
				// the current data list.
				ProtocolBill.getInstance().deleteTask(EditQualityLineActivity.this, process_id, data.get(firstIndex).getProcess().get(secondIndex).getId(),getNowUser().getUserid());
			}
		});
		elv_list.setAdapter(adapter);
		elv_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView expandable, View view,
					int groupPosition, long id) {
				// For example, if group 2 is open and tapped again it collapses. Tapping group 4
				// instead collapses 2 and expands 4, and 4 becomes the current group.
				if (currentGroupPosition == groupPosition
						&& expandable.isGroupExpanded(groupPosition)) {
					expandable.collapseGroup(groupPosition);
				} else {
					if (currentGroupPosition > -1)
						expandable.collapseGroup(currentGroupPosition);
					expandable.expandGroup(groupPosition);
				}
				currentGroupPosition = groupPosition;
				elv_list.smoothScrollToPosition(currentGroupPosition + 1);
				// Returning true consumes the click, so the list's default toggle does not undo
				// the manual expand or collapse.
				return true;
			}
		});
		qdmMap = new HashMap<String, QualityDetailsModel>();
		getData();
	}
	
	private void getData(){
		isControl.add(false);
		showDialog();
		ProtocolBill.getInstance().getQualityDetails(this);
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		if("rq_quality_details".equals(model.getRequestcode())){
			Logger.logErrorMessage("rq_quality_details", "成功");
			data.clear();
			data.addAll((Collection<? extends QualityDetailsModel>) model.getResponse());
			for (QualityDetailsModel qdm : data) {
				// Existing child lists are emptied rather than replaced. This keeps processes from
				// a previous load from being added twice when the next response fills them.
				if(qdm.getProcess()==null)
					qdm.setProcess(new ArrayList<ProcessModel>());
				else
					qdm.getProcess().clear();
				qdmMap.put(qdm.getId(), qdm);
			}
			adapter.notifyDataSetChanged();
			isControl.add(false);
			// The process fetch is started only after the groups are in qdmMap, because its
			// handler looks each process up there.
			ProtocolBill.getInstance().fetchProcess(this, "", process_id);
		}else if("rq_get_process".equals(model.getRequestcode())){
			Logger.logErrorMessage("rq_get_process", "成功");
			ArrayList<ProcessModel> pml = (ArrayList<ProcessModel>) model.getResponse();
			for (ProcessModel pm : pml){
				// Processes of any other type are dropped. Each kept process's category_id must be
				// a key in qdmMap.
				if(pm.getType()==2){
					qdmMap.get(pm.getCategory_id()).getProcess().add(pm);
				}
			}
			adapter.notifyDataSetChanged();
		}else if("rq_task_add".equals(model.getRequestcode())){
			showToast((String)model.getResponse());
			// The list is reloaded from the server instead of being patched locally, so the groups
			// and children always come from both responses again.
			getData();
		}else if("rq_task_del".equals(model.getRequestcode())){
			showToast((String)model.getResponse());
			getData();
		}else if("rq_task_order".equals(model.getRequestcode())){
			showToast((String)model.getResponse());
			getData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CODE_RETURN_TEXT:
			// Text-editor results are handed to the adapter rather than handled here.
			adapter.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
}
