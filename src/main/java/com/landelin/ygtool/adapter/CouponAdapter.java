/*
 * Lists coupons in a RecyclerView on top of the generic RecyclerAdapter base, through its
 * createHolder and bindViewHolder hooks. The base receives the context, items and listener, and
 * bindViewHolder is given each coupon together with that listener. Each row shows either a cash
 * amount with a currency symbol or a discount rate, plus a limit description and a receive label.
 * Only a tap on the receive label is reported.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.CouponsInfoModel;

import java.math.BigDecimal;
import java.util.List;

/**
 * 优惠券
 */

public class CouponAdapter extends RecyclerAdapter<CouponsInfoModel> {


    public CouponAdapter(Context context, List<CouponsInfoModel> items, ItemClickListener
             listener) {
        super(context, items, listener);
    }

    @Override
    public void setItems(List<CouponsInfoModel> items) {
        // Once the base class has stored the items, every row is refreshed so the new coupons
        // appear.
        super.setItems(items);
        notifyDataSetChanged();
    }

    @Override
    public void setListener(ItemClickListener listener) {
        super.setListener(listener);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CouponHolder(inflateView(R.layout.item_commodity_info_coupons, parent));
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder viewHolder,
                                  final CouponsInfoModel coupon,
                                  final int position,
                                  final ItemClickListener listener) {
        CouponHolder holder = (CouponHolder) viewHolder;
        holder.bind(coupon);
        holder.receiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener tested here is the one handed to bindViewHolder, not a field of
                // this class.
                if (listener != null)
                    listener.onCyclerItem(viewHolder, coupon, position);
            }
        });
    }

    class CouponHolder extends RecyclerView.ViewHolder {
        private TextView symbolView, moneyView, infoView, receiveView;

        public CouponHolder(final View itemView) {
            super(itemView);
            symbolView = findView(itemView, R.id.tv_symbol);
            moneyView = findView(itemView, R.id.tv_money);
            infoView = findView(itemView, R.id.tv_info);
            receiveView = findView(itemView, R.id.tv_receive);
            // Adds the underline flag to the paint's existing flags.
            receiveView.getPaint().setFlags(receiveView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        public void bind(CouponsInfoModel coupon) {
            if ("2".equals(coupon.getCoupon_type())) {
                // Type 2 coupons are discounts. A rate of "1" shows 10折. Any other rate is
                // multiplied by 100, truncated to an int and divided by 10, so "0.85" becomes 85,
                // then 8.5, and shows 8.5折, while "0.8" shows 8.0折.
                moneyView.setText(("1".equals(coupon.getRate()) ? "10" : new BigDecimal(coupon.getRate()).multiply(new BigDecimal(100)).intValue() / 10.0d) + "折");
                symbolView.setVisibility(View.GONE);
            } else {
                // Any other type is a cash amount with the symbol shown. Visibility is set in both
                // branches because a reused holder may have hidden the symbol for a discount
                // coupon.
                symbolView.setVisibility(View.VISIBLE);
                moneyView.setText(coupon.getMoney());
            }
            infoView.setText(coupon.getLimit_desc());
            receiveView.setText("立即领取");
        }
    }

}
