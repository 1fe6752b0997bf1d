/*
 * Shows a list of QualityDetailsModel items as rows built from adapter_node_one, with each row
 * displaying that item's title. getView reuses recycled rows and keeps a NodeOneHolder in the view
 * tag, so the TextView lookup runs only when a row is first inflated.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.model.qualityline.QualityDetailsModel;

import java.util.List;

public class NodeOneAdapter extends BaseAdapter {
    /**
     * The list is held by reference and must be non-null, because getCount calls size() on it
     * directly.
     */
    private List<QualityDetailsModel> items;
    private Context context;

    public NodeOneAdapter(Context context, List<QualityDetailsModel> items) {
        this.context=context;
        this.items = items;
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
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NodeOneHolder holder;
        if (convertView==null){
            // The row is inflated without a parent, so the layout's root layout parameters are not
            // applied by the inflater.
            convertView=LinearLayout.inflate(context, R.layout.adapter_node_one,null);
            holder=new NodeOneHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder=(NodeOneHolder)convertView.getTag();
        }
        holder.titleView.setText(items.get(position).getTitle());

        return convertView;
    }
    /**
     * Unchecked cast to whatever view type the caller assigns the result to; a mismatched type
     * fails with ClassCastException at that assignment.
     */
    private  <T extends View> T findView(View view,int resourceId){
        return (T)view.findViewById(resourceId);
    }
    class NodeOneHolder {
        TextView titleView;

        NodeOneHolder(View view){
            titleView=findView(view,R.id.tv_one);
        }
    }
}
