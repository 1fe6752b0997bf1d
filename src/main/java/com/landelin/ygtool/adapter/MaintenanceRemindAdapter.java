/*
 * Fills list rows with warranty-maintenance entries. Each row shows a category name, a warranty
 * period, a reminder icon, contact fields, and a thumbnail with a photo count. getView reuses a
 * recycled row when it gets one; otherwise it inflates the row layout and caches the child views
 * in a MaintenanceViewHolder stored as the view's tag. It then binds the
 * ShowMaintenanceChildModel.InfoBean at that position. Tapping the thumbnail opens
 * ViewBigPicActivity on the entry's image paths.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.ShowMaintenanceChildModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaintenanceRemindAdapter extends ListViewAdapter {


    /**
     * Elements of the list are read back as ShowMaintenanceChildModel.InfoBean in getView, so any
     * other element type throws ClassCastException when its row is bound.
     */
    public MaintenanceRemindAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Only a fresh row is inflated and given a holder; a recycled row already carries its
        // holder as the tag, which is read back right after this block.
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_maintenance_remind_owner, null);
            MaintenanceViewHolder holder = new MaintenanceViewHolder();
            holder.nameText = (TextView) v.findViewById(R.id.tv_name);
            holder.timeText = (TextView) v.findViewById(R.id.tv_time);
            holder.remindIcon = (ImageView) v.findViewById(R.id.iv_remind);
            holder.companyText = (TextView) v.findViewById(R.id.tv_company1);
            holder.managerText = (TextView) v.findViewById(R.id.tv_manager1);
            holder.addressText = (TextView) v.findViewById(R.id.tv_address1);
            holder.phoneText = (TextView) v.findViewById(R.id.tv_phone1);
            holder.photoImage = (ImageView) v.findViewById(R.id.iv_photo);
            holder.photoSizeText = (TextView) v.findViewById(R.id.tv_photo_size1);
            v.setTag(holder);
        }
        MaintenanceViewHolder holder = (MaintenanceViewHolder) v.getTag();
        final ShowMaintenanceChildModel.InfoBean infoBean = (ShowMaintenanceChildModel.InfoBean) getItem(position);
        holder.nameText.setText(infoBean.getCategory_name());
        // A value of "0" in either warranty field leaves the period blank. Otherwise both fields
        // are seconds since the epoch, multiplied by 1000 for Date: 86400 becomes 86400000 ms, one
        // day after the epoch, and the row reads start至end.
        if ("0".equals(infoBean.getWarranty_start_time()) || "0".equals(infoBean.getWarranty_end_time())) {
            holder.timeText.setText("");
        } else {
            String startDate = formatDate("yyyy/MM/dd", Long.parseLong(infoBean.getWarranty_start_time()) * 1000);
            String endDate = formatDate("yyyy/MM/dd", Long.parseLong(infoBean.getWarranty_end_time()) * 1000);
            holder.timeText.setText(startDate + "至" + endDate);
        }
        // Notice "1" selects ic_remind_un; any other value, null included, selects ic_remind.
        holder.remindIcon.setImageResource("1".equals(infoBean.getNotice()) ? R.drawable.ic_remind_un : R.drawable.ic_remind);
        holder.companyText.setText(infoBean.getCompany_name());
        holder.managerText.setText(infoBean.getManager());
        holder.addressText.setText(infoBean.getAddress());
        holder.phoneText.setText(infoBean.getMobile());

        // The first image is the thumbnail and the count is the full list size, so three images
        // show "3张". The click handler skips null paths, so the viewer can get fewer entries than
        // the count.
        if (!infoBean.getImage().isEmpty()) {
            ImageUtil.loadImage(context, infoBean.getImage().get(0).getImage(), R.drawable.im_default_load_image, holder.photoImage);
            holder.photoSizeText.setText(infoBean.getImage().size()+"张");
            holder.photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    List<String> list = new ArrayList<>();
                    for (ShowMaintenanceChildModel.InfoBean.ImageBean img : infoBean.getImage()) {
                        if (null != img.getImage())
                            list.add(img.getImage());
                    }
                    map.put("list", list);
                    // The viewer opens at the first image, passed as an Integer.
                    map.put("position", 0);
                    context.startActivity(ViewBigPicActivity.class, map);
                }
            });
        } else {
            // Rows without images reset the thumbnail to the placeholder, because a recycled row
            // may still show an earlier entry's picture.
            holder.photoImage.setImageResource(R.drawable.im_default_load_image);
            holder.photoSizeText.setText(0+"张");
            holder.photoImage.setClickable(false);
        }
        return v;
    }

    /**
     * Builds a new SimpleDateFormat on each call with the default locale and time zone, so the
     * same timestamp can print as a different day in different zones.
     */
    protected String formatDate(String format, Long time) {
        return new SimpleDateFormat(format).format(new Date(time));
    }

    private class MaintenanceViewHolder {
        private TextView nameText;  // 名称
        private TextView timeText;  // 时间
        private ImageView remindIcon;  // 提醒图标
        private TextView companyText;  // 安装公司
        private TextView managerText;  // 经办人
        private TextView addressText;  // 地址
        private TextView phoneText;  // 电话
        private ImageView photoImage;  // 凭证图片列表
        private TextView photoSizeText;  // 图片数量
    }
}
