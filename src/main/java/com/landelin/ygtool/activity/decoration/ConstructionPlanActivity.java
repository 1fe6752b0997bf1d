/*
 * Loads a project's quality categories, their construction processes and saved task times in a
 * chain of three requests, shows them as an expandable list, and lets the user set a process's
 * planned start or end date. getData starts the chain. Each success branch in onTaskSuccess fills
 * the shared data list and lookup maps and then sends the next request, so the steps run in order:
 * categories, then processes, then hold data. Picking a date in showTime sends a schedule update,
 * and its reply reloads only the hold data, so the new times are merged back into the same list
 * objects.
 */
package com.landelin.ygtool.activity.decoration;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.adapter.QualityPlanAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.ProjectInfoModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.model.qualityline.HoldModel;
import com.landelin.ygtool.model.qualityline.ProcessModel;
import com.landelin.ygtool.model.qualityline.QualityDetailsModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;
import com.landelin.ygtool.widgets.TipsView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ConstructionPlanActivity extends BaseProtocolActivity {
    /**
     * Index of the group the user last opened, or -1 before any. It is kept across reloads so the
     * same group can be reopened after the hold data arrives.
     */
    private int currentGroupPosition = -1;

    private PullToRefreshView pull_refresh_view;
    private ExpandableListView elv_list;

    private QualityPlanAdapter adapter;

    private ArrayList<QualityDetailsModel> data;
    /**
     * Maps category id to category. It is filled from the first response so that processes from
     * the second response can be attached to their category by category_id.
     */
    private HashMap<String, QualityDetailsModel> qdmMap;

    /**
     * Maps task id to a task entry from the hold response; its times, flag and status are copied
     * onto the process with the same id.
     */
    public HashMap<String, HoldModel.TList> tMap = new HashMap<String, HoldModel.TList>();
    public HashMap<String, HoldModel.IList> iMap = new HashMap<String, HoldModel.IList>();
    public HashMap<String, HoldModel.OList> oMap = new HashMap<String, HoldModel.OList>();
    /**
     * Maps option id to a map of sub-option id to entry; each inner map is created the first time
     * its option id appears.
     */
    public HashMap<String, HashMap<String, HoldModel.SList>> sMap = new HashMap<String, HashMap<String, HoldModel.SList>>();
    private boolean isShowTime = false;
    private boolean isStartTime = true;
    /**
     * Planned start and end, in seconds, of the process being edited. Both are sent with every
     * schedule update, so the bound the user did not change keeps its loaded value.
     */
    private Long currentStartTimeStamp = 0l;
    private Long currentEndTimeStamp = 0l;
    /**
     * Working values, in seconds, for the earliest planned start and latest planned end of one
     * category; they are reset for each category.
     */
    private long qdmStartTime = 0;
    private long qdmEndTime = 0;

    private ProcessModel currentProcess;
    private String process_id;
    private ProjectInfoModel pim;
    private TipsView tips;
    private String project_id;

    public ConstructionPlanActivity() {
        super(R.layout.act_construction_plan);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Reads the project passed under the "data" extra; process_id and project_id from it are
        // used by the later requests.
        pim = (ProjectInfoModel) getIntent().getSerializableExtra("data");
        process_id = pim.getProcess_id();
        project_id = pim.getProject_id();
    }

    @Override
    public void findIds() {
        super.findIds();
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("施工计划");
        mTitle.setRightText("计划视图");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the calendar view with the current category list, including the processes
                // attached to each category.
                startActivity(ConstructionPlanMapActivity.class, data);
            }
        });

        pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        elv_list = (ExpandableListView) findViewById(R.id.elv_list);
        tips = (TipsView) findViewById(R.id.tips);
    }

    @Override
    public void initViews() {
        // The tips view is hidden only for the foreman user type.
        if (getNowType() == USER_TYPE_FOREMAN) {
            tips.setVisibility(View.GONE);
        } else {
            tips.setVisibility(View.VISIBLE);
        }
        elv_list.setDividerHeight(0);

        pull_refresh_view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Collapses the open group before reloading, because each group's process list is
                // cleared and rebuilt.
                if (currentGroupPosition != -1) {
                    elv_list.collapseGroup(currentGroupPosition);
                }
                getData();
                // Called right after the request is sent, so the pull indicator closes before the
                // data arrives.
                pull_refresh_view.onHeaderRefreshComplete();
            }
        });
        pull_refresh_view.setup();

        data = new ArrayList<>();
        adapter = new QualityPlanAdapter(this, data);
        adapter.setListener(new QualityPlanAdapter.OnPlanTimeListener() {

            @Override
            public void setStartTime(ProcessModel pm) {
                // Stores which process and which bound are being edited; showTime and its date
                // callback both read isStartTime.
                currentProcess = pm;
                isStartTime = true;
                showTime(currentProcess.getPlan_start_time(),
                        currentProcess.getPlan_end_time(),
                        currentProcess.getId());
            }

            @Override
            public void setEndTime(ProcessModel pm) {
                currentProcess = pm;
                isStartTime = false;
                showTime(currentProcess.getPlan_start_time(),
                        currentProcess.getPlan_end_time(),
                        currentProcess.getId());
            }
        });
        elv_list.setAdapter(adapter);
        elv_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView l, View v, int groupPosition, long id) {
                // Accordion behaviour: tapping the open group closes it, and tapping another group
                // closes the previous one and opens the new one.
                if (currentGroupPosition == groupPosition && l.isGroupExpanded(groupPosition)) {
                    l.collapseGroup(groupPosition);
                } else {
                    if (currentGroupPosition > -1) {
                        l.collapseGroup(currentGroupPosition);
                    }
                    l.expandGroup(groupPosition);
                }
                currentGroupPosition = groupPosition;
                elv_list.smoothScrollToPosition(currentGroupPosition + 1);
                // Returning true consumes the click, so the list does not also toggle the group on
                // its own.
                return true;
            }
        });

        // Created before the first load because the first response branch stores categories in it.
        qdmMap = new HashMap<>();
        getData();

    }

    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getQualityDetails(this);
    }


    @Override
    public void onTaskSuccess(BaseModel model) {
        // Step 1: replaces the categories and empties every process list, so processes from an
        // earlier load are not added twice when step 2 runs again.
        if ("rq_quality_details".equals(model.getRequestcode())) {
            Logger.logErrorMessage("rq_quality_details", "成功");
            data.clear();
            data.addAll((Collection<? extends QualityDetailsModel>) model
                    .getResponse());

            for (QualityDetailsModel qdm : data) {
                if (qdm.getProcess() == null) {
                    qdm.setProcess(new ArrayList<>());
                } else {
                    qdm.getProcess().clear();
                }
                qdmMap.put(qdm.getId(), qdm);
            }
            adapter.notifyDataSetChanged();
            isControl.add(false);
            ProtocolBill.getInstance().fetchProcess(this, "", process_id);
        } else if ("rq_get_process".equals(model.getRequestcode())) {
            Logger.logErrorMessage("rq_get_process", "成功");
            for (ProcessModel model1 : (ArrayList<ProcessModel>) model
                    .getResponse()) {
                // Only processes of type 2 are kept; each is appended to the category whose id
                // equals its category_id.
                if (model1.getType() == 2) {
                    qdmMap.get(model1.getCategory_id()).getProcess().add(model1);
                }
            }
            adapter.notifyDataSetChanged();
            isControl.add(false);
            ProtocolBill.getInstance().fetchHoldData(this, getNowUser().getOwner_id(), project_id);
        } else if ("rq_get_hold_show".equals(model.getRequestcode())) {
            Logger.logErrorMessage("rq_get_hold_show", "成功");
            // Step 3: indexes the hold response, then copies task fields onto processes whose id
            // matches a task id. A null response skips the merge, but the list is still refreshed.
            HoldModel hm = (HoldModel) model.getResponse();
            if (hm != null) {
                for (HoldModel.TList t : hm.getT_list()) {
                    tMap.put(t.getTask_id(), t);
                }
                for (HoldModel.IList i : hm.getI_list()) {
                    iMap.put(i.getTaskItemId(), i);
                }
                for (HoldModel.OList o : hm.getO_list()) {
                    oMap.put(o.getOptionId(), o);
                }
                for (HoldModel.SList s : hm.getS_list()) {
                    if (sMap.get(s.getOption_id()) == null) {
                        sMap.put(s.getOption_id(), new HashMap<String, HoldModel.SList>());
                    }
                    sMap.get(s.getOption_id()).put(s.getSub_option_id(), s);
                }

                // Derives each category's span from its processes' planned times. Example: planned
                // starts of 5000000 ms and 2000000 ms and planned ends of 0 and 9000000 ms give a
                // start of 2000 s and an end of 9000 s. Zero times are ignored, so a category with
                // no planned times gets "0" for both.
                for (QualityDetailsModel qdm : data) {
                    qdmStartTime = 0;
                    qdmEndTime = 0;
                    if (qdm.getProcess() != null) {
                        for (ProcessModel pm : qdm.getProcess()) {
                            if (tMap.get(pm.getId()) != null) {
                                pm.setFlag(tMap.get(pm.getId()).getFlag());
                                pm.setStart_time(tMap.get(pm.getId()).getStart_time());
                                pm.setEnd_time(tMap.get(pm.getId()).getEnd_time());
                                pm.setPlan_start_time(tMap.get(pm.getId()).getPlan_start_time());
                                pm.setPlan_end_time(tMap.get(pm.getId()).getPlan_end_time());
                                pm.setReception_time(tMap.get(pm.getId()).getReception_time());
                                pm.setStatus(tMap.get(pm.getId()).getStatus());
                                if (pm.getPlan_start_time() != 0) {
                                    // A start of zero means none has been found yet, so the first
                                    // nonzero planned start is taken and after that only smaller
                                    // ones replace it.
                                    if (qdmStartTime == 0 || qdmStartTime > (pm.getPlan_start_time() / 1000)) {
                                        qdmStartTime = pm.getPlan_start_time() / 1000;
                                        Logger.logErrorMessage("lastStartTime", DateUtil.formatDate(new Date(qdmStartTime * 1000)));
                                    }
                                }

                                if (pm.getPlan_end_time() != 0) {
                                    if (qdmEndTime < (pm.getPlan_end_time() / 1000)) {
                                        qdmEndTime = pm.getPlan_end_time() / 1000;
                                        Logger.logErrorMessage("lastEndTime", DateUtil.formatDate(new Date(qdmEndTime * 1000)));
                                    }
                                }

                            }
                        }
                    }
                    Logger.logErrorMessage("startTime", DateUtil.formatDate(new Date(qdmStartTime * 1000)));
                    Logger.logErrorMessage("endTime", DateUtil.formatDate(new Date(qdmEndTime * 1000)));
                    // The span is stored as a string of seconds.
                    qdm.setStart_time(qdmStartTime + "");
                    qdm.setEnd_time(qdmEndTime + "");
                }
            }
            // The list is refreshed again after step 3 with the hold times applied.
            adapter.notifyDataSetChanged();
            // Every group is expanded and collapsed once, which leaves all groups closed.
            for (int i = 0; i < data.size(); i++) {
                elv_list.expandGroup(i);
                elv_list.collapseGroup(i);
            }
            // Reopens the group the user had open before the reload.
            if (currentGroupPosition != -1) {
                elv_list.expandGroup(currentGroupPosition);
            }
        }

        // Reply to a schedule update from showTime: shows the server message and reloads the hold
        // data, which runs step 3 again and updates the edited process.
        if ("rq_up_time".equals(model.getRequestcode())) {
            UserModel um = (UserModel) model.getResponse();
            showToast(um.getTs());
            isControl.add(false);
            ProtocolBill.getInstance().fetchHoldData(this, getNowUser().getOwner_id(), project_id);
        }
    }

    /**
     * Opens a date picker for the bound chosen by isStartTime. Times arrive in milliseconds, with
     * zero meaning no date; the picker starts at the current value, or at today when the value is
     * zero.
     */
    public void showTime(long startTime, long endTime, final String processId) {
        // Seeds both bounds from the process so that the update sends the unchanged bound as it
        // was.
        currentStartTimeStamp = startTime / 1000;
        currentEndTimeStamp = endTime / 1000;
        Calendar c = Calendar.getInstance(Locale.CHINA);
        Date d = null;
        if (isStartTime) {
            if (startTime == 0) {
                d = new Date();
            } else {
                d = new Date(startTime);
            }
        } else {
            if (endTime == 0) {
                d = new Date();
            } else {
                d = new Date(endTime);
            }
        }
        c.setTime(d);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog.OnDateSetListener setTbirthDateCallBack = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // builds "yyyy/MM/dd"; monthOfYear is zero-based
                String birthday = year
                        + (monthOfYear < 9 ? "/0" : "/")
                        + (monthOfYear + 1)
                        + (dayOfMonth < 10 ? "/0" : "/")
                        + dayOfMonth;
                if (isStartTime) {
                    currentStartTimeStamp = DateUtil.parseToMillis(birthday) / 1000;
                    // Compares, in seconds, with the value the picker opened on; if the date is
                    // the same, nothing is sent.
                    if (startTime / 1000 == currentStartTimeStamp) {
                        showToast("设置时间与当前时间相同");
                        return;
                    }
                } else {
                    currentEndTimeStamp = DateUtil.parseToMillis(birthday) / 1000;
                    if (endTime / 1000 == currentEndTimeStamp) {
                        showToast("设置时间与当前时间相同");
                        return;
                    }
                }
                isControl.add(false);
                showDialog();
                // Sends both bounds; the reply arrives as rq_up_time in onTaskSuccess.
                ProtocolBill.getInstance().setSchedule(ConstructionPlanActivity.this, BaseActivity.getNowUser().getOwner_id(), processId
                        , BaseActivity.getNowUser().getUserid(), currentStartTimeStamp + "",
                        currentEndTimeStamp + "", project_id);
            }
        };
        DatePickerDialog mdAlertDialog = new DatePickerDialog(this,

                setTbirthDateCallBack, year, month, day);
        // When the other bound is set, a start cannot be picked after the planned end and an end
        // cannot be picked before the planned start.
        if (isStartTime) {
            if (endTime != 0) {
                mdAlertDialog.getDatePicker().setMaxDate(endTime);
            }
        } else {
            if (startTime != 0) {
                mdAlertDialog.getDatePicker().setMinDate(startTime);
            }
        }
        mdAlertDialog.show();
    }
}
