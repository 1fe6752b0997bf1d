// Stand-in for the instant-messaging SDK, which no registry serves: base for customising the conversation list screen.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

/**
 * The conversation list's customisation hooks. Every method has a plain default; a subclass overrides what it
 * wants. Constructing one registers it with Pointcut.
 */
public class IMConversationListUI {
    /** Item type for conversations drawn by the default row. */
    public static final int DEFAULT_ITEM_TYPE = -1;

    protected final Pointcut mPointcut;

    public IMConversationListUI(Pointcut pointcut) {
        mPointcut = pointcut;
        Pointcut.get().setConversationListUI(this);
    }

    /** A title view for the list, or null for the default title. */
    public View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater) {
        return null;
    }

    public void setCustomTitleProgressBar(Fragment fragment, View view, boolean show) {
    }

    public boolean needHideTitleView(Fragment fragment) {
        return false;
    }

    public boolean needHideNullNetWarn(Fragment fragment) {
        return false;
    }

    public boolean getPullToRefreshEnabled() {
        return false;
    }

    /** Drawable for tribe rows, 0 for none. */
    public int getTribeConversationHead(Fragment fragment, YWConversation conversation) {
        return 0;
    }

    /** Background drawable of the list, 0 for none. */
    public int getCustomBackgroundResId() {
        return 0;
    }

    /** #RRGGBB for pinned conversations, null for the default. */
    public String getCustomTopConversationColor() {
        return null;
    }

    public boolean enableSearchConversations(Fragment fragment) {
        return false;
    }

    /** A view for a CustomViewConversation, or null for the default row. */
    public View getCustomView(Context context, YWConversation conversation, View convertView, ViewGroup parent) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState, Fragment fragment) {
    }

    public void onResume(Fragment fragment) {
    }

    public void onDestroy(Fragment fragment) {
    }

    /** Shown while there is no conversation; null for the default text. */
    public View getCustomEmptyViewInConversationUI(Context context) {
        return null;
    }

    /** How many item types getCustomItemViewType may return (0 .. count-1). */
    public int getCustomItemViewTypeCount() {
        return 0;
    }

    /** The item type of a conversation, DEFAULT_ITEM_TYPE for the default row. */
    public int getCustomItemViewType(YWConversation conversation) {
        return DEFAULT_ITEM_TYPE;
    }

    /** The row for a conversation; the default is a plain two-line text row. */
    public View getCustomItemView(Fragment fragment, YWConversation conversation, View itemView, int type,
                                  YWContactHeadLoadHelper contactHeadLoadHelper, ViewGroup parent) {
        return plainItemView(parent.getContext(), conversation, itemView);
    }

    /** Name (with unread count) over the newest message's text. */
    public static View plainItemView(Context context, YWConversation conversation, View itemView) {
        TextView row;
        if (itemView instanceof TextView && "yw_plain_row".equals(itemView.getTag())) {
            row = (TextView) itemView;
        } else {
            row = new TextView(context);
            row.setTag("yw_plain_row");
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
        }
        StringBuilder text = new StringBuilder(conversation.getShowName());
        if (conversation.getUnreadCount() > 0) {
            text.append("  (").append(conversation.getUnreadCount()).append(')');
        }
        YWMessage latest = conversation.getLastestMessage();
        text.append('\n').append(latest == null ? "" : latest.getContent());
        row.setText(text);
        return row;
    }
}
