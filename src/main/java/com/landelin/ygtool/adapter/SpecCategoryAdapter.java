/*
 * Lists the values of one custom specification category. Each row shows an image, a value name and
 * a description taken from a SpecDataModel. A row click first notifies the optional listener and
 * then opens CommodityCategoryEditActivity for that value with the edit request code.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.commodity.CommodityCategoryEditActivity;
import com.landelin.ygtool.model.goods.SpecDataModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

/**
 * 规格分类值列表适配器
 */

public class SpecCategoryAdapter extends RecyclerView.Adapter {
    private BaseProtocolActivity activity;
    /**
     * Every element must be a SpecDataModel, because bind casts without checking. The list is held
     * by reference, so the owner's changes appear after a notify.
     */
    private List<Object> categories;
    private OnCategoryClickListener listener;

    /**
     * 规格分类值列表适配器
     */
    public SpecCategoryAdapter(BaseProtocolActivity activity, List items) {
        this.activity = activity;
        this.categories = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_commodity_spec_category, parent, false);
        return new CategoryItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CategoryItemHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a row's holder is only reused for that same
        // position.
        return position;
    }

    private <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public void setListener(OnCategoryClickListener listener) {
        // Category rows of SpecListAdapter register here to learn which value index was clicked.
        this.listener = listener;
    }

    class CategoryItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView photoView;
        private TextView nameView;
        private TextView contentView;
        private SpecDataModel data;

        public CategoryItemHolder(View itemView) {
            super(itemView);
            photoView = findView(itemView, R.id.iv_photo);
            nameView = findView(itemView, R.id.tv_name);
            contentView = findView(itemView, R.id.tv_content);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onCategoryClick(v, getLayoutPosition());
            }
            // Runs after the listener, or alone when none is set, and passes the value last bound
            // to this holder.
            activity.startActivityForResult(CommodityCategoryEditActivity.class, data, BaseActivity.REQUEST_CODE_EDIT);
        }

        public void bind(int position) {
            data = (SpecDataModel) categories.get(position);
            ImageUtil.loadImage(activity, data.getImage(), R.drawable.ic_add_cost_photo, photoView);
            nameView.setText(data.getValue());
            contentView.setText(data.getDescription());
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(View view, int position);
    }
}
