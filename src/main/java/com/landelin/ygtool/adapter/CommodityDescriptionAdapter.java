/*
 * Feeds a RecyclerView with one header row followed by one row per description entry, each showing
 * an optional image and an optional text. Row 0 is a caller-supplied View given through
 * setHeaderView, and every later position p reads descriptions.get(p - 1). getItemViewType picks
 * the row kind from the position alone, onCreateViewHolder wraps or inflates a view for that kind,
 * and onBindViewHolder fills only description rows. setHeaderView has to run before the first
 * layout, because the header holder is built from the stored view.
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

/**
 * 商品详情 适配器
 */
public class CommodityDescriptionAdapter extends RecyclerView.Adapter {
    private BaseProtocolActivity activity;
    private List<CommodityDescriptionModel> descriptions;
    private View headerView;
    /**
     * View type ids returned by getItemViewType; being final with constant initializers lets them
     * serve as case labels in the switches below.
     */
    public final int headerViewType = 0;
    public final int descriptionViewType = 1;

    public CommodityDescriptionAdapter(BaseProtocolActivity activity, List<CommodityDescriptionModel> descriptions) {
        this.activity = activity;
        this.descriptions = descriptions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case headerViewType:
                // headerView stays null until setHeaderView is called, so that call must come
                // before the header row is created.
                holder = new DescriptionHeaderViewHolder(headerView);
                break;
            case descriptionViewType:
            default:
                View view = LayoutInflater.from(activity).inflate(R.layout.item_commodity_description, parent, false);
                holder = new DescriptionViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case descriptionViewType:
                // An empty URL clears the drawable, so a recycled holder does not keep the
                // previous row's picture.
                if (!TextUtils.isEmpty(descriptions.get(position-1).getImage_url())){
                    ImageUtil.loadImageFitWidth(activity,descriptions.get(position - 1).getImage_url(), R.drawable.ic_default_load_image, ((DescriptionViewHolder)holder).imageView);
                } else {
                    ((DescriptionViewHolder)holder).imageView.setImageDrawable(null);
                }
                // Empty text hides the view, and the VISIBLE branch restores rows that were hidden
                // before being recycled.
                if(TextUtils.isEmpty(descriptions.get(position-1).getDescription())){
                    ((DescriptionViewHolder)holder).descriptionView.setVisibility(View.GONE);

                }else {
                    ((DescriptionViewHolder)holder).descriptionView.setVisibility(View.VISIBLE);
                    ((DescriptionViewHolder)holder).descriptionView.setText(descriptions.get(position - 1).getDescription());

                }
                break;
            // The header row has nothing to bind; its content comes from the supplied view itself.
            case headerViewType:
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, header included; otherwise the header adds one, e.g. 3
        // descriptions give 4 rows and position 2 binds descriptions.get(1).
        return descriptions == null ? 0 : descriptions.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? headerViewType : descriptionViewType;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Tells the RecyclerView that position 0 is new, so it creates a header holder from the
        // view just stored.
        notifyItemInserted(0);
    }

    class DescriptionHeaderViewHolder extends RecyclerView.ViewHolder {

        public DescriptionHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class DescriptionViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView descriptionView;

        public DescriptionViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_description);
            descriptionView = (TextView) view.findViewById(R.id.tv_description);
        }
    }
}
