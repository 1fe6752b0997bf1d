/*
 * Lists photo check items as editable rows with a title, a description and up, down and delete
 * controls, each row driven by a holder that is rebound to its position on every getView. A tap on
 * the row opens EditLocaleActivity for the item, while the arrows and delete send reorder or
 * delete requests through ProtocolBill. Each request carries the public processId, so it must be
 * set before any tap. In read-only mode the arrows' container is hidden and every tap is ignored.
 */
package com.landelin.ygtool.adapter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.qualityline.EditLocaleActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.InspectedShowModel;
import com.landelin.ygtool.util.DialogUtil;

import java.util.ArrayList;

public class ContrastEditAdapter extends PhotoContrastAdapter {

    /**
     * Stamped onto the item before editing and sent with each reorder and delete request; it is
     * null until assigned.
     */
    public String processId;

    private boolean readOnly = false;

    public ContrastEditAdapter(BaseProtocolActivity activity, ArrayList<InspectedShowModel.PhotoDataModel> photos, boolean readOnly) {
        super(activity, photos, "");
        this.readOnly = readOnly;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ContrastViewHolder holder;
        if (view == null) {
            holder = new ContrastViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_contrast_list_edit, null);
            holder.titleView = (TextView) view.findViewById(R.id.tv_check_title);
            holder.infoView = (TextView) view.findViewById(R.id.tv_check_info);
            holder.rowView = view.findViewById(R.id.rl_view);
            holder.upView = (ImageView) view.findViewById(R.id.iv_up);
            holder.downView = (ImageView) view.findViewById(R.id.iv_down);
            holder.deleteView = (ImageView) view.findViewById(R.id.iv_delete);
            view.setTag(holder);
        } else {
            holder = (ContrastViewHolder) view.getTag();
        }
        holder.bind(position);
        return view;
    }

    private class ContrastViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView infoView;
        public View rowView;
        public ImageView upView;
        public ImageView downView;
        public ImageView deleteView;
        private int position;
        private InspectedShowModel.PhotoDataModel item;

        /**
         * Called on every getView, so the holder's position and item always match the row now
         * shown, and the click handlers act on that row.
         */
        public void bind(int position) {
            this.position = position;
            item = photos.get(position);
            titleView.setText(item.getName());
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
            // Read-only rows ignore every tap, including taps on the row itself, even though the
            // listeners stay attached.
            if (readOnly) {
                return;
            }
            switch (v.getId()) {
                case R.id.rl_view:
                    item.setProcess_id(processId);
                    activity.startActivityForResult(EditLocaleActivity.class, item, BaseActivity.REQUEST_CODE_EDIT_LOCALE);
                    break;

                // Up at position 0 does nothing. With exactly two rows, position 1 sends an empty
                // other id and row 0's id. Otherwise it sends the previous row's id, then this
                // row's id: position 3 sends row 2's id with row 3's.
                case R.id.iv_up:
                    if (position == 0) {// 第一位置
                        return;
                    } else if (position == 1 && getCount() == 2) { // 只有两个任务
                        move(item.getTask_id(), "", photos.get(position - 1).getId());
                    } else {
                        move(item.getTask_id(), photos.get(position - 1).getId(), item.getId());
                    }
                    break;
                // Down at the last row does nothing. At the second-to-last row it sends an empty
                // other id with this row's id. Otherwise it sends the id of the row two below:
                // position 1 of 5 sends row 3's id with row 1's.
                case R.id.iv_down:
                    if (position == getCount() - 1) {// 最后位置
                        return;
                    } else if (position == getCount() - 2) { // 倒数第二位置
                        move(item.getTask_id(), "", item.getId());
                    } else {
                        move(item.getTask_id(), photos.get(position + 2).getId(), item.getId());
                    }
                    break;
                case R.id.iv_delete:
                    confirmDelete();
                    break;
            }
        }

        // 交换顺序
        public void move(String task_id, String other_id, String item_id) {
            // Every request first adds false to the activity's isControl list and shows its
            // dialog; the activity itself is handed to ProtocolBill.
            activity.isControl.add(false);
            activity.showDialog();
            ProtocolBill.getInstance().orderTaskItem(activity, task_id, processId, other_id, item_id);
        }

        private void confirmDelete() {
            DialogUtil.createConfirmDialog(activity, "删除", "确认要删除该验收", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs only when the confirm button is chosen; the request uses the item bound
                    // to this holder at that moment and the current user's id.
                    activity.isControl.add(false);
                    activity.showDialog();
                    ProtocolBill.getInstance().deleteTaskItem(activity, processId, item.getId(), BaseActivity.getNowUser().getUserid());
                    dialog.dismiss();
                }
            }).show();
        }
    }
}
