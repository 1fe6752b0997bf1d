/*
 * Shows a list of bids in a RecyclerView. Every row is inflated from item_bid_list and filled with
 * the same literal text. The row count is fixed at five. Tapping a row reports its position to an
 * optional OnItemClickListener registered through setOnItemClickListener. The activity supplies
 * the context used for inflation.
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

import java.util.List;

public class BidListAdapter extends RecyclerView.Adapter {

    private BaseProtocolActivity activity;
    private OnItemClickListener itemClickListener;
    private List items;

    public BidListAdapter(BaseProtocolActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflating against parent with attachToRoot false gives the row its parent's layout
        // params while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_bid_list, parent, false);
        return new BidListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((BidListViewHolder) holder).name.setText("王大锤");
        ((BidListViewHolder) holder).type.setText("建材采购");
        ((BidListViewHolder) holder).date.setText("2017/5/1");
        ((BidListViewHolder) holder).dateLimit.setText("8");
        ((BidListViewHolder) holder).description.setText("大锤子砸死瓷砖两块");
        ((BidListViewHolder) holder).specifications.setText("80 * 80");
        ((BidListViewHolder) holder).specifications.setText("80 * 80");
        ((BidListViewHolder) holder).demand.setText("120平米");
        ((BidListViewHolder) holder).budget.setText("150元/平米");
        ((BidListViewHolder) holder).address.setText("示例路100号");
        ((BidListViewHolder) holder).involveCount.setText("2");

        // The listener field is read at click time, so a listener set after binding still receives
        // taps. The position, however, is captured when the row is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener has been registered.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always five rows; the row count does not depend on the list given to the constructor.
        return 5;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The callback receives only the position, so the receiver has to map it back to data itself.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Resolves each view of an item_bid_list row once per inflated row so that binding does not
     * search the view tree again.
     */
    class BidListViewHolder extends RecyclerView.ViewHolder {
        ImageView headIcon;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView image4;
        ImageView showDetailsIcon;
        TextView date;
        TextView name;
        TextView type;
        TextView address;
        TextView dateLimit;
        TextView description;
        TextView specifications;
        TextView demand;
        TextView budget;
        TextView involveCount;
        TextView showDetails;

        public BidListViewHolder(View itemView) {
            super(itemView);

            headIcon = (ImageView) itemView.findViewById(R.id.iv_head);
            image1 = (ImageView) itemView.findViewById(R.id.iv_img1);
            image2 = (ImageView) itemView.findViewById(R.id.iv_img2);
            image3 = (ImageView) itemView.findViewById(R.id.iv_img3);
            image4 = (ImageView) itemView.findViewById(R.id.iv_img4);
            showDetailsIcon = (ImageView) itemView.findViewById(R.id.iv_show_details);

            date = (TextView) itemView.findViewById(R.id.tv_date);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            type = (TextView) itemView.findViewById(R.id.tv_type);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            dateLimit = (TextView) itemView.findViewById(R.id.tv_date_limit);
            description = (TextView) itemView.findViewById(R.id.tv_description);
            specifications = (TextView) itemView.findViewById(R.id.tv_specifications);
            demand = (TextView) itemView.findViewById(R.id.tv_demand);
            budget = (TextView) itemView.findViewById(R.id.tv_budget);
            involveCount = (TextView) itemView.findViewById(R.id.tv_involve_count);
            showDetails = (TextView) itemView.findViewById(R.id.tv_show_details);
        }
    }
}
