/*
 * Shows a grid of product cards, each with a cover image, name, price and sales count. It fills
 * card views from MaterialsDispalyModel items through the base RecyclerAdapter's
 * createHolder/bindViewHolder hooks. A discount price, when present, replaces the displayed price
 * and strikes through the original. Only a tap on the picture reaches the click listener.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.MaterialsDispalyModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

public class MaterialsDisplayAdapter extends RecyclerAdapter<MaterialsDispalyModel>{
	public MaterialsDisplayAdapter(Context context, List<MaterialsDispalyModel> items, ItemClickListener listener) {
		super(context, items, listener);
	}

	@Override
	public void setItems(List<MaterialsDispalyModel> items) {
		super.setItems(items);
	}

	@Override
	public void setListener(ItemClickListener listener) {
		super.setListener(listener);
	}

	/**
	 * Sets the image height to half the screen width, before the image loads. For example, a
	 * 1080px-wide screen gives a 540px-tall cover.
	 */
	private void loadCoverImage(ImageView imageView,MaterialsDispalyModel model) {
		WindowManager windowManager=(WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		ViewGroup.LayoutParams params=imageView.getLayoutParams();
		int width=windowManager.getDefaultDisplay().getWidth()/2;
		windowManager.getDefaultDisplay().getHeight();

		params.height=width;
		imageView.setLayoutParams(params);
		ImageUtil.loadImage(getActivity(),model.getImage(), R.drawable.ic_default_load_image, imageView);
	}

	/** Whether a discount price is given and parses above zero; an empty or non-numeric one is no discount. */
	static boolean hasDiscount(String discount) {
		try {
			return discount!=null && Double.parseDouble(discount)>0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
		return new MaterialsDisplayViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.adapter_materials_display, parent, false));
	}

	@Override
	protected void bindViewHolder(final RecyclerView.ViewHolder holder, final MaterialsDispalyModel model, final int position, final ItemClickListener listener) {
		MaterialsDisplayViewHolder viewHolder=(MaterialsDisplayViewHolder)holder;
		// The item is read again from getItems() by position rather than taken from the model
		// argument.
		final MaterialsDispalyModel item=getItems().get(position);
		loadCoverImage(viewHolder.picture,item);
		viewHolder.describeText.setText(item.getName());
		// A discount is shown only when it is non-null and parses above zero; an empty or non-numeric
		// string shows no discount. The original price is then struck through.
		if (hasDiscount(item.getDiscount_price())){
			viewHolder.priceText.setText("￥"+item.getDiscount_price());
			viewHolder.originalPriceText.setText(item.getPrice());
			// ORing the flag in keeps the paint's other flags, such as anti-aliasing, set.
			viewHolder.originalPriceText.getPaint().setFlags(viewHolder.originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}else {
			viewHolder.priceText.setText("￥"+item.getPrice());
			// With no discount the original-price line is blanked and the plain price is shown
			// instead.
			viewHolder.originalPriceText.setText("");
		}
		// The sales count is followed by the suffix meaning "people paid", e.g. 12 becomes
		// "12人付款".
		viewHolder.salesText.setText(item.getSales()+"人付款");
		viewHolder.picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the picture is clickable, and a null listener makes the tap a no-op.
				if (listener!=null)
					listener.onCyclerItem(holder,item,position);
			}
		});
	}
	/**
	 * Holds the card's views, found once when the holder is created.
	 */
	class MaterialsDisplayViewHolder extends RecyclerView.ViewHolder{
		ImageView picture;
		TextView describeText,
				 priceText,
				 salesText,
				 originalPriceText;

		public MaterialsDisplayViewHolder(View itemView) {
			super(itemView);
			picture=(ImageView)findView(itemView,R.id.iv_pic);
			describeText=(TextView)findView(itemView,R.id.tv_describe);
			priceText=(TextView)findView(itemView,R.id.tv_price);
			salesText=(TextView)findView(itemView,R.id.vloume_sales);
			originalPriceText=(TextView)findView(itemView,R.id.tv_undiscount_price);

		}
	}
}
