/*
 * Builds the comment-posting screen as a RecyclerView whose first row is a text box bound to a
 * ReleaseModel and whose later rows each hold a nested five-column photo grid over a list of
 * CommentImgModel. Each grid ends with an add tile that opens a bottom dialog for camera or album.
 * Tapping a photo opens a full-screen viewer, and deleting one asks for confirmation first. State
 * shared with the caller sits in public fields: selectedPosition records the last tapped grid cell
 * and decides which picker the album button opens, and deletedImages collects removed images whose
 * URL contains "http".
 */
package com.landelin.ygtool.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.CommentImgModel;
import com.landelin.ygtool.model.ReleaseModel;
import com.landelin.ygtool.sdk.album.PhotoAlbumActivity;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布评论Adapter
 * 
 * 
 */
public class ReleaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	/**
	 * Position 0 must hold a ReleaseModel and every later position a List<CommentImgModel>; the
	 * holders cast to these types and fail otherwise.
	 */
	private List<Object> items;
	public int selectedPosition;
	/**
	 * Upper bound on photos per grid; when a grid reaches this many photos, its add tile is
	 * hidden.
	 */
	private int maxPhotos = 9;
	public List<CommentImgModel> deletedImages = new ArrayList<>();
	private Dialog photoDialog;
	BaseActivity activity;

	public ReleaseAdapter(Context context) {
		this.context = context;
		activity = (BaseActivity) context;
		// Starting with an empty list lets getItemCount work before the caller supplies items.
		setItems(null);
	}

	public void setMaxPhotos(int maxPhotos) {
		this.maxPhotos = maxPhotos;
	}

	public void setItems(List<Object> items) {
		// A null list is replaced with an empty one.
		this.items = items == null ? new ArrayList<Object>() : items;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		RecyclerView.ViewHolder holder;
		switch (viewType) {
		case 0:
			View contentView = inflater.inflate(R.layout.item_release_content, parent, false);
			holder = new ReleaseContentHolder(contentView);
			break;
		default:
			View gridView = inflater.inflate(R.layout.item_photo_view, parent, false);
			holder = new NestedGridHolder(gridView);
			break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ReleaseContentHolder) {
			ReleaseContentHolder contentHolder = (ReleaseContentHolder) holder;
			contentHolder.bind(position);
		} else if (holder instanceof NestedGridHolder) {
			NestedGridHolder nestedGridHolder = (NestedGridHolder) holder;
			nestedGridHolder.bind(position);
		}
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the text row and 1 is every grid row; onCreateViewHolder uses the same split.
		return position == 0 ? 0 : 1;
	}

	private <T extends View> T findView(View parentView, int id) {
		return (T) parentView.findViewById(id);
	}

	public class ReleaseContentHolder extends RecyclerView.ViewHolder {
		private EditText contentEdit;
		private ReleaseModel model;
		private TextWatcher contentWatcher;

		public ReleaseContentHolder(View itemView) {
			super(itemView);
			contentEdit = findView(itemView, R.id.et_content);
		}

		public void bind(int position) {
			model = (ReleaseModel) items.get(position);
			// The old watcher is removed before setText; otherwise setting the new text would call
			// it and overwrite the description of the model this holder showed before.
			if (contentWatcher != null) {
				contentEdit.removeTextChangedListener(contentWatcher);
			}
			contentEdit.setText(model.getDescription());
			contentWatcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Every edit is written straight into the bound model, so the model stays
					// current without the EditText being read later.
					model.setDescription(s.toString());
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			};
			contentEdit.addTextChangedListener(contentWatcher);

		}
	}

	private class NestedGridHolder extends RecyclerView.ViewHolder {
		private RecyclerView recyclerView;

		public NestedGridHolder(View itemView) {
			super(itemView);
			recyclerView = findView(itemView, R.id.recyclerView);
		}

		public void bind(int position) {
			List<CommentImgModel> images = (List<CommentImgModel>) ReleaseAdapter.this.items.get(position);
			// A new layout manager and grid adapter are made on every bind, so the nested grid
			// reflects the list at this position.
			GridLayoutManager manager = new GridLayoutManager(context, 5);

			manager.offsetChildrenHorizontal(activity.getResources().getDimensionPixelOffset(R.dimen.dim10));
			manager.offsetChildrenVertical(activity.getResources().getDimensionPixelOffset(R.dimen.dim10));
			ImageGridAdapter imageGridAdapter = new ImageGridAdapter(context, images);
			recyclerView.setLayoutManager(manager);
			recyclerView.setNestedScrollingEnabled(false);
			recyclerView.setAdapter(imageGridAdapter);
		}
	}

	private class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private List<CommentImgModel> images;

		public ImageGridAdapter(Context context, List<CommentImgModel> images) {
			this.images = images;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_release, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
			photoHolder.bind(position);
		}

		@Override
		public int getItemCount() {
			// One extra cell follows the images for the add tile.
			return images.size() + 1;
		}

		public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			private int position;
			public ImageView photoView;
			public ImageView deleteView;

			public PhotoViewHolder(View itemView) {
				super(itemView);
				photoView = findView(itemView, R.id.iv_photo);
				deleteView = findView(itemView, R.id.iv_delete);
				ViewGroup.LayoutParams params = photoView.getLayoutParams();
				// Tiles are square and sized at 130/750 of screen width; a 1080-pixel screen gives
				// 140400 / 750 = 187 pixels.
				params.width = ApplicationEx.getInstance().getScreenWidth() * 130 / 750;
				params.height = params.width;
				photoView.setLayoutParams(params);
				photoView.setOnClickListener(this);
				deleteView.setOnClickListener(this);
			}

			public void bind(int position) {
				// Stored so the click handlers act on the cell this holder shows now.
				this.position = position;
				((View) photoView.getParent()).setVisibility(View.VISIBLE);
				deleteView.setVisibility(View.VISIBLE);
				// With the default of 9, a full grid has 10 cells, and the add tile at index 9 is
				// hidden entirely.
				if (position == maxPhotos) {
					((View) photoView.getParent()).setVisibility(View.GONE);
				} else if (position == getItemCount() - 1) {
					deleteView.setVisibility(View.GONE);
					photoView.setImageResource(R.drawable.ic_add_pic);
				} else {
					ImageUtil.loadImage(activity, images.get(position).getImage_url(), R.drawable.ic_add_pic, photoView);
				}

			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_delete:
					DialogUtil.createConfirmDialog(activity, "删除", "确认要删除该图片", "确定", "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Removes by the position stored at bind; images without "http" in
							// their URL are dropped without being recorded.
							CommentImgModel model = images.remove(position);
							if (model.getImage_url().indexOf("http") != -1) {
								deletedImages.add(model);
							}
							ImageGridAdapter.this.notifyDataSetChanged();
							dialog.dismiss();
						}
					}).show();
					break;
				case R.id.iv_photo:
					// Set before branching because the album button in the photo dialog reads it.
					selectedPosition = position;
					if (position == getItemCount() - 1) {
						showPhotoDialog();
					} else {
						Map map = new HashMap();
						List<String> image_urls = new ArrayList<String>();
						for (CommentImgModel model : images) {
							image_urls.add(model.getImage_url());
						}
						map.put(ViewBigPicActivity.LIST, image_urls);
						// The viewer receives every image URL and the tapped index as a string.
						map.put(ViewBigPicActivity.POSITION, position + "");
						activity.startActivity(ViewBigPicActivity.class, map);
					}
					break;
				}
			}
		}

		public void showPhotoDialog() {
			// The dialog is built once and cached in the outer adapter, so its listeners keep the
			// image list of the grid adapter that first built it.
			if (photoDialog == null) {
				View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_selecthead, null);
				TextView tvTakePhoto = (TextView) dialogView.findViewById(R.id.take_photo);
				TextView tvAlbum = (TextView) dialogView.findViewById(R.id.select_album);
				TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
				tvTakePhoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageUtil.takePhoto(activity, "temp.jpg", false);
						photoDialog.dismiss();
					}
				});
				tvAlbum.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An index below images.size() goes to ImageUtil.selectFromAlbum.
						// Otherwise, as when the add tile at index images.size() was tapped,
						// PhotoAlbumActivity is started for a result under
						// REQUEST_CODE_PHOTO_ALBUM.
						if (selectedPosition < images.size()) {
							ImageUtil.selectFromAlbum(activity, false);
						} else {
							activity.startActivityForResult(PhotoAlbumActivity.class, null, BaseActivity.REQUEST_CODE_PHOTO_ALBUM);
						}
						photoDialog.dismiss();
					}
				});
				photoDialog = DialogUtil.createBottomDialog(activity, dialogView, Gravity.BOTTOM, false);
				tvCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						photoDialog.cancel();
					}
				});
			}
			photoDialog.show();
		}
	}
}
