/*
 * Shows the messages of one IM conversation as a swipeable, pull-to-refresh list and opens a
 * screen chosen from the JSON in the tapped message. getIntentData resolves the conversation from
 * the "data" extra, and loading, clearing, paging and removal all use it. getData fills msgList
 * from the SDK loader and copies it into list, which backs the adapter. A tap parses the message
 * into the string fields, may first check project membership over the network, and then click()
 * picks the screen from calltype. bind sends a binding request and drops the message from the list
 * on success.
 */
package com.landelin.ygtool.activity.message;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.BindListAdapter;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseOrderInfoActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.cost.ProcurementPlanActivity;
import com.landelin.ygtool.activity.coupons.HomeOpenCouponsDialog;
import com.landelin.ygtool.activity.decoration.ConfirmMaterialActivity;
import com.landelin.ygtool.activity.decoration.ConstructionActivity;
import com.landelin.ygtool.activity.decoration.DesignDrawingsActivity;
import com.landelin.ygtool.activity.decoration.QualityLineActivity;
import com.landelin.ygtool.activity.material.MaterialOrderInfoActivity;
import com.landelin.ygtool.activity.owner.OwnerOrderInfoActivity;
import com.landelin.ygtool.activity.person.ProjectAddItemActivity;
import com.landelin.ygtool.activity.project.ProjectInfoActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.database.dao.NewsDao;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.model.person.MemberModel;
import com.landelin.ygtool.openim.common.Notification;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.swipemenulistview.SwipeMenu;
import com.landelin.ygtool.swipemenulistview.SwipeMenuCreator;
import com.landelin.ygtool.swipemenulistview.SwipeMenuItem;
import com.landelin.ygtool.swipemenulistview.SwipeMenuListView;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindListActivity extends BaseProtocolActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Conversation user id from the intent; getIntentData replaces the empty default.
     */
    private String userId = "";

    private PullToRefreshView pull;
    private SwipeMenuListView listView;
    /**
     * List returned by the SDK loader; paging reads its size to decide whether more messages
     * arrived.
     */
    private List<YWMessage> msgList;
    /**
     * Adapter-backed copy of msgList; clearing, refresh and removal change this list and then
     * notify the adapter.
     */
    private List<YWMessage> list;
    private BindListAdapter adapter;
    /**
     * Number of messages expected from the loader; getData resets it to 20 and the load callbacks
     * lower or raise it to track msgList.
     */
    private int count;
    /**
     * Last position passed to removeMessage; -1 until a message has been removed.
     */
    private int position = -1;
    /**
     * Passed to the adapter as its position value; nothing here changes it from 0.
     */
    private int type = 0;
    private String TAG = getClass().getName();
    /**
     * Fields of the tapped message, filled by the item click handler and read by click() and by
     * the rq_user_type reply in onTaskSuccess.
     */
    String portrait, customize, sender, calltype, summary, receive_id, usertype, process_id, project_id, task_id, owner_user_id, id, userid, message_type, ids;
    String nickname;
    YWConversation conversation;

    public BindListActivity() {
        super(R.layout.act_bind_list);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The "data" extra is the conversation's user id. The same conversation backs loading,
        // clearing and paging; a user id with no conversation yet gets an empty one.
        userId = (String) getIntent().getSerializableExtra("data");
        conversation = ApplicationEx.imKit.getConversationService().getConversationByUserId(userId);
        if (conversation == null) {
            Logger.logErrorMessage(TAG, "userId" + userId + "");
            conversation = ApplicationEx.conversationCreater.createConversationIfNotExist(userId);
        }
    }

    @Override
    public void findIds() {
        super.findIds();
        pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        listView = (SwipeMenuListView) findViewById(R.id.lv_message);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("易工具通知");
        mTitle.setRightText("清空");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing deletes every message in the conversation, not only the loaded ones,
                // then empties the visible list; RESULT_OK tells the caller that the conversation
                // changed.
                conversation.getMessageLoader().deleteAllMessage();
                list.clear();
                adapter.notifyDataSetChanged();
                setResult(RESULT_OK);
            }
        });
        // getData runs before list and adapter exist; its success callback writes to them, so they
        // must be assigned before that callback fires.
        getData();
        list = new ArrayList<YWMessage>();
        adapter = new BindListAdapter(this, list);
        // The adapter reads its position field from type, which stays 0 in this class.
        adapter.position = type;
        listView.setAdapter(adapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Each row gets a single swipe action 90 dp wide, drawn from item_swipe_delete on
                // a transparent background, so index 0 is the only menu index.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(getResources()
                        .getColor(R.color.transparent)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                deleteItem.setLayout(R.layout.item_swipe_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0, the only menu item, removes the row; returning false comes from the
                // list widget's callback contract.
                switch (index) {
                    case 0:
                        removeMessage(position);
                        break;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long itemId) {
                // Every field is reset so that a key missing from this message cannot keep a value
                // left over from an earlier tap.
                receive_id = "";
                nickname = "";
                portrait = "";
                customize = "";
                sender = "";
                calltype = "";
                summary = "";
                id = "";
                ids = "";
                task_id = "";
                usertype = "";
                process_id = "";
                project_id = "";
                owner_user_id = "";
                userid = "";
                message_type = "";
                YWMessage item = adapter.getMessage(position);
                Logger.logErrorMessage((TAG + ".ViewHolder.init"), item.getContent());
                String s = item.getContent();
                // Expected shape: a header object with a summary, and a customize string that
                // holds JSON when it contains "{". Inside it, sender can be another JSON string
                // with nickname and portrait. A JSONException stops parsing, and the fields read
                // so far keep their values.
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.has("header")) {
                        JSONObject header = json.getJSONObject("header");
                        if (header.has("summary")) {
                            summary = header.getString("summary");
                        }
                    }
                    if (json.has("customize")) {
                        customize = json.getString("customize");
                        // customize is parsed only when it contains "{"; plain text leaves every
                        // routed field empty, so click() matches no case.
                        if (customize.indexOf("{") != -1) {
                            json = new JSONObject(customize);

                            if (json.has("calltype")) {
                                calltype = json.getString("calltype");
                            }
                            if (json.has("receive_id")) {
                                receive_id = json.getString("receive_id");
                            }
                            if (json.has("userid")) {
                                userid = json.getString("userid");
                            }
                            if (json.has("id")) {
                                id = json.getString("id");
                            }
                            if (json.has("ids")) {
                                ids = json.getString("ids");
                            }
                            if (json.has("task_id")) {
                                task_id = json.getString("task_id");
                            }
                            if (json.has("usertype")) {
                                usertype = json.getString("usertype");
                            }
                            if (json.has("process_id")) {
                                process_id = json.getString("process_id");
                            }
                            if (json.has("project_id")) {
                                project_id = json.getString("project_id");
                            }

                            if (json.has("message_type")) {
                                message_type = json.getString("message_type");
                            }
                            if (json.has("owner_user_id")) {
                                owner_user_id = json.getString("owner_user_id");
                            }
                            if (json.has("sender")) {
                                sender = json.getString("sender");
                                if (sender.indexOf("{") != -1) {
                                    json = new JSONObject(sender);
                                    if (json.has("nickname")) {
                                        nickname = json.getString("nickname");
                                    }
                                    if (json.has("portrait")) {
                                        portrait = json.getString("portrait");
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
                // Messages without a project, or tapped by an owner, open at once. Otherwise the
                // app first asks the server for the user's role in that project, and onTaskSuccess
                // calls click() when the rq_user_type reply arrives.
                if (project_id == null || project_id.isEmpty() || getNowType() == USER_TYPE_OWNER) {
                    click();
                } else {
                    isControl.add(false);
                    showDialog();
                    getProtocolBillService().getMember("rq_user_type", BaseActivity.getNowUser().getUserid(), project_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(getObserver());
                }
            }
        });
        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);
    }

    /**
     * Opens the screen named by calltype, using the fields parsed from the tapped message. An
     * empty calltype or an unknown one matches no case and does nothing, and "bangding" is matched
     * but also does nothing.
     */
    private void click() {
        switch (calltype) {
            case "coupon"://优惠券
                // message_type "301" opens the coupon dialog at once. "302" and any other value
                // send a network request whose reply onTaskSuccess turns into a coupon package
                // dialog. The user id falls back to "0" when no user is logged in.
                if ("301".equals(message_type)) {
                    HomeOpenCouponsDialog.showCouponsMain(this, ids);
                } else if ("302".equals(message_type)) {
                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().getUserDiscounts(BindListActivity.this, getNowUser() == null ? "0" : getNowUser().getUserid(), ids);
                } else {
                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().getSelectableDiscounts(BindListActivity.this, getNowUser() == null ? "0" : getNowUser().getUserid(), ids);
                }
                break;

            // The stored news entries with this id are deleted before the order opens. For
            // non-owners, the current user's owner id is set to the message's userid first, so the
            // order screen sees that owner.
            case "order"://工单
                //消息去重
                new NewsDao(this).deleteByIds(id);
                //启动
                if (USER_TYPE_OWNER != getNowType()) {
                    UserModel model = getNowUser();
                    model.setOwner_id(userid);
                    setNowUser(model);
                }
                // The order id goes under ACTION_DATAS with ACTION_ENTER "1". Owners get the owner
                // order screen and everyone else gets the material order screen.
                Map<String, String> params = new HashMap<>();
                params.put(BaseOrderInfoActivity.ACTION_ENTER, "1");
                params.put(BaseOrderInfoActivity.ACTION_DATAS, id);
                if (getNowType() == USER_TYPE_OWNER)
                    startActivity(OwnerOrderInfoActivity.class, params);
                else
                    startActivity(MaterialOrderInfoActivity.class, params);
                break;
            case "fees"://点工
                startActivity(ProjectAddItemActivity.class, id);
                break;
            case "bangding"://绑定工单
                break;

            // Without a task_id this opens the quality line for the process and project. With one,
            // it deletes the task's news entries and opens the material confirmation screen for
            // that task.
            case "material"://材料确认
                //消息去重
                if (USER_TYPE_OWNER != getNowType()) {
                    UserModel model = getNowUser();
                    model.setOwner_id(userid);
                    setNowUser(model);
                }
                if (task_id.isEmpty()) {
                    HashMap<String, String> params1 = new HashMap<>();
                    params1.put("process_id", process_id);
                    params1.put("project_id", project_id);
                    startActivity(QualityLineActivity.class, params1);
                } else {
                    new NewsDao(this).deleteByTaskId(task_id);
                    Map<String, String> params1 = new HashMap<>();
                    params1.put("i_id", task_id);
                    params1.put("process_id", process_id);
                    params1.put("project_id", project_id);
                    startActivity(ConfirmMaterialActivity.class, params1);
                }
                break;
            // Follows the same rules as "material", but a task opens the construction confirmation
            // screen.
            case "check"://施工确认
                if (USER_TYPE_OWNER != getNowType()) {
                    UserModel model = getNowUser();
                    model.setOwner_id(userid);
                    setNowUser(model);
                }
                if (task_id.isEmpty()) {
                    HashMap<String, String> params1 = new HashMap<>();
                    params1.put("process_id", process_id);
                    params1.put("project_id", project_id);
                    startActivity(QualityLineActivity.class, params1);
                } else {
                    new NewsDao(this).deleteByTaskId(task_id);
                    Map<String, String> params1 = new HashMap<>();
                    params1.put("i_id", task_id);
                    params1.put("project_id", project_id);
                    params1.put("process_id", process_id);
                    startActivity(ConstructionActivity.class, params1);
                }
                break;
            case "designdraw"://设计图
                startActivity(DesignDrawingsActivity.class, project_id);
                break;
            // For an owner the plan is looked up under their own user id; for others it uses the
            // owner_user_id from the message.
            case "materialplan": {//采购计划
                HashMap<String, String> params3 = new HashMap<>();
                if (getNowType() == USER_TYPE_OWNER) {
                    params3.put("ownerid", getNowUser().getUserid());
                } else {
                    params3.put("ownerid", owner_user_id);
                }
                params3.put("project_id", project_id);
                startActivity(ProcurementPlanActivity.class, params3);
                break;
            }
            // Owners go to the home screen with position 2 selected; other roles open the project
            // info for project_id.
            case "projectmember":

                if (USER_TYPE_OWNER == getNowType()) {
                    Intent intent = new Intent(BindListActivity.this, HomeActivity.class);
                    intent.putExtra("position", 2);
                    startActivity(intent);
                } else {
                    Map<String, String> params2 = new HashMap<>();
                    params2.put("project_id", project_id);
                    startActivity(ProjectInfoActivity.class, params2);
                }
                break;
        }
    }

    /**
     * Requests the newest 20 messages. msgList is the loader's return value, and the callback
     * copies it into list. If only 12 arrive, count becomes 12, and paging later compares new
     * sizes against that.
     */
    private void getData() {
        count = 20;
        msgList = conversation.getMessageLoader().loadMessage(count, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                Logger.logErrorMessage("loadMessage:", "onSuccess" + msgList.size());
                if (msgList.size() < count) {
                    count = msgList.size();
                }
                list.clear();
                list.addAll(msgList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String info) {
                Logger.logErrorMessage("loadMessage:", "onError");
            }

            @Override
            public void onProgress(int progress) {
                Logger.logErrorMessage("loadMessage:", "onProgress");
            }
        });
    }


    @Override
    public void onTaskSuccess(BaseModel model) {
        // Request codes from the coupon branch of click() each open a coupon package dialog.
        // rq_user_type is the membership reply from the item click.
        if ("rq_get_user_discounts".equals(model.getRequestcode()))//领券券包列表
            HomeOpenCouponsDialog.openCouponsPackage(this, (ArrayList) model.getResponse());
        else if ("rq_get_user_select_discounts".equals(model.getRequestcode()))
            HomeOpenCouponsDialog.openSelectCouponsPackage(this, (ArrayList) model.getResponse());
        else if ("rq_open_discount_package".equals(model.getRequestcode()))
            HomeOpenCouponsDialog.openCouponsPackage(this, (ArrayList) model.getResponse());
        else if ("rq_user_type".equals(model.getRequestcode())) {
            MemberModel data = (MemberModel) model.getResponse();
            // A user_type of "0" means the user is not in the project and gets a toast. Any other
            // value becomes the current user type before click() routes, so routing uses the
            // project role. For example, "2" sets type 2.
            if (!"0".equals(data.getUser_type())) {
                setNowType(Integer.parseInt(data.getUser_type()));
                click();
            } else {
                showToast("您不属于此项目");
            }
        }
    }

    /**
     * With is_Quality the request goes to bindCompany and carries getNowType() - 1 as text, so
     * type 3 sends "2". Otherwise it goes to bindOrders with the caller's type. On success the
     * message at position is removed and the server's response text is shown; on failure the error
     * is shown.
     */
    public void bind(final int position, String top_id, String order_id, String user_id, boolean is_Quality, String type) {
        if (is_Quality) {
            ProtocolBill.getInstance().bindCompany(new ProcotolCallBack() {
                @Override
                public void onTaskSuccess(BaseModel model) {
                    Logger.logErrorMessage("bind", "onTaskSuccess" + model.getResponse());
                    removeMessage(position);
                    Notification.showToastMsg(BindListActivity.this, (String) model.getResponse());
                }

                @Override
                public void onTaskFail(BaseModel model) {
                    Logger.logErrorMessage("bind", "onTaskFail" + model.getError());
                    Notification.showToastMsg(BindListActivity.this, "" + model.getError());
                }

                @Override
                public void onTaskFinished(String requestcode) {

                }
            }, top_id, order_id, getNowType() - 1 + "");
        } else {
            ProtocolBill.getInstance().bindOrders(new ProcotolCallBack() {
                @Override
                public void onTaskSuccess(BaseModel model) {
                    Logger.logErrorMessage("bind", "onTaskSuccess" + model.getResponse());
                    removeMessage(position);
                    Notification.showToastMsg(BindListActivity.this, (String) model.getResponse());
                }

                @Override
                public void onTaskFail(BaseModel model) {
                    Logger.logErrorMessage("bind", "onTaskFail" + model.getError());
                    Notification.showToastMsg(BindListActivity.this, "" + model.getError());
                }

                @Override
                public void onTaskFinished(String requestcode) {

                }
            }, top_id, order_id, type);
        }
    }

    /**
     * The message is deleted from the conversation whose user id is "1", but only when that
     * conversation exists. It is then removed from the visible list by identity, so the adapter's
     * item at position must still be this message when the call runs.
     */
    public void removeMessage(int position) {
        Logger.logErrorMessage("removeMessage:", "msgList.size():" + msgList.size());
        this.position = position;
        YWConversation mConversation = ApplicationEx.imKit.getConversationService().getConversationByUserId("1");
        if (mConversation != null) {
            mConversation.getMessageLoader().deleteMessage(adapter.getMessage(position));
        }
        list.remove(adapter.getMessage(position));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The header spinner is dismissed at once, and getData reloads from a fresh count of 20.
        view.completeHeaderRefresh();
        getData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        view.completeFooterRefresh();
        // Compares msgList's size with count after the load. If count is 20 and the size is still
        // 20, a no-more-data toast appears. A size of 15 sets count to 15. A size of 25 raises
        // count by only 2, to 22. In the last two cases list is refilled from msgList.
        conversation.getMessageLoader().loadMoreMessage(new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                Logger.logErrorMessage("loadMoreMessage:", "onSuccess" + msgList.size());
                if (msgList.size() == count) {
                    showToast("暂无更多数据");
                } else {
                    if (msgList.size() < count) {
                        count = msgList.size();
                        list.clear();
                        list.addAll(msgList);
                        adapter.notifyDataSetChanged();
                    } else {
                        count += 2;
                        list.clear();
                        list.addAll(msgList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(int code, String info) {

            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }


}
