/*
 * Shows users bound to a store's performance as a list of rows, each with an avatar, nickname and
 * phone, and lets the operator unbind, call, chat with or browse the goods of that user. getView
 * reuses rows through a view holder and rewires every listener on each bind, so the handlers act
 * on the row's current item. Unbinding and calling both go through a yes/no dialog first. The
 * hosting screen must be a BaseProtocolActivity, because the unbind request and its dialog are
 * driven through it.
 */
package com.landelin.ygtool.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.commodity.CommodityMainActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.ProjectDetialsModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

/**
 * 材料店业绩绑定
 */
public class MaterialsBusinessAdapter extends ListViewAdapter {
    /**
     * Same object as the context passed in, cast once so its protocol helpers (isControl,
     * showDialog) can be reached.
     */
    private BaseProtocolActivity activity;
    //绑定的id
    private String bindingId;

    public MaterialsBusinessAdapter(BaseActivity context, List<UserModel> mList, String bindingId) {
        super(context, mList);
        // Throws ClassCastException when the given activity is not a BaseProtocolActivity.
        this.activity = (BaseProtocolActivity) context;
        this.bindingId = bindingId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BusinessUserViewHolder holder = null;
        // A null convertView means no row to recycle: inflate one and store its holder in the tag,
        // so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_materials_business_management, null);
            holder = new BusinessUserViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BusinessUserViewHolder) convertView.getTag();
        }
        // Each list element is read as a BusinessBean, whatever the declared element type of the
        // list.
        final ProjectDetialsModel.BusinessBean businessUser = (ProjectDetialsModel.BusinessBean) mList.get(position);
        ImageUtil.loadImage(activity, holder.avatar, businessUser.getImage(), R.drawable.ic_default_head, -1);
        holder.nameText.setText(businessUser.getNickname());
        // The name field is shown as the phone, and the call button dials the same value.
        holder.phoneText.setText(businessUser.getName());

        // The position goes on the button's tag and is read back from the clicked view at confirm
        // time, so the unbind targets whichever row the recycled button shows when tapped.
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                new AlertDialog.Builder(activity).setTitle("解除绑定").setMessage("是否解除当前绑定的用户")
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Pushes false onto the activity's isControl list before the dialog and
                        // the request, keeping the order the activity's protocol handling reads.
                        activity.isControl.add(false);
                        activity.showDialog();
                        String ownID = BaseActivity.getNowUser().getOwner_id();
                        // Sends the current user's owner id, the bound user's id and this list's
                        // bindingId, and passes the activity as the first argument.
                        ProtocolBill.getInstance().deleteBind(activity, ownID, ((ProjectDetialsModel.BusinessBean) mList.get((int) (v.getTag()))).getUser_id(), bindingId);
                    }
                }).show();
            }
        });
        holder.callButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialPhone(businessUser.getName());
            }
        });
        holder.messageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the IM chat with this user, keyed by user_id and the app key.
                activity.startActivity(ApplicationEx.imKit.getChattingActivityIntent(businessUser.getUser_id(), BaseActivity.appkey));
            }
        });
        // A tap anywhere else on the row opens the goods screen for this user's id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
/*
* 点击条目跳转到商品展示页面
* */
                activity.startActivity(CommodityMainActivity.class, businessUser.getUser_id());
            }
        });

        return convertView;
    }


    public class BusinessUserViewHolder {

        ImageView avatar, deleteButton, callButton, messageButton;
        TextView nameText, phoneText;

        public BusinessUserViewHolder(View v) {

            avatar = (ImageView) v.findViewById(R.id.iv_user_photo);
            nameText = (TextView) v.findViewById(R.id.tv_name);
            phoneText = (TextView) v.findViewById(R.id.tv_phone);
            deleteButton = (ImageView) v.findViewById(R.id.iv_delete);
            callButton = (ImageView) v.findViewById(R.id.iv_call);
            messageButton = (ImageView) v.findViewById(R.id.iv_message);
        }
    }

    /**
     * Asks for confirmation, then starts ACTION_CALL, which places the call at once without
     * showing the dialer. For example, number "123" becomes the URI "tel:123".
     */
    private void dialPhone(final String number) {

        new AlertDialog.Builder(activity).setTitle("拨打电话").setMessage("确认拨打这用户的电话？")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + number));
                activity.startActivity(intent);
            }
        }).show();
    }


}
