/*
 * Coupon picker list with one row per coupon in mList, followed by one final "不使用优惠" row. Each
 * coupon row's label is built from its type, rate or money and its spending limit. A coupon row is
 * checked when its id equals selectedId, and the last row is checked when selectedId is empty.
 * selectedId must not be null, since both checks call methods on it.
 */
package com.landelin.ygtool.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.CouponsModel;

import java.math.BigDecimal;
import java.util.List;

/**
 * 优惠券选择列表
 */
public class CouponSelectAdapter extends ListViewAdapter {

	/**
	 * 选择的优惠券id
	 */
	public String selectedId;

	public CouponSelectAdapter(BaseActivity context, List mList, String selectedId) {
		super(context, mList);
		this.selectedId = selectedId;
	}

	@Override
	public int getCount() {
		// The extra row is the no-coupon choice, placed after every coupon.
		return mList.size() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponItemHolder holder = null;
		if (convertView == null) {
			holder = new CouponItemHolder();
			convertView = context.getLayoutInflater().inflate(R.layout.item_select_coupon, parent,
					false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
			convertView.setTag(holder);
		} else {
			holder = (CouponItemHolder) convertView.getTag();
		}
		if (position < mList.size()) {
			CouponsModel coupon = (CouponsModel) mList.get(position);
			String nameInfo = "";
			// 2代表折扣，其他为现金
			if ("2".equals(coupon.getCoupon_type())) {
				// A limit of "0" leaves out the "满…元" threshold prefix.
				if ("0".equals(coupon.getLimit_money())) {
					// The rate is multiplied by 100, truncated to an int, then divided by 10.0, so
					// "0.85" gives 85, then 8.5 and "打8.5折", and "0.8" gives "打8.0折".
					nameInfo = "打"
							+ (new BigDecimal(coupon.getRate()).multiply(new BigDecimal(100))
									.intValue()) / 10.0 + "折";
				} else {
					nameInfo = "满" + coupon.getLimit_money()
							+ "元，打"
							+ (new BigDecimal(coupon.getRate()).multiply(new BigDecimal(100))
									.intValue()) / 10.0 + "折";
				}
			} else {
				if ("0".equals(coupon.getLimit_money())) {
					nameInfo = "优惠" + coupon.getMoney() + "元";
				} else {
					nameInfo = "满" + coupon.getLimit_money() + "元，优惠" + coupon.getMoney() + "元";
				}
			}
			holder.nameText.setText(nameInfo);
			// Exactly one row ends up checked when selectedId matches a coupon id; with no match
			// and a non-empty id, none is checked.
			if (selectedId.equals(coupon.getId())) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		} else {
			holder.nameText.setText("不使用优惠");
			if (selectedId.isEmpty()) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		}
		return convertView;
	}

	class CouponItemHolder {

		// 名称
		TextView nameText;

		// 选择框
		CheckBox checkBox;

	}
}
