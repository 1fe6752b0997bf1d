/*
 * Supplies a RecyclerView with one header row followed by one card per commodity. Position 0
 * always uses the view passed to setHeaderView, and each later position p binds commodities.get(p
 * - 1), so getItemCount, getItemViewType and onBindViewHolder must keep the same one-row offset.
 * Each card shows the name, a discount or regular price, an image sized to a fixed ratio of the
 * screen width and two counters, and opens the commodity detail screen when tapped.
 */
package com.landelin.ygtool.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.commodity.CommodityInfoActivity;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

public class CommodityAdapter extends RecyclerView.Adapter {

    private final int TYPE_EMPTY = 1;
    private final int TYPE_COMMODITY = 2;


    private BaseActivity activity;
    private View headerView;

    /**
     * Held by reference, so items the caller adds or removes show up once the adapter is notified.
     */
    private List<CommodityModel> commodities;

    public CommodityAdapter(BaseActivity activity, List<CommodityModel> commodities) {
        this.activity = activity;
        this.commodities = commodities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_EMPTY:
                // The header holder wraps whatever headerView holds at creation time, so
                // setHeaderView must be called before the list first lays out; this view is
                // reused, not inflated.
                holder = new EmptyViewHolder(headerView);
                break;
            default:
                View view = LayoutInflater.from(activity).inflate(R.layout.item_soft_commodity, parent, false);
                holder = new CommodityViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_COMMODITY:
                ((CommodityViewHolder) holder).bind(position - 1);
                // Subtracts one because row 0 is the header, so row 1 shows commodities.get(0).
                break;
            case TYPE_EMPTY:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still gives a count of 1 and shows only
        // the header.
        return commodities.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_EMPTY;

        if (position == 0) {
            type = TYPE_EMPTY;
        } else {
            type = TYPE_COMMODITY;
        }
        return type;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }


    class CommodityViewHolder extends RecyclerView.ViewHolder {
        ImageView saleBgView;
        ImageView saleView;
        TextView titleView;
        TextView salesPriceView;
        TextView priceView;
        TextView packageCollectionCountView;
        TextView commentsCountView;

        public CommodityViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            salesPriceView = (TextView) itemView.findViewById(R.id.tv_sales_price);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            // ORs the strike-through flag into the existing paint flags so the original price
            // reads as crossed out without losing other flags.
            priceView.getPaint().setFlags(priceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            saleBgView = (ImageView) itemView.findViewById(R.id.iv_sale_bg);

            saleView = (ImageView) itemView.findViewById(R.id.iv_sale);
            packageCollectionCountView = (TextView) itemView.findViewById(R.id.tv_package_collection_count);
            commentsCountView = (TextView) itemView.findViewById(R.id.tv_comments_count);

            ViewGroup.LayoutParams layoutParams = saleView.getLayoutParams();

            //限售图片固定比例
            layoutParams.height = (activity.getDispayMaterics().widthPixels * 352) / 750;

            // Example: on a 1080-pixel-wide screen the height is 1080 * 352 / 750 = 506 after
            // integer division. The same LayoutParams object is given to both image views so the
            // placeholder background and the sale image stay the same size.
            saleView.setLayoutParams(layoutParams);
            saleBgView.setLayoutParams(layoutParams);

            saleBgView.setImageResource(R.drawable.ic_default_load_image);
        }

        public void bind(int position) {
            final CommodityModel model = commodities.get(position);


            // With a discount, the large price shows the discount and the struck-through view
            // shows the original price; without one, the regular price moves to the large view and
            // the struck view is cleared so a recycled row keeps no old value.
            if (model.getDiscount_price()!=null) {
                salesPriceView.setText("￥" + model.getDiscount_price());
                priceView.setText("￥" + model.getPrice());
            } else {
                salesPriceView.setText("￥" +  model.getPrice());
                priceView.setText("");
            }
            titleView.setText(model.getName());

            // An empty image URL sets a transparent resource rather than skipping the call, so a
            // recycled holder doesn't keep the previous commodity's picture.
            if (!TextUtils.isEmpty(model.getIndex_image())) {
                ImageUtil.loadImage(activity, model.getIndex_image(), saleView);
            } else {
                saleView.setImageResource(R.color.transparent);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is turned into a string by concatenation and passed to
                    // BaseActivity.startActivity as the screen's argument.
                    activity.startActivity(CommodityInfoActivity.class, model.getId() + "");
                }
            });
            packageCollectionCountView.setText(model.getLaud());
            commentsCountView.setText(model.getComment());
        }

    }

}
