/*
 * Shows commodity rows with name, count, brand, model, unit price, material and a computed total.
 * getView inflates a row or reuses one, takes the item from the inherited getItem, and
 * DetailHolder.bind fills in the texts.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.CommodityModel;

import java.util.List;

public class MaterialDetailAdapter extends ListViewAdapter {
    public MaterialDetailAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.lv_item_material_detail_list, null);
            holder = new DetailHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            holder.brandView = (TextView) convertView.findViewById(R.id.tv_brand);
            holder.modelView = (TextView) convertView.findViewById(R.id.tv_model);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.materialView = (TextView) convertView.findViewById(R.id.tv_material);
            holder.totalView = (TextView) convertView.findViewById(R.id.tv_total);
            convertView.setTag(holder);
        } else
            holder = (DetailHolder) convertView.getTag();
        // The cast requires each list element to be a CommodityModel; any other type throws
        // ClassCastException.
        CommodityModel commodityModel = (CommodityModel) getItem(position);
        holder.bind(commodityModel);
        return convertView;
    }

    private class DetailHolder {
        TextView nameView;
        TextView countView;
        TextView brandView;
        TextView modelView;
        TextView priceView;
        TextView materialView;
        TextView totalView;

        public void bind(CommodityModel commodityModel) {
            // A null item leaves the texts of whatever item the recycled row showed before.
            if (commodityModel != null) {
                nameView.setText(commodityModel.getName());
                // The amount is shown as stored, with an "x" prefix, e.g. "x2".
                countView.setText("x" + commodityModel.getAmount());
                // Brand and material show the raw brand_id and type_id values after their labels.
                brandView.setText("品牌：" + commodityModel.getBrand_id());
                modelView.setText("型号：" + commodityModel.getModel());
                priceView.setText("单价：￥" + commodityModel.getPrice());
                materialView.setText("材质：" + commodityModel.getType_id());
                // Total is amount times unit price, both parsed as doubles, printed with two
                // decimal places like the screen's total. For example "2" and "15.5" give 31.00. A
                // string that is not numeric, or null, throws from parseDouble.
                totalView.setText("总价：￥" + String.format("%.2f", Double.parseDouble(commodityModel.getAmount()) * Double.parseDouble(commodityModel.getPrice()) * 1));
            }
        }
    }
}
