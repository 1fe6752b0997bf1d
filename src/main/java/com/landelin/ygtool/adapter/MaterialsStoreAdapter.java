/*
 * Builds the store home page as a single RecyclerView with a fixed layout by position. Position 0
 * is a banner carousel, 1 a five-column brand grid, 2 a pair of entry buttons, 3 a two-column
 * category grid, and every later position is a goods row. The items list is untyped: positions 0,
 * 1 and 3 must hold Lists, positions from 4 on must hold MaterialsStoreModel, and the entry at 2
 * is never read. Taps inside nested grids, the banner and goods rows are forwarded to one
 * OnChildItemClickListener with both the outer position and the inner index. The entry buttons
 * instead start their screens directly through the activity.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.brand.SelectBrandRoomActivity;
import com.landelin.ygtool.activity.person.ClassifyMaterialSearchActivity;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.MaterialsStoreModel;
import com.landelin.ygtool.model.NewsModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialsStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids. getItemViewType produces only these five, so onCreateViewHolder's switch
     * covers every case.
     */
    private final int bannerViewType = 0;
    private final int brandGridViewType = 1;
    private final int shopViewType = 2;
    private final int categoryGridViewType = 3;
    private final int goodsViewType = 4;

    private Context context;
    private List<Object> items;
    private OnChildItemClickListener itemClickListener;
    /**
     * The context cast to BaseActivity, used for its startActivity helpers and display metrics.
     */
    BaseActivity activity;

    public MaterialsStoreAdapter(Context context) {
        this.context = context;
        activity = (BaseActivity) context;
        // Starts with an empty list, so getItemCount works before any data arrives.
        setItems(null);

    }

    /**
     * A null list is replaced by a new empty one. A non-null list is kept by reference, so later
     * changes to it show up only after another notify.
     */
    public void setItems(List<Object> items) {
        this.items = items == null ? new ArrayList<Object>() : items;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;
        switch (viewType) {
            case bannerViewType:
                view = inflater.inflate(R.layout.adapter_materials_store_banner_head_one, parent, false);
                return new StoreBannerViewHolder(view);
            case brandGridViewType:
                view = inflater.inflate(R.layout.adapter_materials_store_two, parent, false);
                return new StoreFiveColumnViewHolder(view);
            case categoryGridViewType:
                view = inflater.inflate(R.layout.adapter_materials_store_three, parent, false);
                return new StoreTwoColumnViewHolder(view);
            case shopViewType:
                view = inflater.inflate(R.layout.adapter_materials_store_four, parent, false);
                return new StoreShopEntryViewHolder(view);
            case goodsViewType:
                view = inflater.inflate(R.layout.adapter_head_body, parent, false);
                return new StoreGoodsViewHolder(view);
        }
        // Not reached for types from getItemViewType, which returns only the five handled ids.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof StoreBannerViewHolder) {
            List<String> tips = new ArrayList<>();
            final List<NewsModel> banners = (List<NewsModel>) items.get(position);
            // An empty banner list gets one blank NewsModel added to the caller's own list, so the
            // carousel still shows a single slide.
            if (banners != null && banners.size() == 0) {
                banners.add(new NewsModel());
            }
            // One empty caption per banner keeps the tips list the same length as the models.
            for (int i = 0; i < banners.size(); i++)
                tips.add("");
            final StoreBannerViewHolder vh = (StoreBannerViewHolder) holder;
            vh.banner.setData(banners, tips);
            vh.banner.setAdapter(new BGABanner.Adapter() {

                @Override
                public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                    if (banners.size() > 0)
                        ImageUtil.loadImage(activity, banners.get(position).getImage(), (ImageView) itemView);
                }
            });
            vh.banner.setOnItemClickListener(new BGABanner.OnItemClickListener() {

                @Override
                public void onBannerItemClick(BGABanner banner, View itemView, Object model, int bannerPosition) {
                    // The click reports the outer adapter position (0) together with the tapped
                    // slide index.
                    final NewsModel banner1 = banners.get(bannerPosition);
                    if (itemClickListener != null)
                        itemClickListener.onChildItemClick(vh, banner1, position, bannerPosition);
                }
            });


        } else if (holder instanceof StoreFiveColumnViewHolder) {
            final StoreFiveColumnViewHolder vh = (StoreFiveColumnViewHolder) holder;
            List list = (List) items.get(position);
            // A new five-column layout manager and child adapter are made on each bind, so
            // rebinding replaces the grid's content and listener.
            GridLayoutManager listManager = new GridLayoutManager(context, 5);
            MaterialsClassifyAdapter classifyAdapter = new MaterialsClassifyAdapter(context, list);
            vh.recyclerView.setLayoutManager(listManager);
            // Turning off nested scrolling lets the grid size to its content and scroll with the
            // outer list instead of on its own.
            vh.recyclerView.setNestedScrollingEnabled(false);
            vh.recyclerView.setAdapter(classifyAdapter);
            classifyAdapter.setListener(new ItemClickListener() {
                @Override
                public void onCyclerItem(final RecyclerView.ViewHolder holder, Object model, int childPosition) {
                    if (itemClickListener != null)
                        itemClickListener.onChildItemClick(vh, model, position, childPosition);
                }
            });

        } else if (holder instanceof StoreTwoColumnViewHolder) {
            final StoreTwoColumnViewHolder vh = (StoreTwoColumnViewHolder) holder;
            List list = (List) items.get(position);
            // Same pattern as the brand grid, with two columns and the recommend adapter.
            GridLayoutManager listManager = new GridLayoutManager(context, 2);
            MaterialsRecommendAdapter recommendAdapter = new MaterialsRecommendAdapter(context, list);
            vh.recyclerView.setLayoutManager(listManager);
            vh.recyclerView.setNestedScrollingEnabled(false);
            vh.recyclerView.setAdapter(recommendAdapter);
            recommendAdapter.setListener(new ItemClickListener() {
                @Override
                public void onCyclerItem(final RecyclerView.ViewHolder holder, Object model, int childPosition) {
                    if (itemClickListener != null)
                        itemClickListener.onChildItemClick(vh, model, position, childPosition);
                }
            });

        } else if (holder instanceof StoreShopEntryViewHolder) {
            // This row reads no item data; it only wires the two entry buttons.
            StoreShopEntryViewHolder vh = (StoreShopEntryViewHolder) holder;
            vh.shopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<String, String>();
                    // The search screen gets the nearby-store type.
                    map.put(ClassifyMaterialSearchActivity.TYPE, ClassifyMaterialSearchActivity.NEARBY_SOTRE);
                    activity.startActivity(ClassifyMaterialSearchActivity.class, map);
                }
            });
            vh.brandRoomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(SelectBrandRoomActivity.class);
                }
            });
        } else if (holder instanceof StoreGoodsViewHolder) {
            // The item at a goods position must be a MaterialsStoreModel, or the cast throws.
            StoreGoodsViewHolder vh = (StoreGoodsViewHolder) holder;
            final MaterialsStoreModel goods = (MaterialsStoreModel) items.get(position);
            ImageUtil.loadImage(activity, goods.getImage(), R.drawable.im_default_load_image, vh.picture);

            vh.titleText.setText(goods.getName());
            // Brand and model are joined with a slash, e.g. "A" and "B" show as "A/B".
            vh.storeNameText.setText(goods.getBrand() + "/" + goods.getModel());
            // This field shows the sales count with a "销量" prefix, e.g. 12 becomes "销量12".
            vh.distanceText.setText("销量" + goods.getSales());
            vh.moneyText.setText("￥" + goods.getPrice());
            vh.detailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goods rows have no inner list, so the child index is always 0.
                    if (itemClickListener != null)
                        itemClickListener.onChildItemClick(holder, goods, position, 0);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return bannerViewType;
            case 1:
                return brandGridViewType;
            case 2:
                return shopViewType;
            case 3:
                return categoryGridViewType;

        }
        return goodsViewType;
    }

    /**
     * Holds the two entry buttons for the nearby-store search and the brand-room picker.
     */
    public class StoreShopEntryViewHolder extends RecyclerView.ViewHolder {
        private View shopView;
        private View brandRoomView;

        public StoreShopEntryViewHolder(View itemView) {
            super(itemView);
            shopView = findView(itemView, R.id.iv_shop);
            brandRoomView = findView(itemView, R.id.iv_brand_room);
        }
    }

    /**
     * Holds the views of one goods row; its details layout is the tap target.
     */
    public class StoreGoodsViewHolder extends RecyclerView.ViewHolder {
        private ImageView picture;//图片
        private TextView titleText, //标题
                storeNameText,//店名
                modelText,//型号
                distanceText,//距离
                moneyText;//价格
        private LinearLayout detailsLayout;

        public StoreGoodsViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) findView(itemView, R.id.iv_pic);
            titleText = (TextView) findView(itemView, R.id.tv_title);
            storeNameText = (TextView) findView(itemView, R.id.tv_store_name);
            distanceText = (TextView) findView(itemView, R.id.tv_distance);
            moneyText = (TextView) findView(itemView, R.id.tv_money);
            modelText = (TextView) findView(itemView, R.id.tv_model);
            detailsLayout = (LinearLayout) findView(itemView, R.id.ll_details);

        }
    }

    /**
     * Holds the nested RecyclerView used for the two-column category grid.
     */
    public class StoreTwoColumnViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public StoreTwoColumnViewHolder(View itemView) {
            super(itemView);
            recyclerView = findView(itemView, R.id.recyclerView);
        }
    }

    /**
     * Holds the nested RecyclerView used for the five-column brand grid.
     */
    public class StoreFiveColumnViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public StoreFiveColumnViewHolder(View itemView) {
            super(itemView);
            recyclerView = findView(itemView, R.id.recyclerView);
        }
    }

    public class StoreBannerViewHolder extends RecyclerView.ViewHolder {
        private BGABanner banner;

        public StoreBannerViewHolder(View itemView) {
            super(itemView);
            banner = findView(itemView, R.id.banner_guide_content);
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            // The banner is sized to half the screen width, e.g. 540px tall on a 1080px-wide
            // screen.
            params.height = activity.getDispayMaterics().widthPixels / 2;
            banner.setLayoutParams(params);
        }
    }

    /**
     * The unchecked cast lets callers assign to any View subtype. A mismatched id type fails with
     * ClassCastException at the assignment.
     */
    private <T extends View> T findView(View parentView, int id) {
        return (T) parentView.findViewById(id);
    }

    /**
     * Passing null turns off the forwarding, because every call site checks for null before
     * calling.
     */
    public void setOnChildItemClickListener(OnChildItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * parentPosition is the outer adapter position. childPosition is the slide or grid-cell index,
     * or 0 for a goods row.
     */
    public interface OnChildItemClickListener {
        void onChildItemClick(RecyclerView.ViewHolder holder, Object model, int parentPosition, int childPosition);
    }
}
