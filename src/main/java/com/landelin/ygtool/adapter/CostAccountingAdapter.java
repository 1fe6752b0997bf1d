/*
 * Lists cost-accounting entries in a swipe-menu list, where every item must be a
 * CostAccountingModel because bind casts it. getView reuses an AccountingHolder stored in the row
 * tag, and bind fills the image, name, quantity, spec, time and amount. The holder's onClick opens
 * CostAccountingAddActivity with the row's model, under REQUEST_CODE_COST_ACCOUNTING_ADD.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.cost.CostAccountingAddActivity;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.BaseImageModel;
import com.landelin.ygtool.model.cost.CostAccountingModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.swipemenulistview.SwipeBaseAdapter;
import com.landelin.ygtool.util.DateUtil;

import java.util.List;

/**
 * 费用记账小类
 */
public class CostAccountingAdapter extends SwipeBaseAdapter {

	private List<Object> items;
	
	private BaseProtocolActivity activity;
	
	public CostAccountingAdapter(Context context, List<Object> items, ItemClickListener listener) {
		this.items = items;
		// The context must be a BaseProtocolActivity, or this cast throws ClassCastException.
		this.activity = (BaseProtocolActivity) context;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart by position only.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AccountingHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_cost_info, null);
			holder = new AccountingHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AccountingHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}
	
	public class AccountingHolder implements View.OnClickListener {
		
		ImageView imageView;
		TextView nameText;
		TextView countText;
		TextView specText;
		TextView timeText;
		TextView moneyText;
		
		private int position;
		/**
		 * Kept from the last bind so onClick passes the entry currently shown in this row.
		 */
		private CostAccountingModel model;
		
		public AccountingHolder(View itemView) {
			imageView = (ImageView) itemView.findViewById(R.id.iv_img);
			nameText = (TextView) itemView.findViewById(R.id.tv_name);
			countText = (TextView) itemView.findViewById(R.id.tv_count);
			specText = (TextView) itemView.findViewById(R.id.tv_specifications);
			timeText = (TextView) itemView.findViewById(R.id.tv_time);
			moneyText = (TextView) itemView.findViewById(R.id.tv_money);
		}
		
		public void bind(int position) {
			this.position = position;
			model = (CostAccountingModel) items.get(position);
			
			// Only the first image is loaded; with no images imageView is cleared.
			if (model.getImages() != null && model.getImages().size() > 0) {
				ImageUtil.loadImage(activity, model.getImages().get(0).getImage_path(), imageView);
			} else {
				// Clearing the image matters on a recycled row, which would otherwise keep the
				// previous entry's picture.
				imageView.setImageDrawable(null);
			}
			nameText.setText(model.getName());
			countText.setText("数量：" + model.getNumber());
			specText.setText(model.getModel());
			timeText.setText(DateUtil.formatUnixTime(model.getUpdate_time(), "yyyy/MM/dd HH:mm"));
			// The amount string is shown as given after the "￥" sign, with no number formatting.
			moneyText.setText("￥" + model.getAmount());
		}
		
		@Override
		public void onClick(View v) {
			activity.startActivityForResult(CostAccountingAddActivity.class, model, BaseActivity.REQUEST_CODE_COST_ACCOUNTING_ADD);
		}
	}
}
