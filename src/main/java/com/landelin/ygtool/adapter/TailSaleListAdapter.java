/*
 * Shows group-sale offers as ListView rows, using the same item layout for each GroupInfoModel in
 * mList. Rows are reused through a ViewHolder kept in the view's tag. Every getView call rebinds
 * the texts, reapplies the strike-through and image height, and reloads the image with a default
 * drawable.
 */
package com.landelin.ygtool.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.GroupInfoModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

public class TailSaleListAdapter extends ListViewAdapter {

    public TailSaleListAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row gets its holder
        // back through getTag.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_tail_sale, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.iv_sale);
            holder.nameView = (TextView) view.findViewById(R.id.tv_sale_name);
            holder.priceView = (TextView) view.findViewById(R.id.tv_price);
            holder.originalPriceView = (TextView) view.findViewById(R.id.tv_original_price);
            holder.soldView = (TextView) view.findViewById(R.id.tv_sold);
            holder.stockView = (TextView) view.findViewById(R.id.tv_stock);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // Each list element must be a GroupInfoModel, or this cast throws.
        GroupInfoModel model = (GroupInfoModel) mList.get(i);
        holder.nameView.setText(model.getTitle());
        holder.priceView.setText(model.getGroup_price());
        holder.originalPriceView.setText(model.getPrice());
        // OR-ing in the flag keeps the paint's other flags set.
        holder.originalPriceView.getPaint().setFlags(holder.originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.soldView.setText(model.getPartin_num());
        // Shows the max_sale string unchanged.
        holder.stockView.setText(model.getMax_sale());
        ImageView imageView = holder.imageView;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Height follows a 352:750 ratio to screen width, e.g. 750 pixels wide gives 352. It is
        // recomputed on every bind, recycled rows included.
        layoutParams.height = context.getDispayMaterics().widthPixels * 352 / 750;
        imageView.setLayoutParams(layoutParams);
        ImageUtil.loadImage(context, model.getIndex_img(), R.drawable.ic_default_load_image, holder.imageView);
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView priceView;
        TextView originalPriceView;
        TextView soldView;
        TextView stockView;
    }
}
