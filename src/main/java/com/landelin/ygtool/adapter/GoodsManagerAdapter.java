/*
 * Renders one ListView row per MaterialerGoodsInfoModel with image, name, category path, stock and
 * price. Items live in the inherited items list; setData replaces it and triggers a refresh. Row
 * views are reused through a GoodsViewHolder kept as the view's tag.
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
import com.landelin.ygtool.model.MaterialerGoodsInfoModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

public class GoodsManagerAdapter extends BaseListAdapter{


    private Context context;
    public GoodsManagerAdapter( BaseActivity activity,Context context,List items ) {
        super( activity,items );
        // This context is used for inflating rows, while the activity passed to the base class is
        // used for image loading.
        this.context = context;
    }

    public void setData(List items) {
        this.items = items;
        // Replacing the list and then notifying makes the ListView redraw from the new items at
        // once.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaterialerGoodsInfoModel model;

        GoodsViewHolder holder;
        model = (MaterialerGoodsInfoModel) items.get( position );

        if (convertView == null) {
            // Inflating with the parent and false applies the parent's layout params without
            // attaching the view, which the ListView does itself.
            convertView  = LayoutInflater.from( context ).inflate( R.layout.adapter_new_commodity_manager, parent, false );
            holder = new GoodsViewHolder( convertView );
            convertView.setTag( holder );
        }else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        // Loads the goods image into the row, with a placeholder drawable shown while loading or
        // on failure.
        ImageUtil.loadImage(activity, model.getImage(), R.drawable.im_default_load_image, holder.imageView);
        holder.nameView.setText( model.getName() );
        // Joins set name and category name with slashes, e.g. "Tiles" and "Floor" give
        // "Tiles/Floor/".
        holder.classifyView.setText( model.getGoods_sets_name() +"/" + model.getGoods_category_name()+"/" );
        /** stock-goods info */
        holder.inventoryView.setText( model.getStock() );
        holder.priceView.setText( model.getPrice() );
        return convertView;
    }

    class GoodsViewHolder {

        ImageView imageView;
        TextView nameView;
        TextView classifyView;
        TextView inventoryView;
        TextView priceView;

        public GoodsViewHolder( View view ) {
            // findView comes from the base adapter and looks each child up by id within the row
            // view.
            imageView = findView( view, R.id.iv_img );
            nameView =findView( view,R.id.tv_goods_name );
            classifyView =findView( view,R.id.tv_classify );
            inventoryView = findView( view,R.id.tv_inventory );
            priceView=findView( view,R.id.tv_price );
        }
    }
}
