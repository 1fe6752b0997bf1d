/*
 * Binds a list of image paths to image views and forwards taps and long presses on each image to
 * one optional OnItemListener, along with the bound path and index. setDatas keeps the given list
 * itself, not a copy, so the owner can change it and then call a notify method to refresh the
 * rows.
 */
package com.landelin.ygtool.activity.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.adapter.PhotoGridAdapter2;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectPhotoAdapter extends RecyclerView.Adapter<SelectPhotoAdapter.ViewHolder> {

	private OnItemListener itemListener;

	public void setOnItemListener(OnItemListener itemListener) {
		this.itemListener = itemListener;
	}

	public interface OnItemListener {

		void onItemClick(RecyclerView.ViewHolder holder, Object data, int position);

		void onItemLongClick(RecyclerView.ViewHolder holder, Object data, int position);

	}

	private BaseActivity mContext;
	private List<String> mDatas = new ArrayList();

	public SelectPhotoAdapter(Context ctx) {
		this(ctx, null, null);
	}

	public SelectPhotoAdapter(Context ctx, List<String> datas, OnItemListener itemListener) {
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		mContext = (BaseActivity) ctx;
		this.itemListener = itemListener;
		setDatas(datas);
	}

	public void setDatas(List<?> datas) {
		// A null list becomes an empty one, so getItemCount and binding never dereference null.
		mDatas = datas == null ? new ArrayList<String>() : (List<String>) datas;
		notifyDataSetChanged();
	}

	@Override
	public SelectPhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.rv_item_select_photo, parent, false);
		return new SelectPhotoAdapter.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final SelectPhotoAdapter.ViewHolder holder, final int position) {
		ImageUtil.loadImage(mContext, mDatas.get(position), R.drawable.im_default_load_image, holder.mIvAddPic);
		// The position is captured at bind time; after inserts or removals, the owner must rebind
		// the shifted rows or these listeners report a stale index and path.
		holder.mIvAddPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					itemListener.onItemClick(holder, mDatas.get(position), position);
				}
			}
		});
		holder.mIvAddPic.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (itemListener != null) {
					itemListener.onItemLongClick(holder, mDatas.get(position), position);
				}
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		ImageView mIvAddPic;

		ViewHolder(View view) {
			super(view);
			mIvAddPic = findChildView(view, R.id.iv_add_pic);
		}
	}

	private <T extends View> T findChildView(View rootView, int id) {
		return (T) rootView.findViewById(id);
	}

	/**
	 * Delegates loading of a local file path to PhotoGridAdapter2.loadBitmap.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		return PhotoGridAdapter2.loadBitmap(url);
	}
}
