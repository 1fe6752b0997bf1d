/*
 * Shows chat messages as list rows, newest first, and reads each message's JSON content for a
 * summary, the sender's name and portrait, and a call type that picks the row's icon. Rows for
 * binding requests ("bangding") get accept and decline buttons. Accept fetches the receiver's
 * details through ProtocolBill and then asks the hosting BindListActivity to bind. Decline asks
 * that activity to remove the message. Each holder is stored in its row view's tag and reused for
 * other messages, so every bind first clears the values it parsed before. The context must be a
 * BaseProtocolActivity for the constructor cast and a BindListActivity for the click casts.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWMessage;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.message.BindListActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定列表适配器
 */
public class BindListAdapter extends ListViewAdapter {
    /**
     * Both ids start as the signed-in user's id, read once when the adapter is built; bindUserId
     * is overwritten with the receiver id when a user-details request succeeds.
     */
    private String bindUserId = BaseActivity.getNowUser().getUserid();
    private String userId = BaseActivity.getNowUser().getUserid();
    public int position;
    /**
     * Runtime class name, used as the prefix of the log tag in bindMessage.
     */
    private String className = this.getClass().getName();
    private BaseProtocolActivity activity;

    @Override
    public Object getItem(int position) {
        // Items come back in display order, so getItem(0) is the last element of mList.
        return getMessage(position);
    }

    public BindListAdapter(BaseActivity context, List mList) {
        super(context, mList);
        // Construction throws ClassCastException unless the context is a BaseProtocolActivity.
        this.activity = (BaseProtocolActivity) context;
    }

