/*
 * Fills one ListView row per MyAddressModel with name, mobile and a formatted address. Inflated
 * rows are reused through an AddressViewHolder kept as the view's tag. A default address gets a
 * colored "[默认]" prefix rendered through HTML.
 */
package com.landelin.ygtool.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.MyAddressModel;
import com.landelin.ygtool.util.AddressFormatter;

import java.util.List;

public class AddressListAdapter extends ListViewAdapter {

	public AddressListAdapter(BaseActivity context, List data) {
		super(context, data);
	}



	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		final AddressViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_address_list, null);
			holder = new AddressViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		}else {
			// A recycled row already holds its holder in the tag set when it was first inflated.
			holder = (AddressViewHolder) convertView.getTag();
		}
		final MyAddressModel model = (MyAddressModel) getItem(position);
		holder.nameView.setText(model.getName());
		// The formatted region text comes first and the detailed address string is appended to it
		// in both branches.
		String formatAddress = AddressFormatter.getInstance().formatAddress(model);
		if(model.isDefault()){
			// toHexString of an opaque color such as 0xff123456 gives "ff123456", and substring(2)
			// drops the alpha pair to leave "123456" for the HTML font color.
			holder.addressView.setText(Html.fromHtml("<font color=\"#" +
					Integer.toHexString(context.getResources().getColor(R.color.t4a4a4a)).substring(2) + "\">[默认] " +
					"</font>" + formatAddress + model.getAddress()));
		}else {
			holder.addressView.setText(formatAddress + model.getAddress());
		}
		holder.phoneView.setText(model.getMobile());
		return convertView;
	}
	private class AddressViewHolder {
		TextView nameView;
		TextView phoneView;
		TextView addressView;
	}
}
