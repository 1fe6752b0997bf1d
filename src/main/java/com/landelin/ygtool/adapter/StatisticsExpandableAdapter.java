/*
 * Two-level expandable list of room statistics. Each group is a StatisticsModel, and its getRooms
 * list supplies the children, which are also StatisticsModel. Group and child rows share one
 * layout and one holder type: bindViews looks up the views once per inflated row, and bind copies
 * the model's values on every call. The title from the model is then overwritten, with a fixed
 * hint for groups and "房间" plus the index for children. Child rows get a grey background when
 * inflated, ids are plain positions, and no child is selectable.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.StatisticsModel;
import com.landelin.ygtool.util.Logger;

import java.util.List;

public class StatisticsExpandableAdapter extends BaseExpandableListAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<StatisticsModel> groups;
    protected BaseActivity activity;

    /**
     * Shared setup; the public constructor chains here and then stores the group list as given,
     * without copying it.
     */
    private StatisticsExpandableAdapter(BaseActivity activity) {
        this.context = activity;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);

    }

    public StatisticsExpandableAdapter(BaseActivity activity,
                                       List groups) {
        this(activity);
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Chained conditional: a null group gives 0, a group with null rooms gives 0, and
        // otherwise the count is the size of the room list.
        return groups.get(groupPosition) == null ? 0 : groups.get(
                groupPosition).getRooms() == null ? 0 : groups.get(groupPosition).getRooms()
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getStatisticsAt(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getRoomAt(groupPosition, childPosition);
    }

    /**
     * No bounds check: an out-of-range position throws from List.get.
     */
    public StatisticsModel getStatisticsAt(int groupPosition) {
        return groups.get(groupPosition);
    }

    public StatisticsModel getRoomAt(int groupPosition, int childPosition) {
        // Null rooms would throw here, but getChildrenCount reports 0 in that case, so the list
        // asks for no children.
        return groups.get(groupPosition).getRooms().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions; hasStableIds returning false tells the list they can change when
        // the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Logs every group bind through Logger's error-level method.
        Logger.logErrorMessage("adapter", "getGroupView" + groupPosition);
        StatisticsHolder holder;
        if (convertView == null) {
            holder = new StatisticsHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_material_statistics_group, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StatisticsHolder) convertView.getTag();
        }
        // The order matters: bind writes the model's title, and the next line replaces it with the
        // fixed hint.
        holder.bind(getStatisticsAt(groupPosition));
        holder.titleView.setText("点击查看包含的其他房间数据");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup
                                     parent) {
        StatisticsHolder holder;
        if (convertView == null) {
            holder = new StatisticsHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_material_statistics_group, null);
            // The background is set only on inflate. ExpandableListView recycles group and child
            // views separately, so a grey row is only reused as a child.
            convertView.setBackgroundResource(R.color.td0d0d0);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StatisticsHolder) convertView.getTag();
        }
        holder.bind(getRoomAt(groupPosition, childPosition));
        // childPosition is zero-based, so the first room is titled "房间0".
        holder.titleView.setText("房间" + childPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private class StatisticsHolder {
        TextView titleView;
        TextView volumeView;
        TextView wallAreaView;
        TextView wallNetAreaView;
        TextView doorAreaView;
        TextView windowAreaView;
        TextView floorAreaView;
        TextView floorPerimeterView;
        TextView ceilPerimeterView;
        TextView ceilHeightView;
        TextView wirelineLengthView;
        TextView coolWaterPipeLengthView;
        TextView warmWaterPipeLengthView;
        TextView doorNumberView;
        TextView windowNumberView;
        TextView switchNumberView;
        TextView socketNumberView;
        TextView wallLightNumberView;
        TextView coolWaterOutletNumberView;
        TextView coolWaterInletNumberView;
        TextView warmWaterOutletNumberView;
        TextView warmWaterInletNumberView;
        TextView floorObjectNumberView;
        TextView floorFurnitureNumberView;
        TextView floorApplianceNumberView;

        /**
         * Runs once per inflated row; later binds reuse the cached views.
         */
        void bindViews(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
            volumeView = (TextView) view.findViewById(R.id.tv_volume);
            wallAreaView = (TextView) view.findViewById(R.id.tv_wall_area);
            wallNetAreaView = (TextView) view.findViewById(R.id.tv_wall_net_area);
            doorAreaView = (TextView) view.findViewById(R.id.tv_door_area);
            windowAreaView = (TextView) view.findViewById(R.id.tv_window_area);
            floorAreaView = (TextView) view.findViewById(R.id.tv_floor_area);
            floorPerimeterView = (TextView) view.findViewById(R.id.tv_floor_perimeter);
            ceilPerimeterView = (TextView) view.findViewById(R.id.tv_ceil_perimeter);
            ceilHeightView = (TextView) view.findViewById(R.id.tv_ceil_height);
            wirelineLengthView = (TextView) view.findViewById(R.id.tv_wireline_length);
            coolWaterPipeLengthView = (TextView) view.findViewById(R.id.tv_cool_water_pipe_length);
            warmWaterPipeLengthView = (TextView) view.findViewById(R.id.tv_warm_water_pipe_length);
            doorNumberView = (TextView) view.findViewById(R.id.tv_door_number);
            windowNumberView = (TextView) view.findViewById(R.id.tv_window_number);
            switchNumberView = (TextView) view.findViewById(R.id.tv_switch_number);
            socketNumberView = (TextView) view.findViewById(R.id.tv_socket_number);
            wallLightNumberView = (TextView) view.findViewById(R.id.tv_wall_light_number);
            coolWaterOutletNumberView = (TextView) view.findViewById(R.id.tv_cool_water_outlet_number);
            coolWaterInletNumberView = (TextView) view.findViewById(R.id.tv_cool_water_inlet_number);
            warmWaterOutletNumberView = (TextView) view.findViewById(R.id.tv_warm_water_outlet_number);
            warmWaterInletNumberView = (TextView) view.findViewById(R.id.tv_warm_water_inlet_number);
            floorObjectNumberView = (TextView) view.findViewById(R.id.tv_floor_object_number);
            floorFurnitureNumberView = (TextView) view.findViewById(R.id.tv_floor_furniture_number);
            floorApplianceNumberView = (TextView) view.findViewById(R.id.tv_floor_appliance_number);

        }

        /**
         * Each getter's result goes straight to setText without units or formatting. A null model
         * throws NullPointerException.
         */
        void bind(StatisticsModel model) {
            titleView.setText(model.getTitle());
            volumeView.setText(model.getVolume());
            wallAreaView.setText(model.getWall_area());
            wallNetAreaView.setText(model.getWall_net_area());
            doorAreaView.setText(model.getDoor_area());
            windowAreaView.setText(model.getWindow_area());
            floorAreaView.setText(model.getFloor_area());
            floorPerimeterView.setText(model.getFloor_perimeter());
            ceilPerimeterView.setText(model.getCeil_perimeter());
            ceilHeightView.setText(model.getCeil_height());
            wirelineLengthView.setText(model.getWireline_length());
            coolWaterPipeLengthView.setText(model.getCool_water_pipe_length());
            warmWaterPipeLengthView.setText(model.getWarm_water_pipe_length());
            doorNumberView.setText(model.getDoor_number());
            windowNumberView.setText(model.getWindow_number());
            switchNumberView.setText(model.getSwitch_number());
            socketNumberView.setText(model.getSocket_number());
            wallLightNumberView.setText(model.getWall_light_number());
            coolWaterOutletNumberView.setText(model.getCool_water_outlet_number());
            coolWaterInletNumberView.setText(model.getCool_water_inlet_number());
            warmWaterOutletNumberView.setText(model.getWarm_water_outlet_number());
            warmWaterInletNumberView.setText(model.getWarm_water_inlet_number());
            floorObjectNumberView.setText(model.getFloor_object_number());
            floorFurnitureNumberView.setText(model.getFloor_furniture_number());
            floorApplianceNumberView.setText(model.getFloor_appliance_number());
        }
    }
}
