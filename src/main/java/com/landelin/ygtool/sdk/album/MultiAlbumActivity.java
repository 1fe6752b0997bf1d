/*
 * Shows one folder's images as a checkable grid and returns the checked paths to its caller. The
 * folder and the limit come from a MultiAlbumModel under "data", which getIntentData must read
 * before initViews builds the adapter and fills the grid through updateView. Tapping a photo or
 * Preview opens ViewBigPicActivity with request code 1 and shares the same PhotoModel list with
 * it. onActivityResult either forwards that activity's success or copies its returned selection
 * back into the grid.
 */
package com.landelin.ygtool.sdk.album;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ListViewAdapter;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.util.MediaUtil;
import com.landelin.ygtool.sdk.album.adapter.AlbumGridAdapter;
import com.landelin.ygtool.sdk.album.model.MultiAlbumModel;
import com.landelin.ygtool.sdk.album.model.PhotoModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultiAlbumActivity extends BaseActivity implements
		View.OnClickListener {

	/** 相册照片列表 */
	private GridView gv_photo;
	/** 预览 */
	private TextView tv_preview;
	/** 完成 */
	private TextView tv_complete;
	/** 适配器 */
	private AlbumGridAdapter adapter;
	/** 照片列表 */
	private ArrayList<PhotoModel> list;
	/** 当前文件夹信息 */
	private String filepath;
	private MultiAlbumModel multiAlbumModel;

	public MultiAlbumActivity() {
		super(R.layout.act_multialbum);
	}

	@Override
	public void getIntentData() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			multiAlbumModel = (MultiAlbumModel) getIntent().getExtras()
					.getSerializable("data");
		} else {
			multiAlbumModel = new MultiAlbumModel();
		}
		// If extras exist but carry no "data", the model is null here, so the path falls back to
		// an empty string and a blank model is made below.
		filepath = multiAlbumModel != null ? multiAlbumModel.getFilepath() : "";
		if (multiAlbumModel == null) {
			multiAlbumModel = new MultiAlbumModel();
		}
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setLeftText("照片");
		mTitle.setRightText("取消");
		mTitle.getRightText().setOnClickListener(this);
		gv_photo = (GridView) findViewById(R.id.gv_photo);
		tv_preview = (TextView) findViewById(R.id.tv_preview);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
	}

	@Override
	public void initViews() {
		tv_preview.setOnClickListener(this);
		tv_complete.setOnClickListener(this);
		list = new ArrayList<PhotoModel>();
		adapter = new AlbumGridAdapter(this, list,
				multiAlbumModel.getMaxCount());
		adapter.setOnCustomListener(new ListViewAdapter.OnCustomItemListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				// A check-box tap changes the selection, so the bottom bar is recomputed; an image
				// tap opens the large view at that cell's index.
				switch (v.getId()) {
				case R.id.im_check:
					setBottom();
					break;
				case R.id.im_photo:
					Map<String, Object> map = new HashMap<>();
					// This path list and list come from the same folder listing walked the same
					// way, so index i names the same file in both, which the large view relies on
					// when it pairs them.
					map.put(ViewBigPicActivity.LIST,
							getAllImagePathsByFolder(filepath));
					map.put(ViewBigPicActivity.POSITION, position);
					map.put("select", list);// 每个展示的对象
					map.put("model", multiAlbumModel);
					startActivityForResult(ViewBigPicActivity.class, map, 1);
					break;
				default:
					break;
				}
			}
		});
		gv_photo.setAdapter(adapter);
		updateView(100, filepath);
		tv_complete.setOnClickListener(this);
	}

	/**
	 * 设置底部按钮状态
	 */
	public void setBottom() {
		// With nothing checked, Complete and Preview are disabled; otherwise Complete shows the
		// count, e.g. three checked cells append "(3)" to its label.
		if (getSelectImagePaths().isEmpty()) {
			tv_complete.setText(R.string.ui_album_complete);
			tv_complete.setTextColor(getResources().getColor(
					R.color.t3a3a3a));
			tv_complete.setEnabled(false);
			tv_preview.setEnabled(false);
		} else {
			String text = getResources().getString(
					R.string.ui_album_complete)
					+ "(" + getSelectImagePaths().size() + ")";
			tv_complete.setText(text);
			tv_complete.setTextColor(getResources().getColor(
					R.color.t1dcc1d));
			tv_complete.setEnabled(true);
			tv_preview.setEnabled(true);
		}
	}

	/**
	 * Empties the grid, and for item 100 titles the bar with the folder's last path segment (for
	 * "/sdcard/DCIM/Camera" the title is "Camera") and loads its images unchecked, scrolling to
	 * the top if any were found.
	 */
	private void updateView(int item, String filepath) {
		list.clear();
		adapter.notifyDataSetChanged();
		if (item == 100) {
			String title = filepath.substring(filepath
					.lastIndexOf(File.separator) + 1);
			mTitle.setTitle(title);
			list.addAll(getAllImage(filepath));
		}
		adapter.notifyDataSetChanged();
		if (list.size() > 0) {
			gv_photo.smoothScrollToPosition(0);
		}
	}

	/**
	 * 获取filePath下所有图片
	 */
	private ArrayList<String> getAllImagePathsByFolder(String filePath) {
		ArrayList<String> data = new ArrayList<String>();
		File folder = new File(filePath);
		String[] allFinesNames = folder.list();
		if (allFinesNames == null) {
			return data;
		}
		// Walks the listing from its end with the same filter as getAllImage; a missing or
		// unreadable folder gives an empty list.
		for (int i = allFinesNames.length - 1; i >= 0; i--) {
			if (MediaUtil.isImageFile(allFinesNames[i])) {
				data.add(filePath + File.separator + allFinesNames[i]);
			}
		}
		return data;
	}

	/**
	 * 获取filePath下所有图片
	 */
	private ArrayList<PhotoModel> getAllImage(String filePath) {
		ArrayList<PhotoModel> data = new ArrayList<PhotoModel>();
		File folder = new File(filePath);
		String[] allFinesNames = folder.list();
		if (allFinesNames == null) {
			return data;
		}
		for (int i = allFinesNames.length - 1; i >= 0; i--) {
			if (MediaUtil.isImageFile(allFinesNames[i])) {
				PhotoModel photoModel = new PhotoModel();
				photoModel.setIsSelect(false);
				photoModel
						.setPath(filePath + File.separator + allFinesNames[i]);
				data.add(photoModel);
			}
		}
		return data;
	}

	/**
	 * 获取已选中图片地址
	 */
	private ArrayList<String> getSelectImagePaths() {
		ArrayList<String> data = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelect()) {
				data.add(list.get(i).getPath());
			}
		}

		return data;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_complete:
			// Checked paths are appended after the photos the model already held, then the whole
			// model returns as "data" with RESULT_OK.
			multiAlbumModel.getPhotoList().addAll(getSelectImagePaths());
			Intent intent = new Intent();
			intent.putExtra("data", multiAlbumModel);
			setResult(RESULT_OK, intent);
			finish(1);
			break;
		case R.id.tv_preview:
			Map<String, Object> map = new HashMap<>();
			map.put(ViewBigPicActivity.LIST,
					getAllImagePathsByFolder(filepath));
			map.put(ViewBigPicActivity.POSITION, 0);
			map.put("select", list);// 每个展示的对象
			map.put("model", multiAlbumModel);
			startActivityForResult(ViewBigPicActivity.class, map, 1);
			break;
		// Cancel finishes without calling setResult.
		case R.id.tv_right:
			finish();
			break;
		default:
			break;
		}
	}

	/** 获取当前选中的数量 */
	public int getSelectSize() {
		// Adds the photos already in the model to those checked here; e.g. 2 earlier and 3 checked
		// give 5.
		return multiAlbumModel.getPhotoList().size()
				+ getSelectImagePaths().size();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Complete in the large view has already put the updated model in data, so it is passed
		// straight on to this activity's caller.
		if (resultCode == RESULT_OK && requestCode == 1) {
			setResult(RESULT_OK, data);
			finish(1);
		}
		if (resultCode == RESULT_CANCELED && requestCode == 1) {
			// Any other close of the large view returns its PhotoModel list under "select";
			// copying it into list restores the checkmarks made there.
			ArrayList<PhotoModel> array = (ArrayList<PhotoModel>) data
					.getExtras().get("select");
			if (array != null) {
				list.clear();
				list.addAll(array);
				adapter.notifyDataSetChanged();
				setBottom();
			}
		}
	}
}
