/*
 * Shows a list of description entries, each row holding optional text and an optional image.
 * onBindViewHolder hides whichever part is empty and loads the image URL through ImageUtil. Row
 * clicks go to the ItemClickListener given to setItemClickListener, if any, along with the row's
 * adapter position.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.model.CommodityDescriptionModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

public class DescriptionAdapter extends RecyclerView.Adapter<DescriptionAdapter.DescriptionViewHolder> {

    private BaseProtocolActivity activity;
    /**
     * Held by reference, so changes the caller makes to it appear only after the adapter is
     * notified.
     */
    private List<CommodityDescriptionModel> descriptions;

    public DescriptionAdapter(BaseProtocolActivity activity, List<CommodityDescriptionModel> descriptions) {
        this.activity = activity;
        this.descriptions = descriptions;
    }

    private ItemClickListener listener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    @Override
    public DescriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        DescriptionViewHolder viewHolder = null;

        View view = LayoutInflater.from(activity).inflate(R.layout.item_commodity_description, parent, false);

        viewHolder = new DescriptionViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(DescriptionViewHolder holder, int position) {
        // Visibility is set in both branches because holders are recycled: a row reused from
        // another entry must be shown or hidden again here. TextUtils.isEmpty treats null and ""
        // alike.
        if (TextUtils.isEmpty(descriptions.get(position).getDescription())) {
            holder.descriptionView.setVisibility(View.GONE);
        } else {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(descriptions.get(position).getDescription());
        }

        if (!TextUtils.isEmpty(descriptions.get(position).getImage_url())) {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageUtil.loadImageFitWidth(activity, descriptions.get(position).getImage_url(), R.drawable.ic_default_load_image, holder.imageView);
        } else {
            // Clearing the drawable drops the picture this recycled holder showed for its previous
            // entry.
            holder.imageView.setImageDrawable(null);
            holder.imageView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return descriptions.size();
    }

    class DescriptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView descriptionView;

        public DescriptionViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_description);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_description);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is pending;
            // the value is passed on as is.
            final int position = getAdapterPosition();

            if (listener != null) {
                listener.onItemClick(view, position);
            }

        }


    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }
}
