/*
 * Fills a ListView with commodity rows showing name, price, monthly sales, stock, description and
 * a thumbnail. getView inflates a row only when no recycled view is offered and stores a
 * CommodityListHolder in the view's tag. On reuse it takes the holder back from the tag, so each
 * row's child views are looked up only once. The holder then binds the item returned by getItem.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

/**
 * 商品列表
 * <p>
 * ListView adapter
 * </p>
 */

public class CommodityListAdapter extends BaseListAdapter {

    public CommodityListAdapter(BaseActivity activity, List data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommodityListHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout attributes on the row's root element
            // are not resolved against the list.
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.lv_item_commodity_list, null);
            holder = new CommodityListHolder();
            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.flagLayout = (LinearLayout) convertView.findViewById(R.id.ll_flag);
            holder.flagView = (TextView) convertView.findViewById(R.id.tv_flag);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            holder.stockView = (TextView) convertView.findViewById(R.id.tv_stock);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(holder);
        } else {
            holder = (CommodityListHolder) convertView.getTag();
        }
        // The cast assumes every element of the data list is a CommodityModel.
        holder.bind((CommodityModel) getItem(position));
        return convertView;
    }

    private class CommodityListHolder {
        TextView nameView, moneyView, countView, descriptionView, stockView;
        ImageView thumbView;
        TextView flagView;
        LinearLayout flagLayout;

        public void bind(final CommodityModel model) {
            // A null item sets nothing, so the row keeps whatever text and image it showed before.
            if (model != null) {
                nameView.setText(model.getName());
                // A price string equal to "null" is shown as zero, so "null" gives ￥0 while "12.5"
                // gives ￥12.5.
                moneyView.setText("￥" + (model.getPrice().equals("null") ? "0" : model.getPrice()));
                countView.setText("月销量：" + model.getSales() + "件");
                stockView.setText("库存量：" + model.getStock() + "件");
                descriptionView.setText(model.getDescription());
                // The flag area is hidden on every bind, including for recycled rows.
                flagLayout.setVisibility(View.GONE);
                ImageUtil.loadImage(activity, model.getThumb(),
                        R.drawable.im_default_load_image, thumbView);
            }

        }
    }
}
