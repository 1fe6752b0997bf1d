/*
 * Lists friend request messages in a RecyclerView. Each row has an avatar, the sender's name, the
 * message text and either an agree button or an agreed label. The list is held as YWMessage
 * through unchecked casts from List<?>, and setMessages replaces it and refreshes all rows.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;

import java.util.List;

public class FriendRequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<YWMessage> messages;
    private BaseActivity activity;

    public FriendRequestAdapter(BaseActivity activity, List<?> messages) {
        this.activity = activity;
        // The cast is unchecked, so a list of another element type fails only when
        // onBindViewHolder reads an item.
        this.messages = (List<YWMessage>) messages;
    }

    public void setMessages(List<?> messages) {
        this.messages = (List<YWMessage>) messages;
        // The stored reference is replaced, not copied, and every row is then bound again.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.
                adapter_friends_request, parent, false);
        return new FriendRequestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        FriendRequestViewHolder vh = (FriendRequestViewHolder) h;
        YWMessage message = messages.get(position);
        // The avatar is loaded by the author's id through the activity's loadWebImage.
        activity.loadWebImage(vh.avatar, message.getAuthorId());
        vh.name.setText(message.getAuthorUserName());
        vh.describe.setText(message.getMessageBody().getContent());
        // A message whose send state is sended counts as agreed: the button is hidden and the
        // label shown. Any other state shows the button instead. Both views are set on every bind,
        // so a recycled row never keeps the old state.
        if (message.getHasSend() == YWMessageType.SendState.sended) {
            vh.agreeButton.setVisibility(View.GONE);
            vh.agreedText.setVisibility(View.VISIBLE);
        } else {
            vh.agreeButton.setVisibility(View.VISIBLE);
            vh.agreedText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // messages must not be null here, since the count is its size.
        return messages.size();
    }

    class FriendRequestViewHolder extends RecyclerView.ViewHolder {
        TextView name, describe, agreeButton, agreedText;
        ImageView avatar;

        public FriendRequestViewHolder(View itemView) {
            super(itemView);
            name = (TextView) findView(itemView, R.id.tv_name);
            describe = (TextView) findView(itemView, R.id.tv_describe);
            agreeButton = (TextView) findView(itemView, R.id.tv_agreement);
            agreedText = (TextView) findView(itemView, R.id.tv_agreemented);
            avatar = (ImageView) findView(itemView, R.id.iv_img);
        }
    }

    /**
     * 查找View的便捷方法
     */
    protected <T extends View> T findView(View parentView, int id) {
        return (T) parentView.findViewById(id);
    }
}
