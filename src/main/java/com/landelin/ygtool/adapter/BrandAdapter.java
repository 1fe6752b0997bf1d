/*
 * Shows brands as logo tiles in a RecyclerView, each inflated from one row layout with the logo
 * height fixed relative to screen width. Binding stores the brand on its holder and loads the logo
 * image. Tapping the logo opens the brand room screen with that brand. The context passed in must
 * be a BaseActivity, since it is cast for image loading and navigation.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.brand.BrandRoomActivity;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.BrandModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

/**
 * 品牌adapter.
 * 
 * 
 */
public class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<BrandModel> brands;
	private BaseActivity activity;
	private ItemClickListener listener;

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public BrandAdapter(Context context, List<BrandModel> brands) {
		this.context = context;
		this.brands = brands;
		// The cast throws ClassCastException if the context is not a BaseActivity.
		this.activity = (BaseActivity) context;

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new BrandHolder(LayoutInflater.from(context).inflate(R.layout.item_select_brand_room, parent, false));
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		BrandModel model = brands.get(position);
		BrandHolder brandHolder = (BrandHolder) holder;
		brandHolder.brand = model;
		ImageUtil.loadImage(activity, model.getLogo_path(), brandHolder.logoView);
		brandHolder.logoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The brand is read from the holder at click time, so a recycled holder opens the
				// brand it shows now, not the one bound when this listener was made.
				activity.startActivity(BrandRoomActivity.class, ((BrandHolder) holder).brand);
			}
		});
	}

	@Override
	public int getItemCount() {
		return brands.size();
	}

	class BrandHolder extends RecyclerView.ViewHolder {
		ImageView logoView;
		BrandModel brand;

		public BrandHolder(View itemView) {
			super(itemView);
			logoView = findView(itemView, R.id.iv_pic);
			ViewGroup.LayoutParams params = logoView.getLayoutParams();
			// The height is 21/75 of screen width in integer math; a 1080-pixel screen gives 22680
			// / 75 = 302.
			params.height = ApplicationEx.getInstance().getScreenWidth() * 21 / 75;
			logoView.setLayoutParams(params);
		}

	}

	private <T extends View> T findView(View parentView, int id) {
		return (T) parentView.findViewById(id);
	}
}
