/*
 * Feeds an expandable list in which each group is a quality plan entry and its children are that
 * entry's processes. Each row shows a title plus start and end times. A time of 0 means not set;
 * any other value is milliseconds since the epoch. For foremen and company users, processes whose
 * type reads "2" get clickable time texts that pass the process to an OnPlanTimeListener.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.qualityline.ProcessModel;
import com.landelin.ygtool.model.qualityline.QualityDetailsModel;
import com.landelin.ygtool.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * classes : com.landelin.ygtool.adapter.QualityPlanAdapter
 * describe : 验收planadapter
 */
public class QualityPlanAdapter extends BaseExpandableListAdapter {
    private BaseActivity activity;
    /**
     * Raw list that must hold QualityDetailsModel items; getGroupCount treats null as empty.
     */
    private List qualities;
    private LayoutInflater inflater;
    private OnPlanTimeListener listener;

    public QualityPlanAdapter(BaseActivity activity, List qualities) {
        this.qualities = qualities;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }


    @Override
    public int getGroupCount() {
        return qualities == null ? 0 : qualities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose process list is null has no children.
        return getQuality(groupPosition).getProcess() == null ? 0 : getQuality(groupPosition).getProcess().size();
    }

    public QualityDetailsModel getQuality(int groupPosition) {
        // Casts the entry, so a list element of any other type throws ClassCastException here.
        return (QualityDetailsModel) qualities.get(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getQuality(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildProcess(groupPosition, childPosition);
    }

    public ProcessModel getChildProcess(int groupPosition, int childPosition) {
        return getQuality(groupPosition).getProcess().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are all 0 and hasStableIds returns false, so rows cannot be matched
        // by id.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder holder = null;
        // Inflates and looks up views only for a fresh group row; a recycled row brings its holder
        // back through its tag.
        if (view == null) {
            holder = new GroupViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.lv_item_construction_plan_group, null);
            holder.titleText = (TextView) view.findViewById(R.id.tv_paint_title);
            holder.startText = (TextView) view.findViewById(R.id.tv_start_time);
            holder.endText = (TextView) view.findViewById(R.id.tv_end_time);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_close_open);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        QualityDetailsModel qualityDetailsModel = getQuality(groupPosition);
        holder.titleText.setText(getQuality(groupPosition).getTitle());
        // The expanded state picks the arrow.
        if (isExpanded) {
            holder.iconView.setImageResource(R.drawable.ic_up);
        } else {
            holder.iconView.setImageResource(R.drawable.ic_below);
        }
        // 0 is shown as "未设置"; any other value becomes a Date and is formatted by DateUtil, for
        // both start and end.
        if (qualityDetailsModel.getStart_time() == 0) {
            holder.startText.setText("未设置");
        } else {
            holder.startText.setText(DateUtil.formatDate(new Date(qualityDetailsModel.getStart_time())));
        }
        if (qualityDetailsModel.getEnd_time() == 0) {
            holder.endText.setText("未设置");
        } else {
            holder.endText.setText(DateUtil.formatDate(new Date(qualityDetailsModel.getEnd_time())));
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder holder = null;
        if (view == null) {
            holder = new ChildViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.lv_item_construction_plan_child, null);
            holder.titleText = (TextView) view.findViewById(R.id.tv_title);
            holder.startText = (TextView) view.findViewById(R.id.tv_start_time);
            holder.endText = (TextView) view.findViewById(R.id.tv_end_time);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        ProcessModel process = getChildProcess(groupPosition, childPosition);
        // The holder keeps the process currently bound to this view.
        holder.process = process;
        holder.titleText.setText(process.getName());
        // Plan times follow the group rule: 0 shows "未设置", anything else is formatted as a date.
        if (process.getPlan_start_time() == 0) {
            holder.startText.setText("未设置");
        } else {
            holder.startText.setText(DateUtil.formatDate(new Date(process.getPlan_start_time())));
        }
        if (process.getPlan_end_time() == 0) {
            holder.endText.setText("未设置");
        } else {
            holder.endText.setText(DateUtil.formatDate(new Date(process.getPlan_end_time())));
        }
        // Only foremen and company users may set times, and only for processes whose type reads
        // "2". Joining with "" compares the type's string form, whatever type getType returns.
        if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_FOREMAN || BaseActivity.getNowType() == BaseActivity.USER_TYPE_COMPANY) {
            if ("2".equals("" + process.getType()) ) {
                // The tags carry the process, so the click handlers resolve it when tapped rather
                // than when bound.
                holder.startText.setTag(process);
                holder.endText.setTag(process);
                holder.startText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            ProcessModel processModel = (ProcessModel) view.getTag();
                            listener.setStartTime(processModel);
                        }
                    }
                });
                holder.endText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            ProcessModel processModel = (ProcessModel) view.getTag();
                            listener.setEndTime(processModel);
                        }
                    }
                });
            } else {
                // Other types lose their handlers, so a recycled view does not keep the handlers
                // of a type "2" process.
                holder.startText.setOnClickListener(null);
                holder.endText.setOnClickListener(null);
            }
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable; interaction goes only through the time texts.
        return false;
    }

    private class ChildViewHolder {
        public TextView titleText;
        public TextView startText;
        public TextView endText;
        public ProcessModel process;
    }

    private class GroupViewHolder {
        private TextView titleText;
        private ImageView iconView;
        public TextView startText;
        public TextView endText;
    }

    /**
     * Receives the process whose start or end text was tapped; while no listener is set, taps do
     * nothing.
     */
    public interface OnPlanTimeListener {
        void setStartTime(ProcessModel process);

        void setEndTime(ProcessModel process);
    }

    public void setListener(OnPlanTimeListener listener) {
        // Replaces any earlier listener; null makes the time taps do nothing.
        this.listener = listener;
    }
}
