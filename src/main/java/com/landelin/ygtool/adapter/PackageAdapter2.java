/*
 * Shows package cards through the shared RecyclerAdapter base, which supplies inflation, view
 * lookup, the activity and the item count. Each card shows the name, a price and a thumbnail, and
 * only taps on the thumbnail are forwarded to the ItemClickListener with the holder, item and
 * position. The add icon sits between cards, so it is shown after every card except the last.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.PackageInfoModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

public class PackageAdapter2 extends RecyclerAdapter<PackageInfoModel> {

    public PackageAdapter2(Context context, List<PackageInfoModel> items, ItemClickListener listener) {
        super(context, items, listener);
    }

    @Override
    public void setItems(List<PackageInfoModel> items) {
        super.setItems(items);
        notifyDataSetChanged();
    }

    @Override
    public void setListener(ItemClickListener listener) {
        super.setListener(listener);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new PackageViewHolder(inflateView(R.layout.item_soft_commodity_info_package, parent));
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder holder, final PackageInfoModel item, final int position, final ItemClickListener listener) {
        PackageViewHolder packageHolder = (PackageViewHolder) holder;

        packageHolder.bind(item, position);

        // The listener is checked at tap time, and the position captured when the row was bound is
        // passed on.
        packageHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCyclerItem(holder, item, position);
                }
            }
        });
    }

    class PackageViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoView;
        private ImageView addView;
        private TextView nameView;
        private TextView moneyView;


        public PackageViewHolder(View view) {
            super(view);

            photoView = (ImageView) findView(view, R.id.iv_photo);
            addView = (ImageView) findView(view, R.id.iv_add);
            nameView = (TextView) findView(view, R.id.tv_name);
            moneyView = (TextView) findView(view, R.id.tv_money);
        }

        public void bind(PackageInfoModel item, int position) {
            // The sales price is shown whenever it is non-null; otherwise the regular price is
            // shown.
            if(item.getSales_price()!=null){
                moneyView.setText(item.getSales_price());
            }else{
                moneyView.setText(item.getPrice());
            }
            nameView.setText(item.getName());
            ImageUtil.loadImage(getActivity(), item.getThumb(), photoView);

            // Example: with 3 packages, positions 0 and 1 show the add icon and position 2 hides
            // it. This relies on the base class's getItemCount equalling the number of packages.
            if (position == getItemCount() - 1) {
                addView.setVisibility(View.GONE);
            } else {
                addView.setVisibility(View.VISIBLE);
            }
        }
    }
}
