/*
 * Shows the inspected photos for one task item in a grid, and lets the user take and upload new
 * ones, view them full size and delete them after confirming. getIntentData reads the task, item
 * and project ids that the fetch and upload calls pass on. initViews sets the buttons by user type
 * and calls getData, whose replies onTaskSuccess handles: fetch replies replace both photo lists,
 * an "rq_inspected_img" reply triggers a fresh getData, and a delete reply removes deleteItem
 * locally. Camera output comes back through onActivityResult, which compresses the picture and
 * uploads it while fewer than 20 photos are held.
 */
package com.landelin.ygtool.activity.decoration;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ShootAlbumAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.BitmapUtils;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.InspectedShowImgModel;
import com.landelin.ygtool.model.qualityline.NewInspectedShowImgModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择照片
 */
public class SelectPhotographActivity extends BaseProtocolActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private GridView gv_photo;
	/**
	 * Photos from the last fetch, less confirmed deletions; its size is what the 20-photo upload
	 * cap checks.
	 */
	private List<InspectedShowImgModel> list;
	private ShootAlbumAdapter adapter;
	private View ll_photo, ll_save, tv_hint,tv_hint2;
	private String select_id;
	/**
	 * Holds the same elements as list and is the list the adapter draws; it is cleared and
	 * refilled in place so the adapter keeps the same reference.
	 */
	private ArrayList<InspectedShowImgModel> mDatas;
	private String json, photo, task_id, task_item_id, project_id;
	/**
	 * Holds the last tapped view id or grid position, or -1 before any tap, and becomes part of
	 * the saved photo's file name; when the camera opens on its own for an empty album before any
	 * tap, the file is select-1.png.
	 */
	private int currentId = -1;
	/**
	 * Set when a delete is confirmed, so the delete reply, which only carries a message string,
	 * can remove that exact object.
	 */
	private InspectedShowImgModel deleteItem;
	private String type="0";

	public SelectPhotographActivity() {
		super(R.layout.activity_node_photograph);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		// Without extras the ids stay null and are passed as null to the requests.
		if (getIntent() != null && getIntent().getExtras() != null) {
			// The extras must carry a HashMap of strings under the "data" key.
			HashMap<String, String> map = (HashMap<String, String>) getIntent()
					.getExtras().getSerializable("data");
			task_id = map.get("task_id");
			task_item_id = map.get("task_item_id");
			photo = map.get("photo");
			project_id = map.get("project_id");
		}
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("相册");
		mTitle.getTitleLine().setVisibility(View.GONE);
		gv_photo = (GridView) findViewById(R.id.gv_photo);
		ll_photo = $(R.id.ll_photo);
		ll_save = $(R.id.ll_save);
		tv_hint = $(R.id.tv_hint);
		tv_hint2 = $(R.id.tv_hint2);
	}

	@Override
	public void initViews() {
		gv_photo.setOnItemClickListener(this);
		list = new ArrayList<InspectedShowImgModel>();
		mDatas = new ArrayList<InspectedShowImgModel>();
		adapter = new ShootAlbumAdapter(this, mDatas,this);
		gv_photo.setAdapter(adapter);

		ll_photo.setOnClickListener(this);
		// Only a foreman who is not a child account, or a worker, gets a working save button; for
		// everyone else it is hidden.
		if ((getNowType() == USER_TYPE_FOREMAN&&!getNowUser().isChildId()) || getNowType() == USER_TYPE_WORKERS) {
			ll_save.setOnClickListener(this);
		} else {
			ll_save.setVisibility(View.GONE);
		}
		// Owners only view photos, so the take-photo bar's parent and both hints are hidden.
		if (getNowType() == USER_TYPE_OWNER) {
			((View) ll_photo.getParent()).setVisibility(View.GONE);
			tv_hint.setVisibility(View.GONE);
			tv_hint2.setVisibility(View.GONE);
		}
		getData();
	}

	public void getData() {
		// Adds an entry to the shared isControl list before the request, as every request path in
		// this class does.
		isControl.add(false);
		showDialog();
		// Owners ask for type "1"; everyone else passes null as the type.
		if (getNowType() == USER_TYPE_OWNER) {
			ProtocolBill.getInstance().getInspectedImagesWithType(this,
					getNowUser().getOwner_id(), task_id, task_item_id,
					project_id, "1");
		} else {
			ProtocolBill.getInstance().getInspectedImagesWithType(this,
					getNowUser().getOwner_id(), task_id, task_item_id,
					project_id, null);
		}
	}

	@Override
	public void onTaskSuccess(BaseModel mBaseModel) {
		// Replies are told apart by request code; each fetch branch rebuilds list first and then
		// copies it into mDatas.
		if ("rq_show_inspected_img"
				.equals(mBaseModel.getRequestcode())) {
			NewInspectedShowImgModel model=(NewInspectedShowImgModel) mBaseModel.getResponse();
			list.clear();
			// A reply with no photos leaves both lists empty instead of failing.
			if(model.photos!=null)
			list.addAll(model.photos);
			mDatas.clear();
			mDatas.addAll(list);
			adapter.notifyDataSetChanged();
			// An empty album opens the camera straight away.
			if (list.size() == 0) {
				ImageUtil.takePhoto(this, "temp.jpg", false);
			}
		}else if ("rq_show_inspected_img_all"
				.equals(mBaseModel.getRequestcode())) {
			NewInspectedShowImgModel model=(NewInspectedShowImgModel) mBaseModel.getResponse();
			list.clear();
			if(model.photos!=null)
			list.addAll(model.photos);
			mDatas.clear();
			mDatas.addAll(list);
			adapter.notifyDataSetChanged();
		}
		else if ("rq_inspected_img".equals(mBaseModel
				.getRequestcode())) {
			// The album is fetched again after this reply, so the grid follows the server's set.
			adapter.notifyDataSetChanged();
			getData();
			setResult(RESULT_OK);
		}else if ("rq_select_inspected_img".equals(mBaseModel
                .getRequestcode())) {
            showToast((String)mBaseModel.getResponse());
            setResult(RESULT_OK);
            finish();
        }else if ("rq_delete_inspected_img".equals(mBaseModel
                .getRequestcode())) {
            showToast((String)mBaseModel.getResponse());
            // Removes the item that was confirmed in the delete dialog.
            mDatas.remove(deleteItem);
            list.remove(deleteItem);
            adapter.notifyDataSetChanged();
            setResult(RESULT_OK);
        }
	}

	@Override
	public void onClick(View view) {
		// Storing the view id here changes the name of the next saved photo.
		currentId=view.getId();
		switch (view.getId()) {
		case R.id.ll_photo:
		case R.id.tv_photo:
			ImageUtil.takePhoto(this, "temp.jpg", false);
			break;
		case R.id.ll_save:
			// Save only closes the screen; any result set by earlier replies reaches the caller.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 大图浏览
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.currentId = position;
		Map<String, Object> map = new HashMap<String, Object>();
		List<String> datas = new ArrayList<String>();
		// Only non-null paths are passed to the viewer, which opens at the tapped photo's place among them.
		int viewerPosition = 0;
		// Example: paths [a, null, c] with position 2 tapped give the list [a, c] and
		// viewerPosition 1; tapping the null entry opens at the next non-null path.
		for (InspectedShowImgModel data : mDatas) {
			if (data == mDatas.get(position))
				viewerPosition = datas.size();
			if(data.getImg_path() !=null)
				datas.add(data.getImg_path());
		}
		map.put("list", datas);
		map.put("position", viewerPosition);
		startActivity(ViewBigPicActivity.class, map);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		currentId = position;
		showDeleteDialog(currentId);
		// Returning false leaves the long press unconsumed.
		return false;
	}
	
	/**
	 * 删除照片确认
	 */
	public void showDeleteDialog(final int position) {
	    DialogUtil.createConfirmDialog(this, "删除", "确认删除当前照片", "确定", "取消", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isControl.add(false);
                showDialog();
                // The item is read from mDatas at confirm time, by the position captured when the
                // dialog opened.
                deleteItem = mDatas.get(position);
                ProtocolBill.getInstance().deleteInspectedImage(SelectPhotographActivity.this, getNowUser().getOwner_id(), deleteItem.getId());
                // The progress dialog is dismissed right after the delete call returns, not when
                // its reply arrives.
                dissDialog();
            }
        }).show();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed camera results are ignored, by ImageUtil and by the adapter alike.
		if (resultCode == RESULT_OK) {
			ImageUtil.onActivityResult(this, requestCode, resultCode, data,
					new SelectImageListener() {
						@Override
						public void selectPic() {
							// Reads the file ImageUtil captured into, scales it and writes a
							// compressed copy under cpImageDir; only that one path is uploaded.
							Bitmap bm = BitmapUtils.loadScaledBitmap(ImageUtil
									.getFileName());
							String path = BitmapUtils.saveCompressed(
									StoragePaths.cpImageDir + File.separator
											+ "select" + currentId + ".png", bm,
									1024);
							List<String> list = new ArrayList<String>();
							list.add(path);
							// The cap of 20 counts list, the set from the last fetch less deletions.
							if (SelectPhotographActivity.this.list.size() < 20) {
								isControl.add(false);
								showDialog();
								ProtocolBill.getInstance().uploadInspectedImages(
										SelectPhotographActivity.this, getNowUser()
												.getOwner_id(), task_id,
										task_item_id, project_id, list);
							} else {
								showToast("项目经理最多只能拍20张照片!");
							}
						}
					});
			if (resultCode == RESULT_OK) {
				// The adapter also gets each successful result, after ImageUtil has handled it.
				adapter.handleActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
