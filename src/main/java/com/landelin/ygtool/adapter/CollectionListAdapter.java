/*
 * Fills list rows from a mixed list of CollectionModel and FootprintModel items, using one row
 * layout for both. getView inflates a row only when none is recycled, keeps its image and two text
 * views in a holder on the view's tag, then picks a branch by the item's runtime type.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.CollectionModel;
import com.landelin.ygtool.model.FootprintModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DateUtil;

import java.util.List;

/*
 * 收藏列表
 */
public class CollectionListAdapter extends ListViewAdapter {
    private String tag = getClass().getName();

    /**
     * The list holds FootprintModel or CollectionModel items; getView casts each one.
     */
    public CollectionListAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        // A recycled row already carries its holder in the tag, so the views are looked up only
        // when a new row is inflated.
        CollectionViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.lv_item_collection_list, null);
            holder = new CollectionViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.iv_img);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (CollectionViewHolder) view.getTag();
        }
        if (getItem(position) instanceof CollectionModel) {
            // A collected goods row: image, goods name and the time as the server gives it.
            final CollectionModel model = (CollectionModel) getItem(position);
            ImageUtil.loadImage(context, model.getImage(),
                    holder.image);
            holder.name.setText(model.getGoods_name());
            holder.time.setText(model.getCreate_time());
            return view;
        }
        // Any item that is not a CollectionModel is cast to FootprintModel, so a list holding a
        // third type throws ClassCastException here.
        FootprintModel model = (FootprintModel) getItem(position);
        ImageUtil.loadImage(context, model.img_path, holder.image);
        holder.name.setText(model.description);
        // The collection branch shows the time string as it is, while here collection_time is
        // treated as Unix time and formatted as year-month-day hour:minute.
        holder.time.setText(DateUtil.formatUnixTime(model.collection_time, "yyyy-MM-dd HH:mm"));
        return view;
    }


    private class CollectionViewHolder {
        public ImageView image;
        public TextView name, time;
    }
}
