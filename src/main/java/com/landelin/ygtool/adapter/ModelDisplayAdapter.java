/*
 * Lists sample designs in a ListView, each row showing the sample image, room type, style,
 * material and a selection mark. Rows reuse their child views through a holder kept in the view
 * tag. The public selectMode flag decides whether the selection mark is shown at all, and each
 * model's own select state picks the checked or unchecked image. Both are read only when a row is
 * bound, so changes show after the list redraws.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.SampleModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

/**
 * 样板展示adpater
 */
public class ModelDisplayAdapter extends ListViewAdapter {
    /**
     * Indexed by room id minus one, so valid room ids run from 1 to 8.
     */
    String roomTypes[] = new String[]{"客厅", "储物间", "餐厅", "厨房", "卫生间", "阳台", "主卧室", "次卧室"};
    public boolean selectMode = false;

    public ModelDisplayAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModelDisplayHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_model_dispay, null);
            holder = new ModelDisplayHolder();
            holder.selectView = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.sampleImage = (ImageView) convertView.findViewById(R.id.iv_sample);
            holder.roomTypeView = (TextView) convertView.findViewById(R.id.tv_roomtype);
            holder.styleView = (TextView) convertView.findViewById(R.id.tv_style);
            holder.materialView = (TextView) convertView.findViewById(R.id.tv_material);
            convertView.setTag(holder);
        } else {
            holder = (ModelDisplayHolder) convertView.getTag();
        }
        SampleModel model = (SampleModel) getItem(position);
        ImageUtil.loadImage(context, model.getImage(), R.drawable.im_default_load_image, holder.sampleImage);
        // room_id is parsed as a decimal string; for example "3" gives index 2, which is "餐厅". A
        // non-numeric id, or one outside 1 to 8, throws.
        holder.roomTypeView.setText(roomTypes[Integer.parseInt(model.getRoom_id()) - 1]);
        holder.styleView.setText(model.getStyle());
        holder.materialView.setText(model.getMaterial());
        if (model.isSelect()) {
            holder.selectView.setBackgroundResource(R.drawable.ic_checked_album_title);
        } else {
            holder.selectView.setBackgroundResource(R.drawable.ic_check_album_title);
        }
        holder.selectView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private class ModelDisplayHolder {
        ImageView sampleImage;
        TextView styleView;
        TextView materialView;
        TextView roomTypeView;
        ImageView selectView;
    }
}
