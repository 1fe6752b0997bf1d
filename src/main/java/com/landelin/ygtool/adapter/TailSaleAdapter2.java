/*
 * Flattens a list of sale categories into a single RecyclerView list. Position 0 is a header view
 * supplied from outside, and each category then has a title row followed by one row per goods
 * item. getItemCount, getCategoryIndex and getGoodsIndex all walk the categories with "goods count
 * + 1" rows each, and getItemViewType relies on them to pick header, title or goods. Goods rows
 * show a struck-through original price, the selling price, sales, stock, name and image, and a tap
 * opens the item's details. setHeaderView must be called before the list creates its header
 * holder.
 */
package com.landelin.ygtool.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.TailSaleModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

public class TailSaleAdapter2 extends RecyclerView.Adapter {

	private List<TailSaleModel.CategoryBean> categories;
	private final int TYPE_HEADER = 1;
	private final int TYPE_GOODS = 2;
	private final int TYPE_CATEGORY = 3;
	private View headerView;
	private BaseActivity activity;

	public TailSaleAdapter2(BaseActivity activity, List<TailSaleModel.CategoryBean> categories) {
		this.activity = activity;
		this.categories = categories;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		View itemView;
		switch (viewType) {
			case TYPE_HEADER:
				// A null headerView makes the RecyclerView.ViewHolder constructor throw
				// IllegalArgumentException.
				holder = new HeaderViewHolder(headerView);
				break;
			case TYPE_CATEGORY:
				itemView = LayoutInflater.from(activity).inflate(R.layout.item_tail_category, parent, false);
				holder = new CategoryViewHolder(itemView);
				break;
			case TYPE_GOODS:
			// Any view type not listed here also gets the goods layout.
			default:
				itemView = LayoutInflater.from(activity).inflate(R.layout.item_tail_sale, parent, false);
				holder = new GoodsViewHolder(itemView);
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (holder.getItemViewType()) {
			case TYPE_GOODS:
				// Example: category A has 2 goods and B has 1, so the positions are 0 header, 1 A
				// title, 2 and 3 A goods, 4 B title, 5 B goods. Position 5 maps to category 1 and
				// goods index 0.
				final TailSaleModel.CategoryBean.GoodsBean goods = categories
						.get(getCategoryIndex(position)).getGoods().get(getGoodsIndex(position));
				((GoodsViewHolder) holder).originalPrice.setText("￥" + goods.getPrice());
				((GoodsViewHolder) holder).originalPrice.getPaint().setFlags(((GoodsViewHolder) holder).originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				// The discount is shown only when it parses above zero. A value that is empty, not a
				// number, zero or negative shows the regular
				// price.
				if (MaterialsDisplayAdapter.hasDiscount(goods.getDiscount_price())) {
					((GoodsViewHolder) holder).price.setText(goods.getDiscount_price());
				} else {
					((GoodsViewHolder) holder).price.setText(goods.getPrice());
				}
				((GoodsViewHolder) holder).sold.setText(goods.getSales());
				((GoodsViewHolder) holder).stock.setText(goods.getStock());
				((GoodsViewHolder) holder).name.setText(goods.getName());
				// The click handler captures this goods item and is replaced on every bind, so a
				// recycled row opens the details of the item it currently shows.
				ImageUtil.loadImage(activity, goods.getImage(), ((GoodsViewHolder) holder).image);
				((GoodsViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goods.showDetails(activity);
					}
				});
				break;
			case TYPE_CATEGORY:
				((CategoryViewHolder) holder).name.setText(categories.get(getCategoryIndex(position)).getName());
				break;
		}
	}


	// Position 0 is the header; each category takes one title row plus one row per goods item
	public int getCategoryIndex(int position) {
		// With A=2 goods and B=1, nextPosition becomes 3 and then 5. Position 3 passes 3 <= 3 and
		// belongs to A, while position 4 fails it and goes to B. Each call walks the categories
		// from the start.
		int nextPosition = 0;
		for (int i = 0; i < categories.size(); i++) {
			int size = categories.get(i).getGoods().size() + 1;
			nextPosition = nextPosition + size;
			if (position <= nextPosition) return i;
		}
		// Positions past the last row fall back to category 0.
		return 0;
	}

	// Index of the goods item inside its category; negative for the category title row
	public int getGoodsIndex(int position) {
		int categoryIndex = getCategoryIndex(position);
		// Starts at position - 2 to skip the header and the first title, then removes the rows of
		// every earlier category. For example, position 4 gives 2 - 3 = -1, a title row, and
		// position 5 gives 3 - 3 = 0.
		int index = position - 2;
		while (categoryIndex > 0) {
			int size = categories.get(categoryIndex - 1).getGoods().size() + 1;
			index = index - size;
			categoryIndex--;
		}
		return index;
	}


	@Override
	public int getItemCount() {
		// Counts 1 for the header even when no header view is set. With A=2 and B=1 that gives 1 +
		// 3 + 2 = 6.
		int count = 1;
		for (TailSaleModel.CategoryBean category : categories) {
			count += category.getGoods().size() + 1;
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) return TYPE_HEADER;
		else if (getGoodsIndex(position) < 0) return TYPE_CATEGORY;
		else return TYPE_GOODS;
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	class GoodsViewHolder extends RecyclerView.ViewHolder {
		ImageView image;
		TextView name;
		TextView stock;
		TextView price;
		TextView originalPrice;
		TextView sold;


		public GoodsViewHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.tv_sale_name);
			price = (TextView) itemView.findViewById(R.id.tv_price);
			originalPrice = (TextView) itemView.findViewById(R.id.tv_original_price);
			sold = (TextView) itemView.findViewById(R.id.tv_sold);
			stock = (TextView) itemView.findViewById(R.id.tv_stock);
			image = (ImageView) itemView.findViewById(R.id.iv_sale);
			ViewGroup.LayoutParams lps = image.getLayoutParams();
			// Keeps the image at a 750:352 ratio to the screen width. On a 1080px wide screen,
			// 1080 * 352 / 750 comes to 506px with integer division.
			lps.height = activity.getDispayMaterics().widthPixels * 352 / 750;
			image.setLayoutParams(lps);
		}
	}

	class CategoryViewHolder extends RecyclerView.ViewHolder {
		TextView name;

		public CategoryViewHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.tv_category_name);
		}
	}

	class HeaderViewHolder extends RecyclerView.ViewHolder {

		public HeaderViewHolder(View itemView) {
			super(itemView);
		}
	}
}
