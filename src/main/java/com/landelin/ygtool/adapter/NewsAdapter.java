/*
 * Feeds news items from the inherited list to a ListView. An optional loop mode reports
 * Integer.MAX_VALUE items and maps each position back onto the list with a modulo. getView
 * recycles rows through a holder kept in the view's tag and fills them from a NewsModel. A tap
 * bumps the local view count, reports the view through ProtocolBill and opens MyWebActivity with
 * the news id and user id. The constructor sets loopMode to false, and no shown code changes it.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.NewsModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewsAdapter extends ListViewAdapter {
    private BaseProtocolActivity protocolActivity;

    /**
     * 是否是无限轮播模式
     */
    private boolean loopMode;

    public NewsAdapter(BaseActivity context, List datas) {
        super(context, datas);
        // The context must be a BaseProtocolActivity, or this cast throws ClassCastException.
        protocolActivity = (BaseProtocolActivity) context;
        loopMode = false;
    }

    /**
     * @return 如果是无限循环且有数据，返回最大数
     */
    @Override
    public int getCount() {
        // Unlike the base class, this assumes mList is not null. With three items, loop mode gives
        // Integer.MAX_VALUE and normal mode gives 3; an empty list gives 0 in both modes.
        return mList.size() == 0 ? 0 : loopMode ? Integer.MAX_VALUE : mList.size();
    }

    /**
     * 返回实际的item位置
     */
    private int toRealPosition(int position) {
        // With three items in loop mode, position 7 maps to 7 % 3 = 1.
        return loopMode ? position % mList.size() : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder;
        if (convertView == null) {
            holder = new NewsViewHolder();
            // Inflating with a null root means the row's root layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_decoration_classroom, null);
            holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.category = (TextView) convertView.findViewById(R.id.tv_category);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.see = (TextView) convertView.findViewById(R.id.tv_see);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }

        // getItem goes through toRealPosition, so this also works for loop-mode positions.
        final NewsModel news = (NewsModel) getItem(position);
        ImageUtil.loadImage(context, news.getImage(), holder.photo);
        holder.title.setText(news.getTitle());
        holder.content.setText(news.getDescription());
        holder.category.setText("");
        // The creation time is turned into text and parsed as a long. It must print as plain
        // integer digits and is read as epoch milliseconds, shown in the default time zone.
        holder.time.setText(formatTime("yyyy/MM/dd", Long.parseLong(news.getCreate_time() + "")));
        holder.see.setText(news.getView());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> datas = new HashMap<>();
                LogUtil.logDebug("vf_yg_news", "点啦点啦点啦点啦点啦点啦点啦点啦");
                datas.put("id", news.getId());
                datas.put("uid", BaseActivity.getNowUser() == null ? "" : BaseActivity.getNowUser().getUserid());
                // The view count must be a numeric string or the tap throws NumberFormatException.
                // For example, "41" becomes "42".
                news.setView((Long.parseLong(news.getView()) + 1) + "");
                // When no user is logged in, this sends "2" as the user id, while the intent
                // extras above carry an empty string.
                ProtocolBill.getInstance().submitLaudViewRemark(protocolActivity, BaseProtocolActivity.getNowUser() == null ? "2" : BaseProtocolActivity.getNowUser().getUserid(), news.getId(), "2", "0");
                context.startActivity(MyWebActivity.class, datas);
                // Refreshes only in normal mode, so the row shows the incremented count.
                if (!loopMode) notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(toRealPosition(position));
    }

    @Override
    public long getItemId(int position) {
        // In loop mode this is the raw position, not the index into the list.
        return position;
    }

    /**
     * 格式化时间
     */
    protected String formatTime(String dfs, Long time) {
        // A new formatter is built on each call using the default locale and time zone.
        return new SimpleDateFormat(dfs).format(new Date(time));
    }

    private class NewsViewHolder {
        private ImageView photo;
        private TextView title;
        private TextView content;
        private TextView category;
        private TextView time;
        private TextView see;
    }
}
