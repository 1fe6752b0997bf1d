package com.landelin.ygtool.openim.tribe;

import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWMessage;
import com.landelin.ygtool.R;
import com.landelin.ygtool.openim.contact.ContactSystemMessageActivity;

/**
 * The "群系统消息" row of the message tab: the group news that the chat kit keeps in its custom
 * conversation "sysTribe" (someone put this account into a group), newest first. The notices are
 * read-only; a long press deletes one and "清空" all of them. Opening the screen marks the
 * conversation read. Without a chat kit (nobody logged in) the list stays empty.
 * The list itself is the one of {@link ContactSystemMessageActivity}, without its "同意" button.
 */
public class TribeSystemMessageActivity extends ContactSystemMessageActivity {
    private static final String CONVERSATION_ID = "sysTribe";

    public TribeSystemMessageActivity() {
        super(R.layout.act_tribe_system_message, CONVERSATION_ID, "群系统消息");
    }

    /**
     * The notices need no contacts.
     */
    @Override
    protected void refreshContacts() {
    }

    /**
     * A notice shows its text as it came.
     */
    @Override
    protected CharSequence contentText(YWMessage message) {
        return message.getContent();
    }

    /**
     * A notice has nothing to accept.
     */
    @Override
    protected void bindAction(TextView action, YWMessage message) {
        action.setVisibility(View.GONE);
    }
}
