/*
 * Binds nearby-shop models to RecyclerView rows showing photo, name, address, category label,
 * distance, tags and up to two coupons. setData swaps the shop list and a category-id-to-name map
 * together, and onBindViewHolder reads both for each row. Clicks on a row's company area are
 * forwarded to an ItemClickListener registered through setOnItemClickListener. The hosting context
 * must be a BaseActivity, since image loading is given that activity.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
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
import com.landelin.ygtool.model.CouponBean;
import com.landelin.ygtool.model.NearbyShopModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺列表adapter
 */
public class ShopSearchAdapter extends RecyclerView.Adapter {
    private Context context;
    private BaseActivity activity;
    private List<?> items;
    private Map<String, String> categoryNames;
    private ItemClickListener listener;

    public ShopSearchAdapter(Context context) {
        this.context = context;
        // Throws ClassCastException if the context is not a BaseActivity.
        this.activity = (BaseActivity) context;
        setData(null, null);
    }

    /**
     * Empty defaults are substituted only when both arguments are null; otherwise each is stored
     * as given, and items must be non-null because getItemCount and onBindViewHolder read it
     * directly.
     */
    public void setData(List<?> items, Map<String, String> categoryNames) {
        if (items == null && categoryNames == null) {
            items = new ArrayList<>();
            categoryNames = new HashMap<>();
        }
        this.items = items;
        this.categoryNames = categoryNames;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_classify_material_search, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ShopViewHolder holder = (ShopViewHolder) viewHolder;
        final NearbyShopModel shop = (NearbyShopModel) items.get(position);
        List<CouponBean> coupon = shop.getCoupon();
        // Both coupon rows are hidden first because holders are recycled and may still show a
        // previous shop's coupons.
        holder.coupon2Layout.setVisibility(View.GONE);
        holder.coupon1Layout.setVisibility(View.GONE);
        if (coupon != null) {
            // Only lists of exactly one or two coupons are displayed; a list of three coupons
            // matches no case, so both rows stay hidden, as they do for an empty list.
            switch (coupon.size()) {
                case 1:
                    holder.coupon1Layout.setVisibility(View.VISIBLE);
                    holder.coupon1Title.setText(coupon.get(0).getTitle());
                    ImageUtil.loadImage(activity, coupon.get(0).getImage(), R.drawable.im_default_load_image, holder.coupon1Image);
                    break;
                case 2:
                    holder.coupon2Layout.setVisibility(View.VISIBLE);
                    holder.coupon2Title.setText(coupon.get(1).getTitle());
                    ImageUtil.loadImage(activity, coupon.get(1).getImage(), R.drawable.im_default_load_image, holder.coupon2Image);
                    holder.coupon1Layout.setVisibility(View.VISIBLE);
                    holder.coupon1Title.setText(coupon.get(0).getTitle());
                    ImageUtil.loadImage(activity, coupon.get(0).getImage(), R.drawable.im_default_load_image, holder.coupon1Image);
                    break;
            }
        }
        // The regex escapes the pipe so it is matched literally, and tags "a|b|c" display as
        // "a、b、c"; null tags clear the text so a recycled row does not keep old tags.
        if (shop.getTags() != null)
            holder.tags.setText(shop.getTags().replaceAll("\\|", "、"));
        else
            holder.tags.setText(null);
        ImageUtil.loadImage(activity, shop.getPhoto(), R.drawable.im_default_load_image, holder.photo);
        holder.name.setText(shop.getName());
        holder.address.setText(shop.getAddress());
        // A category id missing from the map yields null, leaving the label empty.
        holder.category.setText(categoryNames.get(shop.getCategory_id()));
        holder.distance.setText(shop.getDistanceX());

        // The listener field is read at click time, so a listener registered after binding still
        // receives clicks; position is the value captured when this row was bound.
        holder.companyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCyclerItem(holder, shop, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 内部类
     */
    class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView name;
        TextView address;
        TextView category;
        TextView distance;
        LinearLayout companyLayout;
        LinearLayout coupon1Layout;
        LinearLayout coupon2Layout;
        ImageView coupon1Image;
        ImageView coupon2Image;
        TextView coupon1Title;
        TextView coupon2Title;
        TextView tags;

        ShopViewHolder(View v) {
            super(v);
            photo = findView(v, R.id.iv_spinner_img);
            name = findView(v, R.id.tv_company_name);
            address = findView(v, R.id.tv_address);
            category = findView(v, R.id.tv_classify);
            distance = findView(v, R.id.tv_distance);
            companyLayout = findView(v, R.id.ll_company);
            coupon1Layout = findView(v, R.id.ll_coupon1);
            coupon2Layout = findView(v, R.id.ll_coupon2);
            coupon1Image = findView(v, R.id.iv_coupon1);
            coupon2Image = findView(v, R.id.iv_coupon2);
            coupon1Title = findView(v, R.id.tv_coupon1);
            coupon2Title = findView(v, R.id.tv_coupon2);
            tags = findView(v, R.id.tv_tag);
        }
    }

    /**
     * The unchecked cast lets callers assign the result directly to ImageView, TextView or
     * LinearLayout fields; a wrong view type fails with ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
