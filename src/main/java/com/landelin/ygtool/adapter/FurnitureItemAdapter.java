package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.decorate.DecorateStyleModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

/**
 * The furniture of one room of a style, two to a row: photo, name and size, and a select button
 * that shows whether the user picked the piece. Items must be DecorateStyleModel. Taps on the photo
 * (R.id.iv_photo), on the picked mark over it (R.id.iv_photo_select) and on the select button
 * (R.id.iv_select) go to the listener, whose position argument is the id of the tapped view, as in
 * DecorateStyleAdapter.
 */
public class FurnitureItemAdapter extends RecyclerAdapter<Object> {

    public FurnitureItemAdapter(Context context, List<Object> items, ItemClickListener listener) {
        super(context, items, listener);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new FurnitureViewHolder(inflateView(R.layout.item_furniture_item, parent));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, ItemClickListener listener) {
        ((FurnitureViewHolder) holder).bind((DecorateStyleModel) data);
    }

    class FurnitureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView photoView;
        private final View selectedMark;
        private final ImageView selectView;
        private final TextView nameView;
        private final TextView sizeView;
        private DecorateStyleModel model;

        FurnitureViewHolder(View itemView) {
            super(itemView);
            View layoutView = findView(itemView, R.id.rl_view);
            photoView = findView(itemView, R.id.iv_photo);
            selectedMark = findView(itemView, R.id.iv_photo_select);
            selectView = findView(itemView, R.id.iv_select);
            nameView = findView(itemView, R.id.tv_name);
            sizeView = findView(itemView, R.id.tv_size);
            photoView.setOnClickListener(this);
            selectedMark.setOnClickListener(this);
            selectView.setOnClickListener(this);

            // Two cells share the screen width; the photo frame keeps a 3:2 ratio. A 1080 px
            // screen gives 540 x 360 per cell.
            ViewGroup.LayoutParams params = layoutView.getLayoutParams();
            int width = ApplicationEx.getInstance().getScreenWidth() / 2;
            params.height = width * 2 / 3;
            layoutView.setLayoutParams(params);
        }

        void bind(DecorateStyleModel model) {
            this.model = model;
            ImageUtil.loadImage(getActivity(), model.getThumb(), photoView);
            nameView.setText(model.getName());
            String size = model.getSize();
            if (size == null || size.isEmpty()) {
                sizeView.setVisibility(View.GONE);
            } else {
                sizeView.setVisibility(View.VISIBLE);
                sizeView.setText(size);
            }
            selectView.setSelected(model.isSelect());
            selectView.setImageResource(model.isSelect()
                    ? android.R.drawable.checkbox_on_background
                    : android.R.drawable.checkbox_off_background);
            selectedMark.setVisibility(model.isSelect() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (getListener() != null && model != null) {
                getListener().onCyclerItem(this, model, v.getId());
            }
        }
    }
}
