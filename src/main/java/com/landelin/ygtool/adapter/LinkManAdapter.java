package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Contact rows that take preview, date and unread count from the IM conversation service. A
 * listener must be set before the first tap or long press, since both handlers call it directly.
 */
public class LinkManAdapter extends RecyclerView.Adapter {

	private BaseActivity activity;
	private List<UserModel> users;
	private LinkManListener listener;
	/**
	 * Indexed by the parsed user type, so the type must be a decimal string from 0 to 8. For
	 * example, "3" gives "（设计师）". Anything else throws while the row binds.
	 */
	private String[] userTypes = { "未知", "业主", "项目经理", "设计师", "工人", "材料商",
			"公司用户", "物业公司", "群组" };

	/**
	 * These fields are overwritten on every bind and only carry state within a single
	 * onBindViewHolder call.
	 */
	UserModel user;
	YWConversation conversation;
	YWMessage lastMessage;

	public LinkManAdapter(BaseActivity activity, List<UserModel> users) {
		this.activity = activity;
		this.users = users;
	}

	/**
	 * The list is swapped without notifying the view; callers must call notifyDataSetChanged
	 * themselves.
	 */
	public void updateData(List<UserModel> users) {
		this.users = users;
	}

	@Override
	public LinkManHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new LinkManHolder(LayoutInflater.from(activity).inflate(
				R.layout.item_link_man, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final LinkManHolder itemHolder = (LinkManHolder) holder;
		// First lookup is by username; the else branch retries with another id.
		conversation = ApplicationEx.imKit.getIMCore()
				.getConversationService()
				.getConversation(users.get(position).getUsername());
		if (null != conversation) {
			lastMessage = conversation.getLastestMessage();
			if (null != lastMessage) {
				// Subtypes 1, 3, 4, 2 and 20 show a fixed placeholder label. Subtype 0 and any
				// other subtype show the message content.
				if (lastMessage.getSubType() == 1) {
					itemHolder.contentText.setText("[图片]");
				} else if (lastMessage.getSubType() == 3) {
					itemHolder.contentText.setText("[视频]");
				} else if (lastMessage.getSubType() == 0) {
					itemHolder.contentText.setText(lastMessage.getContent());
				} else if (lastMessage.getSubType() == 4) {
					itemHolder.contentText.setText("[动画表情]");
				} else if (lastMessage.getSubType() == 2) {
					itemHolder.contentText.setText("[语音]");
				} else if (lastMessage.getSubType() == 20) {
					itemHolder.contentText.setText("[名片]");
				} else {
					itemHolder.contentText.setText(lastMessage.getContent());
				}
				// Date only, with no time of day, in the device's default time zone.
				itemHolder.timeText.setText(formatTime("yyyy/MM/dd",
						lastMessage.getTimeInMillisecond()));
			}
			int unreadCount = conversation.getUnreadCount();
			itemHolder.newsText.setText(unreadCount + "");
			// At zero the badge is INVISIBLE rather than GONE, so the row layout keeps its space.
			itemHolder.newsText.setVisibility(unreadCount == 0 ? View.INVISIBLE
					: View.VISIBLE);
		} else { 
			if (null != users.get(position).getUsername()
					&& !"".equals(users.get(position).getUsername())) {
				user = users.get(position);// 用户列表中的用户
				// 如果当前对象不为空，且有childId或类型为8
				if (null != user
						&& (null != user.getChildId() || "8".equals(user
								.getType()))) {
					conversation = ApplicationEx.imKit
							.getIMCore()
							.getConversationService()
							.getConversation(
									Long.parseLong("8".equals(user.getType()) ? user
											.getUsername() : user.getChildId()));
					if (null != conversation) {
						lastMessage = conversation.getLastestMessage();
						if (null != lastMessage) {
							if (lastMessage.getSubType() == 1) {
								itemHolder.contentText.setText("[图片]");
							} else if (lastMessage.getSubType() == 3) {
								itemHolder.contentText.setText("[视频]");
							} else if (lastMessage.getSubType() == 0) {
								itemHolder.contentText.setText(lastMessage
										.getContent());
							} else if (lastMessage.getSubType() == 4) {
								itemHolder.contentText.setText("[动画表情]");
							} else if (lastMessage.getSubType() == 2) {
								itemHolder.contentText.setText("[语音]");
							} else if (lastMessage.getSubType() == 20) {
								itemHolder.contentText.setText("[名片]");
							} else {
								itemHolder.contentText.setText(lastMessage
										.getContent());
							}
							itemHolder.timeText.setText(formatTime("yyyy/MM/dd",
									lastMessage.getTimeInMillisecond()));
						}
					}
				}
			}
		}
		ImageUtil.loadImage(activity, itemHolder.headIcon, users.get(position)
				.getHeadimg(), R.drawable.ic_default_head, -1);
		itemHolder.positionText.setText("（"
				+ userTypes[Integer.parseInt(users.get(position).getType())]
				+ "）");
		itemHolder.nameText.setText(users.get(position).getNickname());

		itemHolder.container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				listener.onClick(users.get(position).getUsername(), users.get(
						position).getType());

			}
		});
		
		itemHolder.container.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				
				listener.deleteUser(users.get(position).getUsername(), users.get(
						position).getType(),position);
				// Returning false leaves the long press unconsumed, so the click handler can also
				// fire when the finger lifts.
				return false;
			}
			
		});
	}

	/**
	 * A new SimpleDateFormat per call avoids sharing that non-thread-safe class. A null time
	 * throws on unboxing.
	 */
	private String formatTime(String pattern, Long time) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(new Date(time));
	}

	@Override
	public int getItemCount() {
		return users.size();
	}

	public LinkManAdapter setListener(LinkManListener listener) {
		this.listener = listener;
		return this;
	}

	public class LinkManHolder extends RecyclerView.ViewHolder {

		LinearLayout container;
		ImageView headIcon;
		TextView nameText, positionText, contentText, timeText, newsText;

		public LinkManHolder(View itemView) {
			super(itemView);
			this.container = (LinearLayout) itemView
					.findViewById(R.id.item_ll_link_man);
			this.headIcon = (ImageView) itemView
					.findViewById(R.id.item_ll_link_man_iv);
			this.nameText = (TextView) itemView
					.findViewById(R.id.item_ll_link_man_tv_name);
			this.positionText = (TextView) itemView
					.findViewById(R.id.item_ll_link_man_tv_position);
			this.contentText = (TextView) itemView
					.findViewById(R.id.item_ll_link_man_tv_content);
			this.timeText = (TextView) itemView
					.findViewById(R.id.item_ll_link_man_tv_time);
			this.newsText = (TextView) itemView
					.findViewById(R.id.item_tv_link_man_news);
		}
	}

	public interface LinkManListener {
		void onClick(String userId, String userType);
		
		void deleteUser(String userId, String type,int position);
	}
}
