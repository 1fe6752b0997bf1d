package com.landelin.ygtool.adapter;

import android.text.TextUtils;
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
import com.landelin.ygtool.openim.LoginSampleHelper;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contact list whose rows are UserModel entries. A nickname of "系统消息" or "群系统消息" marks a custom
 * system conversation, looked up by userid. Any other row is a chat looked up by username: a tribe
 * conversation when type is "8", a single chat otherwise.
 */
public class ConversationListAdapter extends ListViewAdapter {
    /**
     * item被点击
     */
    private ItemActionListener itemActionListener;

    private String[] categoryNames = {"未知","业主", "项目经理", "设计师", "工人", "材料商", "公司用户", "物业公司", "群组"};
    private BaseActivity activity;

    /**
     * Both fields are overwritten on every getView call, so they only hold the values of the row
     * bound last.
     */
    YWMessage conversation;
    YWConversation lastConversation;

    protected ConversationListAdapter(BaseActivity activity, ArrayList<UserModel> data, int emptyResID,
                                      int emptyImageResID) {
        super(activity, data, emptyResID, emptyImageResID);
        this.activity = activity;
    }

    public ConversationListAdapter(BaseActivity activity, ArrayList<UserModel> data) {
        this(activity, data, 0, 0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ConversationViewHolder holder = null;
        // Recycled rows keep their holder in the view tag, so the child views are looked up once
        // per inflated row.
        if (convertView == null){
            holder = new ConversationViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_link_man, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ConversationViewHolder) convertView.getTag();
        }

        final UserModel ckListItem = (UserModel) getItem(position);
        //此处需要判断下是否是系统项，如果是，就显示默认的名字了
        if ("1".equals(ckListItem.getUsername())) {
            holder.nameView.setText("易工具");
        }else{
            holder.nameView.setText(ckListItem.getNickname());
        }
        // Reset before branching because convertView may still show a previous row's tag, preview
        // text or unread badge.
        holder.tagView.setVisibility(View.GONE);
        holder.contentView.setText("");
        holder.unreadView.setVisibility(View.INVISIBLE);
        //此处需要判断下是否是系统项
        if ("系统消息".equals(ckListItem.getNickname())) {
            holder.tagView.setVisibility(View.VISIBLE);
            lastConversation = LoginSampleHelper.getInstance().getIMKit().getConversationService().getCustomConversationByConversationId(ckListItem.getUserid());

            //系统消息加载图片
            ImageUtil.loadImage(activity, holder.headImage, ckListItem.getHeadimg(), R.mipmap.ic_launcher, -1);

            // Returns before the shared click handlers below are attached, so tapping this row
            // only shows a toast.
            if (lastConversation == null) {
                holder.contentView.setText("还没有收到消息哦");
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showToast("暂无消息");
                    }
                });
                return convertView;
            }
            // The last message can be null for a conversation without messages. The preview then
            // stays empty from the reset above.
            conversation = lastConversation.getLastestMessage();

            if (conversation != null){
                holder.showLastMessage(conversation);
            }


            int unReadCount = lastConversation.getUnreadCount();
            holder.unreadView.setText(unReadCount+"");
            // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or not
            // they have unread messages.
            int visiable = unReadCount == 0 ? View.INVISIBLE : View.VISIBLE;
            holder.unreadView.setVisibility(visiable);
        }else if("群系统消息".equals(ckListItem.getNickname())){
            lastConversation = LoginSampleHelper.getInstance().getIMKit().getConversationService().getCustomConversationByConversationId(ckListItem.getUserid());
            ImageUtil.loadImage(activity, holder.headImage, ckListItem.getHeadimg(), R.mipmap.ic_launcher, -1);
            // Same as the system branch, except an empty conversation leaves the preview blank
            // instead of showing placeholder text.
            if (lastConversation == null) {
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showToast("暂无消息");
                    }
                });
                return convertView;
            }
            conversation = lastConversation.getLastestMessage();
            if (conversation != null){
                holder.showLastMessage(conversation);
            }
            int unReadCount = lastConversation.getUnreadCount();
            holder.unreadView.setText(unReadCount+"");
            int visiable = unReadCount == 0? View.INVISIBLE : View.VISIBLE;
            holder.unreadView.setVisibility(visiable);
        }else {
            if ("8".equals(ckListItem.getType())){//群聊
                // Here the username is the tribe id and must be numeric, otherwise Long.parseLong
                // throws NumberFormatException.
                lastConversation = ApplicationEx.imKit.getIMCore().getConversationService().getTribeConversation(Long.parseLong(ckListItem.getUsername()));
            }else {//单聊
                lastConversation = ApplicationEx.imKit.getIMCore().getConversationService().getConversationByUserId(ckListItem.getUsername());
            }

            // Username "1" is the built-in entry named above, so it falls back to the launcher
            // icon instead of the default head.
            if ("1".equals(ckListItem.getUsername())) {
                ImageUtil.loadImage(activity, holder.headImage, ckListItem.getHeadimg(), R.mipmap.ic_launcher, -1);
            } else {
                //加载头像
                ImageUtil.loadImage(activity, holder.headImage, ckListItem.getHeadimg(), R.drawable.ic_default_head, -1);
            }
            // With no conversation yet, the row keeps the reset values: no preview and a hidden
            // badge.
            if (lastConversation != null) {
                conversation = lastConversation.getLastestMessage();
                if (conversation != null){
                    holder.showLastMessage(conversation);
                }
                int unReadCount = lastConversation.getUnreadCount();
                holder.unreadView.setText(unReadCount+"");
                int visiable = unReadCount == 0? View.INVISIBLE : View.VISIBLE;
                holder.unreadView.setVisibility(visiable);
            }
        }
        // The click handlers read the row position from this tag and fetch the current item from
        // the adapter.
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModel userModel = (UserModel) getItem((Integer)v.getTag());
                // setItemActionListener must have been called before a row is tapped or pressed;
                // there is no null check here.
                itemActionListener.onClick(userModel.getUsername(), userModel.getType());
            }
        });

        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                UserModel userModel = (UserModel) getItem((Integer)v.getTag());
                itemActionListener.deleteUser(userModel.getUsername(), userModel.getType(), (Integer) v.getTag());
                // Returning false leaves the long press unconsumed, so the click listener can
                // still run when the finger is lifted.
                return false;
            }
        });
        return convertView;
    }


    public ConversationListAdapter setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
        return this;
    }


    private class ConversationViewHolder {
        LinearLayout itemLayout;
        ImageView headImage;
        TextView nameView;
        TextView positionView;
        TextView contentView;
        TextView timeView;
        TextView unreadView;
        TextView tagView;

        public void bindViews(View view) {
            itemLayout = (LinearLayout) view.findViewById(R.id.item_ll_link_man);
            headImage = (ImageView) view.findViewById(R.id.item_ll_link_man_iv);
            nameView = (TextView) view.findViewById(R.id.item_ll_link_man_tv_name);
            positionView = (TextView) view.findViewById(R.id.item_ll_link_man_tv_position);
            contentView = (TextView) view.findViewById(R.id.item_ll_link_man_tv_content);
            timeView = (TextView) view.findViewById(R.id.item_ll_link_man_tv_time);
            unreadView = (TextView) view.findViewById(R.id.item_tv_link_man_news);
            tagView = (TextView) view.findViewById(R.id.tv_gf);
        }

        /**
         * Maps the message subType to preview text. 0 shows the content as is, 1 is image, 2
         * voice, 3 video, 4 animated emoji, 20 card and 66 custom JSON. Any other value shows the
         * raw content.
         */
        private void showLastMessage(YWMessage message) {
            Logger.logErrorMessage("initMessage", message.getContent());
            if (message.getSubType() == 1) {
                contentView.setText("[图片]");
            } else if (message.getSubType() == 3) {
                contentView.setText("[视频]");
            } else if (message.getSubType() == 0) {
                contentView.setText(message.getContent());
            } else if (message.getSubType() == 4) {//动画表情
                contentView.setText("[动画表情]");
            } else if (message.getSubType() == 2) {
                contentView.setText("[语音]");
            } else if (message.getSubType() == 20) {
                contentView.setText("[名片]");
            } else if (message.getSubType() == 66) {
                // For subType 66 the content is parsed as JSON. A calltype of "bangding" shows
                // "[绑定]". Otherwise header.summary is shown, or the raw content when there is no
                // header or summary. Parse errors are swallowed and leave these defaults.
                String callType = "";
                JSONObject header = null;
                try {
                    JSONObject messageBody = new JSONObject(message.getContent());
                    if (messageBody.has("calltype")) {
                        callType = messageBody.getString("calltype");
                    }
                    if (messageBody.has("header")) {
                        header = messageBody.getJSONObject("header");
                    }
                } catch (JSONException e) {
                }
                if (!TextUtils.isEmpty(callType) && callType.equals("bangding")) {
                    contentView.setText("[绑定]");
                } else {
                    if (header == null || !header.has("summary")) {
                        contentView.setText(message.getContent());
                    } else {
                        String summary = "";
                        try {
                            summary = header.getString("summary");
                        } catch (JSONException e) {
                        }
                        contentView.setText(summary);
                    }
                }
            } else {
                contentView.setText(message.getContent());
            }
            // Both times go through the same formatter, so formatChatTime can parse them with one
            // pattern.
            timeView.setText(formatChatTime(DateUtil.formatDateTime(message.getTimeInMillisecond()),
                    DateUtil.formatDateTime(System.currentTimeMillis())));
        }
    }

    /**
     * 格式化聊天时间
     * @param shortTime
     * @param nowTime
     * @return
     */
    public static String formatChatTime(String shortTime,String nowTime){
        // Both arguments must use the pattern "yyyy/MM/dd HH:mm:ss". Days are whole 24-hour blocks
        // of the difference, not calendar days. Times 30 hours apart give 1 and "昨天". Times 50
        // hours apart give 2 and the first 11 characters, which are the date plus a trailing
        // space. Under 24 hours gives characters 11 to 16, the HH:mm part.
        String day = null;
        long days = 0;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            Date d1 = sdf.parse(shortTime);
            Date d2 = sdf.parse(nowTime);
            // Absolute difference, so a message time later than now is counted the same as an
            // earlier one.
            long diff = d1.getTime() < d2.getTime() ? d2.getTime() - d1.getTime() : d1.getTime() - d2.getTime();
            days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);
            long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);
            long ss = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60)-minutes*(1000* 60))/(1000);
        } catch (ParseException e) {
            // On a parse failure days stays 0, and the HH:mm slice of shortTime is returned.
            e.printStackTrace();
        }
        if(days>1){
            day = shortTime.substring(0,11);
        }else if (days == 1) {
            day = "昨天";
        }else{
            day = shortTime.substring(11,16);
        }
        return day;
    }


    /**
     * Callbacks from the rows. Each gets the row's username and type, and deleteUser also gets the
     * adapter position.
     */
    public interface ItemActionListener {
        void onClick(String userId, String type);
        void deleteUser(String id, String type, int position);
    }
}
