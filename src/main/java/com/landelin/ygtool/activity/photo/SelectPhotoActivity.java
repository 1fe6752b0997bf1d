/*
 * Lets a user view, add, replace and delete photo file paths shown in a four-column grid, then
 * returns the edited list to the caller. Intent extras seed the path list, title, limit and edit
 * flag, and findIds and initViews build the title bar and a SelectPhotoAdapter around that same
 * list. The adapter holds the list by reference, so each change made here shows after a notify
 * call. currentPosition is shared state: the upload button sets it to the list size to mean
 * append, and onActivityResult uses it to choose between replacing one entry and appending. Camera
 * and single album picks go through ImageUtil, while multi-selection chains PhotoAlbumActivity
 * into MultiAlbumActivity and compresses the images on a worker thread.
 */
package com.landelin.ygtool.activity.photo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.BitmapUtils;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.sdk.album.MultiAlbumActivity;
import com.landelin.ygtool.sdk.album.PhotoAlbumActivity;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.album.model.MultiAlbumModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectPhotoActivity extends BaseProtocolActivity {

	private RecyclerView mRvPhoto;

	@Override
	public void getIntentData() {
		super.getIntentData();
		// The "data" extra is a map with optional keys "url" (list of paths), "title", "count"
		// (maximum number of photos) and "isEdit"; a missing map or key leaves that field as it
		// was.
		map = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
		if (map != null) {
			if (map.containsKey("url")) {
				url = (ArrayList<String>) map.get("url");
			}
			if (map.containsKey("title")) {
				title = (String) map.get("title");
			}
			if (map.containsKey("count")) {
				count = (int) map.get("count");
			}
			if (map.containsKey("isEdit")) {// 1:可以编辑、2：不可编辑
				// isEdit is true only for "2", and true hides the upload button and ignores
				// long-press delete, so true means read-only here.
				isEdit = "2".equals((String) map.get("isEdit"));
			}
		}
		if (url == null) {
			url = new ArrayList<>();
		}
		if (title == null) {
			title = "图片";
		}
		// count falls back to 20 only when it is 0 at this point, which the map can cause by
		// passing 0.
		if (count == 0) {
			count = 20;
		}
	}

	public SelectPhotoActivity() {
		super(R.layout.act_select_photo);
	}

	@Override
	public void findIds() {
		super.findIds();
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle(title);
		if (!isEdit) {
			mTitle.setRightText("上传图片");
			mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Setting the position to the list size marks the next pick as an append
					// rather than a replacement, which also sends album selection to the
					// multi-select flow.
					currentPosition = url.size();
					showSelectDialog();
				}
			});
		}
		mRvPhoto = (RecyclerView) $(R.id.rv_photo);
	}

	private String title;
	private int count = Integer.MAX_VALUE;
	private boolean isEdit = false;

	@Override
	public void initViews() {
		mAdapter = new SelectPhotoAdapter(this);
		mRvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
		mRvPhoto.setAdapter(mAdapter);
		mAdapter.setDatas(url);
		mAdapter.setOnItemListener(new SelectPhotoAdapter.OnItemListener() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder holder, Object data, int position) {
				currentPosition = position;
				Map<String, Object> map = new HashMap<>();
				map.put(ViewBigPicActivity.LIST,url);
				map.put(ViewBigPicActivity.POSITION,currentPosition);
				startActivity(ViewBigPicActivity.class,map);
			}

			@Override
			public void onItemLongClick(RecyclerView.ViewHolder holder, Object data, int position) {
				if (!isEdit) {
					currentPosition = position;
					showDeleteDialog(currentPosition);
				}
			}
		});
		mAdapter.notifyItemRangeChanged(0, url.size() + 1);
	}

	public void showDeleteDialog(final int position) {
		DialogUtil.createConfirmDialog(this, "删除", "确认删除当前照片", "确定", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				url.remove(position);
				mAdapter.notifyItemRemoved(position);
				// The adapter's click listeners capture the position when a row is bound, so rows
				// after the removed one must be rebound or they report their old index.
				mAdapter.notifyItemRangeChanged(position, url.size());
				dissDialog();
			}
		}).show();
	}

	@Override
	public void onTaskSuccess(BaseModel result) {

	}

	public void showSelectDialog() {
		// The dialog is built once and reused; its listeners read currentPosition and url when
		// clicked, not when the dialog is built.
		if (dialog == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_selecthead, null);
			TextView take_photo = (TextView) view.findViewById(R.id.take_photo);
			TextView select_album = (TextView) view.findViewById(R.id.select_album);
			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			take_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 拍照
					ImageUtil.takePhoto(SelectPhotoActivity.this, "temp.jpg", false);
					dialog.dismiss();
				}
			});
			select_album.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Replacing an existing slot allows only one image, picked through ImageUtil;
					// appending opens PhotoAlbumActivity, whose returned path then feeds the
					// multi-select screen.
					if (currentPosition < url.size()) {
						ImageUtil.selectFromAlbum(SelectPhotoActivity.this, false);
					} else {
						startActivityForResult(PhotoAlbumActivity.class, null, REQUEST_CODE_PHOTO_ALBUM);
					}
					dialog.dismiss();
				}
			});
			dialog = DialogUtil.createBottomDialog(this, view, Gravity.BOTTOM, false);
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.cancel();
				}
			});
		}
		dialog.show();
	}

	private Dialog dialog;
	private int currentPosition = -1;
	private SelectPhotoAdapter mAdapter;
	private ArrayList<String> url;
	private HashMap<String, Object> map;
	private MultiAlbumModel multiAlbumModel;

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		if (resultCode == RESULT_OK) {
			ImageUtil.onActivityResult(this, requestCode, resultCode, data, new SelectImageListener() {
				@Override
				public void selectPic() {
					// The image at ImageUtil.getFileName is scaled and saved as a new timestamped
					// file under cpImageDir, and that new path is what gets stored.
					Bitmap bitmap = BitmapUtils.loadScaledBitmap(ImageUtil.getFileName());
					String fileName = BitmapUtils.saveCompressed(StoragePaths.cpImageDir + File.separator + System.currentTimeMillis() + ".png", bitmap,
							1024);
					// With three paths and currentPosition 1, entry 1 is swapped for the new file;
					// with currentPosition 3, the file is appended as the fourth entry.
					if (currentPosition < url.size()) {
						url.remove(currentPosition);
						url.add(currentPosition, fileName);
					} else {
						url.add(fileName);
					}
					mAdapter.notifyItemRangeChanged(0, url.size() + 1);
				}
			});
			if (requestCode == REQUEST_CODE_PHOTO_ALBUM) {
				multiAlbumModel = new MultiAlbumModel();
				// The multi-select limit is the room left: count 20 with 3 photos already gives a
				// maximum of 17.
				multiAlbumModel.setMaxCount(count - url.size());
				multiAlbumModel.setFilepath((String) data.getSerializableExtra("path"));
				startActivityForResult(MultiAlbumActivity.class, multiAlbumModel, REQUEST_CODE_MULTI_ALBUM);
			} else if (requestCode == REQUEST_CODE_MULTI_ALBUM) {
				isControl.add(false);
				showDialog();
				multiAlbumModel = (MultiAlbumModel) data.getSerializableExtra("data");
				// Decoding and compressing run off the UI thread, and results go into a local list
				// that is merged into url only on the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						final ArrayList<String> added = new ArrayList<>();
						for (String path : multiAlbumModel.getPhotoList()) {
							try {
								Bitmap bitmap = BitmapUtils.loadScaledBitmap(path);
								String fileName = BitmapUtils
										.saveCompressed(StoragePaths.cpImageDir + File.separator + System.currentTimeMillis() + ".png", bitmap, 1024);
								added.add(fileName);
							} catch (Exception e) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showToast("不是有效图片无法解析");
										dissDialog();
									}
								});
								e.printStackTrace();
							}
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								url.addAll(added);
								mAdapter.notifyDataSetChanged();
								dissDialog();
							}
						});
					}
				}).start();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back always returns RESULT_OK with the current path list under "data", so additions and
		// deletions reach the caller.
		Intent data = new Intent();
		data.putExtra("data", url);
		setResult(RESULT_OK, data);
		finish();
	}
}
