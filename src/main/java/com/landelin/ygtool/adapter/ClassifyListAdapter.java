/*
 * Feeds a list of category models into spinner-style rows for an AdapterView, showing only each
 * category's name. setData replaces the backing list and refreshes the view. getView inflates or
 * recycles a row and keeps its ViewHolder in the view tag. findView supplies the typed lookups the
 * holder needs.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.model.CompanyCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class ClassifyListAdapter extends BaseAdapter {
    private Context context;
    private List<?> items;
    private int[] counts;

    public ClassifyListAdapter(Context context) {
        this.context = context;
        setData(null, null);
    }

    /**
     * A null items list is replaced by an empty list together with a zero-length counts array, so
     * getCount never sees null; a non-null list is stored with counts as given.
     */
    public void setData(int[] counts, List<?> items) {
        if (items == null) {
            items = new ArrayList<>();
            counts = new int[items.size()];
        }
        this.items = items;
        this.counts = counts;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and then recycled; the holder kept in the tag avoids repeated
        // findViewById calls on reuse.
        if (convertView == null) {
            convertView = (LayoutInflater.from(context).inflate(R.layout.adapter_classify_material_search_spinner, parent, false));
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every item must be a CompanyCategoryModel, or this cast throws ClassCastException.
        CompanyCategoryModel model = (CompanyCategoryModel) items.get(position);
        holder.name.setText(model.getName());
        holder.icon.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * 内部类，优化加载
     */
    class ViewHolder {
        ImageView icon;
        TextView name;

        ViewHolder(View v) {
            icon = findView(v, R.id.iv_spinner_img);
            name = findView(v, R.id.tv_spinner_name);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }
}
