/*
 * Feeds a Spinner from a list whose items are shown as strings, one TextView per row, with a
 * parallel int array stored beside it by setData. Each row's text is the item cast to String, and
 * the item id is simply the position.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landelin.ygtool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带索引值的String类型的Spinner的适配器
 */

public class StringSpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<? extends Object> data;
    private int[] indexes;

    public StringSpinnerAdapter(Context context) {
        this.context = context;
        setData(null, null);
    }

    /**
     * When data is null, both data and indexes are replaced with empty values, so getCount returns
     * 0; otherwise both arguments are stored as given, including a null indexes.
     */
    public void setData(int[] indexes, List<? extends Object> data) {
        if (data == null) {
            data = new ArrayList<>();
            indexes = new int[data.size()];
        }
        this.data = data;
        this.indexes = indexes;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // No stable ids: the id is just the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Reuses the holder stored in the view tag so the TextView lookup happens only once per
        // inflated row.
        SpinnerViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_material,
                    viewGroup, false);
            holder = new SpinnerViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }
        // Every item must be a String (or null); any other type throws ClassCastException here.
        holder.name.setText((String) data.get(position));
        return convertView;
    }

    class SpinnerViewHolder {

        TextView name;

        SpinnerViewHolder(View v) {
            name = findView(v,R.id.tv_spinner_name);
        }
    }

    /**
     * Unchecked cast: T is inferred from the assigned field, so a view of another class fails at
     * that assignment.
     */
    private <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

}
