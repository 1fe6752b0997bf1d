/*
 * Shows the process entries of a single QualityDetailsModel as rows of adapter_node_two, with each
 * row displaying the entry's name. The model is supplied after construction through setDetails,
 * which triggers a redraw. Until then the adapter reports zero rows, so the list never asks it for
 * views.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.model.qualityline.ProcessModel;
import com.landelin.ygtool.model.qualityline.QualityDetailsModel;

public class NodeTwoAdapter extends BaseAdapter {

    private QualityDetailsModel details;
    private Context context;

    public NodeTwoAdapter(Context context) {

        this.context = context;
    }

    /**
     * Replaces the shown model and calls notifyDataSetChanged, so the attached list re-queries
     * getCount and rebinds the visible rows.
     */
    public void setDetails(QualityDetailsModel details) {
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null details counts as 0 rows, so nothing is bound before setDetails. A non-null model
        // must return a non-null process list.
        return details == null ? 0 : details.getProcess().size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only after setDetails has been given a non-null model, because details is
        // dereferenced without a check.
        return details.getProcess().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NodeTwoHolder holder;
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.adapter_node_two, null);
            holder = new NodeTwoHolder(convertView);
            convertView.setTag(holder);
        } else {
            // For a recycled row, the holder stored at first inflation is reused and findViewById
            // is skipped.
            holder = (NodeTwoHolder) convertView.getTag();
        }
        holder.nameView.setText(details.getProcess().get(position).getName());

        return convertView;
    }

    private <T extends View> T findView(View view, int resourceId) {
        return (T) view.findViewById(resourceId);
    }

    class NodeTwoHolder {
        TextView nameView;

        NodeTwoHolder(View view) {
            nameView = findView(view, R.id.tv_two);
        }
    }
}
