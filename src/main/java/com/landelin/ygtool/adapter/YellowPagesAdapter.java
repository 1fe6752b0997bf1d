/*
 * Lists contacts with name, phone number and photo, using the item_yellow_pages layout and the
 * activity and items held by BaseListAdapter. Recycled rows reuse the holder stored in the view's
 * tag. Tapping the phone icon places a direct call to that contact's number.
 */
package com.landelin.ygtool.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.WorkAddressModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

public class YellowPagesAdapter extends BaseListAdapter {

    public YellowPagesAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The holder and its four view lookups are built only for a new view; reused views
            // read the holder back from the tag.
            convertView = View.inflate(this.activity, R.layout.item_yellow_pages, null);
            ContactViewHolder holder = new ContactViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.iv_user_photo);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.callIcon = (ImageView) convertView.findViewById(R.id.iv_phone);
            convertView.setTag(holder);
        }
        ContactViewHolder holder = (ContactViewHolder) convertView.getTag();
        // The final model is captured by the click handler. A new handler is set on every bind, so
        // a recycled row dials the contact it currently shows.
        final WorkAddressModel model = (WorkAddressModel) this.items.get(position);
        holder.name.setText(model.getName());
        holder.phone.setText(model.getTelephone());
		ImageUtil.loadImage(activity, model.getImage(), R.drawable.ic_default_head, holder.photo);
        holder.callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(model.getTelephone());
            }
        });
        return convertView;
    }

    private void callPhone(String phone) {
        Intent intent = new Intent();
        // ACTION_CALL dials at once, without showing the dialer first. It needs the CALL_PHONE
        // permission, and a null number becomes "tel:null".
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        activity.startActivity(intent);

    }

    class ContactViewHolder {
        ImageView photo;
        TextView name;
        TextView phone;
        ImageView callIcon;
    }
}
