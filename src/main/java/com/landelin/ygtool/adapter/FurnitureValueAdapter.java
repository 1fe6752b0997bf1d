/*
 * Lists DecorateRoomValueModel entries as numbered text rows and reports a tapped row to one click
 * listener. Items are stored as plain Objects. Each ValueViewHolder casts its entry when bound and
 * keeps the position and model, so its own onClick can pass them on. setItems swaps the list and
 * refreshes everything; the listener is optional and read only when a row is tapped.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.decorate.DecorateRoomValueModel;

import java.util.ArrayList;
import java.util.List;

public class FurnitureValueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Object> items;
    private ItemClickListener listener;
    BaseActivity activity;

    public FurnitureValueAdapter(Context context) {
        this.context = context;
        activity = (BaseActivity)context;
        // The cast gives null a list type; the effect is to start the adapter with an empty list.
        setItems((List<Object>) null);
    }

    public void setItems(List<Object> items) {
        // Null becomes an empty list; otherwise the caller's list is kept as is.
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ValueViewHolder(LayoutInflater.from(context).inflate(R.layout.item_furniture_choose_value, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ValueViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ValueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView contentView;
        private TextView positionView;
        /**
         * position and model are refreshed in bind, so a click reports the row the holder
         * currently shows.
         */
        private int position;
        private DecorateRoomValueModel model;

        public ValueViewHolder(View view) {
            super(view);
            positionView = findView(view, R.id.tv_position);
            contentView = findView(view, R.id.tv_content);
            // The holder itself handles clicks on the whole row view.
            view.setOnClickListener(this);
        }

        public void bind(int position){
            this.position = position;
            // Every item must be a DecorateRoomValueModel, or this cast throws ClassCastException.
            model = (DecorateRoomValueModel) items.get(position);
            // Shown numbers start at 1: position 0 displays 1 and position 4 displays 5.
            positionView.setText(""+(position+1));
            contentView.setText(model.getValue());

        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onItemClick(this,model,position);
            }
        }
    }



    private <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    public interface ItemClickListener {
        /**
         * @param item item for this position
         * @param position item index
         */
        void onItemClick(RecyclerView.ViewHolder holder, Object item, int position);
    }

    /**
     * The name the choose screen implements; it is an ItemClickListener.
     */
    public interface OnItemClickListener extends ItemClickListener {
    }

    /**
     * Passing null stops click reports, because onClick checks for null.
     */
    public void setOnItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }
}
