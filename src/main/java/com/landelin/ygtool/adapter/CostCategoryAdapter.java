/*
 * Shows the top-level cost categories in a RecyclerView, where each item is a CostCategoriesModel.
 * createHolder inflates a CategoryHolder, bindViewHolder hands it the position, and bind fills the
 * icon, name and formatted amount. Tapping a row opens CostInfoActivity with the category's title,
 * its category_id and the project_id, under request code 107.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.cost.CostInfoActivity;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.cost.CostCategoriesModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 费用管理一级栏目
 */
public class CostCategoryAdapter extends RecyclerAdapter<Object> {

	/**
	 * 金额式样
	 */
	private DecimalFormat amountFormat = new DecimalFormat("##,##0.00");
	
	private BaseProtocolActivity activity;
	
	private String projectId;
	
	public CostCategoryAdapter(Context context, List<Object> items, ItemClickListener listener, String projectId) {
		super(context, items, listener);
		activity = (BaseProtocolActivity) context;
		this.projectId = projectId;
	}
	
	@Override
	public void setItems(List<Object> items) {
		super.setItems(items);
		// The list is refreshed right after the items are replaced, so callers need no separate
		// notify.
		notifyDataSetChanged();
	}
	
	@Override
	public void setListener(ItemClickListener listener) {
		super.setListener(listener);
	}
	
	@Override
	protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
		return new CategoryHolder(inflateView(R.layout.item_cost_accounting, parent));
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the position as the view type gives every row its own type, so holders are
		// reused only at the same position.
		return position;
	}
	
	@Override
	protected void bindViewHolder(final RecyclerView.ViewHolder holder, Object item, int position, ItemClickListener listener) {
		((CategoryHolder) holder).bind(position);
	}
	
	public class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		ImageView imageView;
		TextView nameText;
		TextView moneyText;
		
		private int position;
		private CostCategoriesModel category;
		
		public CategoryHolder(View itemView) {
			super(itemView);
			imageView = findView(itemView, R.id.iv_img);
			nameText = findView(itemView, R.id.tv_name);
			moneyText = findView(itemView, R.id.tv_money);
			
			// The whole row is clickable; onClick uses the category stored by the latest bind.
			itemView.setOnClickListener(this);
		}
		
		public void bind(int position) {
			this.position = position;
			category = (CostCategoriesModel) getItems().get(position);
			
			ImageUtil.loadImage(activity, category.getImage(), imageView);
			nameText.setText(category.getName());
			moneyText.setText(formatMoney(category.getAmount()));
		}
		
		@Override
		public void onClick(View v) {
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("title", category.getName());
			args.put("category_id", category.getCategory_id());
			args.put("project_id", projectId);
			activity.startActivityForResult(CostInfoActivity.class, args, 107);
		}
		
		/**
		 * 格式化钱的金额
		 * 
		 * @param money 金额
		 * @return
		 */
		private String formatMoney(String money) {
			// A null, empty or zero amount, such as "0.000", shows as "0.00"; a non-numeric amount
			// makes parseDouble throw NumberFormatException.
			if (money == null || money.isEmpty() || Double.parseDouble(money) == 0.00) {
				money = "0.00";
				return money;
			}
			// Groups thousands and keeps two decimals, so "1234.5" becomes "1,234.50".
			money = amountFormat.format(Double.parseDouble(money));
			return money;
		}
	}
}
