/*
 * Shows commodity images in a RecyclerView, one row per model built from the item_image layout.
 * Each row loads the model's image URL through ImageUtil, and a tap on the image is passed to the
 * ItemClickListener given at construction or through setListener. Replacing the list through
 * setItems redraws every row.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.CommodityImageModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

public class CommodityImageAdapter extends RecyclerAdapter<CommodityImageModel> {

	public CommodityImageAdapter(Context context,
			List<CommodityImageModel> items, ItemClickListener listener) {
		super(context, items, listener);
	}

	/**
	 * The base adapter takes the new list first, and notifyDataSetChanged then makes the
	 * RecyclerView rebind its rows so the new images appear.
	 */
	@Override
	public void setItems(List<CommodityImageModel> items) {
		super.setItems(items);
		notifyDataSetChanged();
	}
	
	@Override
	public void setListener(ItemClickListener listener) {
		super.setListener(listener);
	}

	@Override
	protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
		return new ImageHolder(inflateView(R.layout.item_image, parent));
	}

	@Override
	protected void bindViewHolder(final RecyclerView.ViewHolder holder,
								  final CommodityImageModel model, final int position,
								  final ItemClickListener listener) {
		// The cast holds because createHolder here builds only ImageHolder instances.
		ImageHolder imageHolder = (ImageHolder) holder;
		ImageUtil.loadImage(getActivity(), getItems().get(position)
				.getImage_url(), imageHolder.image);
		// A fresh click listener is set on every bind so the captured holder, model and position
		// match the row now shown in this reused view. With a null listener a tap does nothing.
		imageHolder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != listener)
					listener.onCyclerItem(holder, model, position);
			}
		});

	}
	
	
	
	class ImageHolder extends RecyclerView.ViewHolder {

		ImageView image;

		public ImageHolder(View itemView) {
			super(itemView);
			image = (ImageView) findView(itemView, R.id.iv_pic);
		}
	}

}
