/*
 * Shows commodity orders as rows. Each row shows a name chosen by the current user type, the
 * creation date, the destination, a joined "name * amount" list of the goods, an image of the
 * first goods item, the status, and a total of order amount plus deposit. A badge view is shown
 * only when the order has news.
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
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.CommodityOrderModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DateUtil;

import java.math.BigDecimal;
import java.util.List;

public class OrderListAdapter extends ListViewAdapter {
    private final int listType;

    public OrderListAdapter(BaseActivity activity, List<CommodityOrderModel> list, int listType) {
        super(activity, list);
        this.listType = listType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_material_order_list, null);
            holder = new OrderHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
            holder.materialView = (TextView) convertView.findViewById(R.id.tv_material);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            holder.totalView = (TextView) convertView.findViewById(R.id.tv_total);
            holder.newsView = convertView.findViewById(R.id.iv_news);
            convertView.setTag(holder);
        } else
            holder = (OrderHolder) convertView.getTag();
        CommodityOrderModel commodityOrderModel = (CommodityOrderModel) mList.get(position);
        // Owners see the company name; every other user type sees the nickname.
        if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_OWNER) {
            holder.nameView.setText(commodityOrderModel.getCompany_name());
        } else {
            holder.nameView.setText(commodityOrderModel.getNickname());
        }
        // create_time is in seconds and is multiplied by 1000L to get milliseconds. A non-numeric
        // or null value throws from parseLong.
        holder.timeView.setText(DateUtil.formatShortDate(Long.parseLong(commodityOrderModel.getCreate_time()) * 1000L));
        // For an opaque color, toHexString gives eight digits such as "ff4a4a4a". substring(2)
        // drops the alpha byte and leaves the six-digit RGB value for the HTML font tag.
        holder.addressView.setText(Html.fromHtml("<font color=\"#" + Integer.toHexString(
                context.getResources().getColor(R.color.t4a4a4a)).substring(2) + "\">目的地：</font>" + commodityOrderModel.getAddress()));
        List<CommodityModel> list = commodityOrderModel.getGoods_list();
        // Uses the first goods item's image. A null or empty goods list passes an empty path along
        // with the default drawable.
        if (commodityOrderModel.getGoods_list() != null && commodityOrderModel.getGoods_list().size() > 0)
            ImageUtil.loadImage(context, commodityOrderModel.getGoods_list()
                    .get(0).getImage_path(), R.drawable.im_default_load_image, holder.imageView);
        else
            ImageUtil.loadImage(context, "", R.drawable.im_default_load_image, holder.imageView);
        String materialText = "";
        if (list != null)
        for (CommodityModel good : list) {
            // The int cast truncates the amount toward zero, so "2.7" shows as 2. Every entry gets
            // a trailing comma.
            materialText = materialText + good.getName() + " * " + (int) Double.parseDouble(good.getAmount()) + ",";
        }
        // Drops the last comma, e.g. "A * 2,B * 3," becomes "A * 2,B * 3". An empty or null goods
        // list leaves the text empty.
        if (!materialText.isEmpty())
            materialText = materialText.substring(0, materialText.length() - 1);
        holder.materialView.setText(Html.fromHtml("<font color=\"#" + Integer.toHexString(
                context.getResources().getColor(R.color.t4a4a4a)).substring(2) + "\">材料：</font>" + materialText));
        holder.statusView.setText(commodityOrderModel.getOrder_type_name());
        // BigDecimal.valueOf uses each double's shortest string form, so "0.1" plus "0.2" adds to
        // 0.3 rather than 0.30000000000000004. The sum is printed through doubleValue, so "100"
        // plus "50" shows "150.0".
        holder.totalView.setText("总额：￥" + (BigDecimal.valueOf(Double.parseDouble(commodityOrderModel.getOrder_amount()))
                .add(BigDecimal.valueOf(Double.parseDouble(commodityOrderModel.getDeposit()))).doubleValue()) + "");
        holder.newsView.setVisibility(commodityOrderModel.isNews() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private class OrderHolder {
        ImageView imageView;
        TextView nameView, timeView, materialView;
        public TextView addressView, totalView, statusView;
        public View newsView;
    }
}
