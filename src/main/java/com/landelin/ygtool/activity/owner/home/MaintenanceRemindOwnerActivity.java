/*
 * Two kinds of request share one onTaskSuccess, told apart by request code. The category answer
 * fills softSets, clears softRecords and then sends one record request for set "1" and one for
 * each set in softSets. The top row's answer goes into hardRecord and showHardRecord. Each other
 * set's answer goes into softRecords, and showRows rebuilds the list from all the sets. Delete and
 * edit screens both end in setResult(RESULT_OK) and a fresh getData.
 */
package com.landelin.ygtool.activity.owner.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.adapter.MaintenanceRemindAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.ShowMaintenanceChildModel;
import com.landelin.ygtool.model.ShowMaintenanceGroupModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The owner's maintenance list of one project (the "data" extra is the project id). At the top is
 * the decoration work's record (goods set "1", kept by the project manager) with its surface and
 * hidden-work periods; below it the records of the other goods sets (furniture, appliances and the
 * like), one row each. Tapping the top row opens MaintenanceRemindAddOwnerActivity, a row opens
 * MaintenanceRemind2AddOwnerActivity, "新增" adds a record to one of the other sets, and a long
 * press deletes a row. The list reloads whenever one of those screens returns RESULT_OK, and this
 * screen then returns RESULT_OK as well.
 *
 * Loading runs in two steps: the maintenance categories give the goods sets (the entries whose pid
 * is "0"), then one "rq_show_Maintenance" + sets_id request per set fetches its records.
 */
public class MaintenanceRemindOwnerActivity extends BaseProtocolActivity implements View.OnClickListener {
    /** The goods set of the decoration work itself, as MaintenanceForemanAddActivity uses it. */
    private static final String HARD_SETS_ID = "1";
    /**
     * Only categories with this pid are goods sets; entries with other pids are left out of
     * softSets.
     */
    private static final String TOP_PID = "0";

    /**
     * Empty string when the extra is missing; it is sent with every record, delete and edit
     * request.
     */
    private String project_id;

    private View ll_hard;
    private TextView tv_hard_name, tv_hard_time1, tv_hard_time2;
    private ImageView iv_hard_remind;
    private ListView lv_list;
    private TextView tv_empty;

    private MaintenanceRemindAdapter adapter;
    /**
     * The adapter keeps this same list, so showRows refills it in place rather than replacing it.
     */
    private final ArrayList<ShowMaintenanceChildModel.InfoBean> rows = new ArrayList<>();
    /**
     * First record of set "1", or null when the project manager has not filled it in; null blocks
     * the top row's tap.
     */
    private ShowMaintenanceChildModel.InfoBean hardRecord;
    /** The other goods sets in server order: sets_id to name. */
    private final LinkedHashMap<String, String> softSets = new LinkedHashMap<>();
    /** Records per set as they arrive, put in softSets order by showRows. */
    private final Map<String, List<ShowMaintenanceChildModel.InfoBean>> softRecords = new HashMap<>();

    public MaintenanceRemindOwnerActivity() {
        super(R.layout.act_maintenance_remind_owner);
    }

    @Override
    public void getIntentData() {
        Object data = getIntent().getSerializableExtra("data");
        // toString accepts the id as any Serializable, a String or a number alike.
        project_id = data == null ? "" : data.toString();
    }

