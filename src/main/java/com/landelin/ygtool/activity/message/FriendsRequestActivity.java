/*
 * Lists friend-request messages from the custom conversation "sysfrdreq" in a vertical
 * RecyclerView and marks them read. findIds sets up the title bar and calls init(), so the
 * RecyclerView must be found before init runs. init loads up to 20 messages and registers a
 * listener; on each new or updated message the listener posts an adapter refresh to the main
 * thread, and a new message also marks the conversation read. onDestroy unregisters the listener
 * and drops any pending posts, so no refresh runs after the screen is gone.
 */
package com.landelin.ygtool.activity.message;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.FriendRequestAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class FriendsRequestActivity extends BaseProtocolActivity implements View.OnClickListener {

    final String SYSTEM_FRIEND_REQ_CONVERSATION = "sysfrdreq";
    RecyclerView mRvLinkMan;
    private LinearLayoutManager mLinearManager;
    private FriendRequestAdapter mFriendsAdapter;
    private YWConversation mConversation;
    private List<YWMessage> mList = new ArrayList<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * SDK callbacks may arrive off the main thread, so each update is posted to mHandler before it
     * touches the adapter.
     */
    IYWMessageListener mMessageListener = new IYWMessageListener() {
        @Override
        public void onInputStatus(byte i) {

        }

        @Override
        public void onItemUpdated() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mFriendsAdapter.setMessages(mList);
                }
            });
        }

        @Override
        public void onItemComing() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mFriendsAdapter.setMessages(mList);
                    //未读全部置为已读
                    if (ApplicationEx.imKit != null && ApplicationEx.imKit.getConversationService() != null)
                        ApplicationEx.imKit.getConversationService().markReaded(mConversation);
                }
            });
        }
    };

    public FriendsRequestActivity() {
        super(R.layout.activity_friends_request);
    }

    /**
     * The adapter starts with the empty mList. mList is then replaced by the list the loader
     * returns and handed over through setMessages, so later listener refreshes pass the loader's
     * list.
     */
    private void init() {
        mLinearManager = new LinearLayoutManager(this);
        mLinearManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFriendsAdapter = new FriendRequestAdapter(this, mList);
        mRvLinkMan.setLayoutManager(mLinearManager);
        mRvLinkMan.setAdapter(mFriendsAdapter);
        //获取自定义会话
        mConversation = ApplicationEx.imKit.getConversationService().getCustomConversationByConversationId(SYSTEM_FRIEND_REQ_CONVERSATION);
        mList = mConversation.getMessageLoader().loadMessage(20, null);
        mFriendsAdapter.setMessages(mList);
        //未读全部置为已读
        ApplicationEx.imKit.getConversationService().markReaded(mConversation);
        //添加消息监听
        mConversation.getMessageLoader().addMessageListener(mMessageListener);
    }

    @Override
    public void findIds() {
        super.findIds();
        mRvLinkMan = (RecyclerView) findViewById(R.id.rv_link_man);
        mTitle = new CommonTitleBar(this);
        mTitle.showLeftImage();
        mTitle.setTitle("好友请求");
        mTitle.getLeftText().setOnClickListener(this);
        init();
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void onDestroy() {
        if (mConversation != null) {
            mConversation.getMessageLoader().removeMessageListener(mMessageListener);
        }
        // Removing all callbacks stops posted refreshes from touching the adapter after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onTaskSuccess(BaseModel model) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only tv_left is handled, and it closes the screen.
            case R.id.tv_left:
                finish();
                break;
        }
    }
}
