/*
 * Lists fee change items, each with name, amount, attached images and the owner's agreement state,
 * and lets users act on them by role. FeeItemHolder.bind lays out a row: foremen and company users
 * get a tap that opens FeeEditActivity for the fee, while other users see the owner-confirm area,
 * and owners can tap it. A tap runs showConfirmDialog, which prompts first only when the fee is
 * about to become agreed. setFeeConfirm then sends the flipped state and, on success, flips the
 * local copy and redraws the list.
 */
package com.landelin.ygtool.adapter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.fee.FeeEditActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.FeesModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.widgets.ImageListWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeeListAdapter extends ListViewAdapter {
    public FeeListAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeeItemHolder sizeItemHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_fee_list, null);
            sizeItemHolder = new FeeItemHolder(convertView);
            convertView.setTag(sizeItemHolder);
        } else {
            sizeItemHolder = (FeeItemHolder) convertView.getTag();
        }
        sizeItemHolder.bind(position);
        return convertView;
    }

    /**
     * A fee whose confirm is "0" needs the user to accept the prompt before anything is sent; any
     * other value, such as "1", is toggled at once without a prompt.
     */
    private void showConfirmDialog(final FeesModel.FeesListBean fee, final int pos) {
        if ("0".equals(fee.getConfirm())) {
            new AlertDialog.Builder(context)
                    .setMessage("已确认查看装修变更项？")
                    .setTitle("提示")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setFeeConfirm(fee, pos);
                        }
                    }).show();
        } else
            setFeeConfirm(fee, pos);
    }

    /**
     * Sends the opposite of the current confirm value: "1" sends "0", and "0" or any other value
     * sends "1". The local fee changes only in onTaskSuccess, so a failed request leaves the row
     * data as it was.
     */
    public void setFeeConfirm(final FeesModel.FeesListBean fee, final int pos) {
        ((BaseProtocolActivity) context).isControl.add(false);
        ((BaseProtocolActivity) context).showDialog();
        ProtocolBill.getInstance().setFeesListStatus(
                new ProcotolCallBack() {

                    @Override
                    public void onTaskSuccess(BaseModel baseModel) {
                        // Applies the same flip that was sent, so the row now matches the server
                        // request.
                        fee.setConfirm(fee.getConfirm().equals("1") ? "0"
                                : "1");
                        replaceFee(fee, pos);
                    }

                    @Override
                    public void onTaskFail(BaseModel baseModel) {
                        if (!TextUtils.isEmpty(baseModel.getError()))
                            context.showToast(baseModel.getError());
                        else
                            context.showToast("设置失败，请检查网络");
                        // Rows are redrawn from the unchanged data after a failure as well.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onTaskFinished(String tag) {
                        ((BaseProtocolActivity) context).dissDialog();
                    }
                }, BaseActivity.getNowUser().getUserid(), fee.getProject_id(), fee.getId(),
                fee.getConfirm().equals("1") ? "0"
                        : "1");
    }

    /**
     * Puts fee back at pos and refreshes. pos is the row index captured at bind time, so it must
     * still point at this fee when the response arrives.
     */
    private void replaceFee(FeesModel.FeesListBean fee, int pos) {
        mList.remove(pos);
        mList.add(pos, fee);
        notifyDataSetChanged();
    }

    /**
     * Built once per inflated row and reused through the view tag; bind reloads every field from
     * mList for the current position.
     */
    private class FeeItemHolder {
        private int position;
        private FeesModel.FeesListBean fee;
        private View itemView;
        LinearLayout editLayout;
        ImageView confirmCheck;
        TextView moneyView;
        TextView nameView;
        private TextView statusView;
        private View ownerConfirmLayout;
        private TextView confirmButton;
        private View lineView;

        public FeeItemHolder(View convertView) {
            this.itemView = convertView;
            this.editLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_edit);
            this.confirmCheck = (ImageView) convertView
                    .findViewById(R.id.cb_confirm);
            this.moneyView = (TextView) convertView
                    .findViewById(R.id.tv_fee_money);
            this.nameView = (TextView) convertView
                    .findViewById(R.id.tv_fee_name);
            this.statusView = findView(convertView, R.id.tv_status);
            this.ownerConfirmLayout = findView(convertView, R.id.ll_owner_confirm);
            this.confirmButton = findView(convertView, R.id.tv_confirm);
            this.lineView = findView(convertView, R.id.iv_line);
        }

        /**
         * Unchecked cast: T is inferred from the assignment target, so a field of the wrong type
         * fails with ClassCastException here.
         */
        private <T extends View> T findView(View root, int id) {
            return (T) root.findViewById(id);
        }

        ImageListWidget imageGrid;

        public void bind(final int position) {
            this.position = position;
            fee = (FeesModel.FeesListBean) mList.get(this.position);
            // Image URLs are collected from img_list; the divider line is shown only when there is
            // at least one image.
            List<String> images = new ArrayList<String>();
            for (FeesModel.FeesListBean.ImgListBean image : fee.getImg_list()) {
                images.add(image.getImage_url());
            }
            lineView.setVisibility(images.size() == 0 ? View.GONE : View.VISIBLE);
            // A new ImageListWidget is built on each bind with this fee's image URLs and the row's
            // view.
            imageGrid = new ImageListWidget(context, images, itemView);
            this.nameView.setText(fee.getName());

            this.moneyView.setText(fee.getAmount());
            // Both labels depend only on confirm being exactly "1"; any other value reads as not
            // agreed.
            statusView.setText("1".equals(fee.getConfirm()) ? "业主已同意" : "业主未同意");
            confirmButton.setText("1".equals(fee.getConfirm()) ? "已同意" : "同意该项");
            // The check mark is always hidden, and the owner-confirm container starts hidden; only
            // the branch below for users who are neither foreman nor company shows it again.
            confirmCheck.setVisibility(View.GONE);
            ((View) ownerConfirmLayout.getParent()).setVisibility(View.GONE);

            // Foremen and company users edit the fee: the map gives FeeEditActivity the project
            // id, type "2" and the fee itself, under request code 48.
            if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_FOREMAN || BaseActivity.getNowType() == BaseActivity.USER_TYPE_COMPANY) {
                editLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("project_id",
                                fee.getProject_id());
                        map.put("type", "2");
                        map.put("fee", fee);
                        context.startActivityForResult(FeeEditActivity.class, map, 48);
                    }
                });
            } else {
                ((View) ownerConfirmLayout.getParent()).setVisibility(View.VISIBLE);
                // Everyone else sees the confirm area and loses the edit area.
                editLayout.setVisibility(View.GONE);
            }

            // Only owners get a click on the confirm area; other non-editing users see the state,
            // but no tap is wired for them here.
            if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_OWNER) {
                ownerConfirmLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is this bind's argument, captured for the row and later used by
                        // replaceFee.
                        showConfirmDialog(fee, position);
                    }
                });
            }

        }


    }
}
