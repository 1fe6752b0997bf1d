/*
 * Lets the user pick people from their contact list, either to start a new chat group or to invite
 * more people into an existing group when started with isTribe true and a conversationId.
 * initViews asks the server for contacts; onTaskSuccess (request code "rq_linkman_all") fills
 * datas and, in group mode, loads the group's current members into list and flags the matching
 * rows. The checkbox listener collects picks into contacts (group mode) or userIds/userNames
 * (create mode) and shows the count on the right title text. Tapping that text either invites the
 * picks through the tribe service or creates a new group and opens its chat.
 */
package com.landelin.ygtool.activity.person;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;
import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.AddManAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class AddManActivity extends BaseProtocolActivity implements View.OnClickListener {
    // 控件
    private RecyclerView recyclerView;
    /**
     * Draws datas as checkable rows and reports each checkbox change through
     * OnCheckChangeListener.
     */
    private AddManAdapter addManAdapter;
    private IYWTribeService tribeService;
    /**
     * Id of the existing group, used only in group mode; Long.parseLong throws
     * NumberFormatException if it is missing or not numeric.
     */
    private String conversationId;
    private YWTribe tribe;
    private YWTribeCreationParam tribeCreationParam;
    // 数据
    private ArrayList<UserModel> datas = new ArrayList<>();
    /**
     * userIds and userNames are filled and emptied together in create mode, one entry per checked
     * row.
     */
    private List<String> userIds = new ArrayList<>();
    private List<String> userNames = new ArrayList<>();
    /**
     * Members already in the group, built from the server member list; rows equal to one of these
     * cannot be unchecked.
     */
    private List<UserModel> list = new ArrayList<>();
    private ArrayList<IYWDBContact> contactsFromCache = new ArrayList<>();
    /**
     * People newly checked in group mode, excluding existing members; this is what gets invited.
     */
    private List<UserModel> contacts = new ArrayList<>();

    public AddManActivity() {
        super(R.layout.activity_add_link_man);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // isTribe picks group mode (invite) or create mode for the whole screen.
        isTribe = getIntent().getBooleanExtra("isTribe", false);
        conversationId = getIntent().getStringExtra("conversationId");
        tribeService = ApplicationEx.imKit.getTribeService();
        ApplicationEx.contactService = ApplicationEx.imKit.getContactService();
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.hideLeftImage();
        mTitle.setTitle("添加联系人");
        mTitle.setLeftText("取消");
        mTitle.getRightText().setTextColor(getResources().getColor(R.color.t009ff1));
        mTitle.setRightText("确定");
        recyclerView = (RecyclerView) findViewById(R.id.rv_add_man);
        addManAdapter = new AddManAdapter(AddManActivity.this, datas);
        recyclerView.setLayoutManager(new LinearLayoutManager(AddManActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(addManAdapter);
        addManAdapter.setOnCheckChangeListener(new AddManAdapter.OnCheckChangeListener() {
            @Override
            public void onClick(CompoundButton button, boolean ischecked, UserModel model, int position) {
                if (isTribe) {
                    // contains() relies on UserModel.equals to match a row against the member
                    // list; an attempt to uncheck a member is reversed by re-checking the box.
                    if (list.contains(model)) {
                        // 已在群内的成员不能取消勾选
                        if (!ischecked) {
                            button.setChecked(true);
                        }
                    } else {
                        if (ischecked) {
                            // position indexes datas, the same list the adapter draws, so this
                            // adds the tapped row's model.
                            contacts.add(datas.get(position));
                        } else {
                            contacts.remove(datas.get(position));
                        }
                    }
                    // Zero picks show plain "确定"; for example, two picks show "确定(2)".
                    mTitle.setRightText(contacts.size() == 0 ? "确定" : "确定(" + contacts.size() + ")");
                } else {
                    // Usernames here are user ids, because onTaskSuccess copies userid into
                    // username before the rows are shown.
                    if (ischecked) {
                        userIds.add(model.getUsername());
                        userNames.add(model.getNickname());
                    } else {
                        userIds.remove(model.getUsername());
                        userNames.remove(model.getNickname());
                    }
                    mTitle.setRightText(userIds.size() == 0 ? "确定" : "确定(" + userIds.size() + ')');
                }
            }
        });
        addManAdapter.notifyDataSetChanged();
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTribe) {
                    // An empty selection only shows a toast and sends nothing.
                    if (contacts.size() == 0) {
                        showToast("请添加新用户进群");
                    } else {
                        showDialog();
                        IWxCallback callback = new IWxCallback() {
                            @Override
                            public void onSuccess(Object... objects) {
                                dissDialog();
                                // Closes without setting a result code, unlike create mode.
                                finish();
                            }

                            @Override
                            public void onError(final int i, final String s) {
                                dissDialog();
                                // The toast text is the error code followed by the message, so
                                // code 5 with "fail" shows "5fail".
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), i + s, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int i) {

                            }
                        };
                        // This local list hides the member-list field; it holds one IM contact per
                        // pick, looked up by username and appkey.
                        ArrayList<IYWContact> list = new ArrayList<IYWContact>();
                        for (UserModel model : contacts) {
                            IYWContact iywContact = ApplicationEx.imKit.getContactService().getContactProfileInfo(model.getUsername(), appkey);
                            list.add(iywContact);
                        }
                        tribeService.inviteMembers(Long.parseLong(conversationId), list, callback);
                    }
                } else {
                    if (userIds.size() == 0) {
                        showToast("请选择一个用户");
                    } else {
                        tribeCreationParam = new YWTribeCreationParam();
                        // One pick names the group after that nickname; two or more use only the
                        // first two nicknames joined by a comma, so picks A, B and C give "A,B".
                        tribeCreationParam.setTribeName(userIds.size() == 1 ? "" + userNames.get(0) : "" + userNames.get(0) + ',' + userNames.get(1));
                        tribeCreationParam.setNotice("notice");
                        tribeCreationParam.setTribeType(YWTribeType.CHATTING_GROUP);
                        // All checked user ids go into the new group.
                        tribeCreationParam.setUsers(userIds);
                        IWxCallback callback = new IWxCallback() {
                            @Override
                            public void onSuccess(final Object... objects) {
                                // 创建成功
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The first callback argument is cast to the new YWTribe;
                                        // its chat screen opens, then RESULT_OK tells the caller a
                                        // group was made.
                                        tribe = (YWTribe) objects[0];
                                        Intent intent = ApplicationEx.imKit.getTribeChattingActivityIntent(tribe.getTribeId());
                                        startActivity(intent);
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onError(final int i, final String s) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), i + s, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int i) {
                            }
                        };
                        tribeService.createTribe(callback, tribeCreationParam);
                    }
                }
            }
        });
    }

    @Override
    public void initViews() {
        // The adapter refresh here shows whatever datas holds before the server responds.
        getDate();
        addManAdapter.notifyDataSetChanged();
    }

    public void getDate() {
        // The response comes back in onTaskSuccess with request code "rq_linkman_all".
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getContacts(this, getNowUser().getUserid());
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Any other request code is ignored.
        if ("rq_linkman_all".equals(model.getRequestcode())) {
            list.clear();
            datas.clear();
            // The response is cast to an ArrayList of UserModel and replaces both the rows and the
            // member list.
            datas.addAll((ArrayList<UserModel>) model.getResponse());
            for (UserModel userModel : datas) {
                // A blank or null nickname falls back to the username, and then username is
                // overwritten with userid. For example, username "u1", userid "42" and nickname ""
                // become nickname "u1" and username "42".
                if (userModel.getNickname() == null || userModel.getNickname().isEmpty()) {
                    userModel.setNickname(userModel.getUsername());
                }
                userModel.setUsername(userModel.getUserid());
            }
            // Outside group mode the rows are shown as loaded, with nothing flagged.
            if (isTribe) {
                IWxCallback callback = new IWxCallback() {
                    @Override
                    public void onSuccess(Object... objects) {

                        if (objects != null && objects.length > 0) {
                            // objects[0] is treated as a List of IYWContact; each member becomes a
                            // UserModel keyed by its IM user id, the same key the rows now carry
                            // in username.
                            for (int i = 0; i < ((List<IYWContact>) objects[0]).size(); i++) {
                                Logger.logErrorMessage("getContact.onSuccess", "getShowName:" + ((List<IYWContact>) objects[0]).get(i).getShowName()
                                        + ";getUserId:" + ((List<IYWContact>) objects[0]).get(i).getUserId());
                                UserModel model = new UserModel();
                                model.setNickname(((List<IYWContact>) objects[0]).get(i).getShowName());
                                model.setUsername("" + ((List<IYWContact>) objects[0]).get(i).getUserId());
                                model.setHeadimg(((List<IYWContact>) objects[0]).get(i).getAvatarPath());
                                // Rows equal to a member get isTribe set so the adapter can draw
                                // them as already in the group.
                                if (datas.contains(model)) {
                                    for (UserModel userModel : datas) {
                                        if (userModel.equals(model)) {
                                            userModel.isTribe = true;
                                        }
                                    }
                                }
                                // Every member goes into list, even one that is not among the
                                // loaded contacts.
                                AddManActivity.this.list.add(model);
                            }
                        }
                        // The refresh is posted to the UI thread because it runs inside the IM
                        // callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                addManAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onError(int i, String s) {
                        addManAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onProgress(int i) {
                    }
                };
                // Members are fetched from the server for the group parsed from conversationId.
                tribeService.getMembersFromServer(callback, Long.parseLong(conversationId));
            } else {
                addManAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
