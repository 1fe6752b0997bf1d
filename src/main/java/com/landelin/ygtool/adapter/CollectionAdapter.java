/*
 * Binds each row of the collection list. Recycled row views are reused through a ViewHolder kept
 * in the view's tag, so the findViewById lookups run only when a row is first inflated. Each bind
 * loads the image, sets the name and the creation time formatted as yyyy-MM-dd HH:mm, and then
 * chooses the state label.
 */
package com.landelin.ygtool.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.CollectionModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DateUtil;

import java.util.List;

/**
 * Rows of the collection list: the item's image, name and collection time, with a mark for group
 * buys (type_id "4") and for goods that are no longer on sale (type_id "1" with goods_status other
 * than "1"). The list is the caller's, so edits to it need notifyDataSetChanged.
 */
public class CollectionAdapter extends ListViewAdapter {

    public CollectionAdapter(BaseActivity context, List<CollectionModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the returned row itself.
            convertView = mInflater.inflate(R.layout.lv_item_collection, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast holds only while every element of the list is a CollectionModel.
        CollectionModel model = (CollectionModel) getItem(position);
        ImageUtil.loadImage(context, model.getImage(), holder.image);
        holder.name.setText(model.getGoods_name());
        holder.time.setText(DateUtil.formatUnixTime(model.getCreate_time(), "yyyy-MM-dd HH:mm"));
        // Each branch sets the visibility, since a recycled row may still show the label of the
        // item it held before.
        if ("4".equals(model.getType_id())) {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText("团购");
        } else if ("1".equals(model.getType_id()) && !"1".equals(model.getGoods_status())) {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText("已下架");
        } else {
            holder.state.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView image;
        TextView name;
        TextView time;
        TextView state;
    }
}
