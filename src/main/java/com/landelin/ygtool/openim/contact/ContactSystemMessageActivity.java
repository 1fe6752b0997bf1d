package com.landelin.ygtool.openim.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.openim.common.Notification;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The "系统消息" row of the message tab: the friend requests that other accounts sent, held by the
 * chat kit in its custom conversation "sysfrdreq", newest first. "同意" adds the sender to the
 * contacts; a sender already in the contacts shows "已添加". A long press deletes one request and
 * "清空" all of them. Opening the screen marks the conversation read. Without a chat kit (nobody
 * logged in) the list stays empty.
 *
 * The list, the deleting, "清空" and the marking read also serve other custom conversations of the
 * chat kit: a subclass passes its layout (with a list "lv_list" and an empty view "tv_empty"),
 * conversation id and title to the protected constructor and overrides the row hooks
 * {@link #refreshContacts()}, {@link #contentText(YWMessage)} and
 * {@link #bindAction(TextView, YWMessage)}.
 */
public class ContactSystemMessageActivity extends BaseActivity {
    private static final String CONVERSATION_ID = "sysfrdreq";
    /** How many of the newest messages are shown. */
    private static final int MAX_MESSAGES = 200;

    private final String conversationId;
    private final String title;

    private ListView listView;
    private TextView emptyView;
    private final List<YWMessage> messages = new ArrayList<YWMessage>();
    private final Set<String> contactIds = new HashSet<String>();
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

    public ContactSystemMessageActivity() {
        this(R.layout.act_contact_system_message, CONVERSATION_ID, "系统消息");
    }

    /**
     * For a screen that lists another custom conversation of the chat kit.
     */
    protected ContactSystemMessageActivity(int layoutResId, String conversationId, String title) {
        super(layoutResId);
        this.conversationId = conversationId;
        this.title = title;
    }

    @Override
    public void findIds() {
        listView = (ListView) findViewById(R.id.lv_list);
        emptyView = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle(title);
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
                final YWMessage message = messages.get(position);
                new AlertDialog.Builder(ContactSystemMessageActivity.this)
                        .setMessage("删除这条消息？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (conversation != null) {
                                    conversation.getMessageLoader().deleteMessage(message);
                                    refresh();
                                }
                            }
                        }).show();
                return true;
            }
        });

        YWIMKit kit = ApplicationEx.imKit;
        if (kit != null) {
            conversation = kit.getConversationService().getCustomConversationByConversationId(conversationId);
            if (conversation != null) {
                conversation.getMessageLoader().addMessageListener(messageListener);
                kit.getConversationService().markReaded(conversation);
            }
        }
        refresh();
    }

    /**
     * Reloads the messages and what the rows need besides them, then redraws.
     */
    private void refresh() {
        messages.clear();
        if (conversation != null) {
            List<YWMessage> loaded = conversation.getMessageLoader().loadMessage(MAX_MESSAGES, null);
            for (int i = loaded.size() - 1; i >= 0; i--) {
                messages.add(loaded.get(i));
            }
        }
        refreshContacts();
        adapter.notifyDataSetChanged();
    }

    /**
     * Called on every reload: takes in the current contacts, which decide between "同意" and
     * "已添加".
     */
    protected void refreshContacts() {
        contactIds.clear();
        IYWContactService contactService = contactService();
        if (contactService != null) {
            for (IYWDBContact contact : contactService.getContactsFromCache()) {
                contactIds.add(contact.getUserId());
            }
        }
    }

    /**
     * The text of a row: the request's own words, or a stock line when it came without any.
     */
    protected CharSequence contentText(YWMessage message) {
        String text = message.getContent();
        return text == null || text.isEmpty() ? "请求添加您为好友" : text;
    }

    /**
     * The button at the end of a row: "同意" adds the sender, "已添加" when it is a contact already.
     */
    protected void bindAction(TextView action, final YWMessage message) {
        action.setVisibility(View.VISIBLE);
        if (contactIds.contains(message.getAuthorUserId())) {
            action.setText("已添加");
            action.setEnabled(false);
            action.setOnClickListener(null);
        } else {
            action.setText("同意");
            action.setEnabled(true);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accept(message);
                }
            });
        }
    }

    private IYWContactService contactService() {
        return ApplicationEx.imKit == null ? null : ApplicationEx.imKit.getContactService();
    }

    /**
     * Adds the sender of a request to the contacts under the name the request came with.
     */
    private void accept(YWMessage message) {
        IYWContactService contactService = contactService();
        if (contactService == null) {
            Notification.showToastMsg(this, "请先登录");
            return;
        }
        contactService.addContact(message.getAuthorUserId(), appkey, message.getAuthorUserName(), "",
                new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        Notification.showToastMsg(ContactSystemMessageActivity.this, "已添加");
                        refresh();
                    }

                    @Override
                    public void onError(int code, String info) {
                        Notification.showToastMsg(ContactSystemMessageActivity.this, "添加失败：" + info);
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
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
            TextView name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView content = (TextView) convertView.findViewById(R.id.tv_content);
            TextView time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView action = (TextView) convertView.findViewById(R.id.tv_action);
            YWMessage message = messages.get(position);
            name.setText(message.getAuthorUserName());
            content.setText(contentText(message));
            time.setText(timeFormat.format(new Date(message.getTimeInMillisecond())));
            bindAction(action, message);
            return convertView;
        }
    }
}
