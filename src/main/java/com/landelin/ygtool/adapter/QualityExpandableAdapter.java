/*
 * Feeds an ExpandableListView with quality items as groups and their process steps as children.
 * groups is an ordered list of QualityDetailsModel keys, and childMap maps each key to its list of
 * ProcessModel. A group row shows the title and an arrow for the expanded or collapsed state. A
 * child row joins the descriptions of its step into one text and shows the step's non-null photos
 * in a horizontal RecyclerView through ImagePreviewAdapter. The group count comes from the map
 * size, but lookups go by list index, so groups and childMap must hold the same keys in equal
 * number.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.qualityline.DetailsRootModel;
import com.landelin.ygtool.model.qualityline.ProcessModel;
import com.landelin.ygtool.model.qualityline.QualityDetailsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QualityExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * The list is raw; each element is cast to QualityDetailsModel and used as a key into
	 * childMap, so lookups rely on that model's equals and hashCode.
	 */
	private List groups;
	private HashMap<QualityDetailsModel, ArrayList<ProcessModel>> childMap;
	private BaseActivity activity;
	private LayoutInflater inflater;
	public int selectedPosition = -1;


	public QualityExpandableAdapter(BaseActivity activity, HashMap childMap,
									List groups) {
		this.groups = groups;
		this.childMap = childMap;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getGroupCount() {
		return childMap == null ? 0 : childMap.size();
	}


	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group needs an entry in childMap, because a missing key makes get return null
		// here.
		return childMap.get(groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	public QualityDetailsModel getGroupItem(int groupPosition) {
		return (QualityDetailsModel) groups.get(groupPosition);
	}

	public ProcessModel getChildItem(int groupPosition, int childPosition) {
		return childMap.get(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions. hasStableIds returns false, so the list does not rely on them to
		// track rows when the data changes.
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.lv_item_quality_line_group_standard, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_paint_title);
			holder.arrow = (ImageView) convertView.findViewById(R.id.iv_close_open);
			holder.photo = (ImageView) convertView.findViewById(R.id.iv_paint_photo);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		QualityDetailsModel detailsModel = getGroupItem(groupPosition);
		holder.title.setText(detailsModel.getTitle());
		// The arrow is set on every bind, because a recycled row may still show the state of
		// another group.
		if (isExpanded) {
			holder.arrow.setImageResource(R.drawable.ic_up);
		} else {
			holder.arrow.setImageResource(R.drawable.ic_below);
		}
		return convertView;
	}


	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.lv_item_quality_line_child_standard, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.list = (RecyclerView) convertView.findViewById(R.id.rcy_show);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		ProcessModel item = getChildItem(groupPosition, childPosition);
		holder.title.setText(item.getName());
		// Descriptions are joined with no separator: "A" and "B" become "AB". Steps without a
		// photo add text only, and getI_list must not be null.
		StringBuffer stringBuffer = new StringBuffer();
		ArrayList<String> list = new ArrayList<>();
		for (DetailsRootModel model : item.getI_list()) {
			stringBuffer.append(model.getDescription());
			if (model.getPhoto() != null) {
				list.add(model.getPhoto());
			}
		}
		holder.list.setVisibility(View.VISIBLE);
		holder.content.setText(stringBuffer.toString());
		// Each bind sets a new layout manager and a new ImagePreviewAdapter on the inner list, so
		// a recycled child row never shows the photos of an earlier step.
		holder.list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		holder.list.setAdapter(new ImagePreviewAdapter(list, activity));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows do not react to selection; the only content that can be touched is inside the
		// inner image list.
		return false;
	}

	private class GroupViewHolder {
		private TextView title;
		private ImageView arrow;
		private ImageView photo;
	}

	private class ChildViewHolder {
		private TextView title;
		private TextView content;
		private RecyclerView list;

	}
}
