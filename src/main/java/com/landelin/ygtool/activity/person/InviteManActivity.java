/*
 * Shows contacts who are also members of a given group, lets the user tick some of them, and
 * starts a video call by messaging each ticked person and opening the call screen. The group id
 * comes from the intent, and initViews requests the user's contacts. When they arrive,
 * onTaskSuccess asks the IM tribe service for the group's members and intersects the two lists
 * into datas2, which the adapter displays. Ticks update userIds and userNames, and the confirm
 * button sends invitations to every entry in userIds.
 */
package com.landelin.ygtool.activity.person;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;
import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.AddManAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.agora.ChannelActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加联系人
 */
public class InviteManActivity extends BaseProtocolActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private AddManAdapter addManAdapter;
    /**
     * Full contact list from the server, replaced by each contacts reply.
     */
    private ArrayList<UserModel> datas = new ArrayList<>();
    /**
     * Contacts that are also group members, excluding the current user; the adapter is built on
     * this list and matches are appended to it.
     */
    private ArrayList<UserModel> datas2 = new ArrayList<>();
    /**
     * Usernames of ticked contacts; these are the IM ids the call invitations are addressed to.
     */
    private List<String> userIds = new ArrayList<>();
    /**
     * Nicknames of ticked contacts, added and removed together with userIds.
     */
    private List<String> userNames = new ArrayList<>();
    private YWTribeCreationParam tribeCreationParam;

    /**
     * Intent extra key for the group id; a missing extra yields 0.
     */
    public final static String TRIBEID = "tribe_id";
    private Long tribeId;
    private IYWTribeService tribeService;         //群相关操作接口
    List<YWTribeMember> list;
    YWConversation conversation;
    YWMessage message;
    YWCustomMessageBody messageBody;
    private YWTribe tribe;

    public InviteManActivity() {
        super(R.layout.activity_add_link_man);
    }

    @Override
    public void findIds() {
        tribeId = getIntent().getLongExtra(TRIBEID, 0);
        mTitle = new CommonTitleBar(this);
        mTitle.hideLeftImage();
        mTitle.setTitle("添加联系人");
        mTitle.setLeftText("取消");
        mTitle.getRightText().setTextColor(getResources().getColor(R.color.t009ff1));
        mTitle.setRightText("确定");
        recyclerView = (RecyclerView) findViewById(R.id.rv_add_man);
        addManAdapter = new AddManAdapter(this, datas2);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(addManAdapter);
        addManAdapter.setOnCheckChangeListener(new AddManAdapter.OnCheckChangeListener() {
            @Override
            public void onClick(CompoundButton buttonView, boolean isChecked, UserModel userModel, int posion) {
                // Unticking uses remove(Object), which drops the first equal entry, so contacts
                // are removed by value rather than by position.
                buttonView.setBackgroundResource(isChecked ? R.drawable.choose : R.drawable.unchoose);
                if (isChecked) {
                    userIds.add(userModel.getUsername());
                    userNames.add(userModel.getNickname());

                } else {
                    userIds.remove(userModel.getUsername());
                    userNames.remove(userModel.getNickname());
                }

                // The label shows the selection count, e.g. two ticks give 确定(2), and plain 确定 at
                // zero.
                mTitle.setRightText(userIds.size() == 0 ? "确定" : "确定(" + userIds.size() + ")");
            }
        });
        addManAdapter.notifyDataSetChanged();
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userIds.size() == 0) {
                    showToast("请选择联系人");
                } else {
                    // For each ticked username, a conversation is created if needed. A transparent
                    // custom message is sent that names the current user's id as both channel and
                    // caller, with 2 * 60, i.e. 120, as the send's timeout argument.
                    for (int i = 0; i < userIds.size(); i++) {
                        conversation = ApplicationEx.conversationCreater.createConversationIfNotExist(userIds.get(i));
                        YWCustomMessageBody messageBody = new YWCustomMessageBody();
                        // 保存为透传消息
                        messageBody.setTransparentFlag(1);
                        messageBody.setContent("{calltype:\"video\",channel:" + getNowUser().getUserid() + ",callerid:"+getNowUser().getUserid()+"}");
                        YWMessage message = YWMessageChannel.createCustomMessage(messageBody);
                        conversation.getMessageSender().sendMessage(message, 2 * 60, null);
                    }
                    // The call screen is opened with the current user's id as channel id, the same
                    // value placed in the invitations.
                    Intent intent = new Intent(InviteManActivity.this,ChannelActivity.class);
                    intent.putExtra("EXTRA_CALLING_TYPE", 256);
                    intent.putExtra("user_id", getNowUser().getUserid());
                    intent.putExtra("EXTRA_CHANNEL_ID",getNowUser().getUserid());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void initViews() {

        // The contacts reply arrives in onTaskSuccess; the notify below runs before it, on the
        // still-empty list.
        ProtocolBill.getInstance().getContacts(this, getNowUser().getUserid());
        addManAdapter.notifyDataSetChanged();

    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_linkman_all".equals(result.getRequestcode())) {
            datas.clear();
            datas = (ArrayList<UserModel>) result.getResponse();
            // Member lookup is asynchronous; its callback does the filtering and pushes the result
            // to the adapter.
            tribeService = ApplicationEx.imKit.getTribeService();
            IWxCallback mCB1 = new IWxCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    list = (List<YWTribeMember>) objects[0];
                    // A contact is kept when its username equals a member's userId and differs
                    // from the current user's username. Example: members A, B, C, contacts B, C, D
                    // and current user C give datas2 = [B].
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < datas.size(); j++) {
                            if (datas.get(j).getUsername().equals(list.get(i).getUserId())&&!datas.get(j).getUsername().equals(getNowUser().getUsername())) {
                                datas2.add(datas.get(j));
                            }
                        }
                    }

                    // Adapter updates go through runOnUiThread so they happen on the UI thread
                    // whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addManAdapter.setUsers(datas2);
                            addManAdapter.notifyDataSetChanged();
                        }
                    });

                }

                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onError(int i, String s) {
                    // A failed lookup only shows the SDK's message; datas2 and the list stay as
                    // they were.
                    Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
                }
            };
            tribeService.getMembersFromServer(mCB1, tribeId);
        }
    }

}
