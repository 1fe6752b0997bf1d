/*
 * Shows a RecyclerView list whose row type is chosen by position alone. Position 0 is a banner
 * built from a List of NewsModel, and position 1 is a nested two-column grid filled through
 * BrandAdapter. Every later position is one NewsModel shown as a large image. Items are held as
 * plain Objects, so the caller must put the matching type at each position. Banner and grid clicks
 * go to the OnItemChildClickListener, when one is set, with the outer position plus an inner index
 * or type.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.NewsModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器：第一项为轮播图，第二项为两列网格，其余为大图
 *
 */

public class MaterialsStoreAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The three view types come only from position in getItemViewType, never from the item's
     * class.
     */
    private final int TYPE_BANNER = 0;
    private final int TYPE_GRID = 1;
    private final int TYPE_IMAGE = 2;
    private List<Object> items;
    private Context context;
    BaseActivity activity;
    private OnItemChildClickListener listener;
    /**
     * Pixel size of dim10, used both for the grid's vertical padding and for its item offsets.
     */
    int itemSpacing = 0;

    public MaterialsStoreAdapter2(Context context) {
        this.context = context;
        // The context must be a BaseActivity, or this cast throws.
        activity = (BaseActivity) context;
        itemSpacing = activity.getResources().getDimensionPixelOffset(R.dimen.dim10);
        // Starts with an empty, non-null list so getItemCount works before any data arrives.
        setItems(null);
    }

    public void setItems(List<Object> items) {
        // The caller's list is kept by reference; later changes to it need another notify call to
        // show.
        this.items = (items == null) ? new ArrayList<Object>() : items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside the three; getItemViewType never returns one.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        switch (viewType) {
            case TYPE_BANNER:
                View bannerView = layoutInflater.inflate(R.layout.adapter_materials_store_banner_head_one, parent, false);
                holder = new BannerViewHolder(bannerView);
                break;
            case TYPE_GRID:
                View gridView = layoutInflater.inflate(R.layout.adapter_materials_store_two, parent, false);
                holder = new GridViewHolder(gridView);
                break;
            case TYPE_IMAGE:
                View imageView = layoutInflater.inflate(R.layout.item_image_big, parent, false);
                holder = new ImageViewHolder(imageView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BannerViewHolder) {
            List<String> subTitles = new ArrayList<>();
            // Unchecked cast: position 0 must hold a List of NewsModel.
            final List<NewsModel> images = (List<NewsModel>) items.get(position);
            // An empty list gets one blank NewsModel added, which changes the caller's list, so
            // the banner has a page to show. A null list passes this check but then fails at
            // images.size() below.
            if (images != null && images.size() == 0) {
                images.add(new NewsModel());
            }
            // Adds one empty subtitle per image so the data and subtitle lists match in length.
            for (int i = 0, size = images.size(); i < size; i++) {
                subTitles.add("");
            }
            final BannerViewHolder bannerHolder = (BannerViewHolder) holder;
            bannerHolder.banner.setData(images, subTitles);
            // Each banner page loads the image of the model at that page index.
            bannerHolder.banner.setAdapter(new BGABanner.Adapter() {
                @Override
                public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                    if (images.size() > 0) {
                        ImageUtil.loadImage(activity,
                                images.get(position).getImage(), (ImageView) itemView);
                    }
                }
            });
            bannerHolder.banner.setOnItemClickListener(new BGABanner.OnItemClickListener() {
                @Override
                public void onBannerItemClick(BGABanner banner, View itemView, Object model, int bannerPosition) {
                    // The banner page index is passed as the type argument, next to the outer
                    // adapter position.
                    NewsModel model1 = images.get(bannerPosition);

                    if (listener != null) {
                        listener.onItemChildClick(bannerHolder, model1, position, bannerPosition);
                    }
                }

            });
        } else if (holder instanceof GridViewHolder) {
            final GridViewHolder gridHolder = (GridViewHolder) holder;
            List product1 = (List) items.get(position);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            // A new adapter and layout manager are made on every bind, so the grid always reflects
            // the current list.
            BrandAdapter adapter = new BrandAdapter(context, product1);
            gridHolder.recyclerView.setPadding(0, itemSpacing, 0, itemSpacing);
            gridHolder.recyclerView.setLayoutManager(gridLayoutManager);
            gridHolder.recyclerView.setNestedScrollingEnabled(false);

            gridHolder.recyclerView.setAdapter(adapter);
            // The holder is reused across binds, so the old decoration is removed first; otherwise
            // offsets would add up on each rebind.
            if (gridHolder.itemDecoration != null) {
                gridHolder.recyclerView.removeItemDecoration(gridHolder.itemDecoration);
            }
            gridHolder.itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.left = itemSpacing;
                    outRect.top = itemSpacing;
                    outRect.bottom = itemSpacing;
                    // Items where parent.getChildAdapterPosition(view) is even get no left offset. With itemSpacing of
                    // 10px, that item sits flush at 0 while the other gets 10px on its left. All
                    // items get 10px above and below.
                    if (parent.getChildAdapterPosition(view) % 2 == 0) {
                        outRect.left = 0;
                    }
                }
            };
            gridHolder.recyclerView.addItemDecoration(gridHolder.itemDecoration);
            // Inner grid clicks go out with the outer position and whatever type BrandAdapter
            // reports.
            adapter.setListener(new ItemClickListener() {
                @Override
                public void onCyclerItem(RecyclerView.ViewHolder tHolder, Object object, int type) {
                    if (listener != null) {
                        listener.onItemChildClick(gridHolder, object, position, type);
                    }
                }
            });
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // Positions from 2 on must each hold a NewsModel, or this cast throws.
            NewsModel newsModel = (NewsModel) items.get(position);
            ImageUtil.loadImage(activity, newsModel.getImage(), imageHolder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Example: with 5 items, positions 0 to 4 map to banner, grid, image, image, image. A
        // one-item list shows only the banner.
        switch (position) {
            case 0:
                return TYPE_BANNER;
            case 1:
                return TYPE_GRID;
            default:
                return TYPE_IMAGE;
        }
    }

    public interface OnItemChildClickListener {
        /**
         * The meaning of type depends on the row: it is a banner page index for the banner and
         * BrandAdapter's type for the grid.
         */
        void onItemChildClick(RecyclerView.ViewHolder viewHolder, Object object, int position, int type);
    }

    //-----------------------------------------------BannerViewHolder----------------------------------------------------
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private BGABanner banner;

        @SuppressWarnings("deprecation")
        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = findView(itemView, R.id.banner_guide_content);
            ViewGroup.LayoutParams lp = banner.getLayoutParams();
            // The banner is half as tall as the screen is wide; for example, 1080px wide gives a
            // 540px, 2:1 strip.
            int width = activity.getDispayMaterics().widthPixels;
            lp.height = width / 2;
            banner.setLayoutParams(lp);
        }
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        /**
         * Kept so the next bind can remove this exact decoration before adding a new one.
         */
        private RecyclerView.ItemDecoration itemDecoration;

        public GridViewHolder(View itemView) {
            super(itemView);
            recyclerView = findView(itemView, R.id.recyclerView);
        }
    }

    //-----------------------------------------------ImageViewHolder----------------------------------------------------
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = findView(itemView, R.id.iv_pic);
        }
    }

    private <T extends View> T findView(View convertView, int resId) {
        return (T) convertView.findViewById(resId);
    }
}
