/*
 * Displays brand logos in a RecyclerView. setBrands stores the list and refreshes the view. Each
 * row inflates one layout, and binding passes that brand's logo path to ImageUtil to load into the
 * row's ImageView. The list is never null, so the item count is zero until brands arrive.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.BrandEntity;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BrandEntity> brands;

    private BaseActivity activity;

    public BrandAdapter3(BaseActivity activity) {
        this.activity = activity;
        // The field is still null at this point, so this call installs an empty list and
        // getItemCount starts at 0.
        setBrands(brands);
    }

    public void setBrands(List<BrandEntity> brands) {
        // A null argument becomes a fresh empty list, so size and get need no null check. A
        // non-null list is kept by reference, so later outside changes show only after another
        // notify.
        this.brands = brands == null ? new ArrayList<BrandEntity>() : brands;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_commodity_brand, parent, false);
        viewHolder = new BrandViewHolder(view);

        return viewHolder;


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BrandViewHolder rh = (BrandViewHolder) holder;
        ImageUtil.loadImage(activity, brands.get(position).getLogo_path(), rh.logoView);

    }

    @Override
    public int getItemCount() {
        return brands.size();
    }


    /**
     * 品牌
     */
    class BrandViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;

        public BrandViewHolder(View itemView) {
            super(itemView);

            logoView = (ImageView) itemView.findViewById(R.id.iv_other_brand);


        }


    }

}
