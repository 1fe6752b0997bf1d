/*
 * Shows decoration style items as fixed-size cards in a RecyclerView and passes taps to an
 * ItemClickListener. The base RecyclerAdapter drives the flow: createHolder inflates one card
 * layout, bindViewHolder hands over the position, and the holder reads its DecorateStyleModel from
 * getItems() itself. Selection state is read from the model on each bind and is not changed here.
 * The listener receives the tapped holder, its model and the id of the tapped view.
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
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.decorate.DecorateStyleModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

public class DecorateStyleAdapter2 extends RecyclerAdapter<Object> {

    private BaseProtocolActivity activity;
    private boolean selectable = false;

    public DecorateStyleAdapter2(Context context, List<Object> items, ItemClickListener listener) {
        super(context, items, listener);
        // The context must be a BaseProtocolActivity or this cast throws ClassCastException; it is
        // later used as the context for image loading.
        activity = (BaseProtocolActivity) context;
    }

    @Override
    public void setItems(List<Object> items) {
        // The base class stores the new list, and the whole list is then refreshed so rows already
        // on screen do not keep showing old items.
        super.setItems(items);
        notifyDataSetChanged();
    }

    @Override
    public void setListener(ItemClickListener listener) {
        super.setListener(listener);
    }


    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new DecorateViewHolder(inflateView(R.layout.item_decoration_selection, parent));
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for a row at
        // the same position.
        return position;
    }


    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item, int position, ItemClickListener listener) {
        // The item argument is not used; bind fetches the model again from getItems() by position.
        DecorateViewHolder dvh = (DecorateViewHolder) viewHolder;
        dvh.bind(position);
    }

    public class DecorateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name, shop;
        private ImageView photo, selectIcon;
        private View container, selectedMark;
        private int position;
        private DecorateStyleModel style;

        public DecorateViewHolder(View convertView) {
            super(convertView);
            container = findView(convertView, R.id.rl_view);
            photo = (ImageView) findView(convertView, R.id.iv_photo);
            selectedMark = findView(convertView, R.id.iv_photo_select);
            selectIcon = (ImageView) findView(convertView, R.id.iv_select);
            name = (TextView) findView(convertView, R.id.tv_name);
            shop = (TextView) findView(convertView, R.id.tv_shop);
            photo.setOnClickListener(this);
            selectedMark.setOnClickListener(this);
            selectIcon.setOnClickListener(this);

            // Card size follows screen width. On a 1080-pixel screen, width is 1080 * 11 / 25 =
            // 475 and height is 1080 * 22 / 75 = 316 in integer division, about a 3:2 ratio.
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = ApplicationEx.getInstance().getScreenWidth() * 11 / 25;
            params.height = ApplicationEx.getInstance().getScreenWidth() * 22 / 75;
            container.setLayoutParams(params);
            shop.setVisibility(View.GONE);
        }

        /**
         * 绑定数据方法
         */
        public void bind(int position) {
            this.position = position;
            style = (DecorateStyleModel) getItems().get(position);
            ImageUtil.loadImage(activity, style.getThumb(), photo);
            name.setText(style.getName());
            // The select icon's state and the overlay mark both follow isSelect on every bind, so
            // a recycled card never keeps the previous item's selection.
            selectIcon.setSelected(style.isSelect());
            selectedMark.setVisibility(style.isSelect() == true ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // The listener is optional; if there is none, taps have no effect.
            if (getListener() != null) {
                getListener().onCyclerItem(this, style, v.getId());
            }
            int vid = v.getId();
            switch (vid) {
                case R.id.iv_photo_select:
                case R.id.iv_select:
                case R.id.iv_photo:
                case R.id.rl_view:
                    return;
            }
        }
    }

}
