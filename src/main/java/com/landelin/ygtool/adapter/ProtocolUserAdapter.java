/*
 * Lists users with their photo, name and phone number, using the item_yellow_pages layout and the
 * list and context kept by ListViewAdapter. Recycled rows reuse a holder stored in the view's tag.
 * Tapping the phone icon places a direct call to that user's number. The constructor casts the
 * activity to BaseProtocolActivity, so any other BaseActivity throws ClassCastException.
 */
package com.landelin.ygtool.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

public class ProtocolUserAdapter extends ListViewAdapter {

	private BaseProtocolActivity activity;

	public ProtocolUserAdapter(BaseActivity activity, List<UserModel> list) {
		super(activity, list);
		this.activity = (BaseProtocolActivity) activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yellow_pages, null);
			// The holder is created only together with a new view. Later binds read it back from
			// the tag instead of searching the view tree again.
			convertView.setTag(new ContactViewHolder(convertView));
		}
		ContactViewHolder holder = (ContactViewHolder) convertView
				.getTag();
		UserModel model = (UserModel) mList.get(position);
		ImageUtil.loadImage(context, model.getImage(),
				holder.photo);
		holder.name.setText(model.getUsername());
		holder.phone.setText(model.getTelephone());

		// The position is stored on the icon and read back when the icon is tapped, so the number
		// is looked up in mList at that moment.
		holder.callIcon.setTag(position);
		holder.callIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int i = (Integer) v.getTag();
				callPhone(((UserModel) mList.get(i)).getTelephone());
			}
		});
		return convertView;
	}

	private void callPhone(String phone) {
		Intent intent = new Intent();
		// ACTION_CALL dials at once, without showing the dialer first. Android allows this only
		// with the CALL_PHONE permission, and a null phone becomes "tel:null".
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phone));
		activity.startActivity(intent);

	}

	public class ContactViewHolder {
		ImageView photo;
		TextView name;
		TextView phone;
		ImageView callIcon;

		public ContactViewHolder(View convertView) {
			this.photo = ((ImageView) convertView
					.findViewById(R.id.iv_user_photo));

			this.name = ((TextView) convertView.findViewById(R.id.tv_name));

			this.phone = ((TextView) convertView.findViewById(R.id.tv_phone));
			this.callIcon = ((ImageView) convertView.findViewById(R.id.iv_phone));
		}
	}
}
