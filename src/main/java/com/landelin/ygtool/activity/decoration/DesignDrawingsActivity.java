/*
 * Shows a project's design drawings in a pull-to-refresh list, lets owners, designers and foremen
 * upload new ones, and lets the uploader delete one by long press. The project id comes in as the
 * "data" extra, and on open the NewsDao entries of type "6" for that project are deleted. Every
 * request goes through ProtocolBill with this activity as the callback, and onTaskSuccess branches
 * on the request code. A list result replaces or extends the rows depending on page, a delete
 * result drops the long-pressed row, and any other result is handed to idraw and opens
 * IDrawMainActivity.
 */
package com.landelin.ygtool.activity.decoration;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.adapter.DesignDrawingsAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.database.dao.NewsDao;
import com.landelin.ygtool.model.DrawListModel;
import com.landelin.ygtool.sdk.amountroom.IDrawMainActivity;
import com.landelin.ygtool.sdk.amountroom.idraw;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设计图纸
 */

public class DesignDrawingsActivity extends BaseProtocolActivity implements PullRefreshListView.RefreshListener {

	private List<DrawListModel> list;
	/**
	 * Counts list results received: at 0 the next result replaces the rows, above 0 it is merged
	 * in.
	 */
	private int page = 0;
	private PullRefreshListView listView;
	private DesignDrawingsAdapter adapter;
	private String projectId;
	/**
	 * Index of the row last long-pressed, kept in a field because the dialog callback and the
	 * later delete result both read it; -1 until the first long press.
	 */
	private int currentPosition = -1;

	public DesignDrawingsActivity() {
		super(R.layout.act_design_drawings);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		Serializable data = getIntent().getSerializableExtra("data");
		// A non-String extra throws ClassCastException here; a missing extra leaves projectId
		// null.
		projectId = (String) data;
		NewsDao newDao = new NewsDao(this);
		newDao.deleteByTypeAndSubType("6", projectId);
	}

	@Override
	public void findIds() {
		super.findIds();
		mTitle = new CommonTitleBar(this);
		mTitle.setTitleBackground(R.color.tffd333);
		mTitle.setTitle("设计图纸");
		if (getNowType() == USER_TYPE_OWNER || getNowType() == USER_TYPE_DESIGNER ||getNowType() == USER_TYPE_FOREMAN) {
			mTitle.setRightText("上传图纸");
			mTitle.getRightText().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DrawListModel drawListModel = new DrawListModel();
					drawListModel.setProject_id(projectId);
					// Request code 84 is matched in onActivityResult to reload the list once an
					// upload returns RESULT_OK.
					startActivityForResult(
							AddDesignDrawingsActivity.class, drawListModel,
							84);
				}
			});
		}
	}

	@Override
	public void initViews() {
		list = new ArrayList<DrawListModel>();
		adapter = new DesignDrawingsAdapter(this, list);
		listView = new PullRefreshListView(this, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
			}
		}, list, adapter, this);
		listView.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				currentPosition = position;
				// only the uploader may delete a drawing
				if (getNowUser().getUserid().equals(list.get(currentPosition).getUserinfo().getUserid())) {
					DialogUtil.createConfirmDialog(DesignDrawingsActivity.this, "删除", "确认删除当前设计图纸", "确定", "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							isControl.add(false);
							showDialog();
							ProtocolBill.getInstance().deleteDesignDraw(DesignDrawingsActivity.this, getNowUser().getUserid(), list.get(currentPosition).getId());
						}
					}).show();
					// Returning true consumes the long press; for anyone but the uploader false is
					// returned and no dialog appears.
					return true;
				}
				return false;
			}
		});
		listView.getListView().setDividerHeight(0);
		listView.getEmptyTitleView().setText("无设计图纸");
		listView.getEmptyHintView().setText("您可以通过右上角的‘上传图纸’进行图纸上传\n分享给其他的项目成员");
		// The list starts empty until the first fetch answers.
		listView.setData(new ArrayList<Object>());
		getData();
	}

	private void getData() {
		isControl.add(false);
		showDialog();
		// Only the project id is sent, not page, so each fetch asks for the same list; page only
		// decides on the result side whether rows are replaced or merged.
		ProtocolBill.getInstance().listDraws(this,projectId);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_draw_list".equals(result.getRequestcode())) {
			ArrayList<DrawListModel> models = (ArrayList<DrawListModel>) result
					.getResponse();
			// Example: the first load (page 0) clears and sets all models, and page becomes 1; a
			// load-more then adds only models that list.contains, by DrawListModel's equals, does
			// not already hold.
			if (page == 0) {
				list.clear();
				listView.setData(models);
			} else {
				ArrayList<Object> arrayList = new ArrayList<Object>();
				for (DrawListModel model : models) {
					if (!list.contains(model)) {
						arrayList.add(model);
					}
				}
				listView.addData(arrayList);
			}
			page++;
		} else if("rq_draw_img_del".equals(result.getRequestcode())){
			showToast((String) result.getResponse());
			// The adapter was built on this same list, so removing currentPosition here drops the
			// row it shows.
			list.remove(currentPosition);
			listView.setData(null);
		}else {
			// Any other request code is taken as room data: its raw response JSON goes to the
			// idraw instance with command "LoadFromJson" before IDrawMainActivity starts.
			String data = result.getResponseData();
			idraw.instance.command = "LoadFromJson";
			idraw.instance.json = data;
			startActivityForResult(IDrawMainActivity.class, null, REQUEST_CODE_MEASURE_ROOM_TOOL);
		}
	}

	@Override
	public void refreshEvent() {
		// Resetting page makes the coming result replace the rows rather than merge.
		page = 0;
		getData();
	}

	@Override
	public void loadMoreEvent() {
		// page is left as is, so the result is merged and only unseen drawings are added.
		getData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled upload leaves the list untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 84:
					page = 0;
					getData();
					break;
				default:
					break;
			}
		}
	}

}
