/*
 * Shows photo paths in a RecyclerView, loading each through ImageUtil with a placeholder drawable,
 * and shows a checkbox per row while editable is true. Selection is kept in checkedStates, one
 * Boolean per path at the same index. The adapter fills it with false at construction, then only
 * reads it on bind and hands it to the listener. The adapter is the click listener of every row
 * and finds the clicked row through the holder stored as the view's tag.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter implements
		View.OnClickListener {
	/**
	 * Changing this does not notify the adapter, so rows show or hide their checkbox only when
	 * they are next bound.
	 */
	public boolean editable = false;// 是否可选中
	private Context context;
	private List<String> paths;// 图片路径
	private List<View> views;
	/**
	 * Read by position in bindViewHolder while editable, so it must hold an entry for every index
	 * of paths.
	 */
	private List<Boolean> checkedStates = new ArrayList<Boolean>();// 初始全部为未选中
	private PhotoItemListener itemListener = null;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((PhotoHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createPhotoHolder(parent, viewType);
	}

	/**
	 * The paths list is kept as given, and getItemCount reads its size on each call.
	 */
	public PhotoAdapter(Context context, List<String> paths,
			PhotoItemListener listener) {
		this.context = context;
		this.paths = paths;
		this.itemListener = listener;
		this.views = new ArrayList<View>();
		for (int i = 0; i < paths.size(); i++) {
			checkedStates.add(false);
		}
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public PhotoHolder createPhotoHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_photos, parent, false);
		PhotoHolder holder = new PhotoHolder(view);

		// One listener, the adapter itself, serves every row. The row is resolved only at click
		// time, through the tag set in bindViewHolder.
		view.setOnClickListener(this);
		return holder;
	}

	public void bindViewHolder(PhotoHolder holder, int position) {
		if (editable) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// Holders are reused across rows, so the checked state is restored from checkedStates
			// on every bind instead of being left from the previous row.
			holder.checkBox.setChecked(checkedStates.get(position));// 设置状态
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		holder.titleText.setVisibility(View.GONE);
		ImageUtil.loadImage((BaseActivity) context, paths.get(position),
				R.drawable.im_default_load_image, holder.photo);

		// Tagging the row view with its holder is what lets onClick find the holder and position
		// for this view.
		holder.itemView.setTag(holder);
	}

	@Override
	public int getItemCount() {
		return paths.size();
	}

	@Override
	public void onClick(View v) {

		PhotoHolder holder = (PhotoHolder) v.getTag(); // 获取holder
		int position = holder.getPosition(); // 获取position
		if (itemListener != null) {
			// The listener gets the shared checkedStates list itself, so any flag it sets is what
			// later binds display.
			itemListener.OnItemClick(v, position, holder.checkBox, checkedStates);// 向外部返回点击事件
		}
	}

	public static class PhotoHolder extends RecyclerView.ViewHolder {
		public ImageView photo;
		public CheckBox checkBox;
		public TextView titleText;

		public PhotoHolder(View view) {
			super(view);
			photo = (ImageView) view.findViewById(R.id.iv_photo);
			checkBox = (CheckBox) view.findViewById(R.id.cb_photo);
			titleText = (TextView) view.findViewById(R.id.tv_title);
		}
	}

	// 提供对checkbox勾选事件进行重写的接口
	public interface PhotoItemListener {
		/**
		 * @param checkBox
		 *            当前点击的单选
		 * @param position
		 *            点击的当前pos
		 * @param checkedStates
		 *            单选状态的集合
		 */
		void OnItemClick(View v, int position, CheckBox checkBox,
				List<Boolean> checkedStates);

	}

}
