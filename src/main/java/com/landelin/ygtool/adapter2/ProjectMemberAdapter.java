/*
 * Shows a project's members in a RecyclerView, with an optional header view at position 0 that
 * shifts every member index down by one. Each member row shows the portrait, type name and
 * nickname. For anyone other than the signed-in user, the row offers call, chat and, when removal
 * is enabled, delete. Delete asks for confirmation and then checks rights against ownerId and the
 * signed-in user's own entry in the list. It passes the member to RemoveListener and leaves the
 * adapter's own list unchanged. The setters for header, owner, listener and removal flag only
 * store values and do not trigger a rebind.
 */
package com.landelin.ygtool.adapter2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.person.MemberModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ProjectMemberAdapter extends RecyclerView.Adapter {
    /**
     * Read only when a row is bound, so rows already on screen keep their delete icon state until
     * they are rebound.
     */
    private boolean canRemove = false;
    private List<Object> items;
    private BaseActivity activity;
    private final Random random;
    private int[] colors = new int[]{0x8bc34a, 0xff9800, 0x259b24, 0x5ab1f4, 0x009688, 0xffdd33, 0xff3333};
    private String tag = getClass().getSimpleName();
    /**
     * Compared both with the signed-in user's id, to decide who acts as owner, and with the member
     * being removed.
     */
    private String ownerId = "";
    /**
     * Called without a null check once a removal is allowed, so it must be set before a delete can
     * be confirmed.
     */
    private RemoveListener listener;

    public ProjectMemberAdapter(Context context) {
        this.activity = (BaseActivity) context;
        random = new Random();
        // Starts with an empty list so getItemCount never meets a null list.
        setItems((List) null);
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setListener(RemoveListener listener) {
        this.listener = listener;
    }

    public void setItems(List<?> items) {
        // A non-null list is stored by reference through an unchecked cast, so every element must
        // be a MemberModel when a member row binds it.
        this.items = items == null ? new ArrayList<>() : (List<Object>) items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 0 means the header only when a header is set; every other type gets an
        // inflated member row.
        if (headerView == null || viewType != 0) {
            holder = new MemberViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_project_member_user, parent, false));
        } else {
            holder = new HeaderViewHolder(headerView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a header and three members, position 0 is type 0 and positions 1 to 3 are
        // type 2; with no header, every position is type 2.
        return headerView == null || position != 0 ? 2 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 2) {
            // With a header, position 1 binds items[0], so member indices are always position
            // minus one.
            if (holder instanceof ProjectMemberAdapter.MemberViewHolder) {
                ((MemberViewHolder) holder).bind(headerView != null ? position - 1 : position);
            }
        } else if (getItemViewType(position) == 0) {

        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header keeps the last member reachable.
        return headerView != null ? items.size() + 1 : items.size();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(View view, int resId) {
        return (T) view.findViewById(resId);
    }

    /**
     * Click listeners are attached once per holder, and member is replaced on each bind, so a
     * click acts on whichever member the row shows now.
     */
    private class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView photoView;
        private TextView typeView;
        private TextView nameView;
        private ImageView callView;
        private ImageView messageView;
        private ImageView deleteView;
        private MemberModel member;

        public MemberViewHolder(View itemView) {
            super(itemView);
            photoView = findView(itemView, R.id.iv_user_photo);
            typeView = findView(itemView, R.id.tv_user_type);
            nameView = findView(itemView, R.id.tv_user_name);
            callView = findView(itemView, R.id.iv_call);
            callView.setOnClickListener(this);
            messageView = findView(itemView, R.id.iv_message);
            messageView.setOnClickListener(this);
            deleteView = findView(itemView, R.id.iv_delete_bind);
            deleteView.setOnClickListener(this);
        }

        public void bind(int position) {
            member = (MemberModel) items.get(position);
            ImageUtil.loadImage(activity, photoView, member.getPortrait(), R.drawable.ic_default_head, -1);
            typeView.setText(member.getTypeName());
            nameView.setText(member.getNickname());
            // The signed-in user's own row hides all three actions, whatever canRemove says.
            if (member.getUser_id().equals(BaseActivity.getNowUser().getUserid())) {
                callView.setVisibility(View.GONE);
                messageView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
            } else {
                callView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                deleteView.setVisibility(canRemove ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_call:
                    // getName() is used as the number for the tel: URI.
                    callPhone(member.getName());
                    break;
                case R.id.iv_message:
                    // Opens the chat screen given by imKit for this member's user id under the
                    // shared appkey.
                    activity.startActivity(ApplicationEx.imKit.
                            getChattingActivityIntent(member.getUser_id(), BaseActivity.appkey));
                    break;
                case R.id.iv_delete_bind:
                    DialogUtil.createConfirmDialog(activity, "删除", "确认删除当前成员吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!ownerId.equals(BaseActivity.getNowUser().getUserid())) {
                                // The owner may remove anyone; other users need user type 2 and cannot remove the owner
                                boolean flag = true;
                                for (Object i : items) {
                                    MemberModel model = (MemberModel) i;
                                    if (BaseActivity.getNowUser().getUserid().equals(model.getUser_id())) {
                                        // Integer.parseInt throws NumberFormatException if the
                                        // signed-in user's user_type is not a number.
                                        if (2 == Integer.parseInt(model.getUser_type()) && !ownerId.equals(member.getUser_id())) {
                                            listener.removeMember(member);
                                            dialog.dismiss();
                                            flag = false;
                                            break;
                                        }
                                    }
                                }
                                // flag stays true when the signed-in user is not in the list or
                                // fails the type and owner check, and then only a toast is shown.
                                if (flag) {
                                    ToastUtils.show(activity, "没有权限");
                                    dialog.dismiss();
                                }
                            } else {
                                listener.removeMember(member);
                                dialog.dismiss();
                            }
                        }
                    }).show();
                    // Runs as soon as the dialog is shown, before either button is pressed.
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Null means no header; setting it does not notify, so callers refresh the list themselves.
     */
    private View headerView;


    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Does the actual removal, because the adapter never edits items itself.
     */
    public interface RemoveListener {
        void removeMember(MemberModel model);
    }

    public void setCanRemove(boolean canRemove) {
        this.canRemove = canRemove;
    }

    /**
     * ACTION_CALL places the call directly, which Android allows only with the CALL_PHONE
     * permission; the negative button just closes the dialog.
     */
    private void callPhone(final String phone) {
        new AlertDialog.Builder(activity)
                .setTitle("拨打电话")
                .setMessage("确认拨打这用户的电话？")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + phone));
                        activity.startActivity(intent);
                    }
                }).show();
    }
}
