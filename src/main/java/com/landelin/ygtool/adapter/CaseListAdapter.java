/*
 * Shows article cases as RecyclerView rows, each with a title, a description, a colored price and
 * an image. The RecyclerAdapter base holds the list and the click listener. It calls createHolder
 * to build a row and bindViewHolder to fill it. A tap on the image, not on the whole row, is
 * passed to the ItemClickListener together with the holder, the model and the position.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.ArticleMoreModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

public class CaseListAdapter extends RecyclerAdapter<ArticleMoreModel> {


    public CaseListAdapter(Context context, List<ArticleMoreModel> list, ItemClickListener listener) {
        super(context, list, listener);
    }


    @Override
    public void setListener(ItemClickListener listener) {
        super.setListener(listener);
    }

    @Override
    public void setItems(List<ArticleMoreModel> list) {
        super.setItems(list);
        // The base only stores the new list. Without this full refresh, the RecyclerView keeps
        // drawing the old rows and their old count.
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CaseViewHolder(inflateView(R.layout.lv_item_case, parent));
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder holder, final ArticleMoreModel model, final int position, final ItemClickListener listener) {
        CaseViewHolder caseHolder = (CaseViewHolder) holder;
        caseHolder.bind(model, position);
        // A new click handler is set on every bind, so a recycled holder always reports the model
        // and position it currently shows. If the listener is null, the tap is ignored.
        caseHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCyclerItem(holder, model, position);
            }
        });

    }

    /**
     * Looks up the four child views once per holder, so bind only sets their content.
     */
    class CaseViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView content;
        private TextView price;
        public CaseViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) findView(itemView, R.id.iv_img);
            title = (TextView) findView(itemView, R.id.tv_title);
            content = (TextView) findView(itemView, R.id.tv_content);
            price = (TextView) findView(itemView, R.id.tv_price);


        }

        public void bind(ArticleMoreModel model, int position) {
            title.setText(model.getTitle());
            content.setText(model.getDescription());
            // Turns the price color resource into an HTML font tag. Integer.toHexString of an
            // opaque color such as 0xFFE53935 gives "ffe53935", and substring(2) drops the alpha
            // pair to leave "e53935". Only the number is colored; "元" is added after the closing
            // tag.
            price.setText(Html.fromHtml("<font color=\"#" + Integer.toHexString(getContext().getResources()
                    .getColor(R.color.price)).substring(2)
                    + "\">" + model.getPrice() + "</font>" + "元"));
			ImageUtil.loadImage(getActivity(), model.getImage(), image);
        }
    }


}
