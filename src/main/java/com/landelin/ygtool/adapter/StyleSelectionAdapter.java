/*
 * Lists ProcessModel steps with an image, a name and a status badge. The status code maps to a
 * label: "0" is not started (未开始), "1" started (已开始), "2" awaiting acceptance (待验收), "3" completed
 * (已完成), and any other value, null included, shows as not started. Tapping a row opens
 * ConfirmMaterialActivity for a result, passing the step id and the project id. On a not-started
 * step of type 2, the badge also works as a button. When the current user is a foreman, it adds
 * false to the activity's isControl, shows a dialog and asks ProtocolBill to set the task status.
 * The badge click casts the context to BaseProtocolActivity.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.decoration.ConfirmMaterialActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.qualityline.HoldModel;
import com.landelin.ygtool.model.qualityline.ProcessModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StyleSelectionAdapter extends ListViewAdapter {


    /**
     * Shared and public. Each bind overwrites it with the row being drawn, and a badge tap sets it
     * to the tapped step, so it holds whichever of these happened last.
     */
    public ProcessModel selectedModel;
    public HashMap<String, HoldModel.TList> tListMap = new HashMap<>();
    private String projectId;

    public StyleSelectionAdapter(BaseActivity context, List mList, String projectId) {
        super(context, mList);
        this.projectId = projectId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StyleViewHolder holder;
        if (convertView == null) {
            holder = new StyleViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_style_selection, null);
            holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (StyleViewHolder) convertView.getTag();
        }
        selectedModel = (ProcessModel) getItem(position);
        if (selectedModel.getImg_path() != null) {
            ImageUtil.loadImage(context, selectedModel.getImg_path(), holder.photo);
        }
        holder.title.setText(selectedModel.getName());
        // Clears whatever a recycled view kept from its last row before the branches run.
        // setOnClickListener marks a view as clickable even when given null, so
        // setClickable(false) must come after it.
        holder.status.setOnClickListener(null);
        holder.status.setClickable(false);
        holder.status.setTag(null);
        // Calling equals on the constant means a null status falls through to the last branch
        // instead of throwing an exception.
        if ("0".equals(selectedModel.getStatus())) {
            holder.status.setTextColor(context.getResources().getColor(R.color.tffd333));
            holder.status.setBackgroundResource(R.drawable.btn_bg_status_change1);
            holder.status.setText("未开始");
            // Only a not-started step of type 2 gets a badge button; the other not-started rows
            // look the same but ignore taps.
            if (selectedModel.getType() == 2) {
                holder.status.setTag(selectedModel);
                holder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the step from the tag rather than from selectedModel. By the time
                        // of the tap, selectedModel points at the last row that was bound.
                        selectedModel = (ProcessModel) v.getTag();
                        // Taps from users who are not foremen do nothing.
                        if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_FOREMAN) {
                            ((BaseProtocolActivity) context).isControl.add(false);
                            ((BaseProtocolActivity) context).showDialog();
                            // The dialog is shown before the status request is sent, and the
                            // request uses the current user's id, the step id and projectId.
                            ProtocolBill.getInstance().setTaskStatus((BaseProtocolActivity) context,
                                    BaseActivity.getNowUser().getUserid(), selectedModel.getId(), projectId);
                        }
                    }
                });
            }
        } else if ("1".equals(selectedModel.getStatus())) {
            holder.status.setTextColor(context.getResources().getColor(R.color.tffffff));
            holder.status.setBackgroundResource(R.drawable.btn_bg_status_change2);
            holder.status.setText("已开始");
        } else if ("2".equals(selectedModel.getStatus())) {
            holder.status.setTextColor(context.getResources().getColor(R.color.tffffff));
            holder.status.setBackgroundResource(R.drawable.btn_bg_status_change2);
            holder.status.setText("待验收");
        } else if ("3".equals(selectedModel.getStatus())) {
            holder.status.setTextColor(context.getResources().getColor(R.color.tffffff));
            holder.status.setBackgroundResource(R.drawable.btn_bg_status_change3);
            holder.status.setText("已完成");
        } else {
            holder.status.setTextColor(context.getResources().getColor(R.color.tffd333));
            holder.status.setBackgroundResource(R.drawable.btn_bg_status_change1);
            holder.status.setText("未开始");
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> data = new HashMap<String, Object>();
                // The item is fetched by position when the row is tapped. The keys "i_id" and
                // "project_id" go to ConfirmMaterialActivity, and REQUEST_CODE_CONFIRM_MATERIAL
                // marks its result.
                data.put("i_id", ((ProcessModel) getItem(position)).getId());
                data.put("project_id", projectId);
                context.startActivityForResult(ConfirmMaterialActivity.class, data, BaseActivity.REQUEST_CODE_CONFIRM_MATERIAL);
            }
        });
        return convertView;
    }

    private class StyleViewHolder {
        private TextView title;
        private TextView status;
        private ImageView photo;
    }
}
