/*
 * Shows article models in a RecyclerView on top of the generic RecyclerAdapter base. The base
 * looks up the model for each position and hands it to bindViewHolder. bindViewHolder fills a
 * holder inflated from the package item layout and wires taps on the image to the shared
 * ItemClickListener. Only the image reacts to taps; the title, description and price views have no
 * click handler here.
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

/**
 * 文章adapter
 */
public class ArticleAdapter extends RecyclerAdapter<ArticleMoreModel> {


    public ArticleAdapter(Context context, List<ArticleMoreModel> items, ItemClickListener listener) {
        super(context, items, listener);
    }

    @Override
    public void setListener(ItemClickListener listener) {
        super.setListener(listener);
    }

    @Override
    public void setItems(List<ArticleMoreModel> items) {
        super.setItems(items);
        this.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ArticleViewHolder(inflateView(R.layout.lv_item_package, parent));
    }

    @Override
    protected void bindViewHolder(final RecyclerView.ViewHolder holder, final ArticleMoreModel model, final int position, final ItemClickListener listener) {
        ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
        articleHolder.bind(model, position);
        // The listener is the one the base passed in at bind time, so one set later through
        // setListener reaches a row only when that row is bound again.
        articleHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is captured when the row is bound, so it goes stale if items
                    // move without the row being rebound.
                    listener.onCyclerItem(holder, model, position);
                }
            }
        });
    }


    class ArticleViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView content;
        private TextView price;


        public ArticleViewHolder(View itemView) {
            super(itemView);
            image = findView(itemView, R.id.iv_img);
            title = findView(itemView, R.id.tv_title);
            content = findView(itemView, R.id.tv_content);
            price = findView(itemView, R.id.tv_price);
        }

        public void bind(ArticleMoreModel model, int position) {
            title.setText(model.getTitle());
            content.setText(model.getDescription());
            // The colour resource is turned into an ARGB int and printed in hex, and substring(2)
            // drops the alpha byte for the font tag. For example, 0xFFE84C3D gives "ffe84c3d",
            // which becomes "e84c3d". This needs an alpha of at least 0x10 so that the hex string
            // has eight digits. Only the unit price is coloured; the unit text after it is not.
            price.setText(Html.fromHtml("<font color=\"#" + Integer.toHexString(getContext().getResources().getColor(R.color.price)).substring(2) + "\">" + model.getUnit_price() + "</font>元/㎡"));
            // getActivity casts the adapter's context, so this adapter must be built with a
            // BaseActivity.
            ImageUtil.loadImage(getActivity(),model.getImage(),image);
        }
    }


}
