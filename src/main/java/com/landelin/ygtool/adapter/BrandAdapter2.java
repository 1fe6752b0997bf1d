/*
 * Shows brand logos and names in a RecyclerView, followed by one extra placeholder cell when
 * hasMore is set. Each bind either fills a cell from the brand at its position or restores the
 * layout's default logo and label for the extra cell. Tapping a logo opens AddBrandActivity for a
 * result, only while hasMore is true. The tapped brand is passed, or null for the extra cell.
 */
package com.landelin.ygtool.adapter;

import android.graphics.drawable.Drawable;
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

public class BrandAdapter2 extends RecyclerView.Adapter {
    private BaseActivity activity;
    private List<BrandModel> brands;
    private boolean hasMore = true;

    private boolean pending = false;

    private int selectedPosition = 0;



    public BrandAdapter2(BaseActivity activity, ArrayList<BrandModel> brands, boolean hasMore) {
        this.activity = activity;
        // The caller's list is kept by reference, so later changes to it show after a notify.
        this.brands = brands;
        this.hasMore = hasMore;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBrand((BrandHolder) holder, position);
    }


    public BrandHolder createHolder(ViewGroup parent, int viewType) {
        return new BrandHolder(LayoutInflater.from(activity).inflate(R.layout.item_brand, parent, false));
    }

    public void bindBrand(BrandHolder holder, int position) {
        holder.logoImage.setOnClickListener(holder);
        // A position equal to brands.size() is the extra cell, which exists only when hasMore is
        // set; 3 brands give cells 0 to 2 plus cell 3.
        if (brands.size() == position) {//最后一个
            holder.logoImage.setImageDrawable(holder.defaultLogo);
            holder.nameText.setText(holder.defaultName);
        } else {
            ImageUtil.loadImage(activity, brands.get(position).getLogo_path(), holder.logoImage);
            holder.nameText.setText(brands.get(position).getBrand());
        }
        holder.setPosition(position);
    }


    @Override
    public int getItemCount() {
        // For example, 4 brands with hasMore give 5 cells, and without it 4.
        return hasMore ? brands.size() + 1 : brands.size();
    }

    class BrandHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView logoImage;
        private TextView nameText;
        private Drawable defaultLogo;
        private CharSequence defaultName;

        private int position;

        public BrandHolder(View itemView) {
            super(itemView);
            logoImage = (ImageView) itemView
                    .findViewById(R.id.iv_img);
            nameText = (TextView) itemView
                    .findViewById(R.id.tv_company_name);
            // The layout's initial logo and label are captured once, before any bind, so the extra
            // cell can restore them even on a holder recycled from a brand cell.
            defaultLogo = logoImage.getDrawable();
            defaultName = nameText.getText();
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The tapped position is recorded even when hasMore is false and no activity starts.
            selectedPosition = position;
            switch (v.getId()) {
                case R.id.iv_img:
                    if (hasMore)
                        activity.startActivityForResult(AddBrandActivity.class, brands.size() == position ? null : brands.get(position), BaseActivity.REQUEST_CODE_ADD_BRAND);
                    break;
            }
        }
    }
}
