/*
 * Lists the folders on external storage that hold JPEG or PNG images known to the media store,
 * ordered by their newest image, and returns the tapped folder's path under "path" with RESULT_OK.
 * initViews builds the list from getImagePathsByContentProvider, which queries MediaStore once
 * and, for each distinct parent folder, counts its images and picks a cover through getImageCount
 * and getFirstImagePath. A successful result arriving with REQUEST_CODE_MULTI_ALBUM is forwarded
 * unchanged to this activity's caller.
 */
package com.landelin.ygtool.sdk.album;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.util.MediaUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.sdk.album.adapter.AlbumAdapter;
import com.landelin.ygtool.sdk.album.model.MultiAlbumModel;
import com.landelin.ygtool.sdk.album.model.PhotoAlbumLVModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhotoAlbumActivity extends BaseActivity implements
		View.OnClickListener {

	/** 相册列表 */
	private ListView lv;
	/** 适配器 */
	private AlbumAdapter adapter;
	/** 相册列表 */
	private List<PhotoAlbumLVModel> list;
	private MultiAlbumModel multiAlbumModel;

	public PhotoAlbumActivity() {
		super(R.layout.act_photo_album);
	}

	@Override
	public void getIntentData() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			multiAlbumModel = (MultiAlbumModel) getIntent().getExtras()
					.getSerializable("data");
		} else {
			multiAlbumModel = new MultiAlbumModel();
		}
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.hideLeftLayout();
		mTitle.setTitle("照片");
		mTitle.setRightText("取消");
		mTitle.getRightText().setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv_album);
	}

	@Override
	public void initViews() {
		// Without an SD card only a toast is shown; list and adapter stay null and the list view
		// gets no adapter.
		if (!MediaUtil.isSdCardAvailable()) {
			showToast("SD卡不可用。");
		} else {
			list = new ArrayList<PhotoAlbumLVModel>();
			adapter = new AlbumAdapter(this, list);
			list.addAll(getImagePathsByContentProvider());
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					intent.putExtra("path", list.get(position).getPathName());
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
	}

	/**
	 * 获取文件夹中图片数量
	 */
	private int getImageCount(File folder) {
		int count = 0;
		File[] files = folder.listFiles();
		// Counts by file name on the folder's current listing, so the number can differ from how
		// many rows the media query returned for that folder.
		for (File file : files) {
			if (MediaUtil.isImageFile(file.getName())) {
				count++;
			}
		}
		return count;
	}

	/** 获取第一张图片的名称 */
	private String getFirstImagePath(File folder) {
		String path = null;
		File[] files = folder.listFiles();
		// Scans the listing backwards, so it returns the last image in listing order, or null when
		// the folder has none.
		for (int i = files.length - 1; i >= 0; i--) {
			File file = files[i];
			if (MediaUtil.isImageFile(file.getName())) {
				path = file.getAbsolutePath();
				break;
			}
		}
		return path;
	}

	/**
	 * 利用ContentProvider获取照片
	 */
	private ArrayList<PhotoAlbumLVModel> getImagePathsByContentProvider() {
		Uri mImageUri = Media.EXTERNAL_CONTENT_URI;
		// Rows are sorted by DATE_MODIFIED ascending, so walking from moveToLast back with
		// moveToPrevious visits the newest image first and folders come out ordered by their
		// newest image.
		Cursor mCursor = getContentResolver().query(mImageUri,
				new String[] { Media.DATA },
				Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=? or "
						+ Media.MIME_TYPE + "=?",
				new String[] { "image/jpg", "image/jpeg", "image/png" },
				Media.DATE_MODIFIED);
		ArrayList<PhotoAlbumLVModel> images = new ArrayList<PhotoAlbumLVModel>();
		if (mCursor != null) {
			if (mCursor.moveToLast()) {
				Set<String> mDirPaths = new HashSet<String>();
				do {
					// 获取图片的路径
					String path = mCursor.getString(0);
					// 拿到第一张图片的路径
					File parentFile = new File(path).getParentFile();
					String parentPath = parentFile.getAbsolutePath();
					// Each folder is emitted once, at its newest image; e.g. rows /a/2.jpg,
					// /b/1.png, /a/1.jpg, newest first, yield /a then /b.
					if (mDirPaths.contains(parentPath)) {
						continue;
					} else {
						mDirPaths.add(parentPath);
					}
					File file = new File(parentPath);
					// A folder that no longer exists is skipped, but stays in the set so later
					// rows from it are not checked again.
					if (!file.exists()) {
						continue;
					}
					Logger.logErrorMessage("PhotoAlbumActivity", "parentPath:"
							+ parentPath);
					PhotoAlbumLVModel allData = new PhotoAlbumLVModel(
							parentPath, getImageCount(parentFile),
							getFirstImagePath(parentFile));
					images.add(allData);
				} while (mCursor.moveToPrevious());
			}
			mCursor.close();
		}
		return images;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_MULTI_ALBUM) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
