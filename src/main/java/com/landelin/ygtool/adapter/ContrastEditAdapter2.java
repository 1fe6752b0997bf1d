/*
 * Shows an editable list of inspection steps, one row per StandStepModel, with edit, move-up,
 * move-down and delete controls. getView recycles rows through a StepItemHolder kept in the view
 * tag, and bind points that holder at the row's current step each time. Editing opens
 * EditProcessActivity. Moves and deletes show the activity's dialog and send a ProtocolBill
 * request carrying processId, and steps itself is left unchanged here. In preview mode the whole
 * control strip is hidden.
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
import com.landelin.ygtool.activity.qualityline.EditProcessActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.InspectedShowModel;
import com.landelin.ygtool.util.DialogUtil;

import java.util.ArrayList;

public class ContrastEditAdapter2 extends ListViewAdapter {
    /**
     * Fixed for the adapter's lifetime; bind reads it on every row to show or hide the controls'
     * container.
     */
    private boolean preview=false;
    protected BaseProtocolActivity activity;
    public int position=-1;
    /**
     * Must be set by the owner before any click: it is stamped onto a step before editing and sent
     * with every move and delete request.
     */
    public String processId;
    public String extraId;
    /**
     * The same list reference handed to the base adapter, kept typed so holders can read
     * neighbouring steps' ids without casting.
     */
    protected ArrayList<InspectedShowModel.StandStepModel> steps;

    public ContrastEditAdapter2(BaseProtocolActivity context,
                                ArrayList<InspectedShowModel.StandStepModel> steps, boolean preview) {
        super(context, steps);
        this.activity = context;
        this.preview=preview;
        this.steps = steps;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        StepItemHolder holder = null;
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // stored in its tag, and bind below repoints it at pos.
        if (convertView == null) {
            holder = new StepItemHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_contrast_list_edit, null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_check_title);
            holder.infoView = (TextView) convertView
                    .findViewById(R.id.tv_check_info);
            holder.contentView = convertView.findViewById(R.id.rl_view);

            holder.upButton = (ImageView)convertView.findViewById(R.id.iv_up);
            holder.downButton = (ImageView) convertView.findViewById(R.id.iv_down);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);

            convertView.setTag(holder);
        } else {
            holder = (StepItemHolder) convertView.getTag();
        }
        holder.bind(pos);
        return convertView;
    }

    /**
     * One per row view, and also the click listener for all four controls, so a click acts on
     * whatever step the row was last bound to.
     */
    private class StepItemHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView infoView;
        public View contentView;

        public ImageView upButton;
        public ImageView downButton;
        public ImageView deleteButton;

        private int position;
        private InspectedShowModel.StandStepModel step;

        public StepItemHolder() {

        }

        public void bind(int pos) {
            this.position = pos;
            step = steps.get(position);
            titleView.setText(step.getName());
            infoView.setText(step.getDescription());
            // Hides upButton's parent view, and with it every control inside that container.
            if(preview){
                ((View)upButton.getParent()).setVisibility(View.GONE);
            }else{
                ((View)upButton.getParent()).setVisibility(View.VISIBLE);
            }

            contentView.setOnClickListener(this);

            upButton.setOnClickListener(this);
            downButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.rl_view: //编辑项目
                    // The edit screen receives this step with the adapter's current processId
                    // attached.
                    step.setProcess_id(processId);
                    activity.startActivityForResult(EditProcessActivity.class, step, BaseActivity.REQUEST_CODE_EDIT_PROCESS);
                    break;
                case R.id.iv_up:    //向上
                    // Moving up from the first row does nothing.
                    if (position != 0) {
                        // With exactly two steps, the previous step is sent as the one to move,
                        // with an empty neighbour id, instead of moving this one.
                        if (position == 1 && getCount() == 2) {
                            moveStep(step.getTask_id(), "", steps.get(position - 1)
                                    .getId());
                        } else {
                            // Otherwise this step is sent with the previous step's id as its
                            // neighbour: moving row 3 up passes the id of row 2.
                            String nextId = steps.get(position - 1).getId();
                            moveStep(step.getTask_id(), nextId, step.getId());
                        }
                    }
                    break;
                case R.id.iv_delete://删除
                    confirmDelete();
                    break;
                case R.id.iv_down:  //向下
                    // Moving down from the last row does nothing.
                    if (position != getCount() - 1) {
                        // The second-to-last row is sent with an empty neighbour id; any earlier
                        // row passes the id two places below, so with five steps, row 1 moving
                        // down names the step at row 3.
                        if (position == getCount() - 2)
                            moveStep(step.getTask_id(), "", step.getId());
                        else
                            moveStep(step.getTask_id(),
                                    steps.get(position + 2).getId(), step.getId());
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Shared by both move directions. It flags the activity's isControl list, shows its
         * dialog, then hands the request to ProtocolBill with the activity as receiver; this
         * method does not reorder steps.
         */
        public void moveStep(String taskId, String id, String stepId) {
            activity.isControl.add(false);
            activity.showDialog();
            ProtocolBill.getInstance().orderTaskItem(activity, taskId,
                    processId, id, stepId);
        }

        /**
         * The delete is sent only after the user confirms; the request carries processId, the step
         * id and the current user's id, and the dialog is dismissed right after sending.
         */
        private void confirmDelete() {
            DialogUtil
                    .createConfirmDialog(activity, "删除", "确认要删除该工序",
                            "确定", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface,
                                                    int i) {
                                    activity.isControl.add(false);
                                    activity.showDialog();
                                    ProtocolBill
                                            .getInstance()
                                            .deleteTaskItem(activity, processId,
                                                    step.getId(),
                                                    BaseActivity.getNowUser().getUserid());
                                    dialogInterface.dismiss();
                                }
                            }).show();
        }

    }

}
