/*
 * Lists commodity parameters as name and value pairs in a RecyclerView built on the generic
 * RecyclerAdapter base, which takes the context, items and listener. setItems refreshes every row
 * after the base stores the list. bindViewHolder fills each ParameterHolder from its parameter.
 * The listener it receives is not attached to any view, so rows report no taps.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.CommodityParameterModel;

import java.util.List;

/**
 * 商品参数
 */

public class ParameterAdapter extends RecyclerAdapter<CommodityParameterModel> {

    public ParameterAdapter(Context context, List<CommodityParameterModel> items, ItemClickListener
             listener) {
        super(context, items, listener);
    }

    @Override
    public void setItems(List<CommodityParameterModel> items) {
        // The base class stores the list first, then every row is refreshed so new parameters
        // appear.
        super.setItems(items);
        notifyDataSetChanged();
    }

    @Override
    public void setListener(ItemClickListener listener) {
        super.setListener(listener);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ParameterHolder(inflateView(R.layout.item_commodity_parameter, parent));
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder viewHolder,
                                  final CommodityParameterModel parameter,
                                  final int position,
                                  final ItemClickListener listener) {
        ParameterHolder holder = (ParameterHolder) viewHolder;
        holder.bind(parameter);
    }

    class ParameterHolder extends RecyclerView.ViewHolder {
        TextView nameView, valueView;

        public ParameterHolder(final View itemView) {
            super(itemView);
            nameView = findView(itemView, R.id.tv_name);
            valueView = findView(itemView, R.id.tv_value);
        }

        /**
         * Both texts are set on every bind, so a reused row never keeps the previous parameter's
         * name or value.
         */
        public void bind(CommodityParameterModel parameter) {
            nameView.setText(parameter.getName());
            valueView.setText(parameter.getValue());
        }
    }
}
