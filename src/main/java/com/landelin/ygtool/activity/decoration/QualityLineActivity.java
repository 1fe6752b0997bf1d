/*
 * Shows the construction progress of one project as an expandable list of quality categories, with
 * a progress-steps header view above it. Loading runs as a chain of requests whose replies all
 * arrive in onTaskSuccess: category details, then task items, then processes, then saved hold
 * state, and finally project info when no process id was passed in. Each reply fills shared state
 * (data, qdmMap and the four hold maps) that the next step reads or adds to. The adapter receives
 * these same lists and maps, so each step ends with notifyDataSetChanged. Owners fetch task items
 * with a different flag from other users, and only foremen may delete a node.
 */
package com.landelin.ygtool.activity.decoration;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.adapter.QualityLineAdapter2;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.database.dao.NewsDao;
import com.landelin.ygtool.database.model.Coupon;
import com.landelin.ygtool.model.qualityline.DetailsNodeModel;
import com.landelin.ygtool.model.qualityline.DetailsRootModel;
import com.landelin.ygtool.model.qualityline.DetailsTypeModel;
import com.landelin.ygtool.model.qualityline.HoldModel;
import com.landelin.ygtool.model.qualityline.NodeProjectModel;
import com.landelin.ygtool.model.qualityline.ProcessModel;
import com.landelin.ygtool.model.qualityline.Project_InfoModel;
import com.landelin.ygtool.model.qualityline.QualityDetailsModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.ProgressStepsHolder;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QualityLineActivity extends BaseProtocolActivity {

    private PullToRefreshView pull_refresh_view;
    private ExpandableListView elv_list;
    private QualityLineAdapter2 adapter;
    private ArrayList<QualityDetailsModel> data;
    /**
     * Position of the group the user last clicked or the code last opened; -1 means none yet, so
     * nothing is collapsed on refresh.
     */
    private int currentGroupPosition = -1;
    /**
     * Index from category id to the same objects held in data, used to route process and task-item
     * replies to their category.
     */
    private HashMap<String, QualityDetailsModel> qdmMap;
    private ProgressStepsHolder progress;
    private View add_project;
    private String categoryId;
    private String process_id;
    private String project_id;
    private ImageView iv_status;
    private TextView tv_status;
    /**
     * Saved hold state from the last rq_get_hold_show reply, keyed by task id, task item id and
     * option id; sMap is keyed by option id and then sub-option id. Nothing here clears them, so a
     * reload overwrites entries with the same key and keeps the rest.
     */
    public HashMap<String, HoldModel.TList> tMap = new HashMap<>();
    public HashMap<String, HoldModel.IList> iMap = new HashMap<>();
    public HashMap<String, HoldModel.OList> oMap = new HashMap<>();
    public HashMap<String, HashMap<String, HoldModel.SList>> sMap = new HashMap<>();
    private ArrayList<Coupon> newsList;
    private View headerview;
    private boolean overLoading;
    private int page = 0;

    public QualityLineActivity() {
        super(R.layout.act_quality_line);
    }

    @Override
    public void getIntentData() {
        // Requires a serializable HashMap extra named "data"; a missing key leaves its field null,
        // and a null categoryId opens the first group.
        HashMap<String, String> hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        categoryId = hashMap.get("categoryId");
        process_id = hashMap.get("process_id");
        project_id = hashMap.get("project_id");
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("施工进展");
        pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        elv_list = (ExpandableListView) findViewById(R.id.elv_list);
        add_project = findViewById(R.id.add_project);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        tv_status = (TextView) findViewById(R.id.tv_status);
        add_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("i_id", "-1");
                map.put("project_id", project_id);
                map.put("process_id", process_id);
                // Request code 24 makes onActivityResult reload all data after a new entry is
                // saved; the i_id of "-1" is passed along with the project and process ids.
                startActivityForResult(ConstructionActivity.class, map, 24);
            }
        });
    }

    @Override
    public void initViews() {
        // Foremen and workers get the status icon and an add label, owners lose the add button,
        // and every other user type keeps the layout as inflated.
        if (getNowType() == USER_TYPE_FOREMAN || getNowType() == USER_TYPE_WORKERS) {
            iv_status.setVisibility(View.VISIBLE);
            tv_status.setText("添加施工进展");
        } else if (getNowType() == USER_TYPE_OWNER) {
            add_project.setVisibility(View.GONE);
        }
        pull_refresh_view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Collapses the open group before reloading, because the reload rebuilds the
                // groups and reopens one itself.
                if (currentGroupPosition != -1) {
                    elv_list.collapseGroup(currentGroupPosition);
                }
                getData();
                // Marks the pull as finished as soon as getData returns, not when the replies
                // arrive.
                pull_refresh_view.onHeaderRefreshComplete();
            }
        });
        pull_refresh_view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Ends the footer pull at once; no further page is loaded.
                pull_refresh_view.onFooterRefreshComplete();
            }
        });
        headerview = LayoutInflater.from(this).inflate(R.layout.comm_construction_progress, null);
        progress = new ProgressStepsHolder(this, headerview);
        progress.setIds(process_id, project_id);
        headerview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The +1 skips the header view, which sits at flat position 0, so group 2 scrolls
                // to position 3.
                elv_list.smoothScrollToPosition(currentGroupPosition + 1);
            }
        });
        // The header was just inflated without a parent and has not been laid out, so getHeight()
        // returns 0 and the top padding is set to 0.
        headerview.setPadding(0, headerview.getHeight(), 0, 0);
        data = new ArrayList<>();
        qdmMap = new HashMap<>();
        // The adapter holds this data list, so clearing and refilling data later updates the list
        // in place.
        adapter = new QualityLineAdapter2(this, data, project_id, process_id, getNowType());
        elv_list.addHeaderView(headerview);
        elv_list.setAdapter(adapter);
        elv_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Clicking an open group closes it. Opening a group first closes the previous one,
                // so at most one group is open through clicks. Returning true stops the list's
                // default toggle from undoing this.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    if (currentGroupPosition > -1) {
                        parent.collapseGroup(currentGroupPosition);
                    }
                    parent.expandGroup(groupPosition);
                    // Fetches processes for this category only if its list was never created.
                    // After a details load every category already has a list, even if it is empty.
                    if (adapter.getGroupModel(groupPosition).getProcess() == null) {
                        showDialog();
                        isControl.add(false);
                        ProtocolBill.getInstance().fetchProcess(QualityLineActivity.this, adapter.getGroupModel(groupPosition).getId(), process_id);
                    }
                }
                // Updated on collapse too, so it tracks the last clicked group rather than the
                // open one.
                currentGroupPosition = groupPosition;
                elv_list.smoothScrollToPosition(currentGroupPosition + 1);
                return true;
            }
        });
        newsList = new ArrayList<>();
        // Loads only for a logged-in user, because later steps read the user id and owner id from
        // getNowUser().
        if (getNowUser() != null) {
            getData();
        }
        adapter.setTempClickListener(new QualityLineAdapter2.TempClickListener() {
            @Override
            public void onTempClick(String temp) {
                // Only foremen may delete a node; every other role gets a toast.
                if (BaseActivity.getNowType() == USER_TYPE_FOREMAN) {
                    showDeleteDialog(temp);
                } else {
                    showToast("不可删除,没有权限");
                }
            }
        });
    }

    private void openList() {
        if (adapter.getGroupCount() == 0) {
            return;
        }
        if (adapter != null) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                elv_list.expandGroup(i);
            }
        }
    }

    /**
     * Deletes only after the user confirms; cancelling does nothing.
     */
    public void showDeleteDialog(final String task_id) {
        DialogUtil.createConfirmDialog(this, "删除", "确认删除当前节点数据", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delectNode(task_id);

            }
        }).show();
    }

    private void delectNode(String id) {
        // Every ProtocolBill request in this class is preceded by isControl.add(false).
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().deleteTaskItem(this, id, project_id);
    }

    /**
     * Sends the category details request and the latest-process request together. One loading
     * dialog is shown for both, and their replies may arrive in either order.
     */
    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getQualityDetails(this);
        isControl.add(false);
        ProtocolBill.getInstance().queryLatestProcess(this, process_id, project_id);
    }

    private void getProjectInfo() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getProjectInfo(this, project_id);
    }

    @Override
    public void onTaskSuccess(BaseModel responseModel) {
        if ("rq_quality_details".equals(responseModel.getRequestcode())) {
            Logger.logErrorMessage("rq_quality_details", "成功");
            // Clears both collections so a refresh replaces the categories instead of adding to
            // them. Each category's process and newProcess lists are emptied because later replies
            // only append to them.
            qdmMap.clear();
            data.clear();
            data.addAll((ArrayList<QualityDetailsModel>) responseModel.getResponse());
            for (QualityDetailsModel qm : data) {
                if (qm.getProcess() == null) {
                    qm.setProcess(new ArrayList<ProcessModel>());
                } else {
                    qm.getProcess().clear();
                }
                qdmMap.put(qm.getId(), qm);
                if (qm.getNewProcess() == null) {
                    qm.setNewProcess(new ArrayList<NodeProjectModel>());
                } else {
                    qm.getNewProcess().clear();
                }
                qdmMap.put(qm.getId(), qm);
            }
            adapter.notifyDataSetChanged();
            // Opens the category named in the intent and continues the load chain from there. For
            // example, a categoryId matching data index 3 sets currentGroupPosition to 3. If
            // nothing matches, no group opens and getProcessData is never called.
            if (!TextUtils.isEmpty(categoryId)) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getId().equals(categoryId)) {
                        currentGroupPosition = i;
                        elv_list.expandGroup(i);
                        getProcessData(0);
                        break;
                    }
                }
            } else {
                currentGroupPosition = 0;
                elv_list.expandGroup(0);
                getProcessData(0);
            }
        } else if ("rq_select_process".equals(responseModel.getRequestcode())) {
            ArrayList processList = (ArrayList) responseModel.getResponse();
            // Hands the latest-process list to the header so it can draw the steps.
            progress.showProgress(this, processList);
        } else if ("rq_get_process".equals(responseModel.getRequestcode())) {
            Logger.logErrorMessage("rq_get_process", "成功");
            ArrayList<ProcessModel> result = (ArrayList<ProcessModel>) responseModel.getResponse();
            for (ProcessModel pm : result) {
                // Requires each process's category id to be a key in qdmMap, that is, to have come
                // in the last details reply.
                qdmMap.get(pm.getCategory_id()).getProcess().add(pm);
            }
            updataNews();
            isControl.add(false);
            // Hold data is requested only after the processes are in place, so the merge below
            // finds them.
            ProtocolBill.getInstance().fetchHoldData(this, getNowUser().getOwner_id(), project_id);
        } else if ("rq_get_hold_show".equals(responseModel.getRequestcode())) {
            Logger.logErrorMessage("rq_get_hold_show", "成功");
            HoldModel holdModel = (HoldModel) responseModel.getResponse();
            if (holdModel != null) {
                // Builds the lookup maps first and then walks the
                // category/process/item/option/sub-option tree. At each level, only nodes with a
                // saved entry get its status or value. A node without an entry, or with a null
                // child list, stops the descent for that branch only.
                for (HoldModel.TList t : holdModel.getT_list()) {
                    tMap.put(t.getTask_id(), t);
                }
                for (HoldModel.IList i : holdModel.getI_list()) {
                    iMap.put(i.getTaskItemId(), i);
                }
                for (HoldModel.OList o : holdModel.getO_list()) {
                    oMap.put(o.getOptionId(), o);
                }
                for (HoldModel.SList s : holdModel.getS_list()) {
                    if (sMap.get(s.getOption_id()) == null) {
                        sMap.put(s.getOption_id(), new HashMap<String, HoldModel.SList>());
                    }
                    sMap.get(s.getOption_id()).put(s.getSub_option_id(), s);
                }
                // Copy the saved task, item, option and sub-option state onto the loaded processes
                for (QualityDetailsModel qualityDetailsModel : data) {
                    if (qualityDetailsModel.getProcess() == null) {
                        continue;
                    }
                    for (ProcessModel processModel : qualityDetailsModel.getProcess()) {
                        if (tMap.get(processModel.getId()) == null) {
                            continue;
                        }
                        // Copies the saved flag, actual and planned times, reception time and
                        // status from the task entry onto the process.
                        processModel.setFlag(tMap.get(processModel.getId()).getFlag());
                        processModel.setStart_time(tMap.get(processModel.getId()).getStart_time());
                        processModel.setEnd_time(tMap.get(processModel.getId()).getEnd_time());
                        processModel.setPlan_start_time(tMap.get(processModel.getId()).getPlan_start_time());
                        processModel.setPlan_end_time(tMap.get(processModel.getId()).getPlan_end_time());
                        processModel.setReception_time(tMap.get(processModel.getId()).getReception_time());
                        processModel.setStatus(tMap.get(processModel.getId()).getStatus());
                        if (processModel.getI_list() == null) {
                            continue;
                        }
                        for (DetailsRootModel itemModel : processModel.getI_list()) {
                            if (iMap.get(itemModel.getId()) == null) {
                                continue;
                            }
                            itemModel.setStatus(iMap.get(itemModel.getId()).getStatus());
                            if (itemModel.getO_list() == null) {
                                continue;
                            }
                            for (DetailsNodeModel oItemModel : itemModel.getO_list()) {
                                if (oMap.get(oItemModel.getId()) == null) {
                                    continue;
                                }
                                oItemModel.setStatus(oMap.get(oItemModel.getId()).getStatus());
                                if (sMap.get(oItemModel.getId()) == null) {
                                    continue;
                                }
                                if (oItemModel.getS_list() == null) {
                                    continue;
                                }
                                for (DetailsTypeModel sItemModel : oItemModel.getS_list()) {
                                    if (sMap.get(oItemModel.getId()).get(sItemModel.getId()) == null) {
                                        continue;
                                    }
                                    sItemModel.setValue(sMap.get(oItemModel.getId()).get(sItemModel.getId()).getValue());
                                }
                            }
                        }
                    }
                }
            }
            // The adapter gets these maps themselves, so later puts into them also reach the
            // adapter.
            adapter.tLists = tMap;
            adapter.iLists = iMap;
            adapter.oLists = oMap;
            adapter.sLists = sMap;
            adapter.notifyDataSetChanged();
            // With no process id from the intent, it is fetched last. The requests already sent in
            // this round used null, and only later calls see the value stored by rq_project_info.
            if (process_id == null) {
                getProjectInfo();
            }
        } else if ("rq_set_status".equals(responseModel.getRequestcode())) {
            // Marks the task item of the adapter's current node with status "1" locally, without
            // reloading.
            adapter.currentNode.getUser_task_item().setStatus("1");
            adapter.notifyDataSetChanged();

        } else if ("rq_share_quality_process"
                .equals(responseModel.getRequestcode())) {
            String shareUrl = (String) responseModel.getResponse();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Builds the share text around the returned URL. The user's nickname appears in
            // brackets when someone is logged in and is left out otherwise. The text is then
            // offered through the system chooser.
            sendIntent
                    .putExtra(
                            Intent.EXTRA_TEXT,
                            new StringBuilder()
                                    .append("您的好友")
                                    .append(getNowUser() == null ? "" : "["
                                            + getNowUser().getNickname() + "]")
                                    .append("在易工具分享了装修进程,请点击链接查看[")
                                    .append(shareUrl).append("]").append("")
                                    .toString());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "分享到"));
        } else if ("rq_get_task_item".equals(responseModel.getRequestcode())) {
            ArrayList<NodeProjectModel> result = (ArrayList<NodeProjectModel>) responseModel
                    .getResponse();
            if (result != null) {
                for (NodeProjectModel pm : result) {
                    // This local categoryId is the node's own category and hides the field read
                    // from the intent.
                    String categoryId = pm.getUser_task().getCategory_id();
                    qdmMap.get(categoryId).getNewProcess().add(pm);
                }
                adapter.notifyDataSetChanged();
                // Task items come before processes in the chain. getProcessData2 fetches all
                // processes for process_id, and its reply triggers the news check and the
                // hold-data load.
                getProcessData2();
            }
        } else if ("rq_delete_task_item".equals(responseModel.getRequestcode())) {
            showToast(responseModel.getResponse().toString());
            // A successful delete shows the server's message and reloads everything from the
            // details request onward.
            getData();
        } else if ("rq_project_info".equals(responseModel.getRequestcode())) {
            Project_InfoModel project_InfoModel = (Project_InfoModel) responseModel.getResponse();
            process_id = project_InfoModel.process_id;
        }

    }

    /**
     * Expands every group, then marks as new the processes that match stored news records of type
     * 2 for this project. A category is marked when any of its processes matches. Its newProcess
     * nodes are marked when their task name equals a matching process name. All flags are reset to
     * false first, so marks from an earlier run do not remain.
     */
    public void updataNews() {
        for (int i = 0; i < data.size(); i++) {
            elv_list.expandGroup(i);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                newsList.clear();
                newsList.addAll(new NewsDao(QualityLineActivity.this).findByTypeAndIds(
                        String.valueOf(2), project_id));
                for (int i = 0; i < data.size(); i++) {
                    QualityDetailsModel qualityDetailsModel = data.get(i);
                    qualityDetailsModel.setNews(false);
                    if (qualityDetailsModel.getProcess() == null) {
                        continue;
                    }
                    for (ProcessModel processModel : qualityDetailsModel.getProcess()) {
                        processModel.setNews(false);
                        // ArrayList.contains calls processModel.equals on each Coupon, so the
                        // match depends on ProcessModel's equals.
                        if (newsList.contains(processModel)) {
                            processModel.setNews(true);
                            qualityDetailsModel.setNews(true);
                            for (NodeProjectModel node : qualityDetailsModel.getNewProcess()) {
                                if(processModel.getName().equals(node.getUser_task().getTask_name())){
                                    node.setNews(true);
                                }
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The int argument is not read. Owners ask for task items with "0" and all other roles with
     * "1".
     */
    private void getProcessData(int i) {
        showDialog();
        isControl.add(false);
        if (getNowType() == USER_TYPE_OWNER) {
            ProtocolBill.getInstance().getTaskItem(QualityLineActivity.this, getNowUser().getUserid(), project_id, "0");
        } else {
            ProtocolBill.getInstance().getTaskItem(QualityLineActivity.this, getNowUser().getUserid(), project_id, "1");
        }
    }

    private void getProcessData2() {
        showDialog();
        isControl.add(false);
        // The empty category id requests processes for every category of process_id, not just one
        // group.
        ProtocolBill.getInstance().fetchProcess(QualityLineActivity.this, "", process_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads the hold data. Code 23 also writes the returned status onto the
        // adapter's selected child, and code 24 reloads the whole chain. Cancelled results change
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            isControl.add(false);
            showDialog();
            ProtocolBill.getInstance().fetchHoldData(this, getNowUser().getOwner_id(), project_id);
            switch (requestCode) {
                case 23:
                    // Here, data is the result Intent, not the field, and its "data" extra must be
                    // a String.
                    adapter.getChildModel(adapter.selectedGroup, adapter.selectedChild).getUser_task_item().setStatus((String) data.getSerializableExtra("data"));
                    adapter.notifyDataSetChanged();
                    break;
                case 24:
                    getData();
                    break;
            }
        }
    }
}
