// Stand-in for the instant-messaging SDK, which no registry serves: a plain conversation list built in code.
package com.alibaba.mobileim.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the conversations of one kit, newest first, and opens ChattingActivity on a tap. Title,
 * empty view and rows come from the IMConversationListUI registered with Pointcut, when there is
 * one. Refreshes on every conversation change while resumed.
 */
public class ConversationListFragment extends Fragment {
    private static final String ARG_USER = "yw_kit_user";
    private static final String ARG_APP_KEY = "yw_kit_app_key";

    private YWIMKit mKit;
    private IMConversationListUI mUI;
    private final List<YWConversation> mItems = new ArrayList<YWConversation>();
    private BaseAdapter mAdapter;
    private final YWContactHeadLoadHelper mHeadHelper = new YWContactHeadLoadHelper(0);

    private final IYWConversationListener mListener = new IYWConversationListener() {
        @Override
        public void onItemUpdated() {
            refresh();
        }
    };

    public static ConversationListFragment newInstance(YWIMKit kit) {
        ConversationListFragment fragment = new ConversationListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER, kit.getUserId());
        args.putString(ARG_APP_KEY, kit.getAppKey());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mKit = YWAPI.getIMKitInstance(args.getString(ARG_USER), args.getString(ARG_APP_KEY));
        mUI = Pointcut.get().getConversationListUI();

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        if (mUI != null && mUI.getCustomBackgroundResId() != 0) {
            root.setBackgroundResource(mUI.getCustomBackgroundResId());
        }
        if (mUI == null || !mUI.needHideTitleView(this)) {
            View title = mUI == null ? null : mUI.getCustomConversationListTitle(this, getActivity(), inflater);
            if (title == null) {
                TextView text = new TextView(getActivity());
                text.setText("消息");
                text.setTextSize(18);
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                text.setPadding(pad, pad, pad, pad);
                title = text;
            }
            root.addView(title);
        }

        FrameLayout body = new FrameLayout(getActivity());
        ListView list = new ListView(getActivity());
        body.addView(list);
        View empty = mUI == null ? null : mUI.getCustomEmptyViewInConversationUI(getActivity());
        if (empty == null) {
            TextView text = new TextView(getActivity());
            text.setText("没有会话");
            text.setGravity(android.view.Gravity.CENTER);
            empty = text;
        }
        body.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        list.setEmptyView(empty);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public Object getItem(int position) {
                return mItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                return customTypeCount() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                int type = mUI == null ? -1 : mUI.getCustomItemViewType(mItems.get(position));
                return type >= 0 && type < customTypeCount() ? type : customTypeCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                YWConversation conversation = mItems.get(position);
                if (mUI == null) {
                    return IMConversationListUI.plainItemView(getActivity(), conversation, convertView);
                }
                int type = getItemViewType(position);
                return mUI.getCustomItemView(ConversationListFragment.this, conversation, convertView,
                        type == customTypeCount() ? IMConversationListUI.DEFAULT_ITEM_TYPE : type, mHeadHelper, parent);
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(mKit.getConversationIntent(mItems.get(position)));
            }
        });
        return root;
    }

    private int customTypeCount() {
        return mUI == null ? 0 : Math.max(0, mUI.getCustomItemViewTypeCount());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mUI != null) {
            mUI.onActivityCreated(savedInstanceState, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mKit.getConversationService().addConversationListener(mListener);
        refresh();
        if (mUI != null) {
            mUI.onResume(this);
        }
    }

    @Override
    public void onPause() {
        mKit.getConversationService().removeConversationListener(mListener);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mUI != null) {
            mUI.onDestroy(this);
        }
        super.onDestroy();
    }

    private void refresh() {
        mItems.clear();
        mItems.addAll(mKit.getConversationService().getConversationList());
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
