/*
 * Fills ListView or spinner rows with the name of each UserTypeModel, reusing row views through a
 * holder kept in the view's tag.
 */
package com.landelin.ygtool.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.model.person.UserTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户类型列表适配器
 */
public class UserTypeAdapter extends BaseAdapter{

    private Context context;

	private int[] itemIds;

	private List<? extends Object> items;



	public UserTypeAdapter(Context context) {
		this.context = context;
		// Starts empty so getCount works before any data arrives.
		setData(null, null);
	}

	public void setData(int[] itemIds, List<? extends Object> items) {

		// Only a null list is replaced by an empty list with a matching empty id array; with a
		// non-null list, itemIds is stored as given, even when it is null.
		if (items == null) {
			items = new ArrayList<>();
			itemIds = new int[items.size()];
		}

		this.items = items;
		this.itemIds = itemIds;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The row id is simply the position.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// 重用策略
		UserTypeViewHolder holder;
		// A new row is inflated only when there is no view to reuse; a reused view already carries
		// its holder in its tag.
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.adapter_user_type, parent, false);
			holder = new UserTypeViewHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (UserTypeViewHolder) contentView.getTag();
		}
		// 设置内容
		UserTypeModel userType = (UserTypeModel) items.get(position);
		// Each item is cast to UserTypeModel, so any other object type throws ClassCastException
		// here.
		holder.nameView.setText(userType.getName());

		return contentView;
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T findView(View v, int resId) {
		return (T) v.findViewById(resId);
	}

	/**
	 * Looks up the name view once per inflated row so reused rows skip findViewById.
	 */
	class UserTypeViewHolder {
		TextView nameView;

		UserTypeViewHolder(View view) {
			nameView = findView(view, R.id.tv_spinner_name);
		}
	}



}
