/*
 * Lists the goods of an order in a ListView. Each row shows the item's image, name, price, model,
 * colour, size, specifications and an "x" followed by the amount. getView reuses row views through
 * a tagged holder and binds them from the CommodityModel at that position, and setDatas replaces
 * the data and redraws at once.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

public class OrderInfoAdapter extends ListViewAdapter {
    public OrderInfoAdapter(BaseActivity context, List datas) {
        super(context, datas);
    }

    @Override
    public void setDatas(List datas) {
        super.setDatas(datas);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderInfoViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_order_info_list, null);
            holder = new OrderInfoViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_money);
            holder.materialView = (TextView) convertView.findViewById(R.id.tv_material);
            holder.specificationsView = (TextView) convertView.findViewById(R.id.tv_specifications);
            holder.colorView = (TextView) convertView.findViewById(R.id.tv_color);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (OrderInfoViewHolder) convertView.getTag();
        }
        // Every item must be a CommodityModel, or the cast throws.
        CommodityModel model = (CommodityModel) getItem(position);
        // The image address is loaded with im_default_load_image passed as the placeholder.
        ImageUtil.loadImage(context,model.getImage_path(),R.drawable.im_default_load_image,holder.imageView);
        holder.nameView.setText(model.getName());

        // getPrice() is called without a null check, so each item needs a price. A price starting
        // with "*" is shown as it is after the currency sign. Otherwise a non-empty sales price is
        // used ahead of price, and the chosen value goes through toFormat with the pattern "0.00".
        if (model.getPrice().startsWith("*"))
            holder.priceView.setText("￥" + model.getPrice());
        else {
            if (model.getSales_price() != null && !model.getSales_price().isEmpty()) {
                holder.priceView.setText("￥" + toFormat(model.getSales_price(), "0.00"));
            } else {
                holder.priceView.setText("￥" + toFormat(model.getPrice(), "0.00"));
            }
        }
        holder.materialView.setText(model.getModel());
        holder.colorView.setText(model.getColor());
        holder.sizeView.setText(model.getSize());
        holder.specificationsView.setText(model.getSpecifications());
        // The amount follows an "x"; e.g. 3 is shown as "x3".
        holder.countView.setText("x"+model.getAmount());
        return convertView;
    }

    private class OrderInfoViewHolder{
        ImageView imageView;
        TextView nameView;
        TextView priceView;
        TextView materialView;
        TextView specificationsView;
        TextView colorView;
        TextView sizeView;
        TextView countView;
    }
}
