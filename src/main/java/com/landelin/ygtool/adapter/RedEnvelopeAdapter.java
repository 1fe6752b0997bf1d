/*
 * Lists the user's red envelopes in a ListView, each row showing an icon, a title, the content
 * text, an expiry date and either the amount or a status word. Rows reuse their child views
 * through a holder stored in the view tag. The model for the row being drawn is kept in a field.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.RedEnvelopeModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

/**
 * 我的红包adapter.
 *
 */
public class RedEnvelopeAdapter extends ListViewAdapter {
    private RedEnvelopeModel model;

    public RedEnvelopeAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedEnvelopeHolder holder;
        if (convertView == null) {
            holder = new RedEnvelopeHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_red_envelope, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_red_envelope);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            holder.yuanView = (TextView) convertView.findViewById(R.id.tv_yuan);
            convertView.setTag(holder);
        } else {
            holder = (RedEnvelopeHolder) convertView.getTag();
        }
        model = (RedEnvelopeModel) getItem(position);
        ImageUtil.loadImage(context, "", holder.iconView);
        holder.titleView.setText("示例公司的红包");
        holder.contentView.setText(model.getContent());
        // The date parts are joined with dots and no padding, so month 3 and day 5 appear as
        // ".3.5" before the 到期 suffix.
        holder.timeView.setText(model.getYear() + "." + model.getMonth() + "." + model.getDay() + "到期");
        // The status is compared as a string. "1" shows the unopened text and hides the yuan unit,
        // "2" shows the amount followed by the yuan unit, and "3" shows the expired text. Because
        // equals is called on the literal, a null status matches none of these.
        if ("1".equals(model.getStatus())) {
            holder.moneyView.setText("未打开");
            holder.yuanView.setVisibility(View.GONE);
        } else if ("2".equals(model.getStatus())) {
            holder.moneyView.setText(model.getMoney());
            holder.yuanView.setVisibility(View.VISIBLE);
        } else if ("3".equals(model.getStatus())) {
            holder.moneyView.setText("已过期");
            holder.yuanView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class RedEnvelopeHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;
        private TextView moneyView;
        private TextView yuanView;
    }

}
