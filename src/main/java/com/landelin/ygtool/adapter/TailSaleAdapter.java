/*
 * Lists group-sale offers under a caller-supplied header view. Each offer shows an image, title,
 * group price, struck-through original price, sold count and remaining stock. Position 0 is the
 * header and each later position p binds groups.get(p - 1); tapping an offer row calls that
 * model's showDetails with the activity. setHeaderView only stores the view without a notify call,
 * so it must be called before the first layout creates the header holder.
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
import com.landelin.ygtool.model.GroupInfoModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

public class TailSaleAdapter extends RecyclerView.Adapter {
    private List<GroupInfoModel> groups;
    private BaseActivity activity;
    /**
     * View type ids; their constant initializers let them serve as case labels in the switches
     * below.
     */
    private final int headerViewType = 1;
    private final int itemViewType = 2;
    private View headerView;

    public TailSaleAdapter(BaseActivity activity, List<GroupInfoModel> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case headerViewType:
                // headerView is null until setHeaderView is called.
                holder = new HeaderViewHolder(headerView);
                break;

            case itemViewType:
            default:
                holder = new SaleViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_tail_sale, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows match no case, so nothing is bound for them.
        switch (holder.getItemViewType()) {
            case itemViewType:
                // Shifted by one to skip the header, e.g. position 1 binds groups.get(0).
                final GroupInfoModel groupInfo = groups.get(position - 1);
                ((SaleViewHolder)holder).priceView.setText(groupInfo.getGroup_price());
                ((SaleViewHolder)holder).originalPriceView.setText("￥"+groupInfo.getPrice());
                ((SaleViewHolder)holder).originalPriceView.getPaint().setFlags(((SaleViewHolder)holder).originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                ((SaleViewHolder)holder).nameView.setText(groupInfo.getTitle());
                ((SaleViewHolder)holder).soldView.setText(groupInfo.getPartin_num());
                ((SaleViewHolder)holder).stockView.setText(""+(Integer.parseInt(groupInfo.getMax_sale()) - Integer.parseInt(groupInfo.getPartin_num())));
                // A missing index image shows the default drawable instead of a stale picture from
                // a recycled row.
                if (!TextUtils.isEmpty(groupInfo.getIndex_img()))
                    ImageUtil.loadImage(activity,groupInfo.getIndex_img(),((SaleViewHolder)holder).imageView);
                else
                    ((SaleViewHolder)holder).imageView.setImageResource(R.drawable.ic_default_load_image);
                // The handler captures this bind's model, so a recycled row opens the offer it now
                // shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groupInfo.showDetails(activity);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // groups must be non-null; the extra row is the header.
        return groups.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? headerViewType : itemViewType;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class SaleViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView priceView;
        TextView originalPriceView;
        TextView soldView;
        TextView stockView;

        public SaleViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_sale_name);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            originalPriceView = (TextView) view.findViewById(R.id.tv_original_price);
            soldView = (TextView) view.findViewById(R.id.tv_sold);
            stockView = (TextView) view.findViewById(R.id.tv_stock);
            imageView = (ImageView) view.findViewById(R.id.iv_sale);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Image height keeps a 352:750 ratio to screen width, e.g. a screen 1080 pixels wide
            // gives 1080 * 352 / 750 = 506 after integer division.
            layoutParams.height = activity.getDispayMaterics().widthPixels * 352 / 750;
            imageView.setLayoutParams(layoutParams);
        }
    }
}
