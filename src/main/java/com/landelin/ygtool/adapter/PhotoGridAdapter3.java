/*
 * Shows the photo of each inspection step as a square tile, sized so that three tiles fit across
 * the screen width. Tapping a tile opens ViewBigPicActivity with a serialized map holding every
 * non-null photo and the index of the tapped one. The activity is used for inflating, sizing,
 * loading images and starting the viewer. Image loading casts it to ConstructionActivity, so
 * binding throws ClassCastException for any other BaseActivity.
 */
package com.landelin.ygtool.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.decoration.ConstructionActivity;
import com.landelin.ygtool.model.InspectedShowModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoGridAdapter3 extends RecyclerView.Adapter {


	private ArrayList<InspectedShowModel.CheckStepModel> models;
	private int screenWidth;
	private BaseActivity activity;

	public PhotoGridAdapter3(ArrayList<InspectedShowModel.CheckStepModel> models, BaseActivity activity) {
		this.models = models;
		this.activity = activity;
		// The width is read once, here, so every tile keeps the size computed from the display
		// width at construction time.
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(activity).inflate(R.layout.item_standard_imag, parent, false);
		return new PhotoViewHolder(itemView);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
		ViewGroup.LayoutParams layoutParams = photoViewHolder.photo.getLayoutParams();
		// The side of each tile is a third of what is left after 60dp is removed from the screen
		// width. For example, a 1080px screen where 60dp comes to 180px gives (1080 - 180) / 3 =
		// 300px tiles.
		layoutParams.width = layoutParams.height = (screenWidth - DensityUtil.dip2px(activity, 60.0F)) / 3;
		photoViewHolder.photo.setLayoutParams(layoutParams);
		ImageUtil.loadImage((ConstructionActivity) activity, models.get(position).getPhoto(), photoViewHolder.photo);
		photoViewHolder.photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> map = new HashMap<>();
				List list = new ArrayList();
				// Null photos are skipped, so the list can be shorter than models. The passed
				// position is the tapped step's place in the list.
				int viewerPosition = 0;
				for (InspectedShowModel.CheckStepModel model : models) {
					// Compares by reference and records list.size() before any photo is added,
					// which is the index the tapped photo is about to get. For photos [a, null,
					// c], tapping c gives index 1. If the tapped step has no photo, the index
					// lands on the next photo, or on the list size when none follows.
					if (model == models.get(position)) viewerPosition = list.size();
					if (model.getPhoto() != null) {
						list.add(model.getPhoto());
					}
				}
				map.put("list", list);
				map.put("position", viewerPosition);
				Intent intent = new Intent(activity, ViewBigPicActivity.class);
				// A HashMap is Serializable, so the whole map goes under the "data" extra with the
				// keys "list" and "position".
				intent.putExtra("data", (Serializable) map);
				activity.startActivity(intent);

			}
		});

	}

	@Override
	public int getItemCount() {
		// A null model list shows an empty grid.
		return models != null ? models.size() : 0;
	}

	public class PhotoViewHolder extends RecyclerView.ViewHolder {
		ImageView photo;

		public PhotoViewHolder(View itemView) {
			super(itemView);
			photo = (ImageView) itemView.findViewById(R.id.iv_img);
		}
	}
}