    // The list is shown newest first, so positions are read from the end.
    public YWMessage getMessage(int position) {
        if (mList == null) return null;
        return (YWMessage) mList.get(mList.size() - 1 - position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BindListHolder viewHolder = null;
        // A new row view is inflated only when there is none to recycle; a recycled view already
        // carries its holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_bind_list, null);
            viewHolder = new BindListHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BindListHolder) convertView.getTag();
        }
        viewHolder.bindMessage(position);
        return convertView;
    }


    private class BindListHolder implements View.OnClickListener {
        private View itemView;
        public TextView cancelButton;
        public TextView okButton;
        public ImageView typeImage;
        public TextView nameText, contentText, timeText;
        public ImageView headImage;

        /**
         * -1 until the first bind; after that, the display position last bound, which onClick
         * passes to the activity.
         */
        private int position = -1;
        private YWMessage message;
        String senderNickname = "";
        String senderPortrait = "";
        String senderJson = "";
        private String receiveId;
        String customizeJson = "";
        String callType = "";
        private String extraUserId;
        String summary = "";
        private String targetId = "";
        private String ids = "";
        private String taskId = "";
        private String userType = "";
        private String processId = "";
        private String projectId = "";
        private String messageType = "";
        private String ownerUserId = "";

        public BindListHolder(View view) {
            itemView = view;
            cancelButton = findView(view, R.id.tv_cancel);
            okButton = findView(view, R.id.tv_ok);
            timeText = findView(view, R.id.tv_time1);
            nameText = findView(view, R.id.tv_name1);
            contentText = findView(view, R.id.tv_content);
            headImage = findView(view, R.id.iv_head);
            typeImage = findView(view, R.id.iv_message_type);
        }


        private <T extends View> T findView(View view, int id) {
            return (T) view.findViewById(id);
        }

        public void bindMessage(final int position) {
            this.position = position;

            // Most parsed values are cleared so that a reused holder does not carry a previous
            // row's summary, sender or call type into a message that lacks those keys.
            receiveId = "";
            senderNickname = "";
            senderPortrait = "";
            customizeJson = "";
            senderJson = "";
            callType = "";
            summary = "";
            targetId = "";
            ids = "";
            taskId = "";
            userType = "";
            processId = "";
            projectId = "";
            ownerUserId = "";
            // Display positions map to reversed indices; with 5 messages, position 0 reads
            // mList.get(4) and position 4 reads mList.get(0).
            message = getMessage(position);
            Logger.logErrorMessage(className + ".ViewHolder.init", message.getContent());
            timeText.setText(DateUtil.formatDateTime(message.getTimeInMillisecond()));
            String text = message.getContent();

            // The expected shape is {"header":{"summary":...},"customize":...}; customize and its
            // sender are read as strings and parsed again. A JSONException stops parsing at that
            // point, values read before it are kept, and the content falls back to the raw text
            // when no summary was read.
            try {
                JSONObject json = new JSONObject(text);
                if (json.has("header")) {
                    JSONObject header = json.getJSONObject("header");
                    if (header.has("summary"))
                        summary = header.getString("summary");
                }
                if (json.has("customize")) {
                    customizeJson = json.getString("customize");
                    // Only text that contains '{' is parsed again; a plain customize string leaves
                    // every routing value empty, so the row gets no icon and no buttons.
                    if (customizeJson.indexOf("{") != -1) {
                        JSONObject jsonCustomize = new JSONObject(
                                customizeJson);
                        if (jsonCustomize.has("calltype"))
                            callType = jsonCustomize
                                    .getString("calltype");
                        if (jsonCustomize.has("receive_id"))
                            receiveId = jsonCustomize
                                    .getString("receive_id");
                        if (jsonCustomize.has("userid"))
                            extraUserId = jsonCustomize
                                    .getString("userid");
                        if (jsonCustomize.has("id"))
                            targetId = jsonCustomize
                                    .getString("id");
                        if (jsonCustomize.has("ids"))
                            ids = jsonCustomize
                                    .getString("ids");
                        if (jsonCustomize.has("task_id"))
                            taskId = jsonCustomize
                                    .getString("task_id");
                        if (jsonCustomize.has("usertype"))
                            userType = jsonCustomize
                                    .getString("usertype");
                        if (jsonCustomize.has("process_id"))
                            processId = jsonCustomize
                                    .getString("process_id");
                        if (jsonCustomize.has("project_id"))
                            projectId = jsonCustomize
                                    .getString("project_id");
                        if (jsonCustomize.has("message_type"))
                            messageType = jsonCustomize
                                    .getString("message_type");
                        if (jsonCustomize.has("owner_user_id"))
                            ownerUserId = jsonCustomize
                                    .getString("owner_user_id");
                        if (jsonCustomize.has("sender")) {
                            senderJson = jsonCustomize.getString("sender");
                            // A sender without '{' leaves the name blank and the portrait empty,
                            // which clears the head image below.
                            if (senderJson.indexOf("{") != -1) {
                                JSONObject sender = new JSONObject(
                                        senderJson);
                                if (sender.has("nickname"))
                                    senderNickname = sender.getString("nickname");
                                if (sender.has("portrait"))
                                    senderPortrait = sender.getString("portrait");
                            }
                        }
                    }
                }
            } catch (JSONException e) {

            }

            okButton.setVisibility(View.VISIBLE);


            // Example: a non-JSON text message has no summary and is shown verbatim.
            if (!summary.isEmpty())
                contentText.setText(summary);
            else
                contentText.setText(text);
            nameText.setText(senderNickname);
            if (!senderPortrait.isEmpty())
                ImageUtil.loadImage(context, headImage, senderPortrait, -1, -1);
            else
                headImage.setImageDrawable(null);
            contentText.setOnClickListener(this);
            // Both buttons are hidden on every bind and only the binding-request case shows them
            // again, so recycled rows never keep stale buttons.
            cancelButton.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
            typeImage.setVisibility(View.VISIBLE);

            // The mapping has two steps, from callType string to number and then from number to
            // icon. For example, "coupon" gives 2 and the coupon icon, while an empty or unknown
            // callType stays -1 and hides the icon.
            int type = -1;
            switch (callType) {
                case "bangding":
                    type = 3;
                    break;
                case "order":
                    type = 4;
                    break;
                case "fees":
                    type = 5;
                    break;
                case "material":
                    type = 6;
                    break;
                case "check":
                    type = 7;
                    break;
                case "coupon":
                    type = 2;
                    break;
                case "materialplan":
                    type = 1;
                    break;
                case "designdraw":
                    type = 0;
                    break;
                case "projectmember":
                    type = 8;
                    break;
            }

            switch (type) {
                case 0:
                    typeImage.setImageResource(R.drawable.ic_message_type_designdraw);
                    break;
                case 1:
                    typeImage.setImageResource(R.drawable.ic_message_type_materialplan);
                    break;
                case 2:
                    typeImage.setImageResource(R.drawable.ic_message_type_coupon);
                    break;
                // Only binding requests show accept and decline buttons and route their clicks to
                // this holder.
                case 3:
                    typeImage.setImageResource(R.drawable.ic_message_type_bangding);
                    cancelButton.setVisibility(View.VISIBLE);
                    okButton.setVisibility(View.VISIBLE);
                    okButton.setOnClickListener(this);
                    cancelButton.setOnClickListener(this);
                    break;
                case 4:
                    typeImage.setImageResource(R.drawable.ic_message_type_order);
                    break;
                case 5:
                    typeImage.setImageResource(R.drawable.ic_message_type_fees);
                    break;
                case 6:
                    // Material messages get no icon; INVISIBLE keeps the icon's space in the row.
                    typeImage.setVisibility(View.INVISIBLE);
                    break;
                case 7:
                    typeImage.setImageResource(R.drawable.ic_message_type_check);
                    break;
                case 8:
                    typeImage.setImageResource(R.drawable.ic_message_type_projectemember);
                    break;
                default:
                    typeImage.setVisibility(View.INVISIBLE);
                    break;
            }

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_ok:
                    // Copies are taken before the asynchronous request because the holder may be
                    // rebound to another message before the callback runs, which would change
                    // these fields.
                    final int clickedPosition = position;
                    final String clickedReceiveId = receiveId;
                    final String clickedProjectId = projectId;
                    // The request sends the signed-in user id, the receiver id, an empty third
                    // argument and the user type; only success goes on to the bind, and the
                    // failure and finish callbacks do nothing.
                    ProtocolBill.getInstance().fetchUserDetails(new ProcotolCallBack() {
                        @Override
                        public void onTaskSuccess(BaseModel result) {
                            // The activity gets the captured display position, the receiver as
                            // both bindUserId and receiver, the current user id, and a flag that
                            // is true when the message carried no project id.
                            bindUserId = clickedReceiveId;
                            ((BindListActivity) context).bind(clickedPosition, bindUserId, userId, clickedReceiveId, clickedProjectId.isEmpty(), clickedProjectId);
                        }

                        @Override
                        public void onTaskFail(BaseModel result) {
                        }

                        @Override
                        public void onTaskFinished(String text) {
                        }
                    }, BaseActivity.getNowUser().getUserid(), clickedReceiveId, "", userType + "");


                    break;
                // Decline removes by display position, not by mList index.
                case R.id.tv_cancel:
                    ((BindListActivity) context).removeMessage(position);
                    break;
                default:
                    break;
            }
        }
    }
}
