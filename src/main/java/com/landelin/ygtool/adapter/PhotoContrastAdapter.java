/*
 * Lists inspection photos as rows with a name, a description and an acceptance checkbox. The box
 * is checked when the adapter-wide status is "3" or the photo's own status is "1". While status is
 * not "3", owners can toggle it, which updates the photo and sends a single acceptance through
 * ProtocolBill; other users see it read-only.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.InspectedShowModel;

import java.util.ArrayList;

public class PhotoContrastAdapter extends ListViewAdapter {
    /**
     * Compared with "3" on every bind; that value checks every box and locks it.
     */
    public String status;
    protected BaseProtocolActivity activity;
    public int selectedIndex = -1;
    /**
     * Sum of all photo statuses taken at construction; toggling a checkbox does not update it.
     */
    public int statusTotal = 0;
    protected ArrayList<InspectedShowModel.PhotoDataModel> photos;
    public String type;
    public String taskId;

    /**
     * Each photo status must parse as an integer, or the constructor throws NumberFormatException.
     * Example: statuses "1", "0" and "1" give statusTotal 2.
     */
    public PhotoContrastAdapter(BaseProtocolActivity context, ArrayList<InspectedShowModel.PhotoDataModel> photos, String taskId) {
        super(context, photos);
        this.activity = context;
        this.photos = photos;
        for (InspectedShowModel.PhotoDataModel photo : photos) {
            statusTotal += Integer.parseInt(photo.getStatus());
        }
        this.taskId = taskId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContrastViewHolder holder = null;
        if (convertView == null) {
            holder = new ContrastViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contrast_list, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_check_title);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.tv_check_info);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
            convertView.setTag(holder);
        } else {
            holder = (ContrastViewHolder) convertView.getTag();
        }
        // The holder reads the photo for this position and rebinds every view, so a recycled row
        // shows nothing of its previous photo.
        holder.bind(position);
        return convertView;
    }

    private class ContrastViewHolder {
        private TextView nameText;
        private TextView descriptionText;
        public CheckBox checkBox;
        private InspectedShowModel.PhotoDataModel photoData;

        public void bind(final int position) {

            photoData = photos.get(position);
            nameText.setText(photoData.getName());
            descriptionText.setText(photoData.getDescription());

            // The old listener is removed before setChecked, so restoring a recycled box does not
            // send an acceptance for whatever photo it showed before.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked("3".equals(status) || "1".equals(photoData.getStatus()));
            checkBox.setTextColor(activity.getResources().getColor(R.color.taaaaaa));
            checkBox.setBackgroundResource(R.drawable.shape_round_check_bg_nor);
            if (BaseProtocolActivity.getNowType() == BaseActivity.USER_TYPE_OWNER &&
                    !"3".equals(status)) {
                checkBox.setText(checkBox.isChecked() ? "已验收" : "确认验收");
                checkBox.setTextColor(activity.getResources().getColor(checkBox.isChecked() ? R.color.taaaaaa : R.color.t333333));
                checkBox.setBackgroundResource(checkBox.isChecked() ? R.drawable.shape_round_check_bg_nor : R.drawable.shape_round_check_bg_sel);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Adds false to the activity's isControl list and shows its dialog. The
                        // new status is written into the model so later binds show it, then the
                        // request goes out with the owner id, this adapter's taskId and the
                        // photo's task and id.
                        activity.isControl.add(false);
                        activity.showDialog();
                        photoData.setStatus(isChecked ? "1" : "0");
                        ProtocolBill.getInstance().acceptSingleInspection(activity, BaseProtocolActivity.getNowUser().getOwner_id(),
                                taskId, photoData.getTask_id(), photoData.getId(), isChecked ? "1" : "0");
                    }
                });
            } else {
                checkBox.setText(checkBox.isChecked() ? "已验收" : "待验收");
                checkBox.setBackgroundResource(R.drawable.shape_round_check_bg_nor);
                // Non-owners, and every user once status is "3", get a label they cannot toggle.
                checkBox.setClickable(false);
            }
        }
    }
}
