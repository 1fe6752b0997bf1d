/*
 * Lays out the decoration selection screen as one RecyclerView whose flat item list alternates
 * heading strings with lists of child items. getItemViewType maps each position to a title, style
 * or room row, and createHolder inflates the matching layout. bindViewHolder either prints the
 * heading or builds a two-column nested grid, using a fresh DecorateStyleAdapter or
 * DecorateProductAdapter over the list at that position. The editable flag reaches only the style
 * grid. This adapter's listener is handed down to each nested adapter, so taps in child tiles
 * reach the same ItemClickListener.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.listener.ItemClickListener;

import java.util.List;

/**
 * 装修选择分类浏览的适配器
 */
public class DecorateSelectionAdapter extends RecyclerAdapter<Object> {

    /**
     * Passed to each nested DecorateStyleAdapter to decide whether the select and shop controls
     * appear; room grids ignore it.
     */
    private boolean editable = false;
    private BaseProtocolActivity activity;

    public DecorateSelectionAdapter(Context context, List<Object> items, ItemClickListener listener, boolean isEditable) {
        super(context, items, listener);
        this.editable = isEditable;
        activity = (BaseProtocolActivity) context;
    }

    public DecorateSelectionAdapter(Context context, List<Object> items, ItemClickListener listener) {
        this(context, items, listener, false);
    }

    @Override
    public void setItems(List<Object> items) {
        super.setItems(items);
        notifyDataSetChanged();
    }

    @Override
    public void setListener(ItemClickListener listener) {
        super.setListener(listener);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = null;

        RecyclerView.ViewHolder holder = null;
        // getItemViewType yields only 0, 1 or 2, which these three cases cover.
        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.adapter_decorate_selection_title, parent, false);
                holder = new TitleViewHolder(v);
                break;
            case 1:
                v = inflater.inflate(R.layout.adapter_decorate_selection_style, parent, false);
                holder = new StyleViewHolder(v);
                break;
            case 2:
                v = inflater.inflate(R.layout.adapter_decorate_selection_room, parent, false);
                holder = new RoomViewHolder(v);
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;

        // Position 0 is always a heading. Position 1 is a style grid only when the first item
        // equals the style heading text compared below; otherwise it is a room grid. From position
        // 2 on, even positions are headings and odd positions are room grids, so at most one style
        // grid can appear, right after the first heading. Example: [style heading, styles, room
        // heading, rooms] gives types 0, 1, 0, 2.
        if (position == 0) {
            viewType = 0;
        } else if (position == 1) {
            Object temp = getItems().get(0);
            if ("感兴趣的装修风格".equals(temp)) {
                viewType = 1;
            } else {
                viewType = 2;
            }
        } else {
            if (position % 2 == 0) {
                viewType = 0;
            } else {
                viewType = 2;
            }
        }

        return viewType;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item, int position, ItemClickListener listener) {

        if (holder instanceof TitleViewHolder) {// 绑定标题
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            titleHolder.bind(position);
        } else if (holder instanceof StyleViewHolder) {// 绑定风格选择

            StyleViewHolder styleHolder = (StyleViewHolder) holder;
            // The item at a style position must be a List whose elements are DecorateStyleModel;
            // the unchecked cast itself passes, and a wrong element type fails only when a child
            // holder casts it during bind.
            List<Object> styleList = (List<Object>) getItems().get(position);
            final GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            // A new layout manager and a new nested adapter are built on every bind; the nested
            // listener is null at construction and is set right after setAdapter.
            final DecorateStyleAdapter styleAdapter = new DecorateStyleAdapter(activity, styleList, null, editable);


            styleHolder.recyclerView.setLayoutManager(layoutManager);
            // Nested scrolling is turned off so that the inner grid does not scroll on its own
            // inside the outer list.
            styleHolder.recyclerView.setNestedScrollingEnabled(false);
            styleHolder.recyclerView.setAdapter(styleAdapter);
            styleAdapter.setListener(getListener());
        } else if (holder instanceof RoomViewHolder) {// 绑定房间信息

            RoomViewHolder roomHolder = (RoomViewHolder) holder;

            List<Object> roomList = (List<Object>) getItems().get(position);
            final GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            // Room grids use DecorateProductAdapter, which takes no editable flag and hides its
            // select marker, so they never show selection controls.
            final DecorateProductAdapter roomAdapter = new DecorateProductAdapter(activity, roomList, null);
            roomHolder.recyclerView.setLayoutManager(layoutManager);
            roomHolder.recyclerView.setNestedScrollingEnabled(false);
            roomHolder.recyclerView.setAdapter(roomAdapter);
            roomAdapter.setListener(getListener());
        }
    }

    /**
     * 标题ViewHolder
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = findView(itemView, R.id.tv_title);
        }

        /**
         * The heading item can be any object; prefixing "" converts it to text, so a null item
         * shows as "null".
         */
        public void bind(int position) {
            Object title = getItems().get(position);
            titleView.setText("" + title);
        }
    }

    /**
     * 风格ViewHolder
     */
    public class StyleViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        public StyleViewHolder(View itemView) {
            super(itemView);
            recyclerView = findView(itemView, R.id.recyclerView);
        }
    }

    /**
     * 房间ViewHolder
     */
    public class RoomViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        public RoomViewHolder(View itemView) {
            super(itemView);
            recyclerView = findView(itemView, R.id.recyclerView);
        }
    }

}
