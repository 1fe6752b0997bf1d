/*
 * Shows the signed-in user's contacts and IM groups in one list, opens a chat on tap and deletes a
 * contact after confirmation. initViews wires the adapter and requests the contacts. Their reply
 * reaches onTaskSuccess, which then asks the IM tribe service for the groups and merges both into
 * datas on the main thread. Deletion takes two steps: the confirmed row index waits in
 * currentPosition, and the row is removed only when the delete reply arrives. Group rows carry
 * type "8" and hold the group id in their username, and both tap handling and the delete guard
 * rely on that.
 */
package com.landelin.ygtool.activity.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.LinkManAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Intro ：我的联系人
 */
public class LinkManActivity extends BaseProtocolActivity implements View.OnClickListener {

    private RecyclerView rvLinkman;
    private LinkManAdapter linkManAdapter;
    /**
     * Backs the adapter. getTribe replaces it with the contact reply, so it holds contacts first
     * and groups after them.
     */
    private ArrayList<UserModel> datas;
    /**
     * Fetched from the IM kit on each getTribe call and used only to load the group list.
     */
    IYWTribeService tribeService;
    /**
     * Groups from the last successful server fetch; they make up the tail of the merged list.
     */
    private List<YWTribe> list;
    /**
     * Index of the row awaiting deletion, -1 while none. It is set when a delete is confirmed and
     * used only when the delete response arrives.
     */
    private int currentPosition = -1;

    public LinkManActivity() {
        super(R.layout.activity_link_man);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("我的联系人");

        rvLinkman = (RecyclerView) findViewById(R.id.rv_link_man);
    }

    @Override
    public void initViews() {
        datas = new ArrayList<>();

        linkManAdapter = new LinkManAdapter(this, datas);

        rvLinkman.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvLinkman.setAdapter(linkManAdapter);

        linkManAdapter.notifyDataSetChanged();

        //监听点击事件
        linkManAdapter.setListener(new LinkManAdapter.LinkManListener() {
            @Override
            public void onClick(String userName, String type) {
                tagUserName = userName;
                if ("8".equals(type)) {
                    // Group rows store the numeric group id as text in username, so "123" becomes
                    // 123L here.
                    Intent tribeChattingActivityIntent = ApplicationEx.imKit.getTribeChattingActivityIntent(Long.parseLong(userName));
                    startActivity(tribeChattingActivityIntent);
                } else {
                    // Other rows hold the user id in username (set in getTribe), and that id is
                    // the chat target.
                    Intent chattingActivityIntent = ApplicationEx.imKit.getChattingActivityIntent(userName, appkey);
                    startActivity(chattingActivityIntent);
                }
            }

            @Override
            public void deleteUser(String userName, String type, int position) {
                tagUserName = userName;
                final int tappedPosition = position;
                // Group rows, and users whose type is not owner, company or material, get no
                // dialog at all.
                if ("8".equals(type) || (getNowType() != USER_TYPE_OWNER && getNowType() != USER_TYPE_COMPANY
                        && getNowType() != USER_TYPE_MATERIAL)) {
                    return;
                }

                new AlertDialog.Builder(LinkManActivity.this)
                        .setTitle("删除联系人")
                        .setMessage("确认删除并解绑联系人么？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is stored only on confirmation, so cancelling
                                // leaves currentPosition at -1.
                                currentPosition = tappedPosition;
                                isControl.add(false);
                                showDialog();
                                ProtocolBill.getInstance().deleteContacts(LinkManActivity.this, getNowUser()
                                        .getUserid(), tagUserName);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

        linkManAdapter.notifyDataSetChanged();

        // Loads the contacts. The reply with code rq_linkman_all starts the group fetch.
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getContacts(this, getNowUser().getUserid());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if ("rq_linkman_all".equals(baseModel.getRequestcode())) {
            getTribe(baseModel);
        } else if ("rq_delete_contacts".equals(baseModel.getRequestcode())) {
            // The reply body is the message text shown to the user.
            showToast((String) baseModel.getResponse());
            // The guard stops a delete reply from removing a row when no delete is pending. The
            // position indexes datas, where contacts come before groups, so a contact's index
            // still matches.
            if (currentPosition != -1) {
                datas.remove(currentPosition);
                currentPosition = -1;
                linkManAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getTribe(final BaseModel baseModel) {
        tribeService = ApplicationEx.imKit.getTribeService();

        IWxCallback callback = new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                //通过服务器获取个更新自己的群列表
                list = (List<YWTribe>) result[0];
                datas.clear();
                // The contact reply becomes the new list; the clear only empties the previous one.
                datas = (ArrayList<UserModel>) baseModel.getResponse();
                for (UserModel user : datas) {
                    // An empty or missing nickname falls back to the login name before username is
                    // overwritten. For example, nickname "", username "alice", userid "u1" ends as
                    // nickname "alice", username "u1".
                    if (user.getNickname() == null || user.getNickname().isEmpty()) {
                        user.setNickname(user.getUsername());
                    }
                    user.setUsername(user.getUserid());
                }
                // Each group becomes a built row of type "8", appended after all contacts.
                for (int i = 0; i < list.size(); i++) {
                    UserModel userModel = new UserModel();
                    userModel.setNickname(list.get(i).getTribeName());
                    userModel.setUsername(list.get(i).getTribeId() + "");
                    userModel.setHeadimg(list.get(i).getTribeIcon());
                    userModel.setType("8");
                    datas.add(userModel);
                }
                // RecyclerView may only be changed on the main thread, so the adapter refresh is
                // posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        linkManAdapter.updateData(datas);
                        linkManAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onError(int i, String s) {
                // The application context keeps the toast from holding a reference to this
                // activity.
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
            }

        };
        tribeService.getAllTribesFromServer(callback);
    }

}