    @Override
    public void findIds() {
        super.findIds();
        ll_hard = findViewById(R.id.ll_hard);
        tv_hard_name = (TextView) findViewById(R.id.tv_hard_name);
        tv_hard_time1 = (TextView) findViewById(R.id.tv_hard_time1);
        tv_hard_time2 = (TextView) findViewById(R.id.tv_hard_time2);
        iv_hard_remind = (ImageView) findViewById(R.id.iv_hard_remind);
        lv_list = (ListView) findViewById(R.id.lv_list);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("维保提醒");
        mTitle.setRightText("新增");
        mTitle.getRightText().setOnClickListener(this);
        ll_hard.setOnClickListener(this);

        adapter = new MaintenanceRemindAdapter(this, rows);
        lv_list.setAdapter(adapter);
        lv_list.setEmptyView(tv_empty);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header, so the position indexes rows directly.
                openSoftRecord(rows.get(position));
            }
        });
        lv_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(rows.get(position));
                // Returning true consumes the long press, so the item click does not fire after
                // it.
                return true;
            }
        });
        // Shows the "未设置" placeholders until the first record answer arrives.
        showHardRecord();
        getData();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().requestMaintenanceTypes(this);
    }

    private void getRecords(String setsId) {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().requestMaintenanceChildren(this, setsId, project_id);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        String code = model.getRequestcode();
        if ("rq_get_maintenance_type".equals(code)) {
            // Old records are dropped here, but rows and hardRecord keep showing until the new
            // answers replace them.
            softSets.clear();
            softRecords.clear();
            ShowMaintenanceGroupModel groups = (ShowMaintenanceGroupModel) model.getResponse();
            if (groups != null && groups.getCategory() != null) {
                for (ShowMaintenanceGroupModel.CategoryBean bean : groups.getCategory()) {
                    // Set "1" is left out so it appears neither in the list nor in the "新增"
                    // choice. For example, pid-"0" categories 1, 3 and 5 give softSets {3, 5}.
                    if (TOP_PID.equals(bean.getPid()) && !HARD_SETS_ID.equals(bean.getId())) {
                        softSets.put(bean.getId(), bean.getName());
                    }
                }
            }
            // Set "1" is requested even if the categories do not list it, so with sets 1, 3 and 5
            // three requests go out.
            getRecords(HARD_SETS_ID);
            for (String setsId : softSets.keySet()) {
                getRecords(setsId);
            }
        } else if (("rq_show_Maintenance" + HARD_SETS_ID).equals(code)) {
            List<ShowMaintenanceChildModel.InfoBean> info = infoOf(model);
            hardRecord = info.isEmpty() ? null : info.get(0);
            showHardRecord();
        } else if (code != null && code.startsWith("rq_show_Maintenance")) {
            // Cuts the prefix off the code, so "rq_show_Maintenance12" gives set "12".
            String setsId = code.substring("rq_show_Maintenance".length());
            // Answers for sets that are no longer in softSets, such as those left from an earlier
            // load, are ignored.
            if (softSets.containsKey(setsId)) {
                softRecords.put(setsId, infoOf(model));
                // The list refills after every answer, so it fills in as the sets arrive.
                showRows();
            }
        } else if ("rq_del_Maintenance".equals(code)) {
            // Tells the caller the data changed, then reloads everything.
            setResult(RESULT_OK);
            getData();
        }
    }

    /**
     * Never returns null, so callers can call isEmpty or addAll on the result directly.
     */
    private static List<ShowMaintenanceChildModel.InfoBean> infoOf(BaseModel model) {
        ShowMaintenanceChildModel child = (ShowMaintenanceChildModel) model.getResponse();
        if (child == null || child.getInfo() == null) {
            return new ArrayList<>();
        }
        return child.getInfo();
    }

    private void showRows() {
        rows.clear();
        // Rows follow softSets order, not the order in which answers arrive; sets with no answer
        // yet add nothing.
        for (String setsId : softSets.keySet()) {
            List<ShowMaintenanceChildModel.InfoBean> list = softRecords.get(setsId);
            if (list != null) {
                rows.addAll(list);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Times are second strings, "0" when unset; a period shows as "yyyy/MM/dd至yyyy/MM/dd".
     */
    private void showHardRecord() {
        if (hardRecord == null) {
            tv_hard_name.setText("装修工程维保");
            tv_hard_time1.setText("表面工程：未设置");
            tv_hard_time2.setText("隐蔽工程：未设置");
            iv_hard_remind.setVisibility(View.GONE);
            return;
        }
        String name = hardRecord.getSets_name();
        // A null or empty set name falls back to the default title.
        tv_hard_name.setText(name == null || name.isEmpty() ? "装修工程维保" : name);
        tv_hard_time1.setText("表面工程：" + period(hardRecord.getFacepro_start_time(), hardRecord.getFacepro_end_time()));
        tv_hard_time2.setText("隐蔽工程：" + period(hardRecord.getUnderfacepro_start_time(), hardRecord.getUnderfacepro_end_time()));
        iv_hard_remind.setVisibility(View.VISIBLE);
        // Notice "2" means reminders are on, as in the edit screens.
        iv_hard_remind.setImageResource("2".equals(hardRecord.getNotice())
                ? android.R.drawable.ic_lock_idle_alarm : android.R.drawable.ic_lock_silent_mode);
    }

    private String period(String start, String end) {
        // Both ends must be set; a period with one end "0" shows as unset.
        if (start == null || end == null || "0".equals(start) || "0".equals(end)) {
            return "未设置";
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            // The server sends seconds, and Date takes milliseconds. For example, "86400" becomes
            // 86,400,000 ms, which shows as 1970/01/02 in a UTC time zone. Other time zones use
            // the device's own.
            return format.format(new Date(Long.parseLong(start) * 1000))
                    + "至" + format.format(new Date(Long.parseLong(end) * 1000));
        } catch (NumberFormatException e) {
            // Non-numeric times show as unset instead of crashing the screen.
            return "未设置";
        }
    }

    private void openSoftRecord(ShowMaintenanceChildModel.InfoBean info) {
        HashMap<String, String> map = new HashMap<>();
        // Type "2" goes with the existing record's real id, whereas addSoftRecord sends type "1"
        // with id "0".
        map.put("type", "2");
        map.put("id", info.getId());
        map.put("sets_id", info.getSets_id());
        map.put("sets_name", info.getSets_name());
        map.put("notice", info.getNotice());
        map.put("project_id", project_id);
        startActivityForResult(MaintenanceRemind2AddOwnerActivity.class, map,
                REQUEST_CODE_MAINTENANCE_REMIND2_ADD_OWNER);
    }

    /**
     * A new record of a set: list id "0" until the first save gives it one, and the set's name as
     * its first name.
     */
    private void addSoftRecord(String setsId, String setsName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("id", "0");
        map.put("sets_id", setsId);
        map.put("sets_name", setsName);
        // A new record starts at notice "1", not the "2" that the top row shows as reminders on.
        map.put("notice", "1");
        map.put("project_id", project_id);
        startActivityForResult(MaintenanceRemind2AddOwnerActivity.class, map,
                REQUEST_CODE_MAINTENANCE_REMIND2_ADD_OWNER);
    }

    private void confirmDelete(final ShowMaintenanceChildModel.InfoBean info) {
        new AlertDialog.Builder(this)
                .setMessage("删除“" + (info.getCategory_name() == null ? "" : info.getCategory_name()) + "”的维保信息？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isControl.add(false);
                        showDialog();
                        // The answer comes back as "rq_del_Maintenance", which reloads the whole
                        // screen.
                        ProtocolBill.getInstance().deleteMaintenanceList(MaintenanceRemindOwnerActivity.this,
                                getNowUser().getUserid(), project_id, info.getId());
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        if (v == ll_hard) {
            // The owner cannot create the decoration record here; only an existing one can be
            // opened.
            if (hardRecord == null) {
                showToast("项目经理还未填写装修工程维保信息");
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "2");
            map.put("id", hardRecord.getId());
            map.put("sets_id", HARD_SETS_ID);
            map.put("sets_name", hardRecord.getSets_name());
            map.put("notice", hardRecord.getNotice());
            map.put("project_id", project_id);
            startActivityForResult(MaintenanceRemindAddOwnerActivity.class, map,
                    REQUEST_CODE_MAINTENANCE_REMIND_ADD_OWNER);
        } else if (v == mTitle.getRightText()) {
            // Empty before the category answer arrives, or when the server lists no other sets.
            if (softSets.isEmpty()) {
                showToast("暂无可添加的维保类目");
            } else if (softSets.size() == 1) {
                // With a single set the choice dialog is skipped.
                String setsId = softSets.keySet().iterator().next();
                addSoftRecord(setsId, softSets.get(setsId));
            } else {
                // The ids are copied to an array so the dialog's "which" index matches the names
                // built in the same order.
                final String[] ids = softSets.keySet().toArray(new String[0]);
                String[] names = new String[ids.length];
                for (int i = 0; i < ids.length; i++) {
                    names[i] = softSets.get(ids[i]);
                }
                new AlertDialog.Builder(this).setTitle("选择维保类目")
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                addSoftRecord(ids[which], softSets.get(ids[which]));
                            }
                        }).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or any other request code, leaves the list as it is.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_MAINTENANCE_REMIND_ADD_OWNER
                || requestCode == REQUEST_CODE_MAINTENANCE_REMIND2_ADD_OWNER)) {
            // Passes the change up so the screen that opened this one can react too.
            setResult(RESULT_OK);
            getData();
        }
    }
}
