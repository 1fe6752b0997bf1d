/*
 * Fills list rows with news items: a cover image, title, description, a formatted creation date, a
 * view count and an optional sub-category label. A row is inflated only when no view is offered
 * for reuse, and its views are cached in a holder kept as the row's tag. Scrolling then rebinds
 * the existing views instead of looking them up again.
 */
package com.landelin.ygtool.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.NewsModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DecorateClassroomAdapter extends ListViewAdapter{

    public DecorateClassroomAdapter(BaseActivity context, List items) {
        super(context, items);
    }

    /**
     * Holds only the item from the most recent getView call, since each call overwrites it.
     */
    private NewsModel news;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassroomViewHolder holder = null;
        if (convertView == null){
            holder = new ClassroomViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.lv_item_decoration_classroom, null);
            holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.categoryView = (TextView) convertView.findViewById(R.id.tv_category);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.viewCountView = (TextView) convertView.findViewById(R.id.tv_see);

            convertView.setTag(holder);
        }else {
            holder = (ClassroomViewHolder) convertView.getTag();
        }

        news = (NewsModel) getItem(position);
        ImageUtil.loadImage(context, news.getImage(), R.drawable.im_default_load_image, holder.photoView);
        holder.titleView.setText(news.getTitle());
        holder.contentView.setText(news.getDescription());
        holder.categoryView.setText(news.getCategory_id());
        // The creation time is used directly as epoch milliseconds, with no scaling; it must be
        // numeric text, or Long.parseLong throws NumberFormatException and the row fails to bind.
        String time = formatTime("yyyy/MM/dd",Long.parseLong("" + news.getCreate_time()));
        holder.timeView.setText(time);
        holder.viewCountView.setText(news.getView());

        // 判断小标题是否为空
        if (!TextUtils.isEmpty(news.getSub_category_name())){
            // A non-empty sub-category name replaces the text set above and the label is shown; a
            // null or empty one takes the else branch, which sets the label to GONE so that no
            // blank tag keeps its space.
            holder.categoryView.setText(news.getSub_category_name());
            holder.categoryView.setVisibility(View.VISIBLE);
        }else {
            holder.categoryView.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the default locale and time zone; for
     * example, 0 ms with "yyyy/MM/dd" in UTC gives "1970/01/01".
     */
    protected String formatTime(String format, Long millisecond) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        Date date = new Date(millisecond);
        return df.format(date);
    }

    private class ClassroomViewHolder{
        private ImageView photoView;
        private TextView titleView;
        private TextView contentView;
        private TextView categoryView;
        private TextView timeView;
        private TextView viewCountView;
    }
}
