/*
 * Shows goods in a RecyclerView, each row with an image, name, price and monthly sales count. A
 * tap on the row layout is forwarded to an ItemClickListener along with the tapped GoodsModel.
 * setGoods replaces the list and refreshes all rows. onBindViewHolder reads the model at the bound
 * position and fills the views that CommodityDisplayHolder looked up once when the row was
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
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.GoodsModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品展示
 */

public class CommodityDisplayAdapter extends RecyclerView.Adapter {
    private BaseActivity activity;
    private List<GoodsModel> goods;
    private ItemClickListener listener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    public CommodityDisplayAdapter(BaseActivity activity) {
        this.activity = activity;
        // The goods field is still null at this point, so this call starts the adapter with an
        // empty list rather than a null one.
        setGoods(goods);
    }

    public void setGoods(List<GoodsModel> goods) {
        // Null becomes an empty list, so getItemCount and onBindViewHolder always have a list to
        // read. A non-null list is stored by reference, so later changes to it show up after the
        // next refresh.
        this.goods = goods == null ? new ArrayList<GoodsModel>() : goods;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_commodity_display,
                viewGroup, false);
        return new CommodityDisplayHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CommodityDisplayHolder viewHolder = (CommodityDisplayHolder) holder;
        final GoodsModel model = goods.get(position);
        ImageUtil.loadImage(activity, model.getImage(),
                R.drawable.im_default_load_image, viewHolder.imageView);
        viewHolder.nameView.setText(model.getName());
        // The material text is still filled even though the next line hides the view, so showing
        // it again only needs a visibility change.
        viewHolder.materialView.setText("材质：" + model.getModel());
        viewHolder.materialView.setVisibility(View.GONE);
        viewHolder.moneyView.setText(model.getPrice());
        // With a sales value of 120, for example, the row reads 月销量：120件.
        viewHolder.countView.setText("月销量：" + model.getSales() + "件");
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens. The position reported is the one
                // captured when this row was bound.
                if (listener != null)
                    listener.onCyclerItem(holder, model, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    public class CommodityDisplayHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView, moneyView, countView, materialView, flagView;
        LinearLayout flagLayout, itemLayout;

        public CommodityDisplayHolder(final View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            materialView = (TextView) itemView.findViewById(R.id.tv_material);
            flagLayout = (LinearLayout) itemView.findViewById(R.id.ll_flag);
            flagView = (TextView) itemView.findViewById(R.id.tv_flag);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }
}
