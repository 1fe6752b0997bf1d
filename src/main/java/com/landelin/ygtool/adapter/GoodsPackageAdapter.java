/*
 * Shows a mixed list. PackageInfoModel items become package header rows with name, delivery time
 * and price, and every other item is treated as a GoodsModel row that shows only its name.
 * getItemViewType picks type 0 or 1 from the item's class, createHolder inflates the matching
 * layout, and bindViewHolder dispatches by holder class.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.GoodsModel;
import com.landelin.ygtool.model.PackageInfoModel;

import java.util.List;

public class GoodsPackageAdapter extends RecyclerAdapter<Object> {

    @Override
    public void setListener(ItemClickListener listener) {
        super.setListener(listener);
    }

    public GoodsPackageAdapter(Context context, List<Object> items, ItemClickListener listener) {
        super(context, items, listener);
    }

    @Override
    public void setItems(List<Object> items) {
        super.setItems(items);
        // Replacing the items refreshes the whole list.
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Type 0 gets the title layout; any other type gets the content layout.
        switch (viewType) {
            case 0:
                view = inflateView(R.layout.item_buy_more_info_title, parent);
                viewHolder = new PackageHolder(view);
                break;
            default:
                view = inflateView(R.layout.item_buy_more_info_content, parent);
                viewHolder = new GoodsHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a PackageInfoModel gets type 1 and is later cast to GoodsModel, so
        // the list may hold only those two classes.
        if (getItems().get(position) instanceof PackageInfoModel) {
            return 0;
        } else {
            return 1;
        }

    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item, int position, ItemClickListener listener) {
        // The holder class follows the view type, so the cast of the item matches the holder it is
        // bound to.
        if (holder instanceof PackageHolder) {
            ((PackageHolder) holder).bindPackage((PackageInfoModel) item);
        } else {
            ((GoodsHolder) holder).bindGoods((GoodsModel) item);
        }
    }

    class PackageHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView timeText;
        TextView valueText;

        public PackageHolder(View itemView) {
            super(itemView);
            nameText = findView(itemView, R.id.tv_name);
            timeText = findView(itemView, R.id.tv_time);
            valueText = findView(itemView, R.id.tv_value);

        }

        public void bindPackage(PackageInfoModel packageInfo) {
            nameText.setText(packageInfo.getName());
            // A null or "0" cycle means no delivery estimate; a cycle of "7" shows (7天内送达).
            if (packageInfo.getOrdering_cycle() == null || "0".equals(packageInfo.getOrdering_cycle())) {
                timeText.setText("(送达时间未知)");

            } else {
                timeText.setText("(" + packageInfo.getOrdering_cycle() + "天内送达)");
            }
            // A non-empty sales price takes priority over the regular price.
            if (packageInfo.getSales_price() == null || packageInfo.getSales_price().isEmpty()) {
                valueText.setText("￥" + packageInfo.getPrice());

            } else {
                valueText.setText("￥" + packageInfo.getSales_price());
            }
        }
    }

    class GoodsHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public GoodsHolder(View itemView) {
            super(itemView);
            nameText = findView(itemView, R.id.tv_name);
        }

        public void bindGoods(GoodsModel goodsInfo) {
            nameText.setText(goodsInfo.getName());
        }
    }
}
