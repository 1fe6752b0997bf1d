/*
 * Fills each row of a list with one article: a cover image, a title, a one-line summary, a price
 * with its unit, a view count and a creation time. When the list hands back a recycled view,
 * getView reuses the holder tagged on it; only a fresh row is inflated and has its child views
 * looked up. bind then reads the model at that position and writes the text fields again, so those
 * never keep a previous article's values.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.ArticleMoreModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DateUtil;

import java.util.List;

public class ArticleListAdapter extends ListViewAdapter {
    public ArticleListAdapter(BaseActivity context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ArticleViewHolder holder;
        // Recycled rows already carry their holder in the tag, which is set below when the row is
        // first inflated.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.lv_item_fragment_case_or_combination_list, null);
            holder = new ArticleViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ArticleViewHolder) view.getTag();
        }
        holder.bind(position);
        return view;
    }

    /**
     * Caches the row's child views so the id lookups happen once per inflated row rather than on
     * every bind.
     */
    private class ArticleViewHolder {
        private View itemView;
        private ImageView photo;
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;
        private TextView viewCountView;
        private TextView priceView;
        private TextView priceUnitView;

        private ArticleMoreModel article;

        public ArticleViewHolder(View itemView) {
            this.itemView = itemView;
            photo = findView(itemView, R.id.iv_photo);
            titleView = findView(itemView, R.id.tv_title);
            contentView = findView(itemView, R.id.tv_content);
            timeView = findView(itemView, R.id.tv_time);
            viewCountView = findView(itemView, R.id.tv_see);
            priceView = findView(itemView, R.id.tv_price);
            priceUnitView = findView(itemView, R.id.tv_price_unit);
        }

        /**
         * The generic return lets callers assign to any View subtype without a cast; a wrong id or
         * type fails with ClassCastException at the assignment.
         */
        private <T extends View> T findView(View view, int resId) {
            return (T) view.findViewById(resId);
        }

        private void bind(int position) {
            // Items in the list must be ArticleMoreModel, otherwise this cast throws.
            article = (ArticleMoreModel) getItem(position);
            if (article.getImage() != null) {
                ImageUtil.loadImage(context, article.getImage(), R.drawable.im_default_load_image, photo);
            }

            StringBuffer sb = new StringBuffer();
            String htype = article.getHouse_type();
            String area = "";
            // Category "2" shows the total price in 元 and puts the area in the summary. Every
            // other category shows the unit price per square metre and leaves area empty, so the
            // area segment is dropped.
            if ("2".equals(article.getCategory_id())) {
                area = article.getArea();
                priceView.setText(article.getPrice());
                priceUnitView.setText("元");
            } else {
                priceView.setText(article.getUnit_price());
                priceUnitView.setText("元/㎡");
            }
            String style = article.getStyle();
            // A null or empty segment is left out along with its slash. The area is parsed as a
            // double and truncated: house type "3室2厅", area "120.5", style "现代" and description
            // "d" give "3室2厅/120㎡/现代/d". A non-numeric area throws NumberFormatException.
            sb.append(htype == null || htype.isEmpty() ? "" : htype + "/")
                    .append(area == null || area.isEmpty() ? "" : (int) Double.parseDouble(area) + "㎡/")
                    .append(style == null || style.isEmpty() ? "" : style + "/")
                    .append(article.getDescription());

            contentView.setText(sb.toString());
            titleView.setText(article.getTitle());
            viewCountView.setText(article.getView());
            String ct = article.getCreate_time();
            if (ct != null && !ct.isEmpty()) {
                // create_time is a count of seconds held as a string. It must fit in an int, and a
                // non-numeric value throws.
                timeView.setText(DateUtil.formatSecondsDate(Integer.parseInt(ct)));
            } else timeView.setText("");
        }
    }

}
