/*
 * Builds ListView rows for order entries, each showing a name, creation time, destination, image,
 * status label and total. It uses the context and mList fields from ListViewAdapter and casts each
 * list element to GroupOrderDeatilsModel. Rows are reused through a ViewHolder stored in the
 * view's tag. Which name is displayed depends on the current user type reported by BaseActivity.
 */
package com.landelin.ygtool.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.GroupOrderDeatilsModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DateUtil;

import java.util.List;

public class MaterialOrderListAdapter extends ListViewAdapter {

    public MaterialOrderListAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row gets its holder
        // back through getTag.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.lv_item_material_order_list, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.iv_img);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.addressView = (TextView) view.findViewById(R.id.tv_address);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            holder.statusView = (TextView) view.findViewById(R.id.tv_status);
            holder.totalView = (TextView) view.findViewById(R.id.tv_total);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        GroupOrderDeatilsModel material = (GroupOrderDeatilsModel) mList.get(i);
        // Owners see the company name; any other user type sees the nickname.
        if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_OWNER)
            holder.nameView.setText(material.getCompany_name());
        else
            holder.nameView.setText(material.getNickname());
        // create_time is a numeric string in seconds, scaled to milliseconds, e.g. "1500" becomes
        // 1500000L. A null or non-numeric value makes parseLong throw.
        holder.timeView.setText(DateUtil.formatShortDate(Long.parseLong(material.getCreate_time()) * 1000L));

        // getColor returns an ARGB int and toHexString drops leading zeros, so for an opaque color
        // such as 0xFF123456 the string is "ff123456" and substring(2) leaves "123456" for the
        // font tag. Only the label prefix gets that color.
        holder.addressView.setText(Html.fromHtml("<font color=\"#" + Integer.toHexString(context.getResources().getColor(R.color.t4a4a4a)).substring(2) + "\">目的地：</font>" + material.getAddress()));

        ImageUtil.loadImage(context, material.getMain_img().getImage_url(), R.drawable.im_default_load_image, holder.imageView);
        // Status codes "0", "1" and "2" each get their own label, and any other code gets the
        // fallback label.
        if (material.getOrder_status().equals("0"))
            holder.statusView.setText("待付款");
        else  if (material.getOrder_status().equals("1"))
            holder.statusView.setText("已付款");
        else  if (material.getOrder_status().equals("2"))
            holder.statusView.setText("已取消");
        else  holder.statusView.setText("无效订单");

        holder.totalView.setText("总额：￥"+material.getOrder_amount());
        return view;
    }

    private class ViewHolder {
        TextView nameView;
        ImageView imageView;
        TextView timeView;
        TextView addressView;
        TextView totalView;
        TextView statusView;
    }
}
