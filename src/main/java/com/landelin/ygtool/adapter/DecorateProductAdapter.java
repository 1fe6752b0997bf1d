/*
 * Shows decoration products as tiles in a RecyclerView. The base RecyclerAdapter calls
 * createHolder and bindViewHolder, and each holder reads its DecorateStyleModel from the shared
 * item list by position. Every tile is sized from the screen width and shows a thumbnail and a
 * name. A buy button appears only when the current user type is the owner type. Taps on the photo
 * or the buy button are forwarded, with the tile's model and the tapped view id, to the adapter's
 * ItemClickListener, which may be set after construction.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.decorate.DecorateStyleModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

/**
 * 装修项目(房间产品)的适配器
 */
public class DecorateProductAdapter extends RecyclerAdapter<Object> {

    /**
     * The constructor casts its context to this type, so the adapter can only be created from a
     * BaseProtocolActivity; any other context throws ClassCastException.
     */
    private BaseProtocolActivity activity;

    public DecorateProductAdapter(Context context, List<Object> items, ItemClickListener listener) {
        super(context, items, listener);
        activity = (BaseProtocolActivity) context;
    }

    @Override
    public void setItems(List<Object> items) {
        super.setItems(items);
        // Redraws every tile after the base class has stored the new list.
        notifyDataSetChanged();
    }

    @Override
    public void setListener(ItemClickListener listener) {
        super.setListener(listener);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflateView(R.layout.item_decoration_selection, parent);
        return new DecorateProductViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means RecyclerView never hands a holder built for
        // one position to another, so createHolder runs once per position even though it ignores
        // viewType.
        return position;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item, int position, ItemClickListener listener) {
        DecorateProductViewHolder itemHolder = (DecorateProductViewHolder) holder;
        // The item argument is not used here; bind looks the model up again by position.
        itemHolder.bind(position);

    }

    /**
     * ViewHolder
     */
    public class DecorateProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int position;
        private DecorateStyleModel model;
        private View layoutView;

        private ImageView photoView, selectImage;

        TextView nameView, buyView;

        public DecorateProductViewHolder(View itemView) {
            super(itemView);

            layoutView = findView(itemView, R.id.rl_view);
            photoView = findView(itemView, R.id.iv_photo);
            selectImage = findView(itemView, R.id.iv_select);
            nameView = findView(itemView, R.id.tv_name);
            buyView = findView(itemView, R.id.tv_shop);
            photoView.setOnClickListener(this);
            // The buy label is fixed once per holder, and both the photo and the label report taps
            // to onClick.
            buyView.setText("去购买");
            buyView.setOnClickListener(this);

            /* 控制View的大小**/
            ViewGroup.LayoutParams params = layoutView.getLayoutParams();
            // With a screen 1080 px wide, the tile is 1080*11/25 = 475 px wide and 1080*22/75 =
            // 316 px high, roughly 3:2; multiplying before dividing leaves the integer truncation
            // to the last step.
            params.width = ApplicationEx.getInstance().getScreenWidth() * 11 / 25;
            params.height = ApplicationEx.getInstance().getScreenWidth() * 22 / 75;
            layoutView.setLayoutParams(params);

            selectImage.setVisibility(View.GONE);
        }

        public void bind(int position) {
            this.position = position;
            model = (DecorateStyleModel) getItems().get(position);
            ImageUtil.loadImage(activity, model.getThumb(), photoView);
            nameView.setText(model.getName());
            // 类型为1时显示购买按钮
            if (BaseProtocolActivity.getNowType() == BaseActivity.USER_TYPE_OWNER) {
                // Checked on every bind rather than in the constructor, so the buy button follows
                // the user type returned by the static getNowType at bind time; only the owner
                // type sees it.
                buyView.setVisibility(View.VISIBLE);
            } else {
                buyView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            // The listener can be null, for example when DecorateSelectionAdapter builds this
            // adapter with null and calls setListener only afterwards; in that case the tap is
            // dropped.
            if (getListener() != null) {
                getListener().onCyclerItem(this, model, v.getId());
            }
            switch (v.getId()) {
                case R.id.iv_photo:
                    break;
            }
        }
    }

}
