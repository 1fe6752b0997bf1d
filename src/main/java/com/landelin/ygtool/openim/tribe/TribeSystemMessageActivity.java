package com.landelin.ygtool.openim.tribe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The "群系统消息" row of the message tab: the group news that the chat kit keeps in its custom
 * conversation "sysTribe" (someone put this account into a group), newest first. The notices are
 * read-only; a long press deletes one and "清空" all of them. Opening the screen marks the
 * conversation read. Without a chat kit (nobody logged in) the list stays empty.
 */
public class TribeSystemMessageActivity extends BaseActivity {
    private static final String CONVERSATION_ID = "sysTribe";
    /** How many of the newest notices are shown. */
    private static final int MAX_MESSAGES = 200;

    private ListView listView;
    private TextView emptyView;
    private final List<YWMessage> messages = new ArrayList<YWMessage>();
    private MessageAdapter adapter;
    private YWConversation conversation;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    private final IYWMessageListener messageListener = new IYWMessageListener() {
        @Override
        public void onItemUpdated() {
            refresh();
        }

        @Override
        public void onItemComing() {
            refresh();
        }

        @Override
        public void onInputStatus(byte status) {
        }
    };

    public TribeSystemMessageActivity() {
        super(R.layout.act_tribe_system_message);
    }

    @Override
    public void findIds() {
        listView = (ListView) findViewById(R.id.lv_list);
        emptyView = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("群系统消息");
        mTitle.setRightText("清空");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (conversation != null && !messages.isEmpty()) {
                    conversation.getMessageLoader().deleteAllMessage();
                    refresh();
                }
            }
        });
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(TribeSystemMessageActivity.this)
                        .setMessage("删除这条消息？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (conversation != null && position < messages.size()) {
                                    conversation.getMessageLoader().deleteMessage(messages.get(position));
                                    refresh();
                                }
                            }
                        }).show();
                return true;
            }
        });

        YWIMKit kit = ApplicationEx.imKit;
        if (kit != null) {
            conversation = kit.getConversationService().getCustomConversationByConversationId(CONVERSATION_ID);
            if (conversation != null) {
                conversation.getMessageLoader().addMessageListener(messageListener);
                kit.getConversationService().markReaded(conversation);
            }
        }
        refresh();
    }

    private void refresh() {
        messages.clear();
        if (conversation != null) {
            List<YWMessage> loaded = conversation.getMessageLoader().loadMessage(MAX_MESSAGES, null);
            for (int i = loaded.size() - 1; i >= 0; i--) {
                messages.add(loaded.get(i));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        if (conversation != null) {
            conversation.getMessageLoader().removeMessageListener(messageListener);
        }
        super.onDestroy();
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.lv_item_system_message, parent, false);
            }
            YWMessage message = messages.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(message.getAuthorUserName());
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(message.getContent());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(
                    timeFormat.format(new Date(message.getTimeInMillisecond())));
            convertView.findViewById(R.id.tv_action).setVisibility(View.GONE);
            return convertView;
        }
    }
}
