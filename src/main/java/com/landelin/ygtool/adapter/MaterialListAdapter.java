/*
 * Shows each MaterialListInfoModel as a row with its name as the title and its info as the
 * content. Recycled rows are reused through a holder kept in the view tag.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.MaterialListInfoModel;

import java.util.List;

public class MaterialListAdapter extends ListViewAdapter {
    private class ListItemHolder {
        public TextView titleView;
        public TextView contentView;
    }
    public MaterialListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_material_list, null);
            holder = new ListItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else
            holder = (ListItemHolder) convertView.getTag();
        // The cast throws ClassCastException for any other element type, and a null item fails on
        // getName.
        MaterialListInfoModel info=(MaterialListInfoModel)getItem(position);
        holder.titleView.setText(info.getName());
        holder.contentView.setText(info.getInfo());
        return convertView;
    }
}
