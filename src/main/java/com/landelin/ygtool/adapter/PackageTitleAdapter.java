/*
 * Lists the options of the shown package set as horizontal title chips, each with a name and a
 * want-buy icon, and forwards taps to the ItemClickListener given by the caller. Binding colours
 * the chip from the option's select flag and the icon from its want-buy flag. A tap on the icon
 * toggles want-buy unless the option's flag is "1". Either kind of tap then reports the option and
 * its position to the listener.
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

import java.util.List;

/**
 * 组合列表
 */
public class PackageTitleAdapter extends RecyclerAdapter<PackageInfoModel> {

    public PackageTitleAdapter(Context context, List<PackageInfoModel> items, ItemClickListener listener) {
        super(context, items, listener);
    }

    /**
     * Replacing the items also refreshes the whole list.
     */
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
        return new PackageTitleHolder(inflateView(R.layout.item_package_title, parent));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, PackageInfoModel item, int position, ItemClickListener listener) {
        ((PackageTitleHolder) holder).bind(item, position);
    }

    class PackageTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivWantBuy;
        private TextView tvName;

        private PackageInfoModel packageInfo;
        private int position;

        public PackageTitleHolder(View v) {
            super(v);
            ivWantBuy = findView(v, R.id.iv_want_buy);
            tvName = findView(v, R.id.tv_name);
            tvName.setOnClickListener(this);
            ivWantBuy.setOnClickListener(this);
        }

        public void bind(PackageInfoModel pm, int position) {
            packageInfo = pm;
            this.position = position;

            tvName.setText(pm.getName());
            tvName.setTextColor(getContext().getResources().getColor(pm.isSelect() ? R.color.white : R.color.taaaaaa));
            tvName.setBackgroundResource(pm.isSelect() ? R.drawable.bg_package_title_sel : R.drawable.bg_package_title_nor);
            ivWantBuy.setImageResource(pm.isWantBuy() ? R.drawable.ic_package_right_sel : R.drawable.ic_package_right);
        }

        /**
         * The icon toggle happens before the listener runs, so the listener sees the new want-buy
         * value; taps on the name only reach the listener.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_want_buy:
                    if (!"1".equals(packageInfo.getFlag())) {
                        packageInfo.setWantBuy(!packageInfo.isWantBuy());
                        notifyDataSetChanged();
                    }
                    break;
            }
            if (null != getListener()) getListener().onCyclerItem(this, packageInfo, position);
        }
    }
}
