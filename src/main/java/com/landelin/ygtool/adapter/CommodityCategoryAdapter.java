/*
 * Builds a sectioned list of commodity categories: a header at position 0, then a title row and
 * the category rows for each navigate group, then a recommended-brands title and one row per
 * brand. Positions are not stored anywhere. getItemViewType, onBindViewHolder and getItemCount
 * each recompute the layout by walking navigateList and summing each group's category count, so
 * any change to either list must be followed by notifying the adapter. Tapping a category or brand
 * row opens MaterialsDisplayActivity with a MaterialsClassifyModel that carries the activity's
 * setId and either the category or the brand.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.commodity.CommodityCategoryActivity;
import com.landelin.ygtool.activity.commodity.MaterialsDisplayActivity;
import com.landelin.ygtool.model.CommodityCategoryModel;
import com.landelin.ygtool.model.MaterialsClassifyModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

public class CommodityCategoryAdapter extends RecyclerView.Adapter{

    /**
     * Wrapped by the holder for view type 0. It is supplied through setHeaderView, which should be
     * called before the list is first laid out.
     */
    private View headerView;
    private CommodityCategoryActivity activity;
    private List<CommodityCategoryModel.NavigateBean> navigateList;
    private List<CommodityCategoryModel.BrandBeanX.BrandBean> brandList;

    public CommodityCategoryAdapter(CommodityCategoryActivity commodityCategoryActivity, List<CommodityCategoryModel.NavigateBean> navigateList, List<CommodityCategoryModel.BrandBeanX.BrandBean> brandList) {
        this.activity = commodityCategoryActivity;
        this.navigateList = navigateList;
        this.brandList = brandList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // Maps the three view types from getItemViewType to holders. Type 0 wraps the single
        // supplied header view instead of inflating a layout.
        switch (viewType) {
            case 0:
                if (headerView != null) {
                    holder = new HeaderViewHolder(headerView);
                }
                break;
            case 1:
                view = LayoutInflater.from(activity).inflate(R.layout.item_category_title, parent, false);
                holder = new TitleViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(activity).inflate(R.layout.item_category, parent, false);
                holder = new CategoryViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header needs no binding.
        if (holder.getItemViewType() != 0) {
            int count = 0;
            // count holds the categories up to and including group i. Group i ends at position
            // count + i + 1 (header, i + 1 titles, count categories), so the first group whose end
            // is at or past the position owns it. For example, group sizes 2 and 3 give title 1,
            // items 2-3, title 4 and items 5-7.
            for (int i = 0; i < navigateList.size(); i++) {
                count += navigateList.get(i).getSets_category().size();
                if (position <= count + i + 1) {
                    switch (holder.getItemViewType()) {
                        case 1:
                            ((TitleViewHolder)holder).titleText.setText(navigateList.get(i).getName());
                            return;
                        case 2:
                            // This is the position minus the group's first item position (prior
                            // categories + i + 2). With sizes 2 and 3, position 6 in group 1 gives
                            // (6-1-1-5)+3-1 = 1.
                            int setIndex = (position - 1 - i - count) + navigateList.get(i).getSets_category().size() - 1;
                            ((CategoryViewHolder)holder).categoryName.setText(navigateList.get(i).getSets_category().get(setIndex).getName());
                            ImageUtil.loadImage(this.activity,navigateList.get(i).getSets_category().get(setIndex).getLogo_path(),R.drawable.ic_default_load_image,((CategoryViewHolder)holder).categoryImage);

                            // Copied into a final local so the click listener can read the group
                            // index.
                            final int groupIndex = i;
                            ((CategoryViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MaterialsClassifyModel model = new MaterialsClassifyModel();
                                    model.setName(navigateList.get(groupIndex).getSets_category().get(setIndex).getName());
                                    model.setCategory_id(navigateList.get(groupIndex).getSets_category().get(setIndex).getCategory_id());
                                    model.setId(activity.setId);
                                    activity.startActivity(MaterialsDisplayActivity.class, model);
                                }
                            });

                            return;
                    }
                }
            }
            // After the loop, count holds all categories, so positions past navigateList.size() +
            // count belong to the brand section. Its title sits at count + navigateList.size() +
            // 1.
            if (position > navigateList.size() + count) {
                switch (holder.getItemViewType()) {
                    case 1:
                        ((TitleViewHolder)holder).titleText.setText("推荐品牌");
                        break;
                    case 2:
                        // The first brand sits one past the brand title. With 5 categories in 2
                        // groups, the brand title is at position 8, and position 9 gives 9-1-5-2-1
                        // = 0.
                        final int brandIndex = position - 1 - count - navigateList.size() - 1;
                        ((CategoryViewHolder)holder).categoryName.setText(brandList.get(brandIndex).getBrand());
                        ImageUtil.loadImage(this.activity,brandList.get(brandIndex).getLogo_path(),((CategoryViewHolder)holder).categoryImage);

                        ((CategoryViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MaterialsClassifyModel model = new MaterialsClassifyModel();
                                model.setId(activity.setId);
                                model.setBrand(brandList.get(brandIndex).getBrand());

                                activity.startActivity(MaterialsDisplayActivity.class, model);
                            }
                        });

                        break;
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // The header and the brand title add one each, each group adds its title, and every
        // category and brand adds one. Sizes 2 and 3 with 4 brands give 2+1+4+1+5 = 13.
        int count = navigateList.size() + 1 + brandList.size() + 1;
        for (int i = 0; i < navigateList.size(); i++) {
            count += navigateList.get(i).getSets_category().size();
        }
        return count;
    }


    // 0: header, 1: group or brand title, 2: category or brand item
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < navigateList.size(); i++) {
            count += navigateList.get(i).getSets_category().size();
            // count minus this group's size is the number of categories before it. The title
            // follows those categories, the i earlier titles and the header. With sizes 2 and 3,
            // group 1's title is at 2+1+1 = 4.
            if (position == count + i - navigateList.get(i).getSets_category().size() + 1) {
                return 1;
            }
        }
        // This is the brand title, which follows the header, every group title and all categories.
        if (position == count + navigateList.size() + 1) {
            return 1;
        }
        return 2;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View headerView) {
            super(headerView);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder{

        TextView titleText;
        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_category_title);
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder{
        ImageView categoryImage;
        TextView categoryName;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryImage = (ImageView) itemView.findViewById(R.id.iv_category);
            categoryName = (TextView) itemView.findViewById(R.id.tv_category);
        }
    }


}
