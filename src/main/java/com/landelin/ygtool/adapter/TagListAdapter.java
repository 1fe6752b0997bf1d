/*
 * Shows a list of string tags, each with a label and an icon. Each bind sets the label and
 * attaches a touch listener to the icon. When a touch ends, that listener reports the item's
 * current adapter position to an optional ItemClickListener.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.listener.ItemClickListener;

import java.util.List;

public class TagListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> tags;
    private ItemClickListener listener;

    public TagListAdapter(Context context, List<?> tags) {
        this.context = context;
        // Unchecked cast: the list must hold Strings, or binding throws ClassCastException.
        this.tags = (List<String>) tags;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_company_tag, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TagViewHolder viewHolder = (TagViewHolder) holder;
        viewHolder.label.setText(tags.get(position));
        viewHolder.icon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP notifies, so a tap reports once; down and move events are
                // ignored.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (listener != null)
                            listener.onCyclerItem(viewHolder, null, viewHolder.getAdapterPosition());
                        break;
                }
                // Returning true consumes every touch event on the icon, so the icon's normal
                // click and press handling never runs.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    private <T extends View> T findView(View view, int resId) {
        return (T) view.findViewById(resId);
    }

    /********************
     * ViewHolder
     **********************/
    class TagViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView icon;

        TagViewHolder(View view) {
            super(view);
            label = findView(view, R.id.tv_tag);
            icon = findView(view, R.id.iv_tag);
        }
    }
}
