/*
 * Renders bid details as a RecyclerView with one header row followed by item rows. getItemViewType
 * gives the header type at position 0. onCreateViewHolder wraps the externally supplied headerView
 * for the header and inflates item_bid_details for every other row. onBindViewHolder leaves the
 * header alone and fills each item row with fixed text. setHeaderView must be called before the
 * list is first laid out, because the header holder wraps whatever headerView holds when it is
 * created.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;

public class BidDetailsAdapter extends RecyclerView.Adapter {

    /**
     * The view types are final int constants, which is what lets them serve as switch case labels
     * below.
     */
    private final int headerType = 0;
    private final int itemType = 1;
    private BaseProtocolActivity activity;
    private View headerView;

    public BidDetailsAdapter(BaseProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case headerType:
                // The same headerView instance backs the header holder, so there can be only one
                // header row. It must be non-null by now, since a holder cannot be built around a
                // null view.
                holder = new HeaderViewHolder(headerView);
                break;

            case itemType:
                holder = new BidDetailsViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_bid_details, parent, false));
                break;
        }
        // Stays null for any other view type; getItemViewType only ever produces the two handled
        // types.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case headerType:

                // The header needs no binding here; its content is whatever the caller put in
                // headerView.
                break;

            // Every item row gets the same literal text whatever its position. The holder's image
            // views and layouts are looked up but not bound in this method.
            case itemType:
                ((BidDetailsViewHolder) holder).name.setText("老王");
                ((BidDetailsViewHolder) holder).address.setText("老王东路");
                ((BidDetailsViewHolder) holder).distance.setText("相距100米");
                ((BidDetailsViewHolder) holder).description.setText("老王不在隔壁铺地板");
                ((BidDetailsViewHolder) holder).specifications.setText("规格800*800cm");
                ((BidDetailsViewHolder) holder).demand.setText("需求量50平方米");
                ((BidDetailsViewHolder) holder).budget.setText("预算单价100元/平方米");
                ((BidDetailsViewHolder) holder).date.setText("竞价于2017年4月1日");
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at three rows: the header plus two item rows.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives headerType; positions 1 and 2 give itemType.
        return position == 0 ? headerType : itemType;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Resolves every view of an item_bid_details row once per inflated row, so binding does not
     * repeat findViewById lookups.
     */
    class BidDetailsViewHolder extends RecyclerView.ViewHolder {
        ImageView headIcon;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView image4;
        TextView name;
        TextView address;
        TextView distance;
        TextView description;
        TextView specifications;
        TextView demand;
        TextView budget;
        TextView date;
        LinearLayout interestLayout;
        LinearLayout toShopLayout;
        LinearLayout callLayout;
        LinearLayout showOrderLayout;

        public BidDetailsViewHolder(View itemView) {
            super(itemView);
            headIcon = (ImageView) itemView.findViewById(R.id.iv_head);
            image1 = (ImageView) itemView.findViewById(R.id.iv_img1);
            image2 = (ImageView) itemView.findViewById(R.id.iv_img2);
            image3 = (ImageView) itemView.findViewById(R.id.iv_img3);
            image4 = (ImageView) itemView.findViewById(R.id.iv_img4);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            distance = (TextView) itemView.findViewById(R.id.tv_distance);
            description = (TextView) itemView.findViewById(R.id.tv_description);
            specifications = (TextView) itemView.findViewById(R.id.tv_specifications);
            demand = (TextView) itemView.findViewById(R.id.tv_demand);
            budget = (TextView) itemView.findViewById(R.id.tv_budget);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            interestLayout = (LinearLayout) itemView.findViewById(R.id.ll_interest);
            toShopLayout = (LinearLayout) itemView.findViewById(R.id.ll_to_shop);
            callLayout = (LinearLayout) itemView.findViewById(R.id.ll_call);
            showOrderLayout = (LinearLayout) itemView.findViewById(R.id.ll_show_order);

        }
    }

    /**
     * Adds nothing to the base holder; it only lets the header view take part in recycling.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
