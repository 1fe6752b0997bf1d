/*
 * RecyclerView adapter for coupons whose items may be CouponsModel or CouponsInfoModel objects.
 * bind turns either kind into a CouponsInfoModel, kept in the holder's info field, and the row's
 * texts and image come from it. onBindViewHolder attaches click and long-click handlers to the row
 * container, and they report the holder, its info and the bound position to the registered
 * listeners. setItems replaces a null list with an empty one, so getItemCount never sees null.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.CouponsInfoModel;
import com.landelin.ygtool.model.CouponsModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表数据适配器
 */
@SuppressWarnings("unchecked")
public class CouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;

	private final int typeItem = 0;
	private final int typeHeader = 1;
	private final int typeFooter = 2;

	/**
	 * 数据
	 */
	private List<Object> items;

	private OnItemLongClickListener longClickListener;
	private OnItemClickListener clickListener;

	BaseActivity activity;

	public CouponsAdapter(Context context) {
		this.context = context;
		activity = (BaseActivity) context;
		// Starts with an empty list so getItemCount works before any data is set.
		setItems((List<Object>) null);
	}

	public void setItems(List<Object> items) {
		// A non-null list is stored by reference, so later changes to it show only after the next
		// notify.
		this.items = items == null ? new ArrayList<Object>() : items;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CouponsRecyclerHolder(LayoutInflater.from(context).inflate(
				R.layout.item_coupons, parent, false));
	}

	public interface OnItemLongClickListener {
		void onItemLongClick(RecyclerView.ViewHolder holder, Object item, int pos);
	}

	public interface OnItemClickListener {
		void onItemClick(RecyclerView.ViewHolder holder, Object item, int pos);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		CouponsRecyclerHolder couponHolder = (CouponsRecyclerHolder) holder;
		couponHolder.bind(position);
		couponHolder.container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					// The position is the one captured at bind time, and the reported item is the
					// holder's info rather than the raw list entry.
					clickListener.onItemClick(holder, ((CouponsRecyclerHolder) holder).info, position);
				}
			}
		});

		couponHolder.container.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (longClickListener != null) {
					longClickListener.onItemLongClick(holder,
							((CouponsRecyclerHolder) holder).info, position);
					// The long click is consumed only when a listener exists; otherwise false
					// leaves the event unhandled.
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * 优惠券界面holder
	 */
	public class CouponsRecyclerHolder extends RecyclerView.ViewHolder {

		/**
		 * 容器
		 */
		private View container;

		/**
		 * 图片
		 */
		private ImageView picView;

		/**
		 * 标题
		 */
		private TextView titleText;

		/**
		 * 内容
		 */
		private TextView contentText;

		/**
		 * 金额
		 */
		private TextView moneyText;

		/**
		 * 商家名
		 */
		private TextView shopNameText;

		/**
		 * 时间
		 */
		private TextView timeText;
		
		/**
		 * 优惠券类型
		 */
		private TextView typeText;
		
		/**
		 * 限制
		 */
		private TextView limitText;
		
		/**
		 * Filled by bind and read by the click handlers.
		 */
		private CouponsInfoModel info;

		public CouponsRecyclerHolder(View itemView) {
			super(itemView);
			container = findView(itemView, R.id.ll_coupons);
			picView = findView(itemView, R.id.iv_pic);
			titleText = findView(itemView, R.id.tv_title);
			contentText = findView(itemView, R.id.tv_content);
			moneyText = findView(itemView, R.id.tv_money);
			shopNameText = findView(itemView, R.id.tv_shop_name);
			timeText = findView(itemView, R.id.tv_time);
			typeText = findView(itemView, R.id.tv_type);
			limitText = findView(itemView, R.id.tv_info);
		}

		private <T extends View> T findView(View view, int id) {
			return (T) view.findViewById(id);
		}

		public void bind(int position) {
			Object obj = items.get(position);
			if (obj instanceof CouponsModel) {
				CouponsModel coupon = (CouponsModel) obj;
				// Copies the coupon's own fields onto the object returned by getDiscount, while
				// logo, shop name and type name still come from that discount object; a null
				// discount makes this throw NullPointerException.
				info = coupon.getDiscount();
				info.setMaterial_id(coupon.getMaterial_id());
				info.setTitle(coupon.getTitle());
				info.setDescription(coupon.getDescription());
				info.setCoupon_type(coupon.getCoupon_type());
				info.setRate(coupon.getRate());
				info.setMoney(coupon.getMoney());
				info.setStart_time(coupon.getStart_time());
				info.setEnd_time(coupon.getEnd_time());
				info.setLimit_desc(coupon.getLimit_desc());
			} else if (obj instanceof CouponsInfoModel) {
				// An item of neither type leaves info holding the previous bind's value.
				info = (CouponsInfoModel) obj;
			}

			ImageUtil.loadImage(activity, picView, info.getImg_logo(),
					R.drawable.ic_default_load_image, R.drawable.ic_default_load_image);

			titleText.setText(info.getTitle());
			contentText.setText(info.getDescription());

			// 2代表折扣，其他为现金
			if ("2".equals(info.getCoupon_type())) {
				// 保留一位小数
				moneyText.setText((new BigDecimal(info.getRate())
						.multiply(new BigDecimal(100)).intValue()) / 10.0 + "折");
			} else {
				// A cash coupon shows money as given, so "50" reads "50元"; a discount rate of 0.75
				// above reads 75 / 10.0 = "7.5折".
				moneyText.setText(info.getMoney() + "元");
			}

			shopNameText.setText(info.getShop_name());
			// Start and end times are second counts stored as strings and are scaled by 1000 to
			// milliseconds; a null or non-numeric value makes parseLong throw
			// NumberFormatException.
			timeText.setText(DateUtil.formatDateTimeWithPattern(
					Long.parseLong(info.getStart_time()) * 1000, "yyyy/MM/dd")
					+ "至"
					+ DateUtil.formatDateTimeWithPattern(
							Long.parseLong(info.getEnd_time()) * 1000, "yyyy/MM/dd"));
			typeText.setText(info.getCoupon_type_name());
			limitText.setText(info.getLimit_desc());
		}
	}

	public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
