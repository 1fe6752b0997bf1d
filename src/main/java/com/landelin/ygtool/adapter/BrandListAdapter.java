/*
 * Shows brand logos and names in a RecyclerView and opens the add-brand screen when a logo is
 * tapped. For the material and company user types the list has one extra trailing slot at position
 * brands.size(). Binding leaves that slot's logo and name as inflated, and tapping it starts the
 * screen with no brand, so a new one can be added. For any real brand slot, the tap passes the
 * brand at that position.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.person.AddBrandActivity;
import com.landelin.ygtool.model.BrandModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class BrandListAdapter extends RecyclerView.Adapter {
    private BaseActivity activity;
    private List<BrandModel> brands;
    private boolean showAddEntry = false;
    /**
     * Set to the tapped position on each logo click.
     */
    private int selectedPosition = 0;

    public BrandListAdapter(BaseActivity activity, ArrayList<BrandModel> brands) {
        this.activity = activity;
        this.brands = brands;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BrandViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBrandViewHolder(parent, viewType);
    }

    public BrandViewHolder createBrandViewHolder(ViewGroup parent, int ViewType) {
        return new BrandViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_company_main, parent, false));
    }

    /**
     * Registers the holder itself as the logo's click listener and stores the bound position,
     * which onClick later uses to pick the brand.
     */
    public void bindViewHolder(BrandViewHolder holder, int position) {
        holder.logoView.setOnClickListener(holder);
        // The trailing add slot has no brand behind it, so reading brands at that index would
        // throw IndexOutOfBoundsException.
        if (brands.size() != position)
        {
            ImageUtil.loadImage(activity, brands.get(position).getLogo_path(), holder.logoView);
            holder.nameView.setText(brands.get(position).getBrand());
        }
        holder.setPosition(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the trailing slot so RecyclerView recycles it apart from brand rows, though
        // both types inflate the same layout.
        return position == brands.size() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // types 5 and 6 get an extra trailing "add brand" item
        if ((activity.getNowType() == BaseActivity.USER_TYPE_MATERIAL) || (activity.getNowType() == BaseActivity.USER_TYPE_COMPANY)) {
            return brands.size() + 1;
        } else {
            return brands.size();
        }
    }

    class BrandViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView logoView;
        private TextView nameView;
        private int position;

        public BrandViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.iv_img);
            nameView = (TextView) itemView.findViewById(R.id.tv_company_name);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            selectedPosition = position;
            switch (view.getId()) {
                case R.id.iv_img:
                    if ((activity.getNowType() == BaseActivity.USER_TYPE_MATERIAL) || (activity.getNowType() == BaseActivity.USER_TYPE_COMPANY)) {
                        // A position equal to the list size is the trailing add slot, so null is
                        // passed instead of a brand.
                        activity.startActivityForResult(AddBrandActivity.class, brands.size() == position ? null : brands.get(position), BaseActivity.REQUEST_CODE_ADD_BRAND);
                    } else {
                        // Other user types get no trailing slot, so the position here is always
                        // below the list size.
                        activity.startActivityForResult(AddBrandActivity.class, brands.get(position), BaseActivity.REQUEST_CODE_ADD_BRAND);
                    }
                    break;
            }
        }
    }
}
