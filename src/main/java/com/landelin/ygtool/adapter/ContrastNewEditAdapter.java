/*
 * Shows check steps as editable rows with a photo, a description and up, down and delete controls,
 * and counts rows by checkSteps instead of the inherited data. Each getView rebinds a per-row
 * holder. A tap on the row opens EditRemoteActivity for the step, while the arrows and delete send
 * reorder or delete requests through ProtocolBill with the public processId. In read-only mode the
 * arrows' container is hidden and all taps are ignored. onActivityResult copies an edited name and
 * description back into the item at editingPosition.
 */
package com.landelin.ygtool.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.qualityline.EditRemoteActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.InspectedShowModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DialogUtil;

import java.util.List;

public class ContrastNewEditAdapter extends CheckContrastAdapter {

    /**
     * Stamped onto the step before editing and sent with every reorder and delete request; it is
     * null until assigned.
     */
    public String processId;
    /**
     * Row whose edit result onActivityResult applies; -1 means no result is applied. Nothing in
     * this class sets it.
     */
    public int editingPosition = -1;
    private boolean readOnly = false;

    public ContrastNewEditAdapter(BaseProtocolActivity activity, List<InspectedShowModel.StandStepModel> standSteps,
                                  List<InspectedShowModel.CheckStepModel> checkSteps, List<InspectedShowModel.PhotoDataModel> photoData,
                                  String upUid, boolean readOnly) {
        super(activity, standSteps, checkSteps, photoData, upUid);
        this.readOnly = readOnly;
    }

    @Override
    public int getCount() {
        return checkSteps == null ? 0 : checkSteps.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ContrastNewViewHolder holder;
        if (view == null) {
            holder = new ContrastNewViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_contrast_new_edit, null);
            holder.photoView = (ImageView) view.findViewById(R.id.iv_default);
            holder.infoView = (TextView) view.findViewById(R.id.tv_check_info);
            holder.rowView = view.findViewById(R.id.rl_view);
            holder.upView = (ImageView) view.findViewById(R.id.iv_up);
            holder.downView = (ImageView) view.findViewById(R.id.iv_down);
            holder.deleteView = (ImageView) view.findViewById(R.id.iv_delete);
            view.setTag(holder);
        } else {
            holder = (ContrastNewViewHolder) view.getTag();
        }
        holder.bind(position);
        return view;
    }

    private class ContrastNewViewHolder implements View.OnClickListener {
        private ImageView photoView;
        private TextView infoView;
        public View rowView;
        public ImageView upView;
        public ImageView downView;
        public ImageView deleteView;
        private int position;
        private InspectedShowModel.CheckStepModel item;

        /**
         * Rebinds on every getView, so the holder's position and step match the recycled row; the
         * photo is loaded from the step's photo value into iv_default.
         */
        public void bind(int position) {
            this.position = position;
            item = checkSteps.get(position);
            ImageUtil.loadImage(activity, item.getPhoto(), photoView);
            infoView.setText(item.getDescription());
            if (readOnly) {
                ((View) upView.getParent()).setVisibility(View.GONE);
            } else {
                ((View) upView.getParent()).setVisibility(View.VISIBLE);
            }
            rowView.setOnClickListener(this);
            upView.setOnClickListener(this);
            downView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read-only rows ignore every tap, including opening the step for editing.
            if (readOnly) {
                return;
            }
            switch (v.getId()) {
                case R.id.rl_view:
                    item.setProcess_id(processId);
                    activity.startActivityForResult(EditRemoteActivity.class, item, BaseActivity.REQUEST_CODE_EDIT_REMOTE);
                    break;

                // Up at position 0 does nothing, and two rows at position 1 send an empty other id
                // with row 0's id. Otherwise it sends the previous row's id, then this row's:
                // position 2 of 4 sends row 1's id with row 2's.
                case R.id.iv_up:
                    if (position == 0) {// 第一位置
                        return;
                    } else if (position == 1 && getCount() == 2) { // 只有两个任务
                        move(item.getTask_id(), "", checkSteps.get(position - 1).getId());
                    } else {
                        move(item.getTask_id(), checkSteps.get(position - 1).getId(), item.getId());
                    }
                    break;
                // Down at the last row does nothing, and the second-to-last row sends an empty
                // other id with its own id. Otherwise it sends the id two rows below: position 0
                // of 4 sends row 2's id with row 0's.
                case R.id.iv_down:
                    if (position == getCount() - 1) {// 最后位置
                        return;
                    } else if (position == getCount() - 2) { // 倒数第二位置
                        move(item.getTask_id(), "", item.getId());
                    } else {
                        move(item.getTask_id(), checkSteps.get(position + 2).getId(), item.getId());
                    }
                    break;
                case R.id.iv_delete:
                    confirmDelete();
                    break;
            }
        }

        // 交换顺序
        public void move(String task_id, String other_id, String item_id) {
            // Adds false to the activity's isControl list and shows its dialog before handing the
            // request to ProtocolBill with the activity.
            activity.isControl.add(false);
            activity.showDialog();
            ProtocolBill.getInstance().orderTaskItem(activity, task_id, processId, other_id, item_id);
        }

        private void confirmDelete() {
            DialogUtil.createConfirmDialog(activity, "删除", "确认要删除该验收", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs only on confirm, using the step bound to this holder at that moment and
                    // the current user's id.
                    activity.isControl.add(false);
                    activity.showDialog();
                    ProtocolBill.getInstance().deleteTaskItem(activity, processId, item.getId(), BaseActivity.getNowUser().getUserid());
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is applied only on RESULT_OK, for request code 94, and only once
        // editingPosition has been set. The returned item is read from the "data" serializable
        // extra, and only its name and description are copied, so the row's other fields keep
        // their values.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 94:
                    if (editingPosition != -1) {
                        InspectedShowModel.PhotoDataModel edit = (InspectedShowModel.PhotoDataModel) data
                                .getSerializableExtra("data");
                        ((InspectedShowModel.PhotoDataModel) getItem(editingPosition)).setName(edit.getName());
                        ((InspectedShowModel.PhotoDataModel) getItem(editingPosition)).setDescription(edit.getDescription());
                    }
                    break;
            }
        }
    }
}
