/*
 * Shows selectable commodity services in a RecyclerView, each row with a photo, name, description
 * and selection indicator. Tapping a row flips the selected flag on the service model itself.
 * Because the list is kept by reference, selections live in the caller's objects and survive
 * rebinding, and bind reads the flag back into the indicator. After each toggle, the row's current
 * layout position goes to an OnItemClickListener if one is set.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.model.CommodityServiceModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

/**
 * 服务系列适配器
 */

public class ServiceAdapter extends RecyclerView.Adapter {
    private BaseProtocolActivity activity;
    private OnItemClickListener listener;


    private List<Object> services;


    public ServiceAdapter(BaseProtocolActivity activity, List services) {
        this.activity = activity;
        // The list is stored as given. It must be non-null because getItemCount reads its size,
        // and every element must be a CommodityServiceModel for the cast in bind.
        this.services = services;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_commodity_service,
                parent,false);
        return new ServiceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceHolder viewHolder = (ServiceHolder) holder;
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the position it was created for.
        return position;
    }


    class ServiceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView photoView;
        private ImageView selectView;
        private TextView nameView;
        private TextView describeView;
        /**
         * The model most recently bound to this holder. onClick toggles this object, so a bind
         * must happen before any tap.
         */
        private CommodityServiceModel service;

        public ServiceHolder(final View itemView) {
            super(itemView);
            photoView = findView(itemView, R.id.iv_photo);
            selectView = findView(itemView, R.id.iv_select);
            nameView = findView(itemView, R.id.tv_name);
            describeView = findView(itemView, R.id.tv_describe);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The model is toggled first and its new value is copied to the indicator, keeping
            // both in step; an unselected service becomes selected and its indicator shows the
            // selected state.
            service.setSelect(!service.isSelect());
            selectView.setSelected(service.isSelect());
            if (listener != null)
                listener.onItemClick(v, getLayoutPosition());
        }

        public void bind(int position) {
            service = (CommodityServiceModel) services.get(position);
            ImageUtil.loadImage(activity, service.getImage(),
                    R.drawable.ic_company_default_img, photoView);
            selectView.setSelected(service.isSelect());
            // Null names and descriptions become empty text instead of being passed to setText.
            nameView.setText(service.getName() == null ? "" : service.getName());
            describeView.setText(service.getDescription() == null ? "" : service.getDescription());
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
