/*
 * Renders each child account as a list row that shows only its name. Recycled row views are reused
 * through a holder stored in the view's tag, so the name view is looked up only once for each
 * inflated row.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.ChildUserModel;

import java.util.List;

/**
 * 子账号适配器
 */
public class ChildAccountAdapter extends ListViewAdapter {

	public ChildAccountAdapter(BaseActivity context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildAccountViewHolder holder;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder is attached as the tag. Otherwise the holder stored earlier is read back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_child_account, null);
			holder = new ChildAccountViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);

		} else {
			holder = (ChildAccountViewHolder) convertView.getTag();
		}
		// The item is cast to ChildUserModel, so every list entry must be of that type.
		ChildUserModel info = (ChildUserModel) getItem(position);
		if (info != null) {
			holder.nameText.setText(info.getName());
		}
		return convertView;
	}

	/**
	 * Caches the name view of one row.
	 */
	private class ChildAccountViewHolder {
		TextView nameText;
	}
}
