/*
 * Shows inspection photos, each with an optional selection marker. Rows flagged isCamera show a
 * fixed camera drawable loaded with Glide, and other rows load their stored image path through
 * ImageUtil. The marker's visibility and enabled state come from the current user type in
 * BaseActivity and the model's status string. Row taps go to the ItemClickListener.
 */
package com.landelin.ygtool.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.InspectedShowImgModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.views.NewUI.RatioImageView;

import java.util.List;

public class InspectedImageAdapter extends
		RecyclerAdapter<InspectedShowImgModel> {
	private Context context2;
	/**
	 * Reset to zero at the start of every bind and raised by one only when that row's status is
	 * "1". After any bind it therefore holds 0 or 1, reflecting only the row bound last.
	 */
	private int checkedCount;

	public InspectedImageAdapter(Activity context,
			List<InspectedShowImgModel> items, ItemClickListener listener) {
		super(context, items, listener);
		this.context2 = context;
	}

	@Override
	public void setItems(List<InspectedShowImgModel> items) {
		super.setItems(items);
		// Rebinds the rows after the base adapter stores the new list, so the photos and markers
		// reflect it.
		notifyDataSetChanged();
	}

	@Override
	protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
		return new InspectedImageHolder(inflateView(R.layout.item_imag_show,
				parent));
	}

	@Override
	protected void bindViewHolder(final RecyclerView.ViewHolder holder,
			final InspectedShowImgModel model, final int position,
			final ItemClickListener listener) {

		InspectedImageHolder inspectedImageHolder = (InspectedImageHolder) holder;
		inspectedImageHolder.bind(position, model);
		// The tap target is the whole row view (R.id.item), not just the image. It is
		// re-registered on each bind so the captured position matches the reused view.
		inspectedImageHolder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onCyclerItem(holder, model, position);
			}
		});
	}

	public class InspectedImageHolder extends RecyclerView.ViewHolder {

		View rootView;
		RatioImageView image;
		ImageView selectBox;

		public InspectedImageHolder(View itemView) {
			super(itemView);
			this.rootView = findView(itemView, R.id.item);
			this.image = (RatioImageView) findView(itemView, R.id.item_imag);
			this.selectBox = (ImageView) findView(itemView, R.id.item_select);
		}

		public void bind(int position, InspectedShowImgModel model) {
			checkedCount = 0;
			if ("1".equals(model.getStatus())) {
				checkedCount++;
			}
			if (!model.isCamera) {
				ImageUtil.loadImage(getActivity(), model.getImg_path(), image);
			} else {
				// Integer.valueOf makes Glide treat the value as a drawable resource id rather
				// than a path.
				Glide.with(getContext())
						.load(Integer.valueOf(R.drawable.ic_camera_notice))
						.into(image);
			}
			// An owner user or a camera entry hides the marker entirely. Otherwise the marker is
			// shown and enabled only when status is exactly "1", so "0" or a null status shows it
			// disabled; "1".equals also avoids a null check on status.
			if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_OWNER
					|| model.isCamera) {
				selectBox.setVisibility(View.GONE);
			} else {
				selectBox.setVisibility(View.VISIBLE);
				if (!"1".equals(model.getStatus()))
					selectBox.setEnabled(false);
				else {
					selectBox.setEnabled(true);
				}
			}

		}
	}
}
