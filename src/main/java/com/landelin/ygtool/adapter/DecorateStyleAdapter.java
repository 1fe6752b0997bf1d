/*
 * Shows decoration styles as tiles that can be marked as selected. Each holder is sized from the
 * screen width in its constructor, where it also decides once whether the select marker and the
 * shop button appear: only for the owner user type, and only when the adapter is editable. bind
 * reads the DecorateStyleModel at its position, loads the thumbnail and name, and mirrors the
 * model's selected flag on the marker and on an overlay. Taps on the photo, overlay, marker or
 * shop button go to the ItemClickListener with the model and the tapped view id, and any change to
 * the selection is left to the listener.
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
 * 装修风格的适配器
 */
public class DecorateStyleAdapter extends RecyclerAdapter<Object> {

    /**
     * Set only through the constructor, so it stays fixed for the adapter's lifetime; each holder
     * reads it when the holder is created.
     */
    private boolean editable = false;
    private BaseProtocolActivity activity;

    public DecorateStyleAdapter(Context context, List<Object> items, ItemClickListener listener, boolean isEditable) {
        super(context, items, listener);
        this.editable = isEditable;
        activity = (BaseProtocolActivity) context;
    }

    public DecorateStyleAdapter(Context context, List<Object> items, ItemClickListener listener) {
        this(context, items, listener, false);
    }

    @Override
    public void setItems(List<Object> items) {
        super.setItems(items);
        notifyDataSetChanged();
    }

    @Override
    public void setListener(ItemClickListener listener) {
        super.setListener(listener);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflateView(R.layout.item_decoration_selection, parent);
        return new DecorateStyleViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position stops RecyclerView from reusing a holder at another
        // position, so the visibility each holder decides in its constructor stays tied to a
        // single tile.
        return position;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item, int position, ItemClickListener listener) {
        DecorateStyleViewHolder itemHolder = (DecorateStyleViewHolder) holder;
        itemHolder.bind(position);
    }

    /**
     * 一个项目的ViewHolder
     */
    public class DecorateStyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int position;
        private DecorateStyleModel model;
        private View layoutView;

        private ImageView photoView;
        private View selectView;
        private ImageView selectImage;

        TextView nameView, shopView;

        public DecorateStyleViewHolder(View itemView) {
            super(itemView);

            layoutView = findView(itemView, R.id.rl_view);
            photoView = findView(itemView, R.id.iv_photo);
            selectView = findView(itemView, R.id.iv_photo_select);
            selectImage = findView(itemView, R.id.iv_select);
            nameView = findView(itemView, R.id.tv_name);
            shopView = findView(itemView, R.id.tv_shop);
            photoView.setOnClickListener(this);
            selectView.setOnClickListener(this);
            selectImage.setOnClickListener(this);
            shopView.setOnClickListener(this);


            /* 控制View的大小**/
            ViewGroup.LayoutParams params = layoutView.getLayoutParams();
            // Uses the same sizing as the product tiles; on a screen 720 px wide this gives
            // 720*11/25 = 316 px wide and 720*22/75 = 211 px high.
            params.width = ApplicationEx.getInstance().getScreenWidth() * 11 / 25;
            params.height = ApplicationEx.getInstance().getScreenWidth() * 22 / 75;
            layoutView.setLayoutParams(params);

            // 类型为1时按是否可编辑显示选择和购买按钮
            if (BaseProtocolActivity.getNowType() == BaseActivity.USER_TYPE_OWNER) {
                // Decided once, in the constructor: the marker and the shop button show only for
                // the owner type with editable true, and a later change of user type does not
                // reach holders that already exist.
                selectImage.setVisibility(editable ? View.VISIBLE : View.GONE);
                shopView.setVisibility(editable ? View.VISIBLE : View.GONE);
            } else {
                selectImage.setVisibility(View.GONE);
                shopView.setVisibility(View.GONE);
            }
        }

        public void bind(int position) {
            this.position = position;
            model = (DecorateStyleModel) getItems().get(position);
            ImageUtil.loadImage(activity, model.getThumb(), photoView);
            nameView.setText(model.getName());
            // setSelected lets the marker's drawable show its selected state. The overlay shows
            // only when the grid is editable and the model is selected, so with editable false it
            // stays hidden even for a selected model.
            selectImage.setSelected(model.isSelect());
            selectView.setVisibility(editable && model.isSelect() ? View.VISIBLE : View.GONE);

        }

        @Override
        public void onClick(View v) {
            // The listener is null at construction when DecorateSelectionAdapter builds this
            // adapter, so taps are dropped until setListener has run.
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
